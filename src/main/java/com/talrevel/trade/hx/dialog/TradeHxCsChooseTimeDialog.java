package com.talrevel.trade.hx.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.lxj.xpopup.core.BottomPopupView;
import com.contrarywind.view.WheelView;
import com.talrevel.trade.R;

import com.contrarywind.listener.OnItemSelectedListener;
import singleton.trade.adapter.ListDataAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import m.k2.v.f0;
import m.k2.v.s0;

import q.d.a.d;

@Metadata(bv = {1, 0, 3}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B?\u0012\u0006\u0010\"\u001a\u00020!\u0012\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\n0\u0015\u0012\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00050\u0015\u0012\u0012\u0010\u0019\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00150\u0015\u00a2\u0006\u0004\b#\u0010$J\u000f\u0010\u0003\u001a\u00020\u0002H\u0014\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0005H\u0014\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u000f\u0010\b\u001a\u00020\u0002H\u0014\u00a2\u0006\u0004\b\b\u0010\u0004J-\u0010\f\u001a\u00020\u00022\u001e\u0010\u000b\u001a\u001a\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00020\t\u00a2\u0006\u0004\b\f\u0010\rJ\u0017\u0010\u000f\u001a\u00020\u00022\b\b\u0001\u0010\u000e\u001a\u00020\u0005\u00a2\u0006\u0004\b\u000f\u0010\u0010R0\u0010\u000b\u001a\u001c\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0002\u0018\u00010\t8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u0011R\u0016\u0010\u0013\u001a\u00020\u00128\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0013\u0010\u0014R\u001c\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\n0\u00158\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0017R\u001c\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00050\u00158\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0017R\"\u0010\u0019\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00150\u00158\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\u0017R\u0016\u0010\u001a\u001a\u00020\u00058\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u001bR\u0016\u0010\u001d\u001a\u00020\u001c8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u001d\u0010\u001eR\u0016\u0010\u001f\u001a\u00020\u001c8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u001f\u0010\u001eR\u0016\u0010 \u001a\u00020\u001c8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b \u0010\u001e\u00a8\u0006%", d2 = {"Lcom/talrevel/trade/hx/dialog/TradeHxCsChooseTimeDialog;",
        "Lcom/ch/xpopup/core/BottomPopupView;", "", "doAfterShow", "()V", "", "getImplLayoutId", "()I", "onCreate",
        "Lkotlin/Function3;", "", "callback", "setCallback", "(Lkotlin/Function3;)V", "type", "setShowType", "(I)V",
        "Lkotlin/Function3;", "Landroid/widget/TextView;", "center_text", "Landroid/widget/TextView;", "", "dayData",
        "Ljava/util/List;", "hoursData", "minutesData", "showType", "I", "Lcom/contrarywind/view/WheelView;",
        "wv_option1", "Lcom/contrarywind/view/WheelView;", "wv_option2", "wv_option3", "Landroid/content/Context;",
        "context", "<init>", "(Landroid/content/Context;Ljava/util/List;Ljava/util/List;Ljava/util/List;)V",
        "Module-Trade_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class TradeHxCsChooseTimeDialog extends BottomPopupView {
    public Function3<? super String, ? super Integer, ? super Integer, Unit> callback;
    public final List<String> dayData;
    public WheelView dayWheel;
    public final List<Integer> hoursData;
    public WheelView hourWheel;
    public final List<List<Integer>> minutesData;
    public WheelView minuteWheel;
    public TextView norm_end_time_unit;
    public int showType;

    public TradeHxCsChooseTimeDialog(@d Context context, @d List<String> dayData, @d List<Integer> hoursData,
            @d List<? extends List<Integer>> minutesData) {
        super(context);
        f0.q(context, "context");
        f0.q(dayData, "dayData");
        f0.q(hoursData, "hoursData");
        f0.q(minutesData, "minutesData");
        this.dayData = dayData;
        this.hoursData = hoursData;
        this.minutesData = (List<List<Integer>>) (List) minutesData;
    }

    public static final Function3 getCallbackOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        return tradeHxCsChooseTimeDialog.callback;
    }

    public static final List getDayDataOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        return tradeHxCsChooseTimeDialog.dayData;
    }

    public static final WheelView getDayWheelOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        WheelView wheelView = tradeHxCsChooseTimeDialog.dayWheel;
        if (wheelView == null) {
            f0.S("wv_option1");
        }
        return wheelView;
    }

    public static final List getHoursDataOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        return tradeHxCsChooseTimeDialog.hoursData;
    }

    public static final WheelView getHourWheelOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        WheelView wheelView = tradeHxCsChooseTimeDialog.hourWheel;
        if (wheelView == null) {
            f0.S("wv_option2");
        }
        return wheelView;
    }

    public static final List getMinutesDataOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        return tradeHxCsChooseTimeDialog.minutesData;
    }

    public static final WheelView getMinuteWheelOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        WheelView wheelView = tradeHxCsChooseTimeDialog.minuteWheel;
        if (wheelView == null) {
            f0.S("wv_option3");
        }
        return wheelView;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.trade_dialog_cs_choose_trade_time;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View dayView = findViewById(R.id.options1);
        f0.h(dayView, "findViewById(R.id.options1)");
        WheelView dayWheelView = (WheelView) dayView;
        this.dayWheel = dayWheelView;
        if (dayWheelView == null) {
            f0.S("wv_option1");
        }
        dayWheelView.setCyclic(false);
        View hourView = findViewById(R.id.options2);
        f0.h(hourView, "findViewById(R.id.options2)");
        WheelView hourWheelView = (WheelView) hourView;
        this.hourWheel = hourWheelView;
        if (hourWheelView == null) {
            f0.S("wv_option2");
        }
        hourWheelView.setCyclic(false);
        View minuteView = findViewById(R.id.options3);
        f0.h(minuteView, "findViewById(R.id.options3)");
        WheelView minuteWheelView = (WheelView) minuteView;
        this.minuteWheel = minuteWheelView;
        if (minuteWheelView == null) {
            f0.S("wv_option3");
        }
        minuteWheelView.setCyclic(false);
        View centerView = findViewById(R.id.center_text);
        f0.h(centerView, "findViewById(R.id.center_text)");
        this.norm_end_time_unit = (TextView) centerView;
        findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TradeHxCsChooseTimeDialog.this.dismiss();
            }
        });
        findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function3 callback = TradeHxCsChooseTimeDialog.getCallbackOf(TradeHxCsChooseTimeDialog.this);
                if (callback != null) {
                    // the minute list is picked by the selected hour
                    callback.invoke(TradeHxCsChooseTimeDialog.getDayDataOf(TradeHxCsChooseTimeDialog.this)
                            .get(TradeHxCsChooseTimeDialog.getDayWheelOf(TradeHxCsChooseTimeDialog.this).getCurrentItem()),
                            TradeHxCsChooseTimeDialog.getHoursDataOf(TradeHxCsChooseTimeDialog.this)
                            .get(TradeHxCsChooseTimeDialog.getHourWheelOf(TradeHxCsChooseTimeDialog.this).getCurrentItem()),
                            ((List) TradeHxCsChooseTimeDialog.getMinutesDataOf(TradeHxCsChooseTimeDialog.this)
                            .get(TradeHxCsChooseTimeDialog.getHourWheelOf(TradeHxCsChooseTimeDialog.this).getCurrentItem()))
                            .get(TradeHxCsChooseTimeDialog.getMinuteWheelOf(TradeHxCsChooseTimeDialog.this).getCurrentItem()));
                }
                TradeHxCsChooseTimeDialog.this.dismiss();
            }
        });
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        View dateTitleView = findViewById(R.id.currentDateTitle);
        f0.h(dateTitleView, "findViewById(R.id.currentDateTitle)");
        TextView textView = (TextView) dateTitleView;
        s0 companion = s0.a;
        String format = String.format("今日%s", Arrays.copyOf(new Object[]{simpleDateFormat.format(new Date())}, 1));
        f0.h(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
        WheelView dayWheel = this.dayWheel;
        if (dayWheel == null) {
            f0.S("wv_option1");
        }
        dayWheel.setAdapter(new ListDataAdapter<>(this.dayData));
        WheelView hourWheel = this.hourWheel;
        if (hourWheel == null) {
            f0.S("wv_option2");
        }
        hourWheel.setAdapter(new ListDataAdapter<>(this.hoursData));
        WheelView selectedHourWheel = this.hourWheel;
        if (selectedHourWheel == null) {
            f0.S("wv_option2");
        }
        // a new hour swaps in that hour's minutes
        selectedHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public final void onItemSelected(int i) {
                TradeHxCsChooseTimeDialog.getMinuteWheelOf(TradeHxCsChooseTimeDialog.this)
                        .setAdapter(new ListDataAdapter<>((List) TradeHxCsChooseTimeDialog.getMinutesDataOf(TradeHxCsChooseTimeDialog.this).get(i)));
                TradeHxCsChooseTimeDialog.getMinuteWheelOf(TradeHxCsChooseTimeDialog.this).setCurrentItem(0);
            }
        });
        WheelView minuteWheel = this.minuteWheel;
        if (minuteWheel == null) {
            f0.S("wv_option3");
        }
        minuteWheel.setAdapter(new ListDataAdapter<>(this.minutesData.get(0)));
    }

    public final void setCallback(@d Function3<? super String, ? super Integer, ? super Integer, Unit> callback) {
        f0.q(callback, "callback");
        this.callback = callback;
    }

    public final void setShowType(@IntRange(from = 0, to = 2) int type) {
        this.showType = type;
    }

    // 0 shows all wheels, 1 only the day wheel, anything else hides only the day wheel
    @Override
    public void doAfterShow() {
        super.doAfterShow();
        int type = this.showType;
        if (type == 0) {
            WheelView dayWheel = this.dayWheel;
            if (dayWheel == null) {
                f0.S("wv_option1");
            }
            dayWheel.setVisibility(0);
            WheelView hourWheel = this.hourWheel;
            if (hourWheel == null) {
                f0.S("wv_option2");
            }
            hourWheel.setVisibility(0);
            WheelView minuteWheel = this.minuteWheel;
            if (minuteWheel == null) {
                f0.S("wv_option3");
            }
            minuteWheel.setVisibility(0);
            TextView textView = this.norm_end_time_unit;
            if (textView == null) {
                f0.S("center_text");
            }
            textView.setVisibility(0);
        } else if (type == 1) {
            WheelView dayWheel = this.dayWheel;
            if (dayWheel == null) {
                f0.S("wv_option1");
            }
            dayWheel.setVisibility(0);
            WheelView hourWheel = this.hourWheel;
            if (hourWheel == null) {
                f0.S("wv_option2");
            }
            hourWheel.setVisibility(8);
            WheelView minuteWheel = this.minuteWheel;
            if (minuteWheel == null) {
                f0.S("wv_option3");
            }
            minuteWheel.setVisibility(8);
            TextView textView = this.norm_end_time_unit;
            if (textView == null) {
                f0.S("center_text");
            }
            textView.setVisibility(8);
        } else {
            WheelView dayWheel = this.dayWheel;
            if (dayWheel == null) {
                f0.S("wv_option1");
            }
            dayWheel.setVisibility(8);
            WheelView hourWheel = this.hourWheel;
            if (hourWheel == null) {
                f0.S("wv_option2");
            }
            hourWheel.setVisibility(0);
            WheelView minuteWheel = this.minuteWheel;
            if (minuteWheel == null) {
                f0.S("wv_option3");
            }
            minuteWheel.setVisibility(0);
            TextView textView = this.norm_end_time_unit;
            if (textView == null) {
                f0.S("center_text");
            }
            textView.setVisibility(0);
        }
    }
}
