package app.repository;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dodatkowe właściwości
 */
public class Attribute {
    String value;
    String id;
    String typeId;
    String description;
    String categoryDescription;

    public Attribute(JSONObject json)
    {
        readJson(json);
    }

    public void readJson(JSONObject json)
    {
        // Keys are read in this order and the first missing one throws, so the fields before it
        // are set while the later ones stay null, or keep earlier values on a repeated call.
        try {
            value = json.getString("value");
            id = json.getString("id");
            typeId = json.getString("type_id");
            description = json.getString("description");
            categoryDescription = json.getString("category_description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getTypeId() {
        return typeId;
    }
}
