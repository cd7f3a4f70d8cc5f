/*
 * Builds and drives the condition sheets for one order type. inflateSheets must run first: it
 * picks four sheets by type, wires each one to the callback, inflates and inserts its view, and
 * stores it by class name. applyOrder, applyParams and isAllValid then go over the stored sheets
 * in HashMap order, which is unspecified.
 */
package singleton.trade.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.trade.hx.entity.TradeConditionOrder;
import com.talrevel.trade.hx.logic.ConditionCommissionNumberProvider;
import com.talrevel.trade.hx.logic.ConditionCommissionWayProvider;
import com.talrevel.trade.hx.logic.ConditionCommonProvider;
import com.talrevel.trade.hx.logic.ConditionScheduleTimeProvider;
import com.talrevel.trade.hx.logic.ConditionStopLossProvider;
import com.talrevel.trade.hx.logic.ConditionTimingProvider;
import com.talrevel.trade.hx.logic.ConditionTriggerPriceProvider;
import com.talrevel.trade.hx.logic.OrderType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConditionSheetManager {

    @NotNull
    public Context context;

    @NotNull
    public final HashMap<String, BaseConditionSheet> sheets;

    @NotNull
    public OrderType sheetType;

    public ConditionSheetManager(@NotNull Context context, @NotNull OrderType conditionSheetType) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(conditionSheetType, "conditionSheetType");
        this.context = context;
        this.sheetType = conditionSheetType;
        this.sheets = new HashMap<>();
    }

    @NotNull
    public final HashMap<String, BaseConditionSheet> getSheets() {
        return this.sheets;
    }

    public final void inflateSheets(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @NotNull ConditionSheetCallback callback) {
        BaseConditionSheet[] sheetArray;
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        int index = 0;
        // Every type gets the common sheet first and the commission way and number sheets last;
        // only the second sheet depends on the type.
        switch (sheetType) {
            case Timing:
                sheetArray = new BaseConditionSheet[]{new ConditionCommonProvider(this.context), new ConditionTimingProvider(this.context), new ConditionCommissionWayProvider(this.context), new ConditionCommissionNumberProvider(this.context)};
                break;
            case LimitPrice:
                sheetArray = new BaseConditionSheet[]{new ConditionCommonProvider(this.context), new ConditionTriggerPriceProvider(this.context), new ConditionCommissionWayProvider(this.context), new ConditionCommissionNumberProvider(this.context)};
                break;
            case StopLoss:
                sheetArray = new BaseConditionSheet[]{new ConditionCommonProvider(this.context), new ConditionStopLossProvider(this.context), new ConditionCommissionWayProvider(this.context), new ConditionCommissionNumberProvider(this.context)};
                break;
            case Regular:
                sheetArray = new BaseConditionSheet[]{new ConditionCommonProvider(this.context), new ConditionScheduleTimeProvider(this.context), new ConditionCommissionWayProvider(this.context), new ConditionCommissionNumberProvider(this.context)};
                break;
            default:
                // Any other OrderType value throws NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
        }
        // index follows i, so sheet k goes to container position k: with one existing child X, the
        // container ends up with the four sheet views and then X.
        int i = 0;
        for (BaseConditionSheet sheet : sheetArray) {
            String name = sheet.getClass().getSimpleName();
            Intrinsics.checkExpressionValueIsNotNull(name, "clazz.javaClass.simpleName");
            // Callback and type are set before the view is built, so onViewCreated and the
            // initView it calls can already use them.
            sheet.setCallback(callback);
            sheet.setSheetType(this.sheetType);
            // attachToRoot is false, so the view is attached only by the addView below, at the
            // chosen index.
            View view = inflater.inflate(sheet.getLayoutId(), container, false);
            container.addView(view, index);
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            sheet.onViewCreated(view);
            this.sheets.put(name, sheet);
            i++;
            index = i;
        }
    }

    /**
     * Every stored sheet gets the same order object; before any inflation this does nothing.
     */
    public final void applyOrder(@NotNull TradeConditionOrder order) {
        Intrinsics.checkParameterIsNotNull(order, "order");
        Iterator<Map.Entry<String, BaseConditionSheet>> it = this.sheets.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().applyOrder(order);
        }
    }

    /**
     * All sheets write into one map, so if two sheets write the same key, the later one in HashMap
     * order wins.
     */
    public final void applyParams(@NotNull HashMap<String, Object> param, boolean clear) {
        Intrinsics.checkParameterIsNotNull(param, "param");
        Iterator<Map.Entry<String, BaseConditionSheet>> it = this.sheets.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().applyParams(param, clear);
        }
    }

    /**
     * True only if every sheet is valid, and also true when no sheets exist.
     */
    public final boolean isAllValid() {
        boolean valid = true;
        Iterator<Map.Entry<String, BaseConditionSheet>> it = this.sheets.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BaseConditionSheet> next = it.next();
            // Once valid is false the || short-circuits, so later sheets' isValid is never called:
            // with results true, false, true, only the first two run.
            if (!valid || !next.getValue().isValid()) {
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }
}
