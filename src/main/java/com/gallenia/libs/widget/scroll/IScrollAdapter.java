package com.gallenia.libs.widget.scroll;

/**
 * A scrolling container KeyboardHelper moves so the focused field stays above its keyboard.
 */
public interface IScrollAdapter {
}
