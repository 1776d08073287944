/*
 * Holds one shared client for the contact endpoint, created when the class loads and returned by
 * getInstance.
 */
package app.api;

public class ContactClient extends ApiErrors {

    protected static ContactClient instance = new ContactClient("https://api.forecast-app.example/json/contact");

    public ContactClient(String url) {
        super(url);
    }

    public static ContactClient getInstance() {
        return instance;
    }
}
