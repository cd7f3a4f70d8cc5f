/*
 * Builds a composer for new posts, replies and stock talk in code, and uploads the post as a form
 * on a background thread. setLayout creates every view with a resource id. onCreate then picks the
 * draft key and hides the title row for replies. submitTalk reads the inherited edit fields and
 * image path and hands them to ReplyUploader. uploadHandler receives the outcome on the main
 * thread, clears the sending flag and, on success, deletes the draft stored under requestId before
 * closing the page.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.activity.basic.SystemBasicTalkActivity;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.BitmapLoader;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.ReplyUploader;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;

/**
 * 发帖 / 回帖 / 个股交流：fid 为版块（新帖 "null"），mid / sid 为回复的主帖和楼层，innerCode / stockCode / stockName
 * 和 type 为个股交流。标题、正文、图片一起以表单上传到论坛接口，成功后删草稿并关闭。
 * 界面（标题栏、标题和正文输入框、图片 / 草稿 / 股票 / 表情 / @ 按钮、选图面板、大图、表情面板）在代码里建。
 */
public class StockTalkActivity extends SystemBasicTalkActivity {

    /**
     * The form endpoint on the configured server host; every upload is sent there.
     */
    private final String uploadUrl = ServerHost.url("bbsapi/api/bbspost_app.ashx");

    /**
     * Set when an upload starts and cleared only in uploadHandler, so taps on send are ignored
     * while an upload is pending.
     */
    private boolean sending;

    @Override
    protected void setLayout() {
        // Each view gets a resource id so that it can be looked up by id after setContentView.
        RelativeLayout root = new RelativeLayout(this);
        root.setId(R.id.talkMainLayout);
        root.setBackgroundColor(0xffffffff);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column fills the root. The photo panel and the large image are added later, so they
        // sit on top of it as full-screen overlays, because a RelativeLayout draws later children
        // above earlier ones.
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 标题栏：返回、标题、发送
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setId(R.id.mainTitleLayout);
        TextView back = text("取消", R.id.titleBackBtn);
        titleBar.addView(back, rule(RelativeLayout.ALIGN_PARENT_LEFT));
        TextView titleName = text(titleText(), R.id.titleName);
        titleBar.addView(titleName, rule(RelativeLayout.CENTER_IN_PARENT));
        RelativeLayout talkBtnView = new RelativeLayout(this);
        talkBtnView.setId(R.id.talkBtn);
        talkBtnView.addView(text("发送", R.id.talkText));
        titleBar.addView(talkBtnView, rule(RelativeLayout.ALIGN_PARENT_RIGHT));
        column.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setId(R.id.talkTitleLayout);
        EditText title = new EditText(this);
        title.setId(R.id.talkTitle);
        title.setHint("标题");
        title.setSingleLine(true);
        titleLayout.addView(title, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText content = new EditText(this);
        content.setId(R.id.talkContent);
        content.setHint("说点什么...");
        content.setGravity(Gravity.TOP);
        content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // A height of 0 with weight 1 lets the content box take whatever height the other rows
        // leave.
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RelativeLayout imageBox = new RelativeLayout(this);
        ImageView contentImg = image(R.id.contentImg);
        contentImg.setVisibility(View.GONE);
        imageBox.addView(contentImg, new RelativeLayout.LayoutParams(dp(80), dp(80)));
        ImageView contentImgDelete = image(R.id.contentImgDelete);
        contentImgDelete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        contentImgDelete.setVisibility(View.GONE);
        imageBox.addView(contentImgDelete, new RelativeLayout.LayoutParams(dp(24), dp(24)));
        ImageView geniusImg = image(R.id.talkGeniusImg);
        geniusImg.setVisibility(View.GONE);
        imageBox.addView(geniusImg, rule(RelativeLayout.ALIGN_PARENT_RIGHT));
        column.addView(imageBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 操作条：图片、草稿、股票、表情、@
        RelativeLayout actionLayout = new RelativeLayout(this);
        actionLayout.setId(R.id.talkActionLayout);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setId(R.id.llMoreInputType);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button(R.id.imgBtn, "图片", null), weight());
        RelativeLayout draftBtn = button(R.id.draftBtn, "草稿", null);
        TextView draftNum = text("", R.id.tv_draftNum);
        draftBtn.addView(draftNum, rule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // The draft button starts hidden, with its count label pinned to its right edge.
        draftBtn.setVisibility(View.GONE);
        buttons.addView(draftBtn, weight());
        buttons.addView(button(R.id.stockBtn, "$股票", null), weight());
        ImageView faceImg = image(R.id.faceImg);
        faceImg.setImageResource(R.drawable.new_topic_emoj);
        // The face button holds an image instead of a label, because button() uses the child
        // whenever one is given.
        buttons.addView(button(R.id.faceBtn, null, faceImg), weight());
        buttons.addView(button(R.id.userBtn, "@", null), weight());
        actionLayout.addView(buttons, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        column.addView(actionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout faceLayout = new FrameLayout(this);
        faceLayout.setId(R.id.faceLayout);
        faceLayout.setVisibility(View.GONE);
        column.addView(faceLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        // 选图面板
        RelativeLayout photoLayout = new RelativeLayout(this);
        photoLayout.setId(R.id.photoLayout);
        // Half-transparent black covers the screen behind the menu, and the ALIGN_PARENT_BOTTOM
        // case in rule() makes the menu full width at the bottom.
        photoLayout.setBackgroundColor(0x80000000);
        photoLayout.setVisibility(View.GONE);
        LinearLayout photoMenu = new LinearLayout(this);
        photoMenu.setOrientation(LinearLayout.VERTICAL);
        photoMenu.setBackgroundColor(0xffffffff);
        photoMenu.addView(text("拍照", R.id.photoBtn), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        photoMenu.addView(text("从相册选择", R.id.choosePhotoBtn), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        photoMenu.addView(text("取消", R.id.cancelBtn), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        photoLayout.addView(photoMenu, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        root.addView(photoLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 大图
        RelativeLayout imageLayout = new RelativeLayout(this);
        imageLayout.setId(R.id.imageLayout);
        imageLayout.setBackgroundColor(0xff000000);
        imageLayout.setVisibility(View.GONE);
        ImageView largeImg = image(R.id.largeImg);
        imageLayout.addView(largeImg, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView delImgBtn = image(R.id.delImgBtn);
        delImgBtn.setImageResource(android.R.drawable.ic_menu_delete);
        imageLayout.addView(delImgBtn, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        root.addView(imageLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 草稿按回复的主帖、个股或版块分开存
        if (!StringUtils.isEmpty(mid)) {
            // Draft keys differ by kind. A mid of "123" gives "draft_reply_List123", an innerCode
            // of "600000" gives "draft_stock_600000", and a new post with fid "null" gives
            // "draft_talk_null". The reply case wins when both mid and innerCode are set.
            requestId = "draft_reply_List" + mid;
            // Replies carry no title, so the title row is hidden.
            titleLayout.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(innerCode)) {
            requestId = "draft_stock_" + innerCode;
            // For stock talk, submitTalk replaces an empty title with this stock name.
            defaultTitle = stockName;
        } else {
            requestId = "draft_talk_" + fid;
        }
    }

    /**
     * The checks run in order: a non-empty mid gives "回复", then a stock name is used, otherwise
     * "发帖". It reads initRequest directly, so a page opened without a request shows "发帖".
     */
    private String titleText() {
        if (initRequest != null && !StringUtils.isEmpty(initRequest.getMid())) {
            return "回复";
        }
        if (initRequest != null && !StringUtils.isEmpty(initRequest.getStockName())) {
            return initRequest.getStockName();
        }
        return "发帖";
    }

    @Override
    protected void submitTalk() {
        // A second send while an upload is pending returns here.
        if (sending) {
            return;
        }
        final String title = titleEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        // Only the case where both are empty is refused; a title alone or a body alone is enough.
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(title)) {
            ToastTool.showToast("内容不能为空");
            return;
        }
        sending = true;
        ToastTool.showToast("发送中...");
        // The chosen imagePath is preferred, and tempImagePath is used only when imagePath is
        // empty.
        final String path = StringUtils.isEmpty(imagePath) ? tempImagePath : imagePath;
        // An image goes out only when contentImage is visible and a path exists; otherwise the
        // post is text only.
        final boolean withImage = contentImage.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(path);
        // An empty title falls back to defaultTitle, which onCreate sets to the stock name for
        // stock talk.
        final String postTitle = StringUtils.isEmpty(title) ? defaultTitle : title;
        // Decoding, rotating and uploading run off the main thread, and the outcome comes back
        // through uploadHandler.
        new Thread(() -> {
            try {
                byte[] picBuffer = null;
                if (withImage) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(path);
                    // The bitmap is turned by the angle that BitmapRotateUtil reads for this path,
                    // and then converted to bytes.
                    bitmap = BitmapRotateUtil.rotate(bitmap, BitmapRotateUtil.readDegree(path));
                    picBuffer = BitmapLoader.toBytes(bitmap);
                }
                ReplyUploader.upload(picBuffer, uploadUrl, UserManager.getUserToken(), fid, requestType, mid, sid,
                        postTitle, content, stockCode, stockName, "", uploadHandler);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while loading the image or uploading becomes message 1 with no data.
                // That clears sending and shows the generic network failure toast.
                uploadHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * The handler is created while the activity is being constructed on the main thread, so
     * handleMessage can update the UI and finish the page.
     */
    @SuppressLint("HandlerLeak")
    private final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared on success and on failure alike, so a failed post can be sent
            // again.
            sending = false;
            if (msg.what == 0) {
                ToastTool.showToast("发表成功");
                // The draft is deleted under the same requestId that onCreate chose, so only this
                // post's draft is removed.
                DraftManager.deleteDraft(requestId);
                finish();
                overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
            } else {
                // A failure may carry a "message" string in its data bundle; when there is none,
                // the generic network hint is shown.
                String message = msg.getData().getString("message");
                ToastTool.showToast(StringUtils.isEmpty(message) ? "发表失败，请检查网络" : message);
            }
        }
    };

    private TextView text(String value, int id) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private ImageView image(int id) {
        ImageView view = new ImageView(this);
        view.setId(id);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return view;
    }

    /**
     * Wraps either the given child or a centered label in a RelativeLayout that carries the id, so
     * label buttons and the image button are built the same way.
     */
    private RelativeLayout button(int id, String label, View child) {
        RelativeLayout button = new RelativeLayout(this);
        button.setId(id);
        View inner = child != null ? child : text(label, View.NO_ID);
        button.addView(inner, rule(RelativeLayout.CENTER_IN_PARENT));
        return button;
    }

    /**
     * By default the params give wrap-content width and full height with the given rule.
     * ALIGN_PARENT_BOTTOM instead gives full width and wrap-content height, for bars along the
     * bottom.
     */
    private static RelativeLayout.LayoutParams rule(int verb) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(verb);
        if (verb == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return params;
    }

    /**
     * A width of 0 with weight 1 gives each of the five buttons an equal share of the bar.
     */
    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * Rounds to the nearest pixel. For example, dp(44) at density 1.33 is 58.52, adding 0.5 gives
     * 59.02, and the cast yields 59, where a plain cast would give 58.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
