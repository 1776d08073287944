package app.repository;

import java.util.ArrayList;
import java.util.List;

public class PropertyTypeCatalog {
    /**
     * Null until the first getPropertyTypes call fills it.
     */
    List<FacilityType> propertyTypes = null;
    private static PropertyTypeCatalog instance = new PropertyTypeCatalog();

    public static PropertyTypeCatalog getInstance()
    {
        return instance;
    }

    public List<FacilityType> getPropertyTypes()
    {
        // Built once and returned as the same list afterwards, so a caller that changes it changes
        // it for everyone.
        if (propertyTypes == null) {
            propertyTypes = new ArrayList<>();
            // Every code below is a distinct power of two, from 1 up to 536870912 (2^29), so no
            // two codes share a bit and any set of them can be ORed into one int without overlap;
            // this first entry sits at index 0 whatever its code.
            propertyTypes.add(new FacilityType("dowolny", 2048));
            propertyTypes.add(new FacilityType("agroturystyka", 1));
            propertyTypes.add(new FacilityType("apartament", 2));
            propertyTypes.add(new FacilityType("dom letniskowy", 33554432));
            propertyTypes.add(new FacilityType("domek letniskowy", 8));
            propertyTypes.add(new FacilityType("domek kempingowy", 16));
            propertyTypes.add(new FacilityType("gastronomia", 32));
            propertyTypes.add(new FacilityType("hostel", 64));
            propertyTypes.add(new FacilityType("hotel", 128));
            propertyTypes.add(new FacilityType("kemping", 256));
            propertyTypes.add(new FacilityType("kwatera pracownicza", 67108864));
            propertyTypes.add(new FacilityType("kwatera prywatna", 512));
            propertyTypes.add(new FacilityType("motel", 1024));
            propertyTypes.add(new FacilityType("mieszkanie", 134217728));
            propertyTypes.add(new FacilityType("ośrodek wypoczynkowy", 4096));
            propertyTypes.add(new FacilityType("pensjonat", 8192));
            propertyTypes.add(new FacilityType("pokój gościnny", 268435456));
            propertyTypes.add(new FacilityType("pole namiotowe", 536870912));
            propertyTypes.add(new FacilityType("restauracja", 32768));
            propertyTypes.add(new FacilityType("sanatorium", 65536));
            propertyTypes.add(new FacilityType("schronisko", 131072));
            propertyTypes.add(new FacilityType("spa & wellness", 262144));
            propertyTypes.add(new FacilityType("stanica", 524288));
            propertyTypes.add(new FacilityType("usługa noclegowa", 2097152));
            propertyTypes.add(new FacilityType("willa", 4194304));
            propertyTypes.add(new FacilityType("zajazd", 8388608));
            propertyTypes.add(new FacilityType("zamek & dwór & pałac", 16777216));
        }

        return propertyTypes;
    }

    public String[] getPropertyTypeNames()
    {
        // The array is sized from the current list and filled in iteration order, e.g. names[0] is
        // "dowolny" and names[1] is "agroturystyka".
        String names[] = new String[getPropertyTypes().size()];
        int i = 0;

        for (FacilityType type : getPropertyTypes()) {
            names[i] = type.getName();
            i++;
        }

        return names;
    }
}
