/*
 * Holds the points of one price series and keeps running high, low and maximum-volume bounds as
 * each point is added. addPoint chooses a bounds routine from dataType and sessionType, so
 * dataType should be set before points arrive, as TimelineParser does. getHighPrice and
 * getLowPrice then widen the range symmetrically around the previous close for several session
 * types. After loading, points can be sorted by their time text and adjacent equal times dropped.
 */
package quote.intraday;

import app.stock.util.KlineType;
import app.stock.util.QuoteFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 分时序列
 */
public class IntradayTimeline implements IntradaySeries {
	public String stockCode;
	public String stockName;
	public String dataType;
	public int sessionType;
	public String preCloseText;
	/**
	 * The value -1 means no previous close has been set, and while it stays -1 getHighPrice and
	 * getLowPrice skip the symmetric widening.
	 */
	public long preClosePrice = -1L;
	public int minutesPerSession;
	/**
	 * Created in the constructor; clear() sets it to null, so size(), getPoint and addPoint must
	 * not be called after clear().
	 */
	public ArrayList<TimelinePoint> points = null;
	public long highPrice;
	public long lowPrice;
	public long maxVolume;
	public String innerCode;
	public String note;
	public String unitLabel;
	public String extraCode;
	public TimelinePoint lastPoint;
	
	public IntradayTimeline(int type) {
		this.sessionType = type;
		points = new ArrayList<TimelinePoint>();
	}

	/**
	 * Session types 0, 18, 19, 22 and 23 also fold each point's changeRate into the bounds. Types
	 * 1 to 6, 9 and 11 use each point's own high and low, and any other type leaves the bounds
	 * untouched.
	 */
	private void accumulateByType(PricePoint point) {
		switch (sessionType) {
			case 0:
			case 18:
			case 19:
			case 22:
			case 23:
				accumulateDayBounds(point);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
			case 11:
				accumulateVolumeRange(point);
				break;
		}
	}

	/**
	 * Used for minute data types. The first point seeds high and low with its current price. Only
	 * for dataType "19" is the open price folded in; otherwise preClose stays -1, which cannot
	 * raise high and fails the > 0 test for low. A negative current price skips the low update.
	 * Example under "19": price 105 with open 100, then price 98 with open 100, gives high 105 and
	 * low 98.
	 */
	private void accumulatePriceRange(PricePoint point) {
		long currentPrice = point.getCurrentPrice();
		long preClose = -1;
		
		if ("19".equals(this.dataType)) {
			preClose = point.getOpenPrice();
		}
		
		if (points.isEmpty()) {
			highPrice = currentPrice;
			lowPrice = currentPrice;
		}
		
		if (highPrice < currentPrice) {
			highPrice = currentPrice;
		}

		if (highPrice < preClose) {
			highPrice = preClose;
		}
		
		if (currentPrice >= 0) {
		    if (currentPrice < lowPrice) {
                lowPrice = currentPrice;
            }
		    if (preClose < lowPrice && preClose > 0) {
	            lowPrice = preClose;
	        }
		}
	}

	/**
	 * Points is still empty for the first point, because addPoint appends only afterwards, so that
	 * point seeds all three bounds; later points widen them with max and min.
	 */
	private void accumulateVolumeRange(PricePoint point) {
		if (points.isEmpty()) {
			highPrice = point.getHighPrice();
			lowPrice = point.getLowPrice();
			maxVolume = point.getVolume();
		}
					
		highPrice = Math.max(highPrice, point.getHighPrice());
		lowPrice = Math.min(lowPrice, point.getLowPrice());
		maxVolume = Math.max(maxVolume, point.getVolume());
	}
	
	/**
	 * changeRate here holds the value from TimelineParser.accumulatePoint. Unless the data type is
	 * restricted, that value is divided by 10 and QuoteFormat's rounding digit is added. Later
	 * zero or negative prices and rates are kept out of the low bound, but the first point's price
	 * seeds low even when it is zero.
	 */
	private void accumulateDayBounds(PricePoint point) {
		long price = point.getCurrentPrice();
		long rate = point.getChangeRate();
		if (!KlineType.isRestricted(dataType)) {
			long base = QuoteFormat.roundingDigit(point.getChangeRate());
			rate = point.getChangeRate() / 10 + base;
		}
		
		long vol = point.getVolume();
		if (points.isEmpty()) {
			highPrice = Math.max(price, rate);
			lowPrice = price;
			if (rate > 0) {
				lowPrice = Math.min(price, rate);
			}
			maxVolume = vol;
		}
		
		highPrice = Math.max(highPrice, Math.max(price, rate));
		if (price > 0) {
			lowPrice = Math.min(lowPrice, price);
		}
		
		if (rate > 0) {
			lowPrice = Math.min(lowPrice, rate);
		}
		
		maxVolume = Math.max(maxVolume, vol);
	}
	
	/**
	 * Returns false for an empty list or an index past the end, and true only when the stored
	 * point at index has the same time text.
	 */
	public boolean isSameTimeAt(TimelinePoint point, int index) {
		int size = points.size();
		return size > 0 && index < size && points.get(index).getTime().equals(point.getTime());
	}
	
	/**
	 * point1 must not be null; a null point2 gives false.
	 */
	public boolean isSameTime(TimelinePoint point1, TimelinePoint point2) {
	    if (point2 == null) {
	        return false;
	    }
	    return point1.getTime().equals(point2.getTime());
	}
	
	/**
	 * True for every session type except 0, 18 and 19, so 22 and 23 count as special.
	 */
	public boolean isSpecialSession() {
		return sessionType != 0 
		    && sessionType != 18
		    && sessionType != 19;
	}
	
	/**
	 * The argument is read only for type 23, where KlineType.periodMinutes supplies the count.
	 * Types 18, 19, 0 and 22 get 330, 270, 240 and 390, and any other type falls back to 240.
	 */
	public void setMinutesPerSession(String dataType) {
		int count = 240;
		if (sessionType == 18) {
			count = 330;
		}
		else if (sessionType == 19) {
			count = 270;
		}
		else if (sessionType == 0) {
			count = 240;
		}
		else if (sessionType == 22) {
			count = 390;
		}
		else if (sessionType == 23) {
			count = KlineType.periodMinutes(dataType);
		}
		minutesPerSession = count;
	}
	
	public void setInnerCode(String code) {
		this.innerCode = code;
	}
	
	/**
	 * Sets only the price and leaves preCloseText unchanged; dataType is passed to
	 * QuoteFormat.parseScaledValue, so set it first.
	 */
	public void setPreClose(String preClose) {
		this.preClosePrice = QuoteFormat.parseScaledValue(preClose, this.dataType);
	}

	/**
	 * Type 23 stores only the text, and preClosePrice keeps its earlier value, which is -1 unless
	 * setPreClose has run.
	 */
	public void setPreCloseText(String closeText) {
		this.preCloseText = closeText;
		if (sessionType != 23) {
			this.preClosePrice = QuoteFormat.parseScaledValue(closeText, this.dataType);
		}	
	}

	public void setStockCode(String code) {
		this.stockCode = code;
	}
	
	public void setDataType(String type) {
		this.dataType = type;
	}
	
	public void setStockName(String name) {
		this.stockName = name;
	}
	
	/**
	 * Uses the natural ordering of the time strings, so times must be written in a form that sorts
	 * correctly as text.
	 */
	public void sortPoints() {
		TimePointComparator comparator = new TimePointComparator();
		Collections.sort(points, comparator);
	}

	@Override
	public long getPreClosePrice() {
		return preClosePrice;
	}

	@Override
	public String getStockCode() {
		return stockCode;
	}
	
	@Override
	public String getPreCloseText() {
		return preCloseText;
	}
	
	/**
	 * Drops the point list and lastPoint, then asks the runtime for garbage collection.
	 */
	@Override
	public void clear() {
		if(points != null) {
			points.clear();
			points = null;
		}
		lastPoint = null;
		System.gc();
	}
	
	@Override
	public long getMaxVolume() {
		return maxVolume;
	}

	@Override
	public int getSessionType() {
		return sessionType;
	}

	@Override
	public String getStockName() {
		return stockName;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	/**
	 * For the listed types, once a previous close is known, the low is mirrored when the close
	 * lies below the range midpoint, which puts the close at the centre. Example: close 100, high
	 * 110, low 95 gives 200 < 205, so the low becomes 200 - 110 = 90.
	 */
	@Override
	public long getLowPrice() {
		if (sessionType == 0 
		      || sessionType == 23
		      || sessionType == 19
		      || sessionType == 18
		      || sessionType == 22
		      || sessionType == 21) {
			if (preClosePrice != -1) {
				if ((preClosePrice) * 2 < lowPrice + highPrice) {
					return (preClosePrice) * 2 - highPrice;
				}
			}
		}
		return lowPrice;
	}

	/**
	 * Returns null when there are no points and clamps an index past the end to the last point.
	 */
	@Override
	public TimelinePoint getPoint(int index) {
		if (points.isEmpty()) {
			return null;
		}
		
		if (index >= points.size()) {
			index = points.size() - 1;
		}
		
		return points.get(index);
	}

	/**
	 * Minute data, except session type 21, is counted from the points as one less than the size,
	 * so 241 points give 240. Other data falls through to fixed counts per session type and then
	 * to minutesPerSession.
	 */
	@Override
	public int getTotalMinutes() {
		if (KlineType.isMinuteType(dataType) && this.sessionType != 21) {
			if (points.size() <= 0) {
				return 0;
			}
			return points.size() - 1;
		}
		
		if (sessionType == 18) {
			return 330;
		}
		
		if (sessionType == 19) {
			return 270;
		}
		
		if (sessionType == 0) {
			return 240;
		}
		
		if (sessionType == 22) {
			return 390;
		}
		
		return minutesPerSession;
	}

	/**
	 * Restricted types give 3 digits; minute types give 4, or 2 for session type 50; anything else
	 * gives 2.
	 */
	@Override
	public int getDecimalDigits() {
		if (KlineType.isRestricted(dataType)) {
			return 3;
		}
		if (KlineType.isMinuteType(dataType)) {
			if (sessionType == 50) {
				return 2;
			}	
			return 4;
		}
		return 2;
	}

	@Override
	public String getInnerCode() {
		return innerCode;
	}

	/**
	 * Mirror of getLowPrice: when the close is above the midpoint, the high becomes twice the
	 * close minus the low. Example: close 100, high 104, low 92 gives 200 > 196, so the high
	 * becomes 108 and the low stays 92.
	 */
	@Override
	public long getHighPrice() {
		if (sessionType == 0 
		      || sessionType == 23
		      || sessionType == 19
		      || sessionType == 18
		      || sessionType == 22
		      || sessionType == 21) {
			if (preClosePrice != -1) {
				if ((preClosePrice) * 2 > highPrice + lowPrice) {
					return (preClosePrice) * 2 - lowPrice;
				}
			}
		}
		return highPrice;
	}

	@Override
	public int size() {
		return points.size();
	}

	@Override
	public String getExtraCode() {
		return extraCode;
	}

	@Override
	public String getUnitLabel() {
		return unitLabel;
	}

	@Override
	public int getTicksPerInterval() {
		// Integer division: 240 minutes give 48 ticks.
		return minutesPerSession / 5;
	}

	@Override
	public String getNote() {
		return note;
	}
	
	@Override
	public String getEmptyLabel() {
		return "";
	}
	
	@Override
	public boolean isIntervalBoundary(int idx, int sessionType) {
		// Only type 23 has boundaries, at each nonzero multiple of getTicksPerInterval, such as 48
		// and 96 when minutesPerSession is 240.
		return sessionType == 23 
		    && idx != 0 
		    && (idx % getTicksPerInterval()) == 0;
	}
	
	/**
	 * add one point to timeline
	 */
	public void addPoint(TimelinePoint point) {
		// The bounds are updated before the append, so each accumulate routine sees an empty list
		// on the first point and seeds from it.
		if (KlineType.isMinuteType(dataType)) {
			accumulatePriceRange(point);
		}
		else {
			accumulateByType(point);
		}
		points.add(point);
	}

	/**
	 * Equal times must be adjacent, as sortPoints leaves them, and the first point of each run is
	 * kept. Stepping i back after a removal compares the element that moved into slot i with the
	 * same predecessor.
	 */
	public void removeDuplicates() {
		if (points.size() < 1) {
			return;
		}
		
		for(int i = 1; i < points.size(); i++) {
			if (points.get(i).getTime().equals(points.get(i - 1).getTime())) {
				points.remove(i);
				// 删除后重新比较当前位置
				i--;
			}
		}
	}
}
