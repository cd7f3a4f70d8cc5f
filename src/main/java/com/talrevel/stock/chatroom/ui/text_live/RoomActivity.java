/*
 * Hosts one chat-room screen for the live room named by the liveId, userId and source extras that
 * the static start methods put on the intent. Layout setup closes the floating window, reads those
 * extras, applies the status-bar style and finds the RoomTotalFragment declared in the layout. It
 * then builds a RoomPresenter around that fragment and a new ChatRoomRepository. The same three
 * values are saved on configuration loss and copied back into the intent before the base class is
 * created. The activity also routes back presses to the fragment and turns pay-status responses
 * into dialogs.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.repository.ChatRoomRepository;
import com.talrevel.stock.chatroom.ui.ChatRoomPanel;
import com.talrevel.stock.chatroom.window.FloatWindow;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.LogUtil;
import com.umeng.socialize.UMShareAPI;

public class RoomActivity extends SystemBasicSubActivity {

    /**
     * Filled from the intent by loadIntentExtras and written out again by onSaveInstanceState;
     * source falls back to 0 when the extra is absent.
     */
    private String liveId = "";
    private String userId = "";
    private int source = 0;


    /**
     * Looked up in setLayout and may be null, which is why onBackPressed and moveToQuantity check
     * it first.
     */
    private RoomTotalFragment roomFragment;

    private String pendingTag = "";

    /**
     * Created in setLayout and cleared in onDestroy; sendChatMessage and the share-result
     * forwarding do nothing once it is null.
     */
    private ChatRoomPanel chatPanel;
    /**
     * Static, so it outlives any single instance of this screen; onBackPressed resets it to null.
     */
    public static RoomParams sharedParams;

    /**
     * Launches from an Activity, so the new screen joins the caller's task and needs no extra
     * flags.
     */
    public static void start(Activity ctx, String userCode, String liveId,int source) {
        Intent intent = new Intent(ctx, RoomActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("source", source);
        intent.putExtra("userId", userCode);
        ctx.startActivity(intent);
    }

    public static void start(Context ctx, String userCode, String liveId, int source) {
        if (ctx instanceof Activity) {
            start((Activity) ctx, userCode, liveId, source);
            return;
        }

        // A non-Activity context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        Intent intent = new Intent(ctx, RoomActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("source", source);
        intent.putExtra("userId", userCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }


    @Override
    protected void setLayout() {
        chatPanel = new ChatRoomPanel(this);
        FloatWindow.close(getApplicationContext());
        // Must run before the RoomPresenter is built, because the presenter receives userId,
        // liveId and source from these fields.
        loadIntentExtras();
        setContentView(R.layout.chat_room_activity);
        //透明化沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setLightStatusBar(this);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        ScreenSize.init(this);

        // The fragment is declared in chat_room_activity, so this lookup only works after
        // setContentView above.
        roomFragment = (RoomTotalFragment) getSupportFragmentManager().findFragmentById(R.id.typeFragment);

        // The presenter is handed the fragment and repository directly, and the instance is not
        // kept in a field here.
        new RoomPresenter(userId,liveId,source,roomFragment,new ChatRoomRepository());


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored values are copied into the intent before super.onCreate, so a later
        // loadIntentExtras reads the saved room instead of empty extras.
        if (savedInstanceState != null) {
            getIntent().putExtra("liveId", savedInstanceState.getString("liveId"));
            getIntent().putExtra("source", savedInstanceState.getInt("source"));
            getIntent().putExtra("userId", savedInstanceState.getString("userId"));
        }
        findViews = false;
        super.onCreate(savedInstanceState);
        LogUtil.log("云信", "onCreate");
    }

    private void loadIntentExtras() {
        liveId = getIntent().getStringExtra("liveId");
        source = getIntent().getIntExtra("source", 0);
        userId = getIntent().getStringExtra("userId");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closing again on each resume hides the floating window when the user comes back to this
        // screen, not only at creation.
        FloatWindow.close(getApplicationContext());
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatPanel = null;
        LogUtil.log("云信", "Destory");
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("liveId", liveId);
        outState.putString("userId", userId);
        outState.putInt("source", source);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the activity does not finish here; leaving is
        // left to the fragment's handler.
        if (roomFragment != null) {
            roomFragment.handleBackPressed();
        }
        sharedParams = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pushes the new configuration into the resources before the base class reacts, so lookups
        // made during that call see it.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent through onBackPressed, so both key paths run the same
        // fragment handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share results are forwarded to the UMeng API only while the panel exists, that is,
        // before onDestroy.
        if (this.chatPanel != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void sendChatMessage(String userId, String liveId, String userName,int renewtype, String title) {
        // Calls made after onDestroy are silently dropped.
        if (this.chatPanel != null) {
            this.chatPanel.sendChatMessage(userId,liveId,userName,renewtype,title);
        }
    }

    public void moveToQuantity(View view) {
        if (this.roomFragment == null)
            return;
        // Silently ignored when no fragment was found.
        this.roomFragment.moveToQuantity(view);
    }

    @Override
    protected void updateViewData(int requestCode, String resultStr) {
        // 370: pay status request
        if (requestCode == 370) {
            // The dialog depends on paystatus: "1" shows one button in the red color, "0" adds the
            // returned phone number with a copy action, "2" uses a red second color, and any other
            // value shows nothing.
            PayResultData payResult = JsonResolver.parse(resultStr, PayResultData.class);
            if ("1".equals(payResult.getPaystatus())) {
                DialogUtils.showDialog(payResult.getContent(), payResult.getTitle(), "确定", null, R.color.color_fund_f23030, 0, null,null);
            } else if ("0".equals(payResult.getPaystatus())) {
                DialogUtils.showDialog(payResult.getContent(), payResult.getTitle(), "关闭", null, R.color.color_first_text, 0, null, null, payResult.getTelphone(), new DialogUtils.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        // Copies the phone number from the parsed result when the user taps it in
                        // the dialog.
                        ClipboardTool.copy(RoomActivity.this,payResult.getTelphone());
                    }
                });
            } else if ("2".equals(payResult.getPaystatus())) {
                DialogUtils.showDialog(payResult.getContent(), payResult.getTitle(), "关闭", null, R.color.color_first_text, R.color.color_fund_f23030, null,null);
            }
        }
    }

    /**
     * Plain holder for the static sharedParams; it has no logic of its own.
     */
    public static class RoomParams {
        public String userId;
        public String liveId;
        public String liveTitle;
    }
}
