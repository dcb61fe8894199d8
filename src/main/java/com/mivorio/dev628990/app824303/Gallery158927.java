/*
 * Shows the photos listed in resource arrays as thumbnails loaded from app assets, and turns taps
 * and long-press menu choices into actions. onCreate sizes square thumbnails from the display and
 * attaches a PhotoAdapter whose view holders report taps back through onIndexChanged, which opens
 * the matching content activity. Long-press menu items carry the photo position as their item id
 * and the action as their group id, and onContextItemSelected reads both back. Setting a wallpaper
 * goes through a storage permission check, then either hands a copied, MediaStore-registered file
 * to a "set as" chooser or streams the asset straight to WallpaperManager, with wallpaperPending
 * linking that direct path to the broadcast receiver's success toast.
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

/**
 * An activity showing the gallery photos as a grid of thumbnails. Touching a
 * thumbnail opens {@link Gallery158927_Content}; a long press offers setting
 * the photo as wallpaper or sharing it.
 */
public class Gallery158927 extends MivorioActivity implements IndexListener {

    /**
     * Read by every view holder when it decides whether to attach a context menu and which items
     * to add. Wallpaper support is off whenever BuildFeatures reports it disabled, and
     * setWallpaper and setWallpaperViaChooser also return early in that case.
     */
    private static boolean wallpaperEnabled = !BuildFeatures.isWallpaperDisabled();

    /**
     * Set to true here and not reassigned anywhere in this class, so the share item is offered in
     * every context menu.
     */
    private static boolean shareEnabled = true;

    /**
     * Static and shared by all instances of this activity. Only isParentReachable uses it.
     */
    private static MivorioActivity.ParentResolver parentResolver = new MivorioActivity.ParentResolver();

    /**
     * Receives ACTION_WALLPAPER_CHANGED broadcasts from the registration in onCreate. The toast
     * appears only while wallpaperPending is set, so wallpaper changes made elsewhere stay silent.
     * Clearing the flag makes one direct set produce one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery158927.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery158927.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Maps each name in the photo index array to one square grid cell whose image is loaded from
     * the gallery asset folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            private IndexListener clickListener;

            ImageView thumbnail = null;

            /**
             * The click listener is always attached. The context menu listener is attached only
             * when wallpaper or share is enabled, so with both off a long press shows nothing. The
             * thumbnail is forced to size by size pixels through LinearLayout params, so the entry
             * layout must place it inside a LinearLayout.
             */
            public PhotoViewHolder(final View photoView, final int size,
                                   final IndexListener listener) {
                super(photoView);

                this.clickListener = listener;

                photoView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    photoView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = photoView.findViewById(R.id.thumbnail);

                if (this.thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // being rebound or removed. That value is passed on unchanged, and
                    // onIndexChanged forwards it as the index extra.
                    int selectedPosition = getAdapterPosition();

                    this.clickListener.onIndexChanged(selectedPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                                                  final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id so onContextItemSelected can tell which
                // photo was pressed. The group id carries the action: Menu.FIRST means wallpaper
                // and Menu.FIRST + 2 means share.
                int photoPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(Menu.FIRST, photoPosition, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, photoPosition, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        /**
         * Shared loader obtained through ImageLoader.getInstance. It may return a drawable at
         * once; otherwise the ImageRequest tells it which view to fill.
         */
        private ImageLoader thumbnailCache = null;

        Resources resources;

        /**
         * Read once in the constructor; its length is the item count. The activity's assetPath
         * reads a different array, Gallery158927_photo_files, at the same position. Both arrays
         * must therefore list the same photos in the same order, or a menu action would use a
         * different picture than the one shown.
         */
        String[] photoFiles;
        int photoIndexFilesResId = R.array.Gallery158927_photo_index_files;

        private int thumbnailSize;

        private IndexListener clickListener;

        public PhotoAdapter(final Context context, final int size, final IndexListener listener) {
            this.inflater = LayoutInflater.from(context);

            this.thumbnailCache = ImageLoader.getInstance(context);

            this.resources = context.getResources();

            this.photoFiles = this.resources.getStringArray(this.photoIndexFilesResId);

            this.thumbnailSize = size;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final PhotoViewHolder holder, final int position) {
            if (holder != null && holder.thumbnail != null) {
                // For an entry "rose.jpg" this gives "Gallery158927/gallery_0/rose.jpg", the same
                // prefix assetPath builds.
                final String assetPath = "Gallery158927/gallery_0/" +
                        this.photoFiles[position];

                ImageRequest _request = new ImageRequest(holder.thumbnail, assetPath);
                // The asset path is set as the view's tag before the load and cleared only when
                // the drawable came back immediately. A recycled view therefore keeps the tag of
                // the path it is still waiting for.
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable _drawable = this.thumbnailCache.loadDrawable(assetPath, _request);
                if (_drawable != null) {
                    holder.thumbnail.setImageDrawable(_drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(photoView, this.thumbnailSize, this.clickListener);
        }
    }

    /**
     * Kept in a final field so the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int lastIndex = -1;

    /**
     * Set to true just before a direct WallpaperManager call and reset if that call fails. The
     * receiver clears it after showing the toast. The chooser path does not set it.
     */
    private boolean wallpaperPending = false;

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * Both values are computed in onCreate from the display size. thumbnailSize is then passed to
     * the adapter for every cell.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;
    /**
     * Holds the pressed photo across the permission request, so onRequestPermissionsResult can set
     * the right wallpaper once access is granted.
     */
    private int selectedPosition;

    /**
     * -1 means "not yet resolved". onCreate then fills it from AppConfig.
     */
    int themeResId = -1;

    /**
     * Set to 2 before the rationale dialog. The dialog's OK button uses it as the request code,
     * which matches case 2 in onRequestPermissionsResult.
     */
    int pendingRequestCode;

    private Uri copyAssetToStorage(final int index, final boolean isWallpaper) {
        String baseFileName = "";
        String fileExtension = ".jpg";
        String _assetPath = this.assetPath(index);

        if (_assetPath != "") {
            Uri _uri = Uri.parse(_assetPath);

            if (_uri != null) {
                baseFileName = _uri.getLastPathSegment();
                // The extension keeps its dot: "rose.png" gives ".png". This is taken before the
                // name checks below.
                fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (baseFileName != null && !"".equals(baseFileName)) {
                        fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                    baseFileName = "wallpaper";
                } else if (baseFileName == null || "".equals(baseFileName)) {
                    baseFileName = "image";
                    fileExtension = ".jpg";
                }

                File outputFolder;
                // getExternalStoragePublicDirectory exists from FROYO (API 8). Older systems get
                // the same Pictures subfolder built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputFolder = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator
                                    + "Lindas Reflexiones Positivas");
                } else {
                    outputFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Lindas Reflexiones Positivas");
                }

                // mkdirs also creates any missing parent folders, so the copy target exists before
                // the file is opened.
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }

                String outputPath = outputFolder.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = Gallery158927.uniqueFilePath(outputPath,
                            baseFileName, fileExtension);
                }

                Uri _outputUri = null;
                File outputFile = null;
                if (outputPath != null) {
                    _outputUri = Uri.parse(outputPath);
                    if (_outputUri != null) {
                        outputFile = new File(_outputUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        AssetFileDescriptor afd = this.getResources().getAssets()
                                .openFd(_assetPath);
                        Gallery158927.copyDescriptorToFile(afd, outputFile);
                        // The media scanner broadcast asks the system to index the new file so
                        // gallery apps can show it.
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, _outputUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return _outputUri;
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content Uri, e.g. row id 42 gives EXTERNAL_CONTENT_URI/42. If there is no row,
     * it inserts one holding only the path, but only when the file exists; otherwise it returns
     * null. The cursor is closed on both branches before returning.
     */
    private static Uri registerMediaFile(final Context context, final File mediaFile) {
        String filePath = mediaFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID
                },
                "_data=? ",
                new String[]{
                        filePath
                }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (mediaFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    private static String uniqueFilePath(final String outputPath, final String baseFileName,
                                         final String fileExtension) {
        int counter = 0;
        String temporaryName = baseFileName + fileExtension;

        File _newFile = new File(outputPath, temporaryName);
        while (_newFile.exists()) {
            counter = counter + 1;
            temporaryName = baseFileName + counter + fileExtension;
            _newFile = new File(outputPath, temporaryName);
        }

        return "file://" + outputPath + File.separator + temporaryName;
    }

    /**
     * Streams the asset's bytes into outputFile through an 8 KB buffer. Errors are logged and
     * rethrown so copyAssetToStorage can delete the partial file and report failure. The finally
     * block closes input then output, and a failure while closing is rethrown the same way.
     */
    private static void copyDescriptorToFile(final AssetFileDescriptor afd, final File outputFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            // read returns -1 at the end of the stream. Only the bytes read this round are
            // written, because the last chunk is usually shorter than the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads Gallery158927_photo_files on every call and prefixes the gallery asset folder. An
     * empty entry yields "", which every caller treats as "no photo". A position outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String assetPath(final int position) {
        String path = "";
        Resources resources = this.getResources();
        String[] photoFiles = resources
                .getStringArray(R.array.Gallery158927_photo_files);

        if (photoFiles[position] != "") {
            path = "Gallery158927/gallery_0/" + photoFiles[position];
        }
        return path;
    }

    /**
     * On GINGERBREAD (API 9) and newer, or when DeviceHelper says the device uses the "set as"
     * chooser, the chooser route is taken. Otherwise the asset stream goes straight to
     * WallpaperManager.
     */
    private void setWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.usesSetAsChooser()) {
            this.setWallpaperViaChooser(position);
        } else {
            String _assetPath = this.assetPath(position);
            if (_assetPath != "") {
                try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast caused by
                    // this call shows the success toast.
                    this.wallpaperPending = true;
                    InputStream stream = this.getResources().getAssets().open(_assetPath);
                    WallpaperManager wall = WallpaperManager.getInstance(this);
                    wall.setStream(stream);
                    stream.close();
                    this.getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to shared storage, registers it with MediaStore and offers the content Uri
     * to apps that accept ACTION_ATTACH_DATA, granting them read and write access. If no app can
     * take the chooser, a device-specific fallback is shown when DeviceHelper has one. Failing
     * that, the wallpaper is set directly from the asset stream, as in setWallpaper.
     */
    private void setWallpaperViaChooser(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String _assetPath = this.assetPath(position);
        if (_assetPath != "") {
            // wallpaperEnabled is always true at this point because of the early return above, so
            // the copy is named "wallpaper".
            Uri _uri = this.copyAssetToStorage(position, wallpaperEnabled);

            File mediaFile = new File(_uri.getPath());

            Uri imageUri = Gallery158927.registerMediaFile(this, mediaFile);

            // registerMediaFile returns null when the copied file is missing, for example after a
            // failed copy deleted it. In that case no chooser is shown.
            if (imageUri != null) {
                Intent _intent = new Intent(Intent.ACTION_ATTACH_DATA);

                _intent.setDataAndType(imageUri, "image/*");

                _intent.putExtra("mimeType", "image/*");

                _intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                _intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(_intent, this.getString(
                        R.string.set_as_chooser_title));

                // NEW_TASK lets the chosen app start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                this.getActivityTitleForAnalytics();

                try {
                    this.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (DeviceHelper.hasWallpaperFallback()) {
                        DeviceHelper.showWallpaperFallback(this);
                        return;
                    }

                    // No app handles the chooser: set the wallpaper directly
                    try {
                        // Same direct route as the pre-GINGERBREAD branch of setWallpaper,
                        // including the flag the receiver needs for its toast.
                        if (_assetPath != "") {
                            try {
                                this.wallpaperPending = true;
                                InputStream stream = this.getResources().getAssets().open(
                                        _assetPath);
                                WallpaperManager wall = WallpaperManager.getInstance(this);
                                wall.setStream(stream);
                                stream.close();
                                this.getActivityTitleForAnalytics();
                            } catch (IOException e2) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e2) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Loads the class named after this one plus "_Content" by reflection. If that class cannot be
     * found, the tap does nothing. CLEAR_TOP reuses an existing instance in the back stack and
     * finishes the activities above it. The tapped position travels as the "index_position" extra.
     */
    @Override
    public final void onIndexChanged(final int index) {
        Class<?> cls = null;

        try {
            cls = Class.forName(Gallery158927.class.getName() + "_Content");
        } catch (ClassNotFoundException e) {
            // Class not found!
        }

        if (cls != null) {
            Intent i = new Intent(Gallery158927.this, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);

            ActivityLauncher.launch(this, i);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery158927_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared resolver, passing this activity and the "material" key.
        return Gallery158927.parentResolver.isReachable(this, "material");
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
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position stored by the view holder. An item carrying
        // NO_POSITION (-1) is passed to the superclass instead of acted on.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        // If storage permission is already granted, the wallpaper is set at once.
                        // Otherwise either a rationale dialog appears, where only OK requests
                        // permission and Cancel drops the action, or permission is requested
                        // directly. Both requests use code 2 and continue in
                        // onRequestPermissionsResult.
                        this.pendingRequestCode = 2;
                        this.selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (showRationale) {
                                String message = this.getString(
                                        R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(
                                                            Gallery158927.this,
                                                            new String[]{
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                            },
                                                            Gallery158927.this.pendingRequestCode);
                                                }
                                            }
                                        };
                                android.support.v7.app.AlertDialog.Builder builder;
                                builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, 2);
                            }
                        } else {
                            this.setWallpaper(this.selectedPosition);
                        }
                    }
                    break;
                case Menu.FIRST + 1:
                    // Menu.FIRST + 1 is claimed here and returns true without any action.
                    break;
                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        Intent result = null;

                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg"); // todo: do not hardcode the type!

                            String _assetPath = this.assetPath(position);
                            if (_assetPath != "") {
                                // The share points at a content Uri made from the provider
                                // authority plus the asset path, so the asset is shared without
                                // copying it to storage first.
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev628990.app824303.provider.FileAssetProvider/"
                                                + _assetPath));

                                result = Intent.createChooser(shareIntent, this
                                        .getString(R.string.share_using));
                            }
                        }

                        if (result != null) {
                            this.startActivity(result);
                        }
                    }
                    break;
                default:
                    // Groups not listed here are left to the superclass. Handled groups fall
                    // through to return true.
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);

        // Only resolved when no value has been assigned yet.
        if (this.themeResId == -1) {
            this.themeResId = AppConfig.getThemeResId(this);
        }

        this.setToolbarTitle(R.string.Gallery158927_activity_title);

        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter side, then rounds the column count up so whole
            // columns fill the width. Example: 1000x1920 gives min(333, 640) = 333, 1000 / 333 =
            // 3, and 3 < 3.003 makes 4 columns of 250 px. For 1080x1920 the division is exact, so
            // there are 3 columns of 360 px.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount = this.columnCount + 1;
            }
            this.thumbnailSize = display.getWidth() / this.columnCount;

            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            this.recyclerView.setHasFixedSize(true);

            // Grid or linear layout manager, depending on the layout type
            switch (this.layoutType) {
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                case 0:
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // Specify an adapter
            this.adapter = new PhotoAdapter(Gallery158927.this, this.thumbnailSize, this);

            if (this.layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                GridSpacingDecoration itemDecorator = new GridSpacingDecoration(this, 4.0f);

                this.recyclerView.addItemDecoration(itemDecorator);
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        // Loads an ad into the contentAdLayout view once the content is set up.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the ad again when the base class reports a delayed ad load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call in onCreate. Leaving it out would leak the receiver
        // past the activity's life.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[],
                                           final int[] grantResults) {
        switch (requestCode) {
            // Matches the code 2 used by both permission requests in onContextItemSelected.
            // selectedPosition still holds the photo chosen before the request.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, yay!
                    this.setWallpaper(this.selectedPosition);

                }
                return;
            }

            default:
                // Request codes other than 2 belong to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        this.setContentView(R.layout.photo_index_main);
    }
}
