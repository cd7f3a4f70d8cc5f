/*
 * Collects divider and spacing settings through chained setters and turns them into one
 * RecyclerView.ItemDecoration chosen by listType. Many setters are aliases that forward to a few
 * core setters. Several of those write two fields at once, so one call serves both the divider and
 * grid types (which read the margin fields and dividerWidth) and the space types (which read the
 * space fields and middleSpace). build() reads the fields at the moment it runs, so every setter
 * must be called first; reassigning fields later does not change a decoration already built.
 * create() keeps the built object so that getDecoration() returns that same instance.
 */
package com.talrevel.base.ui.ItemDecoration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.base.R;

/**
 * ItemDecoration
 */
public class ItemDecorationBuilder {
    /**
     * Used only to resolve the skin divider color and to construct DividerItemDecoration.
     */
    private Context context;
    // 屏幕上水平方向直列的列表
    public static final int HORIZONTAL_LIST = 1;
    // 屏幕上垂直方向直列的列表
    public static final int VERTICAL_LIST = 2;
    // 水平方向ItemView间的间距
    public static final int HORIZONTAL_LIST_SPACE = 3;
    // 垂直方向ItemView间的间距
    public static final int VERTICAL_LIST_SPACE = 4;
    // 网格列表
    public static final int GRID_LIST = 5;

    /**
     * Selects the branch in build(). It defaults to VERTICAL_LIST, and any value other than the
     * five constants makes build() return null.
     */
    private int              listType         = VERTICAL_LIST;
    /**
     * Null until dividerDrawable() or a color setter runs. The divider and grid branches pass it
     * along as is, so with nothing set they receive null.
     */
    private Drawable         dividerDrawable  = null;
    /**
     * Margins reach only the divider and grid branches: left/right for VERTICAL_LIST and
     * GRID_LIST, top/bottom for HORIZONTAL_LIST and GRID_LIST.
     */
    private int              leftMargin       = 0;
    private int              rightMargin      = 0;
    private int              topMargin        = 0;
    private int              bottomMargin     = 0;

    /**
     * Line thickness for the divider and grid types, default 1. It is written by dividerHeight()
     * and also by setSpacing(), so whichever runs last wins.
     */
    private int              dividerWidth = 1;

    /**
     * The space fields reach only the two space types, through SpaceItemDecoration.initSpace.
     */
    private int leftSpace = 0;
    private int rightSpace = 0;
    private int topSpace = 0;
    private int bottomSpace = 0;
    private int middleSpace = 0;

    /**
     * Read only by the GRID_LIST branch.
     */
    private boolean          drawVertical     = true;
    private boolean drawHorizontal = true;

    public ItemDecorationBuilder(Context context) {
        this.context = context;
    }

    /**
     * 左侧间隙
     */
    public ItemDecorationBuilder setLeftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
        return this;
    }

    /**
     * 内置换肤样式
     */
    public ItemDecorationBuilder setWithSkin() {
        // Resolves R.color.divider against the stored context at call time and replaces any
        // drawable set earlier.
        setDividerColor(ContextCompat.getColor(context, R.color.divider));
        return this;
    }

    public ItemDecorationBuilder setDrawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
        return this;
    }

    public ItemDecorationBuilder setDrawHorizontal(boolean drawHorizontal) {
        this.drawHorizontal = drawHorizontal;
        return this;
    }

    /**
     * 右侧间隙
     */
    public ItemDecorationBuilder setRightSpace(int rightSpace) {
        this.rightSpace = rightSpace;
        return this;
    }

    /**
     * 底部间隙
     */
    public ItemDecorationBuilder setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        return this;
    }

    /**
     * 顶部间隙
     */
    public ItemDecorationBuilder setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        return this;
    }

    /**
     * 每个item 之间的间隙
     * 比如垂直方向
     */
    public ItemDecorationBuilder setMiddleSpace(int middleSpace) {
        this.middleSpace = middleSpace;
        return this;
    }

    /**
     * 左侧间距（欲推出去的距离）
     */
    public ItemDecorationBuilder leftMargin(int margin) {
        leftMargin = margin;
        return this;
    }

    /**
     * 右侧间距（欲推出去的距离）
     */
    public ItemDecorationBuilder rightMargin(int margin) {
        rightMargin = margin;
        return this;
    }

    /**
     * 顶部间距（欲推出去的距离）
     */
    public ItemDecorationBuilder topMargin(int margin) {
        topMargin = margin;
        return this;
    }

    /**
     * 底部间距（欲推出去的距离）
     */
    public ItemDecorationBuilder bottomMargin(int margin) {
        bottomMargin = margin;
        return this;
    }

    /**
     * 设置 Divider 的宽度
     */
    public ItemDecorationBuilder dividerHeight(int height) {
        // Stores into dividerWidth, the same field that setSpacing() writes.
        dividerWidth = height;
        return this;
    }

    /**
     * 支持Selector、Shape等
     */
    public ItemDecorationBuilder dividerDrawable(Drawable drawable) {
        dividerDrawable = drawable;
        return this;
    }

    /**
     * 支持Color
     */
    public ItemDecorationBuilder setDividerColor(@ColorInt int color) {
        // Each call creates a new solid-color GradientDrawable. A later color call therefore does
        // not alter a decoration built earlier.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        dividerDrawable = gd;
        return this;
    }

    public ItemDecorationBuilder setListType(int type) {
        listType = type;
        return this;
    }

    // ---------------------------------------------------------------- 调用方使用的其它名字

    public ItemDecorationBuilder setType(int type) { return setListType(type); }
    /**
     * This name and its neighbours all forward to setListType and take the same type constants;
     * asGrid fixes the type to GRID_LIST.
     */
    public ItemDecorationBuilder setMode(int type) { return setListType(type); }
    public ItemDecorationBuilder mode(int type) { return setListType(type); }
    public ItemDecorationBuilder setDividerType(int type) { return setListType(type); }
    public ItemDecorationBuilder dividerType(int type) { return setListType(type); }
    public ItemDecorationBuilder setDecorationType(int type) { return setListType(type); }
    public ItemDecorationBuilder setOrientation(int type) { return setListType(type); }
    public ItemDecorationBuilder orientation(int type) { return setListType(type); }
    public ItemDecorationBuilder setDividerMode(int type) { return setListType(type); }
    public ItemDecorationBuilder asGrid() { return setListType(GRID_LIST); }

    /**
     * Forwards to dividerHeight, so only dividerWidth changes and middleSpace stays as it was,
     * unlike setSpacing.
     */
    public ItemDecorationBuilder setDividerHeight(int height) { return dividerHeight(height); }
    public ItemDecorationBuilder setHeight(int height) { return dividerHeight(height); }
    public ItemDecorationBuilder setDividerSize(int height) { return dividerHeight(height); }
    /**
     * Forwards to setDividerColor. useDefaultDivider and setDefaults apply the skin color instead.
     */
    public ItemDecorationBuilder setColor(@ColorInt int color) { return setDividerColor(color); }
    public ItemDecorationBuilder useDefaultDivider() { return setWithSkin(); }
    public ItemDecorationBuilder setDefaults() { return setWithSkin(); }

    /** 左边距：分割线类型用作 margin，留白类型用作 space */
    public ItemDecorationBuilder setLeftMargin(int margin) { leftSpace = margin; return leftMargin(margin); }
    /**
     * Every alias here reaches setLeftMargin, which writes leftSpace and leftMargin together.
     * leftMargin() and setLeftSpace() each write only one of the two.
     */
    public ItemDecorationBuilder setMarginLeft(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder marginLeft(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder setLeftPadding(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder setPaddingLeft(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder leftPadding(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder setLeftOffset(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder setLeft(int margin) { return setLeftMargin(margin); }
    public ItemDecorationBuilder startSpace(int margin) { return setLeftMargin(margin); }

    /**
     * Writes rightSpace and rightMargin together. For example, setRightMargin(16) gives a right
     * space of 16 under VERTICAL_LIST_SPACE and a right inset of 16 under VERTICAL_LIST. The
     * aliases below forward here.
     */
    public ItemDecorationBuilder setRightMargin(int margin) { rightSpace = margin; return rightMargin(margin); }
    public ItemDecorationBuilder setMarginRight(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder marginRight(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder setRightPadding(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder setPaddingRight(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder rightPadding(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder setRightOffset(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder setRight(int margin) { return setRightMargin(margin); }
    public ItemDecorationBuilder endSpace(int margin) { return setRightMargin(margin); }

    /**
     * Top and bottom likewise set both the space field and the margin field, but have no aliases.
     */
    public ItemDecorationBuilder setTopMargin(int margin) { topSpace = margin; return topMargin(margin); }
    public ItemDecorationBuilder setBottomMargin(int margin) { bottomSpace = margin; return bottomMargin(margin); }

    /** 左右同宽 */
    public ItemDecorationBuilder setMargin(int margin) { setLeftMargin(margin); return setRightMargin(margin); }
    /**
     * setMargin changes left and right only, leaving top and bottom untouched. Its aliases here,
     * and setLineMargin below, all route through it.
     */
    public ItemDecorationBuilder setPadding(int margin) { return setMargin(margin); }
    public ItemDecorationBuilder edgeSpace(int margin) { return setMargin(margin); }
    public ItemDecorationBuilder edgeSpacing(int margin) { return setMargin(margin); }

    /** 项与项之间（留白类型的间距，分割线 / 网格类型的线宽） */
    public ItemDecorationBuilder setSpacing(int space) { dividerWidth = space; return setMiddleSpace(space); }
    public ItemDecorationBuilder setSpace(int space) { return setSpacing(space); }
    public ItemDecorationBuilder itemSpace(int space) { return setSpacing(space); }
    public ItemDecorationBuilder innerMargin(int space) { return setSpacing(space); }
    public ItemDecorationBuilder setVerticalSpace(int space) { return setSpacing(space); }
    public ItemDecorationBuilder verticalSpacing(int space) { return setSpacing(space); }
    public ItemDecorationBuilder setHorizontalSpace(int space) { return setSpacing(space); }
    public ItemDecorationBuilder horizontalSpacing(int space) { return setSpacing(space); }

    /** 网格列数由 GridLayoutManager 决定，这里只切到网格类型 */
    public ItemDecorationBuilder setSpanCount(int count) { return asGrid(); }
    /**
     * Both methods ignore their count argument and only switch the type to GRID_LIST.
     */
    public ItemDecorationBuilder setColumnCount(int count) { return asGrid(); }
    public ItemDecorationBuilder setLineMargin(int margin) { return setMargin(margin); }

    /** Builds the decoration and keeps it, so that getDecoration() can hand the same one to removeItemDecoration. */
    private RecyclerView.ItemDecoration decoration;
    /**
     * getDecoration() returns null before create() runs. Afterwards it returns the same instance
     * each time, until create() is called again.
     */
    public ItemDecorationBuilder create() { decoration = build(); return this; }
    public RecyclerView.ItemDecoration getDecoration() { return decoration; }

    /**
     * Picks one decoration class by listType and copies only the fields that class reads. Any
     * other settings are silently ignored.
     */
    public RecyclerView.ItemDecoration build() {
        // Stays null when listType matches no case, and build() then returns null.
        RecyclerView.ItemDecoration decor = null;
        switch (listType) {
            // The horizontal divider takes the top and bottom margins; left/right are not passed.
            case HORIZONTAL_LIST:
                decor = new DividerItemDecoration(context,
                        LinearLayoutManager.HORIZONTAL);
                ((DividerItemDecoration) decor).setDividerTopMargin(topMargin);
                ((DividerItemDecoration) decor)
                        .setDividerBottomMargin(bottomMargin);
                ((DividerItemDecoration) decor).setDividerDrawable(dividerDrawable);
                ((DividerItemDecoration) decor).setDividerHeight(dividerWidth);
                break;
            // The vertical divider takes the left and right margins, with dividerWidth passed as
            // the divider height.
            case VERTICAL_LIST:
                decor = new DividerItemDecoration(context,
                        LinearLayoutManager.VERTICAL);
                ((DividerItemDecoration) decor).setDividerLeftMargin(leftMargin);
                ((DividerItemDecoration) decor).setDividerRightMargin(rightMargin);
                ((DividerItemDecoration) decor).setDividerDrawable(dividerDrawable);
                ((DividerItemDecoration) decor).setDividerHeight(dividerWidth);
                break;
            // Both space types receive all five space values. The drawable and the margins are not
            // passed.
            case HORIZONTAL_LIST_SPACE:
                decor = new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL);
                ((SpaceItemDecoration) decor).initSpace(leftSpace, rightSpace, topSpace, bottomSpace, middleSpace);
                break;
            case VERTICAL_LIST_SPACE:
                decor = new SpaceItemDecoration(LinearLayoutManager.VERTICAL);
                ((SpaceItemDecoration) decor).initSpace(leftSpace, rightSpace, topSpace, bottomSpace, middleSpace);
                break;
            // The grid takes dividerWidth and the drawable in its constructor, then all four
            // margins and both draw flags.
            case GRID_LIST:
                decor = new GridDividerItemDecoration(dividerWidth, dividerDrawable);
                ((GridDividerItemDecoration) decor).setTopMargin(topMargin);
                ((GridDividerItemDecoration) decor).setBottomMargin(bottomMargin);
                ((GridDividerItemDecoration) decor).setLeftMargin(leftMargin);
                ((GridDividerItemDecoration) decor).setRightMargin(rightMargin);
                ((GridDividerItemDecoration) decor).setDrawVertical(drawVertical);
                ((GridDividerItemDecoration) decor).setDrawHorizontal(drawHorizontal);
                break;
        }
        return decor;
    }

}
