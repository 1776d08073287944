/*
 * Builds a ServiceClient from the context, looper, settings and callbacks. Unlike the auth, proxy
 * and sign-in builders, it never passes the options object on, so any registered options are
 * ignored.
 */
package app.auth.google;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.ServiceClient;

import common.ClientSettings;

final class ServiceClientFactory extends googleapi.Api.ClientBuilder {
    @Override
    public final googleapi.Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, googleapi.ApiClient.ConnectionCallbacks callbacks, googleapi.ApiClient.OnConnectionFailedListener failedListener) {
        return new ServiceClient(context, looper, settings, callbacks, failedListener);
    }
}
