/*
 * Checks that the proxy API's client builder makes an AuthProxyClient from ProxyOptions and
 * refuses AuthApis.AuthOptions with a ClassCastException. The wrong options type is therefore
 * caught when the client is built, not later when it is used.
 */
package app.auth.google;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.AuthProxyClient;

import common.ClientSettings;
import googleapi.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthProxyTest {
    @Test
    public void proxyBuilderBuildsClientOnlyFromProxyOptions() {
        Api.ClientBuilder<?, ProxyOptions> builder = AuthProxy.proxyApi.getClientBuilder();
        Context context = RuntimeEnvironment.getApplication();
        Looper looper = Looper.getMainLooper();

        assertTrue(builder.buildClient(context, looper, new ClientSettings(), new ProxyOptions(), null, null) instanceof AuthProxyClient);
        assertThrows(ClassCastException.class, () -> builder.buildClient(context, looper, new ClientSettings(), new AuthApis.AuthOptions(), null, null));
    }
}
