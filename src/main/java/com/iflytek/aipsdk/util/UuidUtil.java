/*
 * Builds a device identifier string from the Android ID and the telephony device ID, logging both
 * first. When the device ID is non-null, their string hash codes are packed into a UUID; otherwise
 * a name-based UUID of the Android ID's UTF-8 bytes is returned.
 */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.util.Logs;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class UuidUtil
{
  public static final String TAG = "UuidUtil";
  
  public static String getUniqueId(Context paramContext)
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    String str1 = Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
    String str2;
    try
    {
      str2 = localTelephonyManager.getDeviceId();
    }
    catch (RuntimeException localRuntimeException)
    {
      localRuntimeException.printStackTrace();
      // An empty string is not null, so a failed lookup still takes the hash-packing branch below.
      str2 = "";
    }
    Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][getUniqueId] [Line "
        + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] androidId: " + str1 + "deviceId: " + str2);
    try
    {
      if (str2 != null)
      {
        // Android id hash in the high half, device id hash shifted into the upper bits of the low half
        UUID localUUID = new UUID(str1.hashCode(), ((long) str2.hashCode() << 32));
        String str5 = localUUID.toString();
        return str5;
      }
      // Reached only when getDeviceId returned null; nameUUIDFromBytes yields a version 3 UUID.
      String str4 = UUID.nameUUIDFromBytes(str1.getBytes("utf8")).toString();
      return str4;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
      return "";
    }
  }
}
