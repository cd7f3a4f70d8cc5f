/*
 * Six lifecycle stages that the fragments in this package emit from their matching callbacks.
 */
package com.talrevel.base.rxlifecyclex;

/**
 * 定义 Activity 的生命周期
 */
public enum ActivityEventEx {

    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestory;

}
