package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.app.Activity;
import android.content.Intent;

/** How a photo is handed on to be set as wallpaper. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** Whether the "set as" chooser is used even where the API level alone would not ask for it. */
    public static boolean useChooser() {
        return false;
    }

    /**
     * Whether another handler takes over when no app answers the chooser. None does in this app, so
     * the galleries set the wallpaper themselves.
     */
    public static boolean canHandleFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
