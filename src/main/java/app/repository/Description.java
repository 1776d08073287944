package app.repository;

/**
 * Opis obiektu
 */

public class Description {
    /**
     * Both start as empty strings until the setters change them.
     */
    String title = "";
    String text = "";

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
