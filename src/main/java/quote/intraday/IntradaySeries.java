/*
 * Contract for a price series with its metadata, implemented by IntradayTimeline: points are read
 * by index up to size(), alongside price and volume bounds and session settings, and clear()
 * releases the data.
 */
package quote.intraday;

/**
 * 分时价格序列接口
 */
public interface IntradaySeries {
    public long getPreClosePrice();
    
    public String getStockCode();
    
    public String getPreCloseText();
    
    public void clear();
    
    public long getMaxVolume();
    
    public int getSessionType();
    
    public String getStockName();
    
    public String getDataType();
    
    public PricePoint getPoint(int index);
    
    public long getLowPrice();
    
    public int getTotalMinutes();
    
    public int getDecimalDigits();
    
    public String getInnerCode();
    
    public long getHighPrice();
    
    public String getExtraCode();
    
    public String getUnitLabel();
    
    public int getTicksPerInterval();
    
    public String getEmptyLabel();
    
    public String getNote();
    
    /**
     * The session type comes in as an argument, and IntradayTimeline tests that argument rather
     * than its own field.
     */
    public boolean isIntervalBoundary(int idx, int sessionType);
    
    public int size();
}
