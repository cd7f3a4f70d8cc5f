/*
 * Keeps one static registry of horizontal RecyclerViews and one shared position so that the lists
 * move together. A scroll reported through scrollAll is replayed on every other list by the same
 * dx. The source's first visible item and its left edge then become the stored position.
 * syncPosition later applies that position to every list, for rows bound or revealed afterwards.
 * isScrolling is true only while this class itself scrolls lists.
 */
package com.talrevel.stock.ui.component.doublescroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格式列表的横向联动：标题行与每一行各是一个横向 RecyclerView，任一个横向滚动时其余跟着滚到同一位置。
 * 记下第一列的位置与偏移（firstPosition / firstOffset，别名 scrollPosition / scrollOffset），新绑定的行按它对齐。
 * 同一 id 的列表只保留最后加入的一个（行列表的 id 是行位置，标题行为 -111）。
 */
public class DoubleScrollHelper {

    public static List<RecyclerView> recyclerViews = new ArrayList<>();
    /** 联动进行中：此时各列表的滚动回调不应再触发联动 */
    public static boolean isScrolling;
    public static int firstPosition;
    public static int firstOffset;
    public static int scrollPosition;
    public static int scrollOffset;

    public static void addView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Walks backwards so that removals do not skip entries; the same object, or a view with
        // the same real id, is replaced, so re-added rows do not pile up.
        for (int i = recyclerViews.size() - 1; i >= 0; i--) {
            RecyclerView old = recyclerViews.get(i);
            if (old == recyclerView || (recyclerView.getId() != View.NO_ID && old.getId() == recyclerView.getId())) {
                recyclerViews.remove(i);
            }
        }
        recyclerViews.add(recyclerView);
    }

    public static void addRecyclerView(RecyclerView recyclerView) {
        addView(recyclerView);
    }

    public static void clearViews() {
        recyclerViews.clear();
    }

    /** 清空列表并回到第一列 */
    public static void reset() {
        clearViews();
        setPosition(0, 0);
        isScrolling = false;
    }

    /** source 横向滚了 dx：其余列表滚同样的距离，并记下 source 的第一列位置 */
    public static void scrollAll(RecyclerView source, int dx, int dy) {
        isScrolling = true;
        // Iterates over a copy so that lists added or removed during scrollBy callbacks do not
        // break the loop.
        for (RecyclerView view : new ArrayList<>(recyclerViews)) {
            if (view != source) {
                view.scrollBy(dx, 0);
            }
        }
        isScrolling = false;
        if (source.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) source.getLayoutManager();
            // Returns NO_POSITION (-1) when nothing is laid out, hence the clamp to 0; the left
            // edge is 0, or negative once the first item is partly scrolled off.
            int position = manager.findFirstVisibleItemPosition();
            View first = manager.findViewByPosition(position);
            setPosition(Math.max(0, position), first == null ? 0 : first.getLeft());
        }
    }

    public static void syncScroll(RecyclerView source, int dx, int dy) {
        scrollAll(source, dx, dy);
    }

    /** 所有列表对齐到记下的位置 */
    public static void syncPosition() {
        isScrolling = true;
        for (RecyclerView view : new ArrayList<>(recyclerViews)) {
            // Restores the same first item and offset in every list, so a row that scrolls into
            // view lines up with the others.
            if (view.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) view.getLayoutManager()).scrollToPositionWithOffset(firstPosition, firstOffset);
            }
        }
        isScrolling = false;
    }

    /** 纵向滚动后新出现的行对齐到当前位置 */
    public static void onVerticalScrolled() {
        syncPosition();
    }

    public static void scrollToPosition(int position) {
        setPosition(position, 0);
        syncPosition();
    }

    private static void setPosition(int position, int offset) {
        firstPosition = position;
        firstOffset = offset;
        // Both name pairs get the same values here, since this is the only method in the class
        // that writes them.
        scrollPosition = position;
        scrollOffset = offset;
    }
}
