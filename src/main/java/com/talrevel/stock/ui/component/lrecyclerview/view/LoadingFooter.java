/*
 * A centered TextView footer whose text and visibility follow one of four states. setState is the
 * single place where both change. The constructor calls it so the footer starts hidden in Normal,
 * and getState returns the last state passed in.
 */
package com.talrevel.stock.ui.component.lrecyclerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** The last row of an LRecyclerView list: shows whether more rows are loading, failed or ended. */
public class LoadingFooter extends TextView {

    public enum State {Normal, TheEnd, Loading, NetWorkError}

    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels. At density 2.0 the top and bottom padding are each 24 px, and
        // the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                setText("加载中...");
                break;
            case TheEnd:
                setText("没有更多了");
                break;
            case NetWorkError:
                setText("网络不给力，点击重试");
                break;
            default:
                setText("");
        }
        // Normal is the only hidden state, and its text is blank. GONE gives the row no height,
        // while every other state shows its message.
        setVisibility(state == State.Normal ? GONE : VISIBLE);
    }
}
