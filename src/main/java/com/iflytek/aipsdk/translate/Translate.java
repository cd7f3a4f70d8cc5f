package com.iflytek.aipsdk.translate;

import com.iflytek.mt_scylla.mt_scylla;

/**
 * 文本翻译
 */
public class Translate {

	public static final String TAG = "Translate";
	public mt_scylla mtScylla = new mt_scylla();
    public long translateTime;

    public Translate()
	{
		init();
	}
    
    private int init()
	{
    	return 0;
	}
    
    /**
	 * 文本翻译掉用接口
	 * @param params 传入的JSON参数
	 * @param text 要翻译的文本
	 * @param listener 翻译结果回调
	 */
	public void translate(String params,String text,ITranslateListener listener)
	{
		// Each call starts its own thread, so the listener is called on that worker thread, not on
		// the caller's.
		new Thread(new TranslateTask(this,params,text,listener)).start();;
	}
}
