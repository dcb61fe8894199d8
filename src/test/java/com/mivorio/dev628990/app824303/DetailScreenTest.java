/*
 * Robolectric tests for the two detail screens; each test loops over both galleries, indexing the
 * parallel arrays by gallery. open builds a screen through create, start and resume, with an
 * optional starting index. pages and the small helpers read the pager's live page views. The tests
 * cover the starting page, the caption toggle and its saved state, and sharing through the app's
 * file provider. They also cover the wallpaper permission flow into the MediaStore and Up to the
 * gallery screen.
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
import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The detail screens' jobs: paging, captions, share, wallpaper and Up. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /**
     * Index 0 of DETAILS, FOLDERS and TITLES is the first gallery and index 1 the second, so the
     * three arrays must stay in the same order.
     */
    private static final Class<?>[] DETAILS = {Gallery158927_Content.class, Gallery158928_Content.class};
    /**
     * Photo files are numbered from 1, so page index 2 is photo_3.jpg.
     */
    private static final String[] FOLDERS = {"Gallery158927/gallery_0/", "Gallery158928/gallery_1/"};
    private static final String[][] TITLES = {{"Red", "Green", "Blue"}, {"Yellow", "Purple", "Teal"}};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceMediaStore() {
        // Routes calls to the MediaStore authority to LegacyMediaStore for every test, since the
        // set-as-wallpaper path hands out a MediaStore image URI.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private ActivityController<? extends MivorioActivity> open(int gallery, Integer index) {
        Intent intent = new Intent(app, DETAILS[gallery]);
        if (index != null) {
            // Without the extra the screen opens on its first photo, as the first test checks.
            intent.putExtra("index_position", index);
        }
        // setup runs create, start, post-create, resume and visible, so the pager has built its
        // pages when this returns.
        return Robolectric.buildActivity(DETAILS[gallery].asSubclass(MivorioActivity.class), intent).setup();
    }

    private static PhotoViewPager pager(MivorioActivity screen) {
        return screen.findViewById(R.id.pager);
    }

    /** The page views the pager holds, the shown one first. */
    private static List<View> pages(MivorioActivity screen) {
        PhotoViewPager pager = pager(screen);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // VISIBLE is 0, INVISIBLE 4 and GONE 8, so the sort moves visible pages to the front.
        // List.sort is stable, so equal pages keep the pager's order.
        pages.sort((a, b) -> Integer.compare(a.getVisibility(), b.getVisibility()));
        // Guards the helpers that treat get(0) as the shown page.
        assertEquals(View.VISIBLE, pages.get(0).getVisibility());
        return pages;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    private static boolean captionsShown(View page) {
        return page.findViewById(R.id.captions).getVisibility() == View.VISIBLE;
    }

    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // readAllBytes reads the whole stream; a missing file fails earlier, at
            // openInputStream.
            return in.readAllBytes();
        }
    }

    @Test
    public void opensOnTheChosenPhotoAndPages() throws Exception {
        for (int gallery = 0; gallery < 2; gallery++) {
            // Example: gallery 0 opened at index 1 shows "Green" with the caption "A green
            // placeholder photo".
            MivorioActivity screen = open(gallery, 1).get();
            assertEquals(1, pager(screen).getCurrentItem());
            View page = pages(screen).get(0);
            assertEquals(TITLES[gallery][1], title(page));
            assertEquals("A " + TITLES[gallery][1].toLowerCase() + " placeholder photo",
                    ((TextView) page.findViewById(R.id.caption)).getText().toString());
            Screens.awaitImages(Collections.singletonList((ImageView) page.findViewById(R.id.photo)));

            // The test expects page 2 to be the shown page right after this call.
            pager(screen).setCurrentItem(2, true);
            assertEquals(TITLES[gallery][2], title(pages(screen).get(0)));

            // Without the extra the first photo shows.
            assertEquals(TITLES[gallery][0], title(pages(open(gallery, null).get()).get(0)));
        }
    }

    @Test
    public void captionsToggleOnAllLivePagesAndSurviveRecreation() {
        for (int gallery = 0; gallery < 2; gallery++) {
            ActivityController<? extends MivorioActivity> controller = open(gallery, 1);
            MivorioActivity screen = controller.get();
            // The pager keeps the current page and one neighbour on each side, so index 1 of three
            // photos holds all three pages.
            assertEquals(3, pages(screen).size());

            // The captions menu item toggles every live page, not just the shown one.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.captions));
            for (View page : pages(screen)) {
                assertFalse(captionsShown(page));
            }
            // A page that comes into view later keeps in step.
            pager(screen).setCurrentItem(0, false);
            // The captions stay hidden once that page is the shown one.
            assertFalse(captionsShown(pages(screen).get(0)));

            Bundle saved = new Bundle();
            controller.saveInstanceState(saved);
            // The default of true makes a missing key fail the check, so the state must be saved
            // as false under "CaptionState".
            assertFalse(saved.getBoolean("CaptionState", true));
            // recreate destroys the activity and rebuilds it from the saved Bundle, pages
            // included.
            MivorioActivity recreated = controller.recreate().get();
            assertFalse(captionsShown(pages(recreated).get(0)));

            // A second toggle on the rebuilt screen shows captions again on all of its pages.
            assertTrue(shadowOf(recreated).clickMenuItem(R.id.captions));
            for (View page : pages(recreated)) {
                assertTrue(captionsShown(page));
            }
        }
    }

    @Test
    public void lastPageHasNoNextPageToUpdate() {
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = open(gallery, 2).get();
            assertEquals(2, pager(screen).getCurrentItem());
            // At the last index only the shown page and the one before it exist, so the toggle has
            // no next page to reach.
            assertEquals(2, pages(screen).size());
            assertTrue(shadowOf(screen).clickMenuItem(R.id.captions));
            // The toggle still hides captions on the shown page.
            assertFalse(captionsShown(pages(screen).get(0)));
        }
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws IOException {
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = open(gallery, 2).get();
            Menu options = shadowOf(screen).getOptionsMenu();
            // The share item is in the options menu before it is clicked.
            assertNotNull(options.findItem(R.id.share));
            assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
            // Index 2 opens the third photo, photo_3.jpg in the gallery's folder.
            assertSharedCopyOf(screen, FOLDERS[gallery] + "photo_3.jpg");

            // The long-press menu on the photo shares it too.
            ContextMenuBuilder menu = new ContextMenuBuilder(screen);
            pages(screen).get(0).findViewById(R.id.photo).createContextMenu(menu);
            // The header and first item come from the screen's context menu for the photo; item 1
            // is share.
            assertEquals("Photo", menu.getHeaderTitle());
            assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
            // Selecting the item must be handled (true) and must send the same shared copy.
            assertTrue(screen.onContextItemSelected(menu.getItem(1)));
            assertSharedCopyOf(screen, FOLDERS[gallery] + "photo_3.jpg");
        }
    }

    private void assertSharedCopyOf(MivorioActivity screen, String asset) throws IOException {
        // getNextStartedActivity removes the intent it returns, so each share is checked against
        // its own intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file provider's authority is the package name plus ".provider".
        assertEquals("com.mivorio.dev628990.app824303.provider", stream.getAuthority());
        // The bytes must equal the asset's, so the copy has to be exact.
        assertArrayEquals(Screens.asset(asset), read(stream));
        // The provider must report the type image/jpeg.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
    }

    @Test
    public void shareThatCannotCopyThePhotoStartsNothing() throws IOException {
        // A plain file where the files folder belongs makes the copy fail.
        File files = app.getFilesDir();
        // Empties the files folder first, because File.delete fails on a folder that still holds
        // files.
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // Both calls must succeed; otherwise the copy would not fail and the test would check
        // nothing.
        assertTrue(files.delete() && files.createNewFile());
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = open(gallery, 0).get();
            // The click is still handled, but no chooser may start.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void fileProviderRefusesAMissingCopy() {
        // A URI under the provider's authority for a file that was never copied.
        Uri missing = Uri.parse("content://com.mivorio.dev628990.app824303.provider/files/none.jpg");
        try {
            read(missing);
            fail("read " + missing);
        } catch (IOException e) {
            // The provider must throw FileNotFoundException specifically, not some other
            // IOException.
            assertTrue(e instanceof FileNotFoundException);
        }
    }

    @Test
    public void setAsWallpaperOffersTheCurrentPhoto() throws IOException {
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = open(gallery, 1).get();
            assertTrue(shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper));
            // Without the storage permission, the click requests it with request code 2, the code
            // that the onRequestPermissionsResult call below answers.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            // Clears anything the click started so the next intent read is the one after the
            // grant.
            shadowOf(screen).clearNextStartedActivities();

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{0});
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            // The photo handed to "set as" has a MediaStore images URI, so it was put into the
            // MediaStore first.
            assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
            // Restores the denied state so the next gallery goes through the request again.
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Test
    public void upGoesToTheGalleryScreenUnderThePinnedDetailStyle() {
        for (int gallery = 0; gallery < 2; gallery++) {
            MivorioActivity screen = open(gallery, 0).get();
            assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            TypedValue overlay = new TypedValue();
            screen.getTheme().resolveAttribute(android.R.attr.windowActionBarOverlay, overlay, true);
            // 0 means windowActionBarOverlay is false, so the bar does not overlay the photo.
            assertEquals(0, overlay.data);
            TypedValue background = new TypedValue();
            // With resolveRefs false the attribute's reference is kept, so data is the resource id
            // itself, android.R.color.black.
            screen.getTheme().resolveAttribute(android.R.attr.windowBackground, background, false);
            assertEquals(android.R.color.black, background.data);

            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(screen).getNextStartedActivity();
            // Example: the detail class name ending in "Gallery158927_Content", with "_Content"
            // removed, names the Gallery158927 screen.
            assertEquals(DETAILS[gallery].getName().replace("_Content", ""), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // Going Up also finishes the detail screen.
            assertTrue(screen.isFinishing());
        }
        // The galleries have no parent screen.
        MivorioActivity index = Robolectric.buildActivity(Gallery158927.class).setup().get();
        // No parent name plus "_Content" matches a gallery class, so the gallery screen gets no
        // Up.
        assertEquals(0, index.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
