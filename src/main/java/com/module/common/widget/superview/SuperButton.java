/*
 * Button whose background shape, corners, stroke, size, colors and gradient come from XML
 * attributes and are handed to a ShapeBuilder, which is applied to the view with into(this). The
 * constructor reads every attribute into the public fields, then builds the shape and sets the
 * text gravity. The chainable setters afterwards change only the builder (plus the shapeType or
 * gravity field), and apply() reruns into(this) with the builder's current settings. Dimension
 * setters take dp and convert it to pixels, while color and gradient setters pass values through
 * unchanged. When the gravity mode is center, onDraw also recenters the text together with a left,
 * top or right compound drawable.
 */
package com.module.common.widget.superview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.module.common.R;

import core.ui.base.util.shape.ShapeBuilder;

public class SuperButton extends AppCompatButton {


    /**
     * Shape type codes passed unchanged to ShapeBuilder.setShapeType; the XML default is
     * SHAPE_RECTANGLE.
     */
    public final static int SHAPE_RECTANGLE = 0;
    public final static int SHAPE_OVAL = 1;
    public final static int SHAPE_LINE = 2;

    /**
     * Gradient type codes forwarded to ShapeBuilder.setGradientType; the XML default is
     * GRADIENT_LINEAR.
     */
    public final static int GRADIENT_LINEAR = 0;
    public final static int GRADIENT_RADIAL = 1;
    public final static int GRADIENT_SWEEP = 2;
    public final static int GRADIENT_RING = 3;

    /**
     * applyGravity handles only CENTER, LEFT, RIGHT, TOP and BOTTOM; START, END, FILL and any
     * other value leave the current text gravity unchanged. The drawable centering in onDraw runs
     * only for GRAVITY_CENTER.
     */
    public final static int GRAVITY_CENTER = 0;
    public final static int GRAVITY_LEFT = 1;
    public final static int GRAVITY_RIGHT = 2;
    public final static int GRAVITY_TOP = 3;
    public final static int GRAVITY_BOTTOM = 4;
    public final static int GRAVITY_START = 5;
    public final static int GRAVITY_END = 6;
    public final static int GRAVITY_FILL = 7;

    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_PRESSED = 1;
    public final static int TYPE_DISABLED = 2;
    public final static int TYPE_SELECTED = 3;
    public final static int TYPE_FOCUSED = 4;

    /**
     * Kept so that dp2px and the setters can read the display density after construction.
     */
    public Context context;
    /**
     * Created in applyBackground during construction, so it is non-null for every setter; it holds
     * the shape settings that apply() pushes to the view.
     */
    public ShapeBuilder builder;
    public GradientDrawable gradientDrawable;

    /**
     * Fallback for the solid and stroke colors when those attributes are absent;
     * defaultSelectorColor is the fallback for all three selector colors.
     */
    public int defaultSolidColor = 0x20000000;
    public int defaultSelectorColor = 0x20000000;
    // The shape type of Views
    public int shapeType;

    // Solid
    public int solidColor;

    // Selector
    public int selectorPressedColor;
    public int selectorDisableColor;
    public int selectorNormalColor;
    public boolean useSelector;

    //Corner radius
    public float cornersRadius;
    public float cornersTopLeftRadius;
    public float cornersTopRightRadius;
    public float cornersBottomLeftRadius;
    public float cornersBottomRightRadius;

    // Stroke and size
    public int strokeWidth;
    public int strokeColor;
    public float strokeDashWidth;
    public float strokeDashGap;
    /**
     * In pixels as read from XML; the width defaults to 0 and the height to 48dp converted by
     * dp2px.
     */
    public int sizeWidth;
    public int sizeHeight;

    // Shader
    public int gradientAngle;
    public int gradientCenterX;
    public int gradientCenterY;
    public int gradientRadius;
    public int gradientStartColor;
    public int gradientCenterColor;
    public int gradientEndColor;
    public int gradientType;
    public boolean useLevel;

    /**
     * One of the GRAVITY_* modes; setGravityMode updates it, and onDraw reads it on every draw.
     */
    public int gravity;


    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: context is stored first because initAttrs reads the field, and initAttrs must
     * fill the fields before applyBackground copies them into the builder.
     */
    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
        applyBackground();
    }

    /**
     * dp to px
     */

    private int dp2px(Context context, float val) {
        // Adds 0.5 before truncating, so positive values round to the nearest pixel: with density
        // 2.0, 48dp gives 96.5, which truncates to 96 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (val * scale + 0.5f);
    }

    /**
     * Attributes arrive already in pixels from getDimensionPixelSize, so dp2px is used only for
     * the 48dp height default. The TypedArray is recycled at the end and must not be touched after
     * this method.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperButton);

        //Gravity
        gravity = typedArray.getInt(R.styleable.SuperButton_sGravity, GRAVITY_CENTER);

        // Shape
        shapeType = typedArray.getInt(R.styleable.SuperButton_sShapeType, SHAPE_RECTANGLE);

        // Solid
        solidColor = typedArray.getColor(R.styleable.SuperButton_sSolidColor, defaultSolidColor);

        // Selector
        selectorPressedColor = typedArray.getColor(R.styleable.SuperButton_sSelectorPressedColor, defaultSelectorColor);
        selectorDisableColor = typedArray.getColor(R.styleable.SuperButton_sSelectorDisableColor, defaultSelectorColor);
        selectorNormalColor = typedArray.getColor(R.styleable.SuperButton_sSelectorNormalColor, defaultSelectorColor);

        //Corner
        cornersRadius = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sCornersRadius, 0);
        cornersTopLeftRadius = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sCornersTopLeftRadius, 0);
        cornersTopRightRadius = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sCornersTopRightRadius, 0);
        cornersBottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sCornersBottomLeftRadius, 0);
        cornersBottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sCornersBottomRightRadius, 0);

        // Stroke and size
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sStrokeWidth, 0);
        strokeDashWidth = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sStrokeDashWidth, 0);
        strokeDashGap = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sStrokeDashGap, 0);
        strokeColor = typedArray.getColor(R.styleable.SuperButton_sStrokeColor, defaultSolidColor);
        sizeWidth = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sSizeWidth, 0);
        sizeHeight = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sSizeHeight, dp2px(context, 48));

        // Shader
        gradientAngle = (int) typedArray.getFloat(R.styleable.SuperButton_sGradientAngle, -1);
        gradientCenterX = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sGradientCenterX, 0);
        gradientCenterY = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sGradientCenterY, 0);
        gradientRadius = typedArray.getDimensionPixelSize(R.styleable.SuperButton_sGradientGradientRadius, 0);
        gradientStartColor = typedArray.getColor(R.styleable.SuperButton_sGradientStartColor, -1);
        gradientCenterColor = typedArray.getColor(R.styleable.SuperButton_sGradientCenterColor, -1);
        gradientEndColor = typedArray.getColor(R.styleable.SuperButton_sGradientEndColor, -1);
        gradientType = typedArray.getInt(R.styleable.SuperButton_sGradientType, GRADIENT_LINEAR);
        useLevel = typedArray.getBoolean(R.styleable.SuperButton_sGradientUseLevel, false);
        useSelector = typedArray.getBoolean(R.styleable.SuperButton_sUseSelector, false);
        typedArray.recycle();
    }

    /**
     * Makes the view clickable, creates a fresh builder from the current fields, applies it with
     * into(this), then sets the text gravity; a new builder replaces any earlier one.
     */
    private void applyBackground() {
        setClickable(true);
        builder = new ShapeBuilder();
        builder.setShapeType(shapeType)
                .setCornersRadius(cornersRadius)
                .setCornersTopLeftRadius(cornersTopLeftRadius)
                .setCornersTopRightRadius(cornersTopRightRadius)
                .setCornersBottomRightRadius(cornersBottomRightRadius)
                .setCornersBottomLeftRadius(cornersBottomLeftRadius)
                .setSolidColor(solidColor)
                .setStrokeColor(strokeColor)
                .setStrokeWidth(strokeWidth)
                .setStrokeDashWidth(strokeDashWidth)
                .setStrokeDashGap(strokeDashGap)
                .setUseSelector(useSelector)
                .setSelectorNormalColor(selectorNormalColor)
                .setSelectorPressedColor(selectorPressedColor)
                .setSelectorDisableColor(selectorDisableColor)
                .setSizeWidth(sizeWidth)
                .setSizeHeight(sizeHeight)
                .setGradientType(gradientType)
                .setGradientRadius(gradientRadius)
                .setGradientAngle(gradientAngle)
                .setGradientUseLevel(useLevel)
                .setGradientCenterX(gradientCenterX)
                .setGradientCenterY(gradientCenterY)
                .setGradientStartColor(gradientStartColor)
                .setGradientCenterColor(gradientCenterColor)
                .setGradientEndColor(gradientEndColor)
                .into(this);
        applyGravity();
    }


    /**
     * Maps the gravity mode to the view's text gravity.
     */
    private void applyGravity() {
        switch (gravity) {
            case GRAVITY_CENTER:
                setGravity(Gravity.CENTER);
                break;
            case GRAVITY_LEFT:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case GRAVITY_RIGHT:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case GRAVITY_TOP:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            case GRAVITY_BOTTOM:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            default:
                break;
        }
    }


    /**
     * Radius setters take dp and store the dp2px pixel value in the builder only; the public
     * corner fields keep their XML values, and the view is updated through apply().
     */
    public SuperButton setCornersBottomLeftRadius(float cornersBottomLeftRadius) {
        builder.setCornersBottomLeftRadius(dp2px(context, cornersBottomLeftRadius));
        return this;
    }

    public SuperButton setCornersBottomRightRadius(float cornersBottomRightRadius) {
        builder.setCornersBottomRightRadius(dp2px(context, cornersBottomRightRadius));
        return this;
    }

    public SuperButton setCornersRadius(float cornersRadius) {
        builder.setCornersRadius(dp2px(context, cornersRadius));
        return this;
    }

    public SuperButton setCornersTopLeftRadius(float cornersTopLeftRadius) {
        builder.setCornersTopLeftRadius(dp2px(context, cornersTopLeftRadius));
        return this;
    }

    public SuperButton setCornersTopRightRadius(float cornersTopRightRadius) {
        builder.setCornersTopRightRadius(dp2px(context, cornersTopRightRadius));
        return this;
    }

    /**
     * Gradient, selector, solid and stroke color setters pass their values to the builder
     * unconverted; only the corner, stroke dimension and size setters go through dp2px.
     */
    public SuperButton setGradientAngle(int gradientAngle) {
        builder.setGradientAngle(gradientAngle);
        return this;
    }

    public SuperButton setGradientCenterColor(int gradientCenterColor) {
        builder.setGradientCenterColor(gradientCenterColor);
        return this;
    }

    public SuperButton setGradientCenterX(int gradientCenterX) {
        builder.setGradientCenterX(gradientCenterX);
        return this;
    }

    public SuperButton setGradientCenterY(int gradientCenterY) {
        builder.setGradientCenterY(gradientCenterY);
        return this;
    }

    public SuperButton setGradientEndColor(int gradientEndColor) {
        builder.setGradientEndColor(gradientEndColor);
        return this;
    }

    public SuperButton setGradientRadius(int gradientRadius) {
        builder.setGradientRadius(gradientRadius);
        return this;
    }

    public SuperButton setGradientStartColor(int gradientStartColor) {
        builder.setGradientStartColor(gradientStartColor);
        return this;
    }

    public SuperButton setGradientType(int gradientType) {
        builder.setGradientType(gradientType);
        return this;
    }

    public SuperButton setGradientUseLevel(boolean enable) {
        builder.setGradientUseLevel(enable);
        return this;
    }

    public SuperButton setSelectorDisableColor(int selectorDisableColor) {
        builder.setSelectorDisableColor(selectorDisableColor);
        return this;
    }

    public SuperButton setSelectorNormalColor(int selectorNormalColor) {
        builder.setSelectorNormalColor(selectorNormalColor);
        return this;
    }

    public SuperButton setSelectorPressedColor(int selectorPressedColor) {
        builder.setSelectorPressedColor(selectorPressedColor);
        return this;
    }

    /**
     * Takes a dp value: setSizeHeight(48) at density 3.0 stores 144 px in the builder.
     */
    public SuperButton setSizeHeight(int sizeHeight) {
        builder.setSizeHeight(dp2px(context, sizeHeight));
        return this;
    }

    public SuperButton setSizeWidth(int sizeWidth) {
        builder.setSizeWidth(dp2px(context, sizeWidth));
        return this;
    }

    public SuperButton setSolidColor(int solidColor) {
        builder.setSolidColor(solidColor);
        return this;
    }

    public SuperButton setStrokeColor(int strokeColor) {
        builder.setStrokeColor(strokeColor);
        return this;
    }

    public SuperButton setStrokeDashGap(float strokeDashGap) {
        builder.setStrokeDashGap(dp2px(context, strokeDashGap));
        return this;
    }

    public SuperButton setStrokeDashWidth(float strokeDashWidth) {
        builder.setStrokeDashWidth(dp2px(context, strokeDashWidth));
        return this;
    }

    public SuperButton setStrokeWidth(float strokeWidth) {
        builder.setStrokeWidth(dp2px(context, strokeWidth));
        return this;
    }

    /**
     * Unlike the other builder setters, this one also updates its own field.
     */
    public SuperButton setShapeType(int shapeType) {
        this.shapeType = shapeType;
        builder.setShapeType(shapeType);
        return this;
    }

    public SuperButton setUseSelector(boolean useSelector) {
        builder.setUseSelector(useSelector);
        return this;
    }

    /**
     * Stores the mode and applies the text gravity at once, without going through the builder or
     * apply().
     */
    public SuperButton setGravityMode(int gravity) {
        this.gravity = gravity;
        applyGravity();
        return this;
    }

    /**
     * Reapplies the builder's current settings to this view; call it after a chain of setters.
     */
    public void apply() {
        builder.into(this);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // getCompoundDrawables returns the left, top, right and bottom drawables in that order;
        // only indexes 0 to 2 are handled below, and each setPadding call replaces all four
        // paddings.
        if (gravity == SuperButton.GRAVITY_CENTER && getCompoundDrawables() != null) {
            Drawable[] tmp = getCompoundDrawables();
            // Pushes text plus drawable to the left by setting the right padding to the leftover
            // width, then shifts the canvas right by half of it. Example: width 300, text 100,
            // drawable 24, padding 8 gives a body of 132, right padding 168 and a translation of
            // 84.
            if (tmp[0] != null) {//left
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = tmp[0].getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                this.setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

            // The text height is the bounds height times the line count; the bottom padding is the
            // height minus the body minus half the text height, and the canvas moves down by half
            // the leftover. Example: height 200, bounds 20 on one line, drawable 40, padding 10
            // gives a body of 70, bottom padding 120 and a translation of 65.
            if (tmp[1] != null) {//top
                Paint textPaint = getPaint();
                String text = getText().toString();
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                float textHeight = rect.height() * getLineCount();
                int drawablePadding = getCompoundDrawablePadding();
                float drawableHeight = tmp[1].getIntrinsicHeight();
                float bodyHeight = textHeight + drawableHeight + drawablePadding;
                this.setPadding(0, 0, 0, (int) (getHeight() - bodyHeight - textHeight / 2));
                canvas.translate(0, (getHeight() - bodyHeight) / 2);
            }
            // Same arithmetic as the left case, using the right drawable's width; when both left
            // and right drawables exist, the padding is set again and the canvas is translated a
            // second time.
            if (tmp[2] != null) {//right
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = tmp[2].getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                this.setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

        }
        // Draws with the padding and canvas translation set above.
        super.onDraw(canvas);
    }
}
