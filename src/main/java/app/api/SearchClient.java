/*
 * Holds one shared client for the search endpoint, created when the class loads and returned by
 * getInstance.
 */
package app.api;

public class SearchClient extends ApiErrors {

    protected static SearchClient instance = new SearchClient("https://api.forecast-app.example/json/search");

    public SearchClient(String url) {
        super(url);
    }

    public static SearchClient getInstance() {
        return instance;
    }
}
