// Stand-in for the face / liveness SDK's Controller (the SDK's liveness-check screen; a device and a host).
// There is no camera or liveness engine here: show reports the result a run or a test has handed to
// CollectInfoInstance.handResult, and 'no result' (a failed check) otherwise.
package com.facefr.controller;

import android.content.Context;

import com.facefr.server.in.CollectInfoInstance;

public class Controller {
    private static Controller instance;
    private SampleControllerCallBack callBack;

    public static synchronized Controller getInstance(Context context) {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    public Controller setCallBack(SampleControllerCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show(StyleModel model, Class<?> nextActivity, int requestCode) {
        if (callBack == null) {
            return;
        }
        CollectInfoInstance info = CollectInfoInstance.getInstance();
        if (info.hasResult()) {
            callBack.onAllStepCompleteCallback(info.isBodySuccess(), info.isBodySuccess() ? "" : "liveness check failed");
        } else {
            callBack.onAllStepCompleteCallback(false, "no result");
        }
    }
}
