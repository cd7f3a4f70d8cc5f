/*
 * Starts a session through the mt_scylla wrapper and reports the outcome as a small JSON string.
 * initSession logs its inputs and stores the start time in logTime for Logs.perf. It then calls
 * SCYMTInitSession with a one-element error array and formats that array's first slot and the
 * returned string into RC_ERR.
 */
package com.iflytek.aipsdk.session;

import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

/**
 * 用户初始化会话
 */
public class SessionHelper {
	public static final String TAG = "SessionHelper";
	/**
	 * Template filled with the error code and the returned session string; for error[0]=0 and ret
	 * "abc" it yields {"rc":0,"csid":"abc"}.
	 */
	public final String RC_ERR = "{\"rc\":%s,\"csid\":\"%s\"}";
	/**
	 * Instance field, so calls on one SessionHelper share it; it is set just before the native
	 * call and read by Logs.perf afterwards.
	 */
	public long logTime;
	public mt_scylla mtScylla = new mt_scylla();


	/**
	 * 初始化会话
	 * @param params
	 * @param csid
	 * @return 
	 */
	public String initSession(String params,String csid) 
	{
		// Out-parameter slot handed to the native call; it stays 0 if the call does not write it.
		int[] error=new int[1];
		String ret = "";
		
		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] SessionHelper---begin:"+System.currentTimeMillis());
		
		
		if(null != params)
		{
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] initSession:params:"+params);
		}

		if(null != csid)
		{
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] initSession:csid:"+csid);
		}
		
		//记录处理时长
		logTime = System.currentTimeMillis();
		ret = mtScylla.SCYMTInitSession(params, csid, error);
		
		if(null != ret)
		{
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] initSession:result:"+ret);
		}
		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] SessionHelper---end:"+System.currentTimeMillis());
		//日志记录
		Logs.perf(logTime,"["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] LOGHELPER_TIME");
	
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"]["+TAG+"][initSession] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber() +"] return:"
				+String.format(RC_ERR, error[0], ret!= null ? ret : ""));
		// A null ret becomes an empty csid rather than the text "null", and the rc is reported
		// either way.
		return String.format(RC_ERR, error[0], ret!= null ? ret : "");
	}
}
