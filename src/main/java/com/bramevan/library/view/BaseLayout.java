/*
 * Custom FrameLayout that owns a presenter through a PresenterDelegate, built from the factory
 * that PresenterFactories gives for the concrete subclass. Attaching to a window attaches the
 * presenter; detaching detaches it and then destroys it. Saved state nests the presenter's bundle
 * beside the FrameLayout's own state.
 */
package com.bramevan.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.FrameLayout;

import com.bramevan.library.factory.PresenterFactories;
import com.bramevan.library.factory.PresenterFactory;
import com.bramevan.library.presenter.BasePresenter;

public class BaseLayout<P extends BasePresenter> extends FrameLayout {
    private PresenterDelegate<P> presenterDelegate;

    public BaseLayout(Context context) {
        super(context);
        presenterDelegate = new PresenterDelegate<>(PresenterFactories.<P> create(getClass()));
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    public Activity getActivity() {
        Context context = getContext();
        // Walks down the ContextWrapper chain, because a view's context may wrap the Activity
        // rather than be the Activity itself.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (!(context instanceof Activity)) {
            // Throws when no Activity is found, which also makes onDetachedFromWindow throw for
            // views built with a non-activity context.
            throw new IllegalStateException("Expected an activity context, got " + context.getClass().getSimpleName());
        }

        return (Activity) context;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Bundle presenterBundle = presenterDelegate.saveState();
        bundle.putBundle("presenter_state",presenterBundle);
        bundle.putParcelable("parent_state",super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast only holds for the Bundle built by onSaveInstanceState above. The parent's own
        // state is unwrapped and passed to super under its separate key.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("parent_state"));
        presenterDelegate.restoreState(bundle.getBundle("presenter_state"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode is the layout editor preview, where no presenter is attached.
        if(!isInEditMode()) {
            presenterDelegate.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenterDelegate.detach();
        // The flag is true unless the Activity is changing configuration; during a rotation it is
        // false.
        presenterDelegate.destroy(!getActivity().isChangingConfigurations());
    }
}
