/*
 * Collects margin, spacing, divider and orientation settings in public fields through chainable
 * setters, then turns them into one RecyclerView.ItemDecoration when build() is called. The type
 * field picks which decoration class is created and which of the collected fields it receives.
 * Fields that the chosen type does not use are ignored. Setters only record values, so they may be
 * called in any order. build() reads whatever the fields hold at that moment and creates a new
 * decoration on every call.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.base.R;
import com.talrevel.base.ui.ItemDecoration.DividerItemDecoration;
import com.talrevel.base.ui.ItemDecoration.GridDividerItemDecoration;
import com.talrevel.base.ui.ItemDecoration.SpaceItemDecoration;

public class DecorationBuilder {
    /**
     * Shared by all three divider types. It stays null unless setDivider, setDividerColor or
     * useDefaultDivider sets it, and whichever of these runs last wins. The same Drawable object
     * is handed to every decoration built from this builder.
     */
    public Drawable divider = null;
    public int leftMargin = 0;
    public int rightMargin = 0;
    public int topMargin = 0;
    public int bottomMargin = 0;
    /**
     * Passed unchanged to every divider type; the space types ignore it.
     */
    public int dividerHeight = 1;
    /**
     * The five space fields feed only the two space types, always in the order left, top, right,
     * bottom, between.
     */
    public int spaceLeft = 0;
    public int spaceTop = 0;
    public int spaceRight = 0;
    public int spaceBottom = 0;
    public int spaceBetween = 0;
    /**
     * Both draw flags are read only by TYPE_GRID_DIVIDER.
     */
    public boolean drawVertical = true;
    public boolean drawHorizontal = true;
    public static final int TYPE_VERTICAL_DIVIDER = 1;
    public static final int TYPE_HORIZONTAL_DIVIDER = 2;
    public static final int TYPE_VERTICAL_SPACE = 3;
    public static final int TYPE_HORIZONTAL_SPACE = 4;
    public static final int TYPE_GRID_DIVIDER = 5;


    /**
     * Without setType, build() creates a horizontal divider. Any value outside 1 to 5 matches no
     * case, and build() then returns null.
     */
    public int type = TYPE_HORIZONTAL_DIVIDER;
    public Context context;

    public DecorationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Example: setType(TYPE_VERTICAL_DIVIDER).setTopMargin(8).setLeftMargin(4) yields a
     * DividerItemDecoration with HORIZONTAL orientation and a top margin of 8. The left margin is
     * dropped, because that case passes only the top and bottom margins.
     */
    public RecyclerView.ItemDecoration build() {
        RecyclerView.ItemDecoration decoration = null;
        switch (type) {
            case TYPE_GRID_DIVIDER:
                // Grid is the one type that receives all four margins and both draw flags.
                decoration = new GridDividerItemDecoration(dividerHeight, divider);
                ((GridDividerItemDecoration) decoration).setTopMargin(topMargin);
                ((GridDividerItemDecoration) decoration).setBottomMargin(bottomMargin);
                ((GridDividerItemDecoration) decoration).setLeftMargin(leftMargin);
                ((GridDividerItemDecoration) decoration).setRightMargin(rightMargin);
                ((GridDividerItemDecoration) decoration).setDrawVertical(drawVertical);
                ((GridDividerItemDecoration) decoration).setDrawHorizontal(drawHorizontal);
                break;
            case TYPE_HORIZONTAL_DIVIDER:
                // The horizontal divider is built with VERTICAL orientation and takes only the
                // left and right margins; topMargin and bottomMargin are not passed.
                decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                ((DividerItemDecoration) decoration).setDividerLeftMargin(leftMargin);
                ((DividerItemDecoration) decoration).setDividerRightMargin(rightMargin);
                ((DividerItemDecoration) decoration).setDividerDrawable(divider);
                ((DividerItemDecoration) decoration).setDividerHeight(dividerHeight);
                break;
            case TYPE_VERTICAL_DIVIDER:
                // Mirror of the case above: HORIZONTAL orientation with only the top and bottom
                // margins.
                decoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
                ((DividerItemDecoration) decoration).setDividerTopMargin(topMargin);
                ((DividerItemDecoration) decoration).setDividerBottomMargin(bottomMargin);
                ((DividerItemDecoration) decoration).setDividerDrawable(divider);
                ((DividerItemDecoration) decoration).setDividerHeight(dividerHeight);
                break;
            case TYPE_VERTICAL_SPACE:
                // Both space types pass the same five values and differ only in the orientation
                // constant.
                decoration = new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL);
                ((SpaceItemDecoration) decoration).initSpace(spaceLeft, spaceTop, spaceRight, spaceBottom, spaceBetween);
                break;
            case TYPE_HORIZONTAL_SPACE:
                decoration = new SpaceItemDecoration(LinearLayoutManager.VERTICAL);
                ((SpaceItemDecoration) decoration).initSpace(spaceLeft, spaceTop, spaceRight, spaceBottom, spaceBetween);
                break;
        }
        return decoration;
    }

    public DecorationBuilder setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public DecorationBuilder setDivider(Drawable divider) {
        this.divider = divider;
        return this;
    }

    public DecorationBuilder setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public DecorationBuilder setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public DecorationBuilder setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public DecorationBuilder setSpaceBottom(int spaceBottom) {
        this.spaceBottom = spaceBottom;
        return this;
    }

    /**
     * Wraps the colour in a new GradientDrawable and replaces any divider set before it, so a
     * later setDivider call overrides it again.
     */
    public DecorationBuilder setDividerColor(@ColorInt int dividerColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(dividerColor);
        divider = drawable;
        return this;
    }

    public DecorationBuilder setDrawHorizontal(boolean drawHorizontal) {
        this.drawHorizontal = drawHorizontal;
        return this;
    }

    public DecorationBuilder setDrawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
        return this;
    }

    public DecorationBuilder setSpaceLeft(int spaceLeft) {
        this.spaceLeft = spaceLeft;
        return this;
    }

    public DecorationBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public DecorationBuilder setSpaceBetween(int spaceBetween) {
        this.spaceBetween = spaceBetween;
        return this;
    }

    public DecorationBuilder setSpaceTop(int spaceTop) {
        this.spaceTop = spaceTop;
        return this;
    }

    public DecorationBuilder setSpaceRight(int spaceRight) {
        this.spaceRight = spaceRight;
        return this;
    }

    /**
     * Resolves R.color.base_divider through the context given to the constructor, so that context
     * must be non-null here; the colour then goes through setDividerColor.
     */
    public DecorationBuilder useDefaultDivider() {
        setDividerColor(ContextCompat.getColor(context, R.color.base_divider));
        return this;
    }

    public DecorationBuilder setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }
}
