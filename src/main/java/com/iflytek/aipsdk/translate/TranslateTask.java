/*
 * Runnable that performs one translation away from the caller's thread; Translate.translate starts
 * a new Thread around each task. run logs the inputs and calls SCYMTTranslateEx on the Translate's
 * shared mtScylla, passing the text's byte length and a one-element error array. It then logs
 * timing and result and finally hands the result string and error[0] to the listener on that
 * worker thread.
 */
package com.iflytek.aipsdk.translate;

import com.iflytek.util.Logs;

/**
 * 翻译线程任务
 *
 */

public final class TranslateTask implements Runnable  {
  /**
   * The start time is also stored on the shared Translate; Logs.perf measures from the task's own
   * copy, which overlapping tasks cannot overwrite.
   */
  public final Translate translator;
  public final ITranslateListener listener;
  public final String params;
  public final String text;
 
  
  /**
   * Only stores references; nothing runs until the thread calls run(), so the params, text and
   * listener given here are the ones used then.
   */
  public TranslateTask(Translate translator,String params,String text,ITranslateListener listener) 
  {
    this.translator = translator;
    this.params = params;
    this.text = text;
    this.listener = listener;
  }

  @Override
  public final void run() 
  {
	int[] error = new int[1];
	
	final long translateTime = System.currentTimeMillis();
	translator.translateTime = translateTime;

	//thread start
	Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " +"translate---begin:"+System.currentTimeMillis());
	
	if(null != params)
	{
		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] " +"getResult:params="+params);
	}
	
	if(null != text)
	{
		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] " +"getResult:text="+text);
	}
	
	// The length passed is in bytes of the platform default charset, not characters: "你好" under
	// UTF-8 gives 6, not 2. text must be non-null here even though the log above tolerates null.
	String result = translator.mtScylla.SCYMTTranslateEx(params, text, text.getBytes().length, error, null);
	
	Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] " +"translate---complete:"+System.currentTimeMillis());

	//日志记录
	Logs.perf(translateTime,"["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] TRANSLATE_TIME");
	
	if(null != result)
	{
		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] " +"getResult:result="+result);
    }

	Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"]["+"Translate"+"][translate] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] " +"result="+result+
			"error:"+error[0]);

	//结果返回
	listener.onResult(result, error[0]);
  }
}
