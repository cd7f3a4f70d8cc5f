package zoom;

/** A point in view coordinates, as ZoomState.getCenter answers it. */
public class Point2 {
    public float x;
    public float y;

    public static Point2 obtain(float x, float y) {
        Point2 point = new Point2();
        point.x = x;
        point.y = y;
        return point;
    }
}
