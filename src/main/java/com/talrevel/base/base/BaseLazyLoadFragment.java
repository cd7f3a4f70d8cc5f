package com.talrevel.base.base;

import android.os.Bundle;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lazy-loading fragment of the base module: onFirstVisible (which requests the data) the first time
 * the page is shown to the user, onFragmentResume / onFragmentPause each time it is shown / hidden
 * (pager page switch, hide/show, resume/pause of the host).
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean currentVisible;

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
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
    }

    private void dispatchVisible(boolean visible) {
        if (currentVisible == visible) {
            return;
        }
        currentVisible = visible;
        if (visible) {
            boolean first = firstVisible;
            if (first) {
                firstVisible = false;
                onFirstVisible();
            }
            onFragmentResume(first);
        } else {
            onFragmentPause();
        }
    }

    /** First time the page is shown: loads its data. */
    public void onFirstVisible() {
        requestData();
    }

    public void onFragmentResume(boolean firstResume) {
    }

    public void onFragmentPause() {
    }
}
