/*
 * Callback through which a grid reports the position of the touched item.
 */
package com.mivorio.dev628990.app824303;

/**
 * Told which grid position was touched.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
