/*
 * Shows a promotional popup described by a PopupItemEntity. The entity's image is loaded as a
 * bitmap into activity_aciv. Tapping the image dismisses the dialog and passes a BannerItemEntity,
 * built from the entity's jump type, link and image, to PublicRequestManager.jumpPopup; the close
 * button only dismisses. The entity must be set through setEntity before the view is created,
 * because initViewCreated reads it once, and its id is sent to
 * PublicRequestManager.requestSetPopup on detach. Views come from a per-instance id-to-view cache
 * that is emptied in onDestroyView.
 */
package com.calveren.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.calveren.R;
import com.calveren.base.dialog.BaseCoroutineDialogFragment;
import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.model.entity.BannerItemEntity;
import com.calveren.mvp.model.entity.PopupItemEntity;

import app.ui.click.ViewClickThrottle;
import com.module.common.image.ImageLoader;
import app.core.common.image.callback.ImageLoadListener;

import java.util.HashMap;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PopupDialog extends BaseCoroutineDialogFragment<BaseCoroutinePresenter<?>, PopupDialog> {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Created lazily by findCachedView; keys are view ids and values are the views found under the
     * current root view.
     */
    public HashMap _$_findViewCache;
    @Nullable
    public PopupItemEntity entity;

    public PopupDialog() {
    }

    @JvmStatic
    @NotNull
    public static final PopupDialog newInstance() {
        // Delegates to the companion factory, which only calls the no-argument constructor, so the
        // entity has to be set afterwards.
        return Companion.createInstance();
    }

    @Nullable
    public final PopupItemEntity getEntity() {
        return this.entity;
    }

    public final void setEntity(@Nullable PopupItemEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views from the destroyed hierarchy being returned if the
        // view is created again.
        this.clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach while an entity is set, whether the dialog was closed by the close
        // button, by the image tap or by a failed load.
        if (this.entity != null) {
            PublicRequestManager.requestSetPopup(this.entity.getId());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_popup;
    }

    @Override
    public void initViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        if (this.entity != null) {
            // A failed load dismisses the popup, so it does not stay open without its image.
            ImageLoader.loadBitmap(this.mContext, this.entity.getImg(), new ImageLoadListener() {
                @Override
                public void onLoadFailed() {
                    PopupDialog.this.dismissAllowingStateLoss();
                }

                @Override
                public void onLoadSuccess(@Nullable Bitmap bitmap) {
                    // The callback can arrive after the view is gone; findCachedView then returns
                    // null and the bitmap is dropped.
                    if (bitmap != null && findCachedView(R.id.activity_aciv) != null) {
                        ((AppCompatImageView) PopupDialog.this.findCachedView(R.id.activity_aciv))
                                .setImageBitmap(bitmap);
                    }

                }
            });
        } else {
            // Without an entity there is nothing to load, and the dialog is made cancelable.
            this.setCancelable(true);
        }

        this.findCachedView(R.id.close_aciv)
                .setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PopupDialog.this.dismiss();
                    }
                }));
        this.findCachedView(R.id.activity_aciv)
                .setOnClickListener(new ViewClickThrottle(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Reading the entity after dismiss() still works because it is held in a
                        // field, not in the view.
                        PopupDialog.this.dismiss();
                        PopupItemEntity popupEntity = PopupDialog.this.getEntity();
                        if (popupEntity != null) {
                            // The first and fourth constructor arguments are empty strings; only
                            // the jump type, link and image come from the popup entity.
                            BannerItemEntity banner = new BannerItemEntity("",
                                    popupEntity.getJumpType(), popupEntity.getLink(), "", popupEntity.getImg());
                            AppCompatActivity activity = getHostActivity(PopupDialog.this);
                            PublicRequestManager.jumpPopup(activity, banner);
                        }

                    }
                }));
    }

    /**
     * Casts mContext, so it throws ClassCastException unless the host context is an
     * AppCompatActivity.
     */
    public static final AppCompatActivity getHostActivity(PopupDialog dialog) {
        return (AppCompatActivity) dialog.mContext;
    }

    /**
     * Replacing mContext also changes the context that initViewCreated passes to the image loader.
     */
    public static final void setHostActivity(PopupDialog dialog, AppCompatActivity activity) {
        dialog.mContext = activity;
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View findCachedView(int id) {
        // Example: the first call for close_aciv finds the view under getView() and stores it, and
        // later calls return the stored view. A null result is stored too, but a null hit just
        // repeats the lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        HashMap cache = this._$_findViewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view exists or after it is destroyed there is no root, so null is
                // returned and nothing is cached.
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
        public final PopupDialog createInstance() {
            return new PopupDialog();
        }
    }
}
