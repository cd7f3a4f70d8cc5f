package quote.intraday;

/** One point of an intraday series as the timeline and the chart views read it (TimelinePoint is the one kind). */
public interface PricePoint {
    long getHighPrice();

    long getOpenPrice();

    long getPreClosePrice();

    long getChangeRate();

    long getLowPrice();

    long getCurrentPrice();

    long getVolume();

    String getTime();

    String getSignType();

    String getGroup();

    String getRateText1();

    String getRateText();

    String getRateText2();

    long getAmount();

    String getExtra();
}
