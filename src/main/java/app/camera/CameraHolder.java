/*
 * Holds one shared Camera: openCamera() releases any previous one, opens the default camera, and
 * returns null when opening fails.
 */
package app.camera;

import android.hardware.Camera;

public class CameraHolder
{
  public static Camera camera;

  public static Camera openCamera()
  {
    if (camera != null)
    {
      camera.release();
    }
    camera = null;
    try
    {
      camera = Camera.open();
    } catch (Exception e)
    {
      // 打开失败时返回 null
    }
    return camera;
  }

  public static Camera getCamera()
  {
    return camera;
  }
}
