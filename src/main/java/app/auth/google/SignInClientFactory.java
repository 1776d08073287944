/*
 * Builds sign-in clients from GoogleSignInOptions and reports the scopes those options request.
 * getOptionList and buildClient both cast the untyped options to GoogleSignInOptions, so options
 * of another type throw ClassCastException.
 */
package app.auth.google;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

import common.ClientSettings;
import signin.SignInClient;

final class SignInClientFactory extends googleapi.Api.ClientBuilder {
    @Override
    public final List getOptionList(Object options) {
        GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
        // Null options mean no scopes were requested, so an empty list is returned.
        if (signInOptions == null) {
            return Collections.emptyList();
        }

        return signInOptions.getScopes();
    }

    @Override
    public final googleapi.Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, googleapi.ApiClient.ConnectionCallbacks callbacks, googleapi.ApiClient.OnConnectionFailedListener failedListener) {
        // Null options reach the SignInClient constructor unchanged; only getOptionList handles
        // null itself.
        return new SignInClient(context, looper, settings, ((GoogleSignInOptions) options), callbacks, failedListener);
    }
}
