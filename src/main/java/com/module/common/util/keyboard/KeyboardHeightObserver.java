/*
 * Receives the keyboard height in pixels and the configuration orientation.
 */
package com.module.common.util.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
