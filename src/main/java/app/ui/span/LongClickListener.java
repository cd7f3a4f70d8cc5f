package app.ui.span;

import android.view.View;

/**
 * Callback for a long press on a span; the return value says whether it handled the event.
 */
public interface LongClickListener {
	/**
	 * Called when the span is long-clicked; returns whether the event was consumed.
	 */
	boolean onLongClick(View clickedView);
}
