// Stand-in for Play services' Api descriptor: a named API with the builder that makes its client
// and the key that identifies that client.
package googleapi;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import common.ClientSettings;

public final class Api<O extends Api.Options> {
    private final String name;
    private final ClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public ClientBuilder<?, O> getClientBuilder() {
        return clientBuilder;
    }

    public interface Client {
    }

    public interface Options {
        interface Optional extends Options {
        }
    }

    public static final class ClientKey<C extends Client> {
    }

    /**
     * Options arrive as Object, so builders declared over the raw type can cast them themselves.
     */
    public abstract static class ClientBuilder<C extends Client, O> {
        public abstract C buildClient(Context context, Looper looper, ClientSettings settings, Object options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener);

        public List<?> getOptionList(Object options) {
            return Collections.emptyList();
        }
    }
}
