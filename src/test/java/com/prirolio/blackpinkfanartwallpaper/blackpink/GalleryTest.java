/*
 * Runs the same tests on each of the four gallery screens under Robolectric, with the gallery
 * class picked by id through reflection. Each test first calls start(), which also drains the main
 * looper. It then drives the grid of thumbnails, the long-press menu, the storage permission and
 * the wallpaper paths. It checks the intents started, the files written under the public Pictures
 * folder, and the dialogs and toasts shown. The helpers build asset paths and resource names from
 * the id, so adding a gallery needs a new row in galleries() and the matching classes and arrays.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** The jobs of the four gallery screens, each run on every gallery. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    /**
     * These are the group ids the long-press menu gives its items; choose() finds an item by its
     * group, not by its place in the menu.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The name pattern puts the gallery id into each test's name, so a failure shows which gallery
     * broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][]{{"142429"}, {"142432"}, {"142436"}, {"142441"}});
    }

    private final String id;
    /**
     * start() sets this field, and every test calls start() first, because the helpers read the
     * gallery's package name and resources.
     */
    private AndromoActivity gallery;

    public GalleryTest(String id) {
        this.id = id;
    }

    @Test
    public void showsOneCellPerPhotoAndTheThumbnailsArrive() throws Exception {
        final RecyclerView grid = start().findViewById(R.id.recycler);
        assertEquals(photoFiles().length, grid.getAdapter().getItemCount());
        // The child count must match too, which shows that every cell is laid out at once rather
        // than only counted by the adapter.
        assertEquals(photoFiles().length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = awaitThumbnail(grid.getChildAt(i));
            // The thumbnail asset comes from the _photo_index_files array at the same index, not
            // from the full photo. The null callback works here only because awaitThumbnail has
            // already seen the thumbnail arrive in the cache, so getThumbnail returns it without
            // starting a load.
            assertSame(ThumbnailCache.getInstance(gallery).getThumbnail(folder() + "/" + thumbnailFiles()[i], null),
                    thumbnail.getDrawable());
        }
    }

    @Test
    public void aTapOpensTheDetailScreenWithThatPhoto() throws Exception {
        // This taps the third cell; the started intent must name the gallery's _Content class.
        cell(start(), 2).performClick();
        final Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(getClass().getPackage().getName() + ".Gallery" + id + "_Content", opened.getComponent().getClassName());

        // The detail screen is built from the very intent that the tap started, so it reads the
        // index extra that the gallery put there.
        final AndromoActivity detail = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(AndromoActivity.class), opened).setup().get();
        assertEquals(gallery.getTitle(), detail.getTitle());
        final Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.photo)).getDrawable()).getBitmap();
        final Bitmap third = BitmapFactory.decodeStream(gallery.getAssets().open(photoPath(2)));
        final Bitmap first = BitmapFactory.decodeStream(gallery.getAssets().open(photoPath(0)));
        // Pixel (1,1) tells the photos apart: it must match the third photo and differ from the
        // first. That shows the tap's position reached the detail screen, not the default index 0.
        assertEquals(third.getPixel(1, 1), shown.getPixel(1, 1));
        assertFalse(first.getPixel(1, 1) == shown.getPixel(1, 1));
    }

    @Test
    public void theLongPressMenuOffersWallpaperAndShare() {
        // The second cell's menu must hold exactly two items, told apart by group id. Share's item
        // id of 1 matches the long-pressed position.
        final ContextMenuBuilder menu = contextMenu(start(), 1);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals(WALLPAPER, menu.getItem(0).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(SHARE, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        start();
        grantStorage();
        assertTrue(choose(WALLPAPER, 1));
        assertArrayEquals(bytes(gallery.getAssets().open(photoPath(1))), bytes(new FileInputStream(exported("wallpaper.jpg"))));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content://media/external/images/media/1", setAs.getData().toString());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantFinishesTheJob() throws Exception {
        start();
        assertTrue(choose(WALLPAPER, 1));
        final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Clearing the started intents lets the two null checks below prove that the denial and
        // the empty result started nothing.
        shadowOf(gallery).clearNextStartedActivities();

        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(exported("wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogsOkRequestsThePermissionAndCancelDoesNot() {
        start();
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        assertTrue(choose(WALLPAPER, 0));
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the main looper so anything the button posted has run before the check.
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        assertTrue(choose(WALLPAPER, 0));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectly() {
        start();
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(choose(WALLPAPER, 2));
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast shows at once; the success toast waits for ACTION_WALLPAPER_CHANGED, and two
        // such broadcasts still give exactly one toast.
        assertEquals(0, ShadowToast.shownToastCount());

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProviderAddressOfThePhoto() throws Exception {
        start();
        assertTrue(choose(SHARE, 2));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.prirolio.blackpinkfanartwallpaper.blackpink.provider.FileAssetProvider/"
                + photoPath(2), stream.toString());
        assertArrayEquals(bytes(gallery.getAssets().open(photoPath(2))),
                bytes(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void anItemWithoutAPositionGoesToTheSuperclass() {
        start();
        grantStorage();
        assertFalse(gallery.onContextItemSelected(new RoboMenuItem(-1) {
            @Override
            public int getGroupId() {
                return WALLPAPER;
            }
        }));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());
    }

    @Test
    public void aThumbnailReboundToAnotherPhotoKeepsIt() throws Exception {
        final RecyclerView grid = start().findViewById(R.id.recycler);
        // An adapter in a context of its own starts with no thumbnail cached.
        final Context fresh = new ContextWrapper(gallery) {
            @Override
            public Context getApplicationContext() {
                // Returning itself makes ThumbnailCache.getInstance see a different application
                // context and so build a new, empty instance.
                return this;
            }
        };
        final RecyclerView.Adapter adapter = grid.getAdapter().getClass()
                .getConstructor(Context.class, int.class, ItemClickListener.class).newInstance(fresh, 100, null);
        final RecyclerView.ViewHolder rebound = adapter.onCreateViewHolder(grid, 0);
        final RecyclerView.ViewHolder later = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(rebound, 1);
        final Drawable second = awaitThumbnail(rebound.itemView).getDrawable();

        adapter.onBindViewHolder(rebound, 0);
        adapter.onBindViewHolder(rebound, 1);
        // Loads arrive in order, so photo 0 has arrived once photo 2 has.
        adapter.onBindViewHolder(later, 2);
        awaitThumbnail(later.itemView);
        assertSame(second, ((ImageView) rebound.itemView.findViewById(R.id.thumbnail)).getDrawable());
    }

    @Test
    public void aPhotoThatCannotBeCopiedStartsNoChooser() throws Exception {
        start();
        grantStorage();
        final File folder = exported("wallpaper.jpg").getParentFile();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        assertTrue(choose(WALLPAPER, 0));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void aSecondWallpaperOfThePhotoGetsANewFileName() {
        start();
        grantStorage();
        choose(WALLPAPER, 0);
        choose(WALLPAPER, 0);
        assertTrue(exported("wallpaper.jpg").exists());
        assertTrue(exported("wallpaper1.jpg").exists());
        assertFalse(exported("wallpaper2.jpg").exists());
    }

    private AndromoActivity start() {
        // setup() runs the activity through creation, start and resume. Idling the main looper
        // afterwards runs the work that onCreate posts to the decor view.
        gallery = Robolectric.buildActivity(galleryClass()).setup().get();
        idle();
        return gallery;
    }

    private Class<? extends AndromoActivity> galleryClass() {
        try {
            // The gallery class is found by name from the id; a missing class fails the test with
            // an AssertionError.
            return Class.forName(getClass().getPackage().getName() + ".Gallery" + id).asSubclass(AndromoActivity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String folder() {
        // This must match the folder string the _Content class passes; for example, id 142429
        // gives Gallery142429/gallery_775600_702704_142429.
        return "Gallery" + id + "/gallery_775600_702704_" + id;
    }

    private String[] photoFiles() {
        return arrayOf("_photo_files");
    }

    private String[] thumbnailFiles() {
        return arrayOf("_photo_index_files");
    }

    private String[] arrayOf(String suffix) {
        final android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // Arrays are looked up by name, for example Gallery142432_photo_files for id 142432.
        // getIdentifier returns 0 for an unknown name, and getStringArray then throws.
        return res.getStringArray(res.getIdentifier("Gallery" + id + suffix, "array", gallery.getPackageName()));
    }

    private String photoPath(int index) {
        return folder() + "/" + photoFiles()[index];
    }

    private static View cell(AndromoActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the positions used here must be on screen.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static ContextMenuBuilder contextMenu(AndromoActivity activity, int position) {
        // The long-press menu is built the way the framework would build it, by asking the cell to
        // fill a fresh ContextMenuBuilder.
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        cell(activity, position).createContextMenu(menu);
        return menu;
    }

    /** Chooses the long-press menu item of that group on the photo at the position. */
    private boolean choose(int group, int position) {
        final ContextMenuBuilder menu = contextMenu(gallery, position);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                return gallery.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static File exported(String name) {
        // This is where the wallpaper copy is expected: a named subfolder of the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BlackPink Fanart Wallpaper/" + name);
    }

    private static ImageView awaitThumbnail(View cell) throws InterruptedException {
        final ImageView thumbnail = cell.findViewById(R.id.thumbnail);
        // The wait runs up to 500 rounds of 10 ms, about 5 s, and drains the main looper each
        // round so the loader's posted callback can run. The tag turns null once ImageLoadCallback
        // has set the drawable.
        for (int i = 0; i < 500 && thumbnail.getTag() != null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNull(thumbnail.getTag());
        assertNotNull(thumbnail.getDrawable());
        return thumbnail;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] bytes(InputStream in) throws IOException {
        // Reads to the end in 8 KiB chunks and closes the stream, so callers can pass a freshly
        // opened one.
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
