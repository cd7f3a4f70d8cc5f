/*
 * Base for speech modules that share one recognizer engine and one background HandlerThread. The
 * constructor keeps only the application context. createWorkThread replaces any earlier thread,
 * first sending the recognizer a message with code 15. destroy, under lock, refuses while
 * recognition runs and otherwise quits the thread. isRunning and setStopped forward to the
 * recognizer when one is set.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.os.HandlerThread;

import com.iflytek.util.Logs;

/**
 *
 * @ClassName: SpeechModule
 * @Description:
 */
public abstract class SpeechModule extends SessionParamsBase {

    /**
     * Context 的应用上下文
     */
    public Context appContext = null;
    public Object lock = new Object();

    public volatile RecognizerEngine recognizer = null;
    public volatile HandlerThread workThread = null;


    /**
     * @Title: SpeechModule
     * @Description: 构造函数
     */
    public SpeechModule(Context context) {
        if (context != null) {
            // SdkConfig is initialized with the application context before appContext is stored;
            // with a null context neither happens.
            SdkConfig.getInstance(context.getApplicationContext()); // 初始化
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = null;
        }
    }

    /**
     * @Title: createWorkThread
     * @Description: 创建并启动新的工作线程，已有线程会先被停止
     */
    public final HandlerThread createWorkThread(String threadName) {
        // 停止原有处理线程
        if (null != this.workThread) {
            // The recognizer is notified before the old thread quits; with no recognizer the old
            // thread just quits.
            if (null != this.recognizer) {
                this.recognizer.sendMsg(15,
                        MessageCodes.DEFAULT, 0);
            }
            // quitSafely lets already-due messages run before the looper stops; the field is
            // overwritten without waiting for the old thread to end.
            this.workThread.quitSafely();
        }

        this.workThread = new HandlerThread(threadName);
        this.workThread.start();
        return this.workThread;
    }

    /**
     * @Title: isRunning
     * @Description: 是否正在识别
     */
    public boolean isRunning() {
        return (null != this.recognizer) && (this.recognizer.isRunning() == true);
    }

    /**
     * @Title: destroy
     * @Description: 销毁识别资源
     */
    public boolean destroy() {

        synchronized (lock) {
            // While recognizing, nothing is released: the recognizer only gets setStopped(false)
            // and the caller gets false.
            if (isRunning()) {
                recognizer.setStopped(false);
                return false;
            }
            // A thread that has already ended stays in the field; only a live thread is cleared
            // and quit.
            if (null != workThread && workThread.isAlive()) {
                HandlerThread tempThread = workThread;
                // The field is cleared before quitting, so later calls here or in
                // createWorkThread never reuse the old thread.
                workThread = null;
                tempThread.quitSafely();
            }
            Logs.e("AIPSDK",
                    "[" + Thread.currentThread().getName() + "]"
                            + "[SpeechModule][destroy] "
                            + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
                            + this.getClass().toString() + "destory =true");
            return true;
        }
    }

    @Override
    public void finalize() throws Throwable {
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "]"
                + "[SpeechModule][finalize] "
                + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
                + this.getClass().toString() + " finalize called");
        super.finalize();
    }

    /**
     * Does nothing when no recognizer is set.
     */
    public void setStopped(boolean bStop) {
        if (null != recognizer) {
            recognizer.setStopped(bStop);
        }
    }

}
