/*
 * Registers the auth proxy API once, at class load, by bundling a fresh client key and a
 * ProxyClientFactory into the public proxyApi.
 */
package app.auth.google;

import com.google.android.gms.internal.AuthProxyClient;

import googleapi.Api;

public final class AuthProxy {
    private static Api.ClientKey<AuthProxyClient> clientKey;
    private static final Api.ClientBuilder<AuthProxyClient, ProxyOptions> clientBuilder;
    public static final Api<ProxyOptions> proxyApi;

    static {
        clientKey = new Api.ClientKey<AuthProxyClient>();
        clientBuilder = new ProxyClientFactory();
        // The key and the builder must be assigned before this line, because both are read here.
        proxyApi = new Api<ProxyOptions>("Auth.PROXY_API", AuthProxy.clientBuilder, AuthProxy.clientKey);
    }
}
