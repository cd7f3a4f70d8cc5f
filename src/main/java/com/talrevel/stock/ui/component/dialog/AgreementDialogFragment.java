/*
 * Builds a modal dialog in code with a title, a body and one or two buttons. Privacy mode holds
 * when version is non-empty. It adds a disagree button and, on confirm, stores the version in
 * shared preferences under PRIVATE_AGREEMENT_ID before calling onAgree. Arguments are copied into
 * both the fields and the Bundle, and onCreateDialog reads them back from the Bundle, so the texts
 * survive recreation; the listener and activity are plain fields.
 */
package com.talrevel.stock.ui.component.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.talrevel.stock.data.manager.SharedPreferencesManager;

/**
 * 协议弹窗：标题 + 协议正文（isContent 为 true 时是文字，否则是协议网页地址）。
 * 隐私协议（带版本号）有“不同意”和确认两个按钮，同意后记下版本（PRIVATE_AGREEMENT_ID）；
 * 提示类（无版本号）只有确认按钮。不能点外部关闭。
 */
public class AgreementDialogFragment extends DialogFragment {

    /** 同意 / 不同意；实现方覆盖其中一组 */
    public interface AgreementListener {
        /**
         * Default chain: onAgree calls submitAgreement and onDisagree calls onAgreementDismissed,
         * so an implementer may override either the outer or the inner method of each pair.
         */
        default void onAgree() {
            submitAgreement();
        }

        default void onDisagree() {
            onAgreementDismissed();
        }

        default void submitAgreement() {
        }

        default void onAgreementDismissed() {
        }
    }

    private String version;
    private String title;
    private String content;
    private String button;
    private boolean isContent;
    private AgreementListener listener;
    private AppCompatActivity activity;

    public static AgreementDialogFragment newInstance(String version, String title, String content, String button,
                                                      boolean isContent) {
        AgreementDialogFragment fragment = new AgreementDialogFragment();
        fragment.version = version;
        fragment.title = title;
        fragment.content = content;
        fragment.button = button;
        fragment.isContent = isContent;
        // Not cancelable, so Back does not close it; together with setCanceledOnTouchOutside
        // below, only the buttons dismiss it.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("title", title);
        args.putString("content", content);
        args.putString("button", button);
        args.putBoolean("isContent", isContent);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public void setAgreementListener(AgreementListener listener) {
        // Sets the same field as setListener; the later call wins.
        this.listener = listener;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void show() {
        // Does nothing unless an activity was set earlier.
        if (activity != null) {
            show(activity);
        }
    }

    public void show(AppCompatActivity host) {
        activity = host;
        show(host.getSupportFragmentManager(), "AgreementDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            version = args.getString("version");
            title = args.getString("title");
            content = args.getString("content");
            button = args.getString("button");
            isContent = args.getBoolean("isContent");
        }
        // Only a privacy dialog without a listener falls back to the hosting activity, and only if
        // that activity implements AgreementListener.
        if (listener == null && version != null && version.length() > 0 && getActivity() instanceof AgreementListener) {
            listener = (AgreementListener) getActivity();
        }
        Dialog dialog = new Dialog(requireContext());
        // 16 dp in pixels, for example 48 px at density 3.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        // The body takes half the screen height whatever its length, and scrolls inside that
        // space.
        int bodyHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5f);
        // Plain text is used when isContent is set, when content is null, or when content does not
        // begin with http; only the remaining case loads a WebView.
        if (isContent || content == null || !content.startsWith("http")) {
            ScrollView scroll = new ScrollView(requireContext());
            TextView text = new TextView(requireContext());
            text.setText(content);
            scroll.addView(text);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight));
        } else {
            WebView web = new WebView(requireContext());
            web.loadUrl(content);
            root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight));
        }

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        boolean privacy = version != null && version.length() > 0;
        if (privacy) {
            Button disagree = new Button(requireContext());
            disagree.setText("不同意");
            disagree.setOnClickListener(v -> {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onDisagree();
                }
            });
            // Width 0 with weight 1 gives each button an equal share of the row.
            buttons.addView(disagree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button agree = new Button(requireContext());
        // Null or empty button text falls back to the default label.
        agree.setText(button == null || button.length() == 0 ? "确认" : button);
        agree.setOnClickListener(v -> {
            if (privacy) {
                // Saved before dismissing and before onAgree, so the listener already finds the
                // new version stored.
                SharedPreferencesManager.putString(requireContext(), "PRIVATE_AGREEMENT_ID", version);
            }
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onAgree();
            }
        });
        buttons.addView(agree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
