package com.talrevel.stock.activity.basic;

/**
 * Builds the request contexts of quote, time-sharing and K-line requests (and the stock a screen opens with:
 * request id -1, which the next screen does not send).
 */
public class RequestContextFactory {

    public static ActivityRequestContext createStockRequest(int requestID, String innerCode, String stockCode,
                                                            String stockName, String stockMark) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMark);
        return context;
    }

    public static ActivityRequestContext create(int requestID, String innerCode, String stockCode, String stockName,
                                                String stockMark) {
        return createStockRequest(requestID, innerCode, stockCode, stockName, stockMark);
    }

    public static ActivityRequestContext createRequestContext(int requestID, String innerCode, String stockCode,
                                                              String stockName, String stockMark) {
        return createStockRequest(requestID, innerCode, stockCode, stockName, stockMark);
    }

    public static ActivityRequestContext createStockContext(int requestID, String innerCode, String stockCode,
                                                            String stockName, String stockMark) {
        return createStockRequest(requestID, innerCode, stockCode, stockName, stockMark);
    }

    public static ActivityRequestContext createTimeRequest(int requestID, String innerCode, String stockCode,
                                                           String stockName, String stockMark) {
        return createStockRequest(requestID, innerCode, stockCode, stockName, stockMark);
    }

    /** K-line: the stock, the start date ("" = latest) and the adjust type (sent as "type"). */
    public static ActivityRequestContext createKLineRequest(int requestID, String innerCode, String stockCode,
                                                            String stockName, String stockMark, String startDate,
                                                            int adjustType) {
        ActivityRequestContext context = createStockRequest(requestID, innerCode, stockCode, stockName, stockMark);
        context.setStartDate(startDate);
        context.setType(adjustType);
        return context;
    }

    /** The stock a trade screen opens with (from the web bridge): name, code, time and market type. */
    public static ActivityRequestContext createTradeContext(int requestID, String stockName, String stockCode,
                                                            String time, String stockMark) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        context.setStockName(stockName);
        context.setStockCode(stockCode);
        context.setStartDate(time);
        context.setStockMark(stockMark);
        return context;
    }
}
