/*
 * Supplies one shared, lazily built list of Amenity entries, each a display name with an int code,
 * and an array of their names in the same order.
 */
package app.repository;

import java.util.ArrayList;
import java.util.List;

public class AmenityCatalog {
    List<Amenity> amenities = null;
    private static AmenityCatalog instance = new AmenityCatalog();

    public static AmenityCatalog getInstance()
    {
        return instance;
    }

    public List<Amenity> getAmenities()
    {
        // Built on the first call and returned as the same list afterwards, so a change made by
        // one caller is seen by every later caller.
        if (amenities == null) {
            amenities = new ArrayList<>();
            amenities.add(new Amenity("akceptacja zwierząt", 27));
            amenities.add(new Amenity("internet", 19));
            amenities.add(new Amenity("parking prywatny", 21));
            amenities.add(new Amenity("parking przy ulicy", 24));
            amenities.add(new Amenity("wyżywienie w obiekcie ", 98));
        }

        return amenities;
    }

    public String[] getAmenityNames()
    {
        String names[] = new String[getAmenities().size()];
        int i = 0;

        for (Amenity amenity : getAmenities()) {
            names[i] = amenity.getName();
            i++;
        }

        return names;
    }
}
