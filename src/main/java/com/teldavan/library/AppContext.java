package com.teldavan.library;

import android.content.Context;

import com.talrevel.stock.MyApplication;

/** The quote library's application context: the program's application. */
public class AppContext {
    public static Context getContext() {
        return MyApplication.getInstance();
    }
}
