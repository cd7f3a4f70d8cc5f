/*
 * Turns three separate fragment signals into one visible / not-visible state: the user-visible
 * hint (pagers), hidden (show / hide) and resume / pause. Every path goes through dispatchVisible,
 * which drops repeats, blocks a child while its lazy parent is not visible, and runs the
 * callbacks. It then passes the same state on to child lazy fragments. For example, paging to a
 * tab gives onFirstVisible and onFragmentResume(true), paging away gives onFragmentPause, and
 * paging back gives onFragmentResume(false).
 */
package com.talrevel.stock.fragment.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment：第一次对用户可见时 onFirstVisible，每次可见 / 不可见时 onFragmentResume / onFragmentPause。
 * setInflateLazy(true) 时布局也推迟到第一次可见才加载。
 * 嵌套时（父 Fragment 也是懒加载的）只有父 Fragment 可见时子 Fragment 才算可见，父 Fragment 的可见变化会传给子 Fragment。
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    private boolean inflateLazy;
    /**
     * Set once the view exists and cleared in onDestroyView; hint and hidden changes that arrive
     * before then are ignored.
     */
    private boolean viewCreated;
    /**
     * Reset in onDestroyView, so a recreated view gets onFirstVisible again and, when lazy,
     * inflates its layout again.
     */
    private boolean firstVisible = true;
    /**
     * The last state dispatched; dispatchVisible compares against it so callbacks never fire twice
     * in a row.
     */
    private boolean currentVisible;
    private FrameLayout lazyContainer;

    /** true：布局在第一次可见时才加载（须在添加到界面前设置） */
    public void setInflateLazy(boolean inflateLazy) {
        this.inflateLazy = inflateLazy;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (!inflateLazy) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // An empty placeholder; dispatchVisible inflates the real layout into it on first
        // visibility.
        lazyContainer = new FrameLayout(inflater.getContext());
        return lazyContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Sets the initial state, since a hint given before the view existed was skipped.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser && !currentVisible) {
            dispatchVisible(true);
        } else if (!isVisibleToUser && currentVisible) {
            dispatchVisible(false);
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
        // Only for returns from pause: first visibility comes from onViewCreated, not from here.
        if (!firstVisible && !isHidden() && !currentVisible && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fragment whose hint is false is already not visible, so it is skipped here.
        if (currentVisible && getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Visibility and first-visible state start over with the next view.
        viewCreated = false;
        currentVisible = false;
        firstVisible = true;
    }

    private void dispatchVisible(boolean visible) {
        if (currentVisible == visible) {
            return;
        }
        Fragment parent = getParentFragment();
        // A child of a lazy parent that is not visible stays not visible; the parent's own
        // dispatch reaches it later through the loop below.
        if (visible && parent instanceof BaseLazyLoadFragment && !((BaseLazyLoadFragment) parent).currentVisible) {
            return;
        }
        // Set before the callbacks and before the child loop, so children checking this parent's
        // currentVisible see the new value.
        currentVisible = visible;
        if (visible) {
            boolean first = firstVisible;
            if (first) {
                firstVisible = false;
                if (inflateLazy && lazyContainer != null) {
                    // Inflated with attachToRoot false and then added, so the placeholder holds
                    // exactly the one layout.
                    rootView = LayoutInflater.from(lazyContainer.getContext()).inflate(getLayoutId(), lazyContainer, false);
                    lazyContainer.addView(rootView);
                    bindViews(rootView);
                }
                onFirstVisible();
            }
            onFragmentResume(first);
        } else {
            onFragmentPause();
        }
        // Only children whose view exists, that are not hidden and whose hint is true follow the
        // parent; hidden children keep their state.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseLazyLoadFragment && ((BaseLazyLoadFragment) child).viewCreated
                    && !child.isHidden() && child.getUserVisibleHint()) {
                ((BaseLazyLoadFragment) child).dispatchVisible(visible);
            }
        }
    }

    /** 是否已经第一次可见过 */
    public boolean hasFirstVisible() {
        return !firstVisible;
    }

    public void onFirstVisible() {
    }

    /**
     * Forwards to the no-argument form, so a subclass may override either one.
     */
    public void onFragmentResume(boolean isFirstResume) {
        onFragmentResume();
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }
}
