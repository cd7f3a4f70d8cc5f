/*
 * Builds a grid of face cells in code and puts it, wrapped in a ScrollView, into the given
 * container in place of whatever the container held. Cells follow FACES order, seven per row, with
 * the delete cell last. Clicks go to the listener stored by setFaceOpreateListener. It can be set
 * after construction, because each click reads the field at tap time.
 */
package com.talrevel.stock.face;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Face picker shown in the given container: one cell per face of FaceSpanHelper.FACES and a
 * delete cell. A tap hands the face's code as a span to the listener, the delete cell asks it to
 * delete one face or character.
 */
public class FacePanel {
    private static final int COLUMNS = 7;
    private FaceOperateListener listener;

    public FacePanel(Context context, View container) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // Cells are square, one seventh of the screen width: on a 1080 px wide screen each cell is
        // 154 px.
        int cell = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // The loop runs one step past the face count (<=), so that last index makes the delete
        // cell.
        for (int i = 0; i <= FaceSpanHelper.FACES.length; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            if (i < FaceSpanHelper.FACES.length) {
                final String code = "[" + FaceSpanHelper.FACES[i] + "]";
                item.setText(FaceSpanHelper.toFaceSpan(context, code, item.getTextSize()));
                item.setOnClickListener(v -> {
                    // A new span is built on each tap instead of reusing the cell's text, so every
                    // selection hands the listener its own span object.
                    if (listener != null) listener.onFaceSelected(FaceSpanHelper.toFaceSpan(context, code, item.getTextSize()));
                });
            } else {
                item.setText("⌫");
                item.setOnClickListener(v -> {
                    if (listener != null) listener.onFaceDeleted();
                });
            }
            grid.addView(item, new ViewGroup.LayoutParams(cell, cell));
        }
        // A container that is not a ViewGroup gets nothing added, and the grid is never shown.
        if (container instanceof ViewGroup) {
            ScrollView scroll = new ScrollView(context);
            scroll.addView(grid);
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setFaceOpreateListener(FaceOperateListener listener) {
        this.listener = listener;
    }

    public interface FaceOperateListener {
        void onFaceSelected(SpannableString span);

        void onFaceDeleted();
    }
}
