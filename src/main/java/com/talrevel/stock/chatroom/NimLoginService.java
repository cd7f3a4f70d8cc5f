/*
 * Keeps retrying until the IM SDK login succeeds, running as a started service that is also a
 * foreground service on Android O and later. startLogin waits for a network and a user token, then
 * runs an AsyncTask that asks the backend for a NIM token. onPostExecute passes the returned
 * account and token to loginIm, which calls AuthService.login; on success it stores the
 * credentials, broadcasts "nim_login" and stops the service. Each failed step re-posts itself on
 * the shared handler after 500 ms or 2 s. The loggingIn flag, loginFuture and tokenTask are the
 * state that resetState and onDestroy tear down.
 */
package com.talrevel.stock.chatroom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.chatroom.cache.ImCredentialStore;
import com.talrevel.stock.chatroom.common.JsonUtils;
import com.talrevel.stock.chatroom.model.entity.NimTokenEntity;
import com.talrevel.stock.data.request.DataRequest;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.RequestExecutor;
import com.talrevel.stock.tool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NimLoginService extends Service {

    /**
     * Every retry Runnable is posted here, including those posted from SDK callbacks and
     * onPostExecute, so removeCallbacksAndMessages(null) drops all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Stops a second start from launching another login chain. It is set only in onStartCommand
     * and cleared by resetState and onDestroy; success does not clear it because success stops the
     * service.
     */
    private boolean loggingIn = false;
    private AbortableFuture<LoginInfo> loginFuture;
    private AsyncTask<String, Integer, NimTokenEntity> tokenTask;

    /**
     * With reset true, the running service aborts its pending login and token request and starts a
     * fresh chain; the flag travels in the "bool" extra. Using startForegroundService on O and
     * later obliges onCreate to call startForeground.
     */
    public static void start(Context context, boolean reset) {
        Intent intent = new Intent(context, NimLoginService.class);
        intent.putExtra("bool", reset);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NimLoginService", "onCreate");
        loggingIn = false;
        // After startForegroundService, the service must call startForeground, so a minimal
        // notification on a high-importance channel is posted under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("ngw_push_default", "常规推送", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "ngw_push_default").build();
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, so the reset extra is read
        // only when an intent is present.
        if (intent != null) {
            boolean reset = intent.getBooleanExtra("bool", false);
            if (reset) {
                Log.d("NimLoginService", "onStartCommand:重置所有状态");
                resetState();
            }
        }
        // When isAutoLogin() is true, no chain is started and the service stops itself straight
        // away.
        if (ChatRoomManager.isAutoLogin()) {
            Log.d("NimLoginService", "onStartCommand:自动登录");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A repeat start without reset only returns here, so each service instance runs at most
        // one token/login chain at a time.
        if (loggingIn) {
            Log.d("NimLoginService", "onStartCommand:已经在登录中");
            return super.onStartCommand(intent, flags, startId);
        }
        loggingIn = true;
        startLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pending retries are cleared first so that no queued Runnable can restart the old chain. Then
     * the SDK login is aborted and the token task cancelled; onStartCommand sets loggingIn again
     * afterwards.
     */
    private void resetState() {
        loggingIn = false;
        handler.removeCallbacksAndMessages(null);

        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }

        if (tokenTask != null && !tokenTask.isCancelled()) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
    }

    /**
     * Entry point of the chain. Without a network or a user token it re-schedules itself every 2 s
     * with no limit. For example, if the network is down for 7 s, the checks at 0, 2, 4 and 6 s
     * fail and the request goes out at 8 s.
     */
    private void startLogin() {
        Log.d("NimLoginService", "onStartCommand:开始执行登录");
        if (!NetworkUtils.isNetworkConnected()) {
            Log.d("NimLoginService", "获取nimToken:网络未连接");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLogin();
                }
            }, 2000);
            return;
        }
        if (TextUtils.isEmpty(UserManager.getUserToken())) {
            Log.d("NimLoginService", "获取nimToken:userToken为空");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLogin();
                }
            }, 2000);
            return;
        }
        // Cancelling the earlier task keeps one request in flight; a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so it cannot reach loginIm.
        if (tokenTask != null && !tokenTask.isCancelled()) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
        tokenTask = createTokenTask();
        // THREAD_POOL_EXECUTOR runs the request alongside other AsyncTasks instead of queuing it
        // behind them on the default serial executor.
        tokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Any earlier future is aborted first, so only the newest attempt can report back. Each retry
     * Runnable captures the same account and token, so a retry reuses them without fetching a new
     * token.
     */
    private void loginIm(final String account, final String token) {
        Log.d("NimLoginService", "登录IM");
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Log.d("NimLoginService", "登录IM:网络未连接");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginIm(account, token);
                }
            }, 2000);
            return;
        }
        LoginInfo info = new LoginInfo(account, token);
        loginFuture = NIMClient.getService(AuthService.class).login(info);
        // Both onFailed and onException retry after 500 ms with no limit. On success both stores
        // are written before the broadcast goes out.
        loginFuture.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.d("NimLoginService", "登录IM:onSuccess");
                AccountStore.saveAccount(account);
                ImCredentialStore.saveAccount(account);
                ImCredentialStore.saveToken(token);
                sendBroadcast(new Intent("nim_login"));
                stopSelf();
            }

            @Override
            public void onFailed(int code) {
                Log.d("NimLoginService", "登录IM:onFailed\nCode = " + code);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginIm(account, token);
                    }
                }, 500);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("NimLoginService", "登录IM:onException\n" + "exception = " + exception.getMessage());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginIm(account, token);
                    }
                }, 500);
            }
        });
    }

    /**
     * Queued retries are removed before work is aborted, so nothing restarts the chain after the
     * service is gone. stopForeground(true) also removes the notification posted in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NimLoginService", "onDestroy");
        handler.removeCallbacksAndMessages(null);
        loggingIn = false;
        if (loginFuture != null) {
            loginFuture.abort();
        }
        if (tokenTask != null) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
        stopForeground(true);
    }

    /**
     * A new task is built on every call because an AsyncTask instance can execute only once.
     */
    private AsyncTask<String, Integer, NimTokenEntity> createTokenTask() {
        return new AsyncTask<String, Integer, NimTokenEntity>(){

            @Override
            protected NimTokenEntity doInBackground(String... args) {
                // Any exception from the request or the parsing is swallowed and leaves entity
                // null, which onPostExecute treats the same as a bad response.
                NimTokenEntity entity = null;
                List<KeyValueData> temParam = new ArrayList<>();
                temParam.add(new KeyValueData("userToken", UserManager.getUserToken()));
                DataRequest dataRequest = new DataRequest(498, temParam, true);
                try {
                    RequestExecutor.execute(dataRequest);
                    // execute runs synchronously on this worker thread. The result is then cast to
                    // String, so a non-String result throws here and is caught below.
                    String json = (String) dataRequest.getData();
                    entity = JsonUtils.getInstance().fromJson(json, NimTokenEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return entity;
            }

            @Override
            protected void onPostExecute(NimTokenEntity result) {
                super.onPostExecute(result);
                // A null entity, a missing im_user or an empty token restarts from startLogin
                // after 500 ms, so the network and user-token checks run again before the next
                // request.
                if (result == null || result.getIm_user() == null || TextUtils.isEmpty(result.getIm_user().getToken())) {
                    Log.d("NimLoginService", "获取nimToken:数据错误");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startLogin();
                        }
                    }, 500);
                    return;
                }
                Log.d("NimLoginService", "获取nimToken:成功");
                loginIm(result.getIm_user().getUserId(), result.getIm_user().getToken());
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Log.d("NimLoginService", "获取nimToken:cancel");
            }
        };
    }
}
