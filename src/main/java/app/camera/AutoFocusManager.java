/*
 * Keeps the camera refocusing in a loop. start() asks the camera to autofocus, and onAutoFocus()
 * schedules an AutoFocusTask. That task sleeps two seconds on a pool thread and then calls start()
 * again. The caller must set camera and active first. stop() sets stopped and cancels both the
 * pending task and any focus in progress, which ends the loop. Every method that touches the
 * shared flags is synchronized on the instance, so the background call into start() is serialized
 * with the camera callbacks.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

/**
 * 自动聚焦 任务
 */
public class AutoFocusManager implements Camera.AutoFocusCallback
{

  public static final String TAG = AutoFocusManager.class.getSimpleName();

  /** 默认间隔时间2s */
  private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

  /** 聚焦模式 */
  public static final Collection<String> FOCUS_MODES = new ArrayList<>(2);

  //初始化 聚焦
  static
  {
    FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
    FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
  }

  public boolean stopped;
  public boolean focusing;
  public boolean active;
  public Camera camera;
  public AsyncTask<?, ?, ?> autoFocusTask;

  /** 执行任务 间隔2s后重新执行 start  */
  @SuppressLint("NewApi")
  private synchronized void startAutoFocusTask()
  {
    // The null check keeps at most one task pending; start() clears the field so the next cycle
    // can schedule again.
    if (!stopped && autoFocusTask == null)
    {
      AutoFocusTask newTask = new AutoFocusTask();
      try
      {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
          // 兼容执行器  // sdk 3.0以上版本
          newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
          {
          //3.0以下版本
          newTask.execute();
        }
        // Only reached when the executor accepts the task; on rejection the field stays null and
        // the loop stops until start() is called again.
        autoFocusTask = newTask;
      } catch (RejectedExecutionException ree)
      {
        // 任务被拒绝时忽略
      }
    }
  }

  private synchronized void cancelAutoFocusTask()
  {
    if (null != autoFocusTask)
    {
      if (autoFocusTask.getStatus() != AsyncTask.Status.FINISHED)
      {
        // Cancelling with interrupt wakes the task from its sleep. It then calls start(), which
        // does nothing because stop() has already set stopped.
        autoFocusTask.cancel(true);
      }
      autoFocusTask = null;
    }
  }

  /** 开始聚焦 */
  public synchronized void start()
  {
    if (active)
    {
      autoFocusTask = null;
      if (!stopped && !focusing)
      {
        try
        {
          // If autoFocus throws, the catch still schedules a task, so focusing is retried two
          // seconds later.
          camera.autoFocus(this);
          focusing = true;
        } catch (RuntimeException re)
        {
          // camera.autoFocus抛异常的时候，继续执行startAutoFocusTask任务
          startAutoFocusTask();
        }
      }
    }
  }

  /** 停止聚焦 */
  public synchronized void stop()
  {
    stopped = true;
    if (active)
    {
      // 取消聚焦任务
      cancelAutoFocusTask();
      try
      {
        // 取消正在进行的自动聚焦
        camera.cancelAutoFocus();
      } catch (RuntimeException re)
      {
        // 忽略
      }
    }
  }

  @Override
  public synchronized void onAutoFocus(boolean success, Camera theCamera)
  {
    focusing = false;
    startAutoFocusTask();
  }

  public final class AutoFocusTask extends AsyncTask<Object, Object, Object>
  {
    @Override
    public Object doInBackground(Object... voids)
    {
      try
      {
        Thread.sleep(AUTO_FOCUS_INTERVAL_MS);
      } catch (InterruptedException e)
      {
        // 忽略
      }
      start();
      return null;
    }
  }
}
