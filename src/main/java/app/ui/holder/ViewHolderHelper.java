/*
 * Wraps one item view and offers chainable setters that find a child by id, apply one change to
 * it, and return this so that calls can be strung together. Child lookups go through findViewById,
 * which caches results by id in a SparseArray so repeated binds skip the tree search. Each setter
 * casts the found view to the widget type it needs. A wrong id or widget type therefore surfaces
 * as a ClassCastException or NullPointerException at that call.
 */
package app.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class ViewHolderHelper {

    public final View itemView;
    public Context context;
    /**
     * Only the constructor assigns it in this class.
     */
    public int position;
    /**
     * Cache from view id to child view, filled lazily by findViewById.
     */
    public final SparseArray<View> views;

    public ViewHolderHelper(@NonNull View itemView, int position) {
        this.itemView = itemView;
        views = new SparseArray();
        this.position = position;
        context = itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * A missing id stores null, which SparseArray.get cannot tell apart from an absent key, so
     * such ids are searched again on every call. The cast to T is unchecked, so a mismatch throws
     * where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int viewId) {
        // Looked-up views are cached by id.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Linkify works on the text present at this moment, so call it after setting the text; links
     * are made for every pattern kind in Linkify.ALL.
     */
    public ViewHolderHelper linkifyText(@IdRes int viewId) {
        TextView view = (TextView) findViewById(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Before Honeycomb, View.setAlpha does not exist, so a zero-duration AlphaAnimation with
     * fillAfter holds the target alpha instead.
     */
    public ViewHolderHelper setAlpha(@IdRes int viewId, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findViewById(viewId).startAnimation(alphaAnimation);
        }
        return this;
    }

    public ViewHolderHelper setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        findViewById(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolderHelper setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        findViewById(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * false gives GONE, so the view stops taking layout space; compare setInvisible.
     */
    public ViewHolderHelper setVisible(@IdRes int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolderHelper setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ((ImageView) findViewById(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public ViewHolderHelper setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) findViewById(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewHolderHelper setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ((ImageView) findViewById(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolderHelper setProgressMax(@IdRes int viewId, int max) {
        ((ProgressBar) findViewById(viewId)).setMax(max);
        return this;
    }

    @Deprecated
    public ViewHolderHelper setOnClickListener(@IdRes int viewId, View.OnClickListener onClickListener) {
        findViewById(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolderHelper setProgress(@IdRes int viewId, int progress) {
        ((ProgressBar) findViewById(viewId)).setProgress(progress);
        return this;
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max. With an
     * old max of 100, a new max of 200 and progress 150, the reverse order would leave the
     * progress at 100.
     */
    public ViewHolderHelper setProgressAndMax(@IdRes int viewId, int progress, int max) {
        ProgressBar progressBar = (ProgressBar) findViewById(viewId);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        return this;
    }

    public ViewHolderHelper setRating(@IdRes int viewId, float rating) {
        ((RatingBar) findViewById(viewId)).setRating(rating);
        return this;
    }

    /**
     * Max goes first for the same reason as in setProgressAndMax, so the rating is applied against
     * the new maximum.
     */
    public ViewHolderHelper setRatingAndMax(@IdRes int viewId, float rating, int max) {
        RatingBar ratingBar = (RatingBar) findViewById(viewId);
        ratingBar.setMax(max);
        ratingBar.setRating(rating);
        return this;
    }

    public ViewHolderHelper setTextResource(@IdRes int viewId, @StringRes int resId) {
        ((TextView) findViewById(viewId)).setText(resId);
        return this;
    }

    public ViewHolderHelper setText(@IdRes int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }

    public ViewHolderHelper setTextColor(@IdRes int viewId, @ColorInt int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
        return this;
    }

    /**
     * OR-ing SUBPIXEL_TEXT_FLAG into the existing paint flags keeps any flags already set, such as
     * underline or strike-through.
     */
    public ViewHolderHelper setTypeface(@IdRes int viewId, Typeface typeface) {
        TextView textView = (TextView) findViewById(viewId);
        textView.setTypeface(typeface);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * Applies the same typeface and flag to each id in turn; passing no ids changes nothing.
     */
    public ViewHolderHelper setTypefaceForIds(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView textView = (TextView) findViewById(viewId);
            textView.setTypeface(typeface);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * true shows the view, and false gives INVISIBLE, which hides it but keeps its layout space.
     */
    public ViewHolderHelper setInvisible(@IdRes int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
