// Stand-in for Play services' Google sign-in client that SignInClientFactory builds.
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class SignInClient implements Api.Client {
    /**
     * This stub ignores every argument, unlike the real client, which uses them.
     */
    public SignInClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
    }
}
