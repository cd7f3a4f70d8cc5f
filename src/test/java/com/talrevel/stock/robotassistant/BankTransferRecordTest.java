package com.talrevel.stock.robotassistant;

import static com.talrevel.stock.robotassistant.RobotSteps.next;
import static com.talrevel.stock.robotassistant.RobotSteps.shows;
import static com.talrevel.stock.robotassistant.RobotSteps.signIn;
import static com.talrevel.stock.robotassistant.RobotSteps.twoStocksChosen;
import static com.talrevel.stock.robotassistant.RobotSteps.type;
import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Step 2's 银证转账 opens the transfers; a transfer in and one out then show in the transfer records. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferRecordTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void transfersInAndOutShowAsDoneInTheRecords() throws Exception {
        Activity steps = twoStocksChosen(signIn(Robolectric.buildActivity(BrokerTradeLoginActivity.class).setup().get(), FirstStepsActivity.class));
        TextView open = steps.findViewById(R.id.yinzhengzhuanzhang);
        assertEquals("银证转账", open.getText().toString());
        open.performClick();
        Activity bank = next(BankTransferActivity.class);
        waitFor(() -> shows(bank, "**证券(31000001)"));
        type(bank.findViewById(R.id.transferMoneyNumEditView), "30000");
        type(bank.findViewById(R.id.bankPasswordEditView), "112233");
        bank.findViewById(R.id.transferBtn).performClick();
        waitFor(() -> server.count(886) == 1);

        ViewPager pager = bank.findViewById(R.id.bankTransfrrViewPager);
        pager.setCurrentItem(1);
        StartPath.idle(200);
        View out = ((FragmentActivity) bank).getSupportFragmentManager().getFragments().get(1).getView();
        type(out.findViewById(R.id.transferMoneyNumEditView), "10000");
        type(out.findViewById(R.id.bankPasswordEditView), "246810");
        out.findViewById(R.id.transferBtn).performClick();
        waitFor(() -> server.count(887) == 1);

        pager.setCurrentItem(2);
        RecyclerView list = ((FragmentActivity) bank).getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.transferRecordRecyclerView);
        // the two rows and the load-more row
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("10000 转出 成功", row(list, 0, R.id.moneyNum) + " " + row(list, 0, R.id.transferType) + " " + row(list, 0, R.id.transferStatus));
        list.scrollToPosition(1);
        StartPath.idle(100);
        assertEquals("30000 转入 成功", row(list, 1, R.id.moneyNum) + " " + row(list, 1, R.id.transferTypeImg) + " " + row(list, 1, R.id.transferStatus));
    }
}
