/*
 * Names where a banner goes; CONTENT is the only value.
 */
package com.mivorio.dev628990.app824303.ads;

/**
 * Where on a screen a banner goes.
 */
public enum AdPlacement {
    CONTENT
}
