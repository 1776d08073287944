package app.repository;

/**
 * Zdjęcie
 */

public class Photo {
    /**
     * One photo in three sizes plus its caption, filled by Facility.readJson.
     */
    private String medium;
    private String big;
    private String large;
    private String description;

    public String getBig() {
        return big;
    }

    public String getLarge() {
        return large;
    }

    public String getMedium() {
        return medium;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
