package app.callback;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it has been decoded.
 */
public interface BitmapCallback
{
  /**
   * 
   * Method description 图片解析完毕
   * 
   * @param bitmap
   * 
   */
  void onBitmapReady(Bitmap bitmap);
}
