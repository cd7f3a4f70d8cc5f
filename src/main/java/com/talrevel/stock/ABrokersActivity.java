/*
 * Screen that hosts the broker list fragment in contentLayout, with a translucent status bar and a
 * title bar padded to sit below it.
 */
package com.talrevel.stock;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.trade.ABrokerListFragment;

public class ABrokersActivity extends SystemBasicSubActivity {
    @BindView(R.id.contentLayout)
    FrameLayout contentLayout;

    /**
     * Holds the live fragment, whether the fragment manager restored it or this activity created
     * it.
     */
    ABrokerListFragment brokerListFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.a_brokers_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("券商开户");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the fragment under tag
        // "1"; looking it up first keeps a second copy from being stacked on top.
        brokerListFragment = (ABrokerListFragment) fragmentManager.findFragmentByTag("1");
        if (brokerListFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            brokerListFragment = ABrokerListFragment.newInstance();
            fragmentTransaction.add(R.id.contentLayout, brokerListFragment, "1");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void refreshData() {

    }
}
