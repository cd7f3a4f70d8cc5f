/*
 * Gives an androidx Fragment the same lifecycle stream as the platform variant: every overridden
 * callback sends its ActivityEventEx into a BehaviorSubject ahead of super, lifecycle() exposes
 * that subject, and the bind methods build LifecycleTransformers over it to end a subscription at
 * a given stage. A BehaviorSubject hands each new subscriber the most recent event, so binding
 * late still sees the current state.
 */
package com.talrevel.base.rxlifecyclex;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import app.lifecycle.provider.LifecycleProvider;
import app.lifecycle.provider.LifecycleTransformer;

/**
 * 支持生命周期绑定的 v4 包 Fragment
 */
public class LifecycleV4Fragment extends Fragment implements LifecycleProvider {

    /**
     * Single source for lifecycle() and every transformer; being public, callers outside the class
     * can also emit into it.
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
        // Ends bound streams at onDestory.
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
        // Built without an end event, so which event ends the stream is decided by
        // LifecycleTransformer.
        return new LifecycleTransformer<T>(lifecycleSubject);
    }

}
