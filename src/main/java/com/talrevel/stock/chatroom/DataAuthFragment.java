/*
 * Fragment with no view that checks on each resume whether the user may view a course, and reacts
 * with dialogs. The request runs synchronously inside an Observable on an io thread, and the
 * parsed response is handled on the main thread. Code 1 shows or refreshes the authorization
 * dialog and posts a sticky AuthEvent(0). Any other code dismisses that dialog, posts AuthEvent(1)
 * and may show delay, agreement and rating dialogs, depending on flags in the data. Subscriptions
 * live in a CompositeDisposable that is disposed in onDestroy.
 */
package com.talrevel.stock.chatroom;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.quant.QuantDkHomePlusActivity;
import com.talrevel.stock.chatroom.common.JsonUtils;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.request.DataRequest;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.network.RequestExecutor;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.ui.component.dialog.AgreementDialogFragment;
import com.talrevel.stock.ui.component.dialog.LiveCommentDialog;
import com.talrevel.stock.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataAuthFragment extends Fragment implements AgreementDialogFragment.AgreementListener {

    private LiveCommentDialog commentDialog;

    /**
     * The fragment is added under the tag "authData" and skipped if one exists. commitNow adds it
     * at once, so a second quick call already finds it.
     */
    public static void showIn(FragmentManager manager, String courseId) {
        if (manager.findFragmentByTag("authData") != null) {
            return;
        }
        DataAuthFragment fragment = new DataAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        fragment.setArguments(bundle);
        manager.beginTransaction().add(fragment, "authData").commitNowAllowingStateLoss();
    }

    private CompositeDisposable disposables;
    private String courseId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        courseId = getArguments().getString("courseId", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The comment dialog is bound to the activity here and is shown only later, by
        // showEvaluationDialog.
        commentDialog = new LiveCommentDialog(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this screen rechecks authorization.
        loadAuthData();
    }

    private void handleResponse(CommResponse<DataAuthEntity> response) {
        LogUtil.log("tab", "in response" + response.toString());
        LogUtil.log("tab", "" + getActivity().getClass().getSimpleName());
        // A response whose result is not "1" is ignored, and produces no dialog or event.
        if (TextUtils.equals("1", response.getResult())) {
            if (response.getCode() == 1) {//成功
                showAuthDialog(response.getData(), false);
                // The event is sticky, so a subscriber that registers later still receives the
                // latest code.
                EventBus.getDefault().postSticky(new AuthEvent(0));
            } else {
                //失败
                showAuthDialog(response.getData(), true);
                EventBus.getDefault().postSticky(new AuthEvent(1));
                // Each follow-up dialog is gated by its own data flag, and again by the host
                // activity type inside its show method.
                if (response.getData() != null && response.getData().isShowgeneraltip()) {
                    showDelayDialog(response);
                }
                if (response.getData() != null && response.getData().isShowtip()) {
                    showAgreementDialog(response.getData().getTiptitle(), response.getData().getTipcontent(), response.getData().getButton());
                }
                if (response.getData() != null && response.getData().getEvaluationbuttons() != null && response.getData().getEvaluationbuttons().size() > 0) {//显示打分弹框
                    showEvaluationDialog(response);
                }
            }
        }
    }

    private void showAuthDialog(DataAuthEntity entity, boolean isAuth) {
        DataAuthDialogFragment fragment = ((DataAuthDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("authDialog"));
        // False shows a new dialog or refreshes the existing one. True only updates and dismisses
        // an existing one, and passing true keeps that dismiss from finishing the activity.
        if (!isAuth) {
            if (fragment != null) {
                fragment.updateData(entity, false);
            } else {
                DataAuthDialogFragment.newInstance(entity, false).show(getActivity().getSupportFragmentManager(), "authDialog");
            }
        } else {
            if (fragment != null) {
                fragment.updateData(entity, true);
                fragment.dismiss();
            }
        }
    }

    public void loadAuthData() {
        // The work runs on the io scheduler and the result is delivered on the main thread to
        // onAuthDataLoaded.
        Disposable disposable = Observable.create(this::emitAuthData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthDataLoaded);
        disposables.add(disposable);
    }

    private void emitAuthData(ObservableEmitter emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }
        // When offline, an error is emitted instead of sending a request.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                CommResponse<DataAuthEntity> response = fetchAuthData();
                emitter.onNext(response);
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                // onComplete also runs after onError; once the emitter has terminated, RxJava
                // ignores it.
                emitter.onComplete();
            }
        } else {
            emitter.onError(new ApplicationException("网络断开"));
        }
    }

    private void onAuthDataLoaded(CommResponse response) throws Exception {
        handleResponse(response);
    }

    private CommResponse<DataAuthEntity> fetchAuthData() throws Exception {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        params.add(new KeyValueData("courseid", courseId));
        DataRequest request = new DataRequest(802, params);
        RequestExecutor.execute(request); //同步请求
        // After execute, the request holds the raw JSON string. It is parsed with a TypeToken so
        // the generic DataAuthEntity payload keeps its type.
        String data = ((String) request.getData());
        CommResponse<DataAuthEntity> response = (CommResponse<DataAuthEntity>) JsonUtils.getInstance()
                .fromJson(data, new TypeToken<CommResponse<DataAuthEntity>>() {
                }.getType());
        return response;
    }

    private void showAgreementDialog(String tipTitle, String tipContent, String button) {
        if (getActivity() == null) {
            return;
        }
        // The agreement tip appears only over RoomActivity, MainActivity or
        // QuantDkHomePlusActivity, and is silently skipped on any other host.
        if (!(getActivity() instanceof RoomActivity) && !(getActivity() instanceof MainActivity) && !(getActivity() instanceof QuantDkHomePlusActivity)) {
            return;
        }
        // An empty button text falls back to 确认.
        AgreementDialogFragment dialog = AgreementDialogFragment.newInstance("", tipTitle, tipContent, TextUtils.isEmpty(button) ? "确认" : button, true);
        dialog.setAgreementListener(this);
        dialog.show(((AppCompatActivity) getActivity()));
    }

    private void showEvaluationDialog(CommResponse<DataAuthEntity> data) {
        // The rating dialog appears only on RoomActivity or MainActivity.
        if (getActivity() == null || (!(getActivity() instanceof RoomActivity) && !(getActivity() instanceof MainActivity))) {
            return;
        }
        commentDialog.setEvaluationButtons(data.getData().getEvaluationbuttons());
        commentDialog.show();
    }

    private void showDelayDialog(CommResponse<DataAuthEntity> response) {
        // The delay dialog appears only on RoomActivity or QuantDkHomePlusActivity. It goes
        // through the child fragment manager, so it belongs to this fragment.
        if (getActivity() == null || (!(getActivity() instanceof RoomActivity) && !(getActivity() instanceof QuantDkHomePlusActivity))) {
            return;
        }
        DataAuthEntity entity = response.getData();
        CourseDelayDialogFragment.Companion.newInstance(entity.getTiptitle(), entity.getTipcontent(), entity.getButton(), entity.getUrl(),entity.isShowCloseIcon()).show(getChildFragmentManager(), "delay");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending load, so handleResponse does not run after the fragment is
        // destroyed.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void submitAgreement() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        params.add(new KeyValueData("courseid", courseId));

        // Sends the agreement with the same token and course id as the load, and passes the reply
        // to onAgreementSubmitted.
        NetworkRequest.request(826, params, Object.class, DataAuthFragment::onAgreementSubmitted);


    }

    private static void onAgreementSubmitted(Object result) {

    }

    @Override
    public void onAgreementDismissed() {
    }

    /**
     * Carries the code that handleResponse posts as a sticky event: 0 when the response code is 1,
     * and 1 otherwise.
     */
    public static class AuthEvent {
        public AuthEvent(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }
    }
}
