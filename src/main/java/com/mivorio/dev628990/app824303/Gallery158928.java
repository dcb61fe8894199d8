/*
 * Shows a grid of photo thumbnails packaged as app assets and lets the user open one, share it, or
 * set it as wallpaper from a long-press menu. onCreate sizes the thumbnails from the display and
 * connects a RecyclerView to PhotoAdapter. The adapter's view holders send taps back to
 * onIndexChanged and build a context menu that onContextItemSelected reads: group 1 sets the
 * wallpaper, group 3 shares, and the item id is the adapter position. Setting a wallpaper first
 * checks the storage write permission and then goes through setWallpaper. That method either
 * copies the asset into the public Pictures folder and offers it to an ACTION_ATTACH_DATA chooser,
 * or streams the asset straight into WallpaperManager.
 */
package com.mivorio.dev628990.app824303;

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

public class Gallery158928 extends MivorioActivity implements IndexListener
{
    /**
     * Read by the view holders too: when this and wallpaperEnabled are both false, no context menu
     * is attached at all. When it is false, the share item is left out.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * Evaluated once when the class loads. It gates the wallpaper menu item,
     * onContextItemSelected's wallpaper branch, setWallpaper and attachAsWallpaper.
     */
    private static boolean wallpaperEnabled = !BuildFeatures.isWallpaperDisabled();

    /**
     * Set to 2 just before a rationale dialog may be shown, so the dialog's OK button asks with
     * the code that onRequestPermissionsResult matches in its case 2.
     */
    int permissionRequestCode;
    /**
     * -1 means not resolved yet; onCreate fills it from AppConfig only in that case.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * Set true right before a direct WallpaperManager.setStream call, so that WallpaperReceiver
     * toasts only for changes started here. It is reset on an IOException or once the toast is
     * shown.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both this and spanCount are computed from the display in onCreate; thumbnailSize is then
     * handed to PhotoAdapter.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager plus spacing decoration; any other value gives a plain
     * vertical LinearLayoutManager.
     */
    private int layoutMode = 1;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so
     * onRequestPermissionsResult can still apply the right photo.
     */
    private int selectedPosition;

    private static MivorioActivity.ParentResolver parentResolver = new MivorioActivity.ParentResolver();

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate. Changes made by other apps reach it
     * too, but they toast nothing unless the pending flag is set.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies the asset to shared storage, finds or creates its MediaStore entry, and offers that
     * content uri to any app handling ACTION_ATTACH_DATA. If no chooser target exists, it either
     * shows the DeviceHelper fallback or sets the wallpaper directly from the asset.
     */
    private void attachAsWallpaper(int index)
    {
        if (wallpaperEnabled)
        {

            String photoPath = getPhotoPath(index);
            if (photoPath != "")
            {
                // wallpaperEnabled is always true inside this branch, so the copy is named
                // "wallpaper" plus the asset's extension, for example wallpaper.jpg, then
                // wallpaper1.jpg if that already exists.
                Uri saveFileURI = saveImageFile(index, wallpaperEnabled);
                // Receiving apps get a content uri rather than the file path; the read and write
                // grant flags below apply to that uri.
                Uri mediaURI = findMediaUri(Gallery158928.this, new File(saveFileURI.getPath()));
                if (mediaURI != null)
                {
                    /* we will tell Android to open this image with the system app */
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaURI, "image/*");

                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, chooserTitle);
                    // NEW_TASK lets the chosen app start in its own task rather than on top of
                    // this one.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // The fallback returns early, so the direct setStream path runs only when
                        // DeviceHelper reports no fallback.
                        if (DeviceHelper.hasWallpaperFallback())
                        {
                            DeviceHelper.showWallpaperFallback(this);
                            return;
                        }
                        // no chooser target available - set the wallpaper directly

                        try
                        {
                            if (photoPath != "")
                            {
                                try
                                {
                                    wallpaperSetPending = true;
                                    // The direct path reads the asset itself, not the copy saved
                                    // above, so it does not depend on storage permission or the
                                    // MediaStore lookup.
                                    InputStream istr = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(istr);
                                    istr.close();
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException ex2)
                                {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ex3)
                        {
                        }
                    }

                }
            }
        }
    }

    // Helper to save data asset to storage area in format that Android wants and returns a Uri pointing
    // at the saved file
    private Uri saveImageFile(int index, boolean setAsWallpaper)
    {
        String photoPath = getPhotoPath(index);
        if (photoPath != "")
        {
            Uri srcUri = Uri.parse(photoPath);
            if (srcUri != null)
            {
                String saveFileIdentifier = srcUri.getLastPathSegment();
                // The extension keeps its leading dot, so it can be appended to the base name
                // directly.
                String saveFileExtension = saveFileIdentifier
                        .substring(saveFileIdentifier.lastIndexOf("."));
                String defaultName = "image";
                if (setAsWallpaper)
                {
                    defaultName = "wallpaper";
                    if (saveFileIdentifier != null && !"".equals(saveFileIdentifier))
                    {
                        saveFileExtension = saveFileIdentifier
                                .substring(saveFileIdentifier.lastIndexOf("."));
                    }
                    else
                    {
                        saveFileExtension = ".jpg";
                    }
                    saveFileIdentifier = defaultName;
                }
                else
                { // not setting it as a wallpaper
                    if (saveFileIdentifier == null || "".equals(saveFileIdentifier))
                    {
                        saveFileIdentifier = defaultName;
                        saveFileExtension = ".jpg";
                    }
                }

                String parentDirectoryName = "Lindas Reflexiones Positivas";
                File outputDir;
                // FROYO is where getExternalStoragePublicDirectory first exists; older devices
                // build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + parentDirectoryName);
                else
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + parentDirectoryName);
                String saveFileAbsolutePath = null;

                if (!outputDir.exists())
                    outputDir.mkdirs();

                String absPath = outputDir.getAbsolutePath();
                if (absPath != null)
                    saveFileAbsolutePath = uniqueFilePath(absPath, saveFileIdentifier, saveFileExtension);

                Uri saveFileUri = null;
                File saveFile = null;
                if (saveFileAbsolutePath != null)
                {
                    saveFileUri = Uri.parse(saveFileAbsolutePath);
                    if (saveFileUri != null)
                        saveFile = new File(saveFileUri.getPath());
                }
                if (saveFile != null)
                {
                    try
                    {
                        // openFd gives an AssetFileDescriptor; copyAssetToFile closes both streams
                        // itself and rethrows copy errors, which are handled here.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), saveFile);
                        // The scan request lets MediaStore index the new file, which findMediaUri
                        // later looks up by path.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveFileUri)); // notifies the OS to
                                                                                               // rescan this location
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        saveFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return saveFileUri;
            }
        }
        return null;
    }

    /**
     * Looks for an existing MediaStore image row whose DATA column equals the absolute path. If
     * one exists, returns EXTERNAL_CONTENT_URI with its _ID appended, for example id 42 gives
     * .../images/media/42. Otherwise it inserts a new row for the path, but only if the file
     * exists on disk; a missing file yields null.
     */
    private static Uri findMediaUri(Context context, File imageFile)
    {
        String imageFileAbsolutePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]
                { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]
                { imageFileAbsolutePath }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning, including when the query
            // matched nothing.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        else
        {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFileAbsolutePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
    }

    private static String uniqueFilePath(String dirName, String fileName, String fileExt)
    {
        String candidate = fileName + fileExt;
        File f = new File(dirName, candidate);
        int total = 0;
        while (f.exists())
        {
            total++;
            candidate = fileName + total + fileExt;
            f = new File(dirName, candidate);
        }
        return "file://" + dirName + File.separator + candidate;
    }

    /**
     * Streams the asset into the file in 8 KB chunks through buffered streams, closing both in
     * finally. Any IOException is logged and rethrown so saveImageFile can delete the partial
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor photoFileDesc, File file) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // read this file into InputStream
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(photoFileDesc.createInputStream());
            // write the inputStream to a FileOutputStream
            out = new BufferedOutputStream(new FileOutputStream(file));

            int read;
            // read returns -1 only at end of stream; a zero-length read writes nothing and loops.
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Maps an adapter position to an asset path using the photo_files array. The index must be
     * within that array, and positions come from the adapter, which counts a different array
     * (photo_index_files). The two arrays must therefore list the same photos in the same order.
     */
    private String getPhotoPath(int index) {
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery158928_photo_files);
        String fileName = "";
        String result = "";
        fileName = photoFileNames[index];
        if (fileName != "") {
            result = "Gallery158928/gallery_1/" + fileName;
        }
        return result;
    }

    /**
     * Uses the chooser path on Gingerbread and above, or when DeviceHelper says the device uses
     * the set-as chooser. Otherwise it streams the asset straight into WallpaperManager with the
     * same pending-flag handling as the fallback in attachAsWallpaper.
     */
    private void setWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.usesSetAsChooser())
            {
                attachAsWallpaper(index);
            }
            else
            {
                String photoPath = getPhotoPath(index);
                if (photoPath != "")
                {
                    try
                    {
                        wallpaperSetPending = true;
                        InputStream istr = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(istr);
                        istr.close();
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex2)
                    {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery158928_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed type label reported for this index screen, unlike the title, which comes from
        // resources.
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Candidate parent activities are listed in a string-array resource rather than in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Reachability of the parent is decided by the shared static resolver with the "material"
        // key.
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
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action. NO_POSITION, which is -1, and unknown groups are passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        switch (item.getGroupId())
        {
        case 3:
            if (shareEnabled)
            {
                Intent shareIntent = null;
                if (shareEnabled)
                {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPath = this.getPhotoPath(position);
                    if (photoPath != "")
                    {
                        // The asset path is appended to the app's asset provider authority, so the
                        // share target reads the asset through that provider without any copy to
                        // storage.
                        Uri shareUri = Uri.parse("content://com.mivorio.dev628990.app824303.provider.FileAssetProvider/"
                                .concat(String.valueOf(photoPath)));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        // Wrapping in a chooser means the EXTRA_STREAM intent is only started when
                        // the path is non-empty; otherwise shareIntent stays null and nothing
                        // starts.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    else
                    {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null)
                    startActivity(shareIntent);
            }
            break;
        case 1:
            if (wallpaperEnabled)
            {
                permissionRequestCode = 2;
                selectedPosition = position;
                // With permission already granted the wallpaper is set at once; otherwise
                // setWallpaper waits for onRequestPermissionsResult, which reads selectedPosition.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                {
                    // When a rationale is due, a dialog explains it first. Only the OK button
                    // requests permission; cancel reaches the listener but matches no case, so
                    // nothing happens.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Gallery158928.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;
                                    }
                                }
                            }};
                        final String message = getString(R.string.file_save_permission_request);
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                .setPositiveButton(android.R.string.ok, permissionListener)
                                .setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                    } else {
                        // Request permission right away
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                }
                else
                {
                    setWallpaper(selectedPosition);
                }
            }
            // The user picked one of the menu options
            break;
        // Group 2 is consumed with no action; the view holders here add only groups 1 and 3.
        case 2:
            break;
        default:
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver is registered before anything else can fail and is unregistered in
        // onDestroy, keeping the pair balanced over the activity's life.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1)
            themeId = AppConfig.getThemeResId(this);

        setToolbarTitle(R.string.Gallery158928_activity_title);

        /* Thumbnail container grid */
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null)
        {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // thumbnail size is a third of the smaller screen side; span count fills the width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Comparing the integer quotient with the exact ratio rounds the span count up, so the
            // final division shrinks each thumbnail until the columns fill the full width.
            if (spanCount < (double) display.getWidth() / (double) thumbnailSize)
                spanCount++;

            thumbnailSize = display.getWidth() / spanCount; // Set dimensions for thumbnails

            recyclerView.setHasFixedSize(true); // Rows are fixed in size
            switch (layoutMode)
            {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                }

            recyclerView.setLayoutManager(layoutManager);
            // create adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The ad container is loaded here and again in onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Case 2 is the wallpaper request. An empty grantResults, as when the request is
        // interrupted, or a denial leaves the wallpaper unchanged with no message.
        switch (requestCode) {
        case 2: {
			/* Granular Request 1 : Wallpaper */
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				/* Yes, permission granted */
                setWallpaper(selectedPosition);
            }
            break;
            }
        default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main); // The main layout file
    }

    /**
     * The content activity is found by class name at run time and opened with CLEAR_TOP, receiving
     * the tapped position as "index_position". If the class cannot be found, the tap does nothing.
     */
    @Override
    public void onIndexChanged(int position)
    {
        Class<?> contentClass = null;
        try
        {
            contentClass = Class.forName("com.mivorio.dev628990.app824303.Gallery158928_Content");
            // startActivity
            Intent contentIntent = new Intent(this, contentClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, contentIntent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    /* Beginning of Adapter */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * The adapter binds one square thumbnail per entry of the photo_index_files array and
         * hands each holder the size and click listener from the activity.
         */
        private IndexListener itemClickListener;
        int photoIndexFilesResId = R.array.Gallery158928_photo_index_files;
        private ImageLoader imageLoader = null; /** Bitmap loader object */
        private final LayoutInflater inflater;
        private int thumbnailSize;
        Resources resources;
        String[] photoFileNames;

        /* Constructor */
        public PhotoAdapter(Context context, int size, IndexListener itemClickListener)
        {
            inflater = LayoutInflater.from(context);
            // A shared ImageLoader instance is obtained from the context, so its cache outlives
            // this adapter.
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The file list is read once in the constructor, so getItemCount stays fixed for the
            // adapter's life.
            photoFileNames = resources.getStringArray(photoIndexFilesResId);
            thumbnailSize = size;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFileNames.length; // number of files
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder view, int position)
        {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) view;

            if (holder != null && holder.thumbnail != null)
            {

                // ---fetches and displays image---
                String assetPath = "Gallery158928/gallery_1/" + photoFileNames[position];
                // The request ties this ImageView to the asset path for the loader.
                ImageRequest req = new ImageRequest(holder.thumbnail, assetPath);

                holder.thumbnail.setTag(assetPath); // Ensure we know which filename this thumbnail is supposed to
                                                                   // contain
                BitmapDrawable pic = imageLoader.loadDrawable(assetPath, req);
                // A cached drawable is shown at once and the tag cleared. A null result leaves the
                // tag set, and the image then depends on the loader working with the request.
                if (pic != null)
                { // Bitmap exists in cache.
                    holder.thumbnail.setImageDrawable(pic);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, thumbnailSize, itemClickListener);
        }

        /**
         * Each holder sends taps to the IndexListener and, when either feature is enabled, builds
         * the wallpaper/share context menu for its current position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private IndexListener itemClickListener;

            public ThumbnailViewHolder(View thumbView, int thumbnailSize, IndexListener itemClickListener)
            {
                super(thumbView);
                this.itemClickListener = itemClickListener;
                thumbView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                    thumbView.setOnCreateContextMenuListener(this);
                thumbnail = thumbView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail gets square LinearLayout params of the computed size, so the
                    // grid columns divide the screen width evenly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                int adapterPosition;
                if (itemClickListener != null) {
                    // The position is read at tap time rather than at bind time, so it reflects
                    // the holder's current place in the list.
                    adapterPosition = getAdapterPosition();
                    itemClickListener.onIndexChanged(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item id and the group ids 1 and 3 mark wallpaper
                // and share; onContextItemSelected depends on both encodings.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
    /* End of Adapter */
}
