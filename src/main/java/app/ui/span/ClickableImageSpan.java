/*
 * Image span tied to one entry of a URL list. It records where it was last drawn so a touch
 * handler can test a tap's x coordinate against it. It forwards click and long click to callbacks
 * with the whole list and its index. Its source string is always urls[position].
 */
package app.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import app.ui.listener.UrlClickCallback;
import app.ui.listener.UrlLongClickCallback;

import java.util.List;

public class ClickableImageSpan extends ImageSpan implements SpanTouchListener {
	public final List<String> urls;
	public final int position;
	public final UrlClickCallback clickListener;
	public final UrlLongClickCallback longClickListener;
	// x offset at which the span was last drawn
	public float translateX;

	/**
	 * Takes urls and position from another span but uses the new drawable and callbacks; the list
	 * is shared, not copied.
	 */
	public ClickableImageSpan(Drawable d,
	                          ClickableImageSpan clickableSpan,
	                          UrlClickCallback clickListener,
	                          UrlLongClickCallback longClickListener) {
		super(d, clickableSpan.getSource());
		this.urls = clickableSpan.urls;
		this.position = clickableSpan.position;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}

	public ClickableImageSpan(Drawable d,
	                          List<String> urls,
	                          int position,
	                          UrlClickCallback clickListener,
	                          UrlLongClickCallback longClickListener) {
		super(d, urls.get(position));
		this.urls = urls;
		this.position = position;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}


	/**
	 * Checks x only, against the drawable's bounds shifted by the last draw offset: bounds 0..50
	 * drawn at x=100 hit for 100..150 inclusive. No drawable means no hit.
	 */
	public boolean isHit(int downX) {
		Drawable drawable = getDrawable();
		if (null != drawable) {
			Rect rect = drawable.getBounds();
			float x = (float) downX;
			return x <= (float) rect.right + this.translateX && x >= (float) rect.left + this.translateX;
		}

		return false;
	}

	/**
	 * Shares the same list and index, with no drawable and no callbacks.
	 */
	public ClickableImageSpan copy() {
		return new ClickableImageSpan(null, this.urls, this.position, null, null);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		// Stored after drawing so that isHit uses the position from the latest layout.
		this.translateX = x;
	}

	@Override
	public String getSource() {
		return this.urls.get(this.position);
	}

	@Override
	public void onClick(View view) {
		if (this.clickListener != null) {
			this.clickListener.onImageClick(this.urls, this.position);
		}
	}

	@Override
	public boolean onLongClick(View clickedView) {
		// With no listener this returns false, leaving the long click unconsumed.
		return this.longClickListener != null && this.longClickListener.onImageLongClick(this.urls, this.position);
	}
}
