/*
 * Shows one stock's price alert in four fields, then saves or deletes it. onCreate binds the views
 * and click handlers before it calls refreshData. Every request builds its parameters from
 * stockParams, the user token plus the stock's innercode. The delete button is visible only after
 * a load finds an existing alert.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockAlertData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Price-alert page of one stock (opened with the stock's ActivityRequestContext as initRequest): price above / below,
 * today's rise / fall above a percentage. Reads the stock's alert (274 with innercode), saves it (278), deletes it
 * (279); logged out it opens the login screen instead. The code names no ids for these requests: 274, 278 and 279 are ids used nowhere else.
 */
public class AlertStockActivity extends SystemBasicSubActivity {
    private EditText upView, downView, riseView, fallView;
    private View deleteBtn;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_alert_stock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("股价提醒");
        // alerts are the user's: logged out, the login screen comes first
        if (UserManager.needLogin(this)) {
            // Leaving before the views are bound means refreshData never runs for a logged-out
            // user, so no alert request goes out without a token.
            finish();
            return;
        }
        upView = findViewById(R.id.alertUp);
        downView = findViewById(R.id.alertDown);
        riseView = findViewById(R.id.alertRise);
        fallView = findViewById(R.id.alertFall);
        deleteBtn = findViewById(R.id.alertDeleteBtn);
        // The header line is built only when a request context arrived. With a name, code 600000,
        // price 12.30 and rate +1.2%, it reads "name 600000  12.30  +1.2%". With no price, only
        // name and code show.
        if (initRequest != null) {
            String price = StringUtils.isEmpty(initRequest.getNewPrice()) ? ""
                    : "  " + initRequest.getNewPrice() + "  " + initRequest.getUpdownRate();
            ((TextView) findViewById(R.id.alertStock)).setText(initRequest.getStockName() + " " + initRequest.getStockCode() + price);
        }
        findViewById(R.id.alertSaveBtn).setOnClickListener(v -> save());
        deleteBtn.setOnClickListener(v -> delete());
        refreshData();
    }

    /**
     * A new list is built on each call, so save can append its extra keys without those keys
     * leaking into the load or delete requests.
     */
    private List<KeyValueData> stockParams() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("innercode", initRequest.getInnerCode()));
        return params;
    }

    @Override
    protected void refreshData() {
        NetworkRequest.request(274, stockParams(), StockAlertData.class, data -> {
            // Only the first alert in the list fills the fields. A null or empty list leaves the
            // fields as they are and hides the delete button.
            boolean set = data.getList() != null && !data.getList().isEmpty();
            if (set) {
                StockAlertData.Alert alert = data.getList().get(0);
                upView.setText(alert.getUp());
                downView.setText(alert.getDown());
                riseView.setText(alert.getRise());
                fallView.setText(alert.getFall());
            }
            deleteBtn.setVisibility(set ? View.VISIBLE : View.GONE);
        }, e -> deleteBtn.setVisibility(View.GONE));
    }

    private void save() {
        String up = upView.getText().toString().trim(), down = downView.getText().toString().trim();
        String rise = riseView.getText().toString().trim(), fall = fallView.getText().toString().trim();
        // At least one field must be filled. Fields left blank are still sent below as empty
        // strings, so a partial alert is saved with the other limits empty.
        if (up.isEmpty() && down.isEmpty() && rise.isEmpty() && fall.isEmpty()) {
            ToastTool.showToast("请至少设置一项提醒");
            return;
        }
        List<KeyValueData> params = stockParams();
        params.add(new KeyValueData("code", initRequest.getStockCode()));
        params.add(new KeyValueData("market", initRequest.getStockMark()));
        params.add(new KeyValueData("up", up));
        params.add(new KeyValueData("down", down));
        params.add(new KeyValueData("rise", rise));
        params.add(new KeyValueData("fall", fall));
        // On success the page closes. On failure it stays open with the typed values, so the user
        // can retry.
        NetworkRequest.request(278, params, result -> {
            ToastTool.showToast("提醒已设置");
            finish();
        }, e -> ToastTool.showToast("设置失败"));
    }

    private void delete() {
        // Delete sends only the token and innercode, so it removes the alert for this stock as a
        // whole.
        NetworkRequest.request(279, stockParams(), result -> {
            ToastTool.showToast("提醒已删除");
            finish();
        }, e -> ToastTool.showToast("删除失败"));
    }
}
