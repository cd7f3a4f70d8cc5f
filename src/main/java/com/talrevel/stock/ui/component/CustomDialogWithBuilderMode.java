/*
 * Builds a configurable modal dialog from a chain of Builder setters. The setters record text,
 * resource ids, flags and -1 "not set" values, and create() hands the builder to the dialog
 * constructor, which fixes the window width. On first show, onCreate inflates the layout, binds
 * views through ButterKnife and runs applyConfig. applyConfig walks the setup and layout steps in
 * a fixed order; each step reads the shared builder and either changes a view or leaves the
 * layout's default. Close icons only dismiss; the banner and the three buttons dismiss and then
 * call the builder's listener.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.util.DensityUtil2;

public class CustomDialogWithBuilderMode extends Dialog implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    ImageView avatarImageView;
    @BindView(R.id.iv_top_bg)
    ImageView topImageBg;
    @BindView(R.id.iv_dialog_close)
    ImageView closeBtn;
    @BindView(R.id.tv_dialog_title)
    TextView dialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView dialogContent;
    @BindView(R.id.tv_know)
    TextView okBtn;
    @BindView(R.id.iv_bottom_banner)
    ImageView bottomBannerImageView;
    @BindView(R.id.btn_left)
    TextView leftBtn;
    @BindView(R.id.btn_right)
    TextView rightBtn;
    @BindView(R.id.iv_tips_on_leftbtn)
    ImageView leftBtnTips;
    @BindView(R.id.dialogLayout)
    ConstraintLayout dialogLayout;
    @BindView(R.id.iv_close_bottom)
    ImageView bottomCloseBtn;
    /**
     * 构造器
     */
    private Builder builder;

    /**
     * Window width in pixels: computed once in the constructor and applied to the window in
     * onCreate.
     */
    private int dialogWidth = 0;


    /**
     * Width defaults to 80% of the screen width, so a 1080 px wide screen gives (int)(1080 * 0.8)
     * = 864 px. A widthRes dimension resource, when set, replaces that value.
     */
    public CustomDialogWithBuilderMode(Builder builder) {
        super(builder.context, R.style.dialog);
        this.builder = builder;
        dialogWidth = (int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        if (builder != null && builder.widthRes != -1) {
            dialogWidth = DensityUtil.dimenToPx(builder.context, builder.widthRes);
        }
        // Drops the builder's context once the width is known. The dialog keeps its own context
        // through the superclass, so Builder calls that need the context, such as setContentIcon,
        // have to happen before create().
        this.builder.context = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's size is governed by the window layout set
        // just below rather than by a container.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_signin, null);
        this.setContentView(dialogView);
        // Fixed width from the constructor; the height follows the content.
        this.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding has to follow setContentView, because the views are looked up in the dialog's
        // content. applyConfig must come after it, because every step uses the bound fields.
        ButterKnife.bind(this);
        applyConfig();
    }

    /**
     * Order matters here. Each layout step clones the constraint state left by the steps before
     * it, and styleOkButton runs only after setupOkButton has made the button visible.
     * layoutContent also hides the title again when setupTitle had nothing to show. Cancelability
     * is applied last.
     */
    private void applyConfig() {
        setupCloseButton();
        layoutCloseButton();

        setupBackground();

        setupAvatar();

        setupTopImage();

        setupTitle();
        layoutTitle();
        setupContent();
        layoutContent();

        setupOkButton();

        styleOkButton();

        setupLeftButton();
        setupRightButton();

        setupBottomBanner();

        setupBottomClose();

        if (builder != null) {
            this.setCancelable(builder.cancelable);
        }
    }

    /**
     * The top close icon is shown only when a resource id was given; otherwise it is GONE and
     * cannot be clicked.
     */
    private void setupCloseButton() {
        if (builder != null && builder.closeRes != -1) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setImageResource(builder.closeRes);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * When closeEnabled is set, strips every constraint from the close icon and pins it,
     * wrap-sized, to the top-end corner with zero margins. Other views keep their rules because
     * the set is first cloned from the live layout.
     */
    private void layoutCloseButton() {
        if (builder != null && builder.closeEnabled) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(dialogLayout);
            constraintSet.clear(closeBtn.getId());
            constraintSet.constrainWidth(closeBtn.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(closeBtn.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(closeBtn.getId(), ConstraintSet.TOP, dialogLayout.getId(), ConstraintSet.TOP, DensityUtil2.dp(0));
            constraintSet.connect(closeBtn.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, DensityUtil2.dp(0));
            constraintSet.setMargin(closeBtn.getId(), ConstraintSet.TOP, DensityUtil2.dp(0));
            constraintSet.applyTo(dialogLayout);
        }
    }


    /**
     * The layout's own background is replaced only when the background is enabled and the resource
     * id is not -1.
     */
    private void setupBackground() {
        if (builder == null || !builder.backgroundEnabled) {
            return;
        }

        if (builder.backgroundRes != -1) {
            dialogLayout.setBackgroundResource(builder.backgroundRes);
        }
    }

    /**
     * avatarRes is applied as a background, not as the image source. There is no -1 check on it,
     * so it is applied whenever the avatar is enabled.
     */
    private void setupAvatar() {
        if (builder == null || !builder.avatarEnabled) {
            return;
        }

        avatarImageView.setVisibility(View.VISIBLE);
        avatarImageView.setBackgroundResource(builder.avatarRes);
    }

    /**
     * topBgRes and topImageRes both go to setBackgroundResource. When both are set, the image
     * resource replaces the background resource.
     */
    private void setupTopImage() {
        if (builder == null || !builder.topImageEnabled) {
            return;
        }

        topImageBg.setVisibility(View.VISIBLE);

        // 设置背景
        if (builder.topBgRes != -1) {
            topImageBg.setBackgroundResource(builder.topBgRes);
        }
        // 设置图片
        if (builder.topImageRes != -1) {
            topImageBg.setBackgroundResource(builder.topImageRes);

            // Re-places the top image, wrap-sized, 36dp below the dialog top and 56dp from each
            // side, so it sits centered horizontally between the two side anchors.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(dialogLayout);
            constraintSet.clear(topImageBg.getId());
            constraintSet.constrainWidth(topImageBg.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(topImageBg.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(topImageBg.getId(), ConstraintSet.TOP, dialogLayout.getId(), ConstraintSet.TOP, DensityUtil2.dp(36));
            constraintSet.connect(topImageBg.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, DensityUtil2.dp(56));
            constraintSet.connect(topImageBg.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, DensityUtil2.dp(56));
            constraintSet.setMargin(topImageBg.getId(), ConstraintSet.TOP, DensityUtil2.dp(36));
            constraintSet.applyTo(dialogLayout);
        }
    }

    /**
     * A null or empty title hides the title view and returns before any style setting. When set,
     * the size is in sp and the color is a color resource id resolved here.
     */
    private void setupTitle() {
        if (builder == null || StringUtils.isEmpty(builder.title)) {
            dialogTitle.setVisibility(View.GONE);
            return;
        }

        dialogTitle.setVisibility(View.VISIBLE);
        if (builder.titleGravity != -1) {
            dialogTitle.setGravity(builder.titleGravity);
        }
        dialogTitle.setText(builder.title);
        if (-1 != builder.titleTextSize) {
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        }
        if (-1 != builder.titleTextColor) {
            dialogTitle.setTextColor(getContext().getResources().getColor(builder.titleTextColor));
        }
        if(builder.titleBold){
            dialogTitle.getPaint().setFakeBoldText(true);
        }
        // titleBgColor goes through Color.parseColor, which accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException for an unknown string. The padding values are raw
        // pixels.
        if (!StringUtils.isEmpty(builder.titleBgColor)) {
            dialogTitle.setBackgroundColor(Color.parseColor(builder.titleBgColor));
            dialogTitle.setPadding(10, 5, 10, 5);
        }
    }

    /**
     * Rebuilds the title's constraints only when at least one title margin is not -1; margins are
     * dp values converted by DensityUtil2.dp. The bottom margin counts in that check but never
     * reaches a constraint.
     */
    private void layoutTitle() {
        if (builder == null) {
            return;
        }

        int ml = builder.titleMarginLeft;
        int mt = builder.titleMarginTop;
        int mr = builder.titleMarginRight;
        int mb = builder.titleMarginBottom;

        if (ml == -1 && mr == -1 && mt == -1 && mb == -1) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dialogLayout);
        constraintSet.clear(dialogTitle.getId());
        constraintSet.constrainWidth(dialogTitle.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(dialogTitle.getId(), ConstraintSet.WRAP_CONTENT);

        // The top edge hangs below the top image. If that image is GONE, the 50dp gone margin is
        // used in place of mt.
        if(mt !=-1){
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.TOP, topImageBg.getId(), ConstraintSet.BOTTOM, DensityUtil2.dp(mt));
            constraintSet.setGoneMargin(dialogTitle.getId(),ConstraintSet.TOP,DensityUtil2.dp(50));
        }
        if(ml!=-1){
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, DensityUtil2.dp(ml));
        }
        else{
            // With no left margin, the title is anchored to both sides at zero margin, which
            // centers it; a right margin set below then replaces the end anchor. Example: margins
            // (-1, 10, 20, -1) give a top of 10dp under the image, a start at 0 and an end at
            // 20dp.
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, 0);
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, 0);
        }
        if(mr!=-1){
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, DensityUtil2.dp(mr));
        }

        constraintSet.applyTo(dialogLayout);
    }

    /**
     * Null or empty content returns early and leaves the content view at its layout visibility and
     * text.
     */
    private void setupContent() {
        if (builder == null || StringUtils.isEmpty(builder.content)) {
            return;
        }

        dialogContent.setVisibility(View.VISIBLE);

        SpannableString spanString = new SpannableString(builder.content);
        // Highlights the link text and covers its first occurrence with a click span from indexOf
        // to indexOf plus its length. For content "Call 123 now" with link "123", the span runs
        // from 5 to 8. The span is attached only when the text is found. The whole content view
        // also gets a listener with the same action, so a tap anywhere on it acts like a tap on
        // the link.
        if (builder.linkEnabled && !StringUtils.isEmpty(builder.linkText)) {
            spanString = ColorUtil.highlight(builder.content, builder.linkText, R.color.color_banner_blue);

            int start = spanString.toString().indexOf(builder.linkText);
            int end = spanString.toString().indexOf(builder.linkText) + builder.linkText.length();
            if (end < 0) return;
            if (start >= 0) spanString.setSpan(new CustomDialog.ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // linkAction 1 opens linkUrl; any other value copies linkText to the
                    // clipboard.
                    if (builder.linkAction == 1) {
                        StockNavigator.openUrl(builder.linkUrl);
                    } else {
                        // 复制 builder.linkText
                        ClipboardTool.copyText(StockNavigator.context, builder.linkText);
                    }
                }
            }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 添加点击监听
            dialogContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.linkAction == 1) {
                        StockNavigator.openUrl(builder.linkUrl);
                    } else {
                        // 复制 builder.linkText
                        ClipboardTool.copyText(StockNavigator.context, builder.linkText);
                    }
                }
            });
        }
        dialogContent.setText(spanString);
        if(builder.contentBold){
            dialogContent.getPaint().setFakeBoldText(true);
        }

        if (builder.contentGravity != -1) {
            dialogContent.setGravity(builder.contentGravity);
        }
        if (builder.contentTextSize != -1) {
            dialogContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
        }
        if (builder.contentTextColor != -1) {
            dialogContent.setTextColor(getContext().getResources().getColor(builder.contentTextColor));
        }
        // Icon positions 0 to 3 map to left, top, right and bottom. Any other value leaves all
        // four slots null, so no icon is drawn. setCompoundDrawables draws within the bounds set
        // in setContentIcon.
        if (builder.icon != null) {
            Drawable drawableLeft = null;
            Drawable drawableTop = null;
            Drawable drawableRight = null;
            Drawable drawableBottom = null;
            switch (builder.iconPosition) {
                case 0:
                    drawableLeft = builder.icon;
                    break;
                case 1:
                    drawableTop = builder.icon;
                    break;
                case 2:
                    drawableRight = builder.icon;
                    break;
                case 3:
                    drawableBottom = builder.icon;
                    break;
            }
            dialogContent.setCompoundDrawables(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom);

            // The padding is passed through as raw pixels.
            if (builder.iconPadding != -1) {
                dialogContent.setCompoundDrawablePadding(builder.iconPadding);
            }
        }
    }

    /**
     * As in layoutTitle, constraints are rebuilt only when some content margin is not -1. The
     * content is then wrap-sized, with start and end anchored to the dialog edges at the left and
     * right margins.
     */
    private void layoutContent() {
        if (builder == null) {
            return;
        }
        int ml = builder.contentMarginLeft;
        int mt = builder.contentMarginTop;
        int mr = builder.contentMarginRight;
        int mb = builder.contentMarginBottom;

        if(ml==-1&&mr==-1&&mt==-1&&mb==-1){
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dialogLayout);
        constraintSet.clear(dialogContent.getId());
        constraintSet.constrainWidth(dialogContent.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(dialogContent.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(dialogContent.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, DensityUtil2.dp(ml));
        constraintSet.connect(dialogContent.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, DensityUtil2.dp(mr));
        // 如果没有标题 则直接 相对与dialog布局
        if(StringUtils.isEmpty(builder.title)){
            // Without a title, the content hangs from the dialog's top by mt and the title stays
            // GONE. Otherwise it hangs below the title's bottom by mt.
            dialogTitle.setVisibility(View.GONE);
            constraintSet.connect(dialogContent.getId(), ConstraintSet.TOP, dialogLayout.getId(), ConstraintSet.TOP, DensityUtil2.dp(mt));
        }
        else{
            constraintSet.connect(dialogContent.getId(), ConstraintSet.TOP, dialogTitle.getId(), ConstraintSet.BOTTOM, DensityUtil2.dp(mt));
        }

        constraintSet.applyTo(dialogLayout);
    }


    /**
     * The OK button becomes visible only with non-empty okText; otherwise it keeps its layout
     * visibility.
     */
    private void setupOkButton() {
        if (builder == null || StringUtils.isEmpty(builder.okText)) {
            return;
        }
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(builder.okText);

    }

    /**
     * Text size and text color are applied without a -1 check, and the color is resolved as a
     * color resource id. setLeftButton is therefore the only way to supply them.
     */
    private void setupLeftButton() {
        if (builder == null || !builder.leftEnabled) {
            return;
        }
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(builder.leftText);
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.leftTextSize);

        leftBtn.setTextColor(getContext().getResources().getColor(builder.leftTextColor));
        if (-1 != builder.leftBgRes) {
            leftBtn.setBackgroundResource(builder.leftBgRes);
        }
    }

    /**
     * Same as the left button: size in sp and a color resource id, both applied whenever the right
     * button is enabled.
     */
    private void setupRightButton() {
        if (builder == null || !builder.rightEnabled) {
            return;
        }
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(builder.rightText);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.rightTextSize);
        rightBtn.setTextColor(getContext().getResources().getColor(builder.rightTextColor));
        if (-1 != builder.rightBgRes) {
            rightBtn.setBackgroundResource(builder.rightBgRes);
        }
    }

    /**
     * Runs in this order: text color, background color, text size, background resource, so a
     * background resource overrides a background color. The corner radius is applied last to
     * whatever background is then in place, which has to be a GradientDrawable or the cast throws
     * ClassCastException.
     */
    private void styleOkButton() {
        if (builder == null || StringUtils.isEmpty(builder.okText)) {
            return;
        }
        // 设置 字体颜色
        if (builder.okTextColor != -1) {
            okBtn.setTextColor(getContext().getResources().getColor(builder.okTextColor));
        }

        if (builder.okBgColor != -1) {
            okBtn.setBackgroundColor(getContext().getResources().getColor(builder.okBgColor));
        }

        if (builder.okTextSize != -1) {
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.okTextSize);
        }

        if (builder.okBgRes != -1) {
            okBtn.setBackgroundResource(builder.okBgRes);
        }

        if (builder.okCornerRadius != -1) {
            GradientDrawable gradientDrawable = (GradientDrawable) okBtn.getBackground();
            gradientDrawable.setCornerRadius(builder.okCornerRadius);
        }
    }

    /**
     * When a URL is present it loads through StringUtils.loadImage with a placeholder drawable.
     * This happens after any background resource has been set.
     */
    private void setupBottomBanner() {
        if (builder == null || !builder.bottomBannerEnabled) {
            return;
        }

        bottomBannerImageView.setVisibility(View.VISIBLE);
        if (builder.bottomBannerRes != -1) {
            bottomBannerImageView.setBackgroundResource(builder.bottomBannerRes);
        }
        if (!StringUtils.isEmpty(builder.bottomBannerUrl)) {
            StringUtils.loadImage(builder.bottomBannerUrl, bottomBannerImageView, R.drawable.dialog_signin_bottom_banner);
        }

    }

    /**
     * The bottom close icon is shown only when a resource id is given; this method never hides it.
     */
    private void setupBottomClose(){
        if(builder==null){
            return;
        }
        if(builder.bottomCloseRes!=-1){
            bottomCloseBtn.setVisibility(View.VISIBLE);
            bottomCloseBtn.setImageResource(builder.bottomCloseRes);
        }
    }


    /**
     * 按钮事件监听接口
     */
    public interface OnDialogButtonListener {
        /**
         * Each callback runs after the dialog has been dismissed, and onClick ignores the returned
         * boolean.
         */
        boolean onLeftClick(CustomDialogWithBuilderMode dialog, View view);

        boolean onRightClick(CustomDialogWithBuilderMode dialog, View view);

        boolean onOkClick(CustomDialogWithBuilderMode dialog, View view);

        boolean onBottomBannerClick(CustomDialogWithBuilderMode dialog, View view);

    }

    /**
     * 构造器
     */
    public static class Builder {
        /**
         * Used for the width and for loading the content icon; the dialog constructor sets it to
         * null.
         */
        Context context;
        /**
         * A dimension resource id that DensityUtil.dimenToPx turns into pixels; -1 keeps the 80%
         * width.
         */
        private int widthRes = -1;//宽度 默认 0.8*屏幕宽度

        private boolean avatarEnabled = false;//是否启用头像

        private boolean topImageEnabled = false;//是否启用顶部图片
        private int topBgRes = -1;//顶部图片背景
        private int topImageRes = -1;//顶部图片

        private boolean closeEnabled = false;//是否将关闭按钮置于右上角
        private int closeRes = -1;//关闭按钮icon


        /**
         * An int field at -1 means not set: the matching setup step leaves the layout's own value.
         */
        private int titleTextSize = -1;//标题字号
        private int titleTextColor = -1;//标题色值

        private int titleMarginLeft = -1;
        private int titleMarginRight = -1;
        private int titleMarginTop = -1;
        private int titleMarginBottom = -1;
        private int titleGravity = -1;


        private boolean titleBold = false;//标题字体是否粗体
        private boolean contentBold = false;//内容字体是否粗体

        private int contentTextSize = -1;//内容字号
        private int contentTextColor = -1;//内容色值

        private int contentMarginLeft = -1;
        private int contentMarginRight = -1;
        private int contentMarginTop = -1;
        private int contentMarginBottom = -1;
        private int contentGravity = -1;

        private boolean linkEnabled = false;//是否启用链接
        private String linkText = "";//链接文本
        private int linkAction = 0;//跳转类型 0 复制 1 跳转
        private String linkUrl = "";//链接

        private Drawable icon;
        private int iconPosition = -1;
        private int iconPadding = -1;

        private int avatarRes;//头像icon

        private String titleBgColor;

        private String title;//标题
        private String content;//内容

        private String okText;//ok文字
        private int okBgColor = -1;//ok按钮背景色 和 icon 只能选其中一个
        private int okBgRes = -1;//ok按钮背景资源

        private int okTextColor = -1;//ok按钮颜色
        private int okCornerRadius = -1;
        private int okTextSize = -1;

        private boolean leftEnabled;//是否显示左边按钮
        private String leftText;//左边按钮文字
        private int leftBgRes = -1;
        private int leftTextSize;//左边按钮文字字号
        private int leftTextColor = -1;
        private int leftUnused = -1;

        private boolean rightEnabled;//是否显示右边按钮
        private String rightText;//右边按钮文字
        private int rightBgRes = -1;
        private int rightTextSize;//右边按钮文字字号
        private int rightTextColor = -1;
        private int rightUnused = -1;

        private boolean backgroundEnabled;//背景资源
        private int backgroundRes;
        /**
         * Passed to setCancelable at the end of applyConfig; true unless setCancelable2 changes
         * it.
         */
        private boolean cancelable = true;

        private boolean bottomBannerEnabled;//下方广告位
        private int bottomBannerRes;//下方广告位对应的背景
        private String bottomBannerUrl;//下方广告位图片地址

        private int bottomCloseRes = -1;//底部的关闭按钮

        OnDialogButtonListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidthRes(int widthRes) {
            this.widthRes = widthRes;
            return this;
        }

        public Builder setCloseIcon(int res) {
            this.closeRes = res;
            return this;
        }

        public Builder setTitle(String text, int titleTextSize, int titleTextColor) {
            this.title = text;
            this.titleTextColor = titleTextColor;
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setTitleBgColor(String bgColor){
            this.titleBgColor = bgColor;
            return this;
        }

        public Builder setTitleGravity(int gravity){
            this.titleGravity = gravity;
            return this;
        }

        public Builder setTitleBold(){
            this.titleBold = true;

            return this;
        }


        public Builder setContentBold(){
            this.contentBold = true;

            return this;
        }

        public Builder setTitleMargins(int left,int top,int right,int bottom){
            this.titleMarginLeft = left;
            this.titleMarginTop = top;
            this.titleMarginRight = right;
            this.titleMarginBottom = bottom;
            return this;
        }



        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentLink(boolean enabled, String text, int action, String url) {
            this.linkEnabled = enabled;
            this.linkText = text;
            this.linkAction = action;
            this.linkUrl = url;
            return this;
        }

        public Builder setContentTextStyle(int color, int size) {
            this.contentTextColor = color;
            this.contentTextSize = size;
            return this;
        }

        /**
         * Loads the drawable through the builder's context. Its bounds are set to its minimum size
         * because setCompoundDrawables draws only inside explicit bounds.
         */
        public Builder setContentIcon(int iconRes, int position, int padding) {
            this.icon = ContextCompat.getDrawable(context, iconRes);
            this.icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            this.iconPosition = position;
            this.iconPadding = padding;
            return this;
        }

        /**
         * Parameters come in the order left, top, right, bottom, and each is stored in its
         * matching field.
         */
        public Builder setContentMargins(int ml, int mt, int mr, int mb) {
            this.contentMarginLeft = ml;
            this.contentMarginRight = mr;
            this.contentMarginBottom = mb;
            this.contentMarginTop = mt;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        /** 1: the single OK button only (left / right buttons off). */
        public Builder setButtonMode(int mode) {
            if (mode == 1) {
                this.leftEnabled = false;
                this.rightEnabled = false;
            }
            return this;
        }

        /**
         * textColor is a color resource id and textSize is in sp; both are applied when the button
         * is enabled.
         */
        public Builder setLeftButton(boolean enabled, String leftText, int bgRes, int textColor, int textSize, int action) {
            this.leftEnabled = enabled;
            this.leftText = leftText;
            this.leftBgRes = bgRes;
            this.leftTextColor = textColor;
            this.leftUnused = action;
            this.leftTextSize = textSize;
            return this;
        }

        public Builder setRightButton(boolean enabled, String rightText, int bgRes, int textColor, int textSize, int action) {
            this.rightEnabled = enabled;
            this.rightText = rightText;
            this.rightBgRes = bgRes;
            this.rightTextColor = textColor;
            this.rightUnused = action;
            this.rightTextSize = textSize;
            return this;
        }

        public Builder setBackground(boolean enabled, int backgroundRes) {
            this.backgroundEnabled = enabled;
            this.backgroundRes = backgroundRes;
            return this;
        }


        public Builder setOnButtonClickListener(OnDialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        @UiThread
        public CustomDialogWithBuilderMode create() {
            final CustomDialogWithBuilderMode dialog = new CustomDialogWithBuilderMode(this);
            return dialog;
        }

        @UiThread
        public CustomDialogWithBuilderMode createAndShow() {
            // show() triggers onCreate, so all builder settings are applied at this point.
            final CustomDialogWithBuilderMode dialog = create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

    }


    /**
     * Clicks arrive through the binding's listeners. Both close icons only dismiss; the banner and
     * the three buttons dismiss first and then call the listener when one was set.
     */
    @OnClick({R.id.iv_dialog_close, R.id.iv_bottom_banner, R.id.btn_left, R.id.btn_right, R.id.tv_know, R.id.iv_close_bottom})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_close:
            case R.id.iv_close_bottom:
                this.dismiss();
                break;
            case R.id.iv_bottom_banner:
                CustomDialogWithBuilderMode.this.dismiss();
                if (builder.listener != null) {
                    builder.listener.onBottomBannerClick(CustomDialogWithBuilderMode.this, view);
                }
                break;
            case R.id.btn_left:
                CustomDialogWithBuilderMode.this.dismiss();
                if (builder.listener != null) {
                    builder.listener.onLeftClick(CustomDialogWithBuilderMode.this, view);
                }
                break;

            case R.id.btn_right:
                CustomDialogWithBuilderMode.this.dismiss();
                if (builder.listener != null) {
                    builder.listener.onRightClick(CustomDialogWithBuilderMode.this, view);
                }
                break;
            case R.id.tv_know:
                CustomDialogWithBuilderMode.this.dismiss();
                if (builder.listener != null) {
                    builder.listener.onOkClick(CustomDialogWithBuilderMode.this, view);
                }
                break;
        }
    }
}
