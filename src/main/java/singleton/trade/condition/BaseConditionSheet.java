/*
 * Base for condition-order sheets. It holds the context, the sheet's order type and a callback,
 * and it gives subclasses hooks to load an order, build a view, write order parameters and check
 * completeness. The manager sets the callback and type, inflates the layout id, then passes the
 * view in; later calls load an order, fill a parameter map and test validity. The helpers pad
 * numbers, strip date markers and make inputs bold while they hold text.
 */
package singleton.trade.condition;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.talrevel.trade.hx.entity.TradeConditionOrder;
import com.talrevel.trade.hx.logic.OrderType;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseConditionSheet {
    @Nullable
    public OrderType sheetType;

    @NotNull
    public Context context;

    @Nullable
    public ConditionSheetCallback callback;

    /**
     * The sheets are written in two naming forms: applyOrder / getLayoutId / onViewCreated / applyParams / isValid
     * (what the manager calls) and initOrderData / getLayoutResId / initView / addOrderParam / checkComplete. Each
     * of the first answers through the second unless a sheet overrides it.
     */
    public void applyOrder(@NotNull TradeConditionOrder tradeConditionOrder) {
        initOrderData(tradeConditionOrder);
    }

    public void initOrderData(@NotNull TradeConditionOrder order) {
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * 0 is not a layout resource, so any sheet that gets inflated must override this or
     * getLayoutId.
     */
    public int getLayoutResId() {
        return 0;
    }

    public void onViewCreated(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        initView(view);
    }

    public void initView(@NotNull View view) {
    }

    public void applyParams(@NotNull HashMap<String, Object> param, boolean clear) {
        Intrinsics.checkParameterIsNotNull(param, "param");
        addOrderParam(param, clear);
    }

    /**
     * applyParams passes its clear flag here unchanged as isAddType; the base writes nothing.
     */
    public void addOrderParam(@NotNull HashMap<String, Object> param, boolean isAddType) {
    }

    public boolean isValid() {
        return checkComplete();
    }

    /**
     * Default true, so a sheet without checks never turns the manager's overall validity false.
     */
    public boolean checkComplete() {
        return true;
    }

    @Nullable
    public final OrderType getSheetType() {
        return this.sheetType;
    }

    public BaseConditionSheet(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @NotNull
    public final String padTwoDigits(int day) {
        // Values below 10 get a leading 0: 7 gives "07", and 12 gives "12".
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    @NotNull
    public final String formatDate(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Case-sensitive: replaces 年 and 月 with '-' and drops 日, without padding, so Y年3月5日 gives
        // Y-3-5.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(value, "年", "-", false), "月", "-", false), "日", "", false);
    }

    public final void setInputTextBold(@NotNull final TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        // Each call adds another watcher, so binding the same view twice runs the typeface switch
        // twice per change.
        textView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(@Nullable Editable s) {
            }

            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // Null text counts as empty.
                if ((s != null ? s.length() : 0) > 0) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
    }

    public final void bindInputView(@NotNull TextView textView) {
        // Same as setInputTextBold under a second name.
        setInputTextBold(textView);
    }

    public final void setCallback(@NotNull ConditionSheetCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }

    public final void setSheetType(@NotNull OrderType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.sheetType = type;
    }

    @Nullable
    public final ConditionSheetCallback getCallback() {
        return this.callback;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }
}
