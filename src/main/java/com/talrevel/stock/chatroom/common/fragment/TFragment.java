/*
 * A base fragment that adds a destroyed flag, an index field, delayed posting that skips the
 * action once the fragment is detached, soft-keyboard helpers and a view lookup that falls back to
 * the activity. The Handler is static, so every TFragment shares one queue. postDelayedIfAdded
 * checks isAdded() only when the Runnable fires, not when it is posted.
 */
package com.talrevel.stock.chatroom.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

public abstract class TFragment extends BaseLazyLoadFragment {
    private int index;
    /**
     * Set to false in onActivityCreated and to true in onDestroy; before onActivityCreated it
     * holds the field default, false.
     */
    private boolean isDestroyed;
    /**
     * All instances share this Handler, so removing its callbacks with a null token would also
     * clear posts made by other fragments.
     */
    private static final Handler handler = new Handler();

    protected final boolean isDestroyed() {
        return this.isDestroyed;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * The wrapper checks isAdded() at run time, so a fragment detached during the delay skips the
     * action. The wrapper itself stays queued and keeps this fragment referenced until the delay
     * ends.
     */
    protected final void postDelayedIfAdded(final Runnable runnable, long delay) {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!TFragment.this.isAdded()) {
                    return;
                }

                runnable.run();
            }
        }, delay);
    }

    /**
     * Passing true shows the keyboard: on the focused view if there is one, otherwise by forcing a
     * toggle. Passing false hides it only when some view has focus, because hiding needs that
     * view's window token.
     */
    protected void toggleKeyboard(boolean updateNow) {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        if (updateNow) {
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(View view) {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The fragment's own view is searched first, so an id present in both the fragment and the
     * activity resolves to the fragment's view. The cast is unchecked, so a wrong T fails only at
     * the caller's assignment.
     */
    protected <T extends View> T findView(int viewId) {
        View parentView = getView() != null ? getView().findViewById(viewId) : null;
        if (parentView != null) {
            return (T) parentView;
        }

        return (T) getActivity().findViewById(viewId);
    }
}
