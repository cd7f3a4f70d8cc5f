/*
 * Holds the zoom and pan state of a content area drawn in a view: a display matrix, the content
 * size, an inset content rect, per-axis scale limits and overscroll slack. Callers build a
 * candidate transform from the display matrix with the create and fill helpers. They then commit
 * it through refreshMatrix, which clamps scale to the limits and translation to the rect plus
 * overscroll, and can invalidate the view. Changing a scale limit reclamps the display matrix at
 * once. The scale and translation fields mirror the last clamped values, which the zoom checks
 * read.
 */
package zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.module.common.util.DimenUtils;

public class ZoomState {

    /**
     * The committed transform. Setters and refreshMatrix clamp it in place, and the create and
     * fill helpers start from a copy of it.
     */
    public final Matrix displayMatrix = new Matrix();
    /**
     * Drawing area inside the content size, set by insets from each side. Its width and height
     * bound translation in clampMatrix.
     */
    public RectF contentRect = new RectF();
    public float contentWidth = 0;
    public float contentHeight = 0;
    /**
     * Scale limits. The setters raise a minimum below 1 to 1 and turn a maximum of 0 into
     * Float.MAX_VALUE, which means no upper limit.
     */
    public float minScaleY = 1f;
    public float maxScaleY = Float.MAX_VALUE;
    public float minScaleX = 1f;
    public float maxScaleX = Float.MAX_VALUE;
    /**
     * Scale and translation from the last clampMatrix call, read by the getters and canZoom
     * checks. They are not recomputed when displayMatrix changes any other way.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float transX = 0;
    public float transY = 0;
    /**
     * Overscroll slack in pixels that clampMatrix allows past each edge.
     */
    public float overX = 0;
    public float overY = 0;

    public float getTransY() {
        return transY;
    }

    /**
     * Scratch storage reused on every call: matrixValues by resetMatrixTo, tempMatrix by panTo and
     * valuesBuffer by clampMatrix. Each call overwrites it.
     */
    public float[] matrixValues = new float[9];
    public Matrix tempMatrix = new Matrix();

    public final float[] valuesBuffer = new float[9];

    public boolean hasContentSize() {
        return contentHeight > 0 && contentWidth > 0;
    }

    public boolean hasNoOverscroll() {
        return overX <= 0 && overY <= 0;
    }

    public boolean isScaleBounded() {
        return isScaleXBounded() && isScaleYBounded();
    }

    /**
     * True only when scaleX is at or below minScaleX and minScaleX is at most 1. With minimum 1,
     * scale 1 gives true and scale 1.5 gives false; a minimum of 2 always gives false.
     */
    public boolean isScaleXBounded() {
        return !(scaleX > minScaleX || minScaleX > 1);
    }

    public boolean isScaleYBounded() {
        return !(scaleY > minScaleY || minScaleY > 1);
    }

    /**
     * Each argument is a single coordinate, tested against both edges of contentRect on its axis.
     */
    public boolean isInBounds(float width, float height) {
        return isHorizontallyInside(width) && isVerticallyInside(height);
    }

    /**
     * drawRectY is cut to two decimals toward zero before the compare. For example, 12.3456
     * becomes 12.34, so a tiny float excess past the bottom still counts as inside.
     */
    public boolean isBottomInside(float drawRectY) {
        return contentRect.bottom >= (int) (drawRectY * 100) / 100f;
    }

    /**
     * Allows one pixel of slack: a left edge of 10 accepts drawRectX down to 9.
     */
    public boolean isLeftInside(float drawRectX) {
        return contentRect.left <= drawRectX + 1;
    }

    /**
     * Truncates to two decimals, then allows one pixel of slack. With right 200, drawRectX 201.009
     * truncates to 201.00, and 200 passes the compare.
     */
    public boolean isRightInside(float drawRectX) {
        return contentRect.right >= (int) (drawRectX * 100) / 100f - 1;
    }

    /**
     * The top edge has no slack.
     */
    public boolean isTopInside(float drawRectY) {
        return contentRect.top <= drawRectY;
    }

    public boolean isHorizontallyInside(float drawRectX) {
        return isLeftInside(drawRectX) && isRightInside(drawRectX);
    }

    public boolean isVerticallyInside(float drawRectY) {
        return isTopInside(drawRectY) && isBottomInside(drawRectY);
    }

    /** Clamps the matrix scale to the scale limits and its translation to the bounds plus overscroll. */
    public void clampMatrix(final Matrix matrix, final RectF boundsRect) {
        // Only the scale and translation entries are read and rewritten; every other matrix entry
        // keeps its value.
        matrix.getValues(valuesBuffer);
        final float transX = valuesBuffer[Matrix.MTRANS_X];
        final float scaleX = valuesBuffer[Matrix.MSCALE_X];
        final float transY = valuesBuffer[Matrix.MTRANS_Y];
        final float scaleY = valuesBuffer[Matrix.MSCALE_Y];
        // The clamped scales are stored first because the translation limits below use them.
        this.scaleX = Math.min(Math.max(minScaleX, scaleX), maxScaleX);
        this.scaleY = Math.min(Math.max(minScaleY, scaleY), maxScaleY);
        float width = 0;
        float height = 0;
        // Without a bounds rect, width and height stay 0, which limits translation to plus or
        // minus the overscroll.
        if (boundsRect != null) {
            width = boundsRect.width();
            height = boundsRect.height();
        }
        // X translation runs from -width*(scaleX-1)-overX up to overX. With width 100, scaleX 2
        // and overX 10, the range is [-110, 10], so -150 becomes -110.
        this.transX = Math.min(Math.max(transX, -width * (this.scaleX - 1) - overX), overX);
        // Y uses the mirrored range, from -overY up to height*(scaleY-1)+overY. With height 50,
        // scaleY 3 and overY 0, the range is [0, 100].
        this.transY = Math.max(Math.min(transY, height * (this.scaleY - 1) + overY), -overY);
        valuesBuffer[Matrix.MTRANS_X] = this.transX;
        valuesBuffer[Matrix.MSCALE_X] = this.scaleX;
        valuesBuffer[Matrix.MTRANS_Y] = this.transY;
        valuesBuffer[Matrix.MSCALE_Y] = this.scaleY;
        matrix.setValues(valuesBuffer);
    }

    public float getContentLeft() {
        return contentRect.left;
    }

    public float getContentTop() {
        return contentRect.top;
    }

    /**
     * Inset of the rect's bottom from the content height. setContentSize reads it before changing
     * the size.
     */
    public float getBottomSpace() {
        return contentHeight - contentRect.bottom;
    }

    public float getRightSpace() {
        return contentWidth - contentRect.right;
    }

    /**
     * Commits a candidate. The clamped result becomes displayMatrix, is also written back into
     * target, and target is returned.
     */
    public Matrix refreshMatrix(Matrix target, View view, boolean invalidate) {
        displayMatrix.set(target);
        clampMatrix(displayMatrix, contentRect);
        if (invalidate) {
            view.invalidate();
        }
        target.set(displayMatrix);
        return target;
    }

    public void copyDisplayMatrix(Matrix matrix) {
        matrix.reset();
        matrix.set(displayMatrix);
        matrix.postScale(1, 1, 0, 0);
    }

    /**
     * The arguments are insets. Content width 300 with left 10 and right 30 gives a rect running
     * from 10 to 270.
     */
    public void setContentRect(float leftSpace, float topSpace, float rightSpace, float bottomSpace) {
        contentRect.set(leftSpace, topSpace, contentWidth - rightSpace, contentHeight - bottomSpace);
    }

    /**
     * The insets are read before the size changes because the right and bottom insets depend on
     * the old size. Width 300 with a right edge at 270 keeps a 30 inset, so a new width of 400
     * puts the edge at 370.
     */
    public void setContentSize(float width, float height) {
        float left = getContentLeft();
        float top = getContentTop();
        float right = getRightSpace();
        float bottom = getBottomSpace();
        contentHeight = height;
        contentWidth = width;
        setContentRect(left, top, right, bottom);
    }

    /**
     * Takes dp and stores the value converted by DimenUtils.dp2px. Nothing is reclamped here, so
     * the new slack applies from the next clamp.
     */
    public void setOverscrollX(float overscroll) {
        overX = DimenUtils.dp2px(overscroll);
    }

    public void setOverscrollY(float overscroll) {
        overY = DimenUtils.dp2px(overscroll);
    }

    /**
     * 0 means no upper limit. The display matrix is reclamped at once, so it and the scale fields
     * obey the new limit.
     */
    public void setMaxScaleX(float maxScaleX) {
        this.maxScaleX = maxScaleX == 0 ? Float.MAX_VALUE : maxScaleX;
        clampMatrix(displayMatrix, contentRect);
    }

    public void setMaxScaleY(float maxScaleY) {
        this.maxScaleY = maxScaleY == 0 ? Float.MAX_VALUE : maxScaleY;
        clampMatrix(displayMatrix, contentRect);
    }

    public boolean canZoomIn() {
        return scaleX < maxScaleX;
    }

    /**
     * Sets both limits before a single reclamp, so the matrix is never clamped against a
     * half-updated range.
     */
    public void setScaleXRange(float minScaleX, float maxScaleX) {
        maxScaleX = maxScaleX == 0 ? Float.MAX_VALUE : maxScaleX;
        minScaleX = minScaleX < 1 ? 1 : minScaleX;
        this.minScaleX = minScaleX;
        this.maxScaleX = maxScaleX;
        clampMatrix(displayMatrix, contentRect);
    }

    public boolean canZoomInY() {
        return scaleY < maxScaleY;
    }

    public void setScaleYRange(float minScaleY, float maxScaleY) {
        maxScaleY = maxScaleY == 0 ? Float.MAX_VALUE : maxScaleY;
        minScaleY = minScaleY < 1 ? 1 : minScaleY;
        this.minScaleY = minScaleY;
        this.maxScaleY = maxScaleY;
        clampMatrix(displayMatrix, contentRect);
    }

    public boolean canZoomOutX() {
        return scaleX > minScaleX;
    }

    public void setMinScaleX(float minScaleX) {
        this.minScaleX = minScaleX < 1 ? 1 : minScaleX;
        clampMatrix(displayMatrix, contentRect);
    }

    public boolean canZoomOutY() {
        return scaleY > minScaleY;
    }

    public void setMinScaleY(float minScaleY) {
        this.minScaleY = minScaleY < 1 ? 1 : minScaleY;
        clampMatrix(displayMatrix, contentRect);
    }

    /**
     * Shifts the content by the tap's offset from the rect's top-left corner, so the tapped point
     * lands at that corner. A tap at (150, 80) with rect origin (10, 20) translates by (-140,
     * -60). The result is then clamped, committed and the view invalidated.
     */
    public void panTo(float[] tapPos, View view) {
        Matrix panned = tempMatrix;
        panned.reset();
        panned.set(displayMatrix);
        panned.postTranslate(-(tapPos[0] - getContentLeft()), -(tapPos[1] - getContentTop()));
        refreshMatrix(panned, view, true);
    }

    /**
     * The create and fill helpers only build candidate matrices from displayMatrix. None of them
     * clamps or commits, so callers pass the result through refreshMatrix to apply the limits.
     */
    public Matrix createScaleMatrix(final float scaleX, final float scaleY) {
        Matrix target = new Matrix();
        fillScaleMatrix(scaleX, scaleY, target);
        return target;
    }

    public float getContentBottom() {
        return contentRect.bottom;
    }

    public Matrix createScaleMatrixAt(final float scaleX, final float scaleY, final float pivotX, final float pivotY) {
        Matrix target = new Matrix();
        target.set(displayMatrix);
        target.setScale(scaleX, scaleY, pivotX, pivotY);
        return target;
    }

    public float getRectHeight() {
        return contentRect.height();
    }

    public void fillScaleMatrix(final float scaleX, final float scaleY, Matrix target) {
        target.reset();
        target.set(displayMatrix);
        target.setScale(scaleX, scaleY);
    }

    public float getRectLeft() {
        return contentRect.left;
    }

    public Matrix createTranslateMatrix(final float[] tapPos) {
        Matrix target = new Matrix();
        fillTranslateMatrix(tapPos, target);
        return target;
    }

    public float getRectRight() {
        return contentRect.right;
    }

    public void fillTranslateMatrix(final float[] tapPos, Matrix target) {
        target.reset();
        target.set(displayMatrix);
        target.postTranslate(-(tapPos[0] - getContentLeft()), -(tapPos[1] - getContentTop()));
    }

    public float getRectTop() {
        return contentRect.top;
    }

    public Matrix createPostScaleMatrix(final float scaleX, final float scaleY) {
        Matrix target = new Matrix();
        fillPostScale(scaleX, scaleY, target);
        return target;
    }

    public float getRectWidth() {
        return contentRect.width();
    }

    public Matrix createPostScaleMatrixAt(final float scaleX, final float scaleY, final float pivotX, final float pivotY) {
        Matrix target = new Matrix();
        fillPostScaleAt(scaleX, scaleY, pivotX, pivotY, target);
        return target;
    }

    /**
     * Goes through resetMatrixTo, so it also resets both minimum scales to 1.
     */
    public Matrix copyMatrix() {
        Matrix target = new Matrix();
        resetMatrixTo(target);
        return target;
    }

    /**
     * postScale composes with the current display transform, so scales multiply: a scale of 2
     * followed by 1.5 gives 3.
     */
    public void fillPostScaleAt(final float scaleX, final float scaleY, final float pivotX, final float pivotY, Matrix target) {
            target.reset();
            target.set(displayMatrix);
            target.postScale(scaleX, scaleY, pivotX, pivotY);
    }

    /**
     * As a side effect, this also resets both minimum scales to 1. The output keeps the other
     * entries of displayMatrix but has scale 1 and no translation.
     */
    public void resetMatrixTo(Matrix outMatrix) {
        minScaleX = 1;
        minScaleY = 1;
        outMatrix.set(displayMatrix);
        float [] matrixValues = this.matrixValues;

        for (int i = 0; i < 9; i++) matrixValues[i] = 0;

        outMatrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_X] = 0;
        matrixValues[Matrix.MTRANS_Y] = 0;
        matrixValues[Matrix.MSCALE_X] = 1;
        matrixValues[Matrix.MSCALE_Y] = 1;
        outMatrix.setValues(matrixValues);
    }

    public void fillPostScale(final float scaleX, final float scaleY, Matrix target) {
        target.reset();
        target.set(displayMatrix);
        target.postScale(scaleX, scaleY);
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public Matrix createZoomInMatrix(final float pivotX, final float pivotY) {
        Matrix target = new Matrix();
        fillZoomInMatrix(pivotX, pivotY, target);
        return target;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    /**
     * Multiplies the current scale by 1.4 about the pivot, so two steps give 1.96. The limits
     * apply only once the result goes through refreshMatrix.
     */
    public void fillZoomInMatrix(final float pivotX, final float pivotY, Matrix target) {
        target.reset();
        target.set(displayMatrix);
        target.postScale(1.4f, 1.4f, pivotX, pivotY);
    }

    public Point2 getCenter() {
        return Point2.obtain(contentRect.centerX(), contentRect.centerY());
    }

    public Matrix createZoomOutMatrix(final float pivotX, final float pivotY) {
        Matrix target = new Matrix();
        fillZoomOutMatrix(pivotX, pivotY, target);
        return target;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    /**
     * Uses a factor of 0.7 about the pivot. One zoom-in followed by one zoom-out leaves 0.98 of
     * the starting scale, not the starting scale itself.
     */
    public void fillZoomOutMatrix(final float pivotX, final float pivotY, Matrix target) {
        target.reset();
        target.set(displayMatrix);
        target.postScale(0.7f, 0.7f, pivotX, pivotY);
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public float getMaxScaleX() {
        return maxScaleX;
    }

    public float getMaxScaleY() {
        return maxScaleY;
    }

    public float getMinScaleX() {
        return minScaleX;
    }

    public float getMinScaleY() {
        return minScaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Returns the shorter side of the rect; a 270 by 150 rect gives 150.
     */
    public float getMinRectSide() {
        return Math.min(contentRect.width(), contentRect.height());
    }

    public float getTransX() {
        return transX;
    }
}
