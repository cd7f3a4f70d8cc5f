/*
 * Orders KlinePoints by comparing their time strings lexicographically; a null time throws
 * NullPointerException.
 */
package app.quote.model;

import java.util.Comparator;

public class TimeComparator implements Comparator<KlinePoint> {
    @Override
    public int compare(KlinePoint firstPoint, KlinePoint secondPoint) {
        return firstPoint.getTime().compareTo(secondPoint.getTime());
    }
}
