/*
 * Namespace for the player state enum, whose only value is Paused.
 */
package com.mivorio.dev628990.app824303;

public final class AudioPlayback {

    private AudioPlayback() {
    }

    public enum PlayerState {
        Paused
    }
}
