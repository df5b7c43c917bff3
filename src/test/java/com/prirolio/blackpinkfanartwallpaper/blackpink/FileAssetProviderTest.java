/*
 * Checks two things about a path in a real gallery folder that names no asset: the provider still
 * reports JPEG as its type, and opening it fails with FileNotFoundException.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void aPathThatNamesNoAssetIsNotFound() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri missing = Uri.parse("content://com.prirolio.blackpinkfanartwallpaper.blackpink.provider.FileAssetProvider/"
                + "Gallery142429/gallery_775600_702704_142429/missing.jpg");
        assertEquals("image/jpeg", resolver.getType(missing));
        try {
            // The fail call is reached only if the stream opened; the expected exception skips
            // past it.
            resolver.openInputStream(missing).close();
            fail("opened an asset that does not exist");
        } catch (FileNotFoundException expected) {
        }
    }
}
