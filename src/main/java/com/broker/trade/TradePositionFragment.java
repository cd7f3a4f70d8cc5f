/*
 * Builds its layout in code: a broker label above a logout button. The label is refreshed when the
 * page resumes, when it is shown again after being hidden, and after the button calls
 * BrokerManager.logout. Each refresh reads the login state and the current broker from
 * BrokerManager.
 */
package com.broker.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.broker.trade.data.manager.BrokerInfo;
import com.broker.trade.data.manager.BrokerManager;

/**
 * Account page of the broker logged in through BrokerManager: shows the broker and lets the user
 * log out of it (BrokerLogoutEvent).
 */
public class TradePositionFragment extends Fragment {

    private TextView brokerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels using the screen density, e.g. 32 px at density 2.0.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        brokerView = new TextView(inflater.getContext());
        layout.addView(brokerView);
        Button logout = new Button(inflater.getContext());
        logout.setText("退出券商账户");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrokerManager.logout();
                // Refreshes immediately so the label reflects the state after logout.
                showBroker();
            }
        });
        layout.addView(logout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        showBroker();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when a hidden fragment is shown again, so the refresh is also done
        // here.
        if (!hidden) {
            showBroker();
        }
    }

    private void showBroker() {
        // Skips the refresh when onCreateView has not built the label yet.
        if (brokerView == null) {
            return;
        }
        BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        // Shows the broker name only when BrokerManager reports a login and a current broker
        // exists. Otherwise it shows the fixed not-logged-in text.
        brokerView.setText(BrokerManager.isLogin() && broker != null ? broker.getBrokerName() : "未登录券商账户");
    }
}
