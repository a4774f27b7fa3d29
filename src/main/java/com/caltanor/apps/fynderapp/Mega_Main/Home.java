/*
 * Reads every document in Fynder/Main/Users once in onCreate, wraps each field map in an Ld and
 * gives the list to a RecyAdapter on a vertical list. The search watcher forwards each edit to the
 * adapter's filter. It does nothing until the asynchronous read has succeeded and set the adapter
 * field, so text typed before then is never applied.
 */
package com.caltanor.apps.fynderapp.Mega_Main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.apps.fynderapp.Mega_Adapter.Ld;
import com.caltanor.apps.fynderapp.Mega_Adapter.RecyAdapter;
import com.caltanor.apps.fynderapp.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The user directory: every profile in Fynder/Main/Users as a row, narrowed by name, service or
 * area as the user types in the search field.
 */
public class Home extends AppCompatActivity {

    RecyclerView users;
    EditText search;
    /**
     * Stays null until the read succeeds. If the read fails it stays null, and the list and the
     * search stay inert.
     */
    RecyAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for Calligraphy fonts, as Mega_Login does.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        users = findViewById(R.id.users);
        search = findViewById(R.id.search);
        users.setLayoutManager(new LinearLayoutManager(this));

        // The read is asynchronous, and this listener, registered without an executor, runs later
        // on the main thread.
        FirebaseFirestore.getInstance().collection("Fynder/Main/Users").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                List<Ld> rows = new ArrayList<>();
                for (QueryDocumentSnapshot document : task.getResult()) {
                    // getData() gives the document's fields as a map. Ld turns missing fields into
                    // "" only when they are read.
                    rows.add(new Ld(document.getData()));
                }
                adapter = new RecyAdapter(rows);
                users.setAdapter(adapter);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // The whole current text is passed each time, so clearing the field sends ""
                    // as well. HomeTest shows that an empty query brings back every row.
                    adapter.filter(s.toString(), Home.this);
                }
            }
        });
    }
}
