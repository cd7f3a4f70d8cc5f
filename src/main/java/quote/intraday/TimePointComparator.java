/*
 * Orders timeline points by comparing their time strings lexicographically.
 */
package quote.intraday;

import java.util.Comparator;

/**
 * 分时时间点, 日期比较器
 */
public class TimePointComparator implements Comparator<TimelinePoint> {
	@Override
	public int compare(TimelinePoint lhs, TimelinePoint rhs) {
		return lhs.getTime().compareTo(rhs.getTime());
	}
}
