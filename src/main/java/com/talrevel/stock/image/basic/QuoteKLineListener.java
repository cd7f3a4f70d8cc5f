package com.talrevel.stock.image.basic;

/** Asked by TimeImageView for older K-line bars when the chart is dragged to its first bar. */
public interface QuoteKLineListener {
    void loadMoreKLine();
}
