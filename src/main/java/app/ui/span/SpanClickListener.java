package app.ui.span;

import android.view.View;

/**
 * Callback for a tap on a span; it returns no handled flag.
 */
public interface SpanClickListener {
	/**
	 * Called when the span is clicked.
	 */
	void onClick(View view);
}
