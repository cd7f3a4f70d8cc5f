/*
 * Makes a platform Fragment a LifecycleProvider by pushing each lifecycle callback into a
 * BehaviorSubject of ActivityEventEx values, which the bind methods wrap in LifecycleTransformers
 * so streams can end at a chosen stage. Each callback emits before calling super, and because the
 * subject replays its latest value, a late subscriber to lifecycle() starts from the current
 * stage.
 */
package com.talrevel.base.rxlifecyclex;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import app.lifecycle.provider.LifecycleProvider;
import app.lifecycle.provider.LifecycleTransformer;

/**
 * 支持生命周期绑定的 Fragment
 */
public class LifecycleFragment extends Fragment implements LifecycleProvider {

    /**
     * Public and final: outside code can read or push events, but the subject itself is never
     * replaced.
     */
    public final BehaviorSubject<ActivityEventEx> lifecycleSubject = BehaviorSubject.create();

    @Override
    public Observable<ActivityEventEx> lifecycle() {
        return lifecycleSubject;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEventEx event) {
        return new LifecycleTransformer<>(lifecycleSubject,event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Binds to onDestory, the last stage these callbacks emit.
        return bindUntilEvent(ActivityEventEx.onDestory);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        lifecycleSubject.onNext(ActivityEventEx.onCreate);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEventEx.onDestory);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityEventEx.onPause);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(ActivityEventEx.onResume);
        super.onResume();
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(ActivityEventEx.onStart);
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEventEx.onStop);
        super.onStop();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Passes no end event, leaving the stop condition to LifecycleTransformer's
        // single-argument constructor.
        return new LifecycleTransformer<T>(lifecycleSubject);
    }
}
