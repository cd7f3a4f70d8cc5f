package com.talrevel.trade.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading the host app supplies through TradeService.createImageEngine; resource is the
 * placeholder shown until the image at uri arrives.
 */
public interface ImageEngine {

    void loadImage(Context context, Drawable resource, ImageView imageView, Uri uri);

    void loadGifImage(Context context, Drawable resource, ImageView imageView, Uri uri);
}
