/*
 * Holds one shared mt_scylla engine and runs each understanding request on a new thread, leaving
 * the result to the listener.
 */
package com.iflytek.aipsdk.nlp;

import com.iflytek.mt_scylla.mt_scylla;

/**
 * NLP 模块帮助类
 * 
 * @hide
 */
public class NlpHelper {

    public final String TAG = NlpHelper.class.getSimpleName();

    public mt_scylla mtScylla;

    public long nlpTime;

    public NlpHelper() {

        mtScylla = new mt_scylla();
        init();
    }

    private int init() {

        return 0;
    }

    /**
     * 理解接口
     * 
     * @param params
     *            输入参数
     * @param text
     *            输入的文本
     * @param listener
     *            结果回调
     */
    public void getResult(final String params, final String text, final INlpListener listener) {

        // Calls are not queued: overlapping requests run in parallel against the same engine, and
        // the listener is called on the worker thread.
        final Thread nlpthread = new Thread(new NlpTask(this, text, params, listener));
        nlpthread.start();
    }

}
