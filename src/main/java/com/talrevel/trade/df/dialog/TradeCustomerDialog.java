/*
 * Builds the customer-service prompt in code when the popup is created. Callers fill the title,
 * content, button labels and callbacks through the setters before showing it. XPopup then calls
 * onCreate, which reads those fields once and lays out a white rounded card: title, content, a
 * thin rule and two equal buttons. Each button dismisses first and then runs its callback if one
 * was set, so a null callback only closes the prompt.
 */
package com.talrevel.trade.df.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The customer-service prompt: a title, the text (the hotline number) and cancel / confirm
 * buttons. Confirm closes the prompt and runs sureUnit (dialling); cancel only closes it.
 */
public class TradeCustomerDialog extends CenterPopupView {

    /**
     * Read only in onCreate, so a title set after the popup is created is not shown. A null or
     * empty title hides the title view.
     */
    private String title;
    private String content;
    /**
     * Default button labels. The setters replace them and, like every field here, must run before
     * onCreate to take effect.
     */
    private String cancelText = "取消";
    private String sureText = "确定";
    private Function0<Unit> sureUnit;
    private Function0<Unit> cancelUnit;

    public TradeCustomerDialog(Context context) {
        super(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public Function0<Unit> getSureUnit() {
        return sureUnit;
    }

    public void setSureUnit(Function0<Unit> sureUnit) {
        this.sureUnit = sureUnit;
    }

    public void setCancelUnit(Function0<Unit> cancelUnit) {
        this.cancelUnit = cancelUnit;
    }

    /**
     * Converts dp to pixels, rounding half up. At density 2.625, dp(20) is 52.5 + 0.5 = 53.0,
     * which gives 53 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shared factory for every label on the card: it sets the text, the size in sp, the color and
     * centering, and leaves padding and layout params to the caller.
     */
    private TextView text(String value, float sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        card.setBackground(background);

        TextView titleView = text(title, 17, Color.parseColor("#222222"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        // GONE rather than INVISIBLE, so an untitled prompt takes no space and the content moves
        // to the top of the card.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        card.addView(titleView);

        TextView contentView = text(content, 16, Color.parseColor("#666666"));
        contentView.setPadding(dp(20), dp(16), dp(20), dp(20));
        card.addView(contentView);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // A rule one pixel high and as wide as the card separates the text from the button row.
        card.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = text(cancelText, 16, Color.parseColor("#999999"));
        // Dismisses before the callback, so the prompt is already closing if the callback opens
        // another screen or popup.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (cancelUnit != null) {
                cancelUnit.invoke();
            }
        });
        TextView sure = text(sureText, 16, Color.parseColor("#F04B3C"));
        sure.setOnClickListener(v -> {
            dismiss();
            if (sureUnit != null) {
                sureUnit.invoke();
            }
        });
        // Both buttons have zero width and weight 1, so they split the row into equal halves on
        // either side of the one-pixel divider, each 48 dp tall.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1f));
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, dp(48), 1f));
        card.addView(buttons);
        // The card goes into XPopup's center container, which places it in the middle of the
        // screen.
        centerPopupContainer.addView(card);
    }

    @Override
    protected int getPopupWidth() {
        // 80 percent of the screen width, truncated to an int: a screen 1080 px wide gives 864 px.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
