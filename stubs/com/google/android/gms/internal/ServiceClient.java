// Stand-in for Play services' auth service client that ServiceClientFactory builds; it takes no
// options.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class ServiceClient implements Api.Client {
    public ServiceClient(Context context, Looper looper, ClientSettings settings, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
    }
}
