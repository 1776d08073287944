// Stand-in for Play services' auth proxy client that ProxyClientFactory builds from ProxyOptions.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import app.auth.google.ProxyOptions;
import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class AuthProxyClient implements Api.Client {
    public AuthProxyClient(Context context, Looper looper, ClientSettings settings, ProxyOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
    }
}
