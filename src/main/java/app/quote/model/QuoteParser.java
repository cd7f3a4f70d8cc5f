/*
 * Turns JSON quote responses into KlineSeries objects: bar series through parseTimeSeries and
 * parseSeriesByMode, intraday timelines through parseTimeline and parseIndexSeries, and
 * single-point updates through appendQuote and checkPoint. The bar parsers share a static cached
 * series keyed by the last type and size. The timeline parsers build a new series on each call and
 * fill running totals point by point through computeCumulative, which reads the static typeInt to
 * choose its formula. Mode 21 reads a flat object with different field names and fixed
 * session-axis values. Parse failures are caught and printed, and the caller gets whatever was
 * built up to that point.
 */
package app.quote.model;

import app.quote.util.NumberParser;
import app.quote.draw.QuoteFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteParser {
    /**
     * Bar series shared by parseTimeSeries and parseSeriesByMode; it is rebuilt only when the type
     * or size argument differs from the previous call, and otherwise new points are added into the
     * same object.
     */
    public static KlineSeries resultList;
    public static int tid;
    /**
     * sc starts at -1, so the first call with a non-negative size always builds a new series.
     */
    public static int sc = -1;
    /**
     * parseIndexSeries sets this and parseTimeline resets it to 0. The value then changes how
     * computeCumulative scales the average price in every later call.
     */
    public static int typeInt;

    /**
     * Double.valueOf throws NumberFormatException for non-numeric text and NullPointerException
     * for null, and nothing here catches either one.
     */
    public static void appendQuote(KlineSeries ts, String curr,
            String curvolume, String curvalue, String ratio, String time) {

        KlinePoint timePoint = new KlinePoint();
        timePoint.setCurrentPrice(Double.valueOf(curr));
        timePoint.setAmount(Double.valueOf(curvalue));
        timePoint.setVolume(Double.valueOf(curvolume));
        timePoint.setUpDownRate(ratio);
        timePoint.setTime(time);
        // Totals are computed before appending, so ts.size() is the new point's index and index -
        // 1 is the current last point.
        computeCumulative(ts.size(), ts, timePoint);
        ts.appendPoint(timePoint);
    }

    /**
     * Sets a point's running volume and amount from the point at index - 1, then stores amount *
     * 10 / volume in rate. Example: previous totals of 1000 volume and 5000 amount plus a point
     * with 200 and 1000 give 1200, 6000 and 6000 * 10 / 1200 = 50.
     */
    public static void computeCumulative(int index, KlineSeries resultList,
            KlinePoint timePoint) {
        double sv = -1, sj = -1;
        double price = -1;
        if (index == 0) {
            sv = timePoint.getVolume();
            sj = timePoint.getAmount();
        } else {
            KlinePoint before = resultList.getPoint((index - 1));
            // A null predecessor gives -1 totals, which fail the positivity check below, so rate
            // stays -1.
            if (before != null) {
                sv = timePoint.getVolume() + before.getCumVolume();
                sj = timePoint.getAmount() + before.getCumAmount();
            } else {

                sv = -1;
                sj = -1;
            }
        }
        // With typeInt 21, the quotient is also multiplied by QuoteFormat.powerOfTen of the
        // series' decimal digits; the positivity checks avoid division by zero and leave rate at
        // -1.
        if (typeInt == 21) {
            if (sj > 0 && sv > 0) {
                price = sj * 10 * QuoteFormat.powerOfTen(resultList.getDecimalDigits())
                        / sv;
            }
        } else {
            if (sj > 0 && sv > 0) {
                price = sj * 10 / sv;
            }
        }
        timePoint.setCumVolume(sv);
        timePoint.setCumAmount(sj);
        timePoint.setRate(price);
    }

    /**
     * Counts the characters after the dot, e.g. "12.345" gives 6 - 2 - 1 = 3. With no dot, indexOf
     * returns -1 and the result is 0, e.g. "100" gives 0.
     */
    public static int countDecimals(String v) {
        int dot = v.indexOf(".");
        return dot < 0 ? 0 : v.length() - dot - 1;
    }

    /**
     * Builds a point with only price, volume and time set and returns what ts.updatePoint reports;
     * amount stays 0.
     */
    public static boolean checkPoint(KlineSeries ts, String curr,
            String curvolume, String time) {

        KlinePoint timePoint = new KlinePoint();
        timePoint.setCurrentPrice(Double.valueOf(curr));

        timePoint.setVolume(Double.valueOf(curvolume));
        timePoint.setTime(time);
        if (ts.updatePoint(timePoint)) {

            return true;
        }
        return false;
    }

    /**
     * Parses a bar series from the "data" object into the cached resultList, reusing that series
     * when type and size match the last call.
     */
    public static KlineSeries parseTimeSeries(String json, int type, int size) {
        JSONObject jsonObject;
        if (tid != type || sc != size) {
            resultList = null;
            resultList = new KlineSeries(size);
            tid = type;
            sc = size;
        }
        try {
            jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                parseHeader(data, resultList);
                // Capacity is forced to 240, whatever the header said, before the count below is
                // compared with it.
                resultList.setCapacity(240);
                if (!data.isNull("timedata")) {
                    JSONArray jrry = data.getJSONArray("timedata");

                    int l = jrry.length();

                    // Sets the shared QuoteFormat.tradeActive flag: fewer than 240 points (e.g.
                    // 120) gives true, and 240 or more gives false.
                    if (l < resultList.getCapacity()) {
                        QuoteFormat.tradeActive = true;
                    } else {
                        QuoteFormat.tradeActive = false;
                    }

                    // Elements are read from last to first; sortPoints and recalculate run once,
                    // after every point has been added.
                    for (int i = l - 1; i >= 0; i--) {
                        KlinePoint p = new KlinePoint();
                        JSONObject jobj = jrry.getJSONObject(i);
                        if (!jobj.isNull("timestamp")) {
                            p.setTime(jobj.getString("timestamp"));
                        }
                        if (!jobj.isNull("highp")) {
                            // Absent or null keys leave the field at its default of 0 or null.
                            p.setHighPrice(NumberParser.parseDouble(jobj
                                    .getString("highp")));
                        }
                        if (!jobj.isNull("openp")) {
                            p.setOpenPrice(NumberParser.parseDouble(jobj
                                    .getString("openp")));
                        }
                        if (!jobj.isNull("lowp")) {
                            p.setLowPrice(NumberParser.parseDouble(jobj
                                    .getString("lowp")));
                        }
                        if (!jobj.isNull("nowv")) {
                            p.setCurrentPrice(NumberParser.parseDouble(jobj
                                    .getString("nowv")));
                        }
                        if (!jobj.isNull("curvol")) {
                            p.setVolume(NumberParser.parseDouble(jobj
                                    .getString("curvol")));
                        }
                        if (!jobj.isNull("updownrate")) {
                            p.setUpDownRate(jobj.getString("updownrate"));
                        }
                        resultList.addPoint(p);

                    }

                    resultList.sortPoints();
                    resultList.recalculate();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Works like parseTimeSeries, except that mode 21 reads a top-level object with "times" keys
     * and mode-21 header fields, while any other mode reads the "data" wrapper with "timestamp"
     * keys.
     */
    public static KlineSeries parseSeriesByMode(String json, int type, int size,int mode) {

        if (tid != type || sc != size) {
            resultList = null;
            resultList = new KlineSeries(size);
            tid = type;
            sc = size;
        }
        try {

            if(mode==21){
                JSONObject o = new JSONObject(json);
                parseHeaderByMode(o, resultList,21);
                resultList.setCapacity(240);
                if (!o.isNull("timedata")) {
                    JSONArray jrry = o.getJSONArray("timedata");

                    int l = jrry.length();

                    if (l < resultList.getCapacity()) {
                        QuoteFormat.tradeActive = true;
                    } else {
                        QuoteFormat.tradeActive = false;
                    }

                    for (int i = l - 1; i >= 0; i--) {
                        KlinePoint p = new KlinePoint();
                        JSONObject jobj = jrry.getJSONObject(i);
                        if (!jobj.isNull("times")) {
                            p.setTime(jobj.getString("times"));
                        }
                        if (!jobj.isNull("highp")) {
                            p.setHighPrice(NumberParser.parseDouble(jobj
                                    .getString("highp")));
                        }
                        if (!jobj.isNull("openp")) {
                            // In this branch only highp goes through NumberParser; the other
                            // fields use Double.valueOf, whose NumberFormatException on bad text
                            // jumps to the catch and ends parsing.
                            p.setOpenPrice(Double.valueOf(jobj
                                    .getString("openp")));
                        }
                        if (!jobj.isNull("lowp")) {
                            p.setLowPrice(Double.valueOf(jobj
                                    .getString("lowp")));
                        }
                        if (!jobj.isNull("nowv")) {
                            p.setCurrentPrice(Double.valueOf(jobj
                                    .getString("nowv")));
                        }
                        if (!jobj.isNull("curvol")) {
                            p.setVolume(Double.valueOf(jobj
                                    .getString("curvol")));
                        }
                        if (!jobj.isNull("updownrate")) {
                            p.setUpDownRate(jobj.getString("updownrate"));
                        }
                        resultList.addPoint(p);

                    }

                    resultList.sortPoints();
                    resultList.recalculate();

                }

            }else{
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    parseHeaderByMode(data, resultList,0);
                    resultList.setCapacity(240);
                    if (!data.isNull("timedata")) {
                        JSONArray jrry = data.getJSONArray("timedata");

                        int l = jrry.length();

                        if (l < resultList.getCapacity()) {
                            QuoteFormat.tradeActive = true;
                        } else {
                            QuoteFormat.tradeActive = false;
                        }

                        for (int i = l - 1; i >= 0; i--) {
                            KlinePoint p = new KlinePoint();
                            JSONObject jobj = jrry.getJSONObject(i);
                            if (!jobj.isNull("timestamp")) {
                                p.setTime(jobj.getString("timestamp"));
                            }
                            if (!jobj.isNull("highp")) {
                                // Every numeric field in this branch uses Double.valueOf, so one
                                // malformed value ends the whole parse.
                                p.setHighPrice(Double.valueOf(jobj
                                        .getString("highp")));
                            }
                            if (!jobj.isNull("openp")) {
                                p.setOpenPrice(Double.valueOf(jobj
                                        .getString("openp")));
                            }
                            if (!jobj.isNull("lowp")) {
                                p.setLowPrice(Double.valueOf(jobj
                                        .getString("lowp")));
                            }
                            if (!jobj.isNull("nowv")) {
                                p.setCurrentPrice(Double.valueOf(jobj
                                        .getString("nowv")));
                            }
                            if (!jobj.isNull("curvol")) {
                                p.setVolume(Double.valueOf(jobj
                                        .getString("curvol")));
                            }
                            if (!jobj.isNull("updownrate")) {
                                p.setUpDownRate(jobj.getString("updownrate"));
                            }
                            resultList.addPoint(p);

                        }

                        resultList.sortPoints();
                        resultList.recalculate();

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Builds a new intraday series on each call; the local resultList and the tid parameter shadow
     * the static fields, so the bar-series cache is left untouched.
     */
    public static KlineSeries parseTimeline(String json, int tid) {

        KlineSeries resultList = new KlineSeries(tid);
        // This must precede the loop, because computeCumulative reads typeInt for each point.
        QuoteParser.typeInt = 0;

        JSONObject o;
        try {
            o = new JSONObject(json);

            if (!o.isNull("data")) {
                JSONObject data = o.getJSONObject("data");
                parseHeader(data, resultList);
                if (!data.isNull("timedata")) {
                    JSONArray jrry = data.getJSONArray("timedata");

                    int l = jrry.length();
                    for (int i = l - 1; i >= 0; i--) {
                        KlinePoint p = new KlinePoint();
                        JSONObject jobj = jrry.getJSONObject(i);
                        if (!jobj.isNull("curp")) {
                            p.setCurrentPrice(NumberParser.parseDouble(jobj
                                    .getString("curp")));
                        }
                        if (!jobj.isNull("times")) {

                            p.setTime(jobj.getString("times"));
                        }
                        if (!jobj.isNull("curvalue")) {

                            p.setAmount(NumberParser.parseDouble(jobj
                                    .getString("curvalue")));
                        }
                        if (!jobj.isNull("curvolume")) {
                            p.setVolume(NumberParser.parseDouble(jobj
                                    .getString("curvolume")));

                        }
                        if (!jobj.isNull("updownrate")) {
                            p.setUpDownRate(jobj.getString("updownrate"));
                        }
                        // Totals are computed against the series before this point is added, as in
                        // appendQuote, and no sort follows, so the totals accumulate in the order
                        // points are added.
                        computeCumulative(resultList.size(), resultList, p);
                        resultList.addPoint(p);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Index timeline parser. Mode 21 reads a top-level object, takes volume from "curvol", and
     * derives each point's up/down text and preClose from the header's previous close; other modes
     * behave like parseTimeline.
     */
    public static KlineSeries parseIndexSeries(String json, int tid,int typeInt) {
        // Stored before any point is processed, because computeCumulative reads this static to
        // pick its formula.
        QuoteParser.typeInt =typeInt;
        KlineSeries resultList = new KlineSeries(tid);
        JSONObject o ;
        try {
            if(typeInt==21){
            o = new JSONObject(json);
            parseHeaderByMode(o, resultList,21);
            if (!o.isNull("timedata")) {
                JSONArray jrry = o.getJSONArray("timedata");
                int l = jrry.length();
                for (int i = l - 1; i >= 0; i--) {
                    KlinePoint p = new KlinePoint();
                    JSONObject jobj = jrry.getJSONObject(i);
                    if (!jobj.isNull("curp")) {
                        p.setCurrentPrice(NumberParser.parseDouble(jobj
                                .getString("curp")));
                    }
                    if (!jobj.isNull("times")) {

                        p.setTime(jobj.getString("times"));
                    }
                    if (!jobj.isNull("curvalue")) {

                        p.setAmount(NumberParser.parseDouble(jobj
                                .getString("curvalue")));
                    }
                    if (!jobj.isNull("curvol")) {
                        p.setVolume(NumberParser.parseDouble(jobj
                                .getString("curvol")));

                    }
                    // If the previous close is 0, the division yields Infinity or NaN, and that is
                    // the text that gets formatted.
                    double refer =Double.valueOf(resultList.getPreClose());
                    // Example: preClose 10 and current price 9 give (9 - 10) /
                    // 10 * 100 = -10, formatted as "-10.00%".
                    double rate =(p.getCurrentPrice()-refer)/refer*100;

                    // String.format uses the default locale, so the decimal separator follows that
                    // locale.
                    p.setUpDownRate(String.format("%.2f",rate)+"%");
                    p.setPreClose(resultList.getPreClose());
                    computeCumulative(resultList.size(), resultList, p);
                    resultList.addPoint(p);

                }
            }
        }else{
            // This branch differs from parseTimeline only in calling parseHeaderByMode with mode
            // 0, which reads the same header keys as parseHeader.
            o = new JSONObject(json);
                if (!o.isNull("data")) {
                    JSONObject data = o.getJSONObject("data");
                    parseHeaderByMode(data, resultList,0);
                    if (!data.isNull("timedata")) {
                        JSONArray jrry = data.getJSONArray("timedata");
                        int l = jrry.length();
                        for (int i = l - 1; i >= 0; i--) {
                            KlinePoint p = new KlinePoint();
                            JSONObject jobj = jrry.getJSONObject(i);
                            if (!jobj.isNull("curp")) {
                                p.setCurrentPrice(NumberParser.parseDouble(jobj
                                        .getString("curp")));
                            }
                            if (!jobj.isNull("times")) {

                                p.setTime(jobj.getString("times"));
                            }
                            if (!jobj.isNull("curvalue")) {

                                p.setAmount(NumberParser.parseDouble(jobj
                                        .getString("curvalue")));
                            }
                            if (!jobj.isNull("curvolume")) {
                                p.setVolume(NumberParser.parseDouble(jobj
                                        .getString("curvolume")));

                            }
                            if (!jobj.isNull("updownrate")) {
                                p.setUpDownRate(jobj.getString("updownrate"));
                            }
                            computeCumulative(resultList.size(), resultList, p);
                            resultList.addPoint(p);

                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Copies each header field present in data onto the series; absent or null keys leave the
     * series' value unchanged.
     */
    public static void parseHeader(JSONObject data, KlineSeries resultList) {
        try {

            if (!data.isNull("contractid")) {
                resultList.setContractId(data.getString("contractid"));
            }
            if (!data.isNull("symbol")) {
                resultList.setSymbol(data.getString("symbol"));
            }
            if (!data.isNull("nsymbol")) {
                resultList.setNsymbol(data.getString("nsymbol"));
            }
            if (!data.isNull("nsymbolname")) {
                resultList.setNsymbolName(data.getString("nsymbolname"));
            }
            if (!data.isNull("place")) {
                resultList.setPlace(data.getString("place"));
            }
            if (!data.isNull("preclose")) {
                resultList.setPreCloseText(data.getString("preclose"));
            }

            if (!data.isNull("scount")) {

                resultList.setScount(data.getString("scount"));
            }
            if (!data.isNull("daynight")) {

                resultList.setDayNight(data.getString("daynight"));
            }
            // Axis labels and indexes are set only from non-empty arrays, so an empty array keeps
            // whatever the series already held.
            if (!data.isNull("timeaxistext")) {
                JSONArray jrry = data.getJSONArray("timeaxistext");

                int l = jrry.length();
                if (l > 0) {
                    String[] rstr = new String[l];
                    for (int i = 0; i < l; i++) {
                        rstr[i] = jrry.getString(i);
                    }
                    resultList.setTimeAxisText(rstr);
                }

            }

            if (!data.isNull("timeaxisindex")) {
                JSONArray jrry = data.getJSONArray("timeaxisindex");
                int l = jrry.length();
                if (l > 0) {
                    int[] rstr = new int[l];
                    for (int i = 0; i < l; i++) {
                        rstr[i] = jrry.getInt(i);
                    }
                    resultList.setTimeAxisIndex(rstr);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mode 21 maps a different set of keys onto the same setters and fills a fixed session axis;
     * any other mode behaves like parseHeader.
     */
    public static void parseHeaderByMode(JSONObject data, KlineSeries resultList,int mode) {
        try {
            if(mode==21) {

                if (!data.isNull("innercode")) {
                    resultList.setContractId(data.getString("innercode"));
                }
                if (!data.isNull("market")) {
                    resultList.setSymbol(data.getString("market"));
                }
                if (!data.isNull("stockcode")) {
                    resultList.setNsymbol(data.getString("stockcode"));
                }
                if (!data.isNull("stockname")) {
                    resultList.setNsymbolName(data.getString("stockname"));
                }
                if (!data.isNull("preclose")) {
                    // Place becomes the number of decimals in the previous-close text, e.g. "9.50"
                    // gives "2", and it is set only when preclose is present.
                    resultList.setPlace("" + countDecimals(data.getString("preclose")));
                    resultList.setPreCloseText(data.getString("preclose"));
                }
                // These values are fixed for mode 21 whatever the data holds: 390 slots, labelled
                // 9:30, 12:30 and 16:00 at indexes 1, 180 and 390.
                resultList.setScount("390");
                resultList.setTimeAxisText(new String[]{"9:30", "12:30", "16:00"});
                resultList.setTimeAxisIndex(new int[]{1, 180, 390});
            }else{
                if (!data.isNull("contractid")) {
                    resultList.setContractId(data.getString("contractid"));
                }
                if (!data.isNull("symbol")) {
                    resultList.setSymbol(data.getString("symbol"));
                }
                if (!data.isNull("nsymbol")) {
                    resultList.setNsymbol(data.getString("nsymbol"));
                }
                if (!data.isNull("nsymbolname")) {
                    resultList.setNsymbolName(data.getString("nsymbolname"));
                }
                if (!data.isNull("place")) {
                    resultList.setPlace(data.getString("place"));
                }
                if (!data.isNull("preclose")) {
                    resultList.setPreCloseText(data.getString("preclose"));
                }

                if (!data.isNull("scount")) {

                    resultList.setScount(data.getString("scount"));
                }
                if (!data.isNull("daynight")) {

                    resultList.setDayNight(data.getString("daynight"));
                }
                if (!data.isNull("timeaxistext")) {
                    JSONArray jrry = data.getJSONArray("timeaxistext");

                    int l = jrry.length();
                    if (l > 0) {
                        String[] rstr = new String[l];
                        for (int i = 0; i < l; i++) {
                            rstr[i] = jrry.getString(i);
                        }
                        resultList.setTimeAxisText(rstr);
                    }

                }

                if (!data.isNull("timeaxisindex")) {
                    JSONArray jrry = data.getJSONArray("timeaxisindex");
                    int l = jrry.length();
                    if (l > 0) {
                        int[] rstr = new int[l];
                        for (int i = 0; i < l; i++) {
                            rstr[i] = jrry.getInt(i);
                        }
                        resultList.setTimeAxisIndex(rstr);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
