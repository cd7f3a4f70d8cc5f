/*
 * Turns JSON quote payloads into IntradayTimeline objects. Each entry point copies header fields
 * into a timeline; parsePoints then walks the "timedata" array from the last element to the first,
 * builds each point with parsePoint, sets its changeRate and appends it with addPoint.
 * parseCachedTimeline keeps one shared timeline in static fields and reuses it while the cache
 * name, session type and day count stay the same, so repeated calls add to it. Parse errors are
 * printed, and the top-level methods then return null.
 */
package quote.intraday;

import app.stock.util.KlineType;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时数据解析器, 将JSON数据转换成IntradayTimeline对象
 */
public class TimelineParser {
	/**
	 * The name, session type and day count that identify cachedTimeline; a change in any one of
	 * them replaces the timeline with a new, empty one.
	 */
	public static String cacheKey = null;
	public static int cacheType = -1;
	public static int cacheDays = -1;
	public static IntradayTimeline cachedTimeline = null;
	
	/**
	 * Sets running totals on a point before it is added at position. At a type-23 interval
	 * boundary the position resets to 0, so the totals restart there. At position 0 the totals are
	 * the point's own volume and amount; otherwise the previous point's totals are added, or they
	 * stay -1 when no previous point exists. Example: amounts 5000 and 7000 with volumes 100 and
	 * 140 give 12000 * 1000 / 240 = 50000.
	 */
	public static void accumulatePoint(int position, IntradayTimeline timeline, TimelinePoint point) {
		if (timeline.isIntervalBoundary(position, timeline.getSessionType())) {
			position = 0;
		}
		
		long volume = -1;
		long fundFlow = -1;
		if (position == 0) {
			volume = point.getVolume();
			fundFlow = point.getAmount();
		}
		else {
			TimelinePoint prevPoint = timeline.getPoint(position - 1);
			if (prevPoint != null) {
				volume = point.getVolume() + prevPoint.getCumulativeVolume();
				fundFlow = point.getAmount() + prevPoint.getCumulativeAmount();
			}
		}
		
		long averagePrice = -1;
		if(fundFlow > 0 && volume > 0) {
			// Multiplying before dividing keeps three scaled decimal digits that integer division
			// would otherwise drop.
			averagePrice = fundFlow * 10 * 100 / volume;
		}
		point.setCumulativeVolume(volume);
		point.setCumulativeAmount(fundFlow);
		point.setChangeRate(averagePrice);
	}
	
	/**
	 * When the cache is reused, new timedata points are added to the points already held and then
	 * sorted and deduplicated. If the JSON fails to parse, null is returned, but the cache fields
	 * set above stay updated.
	 */
	public static IntradayTimeline parseCachedTimeline(int position, String jsonString, String cacheName, int sessionType, int days) {
		if (!cacheName.equals(cacheKey) || cacheType != sessionType || cacheDays != days) {
			cachedTimeline = null;
			cachedTimeline = new IntradayTimeline(sessionType);
			cacheKey = cacheName;
			cacheType = sessionType;
			cacheDays = days;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if(!jsonObject.isNull("innercode")) {
			    cachedTimeline.setInnerCode(jsonObject.getString("innercode"));
			}
			if (!jsonObject.isNull("stockcode")) {
			    cachedTimeline.setStockCode(jsonObject.getString("stockcode"));
			}
			if (!jsonObject.isNull("stockname")) {
				cachedTimeline.setStockName(jsonObject.getString("stockname"));
			}
			// dataType must be set before timedata is parsed, because parsePoints and addPoint
			// branch on it.
			if (!jsonObject.isNull("market")) {
				cachedTimeline.setDataType(jsonObject.getString("market"));
			}
			if (!jsonObject.isNull("market")) {
				cachedTimeline.setMinutesPerSession(jsonObject.getString("market"));
			}
			if(!jsonObject.isNull("timedata")) {
			    JSONArray jsonArray = jsonObject.getJSONArray("timedata");
                parsePoints(jsonArray, cachedTimeline);
                // Collections.sort is stable, so for equal times the earlier-added point stays
                // first, and removeDuplicates keeps it and drops the later one.
                cachedTimeline.sortPoints();
                cachedTimeline.removeDuplicates();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return cachedTimeline;
	}

	/**
	 * Returns null only for a null object. Otherwise it returns the point with whatever fields
	 * were set before any failure, because the catch keeps the partly filled point. Later keys
	 * override earlier ones: "date" over "times", "value" and then "nowv" over "curp", and
	 * "risingrate" over "updownrate". A decimal "curp" such as "12.7" is truncated to 12 by the
	 * Double fallback.
	 */
	public static TimelinePoint parsePoint(JSONObject pointJson) {
	    TimelinePoint point = new TimelinePoint();
		if(pointJson == null) {
			return null;
		}
		try {
		    if (!pointJson.isNull("times")) {
			    point.setTime(pointJson.getString("times"));
			}
            if(!pointJson.isNull("date")) {
                point.setTime(pointJson.getString("date"));
            }
            if (!pointJson.isNull("curp")) {
                try {
                    point.setCurrentPrice(Long.parseLong(pointJson.getString("curp")));
                } catch (Exception e) {
                    point.setCurrentPrice(new Double(pointJson.getString("curp")).longValue());
                }
            }
            if(!pointJson.isNull("value")) {
                point.setCurrentPrice(Long.parseLong(pointJson.getString("value")));
            }
            if (!pointJson.isNull("curvol")) {
				point.setVolume(Long.parseLong(pointJson.getString("curvol")));
			}
			if (!pointJson.isNull("highp")) {
			    point.setHighPrice(Long.parseLong(pointJson.getString("highp")));
			}
			if (!pointJson.isNull("openp")) {
			    point.setOpenPrice(Long.parseLong(pointJson.getString("openp")));
			}
			if (!pointJson.isNull("lowp")) {
			    point.setLowPrice(Long.parseLong(pointJson.getString("lowp")));
			}
			if (!pointJson.isNull("nowv")) {
			    point.setCurrentPrice(Long.parseLong(pointJson.getString("nowv")));
			}
			if (!pointJson.isNull("preclose")) {
				point.setPreClosePrice(Long.parseLong(pointJson.getString("preclose")));
			}
			if (!pointJson.isNull("signType")) {
				point.setSignType(pointJson.getString("signType"));
			}
			if (!pointJson.isNull("curvalue")) {
				point.setAmount(Long.parseLong(pointJson.getString("curvalue")));
			}
			if (!pointJson.isNull("updownrate")) {
				point.setRateText(pointJson.getString("updownrate"));
			}
			if(!pointJson.isNull("updownrate1")) {
			    point.setRateText1(pointJson.getString("updownrate1"));
			}
			if(!pointJson.isNull("updownrate2")) {
			    point.setRateText2(pointJson.getString("updownrate2"));
			}
			if(!pointJson.isNull("risingrate")) {
			    point.setRateText(pointJson.getString("risingrate"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}
	    
	/**
	 * Forces dataType to "19" before parsing, which accumulatePriceRange tests to fold each
	 * point's open price into the bounds. Only timedata is read, and the points are neither sorted
	 * nor deduplicated.
	 */
	public static IntradayTimeline parseTrendTimeline(int position, String jsonString, int sessionType) {
		IntradayTimeline timeline = new IntradayTimeline(sessionType);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
            timeline.setDataType("19");
            if (!jsonObject.isNull("timedata")) {
                JSONArray jsonArray = jsonObject.getJSONArray("timedata");
                parsePoints(jsonArray, timeline);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return timeline;
    }
    
    /**
     * Builds a new timeline on each call. market is set before preclose, so the close text is
     * parsed with the right dataType. preclose5, when present, then overwrites that price while
     * the text stays. fundcode and fundname, when present, replace stockcode and stockname. The
     * points are not sorted or deduplicated.
     */
    public static IntradayTimeline parseSummary(String jsonString, int sessionType, String stockCode) {
        IntradayTimeline timeline = new IntradayTimeline(sessionType);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(!jsonObject.isNull("innercode")) {
                timeline.setInnerCode(jsonObject.getString("innercode"));
            }
            if(!jsonObject.isNull("stockcode")) {
                timeline.setStockCode(jsonObject.getString("stockcode"));
            }
            if (!jsonObject.isNull("market")) {
                timeline.setDataType(jsonObject.getString("market"));
            }
            if (!jsonObject.isNull("stockname")) {
                timeline.setStockName(jsonObject.getString("stockname"));
            }
            if (!jsonObject.isNull("preclose")) {
                timeline.setPreCloseText(jsonObject.getString("preclose"));
            }
            if (!jsonObject.isNull("preclose5")) {
                timeline.setPreClose(jsonObject.getString("preclose5"));
            }
            if(!jsonObject.isNull("fundcode")) {
                timeline.setStockCode(jsonObject.getString("fundcode"));
            }
            if(!jsonObject.isNull("fundname")) {
                timeline.setStockName(jsonObject.getString("fundname"));
            }
            if (!jsonObject.isNull("market")) {
                timeline.setMinutesPerSession(jsonObject.getString("market"));
            }
            if(!jsonObject.isNull("timedata")) {
                JSONArray jsonArray = jsonObject.getJSONArray("timedata");
                parsePoints(jsonArray, timeline);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return timeline;
    }
	
	/**
	 * Iterates in reverse, so the last JSON entry becomes the first point. Periodic data types
	 * only scale changeRate by 10 and get no running totals, type "22" sets it to 0, and all other
	 * types get totals from accumulatePoint using the current size as position. An exception stops
	 * the loop but keeps the points already added.
	 */
	public static void parsePoints(JSONArray jsonArray, IntradayTimeline timeline) {
		if(jsonArray == null) {
			return;
		}
		try {
            for (int idx = jsonArray.length() - 1; idx >= 0; idx--) {
                JSONObject pointJson = jsonArray.getJSONObject(idx);
                TimelinePoint pt = parsePoint(pointJson);
                if(pt != null) {
                	if(KlineType.isPeriodic(timeline.getDataType())) {
                        // 直接放大10倍, 不做累计计算
                		pt.setChangeRate(pt.getChangeRate() * 10);
                    }
                    else if ("22".equals(timeline.getDataType())) {
                    	pt.setChangeRate(0);
                    }
                    else {
                    	accumulatePoint(timeline.size(), timeline, pt);
                    }
                    timeline.addPoint(pt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
