package com.mivorio.dev628990.app824303;

import static org.junit.Assert.assertEquals;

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

import java.util.List;

/** The app's start: a launcher screen shows its title and one thumbnail per photo. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the first launcher activity of the manifest and prints what its screen shows. */
    @Test
    public void launcherScreenShowsItsGrid() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        Class<? extends Activity> first = Class.forName(entries.get(0).activityInfo.name).asSubclass(Activity.class);

        MivorioActivity screen = (MivorioActivity) Robolectric.buildActivity(first).setup().get();
        List<ImageView> thumbnails = Screens.thumbnails(screen);
        Screens.awaitImages(thumbnails);

        System.out.println("Screen: " + first.getSimpleName());
        System.out.println("Title:  " + screen.getActionBar().getTitle());
        for (int i = 0; i < thumbnails.size(); i++) {
            BitmapDrawable image = (BitmapDrawable) thumbnails.get(i).getDrawable();
            System.out.println("Thumbnail " + (i + 1) + ": " + image.getBitmap().getWidth() + "x"
                    + image.getBitmap().getHeight() + " image, " + thumbnails.get(i).getLayoutParams().width + " px square");
        }
        assertEquals(Gallery158927.class, first);
        assertEquals("Gallery One", screen.getActionBar().getTitle());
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
}
