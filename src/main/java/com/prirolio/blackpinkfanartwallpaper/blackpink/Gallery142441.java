/*
 * Shows a grid of photo thumbnails read from the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter builds
 * thumbnail asset paths from one string array, while the wallpaper and share actions look up
 * full-size paths by the same position in a second array. Setting a wallpaper needs storage
 * permission first: the chosen position is stored, the permission is requested if it is missing,
 * and the result callback resumes the action. The wallpaper path copies the asset into a public
 * Pictures folder, registers it with the media store and hands it to a system chooser, falling
 * back to writing the asset straight to WallpaperManager. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast while the pending flag is set.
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

public class Gallery142441 extends AndromoActivity implements ItemClickListener {
    /**
     * Decides, for the whole class, whether the wallpaper menu item is offered and whether
     * setAsWallpaper does anything at all.
     */
    private static boolean wallpaperEnabled;
    static {
        // Evaluated once when the class loads, so a device-feature change afterwards is not seen
        // until the process restarts.
        wallpaperEnabled = !DeviceFeatures.isWallpaperDisabled();
    }
    /**
     * Never reassigned, so the share entry is always added to the context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();

    /**
     * Stays -1 until onCreate fills it from ColorThemeHelper, and is only filled while it is still
     * -1.
     */
    int colorTheme = -1;

    private int unusedIndex = -1;

    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset on IOException,
     * so the receiver only reports changes started by this screen's direct path, not ones made
     * through the chooser.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Inner (non-static) class so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any ACTION_WALLPAPER_CHANGED broadcast arriving while the flag is set produces one
            // toast; clearing the flag stops repeats.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private Uri copyImageToPictures(int position, boolean wallpaper) {
        String filePath = getPhotoPath(position);
        String fileName = "";
        String fileExtension = "";
        File outputFile = null;
        if (filePath != "") {
            Uri sourceUri = Uri.parse(filePath);
            if (sourceUri != null) {
                fileName = sourceUri.getLastPathSegment();
                // Takes everything from the last dot onward, so "pic.png" gives ".png"; a name
                // without a dot makes lastIndexOf return -1 and substring throw.
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper only the extension survives, so repeated wallpaper copies become
                // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFilePath.
                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }
                File externalFolder;
                // Below API 8 the public Pictures directory accessor does not exist, so the same
                // folder is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "BlackPink Fanart Wallpaper");
                } else {
                    externalFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "BlackPink Fanart Wallpaper");
                }
                // mkdirs also creates missing parents; its boolean result is ignored, and a
                // failure only shows up later when the FileOutputStream cannot be opened.
                if (!externalFolder.exists()) {
                    externalFolder.mkdirs();
                }
                String filePathName = externalFolder.getAbsolutePath();
                if (filePathName != null) {
                    filePathName = uniqueFilePath(filePathName, fileName, fileExtension);
                }
                Uri destUri = null;
                if (filePathName != null) {
                    destUri = Uri.parse(filePathName);
                    if (destUri != null) {
                        outputFile = new File(destUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // The asset is opened by the same relative path that getPhotoPath
                        // produced, so the copy is the full-size image, not the thumbnail.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), outputFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                    }
                }
                // Returned even when the copy failed with IOException, so callers may receive a
                // Uri for a file that is absent: a partial copy is deleted above.
                return destUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String directoryPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directoryPath, fileName);
        int counter = 0;
        while(file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Streams the whole asset into the destination file through buffered streams, closing both in
     * finally and rethrowing any IOException after logging it.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcAsset, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // An 8 KB chunk; the last read may fill it only partly, which is why write uses the
            // count returned by read.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(srcAsset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Input is closed before output; the output stream's close also flushes the buffered
            // bytes still waiting to be written.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int itemSize = 0;
    private int columnCount = 0;

    /**
     * Binds one square thumbnail per entry of the thumbnail string array, loading images through a
     * shared cache and reporting taps to the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Each holder forwards taps to the listener and builds the long-press menu, carrying its
         * adapter position in the menu item id.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView, int itemSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Without either feature enabled no context menu listener is attached, so a long
                // press opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of the size computed in onCreate so every cell in the grid
                    // has the same width and height.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or rebound, and that value is passed on as it is.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the action becomes the group id (1
                // wallpaper, 3 share), which is how onContextItemSelected recovers both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private ThumbnailCache thumbnailLoader = null;
        Resources resources;
        /**
         * Thumbnail file names; the full-size names come from a different array in getPhotoPath,
         * matched by index.
         */
        int photoFilesArrayId = R.array.Gallery142441_photo_index_files;
        String[] photoFiles;

        private int itemSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            // Shared cache instance obtained once per adapter and reused for every bind.
            thumbnailLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // Read once at construction, so getItemCount stays fixed for this adapter's lifetime.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Thumbnails live under the same asset folder as the full-size photos, with only
                // the file name taken from the thumbnail array.
                final String assetPath = "Gallery142441/gallery_775600_702704_142441" + '/' + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(thumbHolder.thumbnail, assetPath);
                // The view is tagged with the requested path before loading, tying it to the image
                // that should appear in it while the load is pending.
                thumbHolder.thumbnail.setTag(assetPath);
                BitmapDrawable loadedImage = thumbnailLoader.getThumbnail(assetPath, loadCallback);
                // A non-null result is shown at once and the tag is cleared; otherwise the image
                // is left to the callback.
                if (loadedImage != null) {
                    thumbHolder.thumbnail.setImageDrawable(loadedImage);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent so RecyclerView can manage attaching it
            // itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, itemSize, clickListener);
        }
    }

    /**
     * Selects LinearLayoutManager in onCreate; layoutType is never set to it.
     */
    protected static final int PICTURE_LAYOUT_LIST = 0;
    private static final int PICTURE_LAYOUT_GRID = 1;

    /**
     * Fixed to grid, so onCreate always builds a GridLayoutManager and adds the spacing
     * decoration.
     */
    private int layoutType = PICTURE_LAYOUT_GRID;

    /**
     * Called when the menu item to set a photo as wallpaper is selected.
     * Also invoked from {@link #onRequestPermissionsResult} once the storage permission is granted.
     */
    private void setAsWallpaper(int itemIndex) {
        // The outer flag check makes the whole method do nothing on devices where wallpaper is
        // disabled.
        if(wallpaperEnabled) {
            // From API 9, or whenever WallpaperSupport requires a chooser, the image goes through
            // a system "set as" chooser; older devices write the asset directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                if (wallpaperEnabled) {
                    String filePath = getPhotoPath(itemIndex);
                    if (filePath != "") {
                        // Passes wallpaperEnabled, which is true here, so the copy is named
                        // wallpaper plus the source extension.
                        Uri wallpaperUri = copyImageToPictures(itemIndex, wallpaperEnabled);
                        File file = new File(wallpaperUri.getPath());
                        String absPath = file.getAbsolutePath();
                        ContentResolver contentResolver = getContentResolver();
                        final String[] projection = {MediaStore.Images.Media._ID};
                        // Looks for an existing media-store row whose _data column equals the
                        // copied file's absolute path, to reuse its content Uri.
                        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Images.Media.DATA + "=? ", new String[]{absPath}, null);
                        Uri uri = null;
                        // A found row gives a content Uri built from the media-store base Uri and
                        // the row id, for example .../images/media/42.
                        if (cursor != null && cursor.moveToFirst()) {
                            int fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
                        } else if (file.exists()) {
                            // When the scanner has not indexed the file yet, a row is inserted
                            // with only its path so a content Uri is still available to the
                            // chooser.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, absPath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Without a content Uri no chooser is started and the method ends
                        // silently.
                        if (uri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick which
                            // installed app sets the wallpaper.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The returned title is discarded.
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // When no app answers the chooser, WallpaperSupport gets the first
                                // chance; only if it offers no fallback is the asset written
                                // straight to WallpaperManager.
                                if (WallpaperSupport.canHandleFallback()) {
                                    WallpaperSupport.handleFallback(this);
                                } else {
                                    try {
                                        if (filePath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows triggers the success toast.
                                                wallpaperSetPending = true;
                                                try (InputStream inputStream = getResources().getAssets().open(filePath)) {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                        // the direct fallback failed as well; nothing more to do
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path for older devices: the asset stream goes straight to
                // WallpaperManager without copying to storage.
                try {
                    String filePath = getPhotoPath(itemIndex);
                    if (filePath != "") {
                        // Same ordering as the fallback: flag first, then setStream, with the flag
                        // reset on IOException.
                        wallpaperSetPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(filePath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Maps a position to an asset path by joining the fixed asset folder with the full-size file
     * name at that index; a position beyond the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int itemIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery142441_photo_files);
        String filePath = "";
        if (photoFiles[itemIndex] != "") {
            filePath = "Gallery142441/gallery_775600_702704_142441" + '/' + photoFiles[itemIndex];
        }
        return filePath;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Resource array of class names handed to the base activity's parent-navigation logic.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery142441_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Checks through the shared checker, passing the fixed key "material".
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper action can run, so every setStream started on this
        // screen can be reported.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // Only fills the theme when it is still at its default, so a value already set is kept.
        if (colorTheme == -1) {
            colorTheme = ColorThemeHelper.getColorTheme(this);
        }

        setToolbarTitle(R.string.Gallery142441_activity_title);

        // Layout setup is skipped entirely when the layout has no recycler view.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, then fits whole columns across the
            // width. Example, 1080x1920: min(360, 640) = 360, 1080 / 360 = 3 columns, and the size
            // stays 360.
            itemSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            columnCount = display.getWidth() / itemSize;
            // Rounds the column count up when the width does not divide evenly. Example,
            // 1920x1080: the start size is 360, 1920 / 360 = 5 but 5.33 is larger, so 6 columns.
            if (columnCount < ((double)display.getWidth() / itemSize)) {
                columnCount++;
            }
            // Recomputes the size so the columns fill the width exactly; in the 6-column example
            // each cell becomes 1920 / 6 = 320.
            itemSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case PICTURE_LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case PICTURE_LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            // Spacing is only added in grid mode; 4.0f is passed as the gap to the decoration.
            if (layoutType == PICTURE_LAYOUT_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Also called again from onDelayedAdLoad, so the banner can be loaded twice on the same
        // layout.
        AdBannerLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onPhotoClick(int index) {
        Class<?> detActivityClass = null;
        try {
            // The detail screen is resolved by name at runtime; if that class is absent the tap is
            // ignored without any message.
            detActivityClass = Class.forName("com.prirolio.blackpinkfanartwallpaper.blackpink.Gallery142441_Content");
            Intent intent = new Intent(this, detActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position", so both
            // screens must index the same photo list.
            intent.putExtra("index_position", index);
            Navigator.launch(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    /**
     * Remembered so the rationale dialog's OK button can request the permission with the same code
     * onRequestPermissionsResult checks.
     */
    private int pendingRequestCode;

    /**
     * Called when the user clicks an option item in a photo's context menu.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem contextItem) {
        final int MENU_ITEM_SHOW_WALLPAPER = 1;
        final int MENU_ITEM_SHARE = 3;

        // The item id carries the adapter position set in onCreateContextMenu, not a menu
        // constant.
        int position = contextItem.getItemId();
        // A position of -1 (RecyclerView.NO_POSITION) cannot be resolved to a photo, so the base
        // class handles the item.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(contextItem);
        }
        switch (contextItem.getGroupId()) {
            case MENU_ITEM_SHOW_WALLPAPER:
                if (wallpaperEnabled) {
                    // This item needs the WRITE_EXTERNAL_STORAGE permission, so check if it is granted
                    pendingRequestCode = MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER;
                    // Stored before any permission request because the result arrives later in
                    // onRequestPermissionsResult, which reads this field.
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // This is not granted so request the permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Provide an additional rationale to the user if the permission was not granted
                            // and the user would benefit from additional context for the use of the permission.
                            final String msg = getString(R.string.file_save_permission_request);
                            // Only OK requests the permission; Cancel leaves selectedPosition set
                            // but starts nothing.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Present a system dialog requesting the permission
                                            ActivityCompat.requestPermissions(Gallery142441.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Do nothing here. Just dismiss the dialog
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // Request the permission. The result will be received in onRequestPermissionResult().
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER);
                        }
                    } else {
                        // permission is already granted
                        setAsWallpaper(selectedPosition);
                    }
                }
                return true;
            // Group 2 is consumed without any action.
            case 2:
                return true;
            case MENU_ITEM_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = null;

                    // Always true here because shareEnabled was already checked one line above.
                    if(shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String filePath = getPhotoPath(position);
                        if (filePath != "") {
                            // Points a content Uri at the app's asset provider with the relative
                            // asset path appended, so receiving apps read the photo without a copy
                            // to storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.prirolio.blackpinkfanartwallpaper.blackpink.provider.FileAssetProvider/" + filePath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    // A null intent (no usable path) means nothing is started and the item is
                    // still reported as handled.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(contextItem);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    /**
     * The request code shared by both permission request calls and the result switch.
     */
    private static final int MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER = 2;

    /**
     * Last position chosen for a wallpaper; setAsWallpaper is called with it once permission is
     * available.
     */
    private int selectedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's wallpaper request code is handled here; all other codes go to the
        // base class.
        switch (requestCode) {
            default:
                // Call superclass function
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            // A denial or a cancelled request, which leaves both arrays empty, does nothing and
            // shows no message.
            case MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER:
                // if request is cancelled, both arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    setAsWallpaper(selectedPosition);
                }
                break;
        }
    }

    @Override
    protected void setContentView() {
        // Called by the base activity to inflate the grid screen's layout.
        setContentView(R.layout.photo_index_main);
    }
}
