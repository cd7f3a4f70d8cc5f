/*
 * Animates a content view between collapsed and expanded heights, and can swap the drawable on a
 * text view. The view's visibility is the only record of whether it is open or closed. Callers
 * build it with create or a constructor, then call toggleGone, toggleInvisible or toggleDrawable
 * on each tap. Collapse and expand share animateHeight, which rewrites the view's layout height on
 * every frame. Expanding always targets heightPx, which is computed once from the dp value given
 * at construction, not from the height the view had before it collapsed.
 */
package app.util2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

public class CollapseToggle {
    public View contentView;
    public View arrowView;
    public View textView;
    public RotateAnimation arrowAnimation;
    public int heightPx;

    public CollapseToggle(Context mContext, View contentView, View arrowView, int defaultHeightDp) {
        this.contentView = contentView;
        this.arrowView = arrowView;
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts dp to px, rounding to the nearest pixel: 41 dp at density 1.5 gives 61.5 + 0.5
        // = 62.
        this.heightPx = (int) (defaultHeightDp * scale + 0.5);
    }

    /**
     * textView is read only by toggleDrawable; the four-argument constructor leaves it null.
     */
    public CollapseToggle(Context mContext, View contentView, View arrowView, View textView, int defaultHeightDp) {
        this.contentView = contentView;
        this.arrowView = arrowView;
        this.textView = textView;
        float scale = mContext.getResources().getDisplayMetrics().density;
        this.heightPx = (int) (defaultHeightDp * scale + 0.5);
    }

    // 工厂方法，传入原生 Context、内容视图、箭头视图和默认高度(dp)，初始化高度(px)
    public static CollapseToggle create(Context mContext, View contentView, View arrowView, int defaultHeightDp) {
        return new CollapseToggle(mContext, contentView, arrowView, defaultHeightDp);
    }

    // 额外传入带图标的文本视图
    public static CollapseToggle create(Context mContext, View contentView, View arrowView,
                                        View textView, int defaultHeightDp) {
        return new CollapseToggle(mContext, contentView, arrowView, textView, defaultHeightDp);
    }

    // 构造恢复高度动画，从 start(px) 到 end(px)，返回 ValueAnimator
    private ValueAnimator animateHeight(final View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the animated value into the view's existing layout params and
                // assigns them back, so the parent lays the view out again. The view must already
                // have layout params, which in practice means it has been added to a parent.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = value;
                view.setLayoutParams(lp);
            }
        });
        return valueAnimator;
    }

    // 收起 view（高度变 0，最终隐藏视图），会调用 animateHeight
    private void collapseGone(final View view) {
        // Starts from the current laid-out height. A view that has not been measured yet has
        // height 0, so it animates from 0 to 0 and is hidden at once.
        int originalHeight = view.getHeight();
        ValueAnimator va = animateHeight(view, originalHeight, 0);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        va.start();
    }
    // 收起 view（高度变 0，最终设为不可见），会调用 animateHeight
    private void collapseInvisible(final View view) {
        int originalHeight = view.getHeight();
        ValueAnimator va = animateHeight(view, originalHeight, 0);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        va.start();
    }

    // 展开 view（从 0 动画到设定高度，设可见），会调用 animateHeight
    private void expandView(View view) {
        // The view is made visible before it grows, so the growth is seen. The height always runs
        // from 0 to heightPx, whatever height the view had before.
        view.setVisibility(View.VISIBLE);
        ValueAnimator va = animateHeight(view, 0, heightPx);
        va.start();
    }

    // 箭头旋转方法，根据内容视图可见性旋转箭头，用动画平滑切换状态
    private void rotateArrow() {
        // Picks the direction from the current visibility: 180 back to 0 when visible, 0 to 180
        // otherwise, pivoting on the arrow's centre. setFillAfter keeps the final angle once the
        // animation ends.
        if (contentView.getVisibility() == View.VISIBLE) {
            arrowAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            arrowAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        arrowAnimation.setDuration(30); // 动画时长 30ms，让旋转快速完成
        arrowAnimation.setInterpolator(new LinearInterpolator());
        arrowAnimation.setRepeatMode(Animation.REVERSE);
        arrowAnimation.setFillAfter(true);
        arrowView.startAnimation(arrowAnimation);
    }

    // 切换展开/收起，调用 collapseGone 或者 expandView
    public void toggleGone() {
        // Visibility changes only when the collapse animation ends. Until then the view still
        // reports VISIBLE, so a second call during a collapse starts another collapse.
        if (contentView.getVisibility() == View.VISIBLE) {
            collapseGone(contentView);
        } else {
            expandView(contentView);
        }
    }

    /**
     * Switches at once, with no animation. textView must be set by the five-argument constructor
     * and be an AppCompatTextView, otherwise the cast or call fails. The drawable goes on the left
     * side at its intrinsic size.
     */
    public void toggleDrawable(Drawable open,Drawable close) {
        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
            ((AppCompatTextView) textView).setCompoundDrawablesWithIntrinsicBounds(close,null,null,null);
        } else {
            contentView.setVisibility(View.VISIBLE);
            ((AppCompatTextView) textView).setCompoundDrawablesWithIntrinsicBounds(open,null,null,null);
        }

    }

    /**
     * Works like toggleGone, but the collapsed view ends INVISIBLE. Its height is already 0 by
     * then, so it takes no space in either case.
     */
    public void toggleInvisible() {
        if (contentView.getVisibility() == View.VISIBLE) {
            collapseInvisible(contentView);
        } else {
            expandView(contentView);
        }
    }
}
