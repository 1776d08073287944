// Stand-in for Play services' Google sign-in client that SignInClientFactory builds.
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import common.ClientSettings;
import googleapi.Api;
import googleapi.ApiClient;

public class SignInClient implements Api.Client {
    private final Context context;
    private final Looper looper;
    private final ClientSettings settings;
    private final GoogleSignInOptions options;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.OnConnectionFailedListener failedListener;

    public SignInClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.options = options;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }
}
