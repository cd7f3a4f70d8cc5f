/*
 * Runs a first-launch flow around QbSdk setup. The constructor reads a saved flag and opens
 * DialogActivity when it is unset. The background step configures QbSdk and starts its X5
 * environment initialization. Completion stores the flag and sends a broadcast through XabService.
 */
package cn.com.selmelin.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cn.com.selmelin.android.activity.DialogActivity;

import com.tencent.smtt.sdk.QbSdk;

public class BackGroundTask extends AsyncTask<String, String, Boolean>{
    public Context context;
    public AlertDialog dialog;
    public SharedPreferences sp;
    public boolean isLoad = false;
    
    
    /**
     * The flag is read once here and cached in isLoad, so onPostExecute acts on the value seen at
     * construction time.
     */
    public BackGroundTask(Context context){
        this.context = context;
        sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        isLoad = sp.getBoolean("LOADNH_KEY",false);
        if (!isLoad){
            Intent intent = new Intent(context, DialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public Boolean doInBackground(String... params) {
        
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) { // x5內核初始化完成
                String tagText = " onViewInitFinished is " + arg0;
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(context, cb);
        
        // onPostExecute never inspects this result; its work depends only on isLoad.
        return false;
    }
    
    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        System.out.println("广播成功");
        if (!isLoad){
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("LOADNH_KEY",true);
            // commit writes synchronously, so the flag is stored before the broadcast is sent; any
            // later BackGroundTask then skips both the dialog and the broadcast.
            edit.commit();
            new XabService(context).sendBroadcastMessage();
        }
    }
}
