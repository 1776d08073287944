package app.repository;

/**
 * Property type: its name and its flag in the search request's type mask.
 */
public class FacilityType {
    private String name;
    private int flag;

    public FacilityType(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
