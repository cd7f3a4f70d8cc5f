/*
 * Contract for a quote series: header text such as symbol and previous close, time-axis labels
 * with their indexes, size and capacity, summary figures such as last and average price, indexed
 * access to KLineBar points, and clearing.
 */
package app.quote.model;

public interface SeriesData {
    public String getContractId();

    public String getSymbol();

    public String getNsymbol();

    public String getNsymbolName();

    public String getPlace();

    public String getPreCloseText();

    public double getPreClose();

    public String getScount();

    public String getDayNight();

    public int[] getTimeAxisIndex();

    public String[] getTimeAxisText();

    public int size();

    public int getCapacity();

    public int getCount();

    public int getDecimalDigits();

    public double getLastPrice();

    public double getAveragePrice();

    public double getTotalVolume();

    public KLineBar getPoint(int index);

    public void clear();

    public String getInnerCode(); 

    public String getMarket();

    public String getStockName();

    public String getStockCode();

    public String getPlaceName();

    public String getSymbolCode();

    public String getUnitName();

}
