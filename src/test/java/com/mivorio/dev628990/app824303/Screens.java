/*
 * Reads test inputs off the screens. thumbnails collects the ImageViews of the grid cells
 * currently laid out. asset gives an asset's raw bytes so tests can compare saved or shared files
 * byte for byte. awaitImages alternates idling the main looper with short sleeps until every view
 * has received its image.
 */
package com.mivorio.dev628990.app824303;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests read off the screens. */
final class Screens {

    private Screens() {
    }

    /** The thumbnails of an index screen's grid, in grid order. */
    static List<ImageView> thumbnails(MivorioActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        List<ImageView> thumbnails = new ArrayList<>();
        // Only the children currently attached are read, not the adapter's count, so cells that
        // were never laid out are missing from the list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            thumbnails.add(grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        return thumbnails;
    }

    /** The bytes of an asset of the app. */
    static byte[] asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until every view has its image from ImageLoader. */
    static void awaitImages(List<ImageView> views) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so it fails after roughly five seconds. The
        // sleep gives the decoding thread time, and the idle delivers what that thread posted.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = true;
            for (ImageView view : views) {
                // A view counts as done only when it has a drawable and its tag is null again. A
                // drawable alone is not enough.
                done &= view.getDrawable() != null && view.getTag() == null;
            }
            if (done) {
                return;
            }
            Thread.sleep(10);
        }
        fail("images did not arrive");
    }
}
