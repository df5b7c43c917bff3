/*
 * A detail screen that shows one full-size photo from the assets. Each subclass passes its
 * gallery's title, the resource id of its photo file-name array and its asset folder. onCreate
 * picks the file at the intent's "index_position" and decodes it straight into the photo view.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen of a gallery: shows the full-size photo at the extra "index_position" under the
 * gallery's title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    protected PhotoContentActivity(int titleId, int photoFilesId, String assetFolder) {
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come first, because the base onCreate inflates photo_content_main; without it,
        // findViewById below finds no photo view.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        // The extra defaults to 0, so an intent without it shows the first photo; index 2 with
        // folder F reads F/ plus the third file name.
        final String photoFile = getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        final ImageView photo = findViewById(R.id.photo);
        try (InputStream in = getAssets().open(assetFolder + "/" + photoFile)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
