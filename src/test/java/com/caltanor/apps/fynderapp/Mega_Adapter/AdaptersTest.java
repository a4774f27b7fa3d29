/*
 * Exercises RecyAdapter and ReAdapter directly on Ld rows built from plain maps. The tests fix
 * four behaviours: both filters rewrite the list given to the constructor in place, ReAdapter
 * binds the third category, a recycled RecyAdapter row drops an earlier Picasso image, and each
 * RecyclerTouchListener turns a tap and a long press into ClickListener calls with the row
 * position.
 */
package com.caltanor.apps.fynderapp.Mega_Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.apps.fynderapp.AppTest;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdaptersTest extends AppTest {

    /**
     * Extra fields are given as alternating key and value. An odd count makes fields[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Ld row(String name, String area, String... fields) {
        Map<String, Object> data = new HashMap<>();
        data.put("full_name", name);
        data.put("area", area);
        // A fresh mutable ArrayList per row. Ld hands back the stored list only when it is an
        // ArrayList, and the tests edit categories through getCategory.
        data.put("category", new ArrayList<>(Arrays.asList("Plumber", "Driver", "Tutor")));
        for (int i = 0; i < fields.length; i += 2) {
            data.put(fields[i], fields[i + 1]);
        }
        return new Ld(data);
    }

    @Test
    public void sevenCriteriaFilterGivesTheRowsMatchingAnyCriterion() {
        Ld kikuyu = row("ann", "nyeri", "tribe", "Kikuyu", "town", "Nyeri");
        Ld luo = row("ben", "kisumu", "tribe", "Luo", "religion", "Christian", "country", "Kenya");
        Ld other = row("carol", "", "country", "Uganda");
        List<Ld> shown = new ArrayList<>(Arrays.asList(kikuyu, luo, other));
        // shown itself is passed in and then read after each filter, so the filter must rewrite
        // that very list.
        RecyAdapter adapter = new RecyAdapter(shown);

        // The first criterion is matched against tribe as a case-insensitive fragment, so kik
        // finds Kikuyu.
        adapter.filter("kik", "", "", "", "", "", "", context);
        assertEquals(Arrays.asList(kikuyu), shown);
        // Two criteria give the union, with the tribe match first and the fifth criterion's town
        // match second, not in the original order. NYERI also shows the town check ignores case.
        adapter.filter("luo", "", "", "", "NYERI", "", "", context);
        assertEquals(Arrays.asList(luo, kikuyu), shown);
        // Only the seventh criterion is set, and it matches one row on its country.
        adapter.filter("", "", "", "", "", "", "uganda", context);
        assertEquals(Arrays.asList(other), shown);
        // With every criterion empty, all three rows come back.
        adapter.filter("", "", "", "", "", "", "", context);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void reAdapterShowsTheThirdCategoryAndFiltersByNameCategoryOrArea() {
        Ld ann = row("Ann", "Nyeri");
        Ld ben = row("Ben", "Kisumu");
        // Changes the third category through the list Ld returned, which works only because that
        // list is the stored ArrayList.
        ben.getCategory().set(2, "Mason");
        List<Ld> shown = new ArrayList<>(Arrays.asList(ann, ben));
        ReAdapter adapter = new ReAdapter(shown);

        // A bare FrameLayout is enough of a parent to inflate the row, using view type 0.
        ReAdapter.MyHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Mason", holder.service.getText().toString());
        // After the removal this row has two categories, so binding must leave the service text
        // empty rather than index past the end.
        ann.getCategory().remove(2);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", holder.service.getText().toString());

        // ReAdapter's one-argument filter matches on name, on a category either exactly or as a
        // lower-case fragment, or on area. After shown has shrunk to one row, nyer still finds the
        // other row, so the adapter filters from its own copy of the full list.
        adapter.filter("ben", context);
        assertEquals(Arrays.asList(ben), shown);
        adapter.filter("Mason", context);
        assertEquals(Arrays.asList(ben), shown);
        adapter.filter("maso", context);
        assertEquals(Arrays.asList(ben), shown);
        adapter.filter("nyer", context);
        assertEquals(Arrays.asList(ann), shown);
    }

    @Test
    public void aRowRecycledForAnItemWithoutAPhotoKeepsNoneOfTheEarlierPhoto() throws Exception {
        // Registers Picasso's content provider so Picasso can obtain the application context
        // before it is used.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File photo = new File(context.getCacheDir(), "ann.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 20 by 20 PNG on disk gives Picasso an image to decode.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Row 0 has a profile file path. Row 1 has none, so its profile reads as "".
        RecyAdapter adapter = new RecyAdapter(Arrays.asList(row("ann", "", "profile", photo.getPath()), row("ben", "")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        RecyAdapter.MyHolder holder = adapter.onCreateViewHolder(parent, 0);
        // The holder's view is attached to a parent inside a live activity, like a real list row.
        parent.addView(holder.itemView);

        adapter.onBindViewHolder(holder, 0);
        // Picasso decodes off the main thread, so the loop alternates real 20 ms sleeps with
        // main-looper idles, up to 250 rounds or about five seconds, until the image arrives.
        for (int wait = 0; wait < 250 && holder.pi.getDrawable() == null; wait++) {
            Thread.sleep(20);
            idle(10);
        }
        assertNotNull(holder.pi.getDrawable());
        // Rebinding the same holder to the row without a photo must clear pi. The one-second idle
        // gives any late delivery from the first load time to land, so a stale image would show.
        adapter.onBindViewHolder(holder, 1);
        idle(1000);
        assertNull(holder.pi.getDrawable());
    }

    @Test
    public void aTapAndALongPressOnARowReachTheClickListenerOfEitherAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        RecyAdapter.ClickListener recy = new RecyAdapter.ClickListener() {
            public void onClick(View view, int position) { calls.add("tap " + position); }
            public void onLongClick(View view, int position) { calls.add("long " + position); }
        };
        ReAdapter.ClickListener re = new ReAdapter.ClickListener() {
            public void onClick(View view, int position) { calls.add("re tap " + position); }
            public void onLongClick(View view, int position) { calls.add("re long " + position); }
        };
        // The same gestures run against each adapter with its own touch listener. Both listeners
        // record into calls, so the order is checked once at the end.
        for (int adapter = 0; adapter < 2; adapter++) {
            RecyclerView users = new RecyclerView(activity);
            users.setLayoutManager(new LinearLayoutManager(activity));
            List<Ld> rows = Arrays.asList(row("ann", ""), row("ben", ""));
            users.setAdapter(adapter == 0 ? new RecyAdapter(rows) : new ReAdapter(rows));
            users.addOnItemTouchListener(adapter == 0 ? new RecyAdapter.RecyclerTouchListener(activity, users, recy)
                    : new ReAdapter.RecyclerTouchListener(activity, users, re));
            activity.setContentView(users);
            idle(100);

            View second = users.getChildAt(1);
            // The touch point is five pixels inside the second child's top-left corner, so the hit
            // falls on position 1.
            float x = second.getLeft() + 5, y = second.getTop() + 5;
            long down = SystemClock.uptimeMillis();
            users.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // A down followed by an up 50 ms later is a tap.
            users.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            down = SystemClock.uptimeMillis();
            users.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // A hold of one second of looper time before the up is sent is read as a long press.
            idle(1000);
            users.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
        // Each adapter must give exactly one tap and one long press, so the long hold must not
        // also count as a tap.
        assertEquals(Arrays.asList("tap 1", "long 1", "re tap 1", "re long 1"), calls);
    }
}
