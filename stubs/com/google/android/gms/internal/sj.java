// Stand-in for Play services' auth client that AuthClientFactory builds from AuthApis.AuthOptions.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import app.auth.google.AuthApis;
import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class sj implements Api.Client {
    private final Context context;
    private final Looper looper;
    private final ClientSettings settings;
    private final AuthApis.AuthOptions options;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.OnConnectionFailedListener failedListener;

    public sj(Context context, Looper looper, ClientSettings settings, AuthApis.AuthOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.options = options;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }
}
