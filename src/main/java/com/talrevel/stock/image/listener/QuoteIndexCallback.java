package com.talrevel.stock.image.listener;

/** Callback a host may hand to TimeImageView.setQuoteIndex (the view only keeps it). */
public interface QuoteIndexCallback {
}
