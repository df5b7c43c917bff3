/*
 * Starts the app as the launcher would, from the package's launch intent. It checks that the main
 * screen lists the four galleries in order and that each tap opens the matching gallery, titled
 * with its list entry. It also checks that each gallery shows Up, and that Up starts MainActivity
 * and finishes the gallery.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theMainScreenOpensEachGalleryAndUpReturnsToIt() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this also checks that MainActivity is the
        // launcher entry.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("BlackPink Fanart Wallpaper", main.getTitle());

        final ListView list = main.findViewById(R.id.list);
        final String[] galleries = {"Gallery142429", "Gallery142432", "Gallery142436", "Gallery142441"};
        assertEquals(galleries.length, list.getCount());
        for (int i = 0; i < galleries.length; i++) {
            // The titles and class names come from two separate arrays, so checking entry i
            // against galleries[i] shows that the arrays line up.
            assertEquals("Gallery " + (i + 1), list.getItemAtPosition(i));
            shadowOf(list).performItemClick(i);
            final Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getPackage().getName() + "." + galleries[i], opened.getComponent().getClassName());

            final AndromoActivity gallery = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(AndromoActivity.class), opened).setup().get();
            assertEquals(list.getItemAtPosition(i), gallery.getTitle());
            assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // Up goes through AndromoActivity.onOptionsItemSelected, which starts MainActivity
            // with CLEAR_TOP and finishes the gallery.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            assertTrue(gallery.isFinishing());
        }
    }
}
