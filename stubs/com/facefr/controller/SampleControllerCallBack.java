// Stand-in for the face / liveness SDK's SampleControllerCallBack (result of a liveness check).
package com.facefr.controller;

public interface SampleControllerCallBack {
    void onAllStepCompleteCallback(boolean success, String msg);

    void onBack();
}
