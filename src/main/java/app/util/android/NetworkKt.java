/*
 * Answers questions about the active network, taking ConnectivityManager from SystemServiceKt with
 * ContextProvider's context on each call. Every check returns false when getActiveNetworkInfo
 * returns null, which happens when there is no default network.
 */
package app.util.android;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevel.base.provider.ContextProvider;

//检查当前网络状态
public final class NetworkKt {
  /**
   * 是否连接网络
   */
  public static final boolean isNetworkConnected() {
    NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
    // isConnected requires the link to be able to carry data now. isNetworkAvailable uses
    // isAvailable, which can be true while the connection is still being set up.
    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * 网络是否有效
   */
  public static final boolean isNetworkAvailable() {
    NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isAvailable();
  }

  /**
   * 是否是wifi网络
   */
  public static final boolean isWifiNetwork() {
    NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
    // Compares the legacy network type constant, so an active VPN or ethernet network returns
    // false here and in isMobileNetwork.
    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 是否是蜂窝网络
   */
  public static final boolean isMobileNetwork() {
    NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 获取连接管理者
   */
  @org.jetbrains.annotations.NotNull
  public static final ConnectivityManager getConnectivityManager() {
    return SystemServiceKt.getConnectivityManager(ContextProvider.Companion.getContext());
  }
}
