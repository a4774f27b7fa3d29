/*
 * Seeds three user documents, opens Home, and compares the rendered rows after each search text.
 * Only laid-out children are read, so the tall h1000dp screen qualifier gives all three rows room
 * to be laid out at once.
 */
package com.caltanor.apps.fynderapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.apps.fynderapp.Mega_Main.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTest extends AppTest {

    private void user(String name, String area, String... categories) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("full_name", name);
        profile.put("area", area);
        profile.put("profile", "");
        profile.put("category", Arrays.asList(categories));
        // Each call creates a document with a generated id, and the write is not awaited.
        db.collection("Fynder/Main/Users").document().set(profile);
    }

    /** Each shown row as "name|location|categories". */
    private static List<String> rows(Home home) {
        // Idles first so the data load and any filter change reach the layout before the children
        // are read.
        idle(100);
        RecyclerView users = home.findViewById(R.id.users);
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the children that are laid out, so a row scrolled off screen
        // would be missing from the result.
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.full_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.location)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.category)).getText());
        }
        return rows;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void homeListsEveryUserAndTheSearchNarrowsByNameServiceOrArea() {
        user("ann wanjiru", "nairobi west", "Plumber", "Driver");
        user("ben otieno", "", "Tutor");
        user("carol", "kisumu", "Goods");
        Home home = Robolectric.buildActivity(Home.class, new Intent(context, Home.class)).setup().get();

        // The expected text shows how a row renders. Each word is capitalised with a trailing
        // space, an empty area shows as No Location Set, and categories are joined by a comma and
        // a space.
        List<String> all = Arrays.asList("Ann Wanjiru |Nairobi West |Plumber, Driver",
                "Ben Otieno |No Location Set|Tutor", "Carol |Kisumu |Goods");
        assertEquals(all, rows(home));
        // An upper-case fragment of the second user's name matches only that row, so matching
        // ignores case.
        type(home, R.id.search, "BEN");
        assertEquals(all.subList(1, 2), rows(home));
        // A category value also matches, and the third row matches on its area. An empty query
        // restores all three rows in their original order.
        type(home, R.id.search, "tutor");
        assertEquals(all.subList(1, 2), rows(home));
        type(home, R.id.search, "kisumu");
        assertEquals(all.subList(2, 3), rows(home));
        type(home, R.id.search, "");
        assertEquals(all, rows(home));
    }
}
