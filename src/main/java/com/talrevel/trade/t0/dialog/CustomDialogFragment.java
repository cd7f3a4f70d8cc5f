package com.talrevel.trade.t0.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrevel.trade.R;

import com.module.common.util.DimenUtils;
import lib.common.core.util.ImageLoadUtils;
import com.module.common.image.ImageLoader;
import app.util3.StringUtils;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final CustomDialogFragment.Companion Companion = new CustomDialogFragment.Companion(null);
    public CustomDialogFragment.Builder builder;
    public ConstraintLayout layout;
    public ImageView dialogLayoutBg;
    public ImageView closeBtn;
    public ImageView closeImageBtn;
    public TextView titleText;
    public TextView contentText;
    public TextView btnText;
    public ImageView bottomClose;
    public Group twoBtnGroup;
    public TextView leftBtn;
    public TextView rightBtn;
    public View.OnClickListener onConfirmListener;
    public HashMap viewCache;

    private final void initView(View view) {
        View layoutView = view.findViewById(R.id.layout);
        Intrinsics.checkExpressionValueIsNotNull(layoutView, "view.findViewById(R.id.layout)");
        this.layout = (ConstraintLayout) layoutView;
        View dialogLayoutBgView = view.findViewById(R.id.dialogLayoutBg);
        Intrinsics.checkExpressionValueIsNotNull(dialogLayoutBgView, "view.findViewById(R.id.dialogLayoutBg)");
        this.dialogLayoutBg = (ImageView) dialogLayoutBgView;
        View closeBtnView = view.findViewById(R.id.iv_dialog_close);
        Intrinsics.checkExpressionValueIsNotNull(closeBtnView, "view.findViewById(R.id.iv_dialog_close)");
        this.closeBtn = (ImageView) closeBtnView;
        View bottomCloseView = view.findViewById(R.id.iv_close_bottom);
        Intrinsics.checkExpressionValueIsNotNull(bottomCloseView, "view.findViewById(R.id.iv_close_bottom)");
        this.bottomClose = (ImageView) bottomCloseView;
        View closeImageBtnView = view.findViewById(R.id.iv_out_dialog_close);
        Intrinsics.checkExpressionValueIsNotNull(closeImageBtnView, "view.findViewById(R.id.iv_out_dialog_close)");
        this.closeImageBtn = (ImageView) closeImageBtnView;
        View titleTextView = view.findViewById(R.id.tv_dialog_title);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "view.findViewById(R.id.tv_dialog_title)");
        this.titleText = (TextView) titleTextView;
        View contentTextView = view.findViewById(R.id.tv_dialog_content);
        Intrinsics.checkExpressionValueIsNotNull(contentTextView, "view.findViewById(R.id.tv_dialog_content)");
        this.contentText = (TextView) contentTextView;
        View btnTextView = view.findViewById(R.id.tv_dialog_btn);
        Intrinsics.checkExpressionValueIsNotNull(btnTextView, "view.findViewById(R.id.tv_dialog_btn)");
        this.btnText = (TextView) btnTextView;
        View twoBtnGroupView = view.findViewById(R.id.twoBtnGroup);
        Intrinsics.checkExpressionValueIsNotNull(twoBtnGroupView, "view.findViewById(R.id.twoBtnGroup)");
        this.twoBtnGroup = (Group) twoBtnGroupView;
        View leftBtnView = view.findViewById(R.id.leftBtn);
        Intrinsics.checkExpressionValueIsNotNull(leftBtnView, "view.findViewById(R.id.leftBtn)");
        this.leftBtn = (TextView) leftBtnView;
        View rightBtnView = view.findViewById(R.id.rightBtn);
        Intrinsics.checkExpressionValueIsNotNull(rightBtnView, "view.findViewById(R.id.rightBtn)");
        this.rightBtn = (TextView) rightBtnView;
        if (this.closeBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
        }
        this.closeBtn.setOnClickListener(this);
        if (this.bottomClose == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomClose");
        }
        this.bottomClose.setOnClickListener(this);
        if (this.closeImageBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeImageBtn");
        }
        this.closeImageBtn.setOnClickListener(this);
        if (this.leftBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftBtn");
        }
        this.leftBtn.setOnClickListener(this);
        if (this.rightBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightBtn");
        }
        this.rightBtn.setOnClickListener(this);
        if (this.btnText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnText");
        }
        this.btnText.setOnClickListener(this);
    }

    private final void showDialogBgByRes(int imageRes) {
        if (imageRes != -1) {
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            this.dialogLayoutBg.setVisibility(View.VISIBLE);
            if (this.closeBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            }
            this.closeBtn.setVisibility(View.GONE);
            if (this.titleText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
            }
            this.titleText.setVisibility(View.GONE);
            if (this.contentText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentText");
            }
            this.contentText.setVisibility(View.GONE);
            if (this.btnText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnText");
            }
            this.btnText.setVisibility(View.GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.clone(this.layout);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            constraintSet.clear(this.dialogLayoutBg.getId());
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            constraintSet.constrainWidth(this.dialogLayoutBg.getId(), ConstraintSet.WRAP_CONTENT);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            constraintSet.constrainHeight(this.dialogLayoutBg.getId(), ConstraintSet.WRAP_CONTENT);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            int topBgId = this.dialogLayoutBg.getId();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.connect(topBgId, ConstraintSet.TOP, this.layout.getId(), ConstraintSet.TOP, DimenUtils.dp2px(13));
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            int endBgId = this.dialogLayoutBg.getId();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.connect(endBgId, ConstraintSet.END, this.layout.getId(), ConstraintSet.END, DimenUtils.dp2px(13));
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            int startBgId = this.dialogLayoutBg.getId();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.connect(startBgId, ConstraintSet.START, this.layout.getId(), ConstraintSet.START, DimenUtils.dp2px(13));
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.applyTo(this.layout);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            this.dialogLayoutBg.setImageResource(imageRes);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            this.dialogLayoutBg.setBackground(null);
        }
    }

    private final void showContentBuild(SpannableStringBuilder builder) {
        if (builder != null) {
            if (this.contentText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentText");
            }
            this.contentText.setVisibility(View.VISIBLE);
            if (this.contentText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentText");
            }
            this.contentText.setText(builder);
            return;
        }
        if (this.contentText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentText");
        }
        this.contentText.setVisibility(View.GONE);
    }

    public static final void setBuilder(CustomDialogFragment fragment, CustomDialogFragment.Builder builder) {
        fragment.builder = builder;
    }

    private final void showTwoBtn(String leftBtnText, String rightBtnText, CustomDialogFragment.Builder mBuilder) {
        if (TextUtils.isEmpty(leftBtnText) || TextUtils.isEmpty(rightBtnText)) {
            return;
        }
        if (this.twoBtnGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoBtnGroup");
        }
        this.twoBtnGroup.setVisibility(View.VISIBLE);
        if (this.btnText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnText");
        }
        this.btnText.setVisibility(View.GONE);
        if (this.leftBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftBtn");
        }
        this.leftBtn.setText(leftBtnText);
        if (this.rightBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightBtn");
        }
        this.rightBtn.setText(rightBtnText);
    }

    private final void setCancelCoutside(boolean cancelOutside) {
        getDialog().setCanceledOnTouchOutside(cancelOutside);
    }

    private final void initData() {
        CustomDialogFragment.Builder builder = this.builder;
        if (builder == null) {
            return;
        }
        if (builder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
        }
        this.dialogLayoutBg.setOnClickListener(this);
        setOnConfirmListener(builder.onConfirmClickListener);
        showCloseBtn(builder.getCloseBtnRes());
        showCloseImageBtn(builder.getCloseImageRes());
        showBottomCloseImageBtn(builder.getBottomCloseRes());
        showTitle(builder.getTitle());
        if (builder.getContentBuilder() == null) {
            showContent(builder.getContent());
        } else {
            showContentBuild(builder.getContentBuilder());
        }
        showBtn(builder.getBtnText());
        showDialogBg(builder.getDialogBgUrl());
        showDialogBgByRes(builder.getDialogBgRes());
        setCancelCoutside(builder.getCancelOutside());
        showTwoBtn(builder.getLeftBtnText(), builder.getRightBtnText(), builder);
    }

    private final void showCloseBtn(int res) {
        if (res != -1) {
            if (this.closeBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            }
            this.closeBtn.setVisibility(View.VISIBLE);
            if (this.closeImageBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeImageBtn");
            }
            this.closeImageBtn.setVisibility(View.GONE);
            if (this.closeBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            }
            this.closeBtn.setImageResource(res);
            return;
        }
        if (this.closeBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
        }
        this.closeBtn.setVisibility(View.GONE);
    }

    private final void showTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            if (this.titleText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
            }
            this.titleText.setVisibility(View.VISIBLE);
            if (this.titleText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
            }
            this.titleText.setText(title);
            return;
        }
        if (this.titleText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleText");
        }
        this.titleText.setVisibility(View.GONE);
    }

    private final void setTextBgStyle() {
        ConstraintSet constraintSet = new ConstraintSet();
        if (this.layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        constraintSet.clone(this.layout);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        constraintSet.clear(this.dialogLayoutBg.getId());
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        constraintSet.constrainWidth(this.dialogLayoutBg.getId(), ConstraintSet.MATCH_CONSTRAINT);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        constraintSet.constrainHeight(this.dialogLayoutBg.getId(), ConstraintSet.MATCH_CONSTRAINT);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        int topBgId = this.dialogLayoutBg.getId();
        if (this.layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        constraintSet.connect(topBgId, ConstraintSet.TOP, this.layout.getId(), ConstraintSet.TOP, 0);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        int endBgId = this.dialogLayoutBg.getId();
        if (this.layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        constraintSet.connect(endBgId, ConstraintSet.END, this.layout.getId(), ConstraintSet.END, 0);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        int startBgId = this.dialogLayoutBg.getId();
        if (this.layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        constraintSet.connect(startBgId, ConstraintSet.START, this.layout.getId(), ConstraintSet.START, 0);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        int bottomBgId = this.dialogLayoutBg.getId();
        if (this.layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        constraintSet.connect(bottomBgId, ConstraintSet.BOTTOM, this.layout.getId(), ConstraintSet.BOTTOM, 0);
        if (this.layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        constraintSet.applyTo(this.layout);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        this.dialogLayoutBg.setVisibility(View.VISIBLE);
        if (this.dialogLayoutBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
        }
        this.dialogLayoutBg.setImageResource(R.drawable.trade_shape_white_dialog_bg);
    }

    private final void showCloseImageBtn(int res) {
        if (res != -1) {
            if (this.closeImageBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeImageBtn");
            }
            this.closeImageBtn.setVisibility(View.VISIBLE);
            if (this.closeBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            }
            this.closeBtn.setVisibility(View.GONE);
            if (this.closeImageBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeImageBtn");
            }
            this.closeImageBtn.setImageResource(res);
            return;
        }
        if (this.closeImageBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeImageBtn");
        }
        this.closeImageBtn.setVisibility(View.GONE);
    }

    private final void showBtn(String btnString) {
        if (!StringUtils.isEmpty(btnString)) {
            if (this.btnText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnText");
            }
            this.btnText.setVisibility(View.VISIBLE);
            if (this.btnText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnText");
            }
            this.btnText.setText(btnString);
            return;
        }
        if (this.btnText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnText");
        }
        this.btnText.setVisibility(View.GONE);
    }

    private final void showBottomCloseImageBtn(int res) {
        if (res != -1) {
            if (this.bottomClose == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomClose");
            }
            this.bottomClose.setVisibility(View.VISIBLE);
            if (this.closeBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            }
            this.closeBtn.setVisibility(View.GONE);
            if (this.bottomClose == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomClose");
            }
            this.bottomClose.setImageResource(res);
            return;
        }
        if (this.bottomClose == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomClose");
        }
        this.bottomClose.setVisibility(View.GONE);
    }

    private final void showContent(String content) {
        if (!StringUtils.isEmpty(content)) {
            if (this.contentText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentText");
            }
            this.contentText.setVisibility(View.VISIBLE);
            if (this.contentText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentText");
            }
            this.contentText.setText(content);
            return;
        }
        if (this.contentText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentText");
        }
        this.contentText.setVisibility(View.GONE);
    }

    private final void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.builder == null) {
            return;
        }
        if (this.builder.getDismissListener() != null) {
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            CustomDialogFragment.DismissListener dismissListener = this.builder.getDismissListener();
            if (dismissListener == null) {
                Intrinsics.throwNpe();
            }
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (this.builder == null) {
            return;
        }
        if (this.builder.getDismissListener() != null) {
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            CustomDialogFragment.DismissListener dismissListener = this.builder.getDismissListener();
            if (dismissListener == null) {
                Intrinsics.throwNpe();
            }
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onCancel(@Nullable DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.builder == null) {
            return;
        }
        if (this.builder.getDismissListener() != null) {
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            CustomDialogFragment.DismissListener dismissListener = this.builder.getDismissListener();
            if (dismissListener == null) {
                Intrinsics.throwNpe();
            }
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        View.OnClickListener onClickListener;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        int id = view.getId();
        if (id == R.id.iv_dialog_close || id == R.id.iv_out_dialog_close || id == R.id.iv_close_bottom) {
            dismissAllowingStateLoss();
            return;
        }
        if (id == R.id.dialogLayoutBg) {
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            if (this.builder.getBgClickListener() != null) {
                if (this.builder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
                }
                BgClickerListener bgClickerListener = this.builder.getBgClickListener();
                if (bgClickerListener != null) {
                    bgClickerListener.onBgClick(this);
                    return;
                }
                return;
            }
            onClickListener = this.onConfirmListener;
            if (onClickListener != null) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dismissAllowingStateLoss();
                return;
            }
            return;
        }
        if (id == R.id.tv_dialog_btn) {
            dismissAllowingStateLoss();
            if (this.onConfirmListener != null && (onClickListener = this.onConfirmListener) != null) {
                onClickListener.onClick(view);
                return;
            }
            return;
        }
        if (id == R.id.leftBtn) {
            dismissAllowingStateLoss();
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            BtnClickerListener btnClickerListener = this.builder.getBtnClickListener();
            if (btnClickerListener != null) {
                btnClickerListener.onLeftBtnClick(this);
                return;
            }
            return;
        }
        if (id == R.id.rightBtn) {
            dismissAllowingStateLoss();
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            BtnClickerListener btnClickerListener = this.builder.getBtnClickListener();
            if (btnClickerListener != null) {
                btnClickerListener.onRightBtnClick(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.trade_dialog_custom_new, container, false);
        if (view == null) {
            Intrinsics.throwNpe();
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onStart() {
        WindowManager windowManager;
        Display defaultDisplay;
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity != null && (windowManager = activity.getWindowManager()) != null && (defaultDisplay = windowManager.getDefaultDisplay()) != null) {
            defaultDisplay.getMetrics(displayMetrics);
        }
        // Dialog width is 80% of the screen width, height is kept
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    int height = attributes.height;
                    Dialog dialog2 = getDialog();
                    if (dialog2 != null) {
                        Window window2 = dialog2.getWindow();
                        if (window2 != null) {
                            window2.setLayout((int) (displayMetrics.widthPixels * 0.8d), height);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void show(@Nullable FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager != null ? manager.beginTransaction() : null;
        if (transaction != null) {
            transaction.add(this, tag);
        }
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
        }
    }

    private final void showDialogBg(String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            this.dialogLayoutBg.setVisibility(View.VISIBLE);
            if (this.closeBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            }
            this.closeBtn.setVisibility(View.GONE);
            if (this.titleText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
            }
            this.titleText.setVisibility(View.GONE);
            if (this.contentText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentText");
            }
            this.contentText.setVisibility(View.GONE);
            if (this.btnText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnText");
            }
            this.btnText.setVisibility(View.GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.clone(this.layout);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            constraintSet.clear(this.dialogLayoutBg.getId());
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            constraintSet.constrainWidth(this.dialogLayoutBg.getId(), ConstraintSet.WRAP_CONTENT);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            constraintSet.constrainHeight(this.dialogLayoutBg.getId(), ConstraintSet.WRAP_CONTENT);
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            int topBgId = this.dialogLayoutBg.getId();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.connect(topBgId, ConstraintSet.TOP, this.layout.getId(), ConstraintSet.TOP, DimenUtils.dp2px(13));
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            int endBgId = this.dialogLayoutBg.getId();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.connect(endBgId, ConstraintSet.END, this.layout.getId(), ConstraintSet.END, DimenUtils.dp2px(13));
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            int startBgId = this.dialogLayoutBg.getId();
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.connect(startBgId, ConstraintSet.START, this.layout.getId(), ConstraintSet.START, DimenUtils.dp2px(13));
            if (this.builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            }
            if (this.builder.getBottomCloseRes() != -1) {
                if (this.dialogLayoutBg == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
                }
                int bottomBgId = this.dialogLayoutBg.getId();
                if (this.bottomClose == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomClose");
                }
                constraintSet.connect(bottomBgId, ConstraintSet.BOTTOM, this.bottomClose.getId(), ConstraintSet.TOP, DimenUtils.dp2px(13));
            }
            if (this.layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
            }
            constraintSet.applyTo(this.layout);
            ImageLoadUtils.getInstance();
            if (this.dialogLayoutBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialogLayoutBg");
            }
            ImageLoader.load(getActivity(), imageUrl, this.dialogLayoutBg);
            this.dialogLayoutBg.setBackground(null);
            return;
        }
        setTextBgStyle();
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    public static final class Builder {
        @Nullable
        public BgClickerListener bgClickListener;
        @Nullable
        public DismissListener dismissListener;
        @Nullable
        public BtnClickerListener btnClickListener;

        @Nullable
        public Context context;
        @Nullable
        public SpannableStringBuilder contentBuilder;
        @Nullable
        public String title;
        @Nullable
        public String content;
        @Nullable
        public String btnText;

        @NotNull
        public String dialogBgUrl;
        public int dialogBgRes;
        public int titleRes;
        public int btnRes;
        public int closeBtnRes;
        public int closeImageRes;
        public int bottomCloseRes;
        @Nullable
        public String leftBtnText;
        @Nullable
        public String rightBtnText;
        public int closeBtnResSet;
        public int closeImageResSet;
        public int bottomCloseResSet;
        public int layoutRes;
        public boolean cancelOutside;
        @Nullable
        public View.OnClickListener onConfirmClickListener;

        public Builder(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.title = "";
            this.content = "";
            this.btnText = "";
            this.dialogBgUrl = "";
            this.dialogBgRes = -1;
            this.titleRes = -1;
            this.btnRes = -1;
            this.closeBtnRes = -1;
            this.closeImageRes = -1;
            this.bottomCloseRes = -1;
            this.leftBtnText = "";
            this.rightBtnText = "";
            this.closeBtnResSet = -1;
            this.closeImageResSet = -1;
            this.bottomCloseResSet = -1;
            this.layoutRes = -1;
            this.context = context;
        }

        @NotNull
        public final Builder setCloseBtnRes(int res) {
            this.closeBtnResSet = res;
            this.closeBtnRes = res;
            return this;
        }

        @NotNull
        public final Builder setBtnClickListener(@NotNull BtnClickerListener btnClickListener) {
            Intrinsics.checkParameterIsNotNull(btnClickListener, "btnClickListener");
            this.btnClickListener = btnClickListener;
            return this;
        }

        @NotNull
        public final Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @NotNull
        public final Builder setTwoBtnText(@NotNull String leftBtnText, @NotNull String rightBtnText) {
            Intrinsics.checkParameterIsNotNull(leftBtnText, "leftBtnText");
            Intrinsics.checkParameterIsNotNull(rightBtnText, "rightBtnText");
            this.leftBtnText = leftBtnText;
            this.rightBtnText = rightBtnText;
            return this;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        @NotNull
        public final Builder setCloseImageRes(int res) {
            this.closeImageResSet = res;
            this.closeImageRes = res;
            return this;
        }

        @NotNull
        public final Builder setContent(@Nullable String content) {
            this.content = content;
            return this;
        }

        @Nullable
        public final String getContent() {
            return this.content;
        }

        @Nullable
        public final SpannableStringBuilder getContentBuilder() {
            return this.contentBuilder;
        }

        @NotNull
        public final Builder setBottomCloseRes(int res) {
            this.bottomCloseResSet = res;
            this.bottomCloseRes = res;
            return this;
        }

        @NotNull
        public final Builder setBtnText(@Nullable String btnText) {
            this.btnText = btnText;
            return this;
        }

        @NotNull
        public final Builder setLayoutRes(int res) {
            this.layoutRes = res;
            return this;
        }

        @Nullable
        public final String getBtnText() {
            return this.btnText;
        }

        @NotNull
        public final String getDialogBgUrl() {
            return this.dialogBgUrl;
        }

        public final int getDialogBgRes() {
            return this.dialogBgRes;
        }

        public final int getCloseBtnRes() {
            return this.closeBtnRes;
        }

        public final int getCloseImageRes() {
            return this.closeImageRes;
        }

        public final int getBottomCloseRes() {
            return this.bottomCloseRes;
        }

        public final boolean getCancelOutside() {
            return this.cancelOutside;
        }

        public final void setOnConfirmClickListener(@Nullable View.OnClickListener listener) {
            this.onConfirmClickListener = listener;
        }

        @Nullable
        public final String getLeftBtnText() {
            return this.leftBtnText;
        }

        @Nullable
        public final String getRightBtnText() {
            return this.rightBtnText;
        }

        @Nullable
        public final DismissListener getDismissListener() {
            return this.dismissListener;
        }

        @Nullable
        public final BtnClickerListener getBtnClickListener() {
            return this.btnClickListener;
        }

        @Nullable
        public final BgClickerListener getBgClickListener() {
            return this.bgClickListener;
        }
    }

    public interface DismissListener {
        void onDismiss(@NotNull CustomDialogFragment customDialogFragment);
    }

    public interface BgClickerListener {
        void onBgClick(@NotNull CustomDialogFragment builder);
    }

    public interface BtnClickerListener {
        void onLeftBtnClick(@NotNull CustomDialogFragment builder);

        void onRightBtnClick(@NotNull CustomDialogFragment builder);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final CustomDialogFragment newInstance(@NotNull Builder builder) {
            Intrinsics.checkParameterIsNotNull(builder, "builder");
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            CustomDialogFragment.setBuilder(customDialogFragment, builder);
            return customDialogFragment;
        }
    }
}
