/*
 * Ties the shared detail screen to this gallery by passing its title, its array of photo file
 * names and its asset folder.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

/** Detail screen of {@link Gallery142436}. */
public class Gallery142436_Content extends PhotoContentActivity {
    public Gallery142436_Content() {
        super(R.string.Gallery142436_activity_title, R.array.Gallery142436_photo_files,
                "Gallery142436/gallery_775600_702704_142436");
    }
}
