/*
 * Wraps a user document's field map. Every string getter goes through text(), which returns
 * toString() of the stored value, so a number or boolean field comes back as its text form.
 * getCategory is the one getter that returns a list.
 */
package com.caltanor.apps.fynderapp.Mega_Adapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * One user row, read from a Fynder/Main/Users document. A field the document lacks reads as "",
 * a missing category list as empty.
 */
public class Ld {

    /**
     * Kept as the caller passed it, not copied, so later changes to that map show through every
     * getter.
     */
    private final Map<String, Object> data;

    public Ld(Map<String, Object> data) {
        this.data = data;
    }

    private String text(String field) {
        Object value = data.get(field);
        return value == null ? "" : value.toString();
    }

    public String getFull_Name() {
        return text("full_name");
    }

    public String getArea() {
        return text("area");
    }

    public String getProfile() {
        return text("profile");
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getCategory() {
        Object category = data.get("category");
        // An ArrayList value is returned as the same list, so edits to it change this row's
        // categories. Any other type, including another List implementation, gives a fresh empty
        // list. The elements are not checked to be strings.
        return category instanceof ArrayList ? (ArrayList<String>) category : new ArrayList<>();
    }

    public String getTribe() {
        return text("tribe");
    }

    public String getRace() {
        return text("race");
    }

    public String getReligion() {
        return text("religion");
    }

    public String getHobby() {
        return text("hobby");
    }

    public String getTown() {
        return text("town");
    }

    public String getCounty() {
        return text("county");
    }

    public String getCountry() {
        return text("country");
    }
}
