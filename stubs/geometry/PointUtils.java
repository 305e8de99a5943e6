// Stand-in for ML Kit's point helpers (not served): the corners of a turned box and the rectangle
// that holds a set of points.
package geometry;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;

import vision.TextBlockParcel;

public final class PointUtils {
    private PointUtils() {
    }

    /** The four corners, clockwise from (left, top). */
    public static List<Point> toPointList(TextBlockParcel.Box box) {
        double radians = Math.toRadians(box.angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        Point topLeft = new Point(box.left, box.top);
        Point topRight = new Point((int) (box.left + box.width * cos), (int) (box.top + box.width * sin));
        Point bottomRight = new Point((int) (topRight.x - box.height * sin), (int) (topRight.y + box.height * cos));
        Point bottomLeft = new Point((int) (box.left - box.height * sin), (int) (box.top + box.height * cos));
        return Arrays.asList(topLeft, topRight, bottomRight, bottomLeft);
    }

    public static Rect boundingRect(List<Point> points) {
        Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Point point : points) {
            rect.left = Math.min(rect.left, point.x);
            rect.top = Math.min(rect.top, point.y);
            rect.right = Math.max(rect.right, point.x);
            rect.bottom = Math.max(rect.bottom, point.y);
        }
        return rect;
    }
}
