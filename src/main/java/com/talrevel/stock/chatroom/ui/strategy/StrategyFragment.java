/*
 * Shows a user's strategy list with a switch to subscribe or unsubscribe, and both actions go
 * through the shared ChatRepository. When content is ready the views are bound, the refresh
 * spinner starts and the list loads; pull-to-refresh repeats that same load. Each callback first
 * checks that the fragment is still added and has a view, because onDestroyView clears the bound
 * fields. A load result fills the list, picks the list or the empty layout, and syncs the switch.
 * A switch click sends the requested state, then keeps or reverts it based on the reply.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.domain.ChatRepository;
import com.talrevel.stock.chatroom.domain.RequestTask;
import com.talrevel.stock.chatroom.domain.StrategyRequest;
import com.talrevel.stock.chatroom.domain.SubscribeRequest;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.tool.ToastTool;

/**
 * 方案策略
 */
public class StrategyFragment extends RoomTabFragment {

    @BindView(R.id.mainRecycler)
    RecyclerView mMainRecycler;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.switchBtn)
    Switch mSwitchBtn;
    Unbinder unbinder;
    @BindView(R.id.emptyLayout)
    FrameLayout emptyLayout;

    /**
     * Read from the "bool" argument and passed unchanged into both the strategy and subscribe
     * request params.
     */
    private boolean boolFlag;
    private String userId;

    /**
     * Singleton repository that runs both requests and reports back through RequestTask.Callback.
     */
    private final ChatRepository chatRepository = ChatRepository.getInstance();
    private final StrategyRequest strategyRequest = new StrategyRequest();
    private final SubscribeRequest subscribeRequest = new SubscribeRequest();

    private StrategyAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, because getArguments() returns null when none were set.
        userId = getArguments().getString("userId");
        boolFlag = getArguments().getBoolean("bool");
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View v) {

    }

    /**
     * Left empty; loading here goes through loadStrategies instead.
     */
    @Override
    public void requestData() {

    }

    @Override
    protected void onContentReady() {
        // Binding must come before initViews, which uses the bound fields. The unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, getView());
        initViews();
        loadStrategies();
    }

    private void initViews() {
        mRefreshLayout.setOnRefreshListener(this::refreshData);
        // The spinner shows for the first load and is stopped in either callback.
        mRefreshLayout.setRefreshing(true);

        mMainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new StrategyAdapter();
        mMainRecycler.setAdapter(adapter);

        //订阅或取消
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the click is handled the switch has already toggled, so checked is
                // the state the user is asking for.
                boolean checked = mSwitchBtn.isChecked();
                toggleSubscription(checked);
            }
        });
    }

    private void refreshData() {
        loadStrategies();
    }

    private void loadStrategies() {
        chatRepository.execute(strategyRequest,
                new StrategyRequest.Params(boolFlag, userId), new RequestTask.Callback() {

            @Override
            public void onSuccess(Object o) {
                handleResult((StrategyRequest.Result) o);
            }

            public void handleResult(StrategyRequest.Result result) {
                // Callbacks can arrive after the fragment is detached or its view is destroyed,
                // when the bound views are already cleared.
                if (!isAdded() || getView() == null) return;

                mRefreshLayout.setRefreshing(false);

                // A null or empty list shows the empty layout instead of the list. The adapter
                // still receives that list below.
                if (result.getStrategies() != null && !result.getStrategies().isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    mMainRecycler.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mMainRecycler.setVisibility(View.GONE);
                }

                adapter.setData(result.getStrategies());
                adapter.notifyDataSetChanged();

                // Each load syncs the switch with the subscription state reported by the server.
                mSwitchBtn.setChecked(result.isSubscribed());
            }

            @Override
            public void onError() {
                if (!isAdded() || getView() == null) return;

                mRefreshLayout.setRefreshing(false);

                // On failure the rows already shown are kept. The empty layout appears only if
                // nothing is displayed.
                if (adapter.getItemCount() == 0) {
                    mMainRecycler.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    //此处为订阅/取消订阅直播间方案
    private void toggleSubscription(final boolean checked) {
        chatRepository.execute(subscribeRequest,
                new SubscribeRequest.Params(boolFlag, userId, checked),
                new RequestTask.Callback() {

                    @Override
                    public void onSuccess(Object o) {
                        handleResult((SubscribeRequest.Result) o);
                    }

                    public void handleResult(SubscribeRequest.Result result) {
                        if (!isAdded() || getView() == null) return;

                        // Only a result of "1" counts as success; any other value is treated as a
                        // refusal. For example, turning the switch on and getting "0" shows "订阅失败"
                        // and sets the switch back to off.
                        if (TextUtils.equals(result.getResponse().getResult(), "1")) {
                            mSwitchBtn.setChecked(checked);
                            ToastTool.showToast(checked ? "订阅成功" : "取消订阅成功");
                        } else {
                            ToastTool.showToast(checked ? "订阅失败" : "取消订阅失败");
                            mSwitchBtn.setChecked(!checked);
                        }
                    }

                    @Override
                    public void onError() {
                        if (!isAdded() || getView() == null) return;

                        // A request error is handled the same way as a refusal: a toast is shown
                        // and the switch is reverted.
                        ToastTool.showToast(checked ? "订阅失败" : "取消订阅失败");
                        mSwitchBtn.setChecked(!checked);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if the view is destroyed before onContentReady has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
