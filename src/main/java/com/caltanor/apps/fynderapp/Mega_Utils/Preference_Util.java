/*
 * Wraps one private SharedPreferences file named fynder with string getters and setters, one key
 * per value. getInstance builds a new wrapper on every call, but each wrapper reads and writes the
 * same named file, so values set on one screen are visible on the next.
 */
package com.caltanor.apps.fynderapp.Mega_Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in and profile values kept on the phone between screens. Unset values read as "", the
 * logger as "welcome", which opens the Welcome screen.
 */
public class Preference_Util {

    private final SharedPreferences preferences;

    private Preference_Util(Context context) {
        preferences = context.getSharedPreferences("fynder", Context.MODE_PRIVATE);
    }

    public static Preference_Util getInstance(Context context) {
        // No instance is cached. Building one is light because getSharedPreferences returns the
        // same object for a given name within a process.
        return new Preference_Util(context);
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A get straight
        // after a set sees the new value, but a process killed immediately afterwards may lose it.
        preferences.edit().putString(key, value).apply();
    }

    public String getLogger() {
        // The only key whose default is not "".
        return preferences.getString("logger", "welcome");
    }

    public String getFullName() {
        return get("full_name");
    }

    public void setFullName(String fullName) {
        set("full_name", fullName);
    }

    public String getPhone() {
        return get("phone");
    }

    public void setPhone(String phone) {
        set("phone", phone);
    }

    public String getGender() {
        return get("gender");
    }

    public void setGender(String gender) {
        set("gender", gender);
    }

    public String getDateOfBirth() {
        return get("date_of_birth");
    }

    public void setDateOfBirth(String dateOfBirth) {
        set("date_of_birth", dateOfBirth);
    }

    public String getAreaOfResidence() {
        // Reads the key area, the same field name the user documents use.
        return get("area");
    }

    public String getProfile() {
        return get("profile");
    }

    public void setProfile(String profile) {
        set("profile", profile);
    }

    public void setBio(String bio) {
        set("bio", bio);
    }

    public void setUid(String uid) {
        set("uid", uid);
    }
}
