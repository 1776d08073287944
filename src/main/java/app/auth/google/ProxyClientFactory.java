/*
 * Builds the auth proxy client: buildClient passes every connection argument through and casts the
 * untyped options to ProxyOptions, so options of another type fail with ClassCastException.
 */
package app.auth.google;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.AuthProxyClient;

import common.ClientSettings;

final class ProxyClientFactory extends googleapi.Api.ClientBuilder {
    @Override
    public final googleapi.Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, googleapi.ApiClient.ConnectionCallbacks callbacks, googleapi.ApiClient.OnConnectionFailedListener failedListener) {
        return new AuthProxyClient(context, looper, settings, (ProxyOptions) options, callbacks, failedListener);
    }
}
