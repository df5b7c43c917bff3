/*
 * Shows one gallery's photo assets as a grid of thumbnails. Tapping a thumbnail opens a detail
 * screen, and a long press offers a context menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display and wires a RecyclerView to PhotoAdapter, whose
 * view holders report taps to onPhotoClick and build context menus in which the group id picks the
 * action and the item id carries the adapter position. Setting a wallpaper needs the
 * external-storage write permission, and pendingPosition carries the chosen photo across the
 * permission request into onRequestPermissionsResult. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast when the wallpaper changes while
 * wallpaperPending is set.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery142432 extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once when the class loads; the nested view holders also read it to decide whether
     * the wallpaper menu entry is added at all.
     */
    private static boolean wallpaperEnabled = !DeviceFeatures.isWallpaperDisabled();
    /**
     * Never changed here, so the share entry and the share branch of onContextItemSelected are
     * always active.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();
    /**
     * Set just before a direct WallpaperManager call and cleared on failure or when the change
     * broadcast arrives, so the receiver toasts only for a change this activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Edge length in pixels of each square thumbnail; stays 0 until onCreate finds the recycler
     * view.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid with spacing decoration; any other value falls back to
     * the list.
     */
    private int layoutMode = 1;
    /**
     * Adapter position picked from the context menu, kept so the wallpaper action can resume after
     * the asynchronous permission request returns.
     */
    private int pendingPosition;
    /**
     * Set to 2 before the rationale dialog, whose OK button passes it to requestPermissions;
     * onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;
    /**
     * -1 means the colour theme has not been resolved yet; onCreate fills it in only in that case.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;


    /**
     * Runs on every wallpaper-changed broadcast, including changes made by other apps, but reacts
     * only while a change started here is pending.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Copies the selected asset image to the public storage directory, and returns its URI.
     * @param index the index of the image file to copy
     * @param copyForWallpaper true if copying this photo to use as wallpaper
     * @return the URI of the new image file
     */
    private Uri copyPhotoToStorage(int index, boolean copyForWallpaper) {

        // An empty path means the photo array has no file name at this index, and the method then
        // returns null.
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            // Stash the filename portion of the asset URI. Extract the base name and extension before modifying it.
            String assetFilename = assetUri.getLastPathSegment();
            String baseName = "image";
            // The extension keeps its leading dot: for "sunset.jpg", lastIndexOf returns 6 and
            // substring yields ".jpg".
            String ext = assetFilename.substring(assetFilename.lastIndexOf("."));

            // The only caller in this class passes wallpaperEnabled, which is true on that path,
            // so copies are normally named "wallpaper" plus the asset's extension.
            if (copyForWallpaper) {
                // Wallpaper copies use a fixed base name and keep the original extension.
                baseName = "wallpaper";
                if ((assetFilename != null) && (!"".equals(assetFilename))) {
                    ext = assetFilename.substring(assetFilename.lastIndexOf("."));
                }
            } else {
                if ((assetFilename != null) && (!"".equals(assetFilename))) {
                    ext = assetFilename.substring(assetFilename.lastIndexOf("."));
                    // Here the base is the full asset file name, extension included, and
                    // uniqueFileUri appends ext after it.
                    baseName = assetFilename;
                }
            }

            // Build a target directory name, using the appropriate default directory
            File targetDir = null;
            // FROYO is API 8, where the public Pictures directory lookup becomes available; older
            // builds compose the same location under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BlackPink Fanart Wallpaper");
            } else {
                targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BlackPink Fanart Wallpaper");
            }

            if (!targetDir.exists()) {
                // Creates any missing parent directories too; if that fails, opening the output
                // file in copyStream throws and the catch below handles it.
                targetDir.mkdirs();
            }

            // Compute a unique filename
            String assetFileUriStr = null;
            String absolutePath = targetDir.getAbsolutePath();
            if (absolutePath != null) {
                assetFileUriStr = uniqueFileUri(absolutePath, baseName, ext);
            }


            //
            // If the unique filename has not been successfully generated, the target
            // file and the returned URI stay null.
            //
            Uri assetFileUri = null;
            File targetFile = null;
            if (assetFileUriStr != null) {
                assetFileUri = Uri.parse(assetFileUriStr);
                if (assetFileUri != null) {
                    targetFile = new File(assetFileUri.getPath());
                }
            }

            if (targetFile != null) {
                try {
                    // openFd gives a descriptor over the asset's bytes; if the asset cannot be
                    // opened this way it throws an IOException, which reaches the catch with the
                    // target file already chosen.
                    copyStream(getResources().getAssets().openFd(assetPath), targetFile);

                    // Ask the media scanner to scan the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetFileUri));


                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes a partly written file so the targetFile.exists() check in
                    // setAsWallpaper does not treat it as a finished copy.
                    targetFile.delete();
                }
            }

            // The URI is returned even when the copy threw; a partial copy is deleted, so callers
            // check that the file exists before using it.
            return assetFileUri;
        }

        return null;
    }



    private static String uniqueFileUri(String directory, String filename, String extension) {
        String currentFilename = filename + extension;
        File currentFile = new File(directory, currentFilename);
        int i = 0;
        while (currentFile.exists()) {
            currentFilename = filename + ++i + extension;
            currentFile = new File(directory, currentFilename);
        }
        return "file://" + directory + File.separator + currentFilename;
    }


    /**
     * Copies in 8 KiB chunks and closes both streams in finally; every IOException is printed and
     * rethrown so the caller can delete the incomplete target.
     */
    private static void copyStream(AssetFileDescriptor assetFile, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final byte[] buffer = new byte[8192];
            int n;
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 only at end of stream, and n can be smaller than the buffer, so
            // exactly n bytes are written each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                // Closing the buffered output flushes any bytes still held in its buffer into the
                // file.
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position into R.array.Gallery142432_photo_files and prefixes the gallery's asset
     * folder. The adapter lists a different array, so that array and this one must keep the same
     * order for a thumbnail's wallpaper and share actions to use the same photo. An index outside
     * the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery142432_photo_files);
        if (photoFiles[index] != "") {
            // For the entry "a.jpg", the result is
            // "Gallery142432/gallery_775600_702704_142432/a.jpg", a path relative to the asset
            // root.
            photoPath = "Gallery142432/" + "gallery_775600_702704_142432" + "/" + photoFiles[index];
        }
        return photoPath;
    }


    /**
     * This method launches the set-as-wallpaper flow, using the image specified by the parameter as the image for the
     * wallpaper.
     * Note: before API 9 (unless WallpaperSupport asks for the chooser) the image is set directly through the
     * WallpaperManager; otherwise the user will get a chooser-dialog.
     *
     * @param assetIndex the index of the photo whose image will be used as a wallpaper.
     */
    private void setAsWallpaper(int assetIndex) {
        // Does nothing at all when wallpapers are disabled on this device.
        if (wallpaperEnabled) {
            // GINGERBREAD is API 9: only older builds whose WallpaperSupport does not ask for a
            // chooser set the wallpaper directly from the asset stream.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.useChooser()) {
                // Set the wallpaper directly from the asset stream.
                String assetPath = getPhotoPath(assetIndex);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the change broadcast that the call triggers
                        // finds the flag raised and shows the success toast.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (final InputStream assetStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                final String assetPath = getPhotoPath(assetIndex);
                if (assetPath != "") {
                    // Copy the file to the user's external filesystem
                    final Uri assetFileUri = copyPhotoToStorage(assetIndex, wallpaperEnabled);
                    // Only the URI's path is used here; the existence check below tells whether a
                    // copy actually exists on disk.
                    final File targetFile = new File(assetFileUri.getPath());

                    final String absolutePath = targetFile.getAbsolutePath();
                    final ContentResolver contentResolver = getContentResolver();
                    // Looks for an existing media store row whose DATA column equals the copy's
                    // absolute path, so a file already scanned is reused instead of inserted
                    // twice.
                    final Cursor cursor = contentResolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{absolutePath},
                            null);

                    //
                    // Look the copied image up in the media store, or insert it if the file exists.
                    //
                    Uri mediaStoreUri = null;
                    // An existing row is addressed by appending its _ID to the external images
                    // URI, giving a content URI that other apps can open.
                    if ((cursor != null) && (cursor.moveToFirst())){
                        final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    }
                    else if (targetFile.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                        mediaStoreUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Check if the copy succeeded
                    if (mediaStoreUri != null) {

                        // Launch chooser
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The media store content URI and an image MIME type are what
                        // ACTION_ATTACH_DATA handlers, such as wallpaper pickers, match against.
                        intent.setDataAndType(mediaStoreUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks read and write the
                        // content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try {
                            // If no activity can handle the chooser, startActivity throws
                            // ActivityNotFoundException and the fallback below runs instead.
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // No activity handles the chooser: use the fallback handler if there is one,
                            // otherwise set the wallpaper directly.
                            if (WallpaperSupport.canHandleFallback()) {
                                // WallpaperSupport provides the alternative flow whenever it
                                // reports that it can.
                                WallpaperSupport.handleFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Same direct path as on older builds: raise the flag,
                                            // stream the asset to WallpaperManager, and lower the
                                            // flag and toast on an IOException.
                                            wallpaperPending = true;
                                            try (final InputStream assetStream = getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(assetStream);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ee) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }





    /**
     * Resolves the detail activity by name at run time; if the class cannot be found, the tap does
     * nothing. The position travels as "index_position", and CLEAR_TOP reuses an existing detail
     * screen in the back stack instead of stacking another one.
     */
    @Override
    public void onPhotoClick(int position) {

        String photoGalleryContentClassName = "com.prirolio.blackpinkfanartwallpaper.blackpink.Gallery142432_Content";
        try {
            Class<?> photoGalleryContentClass = Class.forName(photoGalleryContentClassName);
            Intent showIntent = new Intent(this, photoGalleryContentClass);
            showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showIntent.putExtra("index_position", position);
            Navigator.launch(this, showIntent);
        } catch (ClassNotFoundException e) {
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery142432_activity_title);
    }


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false; // no custom window color
    }


    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        // Passes "material" as the second argument to the shared NavigationHelper.
        return parentChecker.isParentReachable(this, "material");
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Group 1 means wallpaper and group 3 means share, matching onCreateContextMenu, and the item
     * id is the adapter position. NO_POSITION items, from holders that had no position when the
     * menu was built, go straight to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            switch(groupId) {
                case 1:
                    //======================================================
                    // context menu / default wallpaper selection
                    //======================================================
                    if (wallpaperEnabled) {
                        // Stored before the dialog appears so its OK handler requests permission
                        // with the code that onRequestPermissionsResult acts on.
                        permissionRequestCode = 2;
                        pendingPosition = item.getItemId();
                        //
                        // Permission check
                        //
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // The rationale dialog's OK button asks for the permission again,
                                // while Cancel drops the action; the wallpaper is set later only
                                // if the permission is granted.
                                String expl = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery142432.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog permissionDialog = new AlertDialog.Builder(this)
                                        .setMessage(expl)
                                        .setPositiveButton(android.R.string.ok, clickHandler)
                                        .setNegativeButton(android.R.string.cancel, clickHandler)
                                        .create();
                                permissionDialog.show();
                                // Returns at once; setAsWallpaper runs later from
                                // onRequestPermissionsResult, using pendingPosition.
                                return true;
                            }

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            // The result arrives asynchronously in onRequestPermissionsResult with
                            // code 2.
                            return true;
                        } else {
                            // Permission is already granted, so the wallpaper is set immediately.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    return true;

                case 2:
                    // No menu item uses group 2 in this class; such a selection is consumed
                    // without any action.
                    return true;

                //======================================================
                // context menu / default share selection
                //======================================================
                case 3:
                {
                    Intent sendIntent = null;
                    if (shareEnabled) {
                        sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");

                        // The item id is the adapter position that onCreateContextMenu stored.
                        String photoPath = getPhotoPath(item.getItemId());
                        if (photoPath != "") {
                            // The stream is a content URI made of the provider authority followed
                            // by the asset path, so receivers read the image through that provider
                            // and no copy to storage is made.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.prirolio.blackpinkfanartwallpaper.blackpink.provider.FileAssetProvider/" + photoPath));
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            // An empty path drops the intent, and the case still reports the
                            // selection as handled.
                            sendIntent = null;
                        }
                    }
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                        return true;
                    }
                }
                return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperChangedReceiver, filter);

        // Resolve the theme id if it is not set yet
        if (themeId == -1)
            themeId = ColorThemeHelper.getColorTheme(this);

        setToolbarTitle(R.string.Gallery142432_activity_title);

        //
        // Adapter/RecyclerView initialization
        //
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Starts from a third of the shorter side; for a 1080x1920 display that gives min(360,
            // 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Rounds width / thumbnailSize up to a whole number of columns: 1080/360 = 3 equals
            // 3.0, so 3 columns; on a 1000-wide display, 1000/333 = 3 is less than 3.003, so 4
            // columns.
            spanCount = display.getWidth() / thumbnailSize >= (double) display.getWidth() / thumbnailSize ? display.getWidth() / thumbnailSize : 1 + display.getWidth() / thumbnailSize;
            // Recomputed so the columns fill the width exactly: 1080/3 = 360, or 1000/4 = 250 in
            // the second example.
            thumbnailSize = display.getWidth() / spanCount;
            // The adapter's item count does not change, so fixed size lets the recycler skip
            // re-measuring itself on updates.
            recyclerView.setHasFixedSize(true);

            // LayoutManager
            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Decorations
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, with 4.0F passed to GridSpacingDecoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }


        //
        // Banner ad
        //
        LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);
        // Loads the banner into the content ad layout once the views exist; onDelayedAdLoad
        // repeats the same call.
        AdBannerLoader.loadBanner(this, bannerAdLayout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);
        // Reloads the banner into the same layout when the superclass signals that a delayed ad
        // load is due.
        AdBannerLoader.loadBanner(this, bannerAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver tied to
        // this activity.
        unregisterReceiver(wallpaperChangedReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only code 2, the storage permission asked for by the wallpaper action, is handled here;
     * other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                //
                // Handle File Storage Permissions
                //
                // If request is cancelled, the result arrays are empty.
                //
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // pendingPosition still holds the position chosen before the permission request
                // was made.
                setAsWallpaper(pendingPosition);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void setContentView() {
        // The photo_index_main layout must contain R.id.recycler and R.id.contentAdLayout, which
        // onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /*
     * This is the RecyclerView adapter that provides a thumbnail view for each photo entry. Clicks on an entry
     * are passed on to the ItemClickListener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Receives taps through the view holders; in this activity it is the activity itself.
         */
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        private ThumbnailCache thumbnailLoader = null;
        /**
         * Thumbnail file names, one per grid entry; its length sets the item count.
         */
        int photoFilesResId = R.array.Gallery142432_photo_index_files;
        Resources resources;
        String[] photoFiles;

        private int thumbnailSize;


        /*
         * Instantiates a new PhotoAdapter for specified context and thumbnail size.
         *
         * @param context The context to construct the photo Adapter in.
         * @param thumbnailSize The thumbnail size in pixels
         * @param clickListener The listener that receives item clicks
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // A shared cache obtained from ThumbnailCache.getInstance, so loaded thumbnails can be
            // reused across adapters.
            thumbnailLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }


        @Override
        public final int getItemCount() {
            return photoFiles.length; // one entry per photo file
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
            if ((thumbnailViewHolder != null) && (thumbnailViewHolder.thumbnail != null)) {
                // Builds the same folder prefix as getPhotoPath, but from the index array's file
                // names.
                String fullPath = "Gallery142432/" + "gallery_775600_702704_142432" + "/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(thumbnailViewHolder.thumbnail, fullPath);
                // The tag records the path this view is waiting for, and it is cleared below when
                // a cached thumbnail is shown directly.
                thumbnailViewHolder.thumbnail.setTag(fullPath);

                // A non-null result is already available and is shown at once; on null the image
                // is left to the callback created above.
                BitmapDrawable thumb = thumbnailLoader.getThumbnail(fullPath, callback);
                if (thumb != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable(thumb);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Every holder gets the click listener, but the context menu listener is added only
             * while wallpaper or share is enabled.
             */
            public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                //
                // Set up context menu support, if wallpaper or sharing is enabled.
                //
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                //
                // Pre-size the thumbnail image.
                //
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout.LayoutParams assumes the thumbnail's parent in index_grid_entry
                    // is a LinearLayout; the square size comes from onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is being
                    // removed, and that value is passed on unchanged.
                    int index = this.getAdapterPosition();
                    clickListener.onPhotoClick(index);
                }
            }


            /**
             * Handles context menu creation event.  Creates the context menu.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo){
                // The group id chooses the action (1 wallpaper, 3 share) and the item id carries
                // this position; onContextItemSelected decodes both.
                int index = this.getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }
    }

}
