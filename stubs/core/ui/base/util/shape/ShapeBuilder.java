// Stand-in for the SuperTextView shape helper (ShapeBuilder) that the in-tree SuperButton copy
// imports under core.ui.base.util.shape: builds a GradientDrawable (shape, corners, fill, stroke,
// size, gradient) or, with the selector on, a pressed / disabled / normal colour selector, and
// sets it as a view's background.
package core.ui.base.util.shape;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ShapeBuilder {
    private int shapeType = GradientDrawable.RECTANGLE;
    private float cornersRadius;
    private float cornersTopLeftRadius;
    private float cornersTopRightRadius;
    private float cornersBottomRightRadius;
    private float cornersBottomLeftRadius;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float strokeDashWidth;
    private float strokeDashGap;
    private boolean useSelector;
    private int selectorNormalColor;
    private int selectorPressedColor;
    private int selectorDisableColor;
    private int sizeWidth;
    private int sizeHeight;
    private int gradientType = -1;
    private int gradientAngle;
    private boolean gradientUseLevel;
    private int gradientCenterX;
    private int gradientCenterY;
    private int gradientRadius;
    private int gradientStartColor;
    private int gradientCenterColor;
    private int gradientEndColor;

    public ShapeBuilder setShapeType(int shapeType) { this.shapeType = shapeType; return this; }
    public ShapeBuilder setCornersRadius(float v) { this.cornersRadius = v; return this; }
    public ShapeBuilder setCornersTopLeftRadius(float v) { this.cornersTopLeftRadius = v; return this; }
    public ShapeBuilder setCornersTopRightRadius(float v) { this.cornersTopRightRadius = v; return this; }
    public ShapeBuilder setCornersBottomRightRadius(float v) { this.cornersBottomRightRadius = v; return this; }
    public ShapeBuilder setCornersBottomLeftRadius(float v) { this.cornersBottomLeftRadius = v; return this; }
    public ShapeBuilder setSolidColor(int v) { this.solidColor = v; return this; }
    public ShapeBuilder setStrokeColor(int v) { this.strokeColor = v; return this; }
    public ShapeBuilder setStrokeWidth(int v) { this.strokeWidth = v; return this; }
    public ShapeBuilder setStrokeDashWidth(float v) { this.strokeDashWidth = v; return this; }
    public ShapeBuilder setStrokeDashGap(float v) { this.strokeDashGap = v; return this; }
    public ShapeBuilder setUseSelector(boolean v) { this.useSelector = v; return this; }
    public ShapeBuilder setSelectorNormalColor(int v) { this.selectorNormalColor = v; return this; }
    public ShapeBuilder setSelectorPressedColor(int v) { this.selectorPressedColor = v; return this; }
    public ShapeBuilder setSelectorDisableColor(int v) { this.selectorDisableColor = v; return this; }
    public ShapeBuilder setSizeWidth(int v) { this.sizeWidth = v; return this; }
    public ShapeBuilder setSizeHeight(int v) { this.sizeHeight = v; return this; }
    public ShapeBuilder setGradientType(int v) { this.gradientType = v; return this; }
    public ShapeBuilder setGradientAngle(int v) { this.gradientAngle = v; return this; }
    public ShapeBuilder setGradientUseLevel(boolean v) { this.gradientUseLevel = v; return this; }
    public ShapeBuilder setGradientCenterX(int v) { this.gradientCenterX = v; return this; }
    public ShapeBuilder setGradientCenterY(int v) { this.gradientCenterY = v; return this; }
    public ShapeBuilder setGradientRadius(int v) { this.gradientRadius = v; return this; }
    public ShapeBuilder setGradientStartColor(int v) { this.gradientStartColor = v; return this; }
    public ShapeBuilder setGradientCenterColor(int v) { this.gradientCenterColor = v; return this; }
    public ShapeBuilder setGradientEndColor(int v) { this.gradientEndColor = v; return this; }

    private GradientDrawable shape(int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shapeType);
        if (cornersRadius != 0) {
            drawable.setCornerRadius(cornersRadius);
        } else {
            drawable.setCornerRadii(new float[]{cornersTopLeftRadius, cornersTopLeftRadius, cornersTopRightRadius, cornersTopRightRadius,
                    cornersBottomRightRadius, cornersBottomRightRadius, cornersBottomLeftRadius, cornersBottomLeftRadius});
        }
        boolean gradient = gradientType >= 0 && (gradientStartColor != 0 || gradientEndColor != 0);
        if (gradient && !useSelector) {
            drawable.setGradientType(gradientType);
            drawable.setUseLevel(gradientUseLevel);
            if (gradientType == GradientDrawable.RADIAL_GRADIENT) drawable.setGradientRadius(gradientRadius);
            if (gradientCenterX != 0 || gradientCenterY != 0) drawable.setGradientCenter(gradientCenterX, gradientCenterY);
            drawable.setOrientation(orientation(gradientAngle));
            drawable.setColors(gradientCenterColor != 0
                    ? new int[]{gradientStartColor, gradientCenterColor, gradientEndColor}
                    : new int[]{gradientStartColor, gradientEndColor});
        } else {
            drawable.setColor(fillColor);
        }
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        if (sizeWidth > 0 || sizeHeight > 0) drawable.setSize(sizeWidth, sizeHeight);
        return drawable;
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360 / 45) {
            case 1: return GradientDrawable.Orientation.BL_TR;
            case 2: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 3: return GradientDrawable.Orientation.BR_TL;
            case 4: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5: return GradientDrawable.Orientation.TR_BL;
            case 6: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    // android.R.attr.state_pressed / state_enabled (the generated android.R of this build lacks them)
    private static final int STATE_PRESSED = 0x010100a7;
    private static final int STATE_ENABLED = 0x0101009e;

    public void into(View view) {
        if (useSelector) {
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{STATE_PRESSED, STATE_ENABLED}, shape(selectorPressedColor));
            selector.addState(new int[]{-STATE_ENABLED}, shape(selectorDisableColor));
            selector.addState(new int[]{}, shape(selectorNormalColor));
            view.setBackground(selector);
        } else {
            view.setBackground(shape(solidColor));
        }
    }
}
