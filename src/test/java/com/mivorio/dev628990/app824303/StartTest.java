/*
 * Starts the gallery screens and checks what they show: the action-bar title and one thumbnail per
 * entry in the gallery's photo string array. The first test finds its screen through the
 * manifest's launcher entry, waits for all thumbnails to decode, and prints each image's size and
 * cell width before asserting. The last test bypasses the screens and drives ImageLoader directly.
 * It checks that a view retagged to another asset while its image decodes is not given the image
 * it first asked for, and that the decoded image is still kept for a later request.
 */
package com.mivorio.dev628990.app824303;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** The app's start: a launcher screen shows its title and one thumbnail per photo. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the first launcher activity of the manifest and prints what its screen shows. */
    @Test
    public void launcherScreenShowsItsGrid() throws Exception {
        // setPackage limits the query to this app's own launcher activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first resolved entry is taken, and the test asserts below that it is Gallery158927.
        Class<? extends Activity> first = Class.forName(entries.get(0).activityInfo.name).asSubclass(Activity.class);

        MivorioActivity screen = (MivorioActivity) Robolectric.buildActivity(first).setup().get();
        List<ImageView> thumbnails = Screens.thumbnails(screen);
        // The wait is needed before reading drawables, since the cast below would fail on a
        // thumbnail whose image has not arrived.
        Screens.awaitImages(thumbnails);

        // The printout is only for reading; the assertions that follow do the checking.
        System.out.println("Screen: " + first.getSimpleName());
        System.out.println("Title:  " + screen.getActionBar().getTitle());
        for (int i = 0; i < thumbnails.size(); i++) {
            BitmapDrawable image = (BitmapDrawable) thumbnails.get(i).getDrawable();
            System.out.println("Thumbnail " + (i + 1) + ": " + image.getBitmap().getWidth() + "x"
                    + image.getBitmap().getHeight() + " image, " + thumbnails.get(i).getLayoutParams().width + " px square");
        }
        assertEquals(Gallery158927.class, first);
        assertEquals("Gallery One", screen.getActionBar().getTitle());
        // An equal count means every photo of the gallery is laid out at once, since only attached
        // cells are counted.
        assertEquals(screen.getResources().getStringArray(R.array.Gallery158927_photo_index_files).length, thumbnails.size());
    }

    @Test
    public void secondGalleryShowsItsGrid() throws Exception {
        MivorioActivity screen = Robolectric.buildActivity(Gallery158928.class).setup().get();
        List<ImageView> thumbnails = Screens.thumbnails(screen);
        Screens.awaitImages(thumbnails);

        assertEquals("Gallery Two", screen.getActionBar().getTitle());
        assertEquals(screen.getResources().getStringArray(R.array.Gallery158928_photo_index_files).length, thumbnails.size());
    }

    /** A thumbnail rebound to another photo while its image decodes does not get the old image. */
    @Test
    public void imageArrivesOnlyForTheAssetTheViewStillWaitsFor() throws Exception {
        // Clearing the static instance gives this test a fresh loader, with nothing cached or
        // queued from earlier tests.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        String first = "Gallery158927/gallery_0/photo_1.jpg";
        String later = "Gallery158927/gallery_0/photo_3.jpg";
        ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        // Each view's tag names the asset it is waiting for, and delivery is compared against it.
        rebound.setTag(first);
        waiting.setTag(later);
        // Null means the image was not ready, so the request was queued for decoding.
        assertNull(loader.loadDrawable(first, new ImageRequest(rebound, first)));
        // The view is retagged before photo_1 finishes decoding, so that result no longer matches
        // and must not be set on it.
        rebound.setTag("Gallery158927/gallery_0/photo_2.jpg");
        assertNull(loader.loadDrawable(later, new ImageRequest(waiting, later)));

        // One decoding thread: once the later image has arrived, the first one has been handed on.
        Screens.awaitImages(Collections.singletonList(waiting));
        // The stale photo_1 image was dropped instead of being set on the retagged view.
        assertNull(rebound.getDrawable());
        // A non-null return now shows photo_1 was decoded and kept, even though it was not
        // delivered.
        assertNotNull(loader.loadDrawable(first, new ImageRequest(rebound, first)));
    }
}
