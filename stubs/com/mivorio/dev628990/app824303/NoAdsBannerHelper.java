package com.mivorio.dev628990.app824303;

/**
 * Stand-in for an ad network SDK's banner, which is not rebuilt here: it never loads or shows.
 */
public final class NoAdsBannerHelper extends SilentBannerNetwork {
}
