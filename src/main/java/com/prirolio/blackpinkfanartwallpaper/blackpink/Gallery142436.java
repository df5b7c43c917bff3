/*
 * Shows the bundled asset photos as a grid of square thumbnails and lets the user open one in a
 * detail screen, share it, or set it as wallpaper from a long-press menu. onCreate sizes the
 * thumbnails from the display and wires a PhotoAdapter whose holders report taps through
 * ItemClickListener and build the context menu. onContextItemSelected dispatches on the menu group
 * id; the wallpaper path first checks the storage write permission and keeps the position in
 * pendingItemId so onRequestPermissionsResult can resume it. setAsWallpaper copies the asset to
 * the public Pictures folder, finds or inserts its MediaStore row and offers a chooser.
 * wallpaperSetPending is shared with WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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

public class Gallery142436 extends AndromoActivity implements ItemClickListener {

    /**
     * Static and read by ThumbnailHolder, so it decides for every holder whether a share entry is
     * added to the context menu.
     */
    private static boolean shareAllowed = true;
    /**
     * Evaluated once when the class loads; it gates both the wallpaper menu entry and
     * setAsWallpaper itself.
     */
    private static boolean wallpaperAllowed = !DeviceFeatures.isWallpaperDisabled();
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    PhotoAdapter photoAdapter;
    /**
     * Request code that the rationale dialog passes to requestPermissions; onContextItemSelected
     * sets it to 2 to match the case in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position waiting on the asynchronous permission flow, read back once the user
     * answers the request.
     */
    private int pendingItemId;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the theme has not been read yet, so onCreate fetches it only once per instance.
     */
    int colorTheme = -1;
    private int savedIndex = -1;
    /**
     * Set just before a wallpaper is written so WallpaperReceiver shows a success toast for that
     * change only; cleared by the receiver or on failure.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate from the display size before the layout manager and adapter
     * are built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    private Uri exportPhotoToPictures(int itemIndex, boolean forWallpaper) {

        Uri result = null;

        String photoFile = getPhotoPath(itemIndex);
        String baseName = "";
        String extension = "";
        Uri photoUri = null;

        if (photoFile == "")
            return result;

        photoUri = Uri.parse(photoFile);

        if (photoUri == null)
            return result;

        String lastSegment = photoUri.getLastPathSegment();
        // The extension keeps its dot: for "photo.png" lastIndexOf gives 5 and substring yields
        // ".png".
        int lastIndex = lastSegment.lastIndexOf(".");
        extension = lastSegment.substring(lastIndex);

        if (forWallpaper) {
            baseName = "wallpaper";

            if (lastSegment != null && !"".equals(lastSegment)) {
                lastIndex = lastSegment.lastIndexOf(".");
                extension = lastSegment.substring(lastIndex);
            } else {
                extension = ".jpg";
            }

        } else {
            baseName = "image";

            if (lastSegment != null && !"".equals(lastSegment)) {
                lastIndex = lastSegment.lastIndexOf(".");
                baseName = lastSegment;
                extension = lastSegment.substring(lastIndex);
            } else {
                extension = ".jpg";
            }

        }

        File picturesDir = null;

        // On API 8 and later the system's public Pictures directory is used; older releases build
        // the same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BlackPink Fanart Wallpaper");
        else
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BlackPink Fanart Wallpaper");

        // mkdirs also creates any missing parent directories, so the copy below has a folder to
        // write into.
        if (!picturesDir.exists())
            picturesDir.mkdirs();

        String picturesPath = picturesDir.getAbsolutePath();
        File photoFileReference = null;
        String photoFileUri = null;

        if (picturesPath != null) {
            photoFileUri = uniqueFileUri(picturesPath, baseName, extension);
        }

        if (photoFileUri != null) {
            Uri uri = Uri.parse(photoFileUri);

            if (uri != null)
                photoFileReference = new File(uri.getPath());

            result = uri;
        }

        if (photoFileReference != null) {
            try {
                AssetManager assetManager = getResources().getAssets();
                // openFd works only for assets stored uncompressed in the package; for any other
                // asset it throws an IOException, which the catch below handles.
                AssetFileDescriptor assetDescriptor = assetManager.openFd(photoFile);
                copyAssetToFile(assetDescriptor, photoFileReference);

                // The media scan broadcast lets MediaStore and gallery apps index the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                sendBroadcast(mediaScanIntent);

            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is deleted, so the caller finds no file to register.
                photoFileReference.delete();
            }
        }

        return result;

    }


    private static String uniqueFileUri(String path, String suggestedName, String fileExtension) {
        String uniqueName = suggestedName + fileExtension;
        File file = new File(path, uniqueName);

        int i = 0;
        while (file.exists()) {
            i++;
            uniqueName = suggestedName + i + fileExtension;
            file = new File(path, uniqueName);
        }

        return "file://" + path + File.separator + uniqueName;

    }


    /**
     * Streams the asset into toFile through buffered streams with an 8 KB buffer, closing both
     * streams in finally and passing any IOException on to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File toFile) throws IOException {

        InputStream inputStream = null;
        OutputStream fileStream = null;

        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            fileStream = new BufferedOutputStream(new FileOutputStream(toFile));

            // read returns -1 at end of stream; each pass writes exactly the number of bytes just
            // read, so a short last read is not padded.
            for (int read; (read = inputStream.read(buffer)) != -1; fileStream.write(buffer, 0, read))
                continue;

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {

            try {

                // Closing the buffered output stream flushes its remaining bytes to the file.
                if (inputStream != null)
                    inputStream.close();

                if (fileStream != null)
                    fileStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }

    }


    /**
     * Maps a list position to an asset path using the photo_files array, while the adapter counts
     * and shows entries from the photo_index_files array, so the two arrays must hold entries in
     * the same order. An empty entry yields an empty path, which every caller treats as "nothing
     * to do".
     */
    private String getPhotoPath(int itemIndex) {

        String[] photos = getResources().getStringArray(R.array.Gallery142436_photo_files);

        if (photos[itemIndex] != "")
            return "Gallery142436/gallery_775600_702704_142436/" + photos[itemIndex];
        else
            return "";

    }


    /**
     * Sets the photo at itemIndex as wallpaper. On API 9 and later, or when
     * WallpaperSupport.useChooser allows it, the photo goes through a public file, MediaStore and
     * a chooser; otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int itemIndex) {

        if (!wallpaperAllowed)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {

            if (wallpaperAllowed) {

                String photoPath = getPhotoPath(itemIndex);

                if (photoPath != "") {

                    // wallpaperAllowed is already known to be true here, so the copy is always
                    // exported under the "wallpaper" base name.
                    Uri photoUri = exportPhotoToPictures(itemIndex, wallpaperAllowed);
                    File exportedFile = new File(photoUri.getPath());

                    String fileName = exportedFile.getAbsolutePath();
                    // The query looks for an existing MediaStore row whose DATA column equals the
                    // exported path, so its id can be reused instead of adding a duplicate row.
                    String[] projection = new String[]{MediaStore.Images.Media._ID};

                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[]{fileName};

                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, selectionArgs, null);

                    Uri contentUri = null;

                    if (cursor != null && cursor.moveToFirst()) {

                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The content Uri is the external images collection followed by the row
                        // id, for example .../images/media/42.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    }
                    else {

                        // A row is inserted only when the exported file exists, so a failed copy
                        // leaves contentUri null and nothing further happens.
                        if (exportedFile.exists()) {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fileName);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        }
                        else
                            contentUri = null;
                    }

                    if (cursor != null)
                        cursor.close();

                    if (contentUri != null) {

                        // ACTION_ATTACH_DATA lets the user pick any app that can "use" the image,
                        // such as a wallpaper or contact picker; the grant flags let that app open
                        // the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        String mimeType = "image/*";
                        intent.setDataAndType(contentUri, mimeType);
                        intent.putExtra("mimeType", mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {

                            startActivity(chooserIntent);

                        } catch (ActivityNotFoundException e) {

                            // When the chooser cannot be started, WallpaperSupport gets the first
                            // chance to handle it; only otherwise is the asset written directly
                            // with WallpaperManager.
                            if (WallpaperSupport.canHandleFallback())
                                WallpaperSupport.handleFallback(this);
                            else {

                                try {

                                    if (photoPath != "") {

                                        // The flag is set before setStream so the
                                        // wallpaper-changed broadcast that follows finds it set
                                        // and shows the success toast.
                                        wallpaperSetPending = true;

                                        AssetManager assetManager = getResources().getAssets();
                                        // try-with-resources closes the asset stream even when
                                        // setStream throws.
                                        try (InputStream imageStream = assetManager.open(photoPath)) {
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(imageStream);
                                        }

                                        getActivityTitleForAnalytics();

                                    }

                                } catch (IOException ex) {
                                    // The flag is cleared on failure so a later, unrelated
                                    // wallpaper change does not show a success toast.
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                } catch (NullPointerException ex) {

                                    return;

                                }

                            }

                        }

                    }

                   }

            }

        } else {

            // This branch does the same direct WallpaperManager write as the fallback above, for
            // releases where the chooser route is not used.
            String photoPath = getPhotoPath(itemIndex);

            try {

                if (photoPath != "") {

                    wallpaperSetPending = true;

                    AssetManager assetManager = getResources().getAssets();
                    try (InputStream imageStream = assetManager.open(photoPath)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(imageStream);
                    }

                    getActivityTitleForAnalytics();

                }

            } catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Opens the detail activity, found by class name, at the tapped position through the
     * index_position extra. CLEAR_TOP brings back an existing instance on the back stack instead
     * of stacking another; if the class cannot be found the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {

        try {
            Class target = Class.forName("com.prirolio.blackpinkfanartwallpaper.blackpink.Gallery142436_Content");
            Intent intent = new Intent(this, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            Navigator.launch(this, intent);

        } catch (ClassNotFoundException e) {

        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery142436_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The parent activity class names come from a string array resource and are handed to the base
     * activity.
     */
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
        // The static NavigationHelper shared by all instances decides whether the up navigation
        // target is reachable.
        return navigationHelper.isParentReachable(this, "material");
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
     * The item id holds the adapter position set in onCreateContextMenu, and the group id chooses
     * the action: 3 shares, 1 sets wallpaper, 2 does nothing. A position of
     * RecyclerView.NO_POSITION, or any other group, is passed on to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {

                case 3:
                    if (shareAllowed) {
                        Intent shareIntent = null;
                        Uri imageUri;

                        if (shareAllowed) {
                            shareIntent = new Intent(Intent.ACTION_SEND);

                            // The MIME type is fixed to image/jpeg whatever the asset's extension.
                            shareIntent.setType("image/jpeg");

                            String photoPath = this.getPhotoPath(itemId);

                            if (photoPath != "") {
                                // The asset path is appended to the FileAssetProvider authority,
                                // so the receiving app reads the image through that provider
                                // instead of a copied file.
                                imageUri = Uri.parse("content://com.prirolio.blackpinkfanartwallpaper.blackpink.provider.FileAssetProvider/" + photoPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }

                    break;

                case 2:

                    break;

                case 1:
                    if (wallpaperAllowed) {
                        // Both values are stored before the permission check because the request
                        // is answered asynchronously and the position must survive until
                        // onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user; the permission is requested
                                // again once the user confirms the dialog.

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int button) {

                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The positive button repeats the permission request
                                                // with the stored code; the negative button leaves
                                                // the wallpaper unset.
                                                ActivityCompat.requestPermissions(Gallery142436.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }

                                    }
                                };

                                String dialogMessage = getString(R.string.file_save_permission_request);

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                                dialogBuilder.setMessage(dialogMessage).setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                                // The wallpaper is not set here; it happens only if the user later
                                // grants the permission in the system dialog.
                                return true;

                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);

                            }

                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(pendingItemId);

                        }
                    }

                    return true;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper-changed receiver, reads the color theme once, then sizes square
     * thumbnails from the display and builds the layout manager and adapter, and finally loads the
     * banner ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (colorTheme == -1) {

            colorTheme = ColorThemeHelper.getColorTheme(this);

        }

        setToolbarTitle(R.string.Gallery142436_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The first size is a third of the shorter side. Portrait 1080x1920: min(360, 640) =
            // 360, giving 1080 / 360 = 3.0, so 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (int) ((double) display.getWidth() / thumbnailSize);

            // A fractional column count is rounded up. Landscape 1920x1080: min(640, 360) = 360
            // and 1920 / 360 = 5.33, so 5 is raised to 6.
            if (columnCount < ((double) display.getWidth() / thumbnailSize))
                columnCount += 1;

            // The size is recomputed so the columns fill the width: 1920 / 6 = 320 in the
            // landscape example.
            thumbnailSize = (display.getWidth() / columnCount);

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:

                    layoutManager = new LinearLayoutManager(this);

                    break;

                case 1:

                    layoutManager = new GridLayoutManager(this, columnCount);

                    break;

                default:

                    layoutManager = new LinearLayoutManager(this);

                    break;

            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is only added in grid mode, matching the GridLayoutManager chosen above.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(photoAdapter);
        }

        // The banner is loaded into the contentAdLayout view once the content view exists.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // The banner is loaded again when the base class reports a delayed ad load.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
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
     * Resumes the wallpaper flow for request code 2 once the permission is granted; other codes go
     * to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 2:

                // grantResults is empty when the request was interrupted, so the length check
                // comes before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);

                }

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
        // Inflates photo_index_main, which must contain the recycler and contentAdLayout views
        // that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner, non-static receiver that reads and clears the activity's wallpaperSetPending, so only
     * one toast follows each wallpaper set started here.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperSetPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;

            }

        }

    }

    /**
     * Static adapter that shows one square thumbnail for each entry of the photo_index_files
     * array, loading images through the shared ThumbnailCache and passing clicks to the
     * ItemClickListener given to it.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader = null;
        private int thumbnailSize;
        String[] photoFiles;
        int photoFilesResId = R.array.Gallery142436_photo_index_files;
        private ItemClickListener listener;
        Resources resources;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;

        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            // A holder without a thumbnail view is left unbound.
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null)
                return;

            // Thumbnails are read from the same asset folder that getPhotoPath uses for the full
            // photos.
            String photoPath = "Gallery142436/gallery_775600_702704_142436/" + this.photoFiles[position];

            ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, photoPath);
            // The tag records the path this view is now bound to; it is cleared below when a
            // cached drawable is applied at once.
            thumbnailHolder.thumbnail.setTag(photoPath);

            // A non-null result is the cached drawable, which is applied immediately.
            BitmapDrawable cachedImage = imageLoader.getThumbnail(photoPath, callback);

            if (cachedImage != null) {
                thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                thumbnailHolder.thumbnail.setTag(null);
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, this.thumbnailSize, this.listener);
        }

        /**
         * Holder that sizes its thumbnail as a square, forwards taps as positions, and builds the
         * long-press menu from the two static flags.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int size, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // The context menu listener is attached only when at least one of its two actions
                // is allowed.
                if (wallpaperAllowed || shareAllowed)
                    itemView.setOnCreateContextMenuListener(this);

                this.thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The thumbnail gets LinearLayout parameters of size by size, which makes it
                    // square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {

                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION while the item is being changed;
                    // that value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id that onContextItemSelected reads back;
                // group 1 is wallpaper and group 3 is share.
                int id = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed)
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);

                if (shareAllowed)
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
            }
        }
    }

}
