/*
 * One place for starting another screen from an activity; the main screen's list opens galleries
 * through it.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.app.Activity;
import android.content.Intent;

/** Opens another screen of the app. */
public final class Navigator {
    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
