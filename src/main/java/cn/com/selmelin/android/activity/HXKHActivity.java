/*
 * Shows a blocking spinner while waiting for a "cn.abel.action.broadcast" broadcast. onCreate
 * records the activity with the shared ActivityStack2, registers a DismissReceiver and opens a
 * non-cancelable progress dialog. Each matching broadcast prints and toasts its "author" extra and
 * dismisses the dialog, but the activity stays open. onDestroy removes the activity from the stack
 * and unregisters the receiver.
 */
package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import app.speech.asr.ActivityStack2;

public class HXKHActivity extends Activity {

    public ProgressDialog progressDialog;
    public ActivityStack2 lifecycleHelper = ActivityStack2.getInstance();
    private DismissReceiver dismissReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.push(this );  // 记录当前Activity
        IntentFilter intent = new IntentFilter();
        intent.addAction("cn.abel.action.broadcast");// 指定广播接收者的 IntentFilter
        dismissReceiver = new HXKHActivity.DismissReceiver();// 创建广播接收者对象
        // Unregistered in onDestroy; until then every broadcast toasts again and dismisses again.
        HXKHActivity.this.registerReceiver(dismissReceiver, intent); // 注册 Receiver
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        // Back presses cannot close the spinner, so it stays up until a matching broadcast
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** 自定义广播接收者 */
    public class DismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.abel.action.broadcast")) {
                String author  = intent.getStringExtra("author");
                System.out.println("author==>" + author);
                Toast.makeText(HXKHActivity.this, author, Toast.LENGTH_LONG).show();
                // Only the dialog is dismissed here; the activity itself keeps running until
                // something else finishes it.
                HXKHActivity.this.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.finishActivity(this); // 移除当前Activity
        // Unlike the dialog screen's receiver, this one never unregisters itself, so this call is
        // its only release.
        unregisterReceiver(dismissReceiver);
    }
}
