/*
 * Lists the galleries by title and starts the one that is tapped. Two string arrays drive it: the
 * titles shown in the list and, at the same positions, the fully qualified class names of the
 * gallery screens.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The main screen: lists the galleries by title and opens the one that is tapped. */
public class MainActivity extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate inflates main_list through setContentView(), so findViewById below
        // only finds the list after this call.
        super.onCreate(savedInstanceState);
        final String[] galleryClasses = getResources().getStringArray(R.array.activity_000_classes);
        final ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the class-name array, so both arrays must keep the
                // same order and length; position 0 opens the first class name.
                Navigator.launch(MainActivity.this, new Intent().setClassName(MainActivity.this, galleryClasses[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_list);
    }
}
