/*
 * Robolectric tests for the ad paths and two screen behaviours. They drive FallbackManager by
 * setting its static flags and network fields through reflection, so enable must restore them in a
 * finally block or later tests inherit a live chain. The interstitial cases use a test subclass
 * whose every check returns one flag. They read how many times the action ran at show time and
 * again after a close or failure. The Glide test replays what Glide does at start-up, and the grid
 * test detaches a RecyclerView.
 */
package com.mivorio.dev628990.app824303;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The ad plumbing, the Glide module and the grid's detach rule. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void screensLoadNoBannerWithNoNetworkEnabled() {
        // Covers every index and detail screen, each built through create, start and resume.
        Class<?>[] screens = {Gallery158927.class, Gallery158927_Content.class, Gallery158928.class, Gallery158928_Content.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            LinearLayout container = activity.findViewById(R.id.contentAdLayout);
            // With every network flag off, the chain adds nothing to the content container.
            assertEquals(0, container.getChildCount());
            // A null container must return without touching the chain; the test passes as long as
            // nothing throws.
            AdLoader.loadAd(activity, null);
        }
    }

    /** Turns FallbackManager's config flags on for one test, and its networks back to none after. */
    private static void enable(boolean on, String... flags) {
        // Fields are set by name, so each entry must match a static field of FallbackManager.
        for (String flag : flags) {
            ReflectionHelpers.setStaticField(FallbackManager.class, flag, on);
        }
        if (!on) {
            // Dropping the cached networks makes the next test build fresh ones. Otherwise it
            // would reuse objects whose listener and attached flag this test changed.
            ReflectionHelpers.setStaticField(FallbackManager.class, "bannerNetworkOne", null);
            ReflectionHelpers.setStaticField(FallbackManager.class, "noAdsBannerHelper", null);
        }
    }

    @Test
    public void fallbackChainTakesTheEnabledSlotsInTurnAndPassesOnTheLifecycle() {
        ActivityController<Gallery158927> controller = Robolectric.buildActivity(Gallery158927.class).setup();
        LinearLayout container = controller.get().findViewById(R.id.contentAdLayout);
        FallbackManager manager = new FallbackManager();
        enable(true, "bannerOneEnabled", "noAdsBannerEnabled");
        try {
            // Resets first, since the index is static and earlier tests may have moved it.
            manager.resetFallbackIndex();
            manager.loadNextFallback(controller.get(), container);
            // The first call created network one, gave it the manager as listener and attached it.
            BannerHelperBase first = ReflectionHelpers.getStaticField(FallbackManager.class, "bannerNetworkOne");
            assertSame(manager, first.fallbackListener);
            assertTrue(first.attached);
            // Slot two has not been reached yet, so its network does not exist.
            assertNull(ReflectionHelpers.getStaticField(FallbackManager.class, "noAdsBannerHelper"));

            // A null container uses up no slot; the next call takes slot 2.
            manager.loadNextFallback(controller.get(), null);
            manager.loadNextFallback(controller.get(), container);
            BannerHelperBase second = ReflectionHelpers.getStaticField(FallbackManager.class, "noAdsBannerHelper");
            assertTrue(second instanceof NoAdsBannerHelper);
            assertTrue(second.attached);

            // Past the enabled slots nothing loads; a reset starts over with the same network.
            manager.loadNextFallback(controller.get(), container);
            // Example: slots one and two were used, and the third call moved the index to 3, past
            // both enabled slots, loading nothing.
            assertEquals(3, (int) ReflectionHelpers.getStaticField(FallbackManager.class, "fallbackIndex"));
            manager.resetFallbackIndex();
            manager.loadNextFallback(controller.get(), container);
            // After the reset the same static network object is reused rather than rebuilt, and
            // the test expects the container still to be empty.
            assertSame(first, ReflectionHelpers.getStaticField(FallbackManager.class, "bannerNetworkOne"));
            assertEquals(0, container.getChildCount());

            // Destroying the screen goes through MivorioActivity.onDestroy to FallbackManager, and
            // the test expects that to clear attached on both networks.
            controller.pause().stop().destroy();
            assertFalse(first.attached);
            assertFalse(second.attached);
        } finally {
            // Runs even after a failed assertion, so the static flags and networks never leak into
            // other tests.
            enable(false, "bannerOneEnabled", "noAdsBannerEnabled");
        }
    }

    @Test
    public void blankBannerShowsItsLayoutOrHandsOn() {
        Activity activity = Robolectric.buildActivity(Gallery158927.class).setup().get();
        final List<View> handedOn = new ArrayList<>();
        // Uses the app's blank layout. The listener below records each container handed on instead
        // of moving a chain.
        BlankBannerNetwork blank = new BlankBannerNetwork(R.layout.ad_blank);
        blank.fallbackListener = new FallbackListener() {
            @Override
            public void loadNextFallback(Activity currentActivity, View containerView) {
                handedOn.add(containerView);
            }

            @Override
            public void resetFallbackIndex() {
            }
        };

        View notAContainer = new View(activity);
        // A plain View is not a ViewGroup, so the banner fails and hands the same view on exactly
        // once.
        assertFalse(blank.isShownIn(activity, notAContainer));
        assertEquals(1, handedOn.size());
        assertSame(notAContainer, handedOn.get(0));

        LinearLayout container = new LinearLayout(activity);
        assertTrue(blank.isShownIn(activity, container));
        // The inflated layout's first child is a TextView reading "Ad".
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(blank.isLoaded());
        // Still one entry, because a successful show hands nothing on.
        assertEquals(1, handedOn.size());
    }

    /** An interstitial whose state and show decision the test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean canShow;

        Interstitial(int state, boolean canShow) {
            this.state = state;
            this.canShow = canShow;
        }

        /**
         * The single flag canShow answers canShow, isReady, isLoaded and showAd alike. The base
         * class therefore sees an ad that either fully works or cannot show at all, and loadAd
         * does nothing.
         */
        @Override protected boolean canShow() { return canShow; }
        @Override protected boolean isReady() { return canShow; }
        @Override protected boolean isLoaded() { return canShow; }
        @Override protected int getState() { return state; }
        @Override protected void loadAd() { }
        @Override protected boolean showAd(Activity activity) { return canShow; }
    }

    /** Shows an interstitial, then closes or fails it: how often the action has run after each. */
    private static String run(int state, boolean canShow, boolean closes) {
        // An array lets the lambda change the count, since captured locals must be effectively
        // final.
        final int[] runs = {0};
        Interstitial ad = new Interstitial(state, canShow);
        // showInterstitial reports whether an ad was shown, which here must equal canShow.
        assertEquals(canShow, ad.showInterstitial(() -> runs[0]++));
        int atShow = runs[0];
        if (closes) {
            ad.handleClosed();
        } else {
            ad.handleFailed();
        }
        // Example: RUN_ACTION_ON_CLOSE with a close gives "0,1": no run at show, then one run on
        // close.
        return atShow + "," + runs[0];
    }

    @Test
    public void interstitialRunsTheActionOnceAtTheMomentItsStateSays() {
        // IMMEDIATELY and AFTER_SHOW have both run the action by the time showInterstitial
        // returns, and a later close does not run it again.
        assertEquals("1,1", run(Constants.RUN_ACTION_IMMEDIATELY, true, true));
        assertEquals("1,1", run(Constants.RUN_ACTION_AFTER_SHOW, true, true));
        // ON_CLOSE waits for the close, and a failure never runs the action ("0,0").
        assertEquals("0,1", run(Constants.RUN_ACTION_ON_CLOSE, true, true));
        assertEquals("0,0", run(Constants.RUN_ACTION_ON_CLOSE, true, false));
        // ON_CLOSE_OR_FAIL also runs the action when the ad fails.
        assertEquals("0,1", run(Constants.RUN_ACTION_ON_CLOSE_OR_FAIL, true, false));
        // No ad can show: the action runs at once, and only once.
        assertEquals("1,1", run(Constants.DEFAULT_STATE, false, true));
    }

    /** What Glide does at start: finds the modules named in the manifest and applies them to its builder. */
    @Test
    public void glideModuleRegisteredInTheManifestPrefersArgb8888() {
        // Reads the Glide modules declared as meta-data in the manifest.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        final List<DecodeFormat> formats = new ArrayList<>();
        // The subclass records every decode format the module sets and still passes it on to the
        // real builder.
        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication()) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat format) {
                formats.add(format);
                return super.setDecodeFormat(format);
            }
        };
        // Exactly one module is expected to be declared.
        assertEquals(1, modules.size());
        modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), builder);
        // The module must set the format exactly once, to PREFER_ARGB_8888.
        assertEquals(List.of(DecodeFormat.PREFER_ARGB_8888), formats);
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() {
        // Gallery158928's layout holds the grid under R.id.recycler.
        Activity activity = Robolectric.buildActivity(Gallery158928.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
        // With no adapter, the grid also holds no child views.
        assertEquals(0, grid.getChildCount());
    }
}
