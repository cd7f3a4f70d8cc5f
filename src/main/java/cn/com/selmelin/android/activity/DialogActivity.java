/*
 * Shows a full-screen, centered dialog-style screen that closes either when its click handler is
 * called or when a "cn.abel.action.broadcast" broadcast arrives. onCreate records the activity
 * with the shared ActivityStack2 and registers a FinishReceiver. On the first matching broadcast,
 * the receiver unregisters itself and finishes the activity. onDestroy removes the activity from
 * the stack and unregisters the receiver only if it is still registered.
 */
package cn.com.selmelin.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.speech.asr.ActivityStack2;

import cn.com.selmelin.android.R;

/**
 * 提示Dialog，点击后可关闭Dialog
 */
public class DialogActivity extends AppCompatActivity {
    public ActivityStack2 lifecycleHelper = ActivityStack2.getInstance();

    /** 当前已注册的广播接收者，注销后为 null */
    private FinishReceiver dismissReceiver;

    /** 关闭Dialog */
    public void closeDialogActivity(View view) {
        finish();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // 设置 Dialog 的宽高
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置 Dialog 居中显示
        getWindow().setGravity(Gravity.CENTER);

        lifecycleHelper.push(this );  // 记录当前Activity
        // 注册广播接收者
        IntentFilter intent = new IntentFilter();
        // 指定广播 Action
        intent.addAction("cn.abel.action.broadcast");
        // 绑定广播接收者
        dismissReceiver = new FinishReceiver();// 创建广播接收者对象
        DialogActivity.this.registerReceiver(dismissReceiver, intent); // 注册Receiver
    }

    /** 自定义广播接收者 */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.abel.action.broadcast")) {
                // Clearing the field here lets onDestroy skip its own unregister, since
                // unregistering a receiver that is no longer registered throws.
                DialogActivity.this.unregisterReceiver(this);// 不需要再次接听，注销广播接收者
                dismissReceiver = null;
                DialogActivity.this.finish();// 关闭Activity
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.finishActivity( this ); // 移除当前Activity
        // The field is null when the broadcast already closed the activity; otherwise the receiver
        // is still registered and must be released here.
        if (dismissReceiver != null) {
            unregisterReceiver(dismissReceiver);
            dismissReceiver = null;
        }
    }
}
