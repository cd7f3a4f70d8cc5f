package app.quote.model;

/** One bar of a quote series as SeriesData hands it out (KlinePoint is the one kind). */
public interface KLineBar {
    double getHighPrice();

    double getOpenPrice();

    double getPreClose();

    double getRate();

    double getLowPrice();

    double getCurrentPrice();

    double getVolume();

    String getTime();

    String getUpDownRate();
}
