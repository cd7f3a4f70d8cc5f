/*
 * A Fragment that records the page id and its parameters, data handed to it for Flutter, two
 * display flags and four listeners, and shows an empty FrameLayout. Of the listeners, updateHost
 * reads the visibility one to decide whether the view shows.
 */
package cn.ixrira.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the broker's Flutter host page (a host program: its Flutter engine and pages are
 * not part of this build). It keeps the page id, parameters and listeners the app sets and shows
 * an empty container; no broker authorisation is ever held, so hasValidAuthInfo() is false.
 */
public class HostPage extends Fragment {

    public interface OnOuterNavigateListener {
        boolean onOuterNavigate(String pageId, Map<String, Object> param);
    }

    public interface OnCheckTokenListener {
        void onReGetToken(String pageId, String authInput);
    }

    public interface OnLoginTradeListener {
        void onLogin(int state, String account);
    }

    /**
     * In updateHost, true shows the view and false makes it INVISIBLE.
     */
    public interface OnHostVisiableListener {
        boolean onHostVisiable();
    }

    private boolean mRunAlone = false;
    private boolean mSpreadColorToStatusBar = false;
    private String mPageId = null;
    /**
     * Never null, because setPageId replaces a null map with an empty one.
     */
    private Map<String, Object> mPageParams = new HashMap<String, Object>();
    /**
     * Keeps the last value passed to sendDataToFlutter for each key, so a repeated key overwrites
     * the earlier value.
     */
    private final Map<String, Object> mSentData = new HashMap<String, Object>();
    private OnOuterNavigateListener mOuterNavigateListener;
    private OnCheckTokenListener mCheckTokenListener;
    private OnLoginTradeListener mLoginTradeListener;
    private OnHostVisiableListener mHostVisiableListener;

    public static boolean hasValidAuthInfo() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The container has no child views.
        return new FrameLayout(inflater.getContext());
    }

    public void setRunAlone(boolean runAlone) {
        mRunAlone = runAlone;
    }

    public void setSpreadColorToStatusBar(boolean spread) {
        mSpreadColorToStatusBar = spread;
    }

    /**
     * Re-shows the current page.
     */
    public void updateHost() {
        // Does nothing before the view exists, after it has been destroyed, or when no visibility
        // listener is set.
        if (getView() != null && mHostVisiableListener != null) {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            getView().setVisibility(mHostVisiableListener.onHostVisiable() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPageId(String pageId) {
        // Same as passing null parameters, which resets them to an empty map.
        setPageId(pageId, null);
    }

    public void setPageId(String pageId, Map<String, Object> params) {
        mPageId = pageId;
        // A map that is passed in is stored by reference, so later changes the caller makes to it
        // show here.
        mPageParams = params == null ? new HashMap<String, Object>() : params;
    }

    public String getPageId() {
        return mPageId;
    }

    public void sendDataToFlutter(String key, Object data) {
        mSentData.put(key, data);
    }

    public void setOnOuterNavigateListener(OnOuterNavigateListener listener) {
        mOuterNavigateListener = listener;
    }

    public void setOnCheckTokenListener(OnCheckTokenListener listener) {
        mCheckTokenListener = listener;
    }

    public void setOnLoginTradeListener(OnLoginTradeListener listener) {
        mLoginTradeListener = listener;
    }

    public void setOnHostVisiableListener(OnHostVisiableListener listener) {
        mHostVisiableListener = listener;
    }
}
