/*
 * Adapts the INetworkHelper callbacks to a view-bound form. Each interface method forwards to a
 * matching abstract hook and passes the View given at construction, so subclasses can react to
 * request start, finish, failure, success and decode failure on that one view.
 */
package com.gallenia.libs.helper;

import android.view.View;

import com.gallenia.libs.network.INetworkHelper;

public abstract class AbstractNetworkHelper implements INetworkHelper {
    
    /**
     * Set once by the constructor and passed unchanged to every hook; it is null whenever the
     * constructor was given null.
     */
    protected View mView = null;

    public AbstractNetworkHelper(View view) {
        mView = view;
    }
    
    @Override
    public void requestStart() {
        onRequestStart(mView);
    }

    @Override
    public void requestFinish() {
        onRequestFinish(mView);
    }

    @Override
    public void requestFailure() {
        onRequestFailure(mView);
    }

    @Override
    public void requestSuccess() {
        onRequestSuccess(mView);
    }

    @Override
    public void decodeFailure() {
        onDecodeFailure(mView);
    }

    public View getView() {
        return mView;
    }
    
    public abstract void onRequestStart(View view);
    
    public abstract void onRequestFinish(View view);
    
    public abstract void onRequestFailure(View view);
    
    public abstract void onRequestSuccess(View view);
    
    public abstract void onDecodeFailure(View view);
}
