/*
 * Shows the splash layout and asks at runtime for phone-state and external-storage permissions
 * through AndPermission before handing off to Splash. A grant leads to enterMainScreen, which runs
 * SplashStarter, starts Splash and finishes this activity. A denial either re-asks after an
 * explanation dialog or, when a permission is permanently denied, offers the app's settings page
 * and asks again once the user comes back. The activity registers with ActivityStackManager in
 * onCreate and removes itself in onDestroy, so those two calls must stay paired.
 */
package com.talrevel.stock.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.tool.ActivityStackManager;
import com.talrevel.stock.util.LogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.Arrays;
import java.util.List;

public class SplashPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ActivityStackManager.getInstance().addActivity(this);
        requestPermissions();
    }

    /**
     * This request runs from onCreate, from the explanation dialog's confirm button and after
     * returning from settings, so it can run several times in one visit. Each run reports to one
     * of the two handlers below.
     */
    private void requestPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(list -> handlePermissionGranted(list))
                .onDenied(list -> handlePermissionDenied(list))
                .start();
    }

    private void handlePermissionGranted(List list) {
        LogUtil.log("权限申请成功");
        enterMainScreen();
    }

    /**
     * A null list is treated like a grant, and the flow continues to Splash. When any denied
     * permission was refused permanently, the settings dialog is shown instead of asking again.
     * Otherwise a non-cancelable dialog explains why the permissions are needed: its confirm
     * button repeats the request and its cancel button exits the process.
     */
    private void handlePermissionDenied(List list) {
        if (list == null) {
            enterMainScreen();
        } else {
            if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
                LogUtil.log("这些权限被用户总是拒绝" + Arrays.toString(list.toArray()));
                showGoToSettingsDialog(this, list);
            } else {
                new AlertDialog.Builder(SplashPermissionActivity.this).setCancelable(false).setTitle("权限申请")
                        .setMessage("示例应用需要使用设备信息权限和存储权限，以保证账号登录的安全性和各项功能的正常运行。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

    }

    /**
     * SplashStarter runs before Splash is launched. The final finish() takes this activity off the
     * back stack, so pressing back from Splash does not return to the permission screen.
     */
    private void enterMainScreen(){
        new SplashStarter(this).run();
        Intent intent = getIntent();
        if (intent != null) {
            String pushType = intent.getStringExtra("pushType");
            Uri uri = intent.getData();
            boolean isTalrevelScheme = uri != null && "talrevel.scheme".equals(uri.getScheme());
            // The incoming intent is reused only when it carries a pushType extra or a
            // talrevel.scheme URI, so its extras and data reach Splash. A plain launch starts
            // Splash with a fresh, empty intent.
            if (pushType != null || isTalrevelScheme) {
                intent.setClass(SplashPermissionActivity.this, Splash.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(SplashPermissionActivity.this,Splash.class));
            }
        } else {
            startActivity(new Intent(SplashPermissionActivity.this,Splash.class));
        }
        finish();
    }

    //显示提示去设置页面
    public void showGoToSettingsDialog(Context context, List<String> deniedPermissions) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle("权限申请")
                .setMessage("示例应用正常运行使用设备信息权限和存储权限，以保证账号安全性和各项功能的正常运行。请在【设置-应用-示例应用-应用权限中授予设备信息与存储权限】")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retryPermissionRequest();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * Opens the system settings page for this app. The request is run again only from onComeback,
     * after the user returns, so the current grant state is checked afresh.
     */
    private void retryPermissionRequest() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        // The re-request is posted to the main looper 251 ms later rather than
                        // being called directly inside the comeback callback.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestPermissions();
                            }
                        }, 251L);
                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
