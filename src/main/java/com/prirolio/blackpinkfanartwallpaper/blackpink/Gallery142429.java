/*
 * Shows a grid of photos bundled in the app's assets and lets the user open one, share it, or set
 * it as wallpaper. A tap on a grid cell comes back through onPhotoClick, which opens the detail
 * activity for that position. A long press builds a context menu whose choice is handled by
 * onContextItemSelected. For wallpaper, that method checks the storage permission (possibly
 * finishing later in onRequestPermissionsResult), then calls setAsWallpaper, which exports the
 * asset to public storage, registers it with the MediaStore and offers a chooser, or writes the
 * asset straight to WallpaperManager. The flag wallpaperSetPending links those direct writes to
 * the broadcast receiver registered in onCreate and unregistered in onDestroy.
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

/**
 * Implements ItemClickListener so that the view holders created by PhotoGridAdapter can report
 * taps back to this activity through onPhotoClick.
 */
public class Gallery142429 extends AndromoActivity implements ItemClickListener {
  /**
   * Static so that the nested static view holder can read it when it decides which context menu
   * entries to offer.
   */
  private static boolean shareEnabled = true;

  /**
   * Read once, when the class loads; it gates the wallpaper menu entry, onContextItemSelected and
   * setAsWallpaper.
   */
  private static boolean wallpaperEnabled = !DeviceFeatures.isWallpaperDisabled();

  private static NavigationHelper navigationHelper = new NavigationHelper();


  PhotoGridAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Set to 2 before a permission request; the rationale dialog's listener passes it on, and
   * onRequestPermissionsResult handles only code 2.
   */
  int permissionRequestCode;
  /**
   * Keeps the chosen grid index across the asynchronous permission request, so that
   * onRequestPermissionsResult can resume setAsWallpaper with the same photo.
   */
  private int pendingPosition;
  /**
   * -1 means the theme has not been read yet; onCreate fills it from ColorThemeHelper.
   */
  int colorTheme = -1;

  private int lastPosition = -1;

  /**
   * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast. It
   * is cleared again if the write fails, so a failed set never shows the success toast.
   */
  private boolean wallpaperSetPending = false;


  /**
   * An inner, non-static class so that it can read and clear wallpaperSetPending on this instance.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  private int columnWidth = 0;
  private int spanCount = 0;
  /**
   * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a
   * single-column list.
   */
  private int layoutType = 1;

  @Override
  public final void onPhotoClick(int position) {
    try {
      // Looks up the detail activity by name; if the class cannot be loaded, the tap is silently
      // ignored.
      Class contentClass = Class.forName("com.prirolio.blackpinkfanartwallpaper.blackpink.Gallery142429_Content");
      Intent intent = new Intent(Gallery142429.this, contentClass);
      // CLEAR_TOP reuses an existing instance of the detail activity in the task and removes the
      // activities above it, so repeated taps do not stack copies.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The detail screen reads the photo to show from the "index_position" extra; the value is
      // the adapter position.
      intent.putExtra("index_position", position);
      Navigator.launch(Gallery142429.this, intent);
    } catch (ClassNotFoundException e) {
      // Do nothing.
    }
  }

  /**
   * Export file from application assets, placing export into public storage directory so it becomes available to other
   * applications. Automatically calls through to media scanner to trigger immediate availability in the standard
   * system places (e.g. the Gallery application and file browsers).
   *
   * @param index         - asset index
   * @param isForWallpaper - true if this asset will be used as wallpaper source (affects only generated file name)
   * @return Location of exported file. May be null if export failed.
   */
  private Uri exportToStorage(final int index, boolean isForWallpaper) {

    final String assetPath = getPhotoPath(index);

    Uri assetUri = null;
    File outputFile = null;
    Uri outputUri = null;

    if (assetPath != "") {
      assetUri = Uri.parse(assetPath);

      if (assetUri != null) {

        String fileName = "";
        String fileExtension = "";

        // The last segment is the asset's file name, and the extension keeps its dot, e.g. "a.jpg"
        // gives ".jpg".
        String fetchedPath = assetUri.getLastPathSegment();
        fileExtension = fetchedPath.substring(fetchedPath.lastIndexOf("."));

        // For wallpaper exports the base name is fixed, so the target becomes "wallpaper.jpg", or
        // "wallpaper1.jpg" and so on once earlier exports exist.
        if ((isForWallpaper) && (!"".equals(fetchedPath)) && (fetchedPath != null)) {
          fileExtension = fetchedPath.substring(fetchedPath.lastIndexOf("."));
          fileName = "wallpaper";
        } else if ((!"".equals(fetchedPath)) && (fetchedPath != null)) {
          fileName = fetchedPath;
        } else {
          fileName = "image";
          fileExtension = ".jpg";
        }

        File exportDirectory = null;

        // getExternalStoragePublicDirectory exists from API 8 (Froyo); older releases build the
        // same Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          exportDirectory =
              new File(
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
                  + "BlackPink Fanart Wallpaper");
        } else {
          exportDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                     + File.separator + "BlackPink Fanart Wallpaper");
        }

        if (!exportDirectory.exists()) {
          exportDirectory.mkdirs();
        }
        String exportFilePath = exportDirectory.getAbsolutePath();

        if ((fileName != null) && (fileExtension != null) && (exportFilePath != null)) {
          exportFilePath = uniqueFilePath(exportFilePath, fileName, fileExtension);
        }

        if (exportFilePath != null) {
          outputUri = Uri.parse(exportFilePath);
          if (outputUri != null) {
            outputFile = new File(outputUri.getPath());
          }
        }
        if (outputFile != null) {
          try {
            // openFd needs an asset that can be opened as a file descriptor; if it cannot, the
            // IOException lands in the catch below.
            final AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
            copyAsset(assetFileDescriptor, outputFile);
            // Asks the media scanner to index the new file so it shows up in gallery apps. The
            // scan is asynchronous, which is why setAsWallpaper still inserts a MediaStore row
            // when its query finds none.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the caller's check that the file exists fails.
            outputFile.delete();
          }
        }
      }
    }
    return outputUri;
  }

  /**
   * Tries base+extension first, then base1, base2 and so on until a name is free, e.g.
   * "wallpaper.jpg" taken and "wallpaper1.jpg" free gives ".../wallpaper1.jpg". Nothing is created
   * here, so the name is only free at the moment of the check.
   */
  private static String uniqueFilePath(String location, String baseFileName,
                                       String extension) {

    int uniqueIndex = 0;

    String fileName = baseFileName + extension;

    File newFile = new File(location, fileName);

    boolean fileExists = newFile.exists();

    while (fileExists) {
      uniqueIndex += 1;
      fileName = baseFileName + uniqueIndex + extension;
      newFile = new File(location, fileName);
      fileExists = newFile.exists();
    }
    return "file://"  + location + File.separator + fileName;
  }

  /**
   * Streams the asset to the file in 8 KB chunks until read returns -1. Both streams are closed in
   * finally on success and on failure.
   */
  private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outputFile)
      throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;

    try {
      final byte[] buffer = new byte[8192];

      inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

      int length;

      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }

    } catch (IOException e) {
      e.printStackTrace();
      // The error is logged and then rethrown, so exportToStorage's catch can skip the media scan
      // and delete a partial copy.
      throw e;
    } finally {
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

  /**
   * The index must lie within the Gallery142429_photo_files array. Grid positions come from the
   * adapter's Gallery142429_photo_index_files array, so the two arrays are expected to match entry
   * for entry.
   */
  private String getPhotoPath(int index) {

    String assetPath = "";
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(R.array.Gallery142429_photo_files);

    if (photoFiles[index] != "") {

      assetPath = "Gallery142429/gallery_775600_702704_142429/" + photoFiles[index];

    }
    return assetPath;
  }

  /**
   * Set the specified image/photo as system wallpaper.
   *
   * @param index - zero based index of image
   */
  private void setAsWallpaper(int index) {
    if (wallpaperEnabled) {

      // From Gingerbread on, or when WallpaperSupport asks for it, the image is offered through a
      // system chooser; otherwise the else branch writes the asset directly.
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.useChooser())) {
        if (wallpaperEnabled) {
          final String assetPath = getPhotoPath(index);
          if (assetPath != "") {
            // wallpaperEnabled is always true at this point, so the export is named as a wallpaper
            // file.
            final Uri exportUri = exportToStorage(index, wallpaperEnabled);

            final File imageFile = new File(exportUri.getPath());
            final String fileAbsolutePath = imageFile.getAbsolutePath();
            // Looks for an existing MediaStore row whose DATA column equals the exported file's
            // absolute path, so that the same file is not inserted twice.
            final Cursor imageQuery = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{fileAbsolutePath}, null);
            Uri mediaStoreImageUri = null;
            if ((imageQuery != null) && (imageQuery.moveToFirst())) {
              // The content URI is the images collection plus the row id, e.g. id 42 gives
              // EXTERNAL_CONTENT_URI/42.
              final int imageId = imageQuery.getInt(imageQuery
                          .getColumnIndex(MediaStore.MediaColumns._ID));
              // Image already exists in the media store.
              mediaStoreImageUri = Uri.withAppendedPath(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  String.valueOf(imageId));
            } else if (imageFile.exists()) {
              // Image does not exist in the media store; add it there.

              final ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA,
                         fileAbsolutePath);
              mediaStoreImageUri = getContentResolver().insert(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  values);
            }
            if (imageQuery != null) {
              imageQuery.close();
            }
            if (mediaStoreImageUri != null) {
              // ATTACH_DATA with an image type lets the user pick an app that can use the image,
              // such as the system wallpaper setter; this path does not set wallpaperSetPending,
              // so no success toast follows.
              final Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              setWallpaperIntent.setDataAndType(mediaStoreImageUri, "image/*");
              setWallpaperIntent.putExtra("mimeType", "image/*");
              // Grant the receiving app read and write access to the image.
              setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              final Intent chooserIntent = Intent
                  .createChooser(setWallpaperIntent,
                                 getString(R.string.set_as_chooser_title));
              // Open the chooser in a new task.
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              // The returned title is not used.
              getActivityTitleForAnalytics();
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException e) {
                // No activity can handle the chooser; fall back to the alternative handler or the WallpaperManager.
                if (WallpaperSupport.canHandleFallback()) {
                  WallpaperSupport.handleFallback(this);
                } else {
                  try {
                    if (assetPath != "") {
                      try {
                        // Set before the write so that the wallpaper-changed broadcast that
                        // follows setStream finds the flag and shows the success toast.
                        wallpaperSetPending = true;
                        // try-with-resources closes the asset stream even if setStream throws.
                        try (final InputStream inputStream = getResources().getAssets().open(assetPath)) {
                          final WallpaperManager wm = WallpaperManager.getInstance(this);
                          wm.setStream(inputStream);
                        }

                        getActivityTitleForAnalytics();
                      } catch (IOException e1) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException e1) {
                    // Do nothing.
                  }
                }
              }
            }
          }
        }
      } else {
        // Older releases skip the export and chooser entirely and stream the asset straight into
        // WallpaperManager.
        final String assetPath = getPhotoPath(index);
        if (assetPath != "") {
          try {
            wallpaperSetPending = true;
            try (final InputStream inputStream = getResources().getAssets().open(assetPath)) {
              final WallpaperManager wm = WallpaperManager.getInstance(this);
              wm.setStream(inputStream);
            }

            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return this.getString(R.string.Gallery142429_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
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

  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    // The item id carries the adapter position, and the group id picks the action (1 wallpaper, 3
    // share), as set up in PhotoViewHolder.onCreateContextMenu.
    final int index = menuItem.getItemId();

    // NO_POSITION means the holder was no longer bound when the menu was built, so the event goes
    // to the superclass.
    if (index != RecyclerView.NO_POSITION) {
      switch (menuItem.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            // Both the code and the index are stored first, so that either permission path can
            // later resume with this photo.
            permissionRequestCode = 2;
            pendingPosition = index;
            if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // Android reports that a rationale should be shown after an earlier denial; the
              // request is then made only if the user presses OK in the dialog.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                      return;
                    }
                    ActivityCompat.requestPermissions(Gallery142429.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                  }
                };
                new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(android.R.string.ok, dialogListener)
                    .setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                return true;
              }
              // The outcome arrives later in onRequestPermissionsResult under code 2; the menu
              // event counts as handled now.
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              return true;
            }
            // Permission is already granted, so the wallpaper is set at once.
            setAsWallpaper(pendingPosition);
          }
          return true;
        case 2:
          // Group 2 is consumed with no action; the menu builder does not add it.
          return true;
        case 3:
          if (shareEnabled) {

            // Null when the photo has no asset path; the event still counts as handled.
            Intent shareIntent = createShareIntent(index);

            if (shareIntent != null) {
              startActivity(shareIntent);
              return true;
            }
          }
          return true;
        default:
          return super.onContextItemSelected(menuItem);
      }
    } else {
      return super.onContextItemSelected(menuItem);
    }
  }

  /**
   * Builds an ACTION_SEND chooser whose stream is a content URI of the FileAssetProvider authority
   * followed by the asset path. It returns null if sharing is off or the path is empty. The type
   * is always image/jpeg.
   */
  private Intent createShareIntent(int index) {
    Intent shareIntent = null;

    if (shareEnabled) {
      shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      final String assetPath = getPhotoPath(index);
      if (assetPath != "") {
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                             Uri.parse("content://com.prirolio.blackpinkfanartwallpaper.blackpink.provider.FileAssetProvider/" + assetPath));

        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
      } else {
        shareIntent = null;
      }
    }
    return shareIntent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy; the receiver stays active while the activity is
    // in the background.
    registerReceiver(wallpaperReceiver, wallpaperFilter);

    if (colorTheme == -1) {
      colorTheme = ColorThemeHelper.getColorTheme(this);
    }
    setToolbarTitle(R.string.Gallery142429_activity_title);
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

      @SuppressWarnings("deprecation")
      final Display display = windowManager.getDefaultDisplay();

      double screenWidth = display.getWidth();
      double screenHeight = display.getHeight();

      // Columns are a third of the shorter screen side; the column count is rounded up to fill the width.
      columnWidth = Math.min((int) screenWidth / 3, (int) screenHeight / 3);
      spanCount = (int) screenWidth / columnWidth;

      // The right side is a double division, so any fractional part adds a column. Example
      // 1920×1080: columnWidth = min(640, 360) = 360, 1920/360 gives 5, 5 < 5.33 so spanCount is
      // 6, then columnWidth = 1920/6 = 320.
      if (spanCount < screenWidth / columnWidth) {
        spanCount += 1;
      }
      // Recomputed so the columns exactly fill the screen width; the adapter sizes each square
      // thumbnail with it.
      columnWidth = (int) screenWidth / spanCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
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

      adapter = new PhotoGridAdapter(this, columnWidth, this);
      if (layoutType == 1) {
        // Spacing is added only to the grid layout.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);

    }
    final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    // Loads the banner into the content ad container once the view is built; onDelayedAdLoad
    // repeats the same call later.
    AdBannerLoader.loadBanner(this, adLayout);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Load the ad banner after a delay.
    final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdBannerLoader.loadBanner(this, adLayout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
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

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    switch (requestCode){
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if ((grantResults.length > 0)
            && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          // Resumes the wallpaper action for the position saved before the request; a denial or a
          // cancelled request (empty results) does nothing.
          setAsWallpaper(pendingPosition);
        }
        break;
      }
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
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Broadcast receiver for wallpaper change events; shows a toast when a wallpaper set from this activity changes.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Any wallpaper change while the flag is set produces one toast; the flag is then cleared,
      // so later changes made elsewhere stay silent.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  @SuppressWarnings("rawtypes")
  public static final class PhotoGridAdapter extends RecyclerView.Adapter {
    String[] photoFiles;
    int photoFilesArrayId = R.array.Gallery142429_photo_index_files;

    private final LayoutInflater inflater;
    private int columnWidth;
    private ItemClickListener clickListener;
    Resources resources;

    /**
     * Obtained through ThumbnailCache.getInstance, so thumbnails may be shared with other users of
     * the cache.
     */
    private ThumbnailCache imageCache = null;

    public PhotoGridAdapter(Context context, int colWidth, ItemClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageCache = ThumbnailCache.getInstance(context);

      resources = context.getResources();
      photoFiles = resources.getStringArray(photoFilesArrayId);

      columnWidth = colWidth;

      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {

      final PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;

      if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {

        final String assetPath = "Gallery142429/gallery_775600_702704_142429/" + photoFiles[index];

        final BitmapDrawable localThumbnail;
        final ImageLoadCallback imageCallback =
            new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);
        // The tag records the path being loaded for this view; it is cleared below when the cache
        // returns a thumbnail at once.
        photoViewHolder.thumbnail.setTag(assetPath);

        // A non-null result is drawn immediately; on null, the image is left to imageCallback,
        // which was given this view and path.
        localThumbnail = imageCache.getThumbnail(assetPath, imageCallback);
        if (localThumbnail != null) {
          photoViewHolder.thumbnail.setImageDrawable(localThumbnail);
          photoViewHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the item view itself.
      final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, columnWidth, clickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;

      private ItemClickListener clickListener;

      public PhotoViewHolder(final View itemView, int columnWidth, ItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;

        itemView.setOnClickListener(this);
        // The long-press menu is wired only if it would contain at least one entry.
        if ((wallpaperEnabled) || (shareEnabled)) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = itemView.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          // Every thumbnail is a square one column wide, matching the span count computed in
          // onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // May be NO_POSITION if the holder was unbound; it is passed on unchanged.
          final int position = getAdapterPosition();
          clickListener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        // The position is stored as the menu item id, and the group ids 1 and 3 match the cases in
        // onContextItemSelected.
        final int index = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, index, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
