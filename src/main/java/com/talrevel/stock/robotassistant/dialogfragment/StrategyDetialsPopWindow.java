/*
 * A floating menu of actions for a robot strategy or an individual stock. The caller builds the
 * dialog, then calls bind, setStatus and setPosition before showing it. The order matters because
 * onCreate runs once, when the dialog is first created. At that point it reads isStrategy and
 * status a single time to choose which of the five entries are visible and what text they show.
 * Each entry forwards a tap to one PopWindowActionListener method and then dismisses the dialog.
 * Calling setStatus or bind after the first show does not relabel the views that already exist.
 */
package com.talrevel.stock.robotassistant.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class StrategyDetialsPopWindow extends Dialog {


    private SystemBasicSubActivity activity;
    private View anchorView;
    int stockIndex;
    /**
     * This may be null. Every click handler checks it before calling and still dismisses the
     * dialog either way.
     */
    private PopWindowActionListener listener;
    private boolean isStrategy;
    /**
     * This defaults to 0 when setStatus is never called, so the dialog then shows the 立即暂停 (pause
     * now) labelling.
     */
    private int status;

    /**
     * Call this before the first show, because onCreate reads isStrategy only once. The activity,
     * anchor view and stock index are just stored here.
     */
    public void bind(SystemBasicSubActivity activity, View anchorView, boolean isStrategy, int stockIndex, PopWindowActionListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.stockIndex = stockIndex;
        this.listener = listener;
        this.isStrategy = isStrategy;
    }

    /**
     * onCreate reads these codes. The values 0, 1, 2 or 3, and 4 each select a different entry
     * set. Any other value keeps the layout's defaults, apart from the isStrategy adjustments.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public StrategyDetialsPopWindow(@NonNull Context context) {
        super(context);
        // ColorDrawable(0) is fully transparent, so the inflated layout's own background replaces
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setPosition(int x, int y) {
        // This converts to float and delegates, so both overloads end up with the same truncated
        // int window offsets.
        setPosition((float) x, (float) y);
    }

    public void setPosition(float x, float y) {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.x = (int) x;
        attr.y = (int) y;
        getWindow().setAttributes(attr);
        // With LEFT|TOP gravity, x and y are measured from the top-left of the screen instead of
        // the centre. For example, setPosition(120.7f, 300.2f) places the window at (120, 300).
        getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.pop_select_robot_strategy_list, null);
        setContentView(contentView);
        LinearLayout ll_pop_layout = contentView.findViewById(R.id.ll_pop_layout);
        TextView updateAuthStockNum = contentView.findViewById(R.id.updateAuthStockNum);
        TextView showPosition = contentView.findViewById(R.id.showPosition);
        TextView stopStrategy = contentView.findViewById(R.id.stopStrategy);
        TextView showStrategyTradeRecord = contentView.findViewById(R.id.tradeRecord);
        TextView deleteStrategy = contentView.findViewById(R.id.deleteStrategy);
        // For a strategy, every entry except the position entry is shown. For a stock, the layout
        // defaults stand until the status branch below adjusts them.
        if (isStrategy) {
            updateAuthStockNum.setVisibility(View.VISIBLE);
            showPosition.setVisibility(View.GONE);
            stopStrategy.setVisibility(View.VISIBLE);
            showStrategyTradeRecord.setVisibility(View.VISIBLE);
            deleteStrategy.setVisibility(View.VISIBLE);
            deleteStrategy.setText("删除策略");
         }

         // Status 0: the pause entry reads "pause now", and the delete label says strategy or
         // stock to match isStrategy.
         if (status == 0) {
             stopStrategy.setText("立即暂停");
             if(isStrategy){
                 deleteStrategy.setText("删除策略");
             }else{
                 deleteStrategy.setText("删除个股");
             }

         } else if (status == 1) {
             // Status 1 hides the pause entry and relabels the delete entry as a restore action.
             // Tapping it still calls deleteStrategy() on the listener. For a stock, only the
             // trade record and restore entries remain.
             if(isStrategy){
                 stopStrategy.setVisibility(View.GONE);
                 deleteStrategy.setText("恢复策略");
             }else{
                 updateAuthStockNum.setVisibility(View.GONE);
                 showPosition.setVisibility(View.GONE);
                 stopStrategy.setVisibility(View.GONE);
                 showStrategyTradeRecord.setVisibility(View.VISIBLE);
                 deleteStrategy.setVisibility(View.VISIBLE);
                 deleteStrategy.setText("恢复个股");
             }
         } else if (status == 2 || status == 3) {
            // Status 2 or 3 relabels the pause entry as 取消暂停 (cancel pause). It stays wired to
            // stopStrategy(), so one callback covers both pausing and cancelling a pause.
            stopStrategy.setText("取消暂停");
         } else if (status == 4) {
             // Status 4 leaves only the trade-record entry visible.
             deleteStrategy.setVisibility(View.GONE);
             updateAuthStockNum.setVisibility(View.GONE);
             showPosition.setVisibility(View.GONE);
             stopStrategy.setVisibility(View.GONE);
             showStrategyTradeRecord.setVisibility(View.VISIBLE);
        }

        // Each handler calls the listener before dismiss(), so the callback runs while this dialog
        // is still showing.
        updateAuthStockNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.updateAuthStockNum();
                }
                dismiss();
            }
        });

        showStrategyTradeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.showTradeRecord();
                }
                dismiss();
            }
        });

        showPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showPosition();
                }
                dismiss();
            }
        });
        stopStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.stopStrategy();
                }
                dismiss();
            }
        });

        deleteStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteStrategy();
                }
                dismiss();
            }
        });
    }

    public interface PopWindowActionListener {
        void updateAuthStockNum();

        void showPosition();
        
        void showTradeRecord();

        void stopStrategy();

        void deleteStrategy();
    }


}
