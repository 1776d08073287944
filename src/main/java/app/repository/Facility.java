package app.repository;

import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Klasa reprezentująca pojedynczy obiekt
 */

public class Facility {
    private List<String> phones;
    private JSONObject json;
    private int facilityId = 0;
    private Location location = null;
    private String name = "";
    private int priority = 0;
    private String domain = "";
    private String cities = "";
    private Boolean hasContactForm = false;
    private String formattedAddress = null;
    private List<Description> descriptions;
    private List<Photo> photos = new ArrayList<>();
    private String priceListHtml = null;
    private Integer minPrice = null;
    /**
     * Set to 1 or 2 by readJson according to which photo key was present; stays 0 when neither
     * was.
     */
    private int photoMode = 0;
    /**
     * Keyed by "longitude-latitude" of the queried position, holding the distance in meters.
     */
    private HashMap<String, Float> distanceCache = new HashMap<>();
    private int position = 0;

    private void setPhotoMode(int mode)
    {
        photoMode = mode;
    }

    public void readJson(final JSONObject json)
    {
        // The raw object is stored before parsing, so the lazy getters and Repository.saveToFile
        // work from it even when a key below is missing.
        this.json = json;
        try {
            facilityId = json.getInt("nr");
            name = json.getString("nazwa");
            domain = json.getString("domena");
            cities = json.getString("miasta");
            priority = json.getInt("priorytet");
            location = new Location("obiekt");
            location.setLatitude(Float.parseFloat(json.getString("wsp_lat")));
            location.setLongitude(Float.parseFloat(json.getString("wsp_lon")));


            if (json.has("hasContactForm"))
            {
                // Only the value 1 sets the flag; any other int makes it false, and a missing key
                // leaves it unchanged.
                hasContactForm = (json.getInt("hasContactForm") == 1) ? true : false;
            }

            // A null or non-positive cenamin leaves minPrice unset, null on a new object; e.g. 0
            // stays null while 150 becomes 150.
            if (!json.isNull("cenamin")) {
                if (json.getInt("cenamin") > 0) {
                    minPrice = json.getInt("cenamin");
                }
            }

            if (json.has("zdjeciaFullPath"))
            {
                setPhotoMode(2);
                photos.clear();

                JSONObject pics = json.getJSONObject("zdjeciaFullPath");
                JSONObject photoLinks = pics.getJSONObject("foto");

                JSONArray medium = photoLinks.getJSONArray("medium");
                JSONArray big = photoLinks.getJSONArray("big");
                JSONArray large = photoLinks.getJSONArray("large");
                JSONArray opis = photoLinks.getJSONArray("opis");


                // The medium array sets the count; big, large and opis are read at the same index,
                // so a shorter one throws and ends parsing with only the photos added so far.
                int i = 0, cnt = medium.length();

                for ( ; i < cnt; i++) {
                    Photo p = new Photo();
                    p.setMedium(medium.getString(i));
                    p.setBig(big.getString(i));
                    p.setLarge(large.getString(i));
                    p.setDescription(opis.getString(i));
                    photos.add(p);
                }
            }

            // Checked after the multi-photo key, so when both keys exist the single photo replaces
            // the list and the mode ends as 1.
            if (json.has("zdjecieFullPath"))
            {
                setPhotoMode(1);
                photos.clear();

                JSONObject pics = json.getJSONObject("zdjecieFullPath");

                Photo p = new Photo();
                p.setMedium(pics.getString("medium"));
                p.setBig(pics.getString("big"));
                p.setLarge(pics.getString("large"));
                p.setDescription(pics.getString("opis"));
                photos.add(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCities() {
        return cities;
    }

    public int getPosition()
    {
        return position;
    }

    public List<Description> getDescriptions() {
        // Built once; entries whose opis is the literal string "null" are skipped, a bad entry is
        // skipped on its own, and a missing array yields an empty list that is kept.
        if (descriptions == null) {
            descriptions = new ArrayList<>();

            try {
                JSONArray d = json.getJSONArray("opisy_array");

                for (int i = 0; i < d.length(); i++) {
                    try {
                        Description desc = new Description();
                        JSONObject o = (JSONObject) d.get(i);
                        if (!o.getString("opis").equals("null")) {
                            desc.setTitle(o.getString("tytul"));
                            desc.setText(o.getString("opis"));
                            descriptions.add(desc);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return descriptions;
    }

    public float distanceFrom(Location position)
    {
        // The key comes from the query position, e.g. longitude 21.0 and latitude 52.2 give
        // "21.0-52.2", so repeated sort comparisons compute each distance once.
        String id = String.format("%s-%s", position.getLongitude(), position.getLatitude());

        // Without its own location the facility reports distance 0, which places it first in a
        // distance sort.
        if (getLocation() == null) {
            return 0;
        }

        if (!distanceCache.containsKey(id)) {
            distanceCache.put(id, getLocation().distanceTo(position));
        }

        return distanceCache.get(id);
    }

    public String getFormattedAddress()
    {
        // A missing key leaves the field null, so the lookup is retried on each call.
        if (formattedAddress == null) {
            try {
                formattedAddress = this.json.getString("poskladanyAdres");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return formattedAddress;
    }

    public int getFacilityId() {
        return facilityId;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public JSONObject getJson() {
        return json;
    }

    public Location getLocation() {
        return location;
    }

    public String getMapUrl(int zoom)
    {
        // E.g. facilityId 42 and zoom 15 give a URL ending in obiekt_id=42&zoom=15.
        return String.format("https://api.example/geo/map?obiekt_id=%d&zoom=%d", facilityId, zoom);
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhones() {
        // Returns null when the JSON has no telefony key; otherwise builds the list once and keeps
        // it, even if parsing stopped partway.
        if (phones == null && json.has("telefony")) {
            phones = new ArrayList<>();

            try {
                JSONObject telefony = json.getJSONObject("telefony");
                JSONArray telAll = telefony.getJSONArray("telAll");

                for (int i = 0, len = telAll.length(); i < len; i++) {
                    JSONObject tel = telAll.getJSONObject(i);
                    String num = tel.getString("numer");
                    // Every non-digit is removed, e.g. "(12) 345-67" becomes "1234567".
                    num = num.replaceAll("[^0-9]", "");
                    phones.add(num);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return phones;
    }

    public String getPriceListHtml() {
        // Same caching as getFormattedAddress: a missing cennikHTML key leaves null and is looked
        // up again next time.
        if (priceListHtml == null) {
            try {
                priceListHtml = json.getString("cennikHTML");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return priceListHtml;
    }

    public int getPriority() {
        return priority;
    }

    public String getDomain() {
        return domain;
    }

    public Boolean getHasContactForm() {
        return hasContactForm;
    }

    /**
     * Repository sets this to the load or insertion index, and sortByPosition orders by it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "Facility{" +
                "id=" + facilityId +
                ", name='" + name + '\'' +
                '}';
    }
}
