/*
 * Shows a popup menu of strategy actions for a robot strategy or a single stock, placed at
 * absolute window coordinates. Callers configure it through setActionType, setState and bind, and
 * onCreate builds the menu from those fields, so they must be set before the dialog is first
 * shown. Each entry forwards to the StrategyActionListener when one is set, then dismisses the
 * dialog.
 */
package app.trade.robot.strategy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevel.trade.R;

public class RobotStrategyDialog extends Dialog {
    public Context context;
    /**
     * Chooses which entries onCreate shows; values 0 through 4 have branches, and any other value
     * leaves the layout's default visibility.
     */
    public int actionType;
    /**
     * A value of 1 hides both the stop and resume entries, after and regardless of the actionType
     * branch.
     */
    public int state;
    public int offset;
    public View anchorView;
    public boolean singleStock;
    public StrategyActionListener listener;

    public RobotStrategyDialog(@NonNull Context context) {
        super(context);
        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // Places the dialog at absolute coordinates measured from the top-left corner.
    public void setPosition(float x, float y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = (int) x;
        params.y = (int) y;
        getWindow().setAttributes(params);
        // The top-left gravity is what makes params.x and params.y count from that corner rather
        // than from the centre.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Stores the values read by onCreate and the click handlers; onCreate runs only once, so later
     * calls do not change which entries are visible, though a new listener is used by later
     * clicks.
     */
    public void bind(Context context, View anchorView, boolean singleStock, int offset, StrategyActionListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        this.offset = offset;
        this.listener = listener;
        this.singleStock = singleStock;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.trade_pop_select_robot_strategy_list, null);
        this.setContentView(view);
        TextView updateAuthStockNum = view.findViewById(R.id.updateAuthStockNum);
        TextView showPosition = view.findViewById(R.id.showPosition);
        TextView tradeRecord = view.findViewById(R.id.tradeRecord);
        TextView stopStrategy = view.findViewById(R.id.stopStrategy);
        TextView resumeStrategy = view.findViewById(R.id.resumeStrategy);
        TextView deleteStrategy = view.findViewById(R.id.deleteStrategy);
        // In single-stock mode the position entry is hidden, whatever the actionType.
        if (singleStock) {
            showPosition.setVisibility(View.GONE);
        }
        // Type 0 offers update, stop and delete with resume hidden; the delete label depends on
        // singleStock.
        if (actionType == 0) {
            updateAuthStockNum.setVisibility(View.VISIBLE);
            resumeStrategy.setVisibility(View.GONE);
            stopStrategy.setText("立即暂停");
            deleteStrategy.setText(singleStock ? "删除策略" : "删除个股");
        } else if (actionType == 1) {
            if (!singleStock) {
                updateAuthStockNum.setVisibility(View.GONE);
            }
            stopStrategy.setVisibility(View.GONE);
            deleteStrategy.setVisibility(View.GONE);
            resumeStrategy.setText(singleStock ? "恢复策略" : "恢复个股");
        } else if (actionType == 2 || actionType == 3) {
            if (!singleStock) {
                updateAuthStockNum.setVisibility(View.GONE);
            }
            stopStrategy.setVisibility(View.GONE);
            resumeStrategy.setText(singleStock ? "恢复策略" : "恢复个股");
            deleteStrategy.setText(singleStock ? "删除策略" : "删除个股");
        } else if (actionType == 4) {
            if (!singleStock) {
                updateAuthStockNum.setVisibility(View.GONE);
            }
            deleteStrategy.setText(singleStock ? "删除策略" : "删除个股");
            resumeStrategy.setVisibility(View.GONE);
        }
        if (state == 1) {
            stopStrategy.setVisibility(View.GONE);
            resumeStrategy.setVisibility(View.GONE);
        }

        // Each handler calls the listener only when one is set but always dismisses, so the menu
        // closes even without a listener.
        updateAuthStockNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdateAuthStock();
                }
                dismiss();
            }
        });

        tradeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTradeRecord();
                }
                dismiss();
            }
        });
        showPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowPosition();
                }
                dismiss();
            }
        });
        // Action codes handed to the listener: 3 stop, 4 resume, 1 delete.
        stopStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStrategyAction(3);
                }
                dismiss();
            }
        });

        resumeStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStrategyAction(4);
                }
                dismiss();
            }
        });
        deleteStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStrategyAction(1);
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the menu choices; onStrategyAction gets the numeric code of the tapped stop, resume
     * or delete entry.
     */
    public interface StrategyActionListener {
        void onUpdateAuthStock();

        void onShowPosition();

        void onStrategyAction(int strategyActionType);

        void onTradeRecord();
    }
}
