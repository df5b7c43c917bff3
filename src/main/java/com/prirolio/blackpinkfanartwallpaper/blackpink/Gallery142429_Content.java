/*
 * Ties the shared detail screen to this gallery by passing its title, its array of photo file
 * names and its asset folder.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

/** Detail screen of {@link Gallery142429}. */
public class Gallery142429_Content extends PhotoContentActivity {
    public Gallery142429_Content() {
        super(R.string.Gallery142429_activity_title, R.array.Gallery142429_photo_files,
                "Gallery142429/gallery_775600_702704_142429");
    }
}
