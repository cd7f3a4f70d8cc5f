/*
 * Encodes image data as single-line Base64 (NO_WRAP, no line breaks) from a Bitmap, an
 * InputStream, a file path or a byte array. The stream and file variants read in 1024-byte chunks
 * into memory before encoding. It can also append text to a file on external storage.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class Base64Util
{

  /**
   *
   * Method description bitmap转base64编码
   *
   * @param bitmap
   * @return
   */
  public static String bitmapToBase64(Bitmap bitmap)
  {
    // Stays null when bitmap is null or an IOException occurs.
    String result = null;
    ByteArrayOutputStream baos = null;
    try
    {
      if (bitmap != null)
      {
        baos = new ByteArrayOutputStream();
        // JPEG at quality 50, so the encoded image is lossy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        baos.flush();
        baos.close();
        byte[] bitmapBytes = baos.toByteArray();
        result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
      }
    } catch (IOException e)
    {
      e.printStackTrace();
    } finally
    {
      try
      {
        if (baos != null)
        {
          baos.flush();
          // Closing a ByteArrayOutputStream has no effect, so repeating it here after the try
          // block changes nothing.
          baos.close();
        }
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }


  /**
   *  输入流转base64编码
   *
   * @param urlinputStream
   * @return
   * @throws IOException
   */
  public static String streamToBase64(InputStream urlinputStream) throws IOException
  {

    // The caller's stream is closed in finally even when read throws; that IOException then
    // propagates after both closes.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try
    {
      byte[] buffer = new byte[1024];
      int len;
      while ((len = urlinputStream.read(buffer)) != -1)
      {
        baos.write(buffer, 0, len);
      }
      return bytesToBase64(baos.toByteArray());
    } finally
    {
      try
      {
        baos.close();
      } catch (IOException e)
      {
        e.printStackTrace();
      }
      try
      {
        urlinputStream.close();
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   *  file地址转base64编码
   *
   * @param mPath
   * @return
   */
  public static String fileToBase64(String mPath)
  {
    InputStream inputStream = null;
    String imgBase64;
    try
    {
      inputStream = new FileInputStream(mPath);
    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
      // A missing or unopenable path returns null rather than throwing.
      return null;
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len;
    try
    {
      while ((len = inputStream.read(buffer)) != -1)
      {
        baos.write(buffer, 0, len);
      }
    } catch (IOException e)
    {
      // A read error is only logged; the bytes read before it are still encoded and returned.
      e.printStackTrace();
    } finally
    {
      try
      {
        inputStream.close();
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    byte[] bytes = baos.toByteArray();
    imgBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);

    return imgBase64;
  }

  /**
   *
   * Method description 二进制数组转base64编码
   *
   * @param data
   * @return
   */
  public static String bytesToBase64(byte[] data)
  {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  /**
   *
   * Method description 写入SD卡
   *
   * @param txt
   *
   */
  public static void appendToSdCard(String txt, Context context)
  {
    // Without mounted external storage nothing is written, and a toast asks the user to check the
    // card.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    { // 判断是否有SD卡
      File storageDir = Environment.getExternalStorageDirectory(); // 获取SD卡的目录
      BufferedWriter writer = null;
      try
      {
        if (storageDir.exists())
        {
          String str = "file路径：" + storageDir.getCanonicalPath();
        }
        // Opened in append mode, so each call adds to VideoBase64.txt at the storage root.
        // newLine() before the text puts every entry on its own line, leaving a blank first line
        // in a new file.
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(storageDir.getCanonicalPath() + "/VideoBase64.txt", true)));

        writer.newLine();
        writer.write(txt);
      } catch (IOException e)
      {
        e.printStackTrace();
      } finally
      {
        if (null != writer)
        {
          try
          {
            writer.close();
          } catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    } else
    {
      Toast.makeText(context, "请检查SD卡", Toast.LENGTH_SHORT).show();
    }
  }
}
