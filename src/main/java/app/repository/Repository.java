package app.repository;

import android.content.Context;
import android.location.Location;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRequest;
import app.location.LocationProvider;

/**
 * Kolekcja obiektów.
 * Istnieje kilka repozytoriów:
 *   0 - oferty
 *   1 - schowek
 */

public class Repository {
    private int repositoryId;
    private List<Facility> facilities;
    /**
     * Shared by all callers; entries are added by getRepository and never removed here.
     */
    private static HashMap<Integer, Repository> repositories = new HashMap<>();
    private static int defaultId = 0;
    private ApiRequest filter;
    private Destination destination;
    /**
     * Cached result of isNearby; null means not yet computed, and reset sets it back to null.
     */
    private Boolean nearby = null;
    private int sortState = 0;
    private int selectedId;

    public Repository(int repositoryId)
    {
        this.facilities = new ArrayList<>();
        this.repositoryId = repositoryId;
    }

    /**
     * Sortuje obiekty na liście od najbliższego położenia
     */
    private void sortByDistance(final Location position)
    {
        // Ascending by distance in meters through Facility.distanceFrom, whose cache keeps the
        // many comparisons from recomputing distances.
        Collections.sort(facilities, new Comparator<Facility>() {
            @Override
            public int compare(Facility lhs, Facility rhs) {
                if (lhs.distanceFrom(position) == rhs.distanceFrom(position)) {
                    return 0;
                } else {
                    return (lhs.distanceFrom(position) > rhs.distanceFrom(position)) ? 1 : -1;
                }
            }
        });
    }

    public static Repository getDefaultRepository()
    {
        return Repository.getRepository(defaultId);
    }

    public static Repository getRepository(int id)
    {
        // An unknown id gets a new empty repository, so this never returns null.
        if (!repositories.containsKey(id)) {
            repositories.put(id, new Repository(id));
        }

        return repositories.get(id);
    }

    private String fileName()
    {
        // E.g. repository 1 uses rep-1.json.
        return String.format("rep-%d.json", repositoryId);
    }

    public static String typeNameFor(int id)
    {
        String name = "";

        // Any id other than 0 or 1 yields an empty string.
        switch (id) {
            case 1:
                name = "schowek";
                break;
            case 0:
                name = "oferty";
                break;
        }

        return name;
    }


    /**
     * Sprawdza, czy nośnik inforamcji jest dostępny do zapisu
     */
    private boolean isStorageMounted(File dir)
    {
        // loadFromFile and saveToFile return false at once unless this is true. The file lives in
        // the app's internal files dir, whatever the state of external storage.
        if (dir.isDirectory()) {
            return true;
        }

        return false;
    }

    public void sortByDestination()
    {
        // Without a destination nothing is sorted and sortState keeps its previous value.
        if (destination == null) {
            return;
        }

        sortState = 3;
        sortByDistance(destination.getLocation());
    }

    public void sortByCurrentLocation()
    {
        sortState = 1;
        sortByDistance(LocationProvider.getInstance().getLastLocation());
    }

    public void sortByPrice()
    {
        sortState = 2;
        Collections.sort(facilities, new Comparator<Facility>() {
            @Override
            public int compare(Facility lhs, Facility rhs) {
                // A missing price counts as 999999, so unpriced facilities go after priced ones,
                // e.g. 120, none, 80 sorts to 80, 120, none.
                int lhsMinPrice = (lhs.getMinPrice() != null) ? lhs.getMinPrice() : 999999;
                int rhsMinPrice = (rhs.getMinPrice() != null) ? rhs.getMinPrice() : 999999;

                if (lhsMinPrice == rhsMinPrice) {
                    return 0;
                } else {
                    return (lhsMinPrice > rhsMinPrice) ? 1 : -1;
                }
            }
        });
    }

    public Repository addFacility(Facility f)
    {
        // Any facility with the same id is removed first, so re-adding moves it to the end with
        // position equal to the list size after removal.
        Repository r = this.removeFacility(f);

        f.setPosition(facilities.size());
        facilities.add(f);

        return r;
    }

    public boolean containsFacility(Facility f)
    {
        for (Facility curFacility : facilities) {
            // Matches by facility id, not by object identity.
            if (curFacility.getFacilityId() == f.getFacilityId()) {
                return true;
            }
        }

        return false;
    }

    public Facility findFacilityById(int id)
    {
        Facility r = null;

        for (Facility curFacility : facilities) {
            if (curFacility.getFacilityId() == id) {
                r = curFacility;
                break;
            }
        }

        return r;
    }

    public void loadFromJson(JSONArray json)
    {
        // reset does not touch sortState, so it is set here.
        this.sortState = 0;
        this.reset();


        for (int i = 0, len = json.length(); i < len; i++) {
            try {
                JSONObject o = json.getJSONObject(i);
                Facility f = new Facility();
                f.readJson(o);
                // Position is the array index even when an earlier element failed to parse, so
                // positions may skip numbers but keep the array order.
                f.setPosition(i);
                facilities.add(f);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getSortState() {
        return sortState;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public Destination getDestination() {
        return destination;
    }

    public int getRepositoryId()
    {
        return this.repositoryId;
    }

    public List<Facility> getFacilities()
    {
        return this.facilities;
    }

    public ApiRequest getFilter() {
        return filter;
    }

    public String getTypeName()
    {
        return Repository.typeNameFor(this.repositoryId);
    }

    public boolean isEmpty()
    {
        return this.facilities.isEmpty();
    }

    public boolean isNearby()
    {
        if (nearby == null) {
            // Computed once and cached: true when the first facility in current order is less than
            // 25000 meters from the last known location; no location or no facilities gives false
            // until reset.
            if (LocationProvider.getInstance().getLastLocation() == null || this.getFacilities().size() == 0) {
                nearby = false;
            } else {
                Facility first = this.getFacilities().get(0);
                nearby = first.distanceFrom(LocationProvider.getInstance().getLastLocation()) < 25000f;
            }
        }

        return nearby;
    }

    public boolean loadFromFile(Context c)
    {
        if (!this.isStorageMounted(c.getFilesDir())) {
            return false;
        }

        File file = new File(c.getFilesDir(), this.fileName());

        try (BufferedReader reader = new BufferedReader(new FileReader(file.getAbsoluteFile()))) {
            StringBuffer str = new StringBuffer();
            String line;

            // Lines are rejoined with newlines so the JSON text reaches the parser whole.
            while ((line = reader.readLine()) != null) {
                line += "\n";
                str.append(line);
            }

            String text = str.toString();

            JSONArray json = new JSONArray(text);
            this.loadFromJson(json);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public Repository removeFacility(Facility f)
    {
        Facility rm = null;

        // Only the first facility with a matching id is removed; returning this allows chaining,
        // as addFacility does.
        for (Facility curFacility : facilities) {
            if (curFacility.getFacilityId() == f.getFacilityId()) {
                rm = curFacility;
                break;
            }
        }

        if (rm != null) {
            this.facilities.remove(rm);
        }

        return this;
    }

    /**
     * Czyści repozytorium i resetuje stan
     */
    public void reset()
    {
        // sortState is left as it was.
        facilities.clear();
        nearby = null;
        filter = null;
        destination = null;
        selectedId = 0;
    }

    public boolean saveToFile(Context c)
    {
        if (!this.isStorageMounted(c.getFilesDir())) {
            return false;
        }

        JSONArray json = new JSONArray();

        for (Facility f : this.facilities) {
            // Each facility's stored raw JSON is written in current list order, so after reloading
            // the positions follow the order at save time.
            json.put(f.getJson());
        }

        File file = new File(c.getFilesDir(), this.fileName());

        try {
            file.createNewFile();
            // FileWriter truncates any existing content, so the file holds only this array.
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write(json.toString());
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }


    /**
     * Ustawia cel podróży
     */
    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * Filtr zapytania
     */
    public void setFilter(ApiRequest filter) {
        this.filter = filter;
    }

    public void sortByPosition()
    {
        this.sortState = 0;
        // Restores the order in which loadFromJson and addFacility assigned positions.
        Collections.sort(facilities, new Comparator<Facility>() {
            @Override
            public int compare(Facility lhs, Facility rhs) {
                int lhsPos = lhs.getPosition();
                int rhsPos = rhs.getPosition();

                if (lhsPos == rhsPos) {
                    return 0;
                } else {
                    return (lhsPos > rhsPos) ? 1 : -1;
                }
            }
        });
    }
}
