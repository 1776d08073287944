// Stand-in for Play services' auth service client that ServiceClientFactory builds; it takes no
// options.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class nj implements Api.Client {
    private final Context context;
    private final Looper looper;
    private final ClientSettings settings;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.OnConnectionFailedListener failedListener;

    public nj(Context context, Looper looper, ClientSettings settings, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }
}
