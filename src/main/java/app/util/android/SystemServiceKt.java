package app.util.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

//系统服务
public final class SystemServiceKt {
  @org.jetbrains.annotations.NotNull
  public static final WindowManager getWindowManager(@org.jetbrains.annotations.NotNull Context $this$getWindowManager) {
    Intrinsics.checkParameterIsNotNull($this$getWindowManager, "$this$getWindowManager");
    return (WindowManager) $this$getWindowManager.getSystemService(Context.WINDOW_SERVICE);
  }

  @org.jetbrains.annotations.NotNull
  public static final ConnectivityManager getConnectivityManager(@org.jetbrains.annotations.NotNull Context $this$getConnectivityManager) {
    Intrinsics.checkParameterIsNotNull($this$getConnectivityManager, "$this$getConnectivityManager");
    return (ConnectivityManager) $this$getConnectivityManager.getSystemService(Context.CONNECTIVITY_SERVICE);
  }
}
