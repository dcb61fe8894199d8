/*
 * Picks the next banner network in a fallback chain and gives it a container view to show in. All
 * state is static, so every FallbackManager instance shares one slot position and one cached
 * instance per network. loadNextFallback moves the position forward and scans numbered slots for
 * the first enabled network tied to that slot. It creates that network on first use, registers
 * this manager as its fallback listener and asks it to show in a container found under the given
 * view. resetFallbackIndex rewinds the position, and the static onResume, onPause and onDestroy
 * pass activity lifecycle events to every network created so far.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.view.View;

public final class FallbackManager implements FallbackListener
{

    /**
     * fallbackIndex is the current slot in the chain. It starts at 0, so the first
     * loadNextFallback scans from slot 1.
     */
    private static int fallbackIndex, slotN = -1, slotO = -1, slotP = -1, slotQ = -1, slotR = -1, slotS = 0, slotT = -1, slotU = -1, slotV = -1,
            slotW = -1, slotX = -1, slotY = -1, slotZ = -1, slotA = -1, slotB = -1, slotC = -1, slotD = -1, slotE = -1, slotF = -1, slotG = -1, slotH = -1,
            slotI = -1;
    private static boolean fallbackPending = false;

    /**
     * Each network has one instance, created lazily and kept across calls so that later fallbacks
     * reuse it. The field stays null until that network's slot is first chosen.
     */
    private static BlankBannerNetwork blankBannerNetwork;
    private static BannerNetworkOne bannerNetworkOne;
    private static NetworkAv networkAv;
    private static NetworkBp networkBp;
    private static NetworkBk networkBk;
    private static NetworkBl networkBl;
    private static BannerNetworkFour bannerNetworkFour;
    private static NoAdsHelper noAdsHelper;
    private static BannerNetworkThree bannerNetworkThree;
    private static BannerNetworkTwo bannerNetworkTwo;
    private static NoAdsBannerHelper noAdsBannerHelper;

    // Config Values
    private static boolean blankEnabled;
    /**
     * Each flag lets its network be chosen at its slot in loadNextFallback, and each enabled flag
     * adds one to the slot count in the static block.
     */
    private static boolean bannerOneEnabled;
    private static boolean networkAvEnabled;
    private static boolean networkBpEnabled;
    private static boolean networkBkEnabled;
    private static boolean networkBlEnabled;
    private static boolean bannerFourEnabled;
    private static boolean noAdsEnabled;
    private static boolean bannerThreeEnabled;
    private static boolean bannerTwoEnabled;
    private static boolean noAdsBannerEnabled;

    /**
     * When set, the blank network is neither counted in maxFallbackIndex nor chosen by the scan,
     * even if blankEnabled is on.
     */
    private static boolean blankSuppressed;

    /**
     * Evaluated once during class initialization from the values the flags hold at that moment;
     * later changes to the flags do not update it.
     */
    private static final boolean anyNetworkEnabled = blankEnabled || bannerOneEnabled || networkAvEnabled || networkBpEnabled || networkBkEnabled ||
            networkBlEnabled || bannerFourEnabled || noAdsEnabled || bannerThreeEnabled || bannerTwoEnabled || noAdsBannerEnabled;

    /**
     * The last slot the scan reaches, inclusive. The static block below sets it once and it never
     * changes.
     */
    private static final int maxFallbackIndex;

    static
    {
        // Counts the enabled networks, leaving out the blank one when it is suppressed. Example:
        // if only bannerOneEnabled and noAdsBannerEnabled are set, count is 2, the floor raises it
        // to 9, and scans then run up to slot 9.
        int count = 0;
        if (blankEnabled && !blankSuppressed) count++;
        if (bannerOneEnabled) count++;
        if (networkAvEnabled) count++;
        if (networkBpEnabled) count++;
        if (networkBkEnabled) count++;
        if (networkBlEnabled) count++;
        if (bannerFourEnabled) count++;
        if (noAdsEnabled) count++;
        if (bannerThreeEnabled) count++;
        if (bannerTwoEnabled) count++;
        if (noAdsBannerEnabled) count++;
        // Always scan at least 9 fallback slots
        count = Math.max(count, 9);
        maxFallbackIndex = count;
    }

    static void prepareExtra()
    {
    }

    static void prepareResume()
    {
    }

    static void prepareDestroy()
    {
    }

    static void onResume(Activity currentActivity)
    {
        // Passes the event only to networks that a fallback has already created; networks never
        // chosen are still null and are skipped.
        if (blankBannerNetwork != null) blankBannerNetwork.onResume(currentActivity);
        if (bannerNetworkOne != null) bannerNetworkOne.onResume(currentActivity);
        if (networkAv != null) networkAv.onResume(currentActivity);
        if (networkBp != null) networkBp.onResume(currentActivity);
        if (networkBk != null) networkBk.onResume(currentActivity);
        if (networkBl != null) networkBl.onResume(currentActivity);
        if (bannerNetworkFour != null) bannerNetworkFour.onResume(currentActivity);
        if (noAdsHelper != null) noAdsHelper.onResume(currentActivity);
        if (bannerNetworkThree != null) bannerNetworkThree.onResume(currentActivity);
        if (bannerNetworkTwo != null) bannerNetworkTwo.onResume(currentActivity);
        if (noAdsBannerHelper != null) noAdsBannerHelper.onResume(currentActivity);
    }

    static void onPause(Activity currentActivity)
    {
        // Uses the same null-guarded forwarding as onResume, in the same network order.
        if (blankBannerNetwork != null) blankBannerNetwork.onPause(currentActivity);
        if (bannerNetworkOne != null) bannerNetworkOne.onPause(currentActivity);
        if (networkAv != null) networkAv.onPause(currentActivity);
        if (networkBp != null) networkBp.onPause(currentActivity);
        if (networkBk != null) networkBk.onPause(currentActivity);
        if (networkBl != null) networkBl.onPause(currentActivity);
        if (bannerNetworkFour != null) bannerNetworkFour.onPause(currentActivity);
        if (noAdsHelper != null) noAdsHelper.onPause(currentActivity);
        if (bannerNetworkThree != null) bannerNetworkThree.onPause(currentActivity);
        if (bannerNetworkTwo != null) bannerNetworkTwo.onPause(currentActivity);
        if (noAdsBannerHelper != null) noAdsBannerHelper.onPause(currentActivity);
    }

    static void onDestroy(Activity currentActivity)
    {
        // Uses the same null-guarded forwarding as onResume; the cached instances are not cleared,
        // so a later fallback reuses them.
        if (blankBannerNetwork != null) blankBannerNetwork.onDestroy(currentActivity);
        if (bannerNetworkOne != null) bannerNetworkOne.onDestroy(currentActivity);
        if (networkAv != null) networkAv.onDestroy(currentActivity);
        if (networkBp != null) networkBp.onDestroy(currentActivity);
        if (networkBk != null) networkBk.onDestroy(currentActivity);
        if (networkBl != null) networkBl.onDestroy(currentActivity);
        if (bannerNetworkFour != null) bannerNetworkFour.onDestroy(currentActivity);
        if (noAdsHelper != null) noAdsHelper.onDestroy(currentActivity);
        if (bannerNetworkThree != null) bannerNetworkThree.onDestroy(currentActivity);
        if (bannerNetworkTwo != null) bannerNetworkTwo.onDestroy(currentActivity);
        if (noAdsBannerHelper != null) noAdsBannerHelper.onDestroy(currentActivity);
    }

    @Override
    public void loadNextFallback(Activity currentActivity, View containerView)
    {
        // Without a container there is nothing to search, so the method returns before
        // fallbackIndex is touched.
        if (containerView == null) return;

        BannerHelperBase adNetwork = null;
        // The index moves on even when no network takes the next slot
        fallbackIndex++;

        // Scans slots upward from the new index. Each branch is tied to one slot number, and the
        // first branch whose flag is set and whose slot equals i wins. Example: index 0 becomes 1;
        // with bannerOneEnabled, i = 1 picks BannerNetworkOne; the next call moves to 2 and picks
        // NoAdsBannerHelper if noAdsBannerEnabled is set. If nothing matches up to
        // maxFallbackIndex, adNetwork stays null and no view is touched.
        for (int i = fallbackIndex; i <= maxFallbackIndex; i++)
        {
            if (blankEnabled && !blankSuppressed && i == -1)
            {
                // Stores the slot actually used, so the next call resumes one past it.
                fallbackIndex = i;
                if (blankBannerNetwork == null)
                {
                    // The blank network is the only one built with a layout resource,
                    // R.layout.ad_blank.
                    blankBannerNetwork = new BlankBannerNetwork(R.layout.ad_blank);
                }

                adNetwork = blankBannerNetwork;
                break;
            } else if (bannerOneEnabled && i == 1)
            {
                fallbackIndex = i;
                if (bannerNetworkOne == null)
                {
                    bannerNetworkOne = new BannerNetworkOne();
                }

                adNetwork = bannerNetworkOne;
                break;
            } else if (networkAvEnabled && i == -1)
            {
                fallbackIndex = i;
                if (networkAv == null)
                {
                    networkAv = new NetworkAv();
                }

                adNetwork = networkAv;
                break;
            } else if (networkBpEnabled && i == -1)
            {
                fallbackIndex = i;
                if (networkBp == null)
                {
                    networkBp = new NetworkBp();
                }

                adNetwork = networkBp;
                break;
            } else if (networkBkEnabled && i == -1)
            {
                fallbackIndex = i;
                if (networkBk == null)
                {
                    networkBk = new NetworkBk();
                }

                adNetwork = networkBk;
                break;
            } else if (networkBlEnabled && i == -1)
            {
                fallbackIndex = i;
                if (networkBl == null)
                {
                    networkBl = new NetworkBl();
                }

                adNetwork = networkBl;
                break;
            } else if (bannerFourEnabled && i == -1)
            {
                fallbackIndex = i;
                if (bannerNetworkFour == null)
                {
                    bannerNetworkFour = new BannerNetworkFour();
                }

                adNetwork = bannerNetworkFour;
                break;
            } else if (noAdsEnabled && i == -1)
            {
                fallbackIndex = i;
                if (noAdsHelper == null)
                {
                    noAdsHelper = new NoAdsHelper();
                }

                adNetwork = noAdsHelper;
                break;
            } else if (bannerThreeEnabled && i == -1)
            {
                fallbackIndex = i;
                if (bannerNetworkThree == null)
                {
                    bannerNetworkThree = new BannerNetworkThree();
                }

                adNetwork = bannerNetworkThree;
                break;
            } else if (bannerTwoEnabled && i == -1)
            {
                fallbackIndex = i;
                if (bannerNetworkTwo == null)
                {
                    bannerNetworkTwo = new BannerNetworkTwo();
                    // enabledFlag is set only when the instance is first created; a reused
                    // instance keeps whatever value it holds by then.
                    bannerNetworkTwo.enabledFlag = true;
                }

                adNetwork = bannerNetworkTwo;
                break;
            } else if (noAdsBannerEnabled && i == 2)
            {
                fallbackIndex = i;
                if (noAdsBannerHelper == null)
                {
                    noAdsBannerHelper = new NoAdsBannerHelper();
                }

                adNetwork = noAdsBannerHelper;
                break;
            }
        }

        if (adNetwork != null)
        {
            // Registers this manager so the chosen network can call back into the chain, and marks
            // the network as attached before it is shown.
            adNetwork.fallbackListener = this;
            adNetwork.attached = true;
        }

        if (adNetwork != null)
        {
            // Find the container view this network loads into
            final View adContainer = ViewUtils.findAdContainer(containerView, adNetwork.getRetryCount());
            if (adContainer != null)
            {
                // The boolean result is not read here, and fallbackIndex already points at this
                // slot whether or not the show succeeds.
                adNetwork.isShownIn(currentActivity, adContainer);
            }
        }
    }

    @Override
    public void resetFallbackIndex()
    {
        // Rewinds the chain, so the next loadNextFallback scans from slot 1 again.
        fallbackIndex = 0;
    }
}
