/*
 * Combines the click and long-click callbacks into one type for spans.
 */
package app.ui.span;

public interface SpanTouchListener extends SpanClickListener, LongClickListener {
}
