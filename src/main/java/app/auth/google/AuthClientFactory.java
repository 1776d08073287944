/*
 * Builds the auth client for an API registration: buildClient passes every connection argument
 * through and casts the untyped options to AuthApis.AuthOptions, so options of another type fail
 * with ClassCastException.
 */
package app.auth.google;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.AuthClient;

import common.ClientSettings;

final class AuthClientFactory extends googleapi.Api.ClientBuilder {
    @Override
    public final googleapi.Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, googleapi.ApiClient.ConnectionCallbacks callbacks, googleapi.ApiClient.OnConnectionFailedListener failedListener) {
        return new AuthClient(context, looper, settings, (AuthApis.AuthOptions) options, callbacks, failedListener);
    }
}
