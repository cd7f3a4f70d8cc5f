/*
 * Starts the camera screen for a result and reads the saved image path from the returned intent;
 * weak references keep the launcher from holding the Activity or Fragment alive.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.com.selmelin.android.activity.CameraActivity;

import java.lang.ref.WeakReference;

public class CameraLauncher
{
  public final WeakReference<Activity> activityRef;
  public final WeakReference<Fragment> fragmentRef;

  public CameraLauncher(Activity activity)
  {
    this(activity, null);
  }

  public CameraLauncher(Activity activity, Fragment fragment)
  {
    this.activityRef = new WeakReference<>(activity);
    this.fragmentRef = new WeakReference<>(fragment);
  }

  public static CameraLauncher of(Activity activity)
  {
    return new CameraLauncher(activity);
  }

  public void startCamera(int takeType)
  {
    Activity activity = activityRef.get();
    Fragment fragment = fragmentRef.get();
    // takeType is passed both as the "take_type" extra and as the request code, so the result
    // comes back under the same value. A live fragment is preferred so that its onActivityResult
    // receives it.
    Intent intent = new Intent(activity, CameraActivity.class);
    intent.putExtra("take_type", takeType);
    if (fragment != null)
    {
      fragment.startActivityForResult(intent, takeType);
    } else
    {
      activity.startActivityForResult(intent, takeType);
    }
  }

  public static String getImagePath(Intent data)
  {
    String path = "";
    if (data != null)
    {
      path = data.getStringExtra("image_path");
    }
    return path;
  }
}
