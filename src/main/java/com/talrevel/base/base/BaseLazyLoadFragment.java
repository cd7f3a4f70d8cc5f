package com.talrevel.base.base;

import android.os.Bundle;
import android.view.View;

import com.talrevel.base.ui.statuslayout.StatusLayoutManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lazy-loading fragment of the base module: onFirstVisible the first time
 * the page is shown to the user, onFragmentResume / onFragmentPause each time it is shown / hidden
 * (pager page switch, hide/show, resume/pause of the host).
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean currentVisible;
    private boolean firstResume = true;
    /** Off: onFirstVisible runs as soon as the view is created, shown or not. */
    public boolean needLazyLoad;

    public void setLazyLoad(boolean lazyLoad) {
        needLazyLoad = lazyLoad;
    }

    public void setLazyLoadEnabled(boolean lazyLoad) {
        needLazyLoad = lazyLoad;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (!needLazyLoad && firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isVisibleToUser != currentVisible) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated && !isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVisible) {
            dispatchVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        currentVisible = false;
        firstVisible = true;
        firstResume = true;
    }

    private void dispatchVisible(boolean visible) {
        if (currentVisible == visible) {
            return;
        }
        currentVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onFirstVisible();
            }
            boolean first = firstResume;
            firstResume = false;
            onFragmentResume(first);
        } else {
            onFragmentPause();
        }
    }

    /** First time the page is shown (at view creation when lazy loading is off); subclasses load their data here. */
    public void onFirstVisible() {
    }

    public void onFragmentResume(boolean firstResume) {
    }

    public void onFragmentPause() {
    }

    /** Wraps contentView in the status layout (loading / error / empty views). */
    public StatusLayoutManager setupStatusLayout(@Nullable View contentView) {
        return initStatusLayoutManager(contentView, false, null);
    }

    @NotNull
    @Override
    public StatusLayoutManager buildStatusLayoutManager(@NotNull StatusLayoutManager.Builder builder) {
        return wrapperStatusLayout(builder);
    }

    /** Hook to style the status layout before it is built. */
    @NotNull
    public StatusLayoutManager wrapperStatusLayout(@NotNull StatusLayoutManager.Builder builder) {
        return builder.build();
    }

    public void showLoadingView() {
        showLoadingLayout();
    }

    public void showErrorView() {
        showErrorView(null);
    }
}
