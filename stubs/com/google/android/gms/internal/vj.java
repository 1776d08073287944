// Stand-in for Play services' auth proxy client that ProxyClientFactory builds from ProxyOptions.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import app.auth.google.ProxyOptions;
import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class vj implements Api.Client {
    private final Context context;
    private final Looper looper;
    private final ClientSettings settings;
    private final ProxyOptions options;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.OnConnectionFailedListener failedListener;

    public vj(Context context, Looper looper, ClientSettings settings, ProxyOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.options = options;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }
}
