/*
 * Lets a signed-in user pick a service category and records it on their user document in
 * Firestore. Tapping the service field reads Fynder/Main/Users/<uid> to load the stored category
 * list, then dialog_loader fills a searchable SpinnerDialog with names from Fynder/Main/Category.
 * The chosen name decides the path: "Goods" opens a second dialog over Fynder/Main/Goods, "Other"
 * reveals a text field and done button, and anything else saves at once. Each path rewrites the
 * profile fields from Preference_Util together with the merged category list, then opens Home in a
 * cleared task. The items, category and spinnerDialog fields are shared across these nested
 * callbacks.
 */
package com.caltanor.apps.fynderapp.Mega_Log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.caltanor.apps.fynderapp.Mega_Main.Home;
import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlaceResidence extends AppCompatActivity {

    /**
     * Shown only on the "Other" path, where it submits the typed category.
     */
    Button done;
    SpinnerDialog spinnerDialog;
    /**
     * Names for whichever dialog is current; filled from Fynder/Main/Category first and then, on
     * the Goods path, refilled from Fynder/Main/Goods.
     */
    ArrayList<String> items = new ArrayList<>();
    /**
     * The user's stored categories, loaded by the click handler and written back with the chosen
     * item appended.
     */
    ArrayList<String> category = new ArrayList<>();
    AVLoadingIndicatorView avi;
    FirebaseFirestore db;
    FirebaseAuth mAuth;
    EditText name, service, specify;
    /**
     * Assigned just before each write to the user document.
     */
    String usersPath;
    Button login;
    String goods, others;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_residence);

        avi = findViewById(R.id.avi);
        done = findViewById(R.id.done);
        name = findViewById(R.id.name);
        service = findViewById(R.id.service);
        specify = findViewById(R.id.specify);

        db = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();

        // The name field is only prefilled from the stored full name; the writes below take the
        // name from preferences, not from this field.
        name.setText(Preference_Util.getInstance(this).getFullName());

        // The user's stored category list is read first, so the new choice is appended to it once.
        // Only a successful fetch of an existing document reaches dialog_loader. In every other
        // case the loading indicator stays visible.
        service.setOnClickListener(v -> {
            avi.setVisibility(View.VISIBLE);

            // getUid is called on getCurrentUser(), so a signed-in user is a precondition; with
            // none, the call throws before any request is made.
            db.collection("Fynder/Main/Users").document(mAuth.getCurrentUser().getUid()).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    // Cleared even when the document turns out not to exist, so a stale list from
                    // an earlier tap never survives a new read.
                    category.clear();
                    if (document.exists()) {
                        try {
                            // The stored "category" field replaces the cleared list. The unchecked
                            // cast expects a list of strings; a document without one starts empty.
                            category = (ArrayList<String>) document.get("category");
                            if (category == null) category = new ArrayList<>();
                            dialog_loader();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        });

    }

    /**
     * Builds the top-level picker from every document in Fynder/Main/Category and binds the action
     * for each choice. It relies on category having been loaded by the click handler, because each
     * path appends to it. A failed query shows no dialog.
     */
    private void dialog_loader() {
        db.collection("Fynder/Main/Category")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // items is shared with the Goods dialog, so it is cleared before each
                            // fetch to keep earlier names from repeating.
                            items.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("Firestore", document.getId() + " => " + document.getData());
                                try {
                                    // A document with no "name" field throws here and is skipped,
                                    // so the dialog lists only named documents.
                                    items.add(document.getData().get("name").toString());
                                } catch (Exception e) {
                                }
                            }
                            // A new dialog is built on each load so it shows the freshly filled
                            // items list.
                            spinnerDialog = new SpinnerDialog(PlaceResidence.this, items, "Search and Select", "Close");
                            spinnerDialog.setCancellable(true); // for cancellable
                            spinnerDialog.setShowKeyboard(false);// keyboard not opened by default

                            // Only the chosen string is used. Position is ignored, so names that
                            // appear twice act the same.
                            spinnerDialog.bindOnSpinerListener((item, position) -> {
                                service.setText(item);
                                // The choice is matched by its exact text: "Goods" and "Other" get
                                // their own flows, and every other name is saved directly.
                                if (item.equals("Goods")) {
                                    specify.setVisibility(View.GONE);
                                    done.setVisibility(View.GONE);
                                    // The category dialog closes before the goods query starts, so
                                    // items can be refilled with goods names without changing a
                                    // visible list.
                                    spinnerDialog.closeSpinerDialog();
                                    // This branch shows a second dialog listing Fynder/Main/Goods.
                                    // It reuses items and replaces the spinnerDialog field.
                                    db.collection("Fynder/Main/Goods")
                                            .get()
                                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                    if (task.isSuccessful()) {
                                                        items.clear();
                                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                                            Log.d("Firestore", document.getId() + " => " + document.getData());
                                                            try {
                                                                items.add(document.getData().get("name").toString());
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                        // This replaces the spinnerDialog field, so later
                                                        // calls on that field reach the goods dialog, not
                                                        // the category one.
                                                        spinnerDialog = new SpinnerDialog(PlaceResidence.this, items, "Search and Select", "Close");
                                                        spinnerDialog.setCancellable(true); // for cancellable
                                                        spinnerDialog.setShowKeyboard(false);// keyboard not opened by default

                                                        // good is the specific item picked; item, captured
                                                        // from the outer listener, still holds "Goods".
                                                        spinnerDialog.bindOnSpinerListener((good, goodPosition) -> {
                                                            service.setText(good);
                                                            // Profile fields come from local preferences, so
                                                            // this update overwrites the stored ones with the
                                                            // values saved on this device.
                                                            String fullname = Preference_Util.getInstance(PlaceResidence.this).getFullName();
                                                            String phone = Preference_Util.getInstance(PlaceResidence.this).getPhone();
                                                            String gender = Preference_Util.getInstance(PlaceResidence.this).getGender();
                                                            String dof = Preference_Util.getInstance(PlaceResidence.this).getDateOfBirth();
                                                            String pof = Preference_Util.getInstance(PlaceResidence.this).getAreaOfResidence();

                                                            usersPath = "Fynder/Main/Users";
                                                            // The top-level choice ("Goods") is appended to
                                                            // category once. The specific good is stored separately
                                                            // under "goods".
                                                            if (!category.contains(item)) category.add(item);
                                                            DocumentReference userRef = db.collection(usersPath).document(mAuth.getCurrentUser().getUid());
                                                            // Firestore's update merges only these keys into the
                                                            // existing document; fields not listed are kept.
                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("full_name", fullname);
                                                            map.put("phone_number", phone);
                                                            map.put("gender", gender);
                                                            map.put("date_of_birth", dof);
                                                            map.put("area", pof);
                                                            map.put("profile", Preference_Util.getInstance(PlaceResidence.this).getProfile());
                                                            map.put("category", category);
                                                            map.put("goods", good);
                                                            // counter_day is stored as the text "null", not as a
                                                            // missing or null field.
                                                            map.put("counter_day", "null");
                                                            // The timestamp is the device clock at the moment of
                                                            // selection.
                                                            map.put("date", new Date());
                                                            // No completion listener is attached, so the
                                                            // navigation below runs whether or not this write
                                                            // succeeds.
                                                            userRef.update(map);

                                                            // Home opens 3000 ms later on the thread that runs
                                                            // this callback; the loading indicator stays visible
                                                            // until then.
                                                            new Handler().postDelayed(() -> {
                                                                Intent i = new Intent(PlaceResidence.this, Home.class);
                                                                // NEW_TASK together with CLEAR_TASK removes this
                                                                // activity and everything beneath it, so back from
                                                                // Home does not return to the sign-up screens.
                                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(i);
                                                                finish();
                                                                avi.setVisibility(View.GONE);
                                                            }, 3000);

                                                        });
                                                        spinnerDialog.showSpinerDialog();
                                                    }
                                                }
                                            });
                                } else if (item.equals("Other")) {
                                    // The indicator is hidden because this path waits for the user
                                    // to type a category.
                                    avi.setVisibility(View.GONE);
                                    done.setVisibility(View.VISIBLE);
                                    spinnerDialog.closeSpinerDialog();
                                    specify.setVisibility(View.VISIBLE);

                                    // Choosing "Other" again sets a new listener that replaces the
                                    // previous one, so one tap of done writes once.
                                    done.setOnClickListener(v -> {
                                        // An empty field is ignored and the button stays visible.
                                        // Text made only of spaces still counts as non-empty.
                                        if (!specify.getText().toString().equals("")) {
                                            done.setVisibility(View.GONE);
                                            avi.setVisibility(View.VISIBLE);
                                            DocumentReference otherRef = db.collection("Fynder/Main/Other").document();
                                            HashMap<String, Object> otherDoc = new HashMap<>();
                                            otherDoc.put("name", specify.getText().toString());
                                            otherRef.set(otherDoc);

                                            String fullname = Preference_Util.getInstance(PlaceResidence.this).getFullName();
                                            String phone = Preference_Util.getInstance(PlaceResidence.this).getPhone();
                                            String gender = Preference_Util.getInstance(PlaceResidence.this).getGender();
                                            String dof = Preference_Util.getInstance(PlaceResidence.this).getDateOfBirth();
                                            String pof = Preference_Util.getInstance(PlaceResidence.this).getAreaOfResidence();

                                            usersPath = "Fynder/Main/Users";
                                            if (!category.contains(item)) category.add(item);
                                            DocumentReference userRef = db.collection(usersPath).document(mAuth.getCurrentUser().getUid());
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("full_name", fullname);
                                            map.put("phone_number", phone);
                                            map.put("gender", gender);
                                            map.put("date_of_birth", dof);
                                            map.put("area", pof);
                                            map.put("profile", Preference_Util.getInstance(PlaceResidence.this).getProfile());
                                            map.put("category", category);
                                            // The typed text is stored both on the user document
                                            // under "other" and in the Other collection.
                                            map.put("other", specify.getText().toString());
                                            map.put("counter_day", "null");
                                            map.put("date", new Date());
                                            userRef.update(map);

                                            // Unlike the other two paths, this one opens Home at
                                            // once, without the 3000 ms delay.
                                            Intent i = new Intent(PlaceResidence.this, Home.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
                                            avi.setVisibility(View.GONE);
                                        }

                                    });

                                } else {

                                    // Any other category is saved right away. Only the category
                                    // list changes, and no "goods" or "other" key is written.
                                    specify.setVisibility(View.GONE);
                                    done.setVisibility(View.GONE);
                                    String fullname = Preference_Util.getInstance(PlaceResidence.this).getFullName();
                                    String phone = Preference_Util.getInstance(PlaceResidence.this).getPhone();
                                    String gender = Preference_Util.getInstance(PlaceResidence.this).getGender();
                                    String dof = Preference_Util.getInstance(PlaceResidence.this).getDateOfBirth();
                                    String pof = Preference_Util.getInstance(PlaceResidence.this).getAreaOfResidence();

                                    usersPath = "Fynder/Main/Users";
                                    // The contains check keeps the list free of duplicates: with
                                    // ["Food"] stored, picking "Food" leaves ["Food"], while
                                    // picking "Tools" gives ["Food", "Tools"].
                                    if (!category.contains(item)) category.add(item);
                                    DocumentReference userRef = db.collection(usersPath).document(mAuth.getCurrentUser().getUid());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("full_name", fullname);
                                    map.put("phone_number", phone);
                                    map.put("gender", gender);
                                    map.put("date_of_birth", dof);
                                    map.put("area", pof);
                                    map.put("profile", Preference_Util.getInstance(PlaceResidence.this).getProfile());
                                    map.put("category", category);
                                    map.put("counter_day", "null");
                                    map.put("date", new Date());
                                    userRef.update(map);

                                    new Handler().postDelayed(() -> {
                                        Intent i = new Intent(PlaceResidence.this, Home.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                        avi.setVisibility(View.GONE);

                                    }, 3000);

                                }
                            });
                            // Shows the category dialog. The user's choice is then handled by the
                            // listener bound above.
                            spinnerDialog.showSpinerDialog();
                        }
                    }
                });
    }

}
