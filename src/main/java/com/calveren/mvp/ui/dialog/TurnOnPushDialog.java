/*
 * Asks the user to enable push notifications. It shows the push_remind image in notice_aciv, with
 * the height scaled from the screen width. The cancel button dismisses the dialog; the confirm
 * button dismisses it and opens the system notification settings through DeviceHelper. The alpha
 * animation style is set on every start. Views are fetched through an id-to-view cache that is
 * emptied when the view is destroyed.
 */
package com.calveren.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.calveren.R;
import com.calveren.base.dialog.BaseCoroutineDialogFragment;
import com.calveren.base.presenter.BaseCoroutinePresenter;

import app.ui.click.ViewClickThrottle;
import com.module.common.image.ImageLoader;
import app.util2.AppContext;
import app.util2.DeviceHelper;
import com.module.common.util.DimenUtils;

import java.util.HashMap;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TurnOnPushDialog extends BaseCoroutineDialogFragment<BaseCoroutinePresenter<?>, TurnOnPushDialog> {
    @NotNull
    public static final Companion Companion = new Companion();
    public HashMap _$_findViewCache;

    public TurnOnPushDialog() {
    }

    @JvmStatic
    @NotNull
    public static final TurnOnPushDialog newInstance() {
        // Delegates to the companion factory, which only calls the no-argument constructor.
        return Companion.createInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached views so that a recreated view hierarchy is looked up fresh.
        this.clearViewCache();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_turnon_push;
    }

    @Override
    public void onStart() {
        // Assigned before super.onStart(), so any use of animationStyle inside the base onStart
        // already sees the alpha style.
        super.animationStyle = R.style.AlphaDialogAnimationStyle;
        super.onStart();
    }

    @Override
    public void initViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // 图片宽度为屏幕宽度的80%减去48dp，高度按296:255等比缩放
        float imageWidth = DimenUtils.getScreenWidth(this.mContext) * 0.8F - DimenUtils.dp2px(48.0F);
        AppCompatImageView noticeView = (AppCompatImageView) this.findCachedView(R.id.notice_aciv);
        ViewGroup.LayoutParams layoutParams = noticeView.getLayoutParams();
        layoutParams.height = (int) (imageWidth * (float) 296 / (float) 255);
        // The cached lookup returns the same view as noticeView; setLayoutParams is what makes the
        // edited height take effect.
        this.findCachedView(R.id.notice_aciv).setLayoutParams(layoutParams);
        noticeView = (AppCompatImageView) this.findCachedView(R.id.notice_aciv);
        // The image is loaded after the height is fixed, so it is laid out in the scaled box.
        ImageLoader.loadResource(this.mContext, R.drawable.push_remind, noticeView);
        this.findCachedView(R.id.cancel_sb).setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TurnOnPushDialog.this.dismiss();
            }
        }));
        this.findCachedView(R.id.sure_sb).setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TurnOnPushDialog.this.dismiss();
                // Uses the application context from AppContext rather than mContext, because the
                // call runs right after the dialog is dismissed.
                DeviceHelper.openNotificationSettings(AppContext.getContext());
            }
        }));
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Returns the view cached for id, or looks it up under getView() and caches it. Returns null
     * when there is no root view.
     */
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        HashMap cache = this._$_findViewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            } else {
                view = root.findViewById(id);
                cache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final TurnOnPushDialog createInstance() {
            return new TurnOnPushDialog();
        }
    }
}
