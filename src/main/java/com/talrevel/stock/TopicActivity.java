/*
 * Shows one forum topic as a paged list and lets the user reply to it with text, faces, quoted
 * text, mentioned users and one picture. Each network response comes back through updateViewData,
 * keyed by request ID, and fills topicList, the like list of the first post, the favorite state or
 * a feedback toast. Paging state is kept in curPage, totalPage, viewType and forceRefresh. The
 * reply text and picture are saved as a draft under draftKey on pause, then restored with a red
 * "[草稿]" prefix that is stripped when editing starts. A send runs the upload on a background
 * thread that reports back through uploadHandler, while two timers post to scrollCheckHandler to
 * report task 45 once the list shows a row past position 0.
 */
package com.talrevel.stock;


import com.talrevel.base.network.ServerHost;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.TaskInfoData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicPrize;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.UserResponse;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.TopicStateManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TopicDataResolver;
import com.talrevel.stock.data.resolver.impl.UserDataResolver;
import com.talrevel.stock.face.FaceSpanHelper;
import com.talrevel.stock.face.FacePanel;
import com.talrevel.stock.keybord.KeyboardHelper;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.BitmapLoader;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.FadeInterpolator;
import com.talrevel.stock.tool.ReplyUploader;
import com.talrevel.stock.tool.ShareCallback;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.TopicAdapter;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the list's touch listener and as TopicAdapter's listener. So onTouch
 * fires on every list touch, and onViewTypeChanged fires when the adapter switches between its
 * topic and like views.
 */
public class TopicActivity extends SystemBasicListActivity implements View.OnTouchListener, TopicAdapter.TopicAdapterListener {

    /**
     * Request IDs passed to StockNavigator and matched in updateViewData. If one of them equalled
     * 39, 120 or 350, the earlier branch there would take its responses instead.
     */
    private static final int REQUESTID_LIKE = 89;
    private static final int REQUESTID_JUBAO = 90;
    private static final int REQUESTID_SHOUCANG = 52;
    private static final int REQUESTID_LIKENOTIFY = 46;
    private static final int REQUESTID_USERINTRO = 68;
    /**
     * Shown by onCameraDenied when AndPermission reports the camera permission as always denied;
     * the positive button then opens the settings screen.
     */
    private static final String CAMERA_PERMISSION_TIP = "请在【设置-应用-示例App-权限管理】中开启相机权限，开通后你可以使用拍照等功能";
    /**
     * 点赞列表页码
     */
    private int likePageIndex = 1;
    /**
     * 主贴作者ID
     */
    public String mainUserId;

    /**
     * Rows shown by topicAdapter. Element 0 is read as the main post: its like list, favorite
     * sign, reply count, like state and total page count all come from it. setTopicList replaces
     * the list and appendTopicList grows it.
     */
    private List<TopicData> topicList = new ArrayList<TopicData>();
    /**
     * 0：话题列表，1：点赞列表
     */
    public static int listMode = 0;
    /**
     * 简介的用户
     */
    public FriendData friendData;
    private TopicAdapter topicAdapter;
    /**
     * Last parsed topic response. onNetworkChanged uses its emptiness to tell whether anything has
     * loaded yet.
     */
    private List<TopicData> resultList = new ArrayList<TopicData>();
    private String mainId;// 话题id
    private int curPage = 1;// 分页号
    /**
     * Refreshed from the first row on each load and in updatePageTitle. gotoPage accepts only
     * 1..totalPage, and onLoadMore clamps curPage back down to it.
     */
    private int totalPage = 0;// 总页数
    private LinearLayout btnLayout;
    private RelativeLayout topicCollectBtn, shareBtn, topicPageBtn, titleReplyBtn;
    private ImageView topicCollectImg;
    private RelativeLayout functionLayout;
    private TextView reportBtn, copyBtn, cancelBtn;
    private RelativeLayout moreLayout;
    private LinearLayout moreSelectionLayout;
    private RelativeLayout setTextsizeLayout;

    /**
     * 查看方式TAG 0：默认，1：只查看楼主
     */
    private int viewType = 0;
    /**
     * 下拉更多中的按钮
     */
    private LinearLayout viewTypeBtn, viewAllBtn, resizeBtn;
    private SeekBar textSizeSeekBar;
    private Button moreCancelBtn;

    private RelativeLayout pageLayout;
    private RelativeLayout pageCancel, pageOk;
    private EditText pageText;
    private TextView pageInfo;

    private boolean faceShown;
    /**
     * Position carried by the first row of the first load; the list scrolls there once, while
     * firstLoad is still true.
     */
    private int firstPosition;
    private UserData likeUser;
    /**
     * Launch-time row to scroll to. It is applied after the first topic response and then zeroed,
     * so later loads keep their own scroll position.
     */
    private int startIndex = 0;
    /**
     * Copies of the TopicStateManager flags taken in onPause and written back in onResume, so this
     * screen resumes with the values it had when it paused, whatever was set in between.
     */
    private boolean savedViewingDetail = false;
    private boolean savedLikeChanged = false;

    private LinearLayout functionFirstLayout;
    private LinearLayout addLayout;
    private ImageView addMoreImg, keyboardImg;
    private ImageView picNumImg, addPicNumImg;
    private ImageView emojImg;
    private EditText replyEdit;
    private Button sendBtn;
    private View faceLayout;
    private LinearLayout addMoreLayout;
    private ImageView toAddPicImg;
    private ImageView toAddQuoteImg, toAddFriendsImg;

    private RelativeLayout picLayout;
    private ImageView showPicImg, delPicImg, addPicImg;

    private RelativeLayout photoLayout;
    private TextView photoBtn, choosePhotoBtn, cancelChoosePhotoBtn;

    private RelativeLayout imageLayout;
    private ImageView largeImg, delImgBtn;

    private RelativeLayout commentBottomBtn;
    private TextView bottomCommentNum;
    private ImageView bottomGoodImg;
    private LinearLayout goodBottomBtn;

    private FacePanel facePanel;

    /**
     * Thumbnail scaled to 300 for showPicImg. It is recycled before each replacement and in
     * releaseResources.
     */
    protected Bitmap previewBitmap;

    /**
     * Full-size bitmap used by the enlarged view and by uploadReply. It is recycled by clearPic,
     * delImgBtn and releaseResources.
     */
    protected Bitmap largeBitmap;

    /**
     * Path of a gallery or draft picture; empty means none. uploadReply falls back to
     * cameraPhotoPath and then to the draft's image when it is empty.
     */
    protected String sourcePath = "";
    /**
     * File the camera app is asked to write into, set by takePhoto and checked in onActivityResult
     * case 0.
     */
    protected String cameraPhotoPath;
    /**
     * Gallery query cursor, closed in releaseResources.
     */
    private Cursor imageCursor = null;

    /**
     * Current draft: reply text, topic ID and picture path. It is saved under draftKey in onPause
     * and in resetInputLayout.
     */
    private DraftLocalData draftData;

    /**
     * Endpoint built from ServerHost, passed to ReplyUploader.upload.
     */
    private String uploadUrl = ServerHost.url("bbsapi/api/bbspost_app.ashx");
    /**
     * Copies of the reply title, content and topic ID taken in sendReply, so the upload thread
     * reads fixed values instead of the edit field.
     */
    private String replyContent;
    private String replyTitle;

    private String replyMainId;
    /**
     * Blocks a second send while one is in flight. sendReply sets it, and it is cleared on empty
     * content and in both uploadHandler outcomes.
     */
    private boolean sending = false;

    /**
     * Overlay shown while composing; a tap on it closes the input through the hideInputView branch
     * of clickListener.
     */
    private View hideInputView;

    /**
     * Bottom panel currently handed to KeyboardHelper. The click branches swap it among
     * addMoreLayout, faceLayout, picLayout and toAddPicImg before opening or hiding.
     */
    private View panelView;

    /**
     * Shown by onNetworkChanged when the network drops before any topic data has loaded; every
     * response to updateViewData hides it.
     */
    private RelativeLayout networkUnavailableLayout;

    private TextView reloadBtn;
    /**
     * 点赞列表
     */
    private List<UserResponse.Data.User> likeUsers;

    /**
     * Last parsed like-list response; its dataIndex decides between replacing and appending.
     */
    private UserResponse likeResponse;
    /**
     * 定时器
     */
    private Timer scrollTimer;
    /**
     * Receives picks and deletes from FacePanel and edits replyEdit. A picked face is appended at
     * the end of the text, not at the caret, while a delete works backwards from the caret.
     */
    private FacePanel.FaceOperateListener faceOperateListener = new FacePanel.FaceOperateListener() {

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) {
                replyEdit.append(spannableString);
            }
        }

        @Override
        public void onFaceDeleted() {
            int selectionStart = replyEdit
                    .getSelectionStart();
            String s = replyEdit
                    .getText()
                    .toString();
            // With the caret at 0 nothing is deleted, so substring is never called with a start of
            // -1.
            if (selectionStart > 0) {
                int start = selectionStart - 1;
                String s2 = s.substring(start, selectionStart);
                // A closing bracket just before the caret is taken as the end of a bracketed face
                // token. Everything from the last "[" before the caret up to the caret goes in
                // one press. For example, "hi[ab]" with the caret at 6 deletes "[ab]" and leaves
                // "hi".
                if ("]".equals(s2) && s.lastIndexOf("[", start) >= 0) {
                    int start2 = s.lastIndexOf("[", start);
                    replyEdit
                            .getText()
                            .delete(start2,
                                    selectionStart);
                } else {
                    replyEdit
                            .getText()
                            .delete(start,
                                    selectionStart);
                }
            }
        }
    };
    /**
     * Set to mainId in initData and never changed afterwards, so the draft stays under the launch
     * ID even after parseFirstTopic replaces mainId with the server's value.
     */
    private String draftKey;

    /**
     * Adapter position of the last long-pressed row. The report and copy branches check it against
     * topicList's size before indexing.
     */
    private int longClickPosition;

    /**
     * Users mentioned in the reply, kept unique by MentionedUser.equals and turned into JSON by
     * getMentionedUsersJson at upload time.
     */
    private List<TopicActivity.MentionedUser> mentionedUsers = new ArrayList<TopicActivity.MentionedUser>();

    /**
     * 分页/主贴跳转标识
     */
    private boolean firstLoad = false;

    /**
     * 用于标记是否需要下拉和点赞刷新
     */
    private boolean forceRefresh = false;

    /**
     * 1 when the topic is in the user's favorites, otherwise 0. It is loaded from the first row
     * and flipped only after a successful collect response.
     */
    private int favSign;

    /**
     * Share link taken from the first row of the latest topic response and returned by
     * getShareUrl.
     */
    private String shareUrl;

    /**
     * 是否需要定位并高亮通知对应的楼层
     */
    private boolean highlightPending = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.topic);
    }

    /**
     * initView must run first because initData and setEvent use the views it finds. initData sets
     * mainId before requestLikeUsers and reportBbsAction send it. Any exception is only logged,
     * which can leave the screen half set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initView();
            initData();
            setEvent();
            requestLikeUsers();
            reportBbsAction(mainId, 1);
            // One-shot 3 second timer. Timer runs on a background thread, so the check is posted
            // to the main thread through scrollCheckHandler. If the list already shows a row past
            // 0, task 45 is reported at once. Otherwise taskPending stays true and the periodic
            // check reports it later.
            if (taskTimer == null) {
                taskTimer = new Timer();
                taskTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        scrollCheckHandler.post(() -> {
                            taskPending = true;
                            if (listView != null && (listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() > 0)) {
                                taskPending = false;
                                completeTask(45);
                            }
                        });
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(boolean availability) {
        super.onNetworkChanged(availability);
        // Acts only while no topic data has loaded, so a network change after content is shown
        // leaves the list alone.
        if (resultList == null || resultList.size() == 0) {
            if (availability) {
                // The reload runs only when the launch request carries no topic ID.
                if (initRequest.getTopicId() == null) {
                    requestTopicData();
                    loadUserIntro();
                }
            } else {
                networkUnavailableLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything here is skipped in like mode.
        if (listMode == 0) {
            requestMainUserIntro();
            // On a later resume, the saved flags are restored. If viewingDetail was set (for
            // example by opening a reply or a profile from here), it is cleared and the method
            // returns with no refresh, which also skips the quote and mention appends below.
            // Otherwise viewingDetail is set to true before reloading, so setTopicList keeps the
            // scroll position instead of jumping to row 0, and then clears it.
            if (!firstLoad) {
                // 如果是重新点击进入，则直接刷新，如果是从详细进入，则不刷新
                TopicStateManager.viewingDetail = savedViewingDetail;
                TopicStateManager.likeChanged = savedLikeChanged;
                if (TopicStateManager.viewingDetail) {// 查看贴
                    TopicStateManager.viewingDetail = false;
                    return;
                }
                // 刷新

                TopicStateManager.viewingDetail = true;
                forceRefresh = true;
                requestTopicData();
                loadUserIntro();
            }
            // Text placed in MarketTypeResolver.quoteText is appended to the reply, with a space
            // first if the field already has text. onStop empties it so it is appended only once.
            if (!StringUtils.isEmpty(MarketTypeResolver.quoteText)) {
                if (!StringUtils.isEmpty(replyEdit
                        .getText().toString())) {
                    replyEdit
                            .append(" "
                                    + MarketTypeResolver.quoteText);
                } else {
                    replyEdit
                            .append(MarketTypeResolver.quoteText);
                }
            }
            // @某人
            if (UserManager.atUserName != null && !"".equals(UserManager.atUserName)) {

                replyEdit
                        .append(" @"
                                + UserManager.atUserName);
                addMentionedUser();

            }
        }
    }

    /**
     * Sends request 834 with the task ID as assignId, operate 1 and the user token, and routes the
     * result to onTaskResult with the same ID. This file uses 45 after scrolling, 46 after a sent
     * reply and 47 after a share. The subscription goes into mDisposables.
     */
    private void completeTask(int reqID) {

        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("assignId", reqID));
        list.add(new KeyValueData("operate", 1));
        list.add(new KeyValueData("userToken", UserManager.getUserToken()));
        mDisposables.add(NetworkRequest.request(834, list, TaskInfoData.class, data -> onTaskResult(reqID, data), throwable -> onTaskError(throwable)));

    }

    /**
     * Task report failures are dropped without feedback.
     */
    private static void onTaskError(Throwable throwable) {

    }

    /**
     * Returns quietly when there is no data or the text is empty. For IDs 45, 46 and 47 it shows
     * the text with "+score" and the suffix, so a score of 5 shows "+5牛宝".
     */
    private void onTaskResult(int reqid, TaskInfoData data) {
        if (data == null || StringUtils.isEmpty(data.getData().getText())) {
            return;
        }
        if (reqid == 45) {
            ToastTool.showCustomViewToast(this, data.getData().getText(), "+" + data.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
        } else if (reqid == 46) {
            ToastTool.showCustomViewToast(this, data.getData().getText(), "+" + data.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
        } else if (reqid == 47) {
            ToastTool.showCustomViewToast(this, data.getData().getText(), "+" + data.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
        }
    }

    /**
     * Safe to call more than once, because the field is nulled after cancel.
     */
    public void cancelTaskTimer() {
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared flags are snapshotted before anything else, so onResume can restore them.
        savedViewingDetail = TopicStateManager.viewingDetail;
        savedLikeChanged = TopicStateManager.likeChanged;

        // The draft is deleted only when both the text is empty and no picture is attached.
        // Otherwise it is saved with the "[草稿]" prefix stripped, so the prefix never ends up in
        // the stored content.
        if (StringUtils.isEmpty(replyEdit
                .getText().toString()) && (null == draftData || StringUtils.isEmpty(draftData.getImageUri()))) {// 如果为空
            DraftManager.deleteDraft(draftKey);
        } else {
            draftData.setTopicId(mainId);
            draftData.setContent(replyEdit
                    .getText().toString().replace("[草稿]", ""));
            DraftManager.saveDraft(draftKey, draftData);
        }

        // Resources are released here only when the activity is finishing; onDestroy then sees
        // released set and does not release twice.
        if (isFinishing()) {
            cancelTaskTimer();

            releaseResources();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the quote and mention hand-off values so they are consumed only once by onResume.
        MarketTypeResolver.quoteText = "";
        UserManager.atUserName = "";
        UserManager.atUserId = "";
    }

    @Override
    protected void goBack() {
        // Back dismisses layers in order: the page-jump layout, then the face panel, and only then
        // the screen.
        if (pageLayout.isShown()) {
            hidePageLayout();
        } else {
            if (faceShown) {
                faceShown = false;
                faceLayout.setVisibility(View.GONE);
            } else {
                if (uploadHandler != null) {
                    uploadHandler.removeCallbacks(null);
                }
                if (highlightHandler != null) {
                    highlightHandler.removeCallbacks(null);
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases resources unless onPause already did, then resets the flag.
        super.onDestroy();
        if (!released) {
            releaseResources();
        }
        released = false;

    }

    /**
     * Static, so it outlives the activity; releaseResources nulls it.
     */
    static public TopicPrize topicPrize;

    private boolean released = false;

    /**
     * Recycles both bitmaps, closes the gallery cursor, stops the scroll timer and drops queued
     * scroll messages, so no check touches the list after finish. entryType is set to -1, which
     * matches none of the 0, 1 and 2 statistics branches in this file. Setting released lets
     * onDestroy skip a second pass.
     */
    private void releaseResources() {
        topicPrize = null;
        if (largeBitmap != null && !largeBitmap.isRecycled()) {
            largeBitmap.recycle();
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        if (imageCursor != null) {
            imageCursor.close();
        }
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }

        if (scrollCheckHandler != null) {
            scrollCheckHandler.removeCallbacksAndMessages(null);
        }
        StatisticsManager2.entryType = -1;
        released = true;
        System.gc();
    }

    private void initView() {
        // The title bar comes from the app2 R class and is padded so its content sits below the
        // translucent status bar.
        View titleLayout = findViewById(com.talrevel.stock.app2.R.id.titleLayout);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(titleLayout);

        StatusBarUtil.init(this);
        // 用于判断网络不可用时的显示
        networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        reloadBtn = (TextView) findViewById(R.id.reload_btn);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        topicCollectBtn = (RelativeLayout) findViewById(R.id.topicCollectBtn);
        shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);
        topicPageBtn = (RelativeLayout) findViewById(R.id.topicPageBtn);
        titleReplyBtn = (RelativeLayout) findViewById(R.id.titleReplyBtn);
        topicCollectImg = (ImageView) findViewById(R.id.topicCollectImg);

        functionLayout = (RelativeLayout) findViewById(R.id.functionLayout);
        reportBtn = (TextView) findViewById(R.id.reportBtn);
        copyBtn = (TextView) findViewById(R.id.copyBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);

        pageLayout = (RelativeLayout) findViewById(R.id.pageLayout);
        pageCancel = (RelativeLayout) findViewById(R.id.pageCancel);
        pageOk = (RelativeLayout) findViewById(R.id.pageOk);
        pageText = (EditText) findViewById(R.id.pageText);
        pageInfo = (TextView) findViewById(R.id.pageInfo);

        /***
         * 下拉更多
         */
        moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        moreSelectionLayout = (LinearLayout) findViewById(R.id.more_selection_layout);
        setTextsizeLayout = (RelativeLayout) findViewById(R.id.setTextsizeLayout);
        viewTypeBtn = (LinearLayout) findViewById(R.id.viewTypeBtn);
        viewAllBtn = (LinearLayout) findViewById(R.id.viewAllBtn);
        resizeBtn = (LinearLayout) findViewById(R.id.resizeBtn);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_set_textsize);
        moreCancelBtn = (Button) findViewById(R.id.btn_more_cancel);

        /***
         * 底部评论框
         */
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addMoreImg = (ImageView) findViewById(R.id.iv_addmore);
        picNumImg = (ImageView) findViewById(R.id.iv_picNum);
        keyboardImg = (ImageView) findViewById(R.id.iv_keyboard);
        emojImg = (ImageView) findViewById(R.id.iv_emoj);
        replyEdit = (EditText) findViewById(R.id.et_reply);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        faceLayout = findViewById(R.id.faceLayout);// 表情
        addMoreLayout = (LinearLayout) findViewById(R.id.addMoreLayout);
        // Before the user picks a panel, the "more" layout is the default one KeyboardHelper works
        // on.
        panelView = addMoreLayout;
        addPicNumImg = (ImageView) findViewById(R.id.iv_addPicNum);
        toAddPicImg = (ImageView) findViewById(R.id.iv_toAddPic);
        toAddQuoteImg = (ImageView) findViewById(R.id.iv_toAddQuote);
        toAddFriendsImg = (ImageView) findViewById(R.id.iv_toAddFriends);

        picLayout = (RelativeLayout) findViewById(R.id.picLayout);
        showPicImg = (ImageView) findViewById(R.id.iv_showpic);
        delPicImg = (ImageView) findViewById(R.id.iv_delpic);
        addPicImg = (ImageView) findViewById(R.id.iv_addpic);
        functionFirstLayout = (LinearLayout) findViewById(R.id.fundctionFirstLayout);
        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);// 相机拍照 手机相册选取 取消
        photoBtn = (TextView) findViewById(R.id.photoBtn);
        choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
        cancelChoosePhotoBtn = (TextView) findViewById(R.id.cancelChoosePhoteBtn);

        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        largeImg = (ImageView) findViewById(R.id.largeImg);
        delImgBtn = (ImageView) findViewById(R.id.delImgBtn);

        hideInputView = findViewById(R.id.hideInputView);

        /***
         * 底部点赞评论条
         */
        commentBottomBtn = (RelativeLayout) findViewById(R.id.commentBottomBtn);
        bottomCommentNum = (TextView) findViewById(R.id.tv_bottom_comment_num);
        bottomGoodImg = (ImageView) findViewById(R.id.iv_bottom_good);
        goodBottomBtn = (LinearLayout) findViewById(R.id.goodBottomBtn);

    }

    /**
     * Reads the launch request and prepares the adapter, draft and font size; mainId and draftKey
     * are both set from its mid.
     */
    private void initData() {
        titleNameView.setText("全部话题");
        titleRefreshBtn.setVisibility(View.GONE);
        titleMoreBtn.setVisibility(View.VISIBLE);

        listMode = 0;
        requestID = initRequest.getRequestID();
        mainId = initRequest.getMid();
        curPage = initRequest.getCurPage();
        // Page 0 from the launch request is treated as page 1.
        if (curPage == 0) {
            curPage = 1;
        }
        startIndex = initRequest.getStartIndex();
        topicAdapter = new TopicAdapter(this, topicList);
        topicAdapter.setListener(mainId, this);
        listView.setAdapter(topicAdapter);
        listView.setOnItemLongClickListener(itemLongClickListener);
        titleReplyBtn.setVisibility(View.GONE);
        draftData = new DraftLocalData();
        firstLoad = true;
        draftKey = mainId;
        TopicStateManager.viewingDetail = false;
        TopicStateManager.likeChanged = false;
        // Load-more starts off; updateViewData calls resetLoadMore once a topic response with rows
        // arrives.
        showNoMoreData();
        initTextSize();
        // Runs after draftData is created, so a stored draft is merged into it instead of
        // replacing it.
        loadDraft();

    }

    /**
     * Every button goes to the single clickListener, which dispatches on the view ID; the seek
     * bar, focus listener and scroll timer are wired separately.
     */
    private void setEvent() {
        reloadBtn.setOnClickListener(clickListener);
        topicCollectBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        topicPageBtn.setOnClickListener(clickListener);
        titleReplyBtn.setOnClickListener(clickListener);
        functionLayout.setOnClickListener(clickListener);
        reportBtn.setOnClickListener(clickListener);
        copyBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        pageLayout.setOnClickListener(clickListener);
        pageCancel.setOnClickListener(clickListener);
        pageOk.setOnClickListener(clickListener);
        /***
         * 下拉更多
         */
        titleMoreBtn.setOnClickListener(clickListener);
        titleMoreBtn.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        moreCancelBtn.setOnClickListener(clickListener);
        viewTypeBtn.setOnClickListener(clickListener);
        viewAllBtn.setOnClickListener(clickListener);
        resizeBtn.setOnClickListener(clickListener);
        moreSelectionLayout.setOnClickListener(clickListener);
        setTextsizeLayout.setOnClickListener(clickListener);

        /***
         * 发送
         */
        keyboardImg.setOnClickListener(clickListener);
        emojImg.setOnClickListener(clickListener);
        replyEdit.setOnClickListener(clickListener);
        addMoreImg.setOnClickListener(clickListener);
        photoBtn.setOnClickListener(clickListener);
        choosePhotoBtn.setOnClickListener(clickListener);
        toAddPicImg.setOnClickListener(clickListener);
        cancelChoosePhotoBtn.setOnClickListener(clickListener);
        delPicImg.setOnClickListener(clickListener);
        addPicImg.setOnClickListener(clickListener);
        toAddQuoteImg.setOnClickListener(clickListener);
        toAddFriendsImg.setOnClickListener(clickListener);

        showPicImg.setOnClickListener(clickListener);
        delImgBtn.setOnClickListener(clickListener);
        imageLayout.setOnClickListener(clickListener);
        sendBtn.setOnClickListener(clickListener);
        hideInputView.setOnClickListener(clickListener);
        commentBottomBtn.setOnClickListener(clickListener);

        listView.setOnTouchListener(this);
        // Font size changes only when the thumb is released, so dragging doesn't rebuild the list
        // at every step.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止滑动的时候才刷新数据

                int prg = seekBar.getProgress();

                changeTextSize(prg, seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {

            }
        });

        // On gaining focus with a logged-in user, the reply bar opens, the face panel closes and
        // the draft prefix is stripped with the caret moved to the end. On losing focus the
        // keyboard is hidden.
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                replyEdit.setMaxLines(5);
                if (hasFocus) {
                    if (!UserManager.isNotLogin(TopicActivity.this)) {
                        // 此处处理发布框滑动问题
                        showReplyLayout();// 布局

                        hideFacePanel();// 表情

                        // 获得焦点
                        clearDraftMark();
                        hideInputView.setVisibility(View.VISIBLE);
                        addMoreLayout.setVisibility(View.GONE);
                        replyEdit.setSelection(replyEdit
                                .getText()
                                .toString().length());
                        replyEdit.setSingleLine(false);
                        replyEdit.setMaxLines(5);
                    }
                } else {
                    hideSoftInput();
                }
            }
        });

        // Periodic tick that drives scrollCheckHandler until task 45 has been reported.
        scrollTimer = new Timer();
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                scrollCheckHandler.sendEmptyMessage(0);
            }
        }, 1000, 2000);
    }

    /**
     * 标志上次可获知的精准的滑动位置
     */
    int lastFirstPosition, lastTopOffset;

    /**
     * Created in a field initializer on the main thread, so its messages run on the main thread
     * and may touch listView. It reports task 45 only after the one-shot timer has set
     * taskPending; the periodic timer is then cancelled.
     */
    Handler scrollCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lastFirstPosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            lastTopOffset = (firstChild == null) ? 0 : firstChild.getTop();
            int lastPosition = listView.getLastVisiblePosition();
            if ((listView.getFirstVisiblePosition() > 0 && taskPending) || (lastPosition > 0 && taskPending)) {
                taskPending = false;
                completeTask(45);
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                }
            }
        }
    };
    /**
     * 延迟任务
     */
    Timer taskTimer;
    boolean taskPending = false;

    /**
     * @param hideKeyboard 是否收起键盘
     */
    private void resetInputLayout(boolean hideKeyboard) {
        functionFirstLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
        if (hideKeyboard) {

            KeyboardUtil.hideKeyboard(getCurrentFocus());
            // The panel is hidden 100 ms later so the keyboard has started to close first.
            panelView.postDelayed(KeyboardHelper.getInstance(TopicActivity.this, panelView).hideFaceLayoutTask, 100);
        }
        Drawable drawablePlus = getResources().getDrawable(R.drawable.write);
        if (!StringUtils.isEmpty(replyEdit
                .getText().toString())) {// 如果输入框内容不为空
            if (draftData == null) {
                draftData = new DraftLocalData();
            }

            draftData.setContent(replyEdit
                    .getText().toString());

            draftData.setTopicId(mainId);
            DraftManager.saveDraft(draftKey, draftData);

            replyEdit.setText("");
            loadDraft();
        }

        hideSoftInput();
        hideInputView.setVisibility(View.GONE);

    }

    /**
     * 显示回复输入布局
     */
    private void showReplyLayout() {

        addMoreImg.setImageResource(R.drawable.topic_add_more);
        emojImg.setImageResource(R.drawable.topic_emoj);
        functionFirstLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
        replyEdit.setCompoundDrawables(null, null, null, null);
        showKeyboard();
    }

    /**
     * 表情键盘
     */
    private void initFacePanel() {

        if (facePanel == null) {

            facePanel = new FacePanel(
                    TopicActivity.this, faceLayout);

            facePanel.setFaceOpreateListener(faceOperateListener);

        }
        if (addMoreLayout.getVisibility() == View.VISIBLE) {

            addMoreLayout.setVisibility(View.GONE);
        }
        if (picLayout.getVisibility() == View.VISIBLE) {
            picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏表情键盘
     */

    private void hideFacePanel() {
        faceShown = false;
        faceLayout.setVisibility(View.GONE);

    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        StringUtils.showSoftInput(TopicActivity.this,
                replyEdit);
        hideInputView.setVisibility(View.VISIBLE);
        keyboardImg.setVisibility(View.GONE);
        emojImg.setVisibility(View.VISIBLE);
        addMoreImg.setVisibility(View.VISIBLE);
        replyEdit.setMaxLines(5);
        replyEdit.setSingleLine(false);
        clearDraftMark();
        if (draftData != null && !StringUtils.isEmpty(draftData.getImageUri())) {
            picNumImg.setVisibility(View.VISIBLE);
            addPicNumImg.setVisibility(View.VISIBLE);
        } else {
            picNumImg.setVisibility(View.GONE);
            addPicNumImg.setVisibility(View.GONE);
        }

    }

    /**
     * 获得草稿箱内容
     */
    private void loadDraft() {
        if (DraftManager.getDrafts(draftKey) != null
                && DraftManager.getDrafts(draftKey).size() > 0) {
            DraftLocalData draftLocalData = DraftManager.getDrafts(
                    draftKey).get(0);

            if (draftLocalData != null) {

                if (!StringUtils.isEmpty(draftLocalData
                        .getContent())) {
                    SpannableString ss = new SpannableString(
                            "[草稿]"
                                    + draftLocalData.getContent());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            Color.RED);

                    // Indices 0 to 4 cover exactly the four characters of "[草稿]", so only the
                    // prefix turns red.
                    ss.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    FaceSpanHelper.applyFaces(
                            TopicActivity.this, ss, replyEdit
                                    .getTextSize());
                    replyEdit.setText(ss);
                    replyEdit.setCompoundDrawables(
                            null,
                            null,
                            null,
                            null);
                    replyEdit.setSingleLine(true);
                    replyEdit.setEllipsize(TextUtils.TruncateAt.END);

                }

                // With no current draft, the stored object is taken over whole. Otherwise its text
                // is copied and its image used only when the current draft has none, so a picture
                // picked in this session survives.
                if (draftData == null) {
                    draftData = new DraftLocalData();
                    draftData = draftLocalData;
                } else {
                    draftData.setContent(draftLocalData
                            .getContent());
                    if (StringUtils.isEmpty(draftData
                            .getImageUri())
                            && !StringUtils.isEmpty(draftLocalData
                            .getImageUri())) {
                        draftData.setImageUri(draftLocalData
                                .getImageUri());
                    }
                }

            }

        }
    }

    /**
     * 获得焦点后，输入框处理
     */
    private void clearDraftMark() {
        String tempText = replyEdit
                .getText().toString();
        if (tempText.contains("[草稿]")) {
            tempText = tempText.replace("[草稿]", "");
            replyEdit.setText(FaceSpanHelper.parseFace(
                    TopicActivity.this, tempText, replyEdit
                            .getTextSize()));
            replyEdit.setSelection(replyEdit
                    .getText()
                    .toString().length());
        }
        replyEdit.setSingleLine(false);
        replyEdit.setMaxLines(5);
    }

    /**
     * 点击添加更多
     */
    private void showPicLayout() {
        hideFacePanel();
        hideSoftInput();
        addMoreLayout.setVisibility(View.GONE);
        panelView = picLayout;
        picLayout.setVisibility(View.VISIBLE);
        emojImg.setVisibility(View.VISIBLE);
        keyboardImg.setVisibility(View.GONE);
        addMoreImg.setVisibility(View.VISIBLE);
        if (draftData != null && !StringUtils.isEmpty(draftData.getImageUri())) {// 有图片情况
            picNumImg.setVisibility(View.VISIBLE);
            addPicImg.setVisibility(View.GONE);
            delPicImg.setVisibility(View.VISIBLE);
            showPicImg.setVisibility(View.VISIBLE);

            previewBitmap = BitmapLoader.loadScaledBitmap(
                    draftData.getImageUri(), 300);
            previewBitmap = BitmapRotateUtil.rotate(previewBitmap, BitmapRotateUtil.readDegree(draftData.getImageUri()));
            showPicImg.setImageBitmap(previewBitmap);// 将bitmap设置到ImageView当中
        } else {// 没有图片的情况下
            picNumImg.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);// 显示图片选择
            addPicImg.setVisibility(View.VISIBLE);
            delPicImg.setVisibility(View.GONE);
            showPicImg.setVisibility(View.GONE);

        }
    }

    /**
     * 选择完图片后，一个图片的图标设置
     */
    private void showPicSelected() {
        picNumImg.setVisibility(View.VISIBLE);
        showPicImg.setVisibility(View.VISIBLE);
        addPicImg.setVisibility(View.GONE);
        delPicImg.setVisibility(View.VISIBLE);
    }

    /**
     * 删除数据恢复初始状态
     */
    private void clearPic() {
        draftData.setImageUri(null);
        sourcePath = "";
        cameraPhotoPath = null;
        showPicImg.setImageDrawable(null);
        delPicImg.setVisibility(View.GONE);
        showPicImg.setVisibility(View.GONE);
        picNumImg.setVisibility(View.GONE);
        addPicImg.setVisibility(View.VISIBLE);
        if (largeBitmap != null && !largeBitmap.isRecycled()) {
            largeBitmap.recycle();
        }
    }

    /**
     * 处理@
     */
    private void addMentionedUser() {

        TopicActivity.MentionedUser user = new TopicActivity.MentionedUser();
        user.setUserId(UserManager.atUserId);
        user.setUserName(UserManager.atUserName);
        boolean flag = true;
        for (TopicActivity.MentionedUser item : mentionedUsers) {
            if (item.equals(user)) {
                flag = false;
                break;
            }
        }
        if (flag) {
            mentionedUsers.add(user);
        }

    }

    /**
     * 按保存的字号设置进度条
     */
    private void initTextSize() {
        TopicStateManager.initFontSize(this);
        int size = ScreenSize.fontSize;
        if (size == 20) {
            textSizeSeekBar.setProgress(100);
        } else if (size == 15) {
            textSizeSeekBar.setProgress(0);
        } else if (size == 17) {
            textSizeSeekBar.setProgress(50);
        }
    }

    /**
     * 按进度档位调整字号
     */
    private void changeTextSize(int progress, SeekBar seekBar) {
        if (progress <= 25) {
            seekBar.setProgress(0);
            TopicStateManager.setFontSize(this, 15);
        } else if (progress > 25 && progress <= 75) {
            seekBar.setProgress(50);
            TopicStateManager.setFontSize(this, 17);
        } else {
            seekBar.setProgress(100);
            TopicStateManager.setFontSize(this, 20);
        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * 处理网络请求回来的数据
     */
    @Override
    protected void updateViewData(int requestID, String value) {
        super.updateViewData(requestID, value);
        networkUnavailableLayout.setVisibility(View.GONE);
        // IDs 39 and 120 both carry a page of topic rows.
        if (requestID == 39 || requestID == 120) {
            resultList = TopicDataResolver.parseTopicList(value);
            // A share flag of 0 from the parser hides the share button.
            if (TopicDataResolver.shareFlag == 0) {
                shareBtn.setVisibility(View.GONE);
            } else {
                shareBtn.setVisibility(View.VISIBLE);
            }
            if (resultList == null || resultList.size() <= 0) {
                showNoMoreData();
                return;
            }
            parseFirstTopic(resultList);
            TopicStateManager.sizeData = resultList.get(0)
                    .getSizeData();

            shareUrl = resultList.get(0).getShareUrl();

            resetLoadMore();
            // A page above 1 without forceRefresh is appended; anything else replaces the list.
            // For example, onLoadMore from page 2 asks for 3 with forceRefresh false and appends,
            // while gotoPage(3) sets forceRefresh and replaces.
            if (curPage > 1 && !forceRefresh) {// 处理分页
                appendTopicList(resultList);
            } else {
                // 处理话题详情 生成刷新数据
                if (resultList != null && !resultList.isEmpty()) {
                    mainUserId = resultList.get(0)
                            .getMainUserID();
                    loadUserIntro();

                    requestMainUserIntro();
                }
                setTopicList(resultList);
                // A full load with fewer than 20 rows turns off load-more.
                if (resultList.size() < 20) {
                    showNoMoreData();
                }

            }
            updatePageTitle();
            // Used once, then zeroed, so later loads don't jump back.
            if (startIndex != 0) {
                listView.setSelection(startIndex);
                startIndex = 0;
            }
            // 如果是从个人通知点击进入
            if (initRequest != null && !StringUtils.isEmpty(initRequest.getTopicId()) && highlightPending) {
                highlightPending = false;
                final int position = resultList.get(0).getPosition();
                listView.setSelection(position);
                if (highlightHandler == null) {
                    highlightHandler = new Handler();
                }
                highlightHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (view != null) {
                            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.changeBgLayout);
                            if (contentLayout != null) {
                                contentLayout.setBackgroundColor(Color.parseColor("#fff7df"));
                                ObjectAnimator anim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 1.0f);
                                anim.setDuration(2000);
                                anim.setInterpolator(new FadeInterpolator());
                                anim.setRepeatMode(ValueAnimator.REVERSE);
                                anim.start();
                            }
                        }
                    }
                }, 200);
            }

            // The bottom bar is built only when the first page is loaded.
            if (curPage == 1) {
                initBottomBar();
            }
            // 处理点赞
        } else if (requestID == REQUESTID_LIKE) {// 点赞
            likeUser = UserDataResolver.parseLikeUser(value);
            // The like response is applied only after the bottom like button set likeChanged. Then
            // the user's entry is removed if present, or added at index 0 under the current user
            // name. fixLikePlaceholder keeps the placeholder consistent, and the flag is cleared.
            if (TopicStateManager.likeChanged) {

                if (topicList.get(0)
                        .getLikeList()
                        .contains(likeUser)) {
                    topicList.get(0)
                            .getLikeList()
                            .remove(likeUser);
                    fixLikePlaceholder();
                } else {
                    likeUser.setUserName(UserManager.getUserName());
                    topicList.get(0)
                            .getLikeList()
                            .add(0, likeUser);
                    fixLikePlaceholder();
                }

                topicAdapter.notifyDataSetChanged();

                TopicStateManager.likeChanged = false;
            }

        } else if (requestID == REQUESTID_USERINTRO) {
            friendData = UserDataResolver.parseFriendData(value);
            if (friendData == null) {
                return;
            }
            topicAdapter.notifyDataSetChanged();

        }
        // 点赞，处理点赞通知
        else if (requestID == REQUESTID_LIKENOTIFY) {

            UserData likeNotify = UserDataResolver.parseUserData(value);
            if (likeNotify == null) {
                return;
            }
            ToastTool.showToast(likeNotify
                    .getMessage());
        }
        // 收藏
        else if (requestID == REQUESTID_SHOUCANG) {// 收藏

            UserData collect = UserDataResolver.parseUserData(value);
            if (collect == null) {
                if (favSign != 1) {
                    ToastTool.showToast("收藏失败");
                }
                return;
            }

            String result = collect.getResult();
            if (result != null && "1".equals(result)) {
                ToastTool.showToast(collect
                        .getMessage());
                if (favSign != 1) {
                    favSign = 1;

                    topicCollectImg.setImageResource(R.drawable.essay_bar_collect_click);
                } else {
                    favSign = 0;

                    topicCollectImg.setImageResource(R.drawable.essay_bar_collect_normal);
                }
            } else {
                ToastTool.showToast(collect
                        .getMessage());
            }
            if (!StringUtils.isListEmpty(topicList)) {
                topicList.get(0).setFavSign(favSign);
                topicAdapter.notifyDataSetChanged();
            }
        } else if (requestID == REQUESTID_JUBAO) {
            UserData jubao = UserDataResolver.parseUserData(value);
            if (jubao == null) {
                ToastTool.showToast("举报失败");
                return;
            }
            String result = jubao.getResult();
            if (result != null && "1".equals(result)) {
                ToastTool.showToast("举报成功");
            } else {
                ToastTool.showToast(jubao
                        .getMessage());
            }
        } else if (requestID == 350) {
            likeResponse = TopicDataResolver.parseLikeUsers(value);
            if (likeResponse != null) {
                if (likeResponse.getData().getDataIndex() == 1) {
                    resetLoadMore();
                    setLikeUsers(likeResponse.getData().getDataList());
                } else if (likeResponse.getData().getDataIndex() > 1) {
                    if (likeUsers == null) {
                        likeUsers = new ArrayList<>();
                    }
                    if (likeResponse.getData().getDataList() == null || likeResponse.getData().getDataList().size() == 0) {
                        showNoMoreData();
                        return;
                    }
                    addLikeUsers(likeResponse.getData().getDataList());
                }
                topicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Converts the like users into UserData for the first row. When there are none, one blank
     * UserData is put in as a placeholder, so the like list is never empty.
     */
    public void setLikeUsers(List<UserResponse.Data.User> list) {
        likeUsers = list;
        List<UserData> datas = new ArrayList<>();
        for (UserResponse.Data.User user : likeUsers) {
            UserData userData = new UserData();
            userData.setPhotoUrl(user.getUserLogoUrl());
            userData.setUserId(user.getUserID());
            userData.setUserName(user.getUserName());
            datas.add(userData);
        }
        if (!StringUtils.isListEmpty(topicList)) {
            if (StringUtils.isListEmpty(datas)) {
                UserData data = new UserData();
                datas.add(data);
                topicList.get(0).setLikeList(datas);
            }
            topicList.get(0).setLikeList(datas);
        }
        finishRefresh();
    }

    /**
     * Removes an entry equal to a blank UserData, the placeholder setLikeUsers may have added,
     * before appending the new page's users.
     */
    public void addLikeUsers(List<UserResponse.Data.User> list) {
        if (!StringUtils.isListEmpty(topicList)) {
            if (!StringUtils.isListEmpty(topicList.get(0).getLikeList())) {
                UserData userData = new UserData();
                if (StringUtils.isEmpty(userData.getUserId())) {
                    topicList.get(0).getLikeList().remove(userData);
                }
            }
        }
        likeUsers.addAll(list);
        List<UserData> datas = new ArrayList<>();
        for (UserResponse.Data.User user : list) {
            UserData userData = new UserData();
            userData.setPhotoUrl(user.getUserLogoUrl());
            userData.setUserId(user.getUserID());
            userData.setUserName(user.getUserName());
            datas.add(userData);
        }
        topicList.get(0).getLikeList().addAll(datas);
        finishRefresh();
    }

    /**
     * Shows the first row's reply count and like state, where "1" means liked. The like click
     * flips the state locally before the request goes out. For example, topNum 5 and not liked
     * becomes "1", 6, and a like request with 1. likeChanged lets the REQUESTID_LIKE response
     * update the like list.
     */
    public void initBottomBar() {
        if (topicList != null && !topicList.isEmpty()) {
            TopicData data = topicList.get(0);
            bottomCommentNum.setVisibility(View.VISIBLE);
            bottomCommentNum.setText(data.getReplyNum() + "");
            String isLike = data.getTopDownValue();
            if (isLike != null) {
                if (isLike.equals("1")) {
                    bottomGoodImg.setImageResource(R.drawable.essay_bar_praise_click);
                } else {
                    bottomGoodImg.setImageResource(R.drawable.essay_bar_praise_normal);
                }
            }
        } else {
            bottomCommentNum.setVisibility(View.GONE);
        }

        goodBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转到登录页面
                if (UserManager.needLogin(TopicActivity.this, 1)) {
                    return;
                }
                TopicData data = topicList.get(0);
                String isLike = data.getTopDownValue();
                String mainId = data.getMainID();
                String rootId = data.getTopId();
                data.getSign();
                int tempNum = data.getTopNum();
                if ("1".equals(isLike)) {
                    data.setTopDownValue("0");
                    tempNum--;
                    StockNavigator.requestLike(REQUESTID_LIKE, mainId, rootId, 0);
                    bottomGoodImg.setImageResource(R.drawable.essay_bar_praise_normal);

                } else {
                    data.setTopDownValue("1");
                    tempNum++;
                    StockNavigator.requestLike(REQUESTID_LIKE, mainId, rootId, 1);
                    bottomGoodImg.setImageResource(R.drawable.essay_bar_praise_click);
                    if (StatisticsManager2.entryType == 0) {
                        StatisticsManager2.onEvent(31, TopicActivity.this.mainId, "");
                    } else if (StatisticsManager2.entryType == 1) {
                        StatisticsManager2.onEvent(36, TopicActivity.this.mainId, "");
                    } else if (StatisticsManager2.entryType == 2) {
                        StatisticsManager2.onEvent(46, TopicActivity.this.mainId, "");
                    }
                }
                data.setTopNum(tempNum);
                TopicStateManager.likeChanged = true;
                topicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 数据处理
     *
     * @param list
     */
    private void parseFirstTopic(List<TopicData> list) {
        // mainId is replaced by the first row's main ID, so every later request uses the server's
        // ID. The collected icon is set only for 1 and not reset otherwise.
        TopicData dataFirst = list.get(0);
        mainId = dataFirst.getFirstMainId();
        totalPage = dataFirst.getTotalPage();
        favSign = dataFirst.getFavSign();
        if (favSign == 1) {
            topicCollectImg.setImageResource(R.drawable.essay_bar_collect_click);
        }
    }

    /**
     * 分享链接
     */
    private String getShareUrl(String value) {
        return shareUrl;
    }

    /**
     * 初始化数据
     *
     * @param list
     */
    public void setTopicList(List<TopicData> list) {
        // The parsed list becomes topicList itself, so appends later grow this same list object.
        topicList = list;

        // A first page with one row gets a blank TopicData added, so that page never has just one
        // row.
        if (list.size() == 1 && curPage == 1) {
            list.add(new TopicData());
        }
        topicAdapter.setCurPage(curPage);
        topicAdapter.setData(topicList);
        topicAdapter.notifyDataSetChanged();

        finishRefresh();


        // The first load jumps to the first row's position. Later loads go to the top unless
        // viewingDetail was set (onResume sets it before refreshing), and the flag is then
        // cleared.
        if (firstLoad) {
            firstPosition = list.get(0)
                    .getPosition();
            listView.setSelection(firstPosition);
            firstLoad = false;
        } else {
            if (!TopicStateManager.viewingDetail) {
                listView.setSelection(0);
            }
            TopicStateManager.viewingDetail = false;
        }

    }

    public void appendTopicList(List<TopicData> list) {
        topicList.addAll(list);

        topicAdapter.setCurPage(curPage);
        topicAdapter.setData(topicList);
        topicAdapter.notifyDataSetChanged();

        finishRefresh();
        if (firstLoad) {
            firstPosition = list.get(0)
                    .getPosition();
            listView.setSelection(firstPosition);
            firstLoad = false;
        }
    }

    /**
     * 获得焦点改变
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        v.requestFocus();
        updatePageTitle();
        clearDraftMark();
        resetInputLayout(false);
        return false;
    }

    /**
     * 返回处理数据
     */
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {// 调用相机拍照
            case 0:
                // sourcePath is cleared so that uploadReply falls back to cameraPhotoPath for a
                // camera picture.
                sourcePath = "";
                if (previewBitmap != null && !previewBitmap.isRecycled()) {// 临时图片不为空处理
                    previewBitmap.recycle();
                }
                if (resultCode != RESULT_OK) {// 确保拍照成功
                    return;
                }
                if (cameraPhotoPath == null || "".equals(cameraPhotoPath)) {
                    return;
                }

                draftData.setImageUri(cameraPhotoPath);

                previewBitmap = BitmapLoader.loadScaledBitmap(cameraPhotoPath, 300);
                previewBitmap = BitmapRotateUtil.rotate(previewBitmap, BitmapRotateUtil.readDegree(cameraPhotoPath));
                showPicImg.setImageBitmap(previewBitmap);// 将bitmap设置到ImageView当中

                showPicSelected();
                break;
            case 1:// 从手机相册中选取图片
                try {
                    sourcePath = "";
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();// 获得的uri
                    if (uri == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // managedQuery ties the cursor to the activity; it is also closed in
                    // releaseResources.
                    imageCursor = managedQuery(uri, proj, null, null, null);
                    if (imageCursor != null) {
                        int file_colum = imageCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imageCursor.moveToFirst();

                        sourcePath = imageCursor.getString(file_colum);
                        // 4.4及以上系统使用这个方法处理图片
                        if (sourcePath == null && uri
                                .toString()
                                .contains("documents")
                                && Build.VERSION.SDK_INT >= 19) {
                            String wholeID = DocumentsContract.getDocumentId(uri);
                            String id = wholeID
                                    .split(":")[1];
                            String[] column = {MediaStore.Images.Media.DATA};
                            String sel = MediaStore.Images.Media._ID + "=?";
                            //进行查询
                            imageCursor = getContentResolver()
                                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id},
                                            null);
                            int columnIndex = imageCursor
                                    .getColumnIndex(column[0]);
                            if (imageCursor.moveToFirst()) {
                                sourcePath = imageCursor.getString(columnIndex);
                            }
                            imageCursor.close();

                        }
                    } else {
                        sourcePath = uri
                                .toString()
                                .split("://")[1];

                    }

                    draftData.setImageUri(sourcePath);

                    if (previewBitmap != null && !previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                    }
                    previewBitmap = BitmapLoader.loadScaledBitmap(sourcePath, 300);
                    previewBitmap = BitmapRotateUtil.rotate(
                            previewBitmap,
                            BitmapRotateUtil.readDegree(sourcePath));
                    showPicImg.setImageBitmap(previewBitmap);
                    showPicSelected();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:// 是否发送草稿的回调
                if (resultCode == RESULT_OK) {
                    // The returned draft replaces draftData; a draft without an image leaves the
                    // preview empty.
                    draftData =
                            (DraftLocalData) data
                                    .getSerializableExtra("result");

                    if (previewBitmap != null && !previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                    }
                    if (draftData.getImageUri() == null || "".equals(draftData.getImageUri())) {
                        return;
                    }

                    sourcePath = draftData.getImageUri();
                    previewBitmap = BitmapLoader.loadScaledBitmap(sourcePath, 300);
                    previewBitmap = BitmapRotateUtil.rotate(previewBitmap, BitmapRotateUtil.readDegree(sourcePath));
                    showPicImg.setImageBitmap(previewBitmap);
                    showPicSelected();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadUserIntro() {
    }

    /**
     * 处理分页数据
     */
    private void updatePageTitle() {
        int curPage = this.curPage;
        try {
            totalPage = topicList.get(0).getTotalPage();

            int firstVisibleItem = listView.getFirstVisiblePosition();
            if (firstVisibleItem < topicList.size()) {
                curPage = topicList.get(firstVisibleItem)
                        .getCurPage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String pageTitle = "";
        if (viewType == 0) {
            pageTitle = "全部话题";
        } else if (viewType == 1) {
            pageTitle = "只看楼主";
        }

        titleNameView.setText(pageTitle
                + "("
                + curPage
                + "/"
                + totalPage
                + ")");

    }

    /**
     * 请求楼主简介
     */
    private void requestMainUserIntro() {

        // No request is sent for an unknown author or for the user's own posts.
        if (StringUtils.isEmpty(mainUserId) || UserManager.isSelf(mainUserId)) {
            return;
        }

        StockNavigator.requestUserIntro(REQUESTID_USERINTRO, "", mainUserId);
    }

    /**
     * 请求点赞列表
     */
    public void requestLikeUsers() {
        // Queued through addRequestToRequestCache as request 350 with the current likePageIndex
        // and mainId; updateViewData handles the result.
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(350);
        list.add(new KeyValueData("index", likePageIndex + ""));
        list.add(new KeyValueData("id", mainId));
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    private void requestTopicData() {
        // Every topic load goes through here, so whatever mainId, curPage and viewType hold at
        // that moment is what gets requested.
        StockNavigator.requestTopic(mainId, curPage, viewType);

    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Any view in the window gives the same token, so pageText's token hides the keyboard for
        // replyEdit too. Failures are ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pageText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * 下拉刷新统一处理
     */
    @Override
    protected void onPullRefresh() {
        // refreshData reloads topics in both modes; like mode also restarts its paging at 1.
        refreshData();
        if (listMode == 0) {
            loadUserIntro();
        } else if (listMode == 1) {
            likePageIndex = 1;
            requestLikeUsers();
        }
    }

    /**
     * 加载下一页信息统一处理
     */
    @Override
    protected void onLoadMore() {
        // The next page is one past the last row's page. For example, with the last row on page 3
        // and totalPage 3, page 4 is requested and curPage is then clamped back to 3.
        if (listMode == 0) {

            int count = topicList.size();
            if (count > 0) {
                curPage = topicList.get(count - 1)
                        .getCurPage();
                forceRefresh = false;
                curPage++;

                requestTopicData();
                if (curPage > totalPage) {
                    curPage = totalPage;
                }
            }
        } else if (listMode == 1) {
            likePageIndex++;

            requestLikeUsers();

        }

    }

    @Override
    protected void onListItemClick(int position) {
    }

    /**
     * 翻页处理
     */
    private void gotoPage() {
        // An empty field just closes the layout. A number outside 1..totalPage shows a toast and
        // keeps the layout open. Non-numeric text throws, is caught, and shows the same toast.
        try {
            String pageNum = pageText.getText().toString();
            if (!StringUtils.isEmpty(pageNum)) {
                int value = Integer.valueOf(pageNum);
                if (value < 1 || value > totalPage) {
                    ToastTool.showToast("输入的页码有误");
                    return;
                }

                curPage = value;
                forceRefresh = true;

                requestTopicData();

            }
            hidePageLayout();

            hideSoftInput();
        } catch (Exception e) {
            e.printStackTrace();
            ToastTool.showToast("输入的页码有误");
        }
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        // Reloads the page before the first row's page, with a floor of 1, and replaces the list.
        // For example, if the first row is on page 3, page 2 is requested; page 1 stays 1.
        try {
            if (topicList == null || topicList.size() == 0) {
                return;
            }
            curPage = topicList.get(0).getCurPage();
            curPage--;
            if (curPage < 1) {
                curPage = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();

            curPage = 1;
        }
        forceRefresh = true;
        requestTopicData();
    }

    /**
     * 点击翻页
     */
    private void showPageLayout() {
        // The page layout and the button row take turns on screen; each method shows one and hides
        // the other.
        pageLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.GONE);

    }

    /**
     * 点击取消，关闭翻页
     */
    private void hidePageLayout() {
        pageLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    private void onStorageDenied(List list) {
        // When the user has always denied storage, AndPermission's settings screen opens;
        // otherwise only a toast is shown.
        if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
            AndPermission.with(this)
                    .runtime()
                    .setting()
                    .onComeback(TopicActivity::onSettingComeback).start();
        } else {
            ToastTool.showToast("授权失败，无法执行该功能！");
        }
    }

    private static void onSettingComeback() {
    }

    private void onCameraDenied(List list) {
        // Permanent denial leads to a dialog whose positive button opens settings. A first denial
        // leads to a dialog whose positive button asks again through requestCameraPermission.
        if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
            // User has already denied permission
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(CAMERA_PERMISSION_TIP)
                    .setPositiveButton("确定", (dialogInterface, i) -> AndPermission.with(this)
                            .runtime()
                            .setting()
                            .onComeback(() -> {
                            })
                            .start())
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        } else {
            // First denied permission
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage("示例App需要使用相机权限，以保证发图片功能的正常运行。")
                    .setPositiveButton("确定", (dialogInterface, i) -> requestCameraPermission())
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }
    }

    /**
     * 手机摄像头采集
     */
    private void requestCameraPermission() {
        // The chain runs camera permission, then onCameraGranted asks for storage, then
        // onStorageGranted calls takePhoto.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(this::onCameraGranted)
                .onDenied(this::onCameraDenied)
                .start();
    }

    /**
     * 相机权限通过后请求存储权限
     */
    private void onCameraGranted(List list) {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(this::onStorageGranted)
                .onDenied(this::onStorageDenied)
                .start();
    }

    /**
     * The camera writes into a fixed sa_temp.jpg under stockapp_cache on external storage. The old
     * file is deleted and recreated first, so a stale photo isn't picked up. The file URI comes
     * from AndPermission.getFileUri with a read grant. Only photoFile is cleared afterwards;
     * cameraPhotoPath stays set for onActivityResult.
     */
    private void takePhoto() {
        photoLayout.setVisibility(View.GONE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否挂载
            String storageDirectory = "";
            try {
                storageDirectory = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/stockapp_cache";
                File outFile = new File(storageDirectory);
                if (!outFile.exists()) {
                    outFile.mkdir();
                }
                cameraPhotoPath = storageDirectory + "/sa_temp.jpg";
                photoFile = new File(cameraPhotoPath);
                photoFile.delete();
                if (!photoFile.exists())
                    photoFile.createNewFile();

                // 跳转到调用系统相机
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(this, photoFile));
                int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                intent.addFlags(flag);
                startActivityForResult(intent, 0);

            } catch (Exception e) {
                e.printStackTrace();
                ToastTool.showToast("数据为空");
            }

        } else {

            ToastTool.showToast("无sd卡");

        }
        photoFile = null;
    }

    private void onStorageGranted(List list) {
        takePhoto();
    }

    /**
     * 发消息给服务器
     */
    private void sendReply() {
        // A second tap while sending is ignored. Empty or blank content resets the flag and stops
        // before anything is sent.
        if (sending) {
            return;
        }
        sending = true;
        String title = "回复帖子";
        String content = replyEdit
                .getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastTool.showToast("内容不能为空");
            sending = false;
            return;
        }
        ToastTool.showToast("发送中...");
        // The request context only carries the topic ID, title and content; they are copied into
        // fields for the upload thread.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(37);
        activityRequestContext.setMid(mainId);
        activityRequestContext.setTitle(title);
        activityRequestContext.setContent(content);
        replyTitle = title;
        replyContent = content;
        replyMainId = activityRequestContext.getMid();
        uploadReply();
    }

    /**
     * 返回选中的@用户
     */
    private String getMentionedUsersJson() {
        // Returns an empty string when nobody is mentioned. Otherwise it is a JSON array such as
        // [{"userName":"a","userID":"1"}].
        String userList = "";
        if (mentionedUsers == null || mentionedUsers.size() <= 0) {
            return userList;
        }
        JSONArray array = new JSONArray();
        try {
            for (TopicActivity.MentionedUser item : mentionedUsers) {

                JSONObject object = new JSONObject();
                object.put("userName", item.getUserName());
                object.put("userID", item.getUserId());
                array.put(object);
            }
            userList = array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userList;
    }

    private File photoFile;

    /**
     * Runs on a new thread. The picture is sourcePath, else cameraPhotoPath, else the draft's
     * image. It is loaded full size, rotated and turned into bytes, and null bytes send text only.
     * ReplyUploader reports to uploadHandler. An exception posts what=1 with no message, which
     * leads to the generic network toast.
     */
    public void uploadReply() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] picBuffer = null;
                try {

                    if (StringUtils.isEmpty(sourcePath)) {
                        if (!StringUtils.isEmpty(cameraPhotoPath)) {
                            sourcePath = cameraPhotoPath;
                        } else {
                            if (draftData != null) {
                                sourcePath = draftData.getImageUri();
                            }
                        }
                    }

                    if (!StringUtils.isEmpty(sourcePath)) {
                        largeBitmap = BitmapLoader.loadBitmap(sourcePath);
                        largeBitmap = BitmapRotateUtil.rotate(largeBitmap, BitmapRotateUtil.readDegree(sourcePath));
                        picBuffer = BitmapLoader.toBytes(largeBitmap);
                    }

                    ReplyUploader.upload(picBuffer, uploadUrl, UserManager.getUserToken(), "", 0, replyMainId, "", replyTitle, replyContent, "", "", getMentionedUsersJson(), uploadHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 1;

                    uploadHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * what 0 is success and 1 failure; both clear sending so the next reply can go out.
     */
    @SuppressLint("HandlerLeak")
    Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String message = msg.getData()
                            .getString("shareError");
                    // Shows any share error returned with the upload before confirming.
                    TopicStateManager.showShareError(message, TopicActivity.this);
                    ToastTool.showToast("发表成功");
                    replyEdit.setText("");
                    DraftManager.deleteDraft(draftKey);
                    picNumImg.setVisibility(View.GONE);
                    addPicNumImg.setVisibility(View.GONE);
                    clearPic();
                    resetInputLayout(true);
                    sending = false;
                    // After a successful reply, the clearing steps run first. The topic is then
                    // reloaded only while fewer than 10 rows are shown, and task 46 is reported.
                    if (topicList.size() < 10) {
                        requestTopicData();
                    }
                    if (StatisticsManager2.entryType == 0) {
                        StatisticsManager2.onEvent(30, replyMainId, "");
                    } else if (StatisticsManager2.entryType == 1) {
                        StatisticsManager2.onEvent(35, replyMainId, "");
                    } else if (StatisticsManager2.entryType == 2) {
                        StatisticsManager2.onEvent(45, replyMainId, "");
                    }

                    completeTask(46);
                    break;
                case 1:
                    // The uploader's own message is shown when present; otherwise a generic
                    // network toast.
                    String error = msg
                            .getData()
                            .getString("message");

                    if (error != null) {
                        ToastTool.showToast(error);
                    } else {
                        ToastTool.showToast("请检测网络状态");
                    }
                    sending = false;
                    closeDialog(0);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Created lazily by the highlight code in updateViewData.
     */
    Handler highlightHandler;

    /**
     * 切换列表类型
     */
    @Override
    public void onViewTypeChanged(int type) {

        // Type 0 restores list dividers. Type 1 removes them, restarts like paging at 1 and fixes
        // the placeholder; both then redraw.
        if (type == 0) {
            listView.setDividerHeight(1);
            resetLoadMore();
        } else if (type == 1) {
            listView.setDividerHeight(0);
            resetLoadMore();
            likePageIndex = 1;
            fixLikePlaceholder();

        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * 点赞列表占位数据处理
     */
    private void fixLikePlaceholder() {
        if (!StringUtils.isListEmpty(topicList)) {
            if (!StringUtils.isListEmpty(topicList.get(0)
                    .getLikeList())) {
                if (topicList.get(0)
                        .getLikeList()
                        .size() > 1) {
                    UserData userData = new UserData();
                    if (topicList.get(0)
                            .getLikeList()
                            .contains(userData)) {
                        topicList.get(0)
                                .getLikeList()
                                .remove(userData);
                    }
                }
            } else {
                if (topicList.get(0)
                        .getLikeList()
                        .size() == 0) {
                    UserData userData = new UserData();
                    topicList.get(0)
                            .getLikeList()
                            .add(userData);
                }
            }
        }
    }

    /**
     * Records the pressed position and opens the report/copy/cancel layout; returning true stops a
     * normal click from also firing.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            longClickPosition = position;
            functionLayout.setVisibility(View.VISIBLE);
            return true;
        }
    };

    /**
     * 点击事件统一处理
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.et_reply) {// 点击评论框

                // A TopicData tag means a reply to that post, handed to TopicStateManager.
                // Otherwise a logged-in user gets the reply bar. viewingDetail is set either way,
                // so the next onResume returns without refreshing.
                TopicData reply = (TopicData) view.getTag();
                if (reply != null) {

                    TopicStateManager.openReply(TopicActivity.this, reply);
                } else if (!UserManager.isNotLogin(TopicActivity.this)) {
                    /*
                    点击评论框回复时，手动隐藏键盘,低版本手机切换输入法瞬间可能出现文本字符变大
                    */
                    KeyboardUtil.setManualHide(true);
                    if (KeyboardHelper.getInstance(TopicActivity.this, panelView).isFaceLayoutVisible()) {
                        panelView.postDelayed(KeyboardHelper.getInstance(TopicActivity.this, panelView).hideFaceLayoutTask, 500);
                    }

                    showReplyLayout();
                }
                TopicStateManager.viewingDetail = true;

            } else if (id == R.id.hideInputView) {// 点击隐藏键盘

                hideInputView.setVisibility(View.GONE);

                updatePageTitle();
                hideSoftInput();
                clearDraftMark();
                resetInputLayout(true);
            } else if (id == R.id.iv_keyboard) {// 点击键盘

                showKeyboard();
            } else if (id == R.id.iv_emoj) {
                panelView = faceLayout;
                initFacePanel();
                if (KeyboardHelper.getInstance(TopicActivity.this, faceLayout).isFaceLayoutVisible()) {
                    emojImg.setImageResource(R.drawable.topic_emoj);
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    faceLayout.postDelayed(KeyboardHelper.getInstance(TopicActivity.this, faceLayout).hideFaceLayoutTask, 500);

                } else {
                    addMoreImg.setImageResource(R.drawable.topic_add_more);
                    emojImg.setImageResource(R.drawable.topic_keyboard);
                    KeyboardHelper.getInstance(TopicActivity.this, faceLayout)
                            .showFaceLayout();

                }
            } else if (id == R.id.iv_addmore) {// 点“+”号时


                if (picLayout.getVisibility() == View.VISIBLE) {
                    picLayout.setVisibility(View.GONE);
                }
                panelView = addMoreLayout;
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                }
                if (toAddPicImg.getVisibility() == View.GONE) {
                    toAddPicImg.setVisibility(View.VISIBLE);
                }
                // 切换加号布局显示和关闭
                if (KeyboardHelper.getInstance(TopicActivity.this, addMoreLayout).isFaceLayoutVisible()) {
                    addMoreImg.setImageResource(R.drawable.topic_add_more);
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    addMoreLayout.postDelayed(KeyboardHelper.getInstance(TopicActivity.this, addMoreLayout).hideFaceLayoutTask, 500);

                } else {
                    emojImg.setImageResource(R.drawable.topic_emoj);
                    addMoreImg.setImageResource(R.drawable.topic_keyboard);
                    KeyboardHelper.getInstance(TopicActivity.this, addMoreLayout).showFaceLayout();
                }
            } else if (id == R.id.shareBtn) {// 分享
                if (topicList.size() <= 0) {
                    return;
                }
                final TopicData data = topicList.get(0);
                openShare(data.getFirstTitle(), data.getFirstContent(), getShareUrl(data.getFirstMainId()), ShareTypeEnum.TOPIC_10.getValue(), data.getFirstMainId(), 1, new ShareCallback() {
                    @Override
                    public void onShareClick(int viewID) {
                        if (viewID == R.id.cancelShareBtn) {
                            return;
                        }
                        reportBbsAction(data.getFirstMainId(), 2);// 此处进行文章分享
                        if (StatisticsManager2.entryType == 0) {
                            StatisticsManager2.onEvent(29, mainId, "");
                        } else if (StatisticsManager2.entryType == 1) {
                            StatisticsManager2.onEvent(34, mainId, "");
                        } else if (StatisticsManager2.entryType == 2) {
                            StatisticsManager2.onEvent(44, mainId, "");
                        }
                        completeTask(47);
                    }
                });
            } else if (id == R.id.iv_toAddQuote) {// 添加股票
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setType(2);
                moveNextActivity(LocalSearchActivity.class, requestContext);
            } else if (id == R.id.iv_toAddFriends) {// 添加好友
                moveNextActivity(SearchGeniusActivity.class, true);
            } else if (id == R.id.iv_delpic) {// 删除
                clearPic();
            } else if (id == R.id.iv_showpic) {
                // 显示图片
                if (draftData == null || StringUtils.isEmpty(draftData.getImageUri())) {
                    return;
                }
                imageLayout.setVisibility(View.VISIBLE);
                largeImg.setVisibility(View.VISIBLE);
                if (largeBitmap != null && !largeBitmap.isRecycled()) {// 临时图片不为空处理
                    largeBitmap.recycle();
                }
                largeBitmap = BitmapLoader.loadBitmap(draftData.getImageUri());

                largeBitmap = BitmapRotateUtil.rotate(largeBitmap, BitmapRotateUtil.readDegree(draftData.getImageUri()));
                largeImg.setImageBitmap(largeBitmap);// 将bitmap设置到ImageView当中

                hideSoftInput();
            } else if (id == R.id.imageLayout) {
                imageLayout.setVisibility(View.GONE);
                largeImg.setVisibility(View.GONE);

            } else if (id == R.id.delImgBtn) {

                draftData.setImageUri(null);
                imageLayout.setVisibility(View.GONE);
                largeImg.setVisibility(View.GONE);
                showPicImg.setImageDrawable(null);
                showPicImg.setVisibility(View.GONE);
                largeImg.setImageDrawable(null);
                clearPic();
                if (largeBitmap != null && !largeBitmap.isRecycled()) {// 临时图片不为空处理
                    largeBitmap.recycle();
                }
            } else if (id == R.id.photoBtn) {
                // 相机拍照 验证权限
                requestCameraPermission();
            } else if (id == R.id.choosePhotoBtn) {
                // 手机相册中的选取
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
                photoLayout.setVisibility(View.GONE);
            } else if (id == R.id.cancelChoosePhoteBtn) {
                // 取消
                photoLayout.setVisibility(View.GONE);

            } else if (id == R.id.iv_toAddPic || id == R.id.iv_addpic) {
                addMoreImg.setImageResource(R.drawable.topic_add_more);
                panelView = toAddPicImg;
                showPicLayout();

            } else if (id == R.id.topicCollectBtn) {
                //转到登录页面
                if (UserManager.isNotLogin(TopicActivity.this)) {
                    return;
                }
                if (topicList.size() <= 0) {
                    return;
                }
                TopicData reply = topicList.get(0);
                int typePosition = 0;
                if (favSign == 0) {
                    typePosition = 1;
                    if (StatisticsManager2.entryType == 0) {
                        StatisticsManager2.onEvent(32, mainId, "");
                    } else if (StatisticsManager2.entryType == 1) {
                        StatisticsManager2.onEvent(37, mainId, "");
                    } else if (StatisticsManager2.entryType == 2) {
                        StatisticsManager2.onEvent(47, mainId, "");
                    }
                } else {
                    typePosition = 0;
                }

                // 进行收藏
                StockNavigator.requestById(REQUESTID_SHOUCANG, reply.getFirstMainId(), typePosition);
            } else if (id == R.id.topicPageBtn) {
                // 翻页
                showPageLayout();
                pageText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(pageText, InputMethodManager.SHOW_FORCED);
                int curPage = TopicActivity.this.curPage;
                try {
                    totalPage = topicList.get(0)
                            .getTotalPage();
                    int firstVisibleItem = listView.getFirstVisiblePosition();
                    TopicData data = topicList.get(firstVisibleItem);
                    curPage = data.getCurPage();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                pageInfo.setText("当前"
                        + curPage
                        + "/" + totalPage + "页");

            } else if (id == R.id.personLayout) {
                // Opens the author's profile from the row's TopicData tag; viewingDetail stops the
                // refresh on return.
                TopicData data = (TopicData) view.getTag();
                StockNavigator.moveToUser(50,
                        data.getUserID(),
                        data.getUserName(), true);
                TopicStateManager.viewingDetail = true;
            } else if (id == R.id.functionLayout) {
                // 复制等

                functionLayout.setVisibility(View.GONE);

            } else if (id == R.id.reportBtn) {
                //转到登录页面
                if (UserManager.isNotLogin(TopicActivity.this)) {
                    return;
                }
                // 举报
                functionLayout.setVisibility(View.GONE);
                // Both report and copy return quietly when the long-pressed position is past the
                // last row.
                int count = topicList.size();
                if (count <= 0) {
                    return;
                }
                if (longClickPosition > count - 1) {
                    return;
                }

                StockNavigator.requestById(REQUESTID_JUBAO, topicList
                                .get(longClickPosition)
                                .getTopId()
                        , -1);
            } else if (id == R.id.copyBtn) {
                // 复制
                functionLayout.setVisibility(View.GONE);
                int count = topicList.size();
                if (count <= 0) {
                    return;
                }
                if (longClickPosition > count - 1) {
                    return;
                }
                StringUtils
                        .copyText(topicList
                                        .get(longClickPosition)
                                        .getContent(),
                                TopicActivity.this);
                ToastTool.showToast("复制成功");
            } else if (id == R.id.cancelBtn) {
                // 取消
                functionLayout.setVisibility(View.GONE);

            } else if (id == R.id.pageCancel) {
                // 下拉进入 跳页取消
                hidePageLayout();

            } else if (id == R.id.pageLayout) {
                // 下拉进入
                hidePageLayout();

            } else if (id == R.id.pageOk) {
                // 跳到指定页
                gotoPage();

            } else if (id == R.id.sendBtn) {
                if (UserManager.isNotLogin(TopicActivity.this)) {// 未登录
                    return;
                }

                sendReply();
            }
            /***** 底部评论 **/
            else if (id == R.id.reload_btn) {
                // 进入话题时网络不可用重新刷新数据
                requestTopicData();
                loadUserIntro();
            } else if (id == R.id.commentBottomBtn) {
                // Jumps to list position 1, the row after the first.
                listView.setSelection(1);
                return;
            }
            /***** 下拉更多 */
            else if (id == R.id.viewAllBtn) {
                // 查看全部
                viewType = 0;
                curPage = 1;

                requestTopicData();
                moreLayout.setVisibility(View.GONE);
            } else if (id == R.id.viewTypeBtn) {
                // 查看方式
                viewType = 1;
                curPage = 1;
                requestTopicData();
                moreLayout.setVisibility(View.GONE);
            } else if (id == R.id.moreLayout || id == R.id.btn_more_cancel) {
                // 取消
                moreLayout.setVisibility(View.GONE);
                moreSelectionLayout.setVisibility(View.VISIBLE);
                setTextsizeLayout.setVisibility(View.GONE);

            } else if (id == R.id.resizeBtn) {
                // 调整字号
                moreSelectionLayout.setVisibility(View.GONE);
                setTextsizeLayout.setVisibility(View.VISIBLE);

            } else if (id == R.id.titleMoreBtn) {
                // 向下的箭头
                moreLayout.setVisibility(View.VISIBLE);

            } else if (id == R.id.more_selection_layout || id == R.id.setTextsizeLayout) {
                // 空操作
            } else {
                if (UserManager.isNotLogin(TopicActivity.this)) {// 未登录
                    return;

                }
                // Treats the tag as the row position and opens StockTalkActivity for that row's
                // main ID. When the row's sign isn't "0", the row's own ID is also sent. curPage
                // is set to that row's page first.
                int position = (Integer) view.getTag();
                TopicData reply = topicList.get(position);
                curPage = reply.getCurPage();

                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setMid(reply.getMainID());
                if (!reply.getSign().equals("0")) {
                    requestContext.setSid(reply.getTopId());
                }
                moveNextActivity(StockTalkActivity.class, requestContext);
                overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);

            }

        }
    };

    /**
     * @param bbsId
     * @param type  1 进入话题 2 分享
     */
    private void reportBbsAction(String bbsId, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(595);
        List<KeyValueData> paramList = new ArrayList<KeyValueData>();
        paramList.add(new KeyValueData("bbsId", bbsId));
        paramList.add(new KeyValueData("type", type));
        requestContext.setKeyValueDatas(paramList);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 被@的用户
     */
    class MentionedUser {
        private String userName;
        private String userId;

        @Override
        public boolean equals(Object o) {
            TopicActivity.MentionedUser u = (TopicActivity.MentionedUser) o;
            if (userId == null || u.getUserId() == null) {
                return false;
            } else if (userId.equals(u.getUserId())) {
                return true;
            } else {
                return false;
            }
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }
}
