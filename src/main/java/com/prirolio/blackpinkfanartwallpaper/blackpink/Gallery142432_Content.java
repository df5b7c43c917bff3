/*
 * Ties the shared detail screen to this gallery by passing its title, its array of photo file
 * names and its asset folder.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

/** Detail screen of {@link Gallery142432}. */
public class Gallery142432_Content extends PhotoContentActivity {
    public Gallery142432_Content() {
        super(R.string.Gallery142432_activity_title, R.array.Gallery142432_photo_files,
                "Gallery142432/gallery_775600_702704_142432");
    }
}
