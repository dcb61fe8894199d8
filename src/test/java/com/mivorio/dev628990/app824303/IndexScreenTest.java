/*
 * Drives both index screens, Gallery158927 and Gallery158928, through a tap, the long-press menu,
 * set as wallpaper and share, running every test once per gallery. GALLERIES and FOLDERS are read
 * by the same index, so each activity is paired with its asset folder. The helpers build on one
 * another: start builds a screen, item finds a grid cell, contextMenu fills a menu from that cell,
 * and choose picks one of its entries. Wallpaper tests write copies into the public Pictures
 * folder and delete them before the next pass, because every pass expects the first copy to be
 * named wallpaper.jpg again.
 */
package com.mivorio.dev628990.app824303;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The index screens' jobs: open a photo, its context menu, set it as wallpaper, share it. */
@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    /**
     * Kept in step with FOLDERS: index 0 is the first gallery and its assets, index 1 the second.
     */
    private static final Class<?>[] GALLERIES = {Gallery158927.class, Gallery158928.class};
    private static final String[] FOLDERS = {"Gallery158927/gallery_0/", "Gallery158928/gallery_1/"};
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * One Application for the whole test, so a permission granted at the top of a test still holds
     * for both gallery passes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceMediaStore() {
        // Registered before every test under the real media-store authority, so the screen's
        // inserts and lookups of saved copies reach LegacyMediaStore.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private MivorioActivity start(int gallery) {
        // setup() runs create, start and resume, so the grid is laid out and has children before
        // any helper reads it.
        return (MivorioActivity) Robolectric.buildActivity(GALLERIES[gallery].asSubclass(MivorioActivity.class)).setup().get();
    }

    private static View item(MivorioActivity screen, int position) {
        // Clicks and context menus are raised on the thumbnail's parent, the grid cell. The
        // position counts only the cells currently laid out, as listed by Screens.thumbnails.
        return (View) Screens.thumbnails(screen).get(position).getParent();
    }

    private static ContextMenuBuilder contextMenu(MivorioActivity screen, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // createContextMenu calls the cell's context-menu listener directly and fills the builder,
        // so no long press has to be simulated.
        item(screen, position).createContextMenu(menu);
        return menu;
    }

    /** Picks "set as wallpaper" (first) or "share" (second) from a thumbnail's context menu. */
    private static void choose(MivorioActivity screen, int position, int entry) {
        // Asserting true makes a pick the screen does not handle fail here. Both entries share
        // item id 2, so the screen gets the MenuItem itself, not just an id.
        assertTrue(screen.onContextItemSelected(contextMenu(screen, position).getItem(entry)));
    }

    private static File savedCopy(String name) {
        // Every wallpaper copy lands in this app-named subfolder of the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Lindas Reflexiones Positivas/" + name);
    }

    @Test
    public void tapOpensDetailScreenAtThatPhoto() {
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            item(screen, 1).performClick();

            Intent started = shadowOf(screen).getNextStartedActivity();
            // The detail screen's class name is the gallery's full class name with "_Content"
            // appended, for example ...Gallery158927_Content.
            assertEquals(GALLERIES[gallery].getName() + "_Content", started.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the check instead of passing as 0.
            assertEquals(1, started.getIntExtra("index_position", -1));
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        for (int gallery = 0; gallery < 2; gallery++) {
            ContextMenuBuilder menu = contextMenu(start(gallery), 2);

            assertEquals("Photo", menu.getHeaderTitle());
            assertEquals(2, menu.size());
            assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
            assertEquals("Share", menu.getItem(1).getTitle());
            assertEquals(2, menu.getItem(0).getItemId());
            assertEquals(2, menu.getItem(1).getItemId());
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersTheSetAsChooser() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            // Positions start at 0 and asset names at 1, so position 1 is photo_2.jpg, and
            // position 2 below is photo_3.jpg.
            choose(screen, 1, 0);

            File copy = savedCopy("wallpaper.jpg");
            assertArrayEquals(Screens.asset(FOLDERS[gallery] + "photo_2.jpg"), Files.readAllBytes(copy.toPath()));
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            // The set-as intent must carry the read grant, or the receiving app could not open the
            // copy's URI.
            assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            // The next copy does not overwrite the first.
            choose(screen, 2, 0);
            assertArrayEquals(Screens.asset(FOLDERS[gallery] + "photo_3.jpg"), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
            // Both copies are removed so the next gallery's pass again starts from wallpaper.jpg
            // and then wallpaper1.jpg.
            copy.delete();
            savedCopy("wallpaper1.jpg").delete();
        }
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksForItFirst() {
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            // No permission is granted in this test, so the pick must only request it, with
            // request code 2.
            choose(screen, 0, 0);

            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
            // Clearing the started-activity queue lets the null check below prove that the denial
            // started nothing.
            shadowOf(screen).clearNextStartedActivities();

            // Denied: nothing happens; granted: the photo goes to the chooser.
            screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(screen).getNextStartedActivity());
            screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
            // The granted path wrote a copy, and later passes expect that name to be free.
            savedCopy("wallpaper.jpg").delete();
        }
    }

    @Test
    public void rationaleDialogRequestsPermissionOnlyFromItsPositiveButton() {
        // With a rationale due, the screen shows an explanation dialog instead of requesting at
        // once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            choose(screen, 0, 0);

            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
            assertNull(shadowOf(screen).getLastRequestedPermission());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs anything the click posted to the main looper before the checks read the
            // result.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getLastRequestedPermission());

            // A second pick is needed because the negative button closed the first dialog.
            choose(screen, 0, 0);
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutSetAsAppTheWallpaperPickerOpens() {
        shadowOf(app).grantPermissions(WRITE);
        // With checkActivities(true), startActivity throws for an intent that no registered
        // activity resolves, as on a device. Only the picker registered below can be resolved, so
        // the set-as route fails and the screen falls back.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter pick = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit startActivity only matches filters that carry CATEGORY_DEFAULT, so the picker
        // would not resolve without this category.
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pick);

        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            choose(screen, 0, 0);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
            savedCopy("wallpaper.jpg").delete();
        }
    }

    @Test
    public void withoutSetAsAppOrPickerTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(WRITE);
        // Neither a set-as app nor a picker is registered, so the screen has to set the bitmap
        // through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            choose(screen, 1, 0);

            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // The test sends the change broadcast itself. The screen's receiver then shows the
            // success toast once.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

            // A later change made elsewhere shows nothing.
            ShadowToast.reset();
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast());
            savedCopy("wallpaper.jpg").delete();
        }
    }

    @Test
    public void shareOffersTheAssetThroughFileAssetProvider() throws IOException {
        ContentResolver resolver = app.getContentResolver();
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = start(gallery);
            // Entry 1 is Share, and position 2 is photo_3.jpg.
            choose(screen, 2, 1);

            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String asset = FOLDERS[gallery] + "photo_3.jpg";
            // The stream URI is the provider authority followed by the asset path exactly as it
            // sits under assets.
            assertEquals("content://com.mivorio.dev628990.app824303.provider.FileAssetProvider/" + asset, stream.toString());

            // What a receiving app reads.
            try (InputStream in = resolver.openInputStream(stream)) {
                assertArrayEquals(Screens.asset(asset), in.readAllBytes());
            }
            // Type, bytes and the name, size and type columns are all served from the asset path
            // in the URI.
            assertEquals("image/jpeg", resolver.getType(stream));
            try (Cursor row = resolver.query(stream, null, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals("photo_3.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
                assertEquals(Screens.asset(asset).length, row.getLong(row.getColumnIndexOrThrow("_size")));
                assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
            }
        }
    }

    @Test
    public void fileAssetProviderRefusesAUriNamingNoAsset() throws IOException {
        ContentResolver resolver = app.getContentResolver();
        Uri missing = Uri.parse("content://com.mivorio.dev628990.app824303.provider.FileAssetProvider/Gallery158927/gallery_0/none.jpg");
        try (InputStream in = resolver.openInputStream(missing)) {
            fail("opened " + missing);
        } catch (FileNotFoundException e) {
            // The provider fails to open with this exact message, which names the full URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        // Its row has no size.
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(-1, row.getColumnIndex("_size"));
            assertEquals("none.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
        }
        // Opening and querying the provider leave no wallpaper copy behind.
        assertFalse(savedCopy("wallpaper.jpg").exists());
    }
}
