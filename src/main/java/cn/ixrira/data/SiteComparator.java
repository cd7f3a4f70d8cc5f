/*
 * Sorts rows by the numeric "time_val", lowest first. A missing or non-numeric value counts as
 * Long.MAX_VALUE, so those rows sort last.
 */
package cn.ixrira.data;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders speed-test rows by their measured time ("time_val", ms), fastest first.
 */
public class SiteComparator implements Comparator<Map<String, Object>> {

    @Override
    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
        return Long.compare(timeOf(lhs), timeOf(rhs));
    }

    private static long timeOf(Map<String, Object> row) {
        try {
            // A missing key gives the text "null", which fails to parse and goes to the catch.
            return Long.parseLong(String.valueOf(row.get("time_val")));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
