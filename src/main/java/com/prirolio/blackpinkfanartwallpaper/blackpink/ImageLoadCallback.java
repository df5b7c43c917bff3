package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded thumbnail into the view that asked for it, unless the view now shows another photo. */
public class ImageLoadCallback {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag names the photo the view waits for; a recycled view carries another path.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
