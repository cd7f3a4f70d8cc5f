package app.quote.shape;

import android.graphics.drawable.Drawable;

/**
 * A drawable that points one way: 12 up, 13 down, 14 left, any other value right (TriangleDrawable).
 */
public abstract class DirectionalDrawable extends Drawable {
    protected int direction;

    public DirectionalDrawable(int direction) {
        this.direction = direction;
    }
}
