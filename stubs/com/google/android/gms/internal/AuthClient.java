// Stand-in for Play services' auth client that AuthClientFactory builds from AuthApis.AuthOptions.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import app.auth.google.AuthApis;
import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class AuthClient implements Api.Client {
    public AuthClient(Context context, Looper looper, ClientSettings settings, AuthApis.AuthOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
    }
}
