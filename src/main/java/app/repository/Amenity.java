package app.repository;

/**
 * Udogodnienie: its name and the id sent in the search request.
 */
public class Amenity {
    private String name;
    private int id;

    public Amenity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
