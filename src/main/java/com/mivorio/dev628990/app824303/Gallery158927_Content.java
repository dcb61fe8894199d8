/*
 * Shows a gallery of bundled asset photos as swipeable pages, each built as a viewer fragment from
 * the same index in the photo file, title and caption resource arrays. A single activity-level
 * caption flag is pushed to the fragments on swipe, page selection and menu toggle, and it
 * survives recreation under the "CaptionState" key. Sharing copies the asset into private storage
 * and sends it through a file provider URI inside a chooser. Setting a wallpaper first passes a
 * storage permission check (request code 2). It then either streams the asset to WallpaperManager,
 * or exports it to the public Pictures folder, registers it with MediaStore and offers an
 * attach-data chooser. A receiver registered in onCreate and removed in onDestroy toasts success
 * only while wallpaperPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Gallery158927_Content
	extends MivorioActivity
	implements ViewPager.OnPageChangeListener
{
	int lastIndex = -1;

	private static MivorioActivity.ParentResolver parentResolver = new MivorioActivity.ParentResolver();

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean readIndexFromIntent = true;
	/**
	 * Read once at construction; it decides whether wallpaper menu items are added and whether the
	 * wallpaper methods do anything.
	 */
	private boolean wallpaperEnabled = !BuildFeatures.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Final so that the same instance registered in onCreate is the one unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a WallpaperManager.setStream call and reset when that call fails, so the
	 * receiver toasts only for wallpaper changes this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Holds the current caption visibility for all pages; onCreate overwrites this initial value
	 * from saved state or captionsEnabled.
	 */
	private boolean captionsShown = captionsEnabled;
	/**
	 * Assigned in onCreate before the adapter is created, because getItem hands it to every new
	 * fragment.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Reacts to the system wallpaper-changed broadcast, but only shows the success toast when this
	 * activity flagged the change as pending; it then clears the flag so later changes stay
	 * silent.
	 */
	final class WallpaperChangeReceiver
		extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{

		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending == true) {
				Toast.makeText(
					context,
					R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG
				).show();

				wallpaperPending = false;
			}
		}
	}

	/**
	 * FragmentStatePagerAdapter does not expose its live fragments, so this adapter records a weak
	 * reference per position; that lets the caption toggle reach pages that already exist without
	 * creating new ones.
	 */
	public final class PhotoPagerAdapter
		extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by page position; weak values let destroyed fragments be collected, and a cleared
		 * reference yields null from get().
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			// Clearing the reference after the superclass removes the page makes the caption loop
			// in onOptionsItemSelected skip it; the map entry itself stays.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}

		@Override
		public final int getCount()
		{
			Resources resources = getResources();
			// The page count is the file-name array length, so the title and caption arrays must
			// be at least that long for getItem to index them.
			return resources.getStringArray(R.array.Gallery158927_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Fragment result = null;
			Resources resources = getResources();

			if (resources != null) {
				String[] fileNames = resources.getStringArray(R.array.Gallery158927_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery158927_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery158927_photo_captions);

				// If any array is missing, no fragment is built and null is returned.
				if ((fileNames != null) && (titles != null) && (captions != null)) {
					// The asset path has the same layout that getAssetPath builds, and the caption
					// state at creation comes from captionsShown, so new pages match the current
					// toggle.
					result = PhotoViewerFragment.newInstance(
						"Gallery158927" + File.separator + "gallery_0" + File.separator + fileNames[position],
						titles[position],
						captions[position],
						captionsShown,
						imageLoader
					);
				}
			}

			return result;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass returns the fragment already attached at this position or creates one
			// through getItem; each call refreshes the weak reference for the position.
			Object object = super.instantiateItem(container, position);

			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragmentRef = new WeakReference<>(fragment);
				fragmentRefs.put(position, fragmentRef);
			}

			return object;
		}
	}

	protected boolean isDetailActivity() { return true; }
	protected boolean isParentReachable() { return parentResolver.isReachable(this, "material"); }
	protected boolean getHandleCustomWindowColor() { return false; }
	protected boolean isToolbarEnabled() { return true; }

	/**
	 * Swaps the two unpinned detail styles for their pinned counterparts, e.g. UnpinnedNoImage
	 * becomes PinnedNoImage; any other style comes back unchanged.
	 */
	protected int getDetailOverridesResId()
	{
		int result = super.getDetailOverridesResId();

		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}

		return result;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;
		int position = pager.getCurrentItem();

		if (position != -1) {
			// Dispatches on the group ID set in onCreateContextMenu: 1 is wallpaper and 3 is
			// share. Group 2 is consumed without action, and onCreateContextMenu adds no item with
			// that group.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled == true) {
						// The wallpaper is set only after storage permission is confirmed, either
						// right away or later in onRequestPermissionsResult.
						checkStoragePermission();
					}
					result = true;
					break;
				case 2:
					result = true;
					break;
				case 3:
					if ((shareEnabled == true) && (position != -1)) {
						Intent shareChooser = createShareChooser(position);

						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					result = true;
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		setToolbarTitle(R.string.Gallery158927_activity_title);

		// A saved state falls back to true when the key is absent; a fresh start uses
		// captionsEnabled.
		captionsShown = (savedState != null ? savedState.getBoolean("CaptionState", true) : captionsEnabled);
		imageLoader = ImageLoader.getInstance(this);

		// This registration is paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, filter);

		// Must come after imageLoader is assigned, since the adapter's getItem passes that field
		// to each fragment.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the screen density, e.g. 32 px at a density of 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			16f,
			getResources().getDisplayMetrics()
		);

		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (readIndexFromIntent == true) {
			Bundle extras = getIntent().getExtras();
			// -1 stands for "no index given", either because there are no extras or because the
			// key is missing; in that case the pager stays on its first page.
			int position = -1;

			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}

			if (position != -1) {
				// Passing false jumps straight to the page without a scroll animation.
				pager.setCurrentItem(position, false);
			}
		}

		// The banner is loaded here and again in onDelayedAdLoad into the same container.
		LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, bannerLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		// Each action is told apart by its group ID, while every item ID is 0;
		// onContextItemSelected switches on the group.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled == true) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled == true) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Open the options menu XML file and put items defined there
		// in the menu.
		MenuInflater inflater = getMenuInflater();

		// The inflated menu is trimmed next to match the feature flags, and share is added in code
		// with R.id.share so onOptionsItemSelected handles it.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (captionsEnabled == false) {
				menu.removeItem(R.id.captions);
			}

			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled == true) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

			if (shareItem != null) {
				// The share item is kept visible in the action bar rather than the overflow menu.
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		// Repeats the onCreate banner load into the same layout.
		AdLoader.loadAd(this, bannerLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Without this, the receiver registered in onCreate would stay registered after the
		// activity is gone.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;

		switch (item.getItemId()) {
			case R.id.share:
				// Shares the page that is visible when the item is chosen.
				Intent shareChooser = createShareChooser(pager.getCurrentItem());

				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				result = true;
				break;
			case R.id.set_as_wallpaper:
				checkStoragePermission();
				result = true;
				break;
			case R.id.captions:
				// The current page gets hideOnTimeout true, and the other existing pages are
				// updated with false.
				captionsShown = !captionsShown;

				int currentPage = pager.getCurrentItem();
				// setFragmentCaptions goes through instantiateItem, which may create a fragment;
				// that is acceptable only for the visible page, which is why the loop below reads
				// weak references instead.
				setFragmentCaptions(currentPage, captionsShown, true);

				// Only update fragments that already exist; do not create new ones.
				for (int page = 0; page < pagerAdapter.getCount(); ++page) {
					Fragment pageFragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(page);

					if (fragmentRef != null) {
						pageFragment = fragmentRef.get();
					}

					// A missing or cleared reference gives null here, and the check below skips
					// it.
					PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;

					if ((page != currentPage) && (fragment != null)) {
						fragment.showCaptions(captionsShown, false);
					}
				}

				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While swiping, both pages that can be on screen are updated. Example: on the last of 5
		// pages, position 4 is updated and position 5 is rejected by the bounds check in
		// setFragmentCaptions.
		setFragmentCaptions(position, captionsShown, false);
		setFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position)
	{
		pager.d = null;
		// Re-applies the caption state to the newly selected page without the hide timeout.
		setFragmentCaptions(position, captionsShown, false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) {
			// Matches the request code used in checkStoragePermission. The wallpaper comes from
			// the page current when the result arrives, and an empty result array, as on a
			// cancelled request, does nothing.
			case 2:
				if ((grantResults.length > 0)
				&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState)
	{
		if (savedState != null) {
			// Restored before the superclass call with the same default as onCreate; a null bundle
			// leaves the flag as it is.
			captionsShown = savedState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Written under the key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionsShown);
		}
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
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery158927_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	/**
	 * Returns null when sharing is off, the index has no asset, or the copy fails. The copy is
	 * named from the current millisecond count plus the asset's extension, e.g. "12345.jpg",
	 * inside getFilesDir().
	 */
	private Intent buildShareIntent(int item)
	{
		Intent result = null;

		if (shareEnabled == true) {
			result = new Intent(Intent.ACTION_SEND);
			result.setType("image/*");

			String photoAssetPath = getAssetPath(item);

			if (photoAssetPath != "") {
				String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File copy = new File(getFilesDir(), fileName);

				try (InputStream istream = getAssets().open(photoAssetPath);
					FileOutputStream ostream = new FileOutputStream(copy)) {
					byte[] buffer = new byte[1024];
					int length;

					// Copies in 1024-byte chunks until read returns no more bytes.
					while ((length = istream.read(buffer, 0, 1024)) > 0) {
						ostream.write(buffer, 0, length);
					}

					// The file is exposed through a content URI under the authority
					// "<package>.provider", and the read-grant flag lets the receiving app open
					// it.
					Uri imageUri = FileProviderWrapper.getUriForFile(
						getApplicationContext(),
						getPackageName() + ".provider",
						copy
					);
					result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					result.putExtra(Intent.EXTRA_STREAM, imageUri);
				} catch (Exception e) {
					// Removes any partly written copy; returning null makes the callers skip
					// startActivity.
					copy.delete();
					result = null;
				}
			}
			else {
				result = null;
			}
		}

		return result;
	}

	/**
	 * Wraps the share intent in a chooser titled with share_using; the result is null whenever
	 * buildShareIntent returns null.
	 */
	private Intent createShareChooser(int item)
	{
		Intent result = null;

		if (shareEnabled == true) {
			result = buildShareIntent(item);

			if (result != null) {
				String chooserTitle = getString(R.string.share_using);
				result = Intent.createChooser(result, chooserTitle);
			}
		}

		return result;
	}

	/**
	 * Maps a page index to its asset path, e.g. index 0 with file "a.jpg" gives
	 * "Gallery158927/gallery_0/a.jpg". An index outside the array gives "".
	 */
	private String getAssetPath(int item)
	{
		String assetPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery158927_photo_files);

		if ((item >= 0) && (item < photoFiles.length) && (photoFiles[item] != "")) {
			assetPath = "Gallery158927" + File.separator + "gallery_0" + File.separator + photoFiles[item];
		}

		return assetPath;
	}

	private void setWallpaper(int item)
	{
		if (wallpaperEnabled == true) {
			// WallpaperManager is used directly only below Gingerbread when DeviceHelper reports
			// no set-as chooser; every other case goes through setAsWallpaperIntent.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (DeviceHelper.usesSetAsChooser() == false)) {
				String photoAssetPath = getAssetPath(item);

				if (photoAssetPath != "") {
					try {
						// Raised before setStream so that the wallpaper-changed broadcast produces
						// the success toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoAssetPath);
						WallpaperManager wallpaper = WallpaperManager.getInstance(Gallery158927_Content.this);
						wallpaper.setStream(is);
						is.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(
							Gallery158927_Content.this,
							R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG
						).show();
					}
				}
			}
			else {
				setAsWallpaperIntent(item);
			}
		}
	}

	/**
	 * Exports the photo to public storage, gets a MediaStore content URI for it and offers an
	 * ACTION_ATTACH_DATA chooser. If no MediaStore URI is found or inserted, nothing is shown.
	 */
	private void setAsWallpaperIntent(int item)
	{
		if (wallpaperEnabled == true) {
			String photoAssetPath = getAssetPath(item);

			if (photoAssetPath != "") {
				// With the wallpaper argument true, the exported file is named "wallpaper" plus a
				// number if needed, keeping the asset's extension.
				Uri exportedPhoto = exportPhoto(item, wallpaperEnabled);
				File exportedFile = new File(exportedPhoto.getPath());
				Uri exportedUri = findMediaUri(Gallery158927_Content.this, exportedFile);

				if (exportedUri != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(exportedUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser =
						Intent.createChooser(
							setAsIntent,
							getString(R.string.set_as_chooser_title)
						);

					// The new-task flag is added to the chooser before launch.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// When no activity can take the chooser, a device-specific fallback is
						// shown if DeviceHelper has one; otherwise the asset is streamed to
						// WallpaperManager, as in setWallpaper.
						if (DeviceHelper.hasWallpaperFallback() == true) {
							DeviceHelper.showWallpaperFallback(this);
						} else {
							// No activity can handle the chooser; set the wallpaper directly.
							try {
								if (photoAssetPath != "") {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(photoAssetPath);
										WallpaperManager wallpaper = WallpaperManager.getInstance(Gallery158927_Content.this);
										wallpaper.setStream(is);
										is.close();
										getActivityTitleForAnalytics();
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(
											Gallery158927_Content.this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG
										).show();
									}
								}
							} catch (NullPointerException e3) {
							}
						}
					}
				}
			}
		}
	}

	private Uri exportPhoto(int item, boolean wallpaper)
	{
		Uri exportedPhotoUri = null;
		File exportedPhotoFile = null;
		String photoAssetPath = getAssetPath(item);

		if (photoAssetPath != "") {
			Uri photoUri = Uri.parse(photoAssetPath);

			if (photoUri != null) {
				// The last path segment is the asset's file name, e.g. "a.jpg", and its extension
				// includes the dot.
				String photoUriString = photoUri.getLastPathSegment();
				String extension = photoUriString.substring(photoUriString.lastIndexOf("."));
				String photoName = "image";

				if (wallpaper == true) {
					if ((photoUriString != null) && (!"".equals(photoUriString))) {
						extension = photoUriString.substring(photoUriString.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					photoName = "wallpaper";
				} else {
					if ((photoUriString != null) && (!"".equals(photoUriString))) {
						photoName = photoUriString;
					} else {
						extension = ".jpg";
					}
				}

				File gallery158927Dir = null;

				// From Froyo on, the public Pictures directory comes from the platform; older
				// builds assemble the same path under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					gallery158927Dir = new File(dirPath, File.separator + "Lindas Reflexiones Positivas");
				} else {
					gallery158927Dir = new File(
						Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures"
						+ File.separator + "Lindas Reflexiones Positivas"
					);
				}

				// The folder is created on first export.
				if (!gallery158927Dir.exists()) {
					gallery158927Dir.mkdirs();
				}

				String albumUriString = null;
				String albumString = gallery158927Dir.getAbsolutePath();

				if (albumString != null) {
					albumUriString = uniqueFileUri(albumString, photoName, extension);
				}

				if (albumUriString != null) {
					exportedPhotoUri = Uri.parse(albumUriString);

					if (exportedPhotoUri != null) {
						exportedPhotoFile = new File(exportedPhotoUri.getPath());
					}
				}

				if (exportedPhotoFile != null) {
					try {
						AssetFileDescriptor photoFileDescriptor =
							getResources().getAssets().openFd(photoAssetPath);

						copyAsset(
							photoFileDescriptor,
							exportedPhotoFile
						);

						// The scan broadcast lets the media index pick up the new file;
						// findMediaUri can also insert a row itself.
						Intent broadcastIntent =
							new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								exportedPhotoUri
							);

						sendBroadcast(broadcastIntent);
					} catch (IOException e) {
						e.printStackTrace();
						exportedPhotoFile.delete();
						Toast.makeText(
							Gallery158927_Content.this,
							R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG
						).show();
					}
				}
			}
		}

		return exportedPhotoUri;
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds its
	 * content URI, e.g. id 42 gives the images URI with "/42" appended. If there is no row but the
	 * file exists, a new row holding only the path is inserted. Otherwise it returns null, and the
	 * cursor is closed in every case.
	 */
	private static Uri findMediaUri(Context context, File photoFile)
	{
		Uri mediaUri = null;
		String filePath = photoFile.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor mediaCursor = resolver.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { MediaStore.Images.Media._ID },
			MediaStore.Images.Media.DATA + "=? ",
			new String[] { filePath },
			null
		);

		if ((mediaCursor != null) && (mediaCursor.moveToFirst())) {
			int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (photoFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		if (mediaCursor != null) {
			mediaCursor.close();
		}

		return mediaUri;
	}

	private static String uniqueFileUri(String folder, String baseName, String extension)
	{
		String filename = baseName + extension;
		int count = 0;
		File photoFile = new File(folder, filename);

		while (photoFile.exists() == true) {
			++count;
			filename = baseName + count + extension;
			photoFile = new File(folder, filename);
		}

		return "file://" + folder + File.separator + filename;
	}

	/**
	 * Ignores pages outside 0 to count-1. instantiateItem returns the existing fragment or creates
	 * one, and it also refreshes that page's weak reference.
	 */
	private void setFragmentCaptions(int page, boolean shown, boolean hideOnTimeout)
	{
		if ((page >= 0) && (page < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, page);

			if (fragment != null) {
				fragment.showCaptions(shown, hideOnTimeout);
			}
		}
	}

	private int permissionRequestCode;

	private void checkStoragePermission()
	{
		// Set to the same value that the direct request below and onRequestPermissionsResult use,
		// so the rationale path reaches the same result branch.
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// With the permission missing, an explanation dialog is shown first when the system
			// advises one; otherwise permission is requested at once. Either way the wallpaper is
			// set later in onRequestPermissionsResult.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(
					getString(R.string.file_save_permission_request),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which)
						{
							// OK and Cancel share this listener; only OK starts the request, and
							// Cancel drops the wallpaper action.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								ActivityCompat.requestPermissions(
									Gallery158927_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode
								);
							}
						}
					}
				);
			}
			else {
				ActivityCompat.requestPermissions(
					this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					2
				);
			}
		}
		else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * One listener serves both buttons, and the which argument tells them apart.
	 */
	private void showPermissionRationale(String rationale, DialogInterface.OnClickListener clickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(rationale);
		builder.setPositiveButton(android.R.string.ok, clickListener);
		builder.setNegativeButton(android.R.string.cancel, clickListener);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Copies the asset through buffered streams in 8 KB reads until end of stream. An IOException
	 * is printed and rethrown to the caller. Both streams are closed in finally, and an exception
	 * thrown while closing replaces any earlier one, as Java's finally rules require.
	 */
	private static void copyAsset(AssetFileDescriptor photoFileDescriptor, File exportedFile)
		throws IOException
	{
		BufferedInputStream source = null;
		BufferedOutputStream target = null;

		try {
			byte[] buf = new byte[8192];

			source = new BufferedInputStream(photoFileDescriptor.createInputStream());
			target = new BufferedOutputStream(new FileOutputStream(exportedFile));

			while (true) {
				int res = source.read(buf);

				if (res == -1) {
					break;
				}

				target.write(buf, 0, res);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (source != null) {
					source.close();
				}

				if (target != null) {
					// Closing the buffered target flushes its remaining bytes into the file.
					target.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
