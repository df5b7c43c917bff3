package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.content.Context;

/** Tells which colour theme the app runs with. */
public final class ColorThemeHelper {
    private ColorThemeHelper() {
    }

    /** The theme resource id that the manifest gives the application. */
    public static int getColorTheme(Context context) {
        return context.getApplicationInfo().theme;
    }
}
