package com.talrevel.stock.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.ui.component.tips.TipsHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 页面里的 Fragment 基类：宿主是 SystemBasicActivity，经它发请求（标记为 Fragment 请求），
 * 宿主收到的每个返回都转给 updateViewData；参数 "initRequest" 为初始请求。
 */
public abstract class BaseFragment extends Fragment implements SystemBasicActivity.NestedFragmentListener {

    /** 把解析结果交给页面（结果为空时不调用） */
    public interface DataCallback<T> {
        void doNext(T data);
    }

    protected SystemBasicActivity baseActivity;
    protected View rootView;
    protected ActivityRequestContext initRequest;
    public CompositeDisposable mDisposables = new CompositeDisposable();
    /** 本 Fragment 发出的请求的标记 */
    protected String tag = getClass().getName();
    private boolean hasChangeStock;
    private TipsHelper tipsHelper;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SystemBasicActivity) {
            baseActivity = (SystemBasicActivity) context;
            baseActivity.addNestedFragmentResponseListener(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable("initRequest") instanceof ActivityRequestContext) {
            initRequest = (ActivityRequestContext) args.getSerializable("initRequest");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        return rootView;
    }

    /** 绑定 @BindView 并初始化视图 */
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        initView(view);
    }

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (baseActivity != null) {
            baseActivity.removeNestedFragmentResponseListener(this);
        }
    }

    // ---------------------------------------------------------------- 请求

    public void requestData() {
    }

    public void addRequestToRequestCache(ActivityRequestContext request) {
        if (request == null || baseActivity == null) {
            return;
        }
        request.setFragmentRequest(true);
        request.setTag(tag);
        baseActivity.addRequestToRequestCache(request);
    }

    @Override
    public void nestedFragmentResponseCallBack(int requestID, String result, String tag) {
        if (!isAdded()) {
            return;
        }
        updateViewData(requestID, result);
        updateViewData(requestID, result, tag);
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception exception) {
    }

    protected void updateViewData(int requestID, String result) {
    }

    public void updateViewData(int requestID, String result, String tag) {
    }

    /** 宿主把新的参数交给本页（如切换股票），needRequest 为 true 时立即请求 */
    public void updateViewContent(Bundle args, boolean needRequest) {
    }

    public void onNetWorkChange(boolean isConnected) {
    }

    public <T> void parseData(T data, DataCallback<T> callback) {
        if (data != null && isAdded() && callback != null) {
            callback.doNext(data);
        }
    }

    // ---------------------------------------------------------------- 页面

    public void moveNextActivity(Class<?> activity, ActivityRequestContext request) {
        if (baseActivity != null) {
            baseActivity.moveNextActivity(activity, request);
        }
    }

    public void showLoading() {
        if (baseActivity != null) {
            baseActivity.showLoading();
        }
    }

    public void showLoadingDialog(String message) {
        if (baseActivity != null) {
            baseActivity.showLoadingDialog(message);
        }
    }

    public void hideLoading() {
        if (baseActivity != null) {
            baseActivity.hideLoading();
        }
    }

    public TipsHelper getTipsHelper() {
        if (tipsHelper == null && rootView != null) {
            tipsHelper = new TipsHelper(rootView instanceof ViewGroup && ((ViewGroup) rootView).getChildCount() > 0
                    ? ((ViewGroup) rootView).getChildAt(0) : rootView);
        }
        return tipsHelper;
    }

    public SystemBasicActivity getBaseActivity() {
        return baseActivity;
    }

    public boolean isHasChangeStock() {
        return hasChangeStock;
    }

    public void setHasChangeStock(boolean hasChangeStock) {
        this.hasChangeStock = hasChangeStock;
    }
}
