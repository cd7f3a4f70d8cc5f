/*
 * Runs a supplied action on click unless TradeUtil.isFastClick returns true, and underlines only
 * on request.
 */
package app.ui.widget;

import android.text.NoCopySpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrevel.trade.util.TradeUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * As a NoCopySpan it is left out when the spanned text is copied into a new spannable.
 */
public final class ClickableTextSpan extends ClickableSpan implements NoCopySpan {
    public final boolean underlined;
    public final Function0<Unit> clickAction;

    @Override
    public void onClick(@NotNull View widget) {
        if (!TradeUtil.INSTANCE.isFastClick(widget)) {
            this.clickAction.invoke();
        }

    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass sets the link color and underline, so this flag decides the
        // underline.
        ds.setUnderlineText(this.underlined);
    }

    public ClickableTextSpan(boolean underlined, @NotNull Function0<Unit> click) {
        super();
        this.underlined = underlined;
        this.clickAction = click;
    }

    // 默认参数构造：未传 underlined 时默认为 false
    public ClickableTextSpan(boolean underlined, Function0 click, int mask, DefaultConstructorMarker marker) {
        // Only bit 1 of mask is read; the marker argument is unused.
        this((mask & 1) != 0 ? false : underlined, click);
    }
}
