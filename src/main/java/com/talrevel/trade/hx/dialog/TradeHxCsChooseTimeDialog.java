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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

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

    public TradeHxCsChooseTimeDialog(@NotNull Context context, @NotNull List<String> dayData, @NotNull List<Integer> hoursData,
            @NotNull List<? extends List<Integer>> minutesData) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dayData, "dayData");
        Intrinsics.checkParameterIsNotNull(hoursData, "hoursData");
        Intrinsics.checkParameterIsNotNull(minutesData, "minutesData");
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
        if (tradeHxCsChooseTimeDialog.dayWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option1");
        }
        return tradeHxCsChooseTimeDialog.dayWheel;
    }

    public static final List getHoursDataOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        return tradeHxCsChooseTimeDialog.hoursData;
    }

    public static final WheelView getHourWheelOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        if (tradeHxCsChooseTimeDialog.hourWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
        }
        return tradeHxCsChooseTimeDialog.hourWheel;
    }

    public static final List getMinutesDataOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        return tradeHxCsChooseTimeDialog.minutesData;
    }

    public static final WheelView getMinuteWheelOf(TradeHxCsChooseTimeDialog tradeHxCsChooseTimeDialog) {
        if (tradeHxCsChooseTimeDialog.minuteWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option3");
        }
        return tradeHxCsChooseTimeDialog.minuteWheel;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.trade_dialog_cs_choose_trade_time;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View dayView = findViewById(R.id.options1);
        Intrinsics.checkExpressionValueIsNotNull(dayView, "findViewById(R.id.options1)");
        WheelView dayWheelView = (WheelView) dayView;
        this.dayWheel = dayWheelView;
        if (dayWheelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option1");
        }
        dayWheelView.setCyclic(false);
        View hourView = findViewById(R.id.options2);
        Intrinsics.checkExpressionValueIsNotNull(hourView, "findViewById(R.id.options2)");
        WheelView hourWheelView = (WheelView) hourView;
        this.hourWheel = hourWheelView;
        if (hourWheelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
        }
        hourWheelView.setCyclic(false);
        View minuteView = findViewById(R.id.options3);
        Intrinsics.checkExpressionValueIsNotNull(minuteView, "findViewById(R.id.options3)");
        WheelView minuteWheelView = (WheelView) minuteView;
        this.minuteWheel = minuteWheelView;
        if (minuteWheelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option3");
        }
        minuteWheelView.setCyclic(false);
        View centerView = findViewById(R.id.center_text);
        Intrinsics.checkExpressionValueIsNotNull(centerView, "findViewById(R.id.center_text)");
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
        Intrinsics.checkExpressionValueIsNotNull(dateTitleView, "findViewById(R.id.currentDateTitle)");
        TextView textView = (TextView) dateTitleView;
        String format = String.format("今日%s", simpleDateFormat.format(new Date()));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
        if (this.dayWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option1");
        }
        this.dayWheel.setAdapter(new ListDataAdapter<>(this.dayData));
        if (this.hourWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
        }
        this.hourWheel.setAdapter(new ListDataAdapter<>(this.hoursData));
        if (this.hourWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
        }
        // a new hour swaps in that hour's minutes
        this.hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public final void onItemSelected(int hourIndex) {
                TradeHxCsChooseTimeDialog.getMinuteWheelOf(TradeHxCsChooseTimeDialog.this)
                        .setAdapter(new ListDataAdapter<>((List) TradeHxCsChooseTimeDialog.getMinutesDataOf(TradeHxCsChooseTimeDialog.this).get(hourIndex)));
                TradeHxCsChooseTimeDialog.getMinuteWheelOf(TradeHxCsChooseTimeDialog.this).setCurrentItem(0);
            }
        });
        if (this.minuteWheel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wv_option3");
        }
        this.minuteWheel.setAdapter(new ListDataAdapter<>(this.minutesData.get(0)));
    }

    public final void setCallback(@NotNull Function3<? super String, ? super Integer, ? super Integer, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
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
            if (this.dayWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option1");
            }
            this.dayWheel.setVisibility(View.VISIBLE);
            if (this.hourWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
            }
            this.hourWheel.setVisibility(View.VISIBLE);
            if (this.minuteWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option3");
            }
            this.minuteWheel.setVisibility(View.VISIBLE);
            if (this.norm_end_time_unit == null) {
                Intrinsics.throwUninitializedPropertyAccessException("center_text");
            }
            this.norm_end_time_unit.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            if (this.dayWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option1");
            }
            this.dayWheel.setVisibility(View.VISIBLE);
            if (this.hourWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
            }
            this.hourWheel.setVisibility(View.GONE);
            if (this.minuteWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option3");
            }
            this.minuteWheel.setVisibility(View.GONE);
            if (this.norm_end_time_unit == null) {
                Intrinsics.throwUninitializedPropertyAccessException("center_text");
            }
            this.norm_end_time_unit.setVisibility(View.GONE);
        } else {
            if (this.dayWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option1");
            }
            this.dayWheel.setVisibility(View.GONE);
            if (this.hourWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option2");
            }
            this.hourWheel.setVisibility(View.VISIBLE);
            if (this.minuteWheel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wv_option3");
            }
            this.minuteWheel.setVisibility(View.VISIBLE);
            if (this.norm_end_time_unit == null) {
                Intrinsics.throwUninitializedPropertyAccessException("center_text");
            }
            this.norm_end_time_unit.setVisibility(View.VISIBLE);
        }
    }
}
