/*
 * Shows the photos listed in a string-array resource as pages of PhotoViewerFragments in a
 * ViewPager, keeps caption visibility the same across pages, and offers wallpaper and share
 * actions from the options and context menus. Setting a wallpaper first goes through a
 * WRITE_EXTERNAL_STORAGE check, whose grant returns through onRequestPermissionsResult to
 * setWallpaper. From there the asset is either streamed to WallpaperManager or copied to public
 * storage, registered in MediaStore and handed to an ACTION_ATTACH_DATA chooser. Sharing copies
 * the asset into private storage and exposes it through a FileProviderWrapper Uri. The
 * wallpaperPending flag links a direct wallpaper set to the broadcast receiver that reports
 * success.
 */
package com.mivorio.dev628990.app824303;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev628990.app824303.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the photos in the Gallery158928_photo_files array. It lets the user
 * toggle captions, set the current photo as wallpaper, or share it. It also serves as the pager's
 * page-change listener.
 */
public class Gallery158928_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so one resolver is shared by every instance; only isParentReachable uses it.
   */
  private static MivorioActivity.ParentResolver parentResolver = new MivorioActivity.ParentResolver();
  PhotoPagerAdapter adapter;
  PhotoViewPager pager;
  int currentIndex = -1;
  /**
   * When true, onCreate opens the pager at the page given by the launching intent's
   * "index_position" extra.
   */
  private boolean useIntentIndex = true;

  /**
   * Evaluated once per instance; it gates the wallpaper menu entries as well as setWallpaper and
   * attachPhotoAsImage.
   */
  private boolean wallpaperEnabled = !BuildFeatures.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;

  /**
   * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
   * exists.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set to true just before a direct WallpaperManager.setStream so that the next
   * ACTION_WALLPAPER_CHANGED broadcast shows a success toast. It is reset on an IOException, or by
   * the receiver once it has shown the toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Overwritten in onCreate from saved state. getItem reads it when it creates a page, so newly
   * built fragments match the current toggle.
   */
  private boolean captionsShown = captionsEnabled;
  /**
   * Obtained in onCreate before the adapter exists, and passed to every fragment that getItem
   * builds.
   */
  private ImageLoader imageLoader = null;

  private Uri saveImage(final int index, final boolean setAsWallpaper) {
    final String path = getPhotoAssetPath(index);
    Uri uri = null;

    if (path != "") {
      final Uri assetUri = Uri.parse(path);

      if (assetUri != null) {
        // For the path "Gallery158928/gallery_1/sunset.png", the last segment is "sunset.png" and
        // the extension taken from its last dot is ".png".
        String fileName = assetUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        String fileUri;

        // For a wallpaper copy only the extension is kept and the base name becomes "wallpaper",
        // so successive saves become wallpaper.png, wallpaper1.png and so on.
        if (setAsWallpaper) {
          // Determine the file extension of the original asset and preserve it in this case
          if (fileName != null && !"".equals(fileName)) {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else {
            extension = ".jpg";
            fileName = "wallpaper";
          }
        }
        else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          extension = ".jpg";
        }

        final File saveDir;

        // From API 8 the public Pictures directory comes from the platform. Older releases build
        // the same Pictures/subfolder path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Lindas Reflexiones Positivas");
        }
        else {
          saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lindas Reflexiones Positivas");
        }

        if (!saveDir.exists()) {
          // mkdirs also creates any missing parent directories.
          saveDir.mkdirs();
        }

        String absDir = saveDir.getAbsolutePath();

        if (absDir != null) {
          fileUri = uniqueFileUri(absDir, fileName, extension);
        }
        else {
          fileUri = null;
        }

        File outputFile;

        if (fileUri != null) {
          uri = Uri.parse(fileUri);

          if (uri != null) {
            outputFile = new File(uri.getPath());
          }
          else {
            outputFile = null;
          }
        }
        else {
          outputFile = null;
          uri = null;
        }

        if (outputFile != null) {
          try {
            // AssetManager.openFd only works for assets stored uncompressed in the package.
            // Otherwise it throws an IOException, which lands in the catch below.
            copyAssetToFile(getResources().getAssets().openFd(path), outputFile);
            // The scan broadcast lets MediaStore index the new file. The lookup in
            // findOrInsertMediaUri may still run before the scan finishes, which is why that
            // method can insert the row itself.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          }
          catch (IOException ex) {
            ex.printStackTrace();
            outputFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }

    return uri;
  }

  /**
   * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
   * its content Uri. For example, row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. When
   * no row exists but the file does, it inserts a row holding only the path and returns the Uri
   * from the insert. It returns null when the file is absent. The cursor is closed on both
   * branches.
   */
  private static Uri findOrInsertMediaUri(Context context, File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
        new String[]{ filePath }, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    if (cursor != null) {
      cursor.close();
    }

    if (imageFile.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);

      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    else {
      return null;
    }
  }

  private static String uniqueFileUri(String baseDir, String name, String ext) {
    String fileName = name + ext;
    File f = new File(baseDir, fileName);

    int num = 0;

    while (f.exists()) {
      // If the filename exist, we add an incremental number until it is not taken anymore
      num++;
      fileName = name + num + ext;
      f = new File(baseDir, fileName);
    }

    return "file://" + baseDir + File.separator + fileName;
  }

  /**
   * Must equal the case value handled in onRequestPermissionsResult (2); the anonymous dialog
   * listener reads it when OK is pressed.
   */
  private int permissionRequestCode;

  /**
   * When storage permission is already granted, sets the current page as wallpaper immediately.
   * Otherwise it requests the permission, first showing an explanation dialog when the system asks
   * for one. A grant then continues in onRequestPermissionsResult, which is why the current page
   * is read again there rather than passed along.
   */
  private void checkPermissionAndSetWallpaper() {
    permissionRequestCode = 2;

    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = getString(R.string.file_save_permission_request);

        DialogInterface.OnClickListener dlgListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery158928_Content.this,
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  permissionRequestCode);
            }
            // If cancelled, do nothing
          }
        };

        showPermissionRationale(message, dlgListener);
      }
      else {
        // The literal 2 is the same request code as permissionRequestCode.
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            2);
      }
    }
    else {
      setWallpaper(pager.getCurrentItem());
    }
  }

  /**
   * Indices outside the adapter's range are ignored; onPageScrolled relies on this for position +
   * 1 on the last page. instantiateItem returns the fragment the adapter already holds for that
   * position, or creates one, and records it in the adapter's weak-reference map.
   */
  private void updateFragmentCaption(int index, boolean captionsShown, boolean animate) {
    if (index >= 0 && index < adapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);

      if (fragment != null) {
        fragment.showCaptions(captionsShown, animate);
      }
    }
  }

  /**
   * Copies the asset in 8 KB chunks until read returns -1. Streams are closed in finally, and any
   * IOException is printed and rethrown so that saveImage can delete the partial file and report
   * the failure.
   */
  private static void copyAssetToFile(AssetFileDescriptor fd, File targetFile) throws IOException {
    BufferedInputStream inputStream = null;
    BufferedOutputStream outputStream = null;

    try {
      byte[] buf = new byte[8192];
      int len;

      inputStream = new BufferedInputStream(fd.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

      while ((len = inputStream.read(buf)) != -1) {
        outputStream.write(buf, 0, len);
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }

        if (outputStream != null) {
          outputStream.close();
        }
      }
      catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  /**
   * One listener serves both buttons and tells them apart by the button constant it receives; only
   * OK goes on to request the permission.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener dlgListener) {
    new android.support.v7.app.AlertDialog.Builder(this)
        .setMessage(message).setPositiveButton(android.R.string.ok, dlgListener)
        .setNegativeButton(android.R.string.cancel, dlgListener).create().show();
  }

  /**
   * Returns null when sharing is off, the index has no asset, or copying fails; in the last case
   * the partial file is deleted.
   */
  private Intent createShareIntent(int index) {
    if (shareEnabled) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*");

      String assetPath = getPhotoAssetPath(index);
      if (assetPath != "") {
        // The copy is named by the current time in milliseconds plus the asset's extension, for
        // example "<millis>.png" in the app's private files directory.
        String savedFileName = System.currentTimeMillis() + assetPath.substring(assetPath.lastIndexOf("."));
        File file = new File(this.getFilesDir(), savedFileName);

        try (InputStream inputStream = this.getAssets().open(assetPath);
            FileOutputStream fileOutputStream = new FileOutputStream(file)) {
          byte[] buffer = new byte[1024];
          int size = 0;

          while ((size = inputStream.read(buffer, 0, buffer.length)) > 0) {
            fileOutputStream.write(buffer, 0, size);
          }

          // The private file is exposed through a content Uri under the authority "<package
          // name>.provider". The read-grant flag lets the receiving app open it.
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
              getPackageName() + ".provider", file);

          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

          return shareIntent;
        }
        catch (Exception ignored) {
          file.delete();
        }
      }
    }

    return null;
  }

  /**
   * A null share intent is passed on as null, so callers skip startActivity.
   */
  private Intent createShareChooser(int index) {
    if (shareEnabled) {
      Intent shareIntent = createShareIntent(index);

      if (shareIntent != null) {
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }

    return null;
  }

  /**
   * Index 0 with the entry "a.jpg" gives "Gallery158928/gallery_1/a.jpg". An out-of-range index or
   * an empty entry gives an empty path, which every caller checks before using it.
   */
  private String getPhotoAssetPath(int index) {
    String[] files = getResources().getStringArray(R.array.Gallery158928_photo_files);
    String assetPath;

    if (index >= 0 && index < files.length && files[index] != "") {
      assetPath = "Gallery158928/gallery_1/" + files[index];
    }
    else {
      assetPath = "";
    }

    return assetPath;
  }

  private void setWallpaper(int index) {
    if (wallpaperEnabled) {
      // Before API 9, unless DeviceHelper requires the chooser, the asset is streamed straight
      // into WallpaperManager. Every other case goes through the "set as" chooser in
      // attachPhotoAsImage.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.usesSetAsChooser()) {
        String assetPath = getPhotoAssetPath(index);

        if (assetPath != "") {
          try {
            wallpaperPending = true;

            InputStream is = getResources().getAssets().open(assetPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

            wallpaperManager.setStream(is);
            is.close();
            getActivityTitleForAnalytics();
          }
          catch (IOException ex) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else {
        attachPhotoAsImage(index);
      }
    }
  }

  /**
   * Saves a copy named wallpaper*, resolves it to a MediaStore content Uri and offers it through
   * an ACTION_ATTACH_DATA chooser with read and write grants. When no app handles the chooser, it
   * uses DeviceHelper's fallback if there is one, and otherwise sets the wallpaper directly as
   * setWallpaper does.
   */
  private void attachPhotoAsImage(int index) {
    if (wallpaperEnabled) {
      String assetPath = getPhotoAssetPath(index);

      if (assetPath != "") {
        Uri outputUri = saveImage(index, wallpaperEnabled);
        Uri imageUri = findOrInsertMediaUri(this, new File(outputUri.getPath()));

        if (imageUri != null) {
          Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          setAsIntent.setDataAndType(imageUri, "image/*");
          setAsIntent.putExtra("mimeType", "image/*");
          setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
          // NEW_TASK starts the chooser in its own task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          this.getActivityTitleForAnalytics();

          try {
            startActivity(chooser);
          }
          catch (ActivityNotFoundException ex) {
            // No activity handles the "set as" chooser; fall back to setting the wallpaper directly
            if (DeviceHelper.hasWallpaperFallback()) {
              DeviceHelper.showWallpaperFallback(this);
            }
            else {
              try {
                if (assetPath != "") {
                  try {
                    // Set before setStream so that the resulting ACTION_WALLPAPER_CHANGED
                    // broadcast is recognised as this activity's own change.
                    wallpaperPending = true;

                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                    wallpaperManager.setStream(is);
                    is.close();
                    getActivityTitleForAnalytics();
                  }
                  catch (IOException ex2) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              }
              catch (NullPointerException ex3) {
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Update the caption state of the current and the next fragment
    updateFragmentCaption(position, captionsShown, false);
    // While the user swipes, the page at position and the one after it can both be on screen, so
    // both get the current caption state without animation.
    updateFragmentCaption(position + 1, captionsShown, false);
  }

  @Override
  public void onPageSelected(int position) {
    pager.d = null;

    // Synchronises the newly selected page, which may have been built before the last caption
    // toggle.
    updateFragmentCaption(position, captionsShown, false);
  }

  /**
   * Listens for ACTION_WALLPAPER_CHANGED. It shows the success toast only while wallpaperPending
   * is set and then clears the flag, so wallpaper changes made by other apps produce no toast.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,
            Toast.LENGTH_LONG).show();

        wallpaperPending = false;
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery158928_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected int getDetailOverridesResId() {
    // Other style ids pass through unchanged.
    int resId = super.getDetailOverridesResId();

    // Unpinned styles are replaced by their pinned counterparts
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    }

    return resId;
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
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    // Delegates to the shared static resolver with the fixed key "material".
    return parentResolver.isReachable(this, "material");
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
   * Dispatches on the group id given in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
   * 2 is consumed without any action, and any other group goes to super.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int currentIndex = pager.getCurrentItem();

    if (currentIndex != -1) {
      switch (item.getGroupId()) {
        case 1: // Set as wallpaper
          if (wallpaperEnabled) {
            checkPermissionAndSetWallpaper();
          }

          return true;

        case 2:
          return true;

        case 3: // Share
          if (shareEnabled) {
            Intent shareIntent = createShareChooser(currentIndex);

            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }

          return true;

        default:
          break;
      }
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery158928_activity_title);

    if (savedInstanceState != null) {
      // Restored before the adapter is created, so the first pages are built with the saved
      // caption state; the default is true.
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    else {
      captionsShown = captionsEnabled;
    }

    imageLoader = ImageLoader.getInstance(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper action can run, so the changed broadcast for this activity's
    // own set is not missed.
    registerReceiver(wallpaperReceiver, filter);

    this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());

    pager = findViewById(R.id.pager);
    // The 16 dp gap between pages is converted to pixels; at a density of 2.0 that is 32 px.
    pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(adapter);
    pager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      Bundle extras = getIntent().getExtras();
      int index = -1;

      if (extras != null) {
        index = extras.getInt("index_position", -1);
      }

      if (index != -1) {
        // An index of -1 means the extra is absent. Passing false jumps straight to the page
        // without a scroll animation.
        pager.setCurrentItem(index, false);
      }
    }

    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    // onDelayedAdLoad repeats this same load into the same layout.
    AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
      ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      // Item ids are all 0, so onContextItemSelected tells the entries apart only by group id.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      // Inflated entries for features that are turned off are removed. The share entry is added in
      // code and pinned to the action bar.
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled) {
      MenuItem shareItem = menu.add(0, R.id.share, Menu.NONE, R.string.options_menu_share);

      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        // The current page changes with animation and every other live tracked fragment changes
        // without it. Pages that do not exist yet pick up the new value from captionsShown when
        // getItem creates them. Entries whose weak reference has been cleared are skipped.
        captionsShown = !captionsShown;

        int index = pager.getCurrentItem();

        // The fragment for the currently-selected index is updated with animation
        updateFragmentCaption(index, captionsShown, true);

        // Propagate state to all tracked fragments other than the currently visible one
        for (int i = 0; i < adapter.getCount(); i++) {
          Fragment tracked = null;
          WeakReference<Fragment> reference = adapter.fragments.get(i);

          if (reference != null) {
            tracked = reference.get();
          }

          PhotoViewerFragment fragment = (PhotoViewerFragment) tracked;

          if (i != index && fragment != null) {
            fragment.showCaptions(captionsShown, false);
          }
        }

        return true;

      case R.id.set_as_wallpaper:
        checkPermissionAndSetWallpaper();

        return true;

      case R.id.share:
        Intent shareIntent = createShareChooser(pager.getCurrentItem());

        if (shareIntent != null) {
          startActivity(shareIntent);
        }

        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // An empty result array, as from a cancelled request, leaves the wallpaper unset.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          setWallpaper(pager.getCurrentItem());
        }
        break;
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Uses the same key and default as onCreate.
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (outState != null) {
      // Read back in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsShown);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void setContentView() {
    // The layout must contain the ids R.id.pager and R.id.contentAdLayout, which onCreate looks
    // up.
    setContentView(R.layout.photo_main);
  }

  /**
   * Builds one PhotoViewerFragment per entry in the files array and keeps weak references by
   * position, so a caption toggle can reach live fragments without keeping destroyed ones in
   * memory. The titles and captions arrays are indexed by the same position, so they must be at
   * least as long as the files array.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      // The map entry stays after destruction; only its referent is cleared, so lookups return a
      // reference whose get() gives null.
      WeakReference<Fragment> fragmentRef = fragments.get(position);

      if (fragmentRef != null) {
        fragmentRef.clear();
      }
    }

    @Override
    public int getCount() {
      return getResources().getStringArray(R.array.Gallery158928_photo_files).length;
    }

    @Override
    public Fragment getItem(int position) {
      Resources resources = getResources();

      if (resources != null) {
        String[] photoFiles = resources.getStringArray(R.array.Gallery158928_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Gallery158928_photo_titles);
        String[] photoCaptions = resources.getStringArray(R.array.Gallery158928_photo_captions);

        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
          // Passes the current captionsShown so a newly created page matches the toggle state.
          return PhotoViewerFragment.newInstance("Gallery158928/gallery_1/" + photoFiles[position],
              photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
        }
      }

      return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Object instance = super.instantiateItem(container, position);

      if (instance != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) instance;

        WeakReference<Fragment> fragmentRef = fragments.get(position);

        if (fragmentRef != null) {
          // Any stale reference for this position is cleared before being replaced by the current
          // instance.
          fragmentRef.clear();
        }

        fragments.put(position, new WeakReference<>(fragment));
      }

      return instance;
    }
  }
}
