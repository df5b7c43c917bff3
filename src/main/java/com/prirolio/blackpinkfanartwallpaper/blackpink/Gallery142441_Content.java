/*
 * Ties the shared detail screen to this gallery by passing its title, its array of photo file
 * names and its asset folder.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

/** Detail screen of {@link Gallery142441}. */
public class Gallery142441_Content extends PhotoContentActivity {
    public Gallery142441_Content() {
        super(R.string.Gallery142441_activity_title, R.array.Gallery142441_photo_files,
                "Gallery142441/gallery_775600_702704_142441");
    }
}
