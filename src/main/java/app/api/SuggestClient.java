/*
 * Holds one shared client for the suggest endpoint, created when the class loads and returned by
 * getInstance.
 */
package app.api;

public class SuggestClient extends app.api.ApiErrors {

    protected static SuggestClient instance = new SuggestClient("https://api.forecast-app.example/json/suggest");

    public SuggestClient(String url) {
        super(url);
    }

    public static SuggestClient getInstance() {
        return instance;
    }
}
