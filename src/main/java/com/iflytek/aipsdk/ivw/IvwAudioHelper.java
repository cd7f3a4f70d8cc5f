/*
 * Drives a native wake-word engine. initIvw loads four binary model resources and optional text
 * content lines from app assets or file paths, registers them with the engine, then creates an
 * instance and starts it with a wake-up callback. The instance id is kept in sid, and later calls
 * check it: empty or null means no running engine. Audio reaches the engine either through
 * startAudio, which writes a caller's buffer, or through startRecord, whose recorder feeds
 * pcmRecordListener. destroy tears things down in the order instance, resources, SDK, and initIvw
 * calls it first when an engine already exists; outcomes go to the init listener as a message and
 * code, with 0 for success.
 */
package com.iflytek.aipsdk.ivw;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio2.PcmRecorder;
import com.iflytek.aipsdk.audio2.RecordListener;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.local_ivw.local_ivw;
import com.iflytek.util.Logs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class IvwAudioHelper {
	public final String TAG = IvwAudioHelper.class.getSimpleName();
	/**
	 * Engine instance id from wIVWCreantinst; empty or null means no engine, and initIvw, destroy,
	 * startAudio and startRecord all branch on that.
	 */
	public   String sid; 
	public  byte[]  mlp_resource = null;
	public  byte[]  filler_resource = null;
	public  byte[]  keyword_resource =null;
	public  byte[]  gram_resource = null;
	/**
	 * Valid content lines gathered by the two string readers; cleared before each read and again
	 * once they have been registered with the engine.
	 */
	public  List<String> listContent = new ArrayList<String>() ;
	/**
	 * Filled from initIvw's parameter string; loadIvwRes reads the resource names, the res switch
	 * and the optional wivw_param pair from it.
	 */
	public  HashParam mrHashParam = new HashParam();
	public Context context;
	public IvwAudioListener mListener;
	public IvwAudioInitListener ivwAudioInitListener;
	public WakeUpHandler audioHandler = new WakeUpHandler(this);
	public  int filter_audio = 0;
	public  PcmRecorder recorder;
	public  long ivwCurrentTime ;
	/**
	 * Parameter string saved by initIvw and applied to mrHashParam in loadWakeRes.
	 */
	public String newParams;
	
	/**
	 * The context is used only to open assets, which happens only when the res parameter is 0.
	 */
	public IvwAudioHelper(Context context){
		this.context = context;
	}
	
	/**
     * 加载资源
     *
     * */
	private void loadWakeRes() {
		mrHashParam.putMultiParam(newParams);
		// A nonzero init code is reported and nothing is loaded, so sid stays empty.
		int ret = local_ivw.wIvwInit(null);// sdk 初始化
		if (ret != 0) {
			if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("wIvwInit false",ret);
			return ;
		}
		loadIvwRes();
		// Without an engine, the added resources and the SDK init are released so that a later
		// initIvw starts clean.
		if(TextUtils.isEmpty(sid)) {
			local_ivw.wIvwResourcedel(-1, "IVW");
			local_ivw.wIvwUninit();
		}
	}
	
	/**
	 * Each failure is reported through ivwAudioInitListener and returns at once; sid is assigned
	 * only after all four model resources are added, and loadWakeRes uses that to decide whether
	 * to release.
	 */
	private void loadIvwRes() {
		
		String mlpResName = mrHashParam.getString("mlp_resource");
		String fillerResName = mrHashParam.getString("filler_resource");
		String keywordResName = mrHashParam.getString("keyword_resource");
		String gramResName = mrHashParam.getString("gram_resource");
		String contentResName = mrHashParam.getString("content_resource");
		int    ret    = 0;
		
		// Only the four model names are required; the content name may be absent. A missing model
		// name reports code -2 before anything is read.
		if(null == mlpResName || null == fillerResName || null == keywordResName|| null == gramResName){
			if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("Waking resource is empty",-2);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ new Exception("唤醒资源为空"));
			return ;
		}
		
		int    res    = mrHashParam.getInt("res",0);//0:asser文件夹,1:其他,不是"0"就是普通文件夹路径
		
		// Cleared first so that lines left over from an earlier init are not registered again.
		listContent.clear();
		if(0 == res){
			// A read failure gives null here, and the check below catches it.
			mlp_resource = getAssetByteData(mlpResName);
			filler_resource  = getAssetByteData(fillerResName);
			keyword_resource = getAssetByteData(keywordResName);
			gram_resource  = getAssetByteData(gramResName);
			// Fills listContent instead of returning a value.
			getAssetStringData(contentResName);
		} else {
			mlp_resource = getFileByteData(mlpResName);
			filler_resource  = getFileByteData(fillerResName);
			keyword_resource = getFileByteData(keywordResName);
			gram_resource  = getFileByteData(gramResName);
			getFileStringData(contentResName);
		}

		// A resource that could not be read is reported with the same -2 code as a missing name.
		if(null == mlp_resource || null == filler_resource || null == keyword_resource|| null == gram_resource)
		{
			if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("Waking resource is empty",-2);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ new Exception("唤醒资源为空"));
			return ;
		}
		
        // Resources are added in a fixed order with ids 1000 to 4000. The first failure reports
        // its code and returns, and loadWakeRes then releases the resources already added.
        if((ret = local_ivw.wIvwResourceadd(1000, "IVW_MLP",
						mlp_resource, 1, mlp_resource.length))!=0)
        {
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] the IVW_MLP is " +ret);
        	if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("IVW_MLP唤醒资源加载异常",ret);  	
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
        			+ new Exception("IVW_MLP唤醒资源加载异常"));
        	return ;
        }
        
        if((ret = local_ivw.wIvwResourceadd(2000, "IVW_FILLER", filler_resource, 1, filler_resource.length))!=0)
        {
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] the IVW_FILLER is " +ret);
        	if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("IVW_FILLER唤醒资源加载异常",ret);
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
        			+ new Exception("IVW_FILLER唤醒资源加载异常"));
        	return ;
        }
        
        if((ret = local_ivw.wIvwResourceadd(3000, "IVW_KEYWORD", keyword_resource, 1, keyword_resource.length))!=0)
        {
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] the IVW_KEYWORD is " +ret);
        	if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("IVW_KEYWORD唤醒资源加载异常",ret);
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
        			+ new Exception("IVW_KEYWORD唤醒资源加载异常"));
        	return ;
        }
        
        if((ret = local_ivw.wIvwResourceadd(4000, "IVW_GRAM", gram_resource, 1, gram_resource.length))!=0)
        {
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] the IVW_GRAM is " +ret);
        	if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("IVW_GRAM唤醒资源加载异常",ret);
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
        			+ new Exception("IVW_GRAM唤醒资源加载异常"));
        	return ;
        }
        
        // Content lines get ids from 6000 upward, and the id advances only after a successful add,
        // so ids stay consecutive. Example: with three lines where the second fails, the first
        // gets 6000 and the third gets 6001. A failed line is only logged and does not stop init.
        int startIndex = 6000;
        //update content resource
        for(String content : listContent) {

        	// Blank lines pass isChineseWithStr, because a string with no characters is accepted,
        	// so they are dropped here.
        	if(content!=null && !content.equals("")) {
        		Logs.i("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ivw content is:"+content);
		        		
        		// getBytes encodes with the platform default charset.
        		byte[] content_res = content.getBytes();
        		if((ret = local_ivw.wIvwResourceadd(startIndex, "IVW_CONTENT", content_res, 1, content_res.length))!=0)
		        {
		        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
		        			+ Thread.currentThread().getStackTrace()[2].getLineNumber()
		        			+ "] add ivw content resource error, errCode:"+ret + ",content:" + content);
		        } else {
		        	startIndex++;
		        }
        	}
        }
		
		// Cleared after registration so the next init reads its content afresh.
		listContent.clear();
        //create the engine
		sid = local_ivw.wIVWCreantinst("xxxxvxnn");
		
		// With neither wivw_param nor wivw_param_value set, the engine receives the pair
		// wivw_param_sid and its own sid; the result of this set is only logged.
		String param = mrHashParam.getString("wivw_param");
		if(TextUtils.isEmpty(param))
			param = "wivw_param_sid";
		
		String value = mrHashParam.getString("wivw_param_value");
		if(TextUtils.isEmpty(value))
			value = sid;
		int ret_set = local_ivw.wIvwSetparams(sid, param, value);
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ret_set : "+ret_set);
		//wake-up callback passed to wIvwStart
		IvwWakeupListener callback = new IvwWakeupListener(this);
		
	    
        int ret_start = local_ivw.wIvwStart(sid, "func_wake_up", callback);
        Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        		+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] wIvwStart ret : "+ret_start);
        // sid is already set at this point, so after a failed start a later initIvw calls destroy
        // on this instance.
        if(ret_start != 0) {
        	if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("wIvwStart唤醒资源加载异常",ret_start);
        	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][loadIvwRes] [Line "
        			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
        			+ new Exception("wIvwStart唤醒资源加载异常"));
        	return ;
        }
        if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("init success",0);
	}
	
	/**
	 * 获取assert文件夹中的文件字节数据
	 */
	private byte[] getAssetByteData(String fileName) 
	{  
		
		InputStream assetsInputStream = null;
		try {
			assetsInputStream = context.getAssets().open(fileName);
			ByteArrayOutputStream bos =new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int len = 0;
			while (-1 != (len = assetsInputStream.read(buffer))) {
				bos.write(buffer, 0, len);
			}
			byte[] byteArray = bos.toByteArray();
			bos.close();
			return byteArray;
		} catch (Exception e) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getAssetByteData] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
		} finally {
			closeStream(assetsInputStream);
		}
		
		return null;
	}

	/**
	 * 获取assert文件夹中的文件字符串数据
	 */
	private void getAssetStringData(String fileName) 
	{  
		
		InputStream inStream = null;
		BufferedReader bufReader = null;
		try {
			inStream = context.getAssets().open(fileName);
			InputStreamReader inputReader = new InputStreamReader(inStream);
			bufReader = new BufferedReader(inputReader);
			String line = "";
			
			while (null != (line = bufReader.readLine())) 
			{
				if(isChineseWithStr(line)) {
					listContent.add(line);
				} else{
					Logs.w("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getAssetByteData] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ivw content is invalid:"+line);
				}
				
			}
			closeStream(bufReader);
		} catch (Exception e) {
			closeStream(bufReader);
			closeStream(inStream);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getAssetByteData] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
		}

	}
	
	/**
	 * 获取文件夹中的字符串数据
	 */
	private void getFileStringData(String filePath) 
	{
		
		if(null == filePath) {
			return;
		}
		File file = new File(filePath);
		if(file.exists()) {

			InputStream inStream = null;
			try {
				String line = "";
				inStream = new FileInputStream(file);
				InputStreamReader inputReader = new InputStreamReader(inStream);
				BufferedReader bufReader = new BufferedReader(inputReader);
				while (null != (line = bufReader.readLine())) {
					if(isChineseWithStr(line)) {
						listContent.add(line);
					} else{
						Logs.w("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getAssetByteData] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ivw content is invalid:"+line);
					}
				}
			}catch (IOException e) {
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getFileStringData] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			} finally {
				try {
					if(null != inStream) {
						inStream.close();
					}
				} catch (IOException e) {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getFileStringData] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
				}
			} 


		}
	}
	/** 
     * 获取文件资源 
     */ 
	private byte[] getFileByteData(String filePath) 
	{  
		
		File file = new File(filePath);
		// Returns null when the file does not exist or cannot be read in full.
		if(file.exists()) {
			// The buffer is sized from the file length, so the whole file is loaded in a single
			// readFully call rather than in chunks.
			long flen = file.length();
			int read_size = (int)flen;
			byte[] orgdata = new byte[read_size];

			FileInputStream fis = null;
			DataInputStream dis = null;
			try {
				fis= new FileInputStream(file);
				dis= new DataInputStream(fis);
				dis.readFully(orgdata, 0, read_size);
			} catch (IOException e) {
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getFileByteData] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
				orgdata = null;
			} finally {
				try {
					if(null != fis) {
						fis.close();
					}
					if(null != dis) {
						dis.close();
					}
				} catch (IOException e) {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][getFileByteData] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
				}
			} 

			return orgdata;
		}
		return null;
	}


	//start recording, pcm data goes to pcmRecordListener
	private void start()
	{
    	// Each start builds a new recorder. A SpeechError from starting it is only logged, so the
    	// caller's listener is not told.
    	recorder =  new PcmRecorder(16000,16,1,40);
    	try {
			recorder.startWithCallback(pcmRecordListener);
		} catch (SpeechError e) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][start] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + e.getMessage());
		}
	}
	
    /**
     * Handed to the recorder in start, so recorded PCM reaches this callback object, which is
     * built with this helper.
     */
    public  RecordListener pcmRecordListener = new IvwRecognizeCallback(this);
    
    /**
     * Writes the whole buffer to the engine instance in sid; the return code is ignored.
     */
    final void wakeUp(byte[] data) {
    	
		local_ivw.wIvwAudiowrite(sid, data, data.length);
    }

    /**
     * A nonzero code at any step is reported and returns at once, leaving sid set and skipping
     * stopRecord. On success "uninit success" with 0 is reported. When there is no engine, only
     * the recorder is stopped.
     */
    public void destroy() {
    	
    	
		if(!TextUtils.isEmpty(sid)) {
	        int ret = local_ivw.wIvwDestoryinst(sid);
	        if (ret != 0) {
				if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("wIvwDestoryinst false",ret);
				return;
			}
	        // -1 with "IVW" removes every resource added by loadIvwRes, the content lines
	        // included.
	        ret=local_ivw.wIvwResourcedel(-1, "IVW");
	        if (ret != 0) {
				if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("wIvwResourcedel false",ret);
				return;
			}
	        ret=local_ivw.wIvwUninit(); //sdk 去初始化，应该在释放了所有的资源和实例的情况下再进行调用
	        if (ret != 0) {
				if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("wIvwUninit false",ret);
				return;
			}
	        // An empty sid lets initIvw load again and makes startAudio and startRecord refuse to
	        // run.
	        sid = "";
	        if(ivwAudioInitListener!=null) ivwAudioInitListener.onIvwAudioInit("uninit success",0);
		}
        stopRecord();
    }
    /**
     * An existing engine is destroyed first. If that fails, sid is still set and init stops
     * without loading, since destroy has already reported the failure.
     */
    public void initIvw(String params, IvwAudioInitListener listener){
    	newParams = params;
    	ivwAudioInitListener = listener;
    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][initIvw] [Line "
    			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:"+sid);
    	if(!TextUtils.isEmpty(sid)){
    		destroy();
    		if(!TextUtils.isEmpty(sid)){
    			return;
    		}
    	}
    	loadWakeRes();
    }
    /**
     * Feeds one caller-supplied buffer to the engine. Without an engine the listener gets
     * onError(-1) and nothing is written; the listener is kept in mListener either way.
     */
    public void startAudio(byte[] data, IvwAudioListener listener) {
    	mListener = listener;
    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][startAudio] [Line "
    			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:"+sid);
    	if(TextUtils.isEmpty(sid)){
    		mListener.onError(-1);
    		return;
    	}
    	wakeUp(data);
    }
    /**
     * Applies the same sid check as startAudio, then starts the microphone recorder.
     */
    public void startRecord(IvwAudioListener listener) {
    	mListener = listener;
    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][startRecord] [Line "
    			+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:"+sid);
    	if(TextUtils.isEmpty(sid)){
    		mListener.onError(-1);
    		return;
    	}
    	start();
    }
    /**
     * Clears recorder after stopping it, so repeated calls, and destroy with no recording running,
     * do nothing.
     */
    public void stopRecord(){
    	if(null !=recorder){
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "]["+TAG+"][stopRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
			recorder.stopRecord();
			recorder = null;
		}
    }

    /**
     * Writes data to the path, replacing any existing content. An IOException reaches the caller
     * after the stream has been closed.
     */
    public void write(byte[] data,String filePath) throws IOException
	{
		FileOutputStream	writer = null;
		try {
			writer = new FileOutputStream(new File(filePath));				
			writer.write(data);
			writer.flush();
		} finally{
			if(writer!=null)
		    	writer.close();
		}
	
	}
    
    /**
     * A close that accepts null; a failure to close is only logged.
     */
    private void closeStream(Closeable stream) {
    	if(null == stream) {
    		return;
    	}
    	try {
    		stream.close();
    	} catch (IOException e) {
    		Logs.e("AIPSDK","["+TAG+"][closeStream] e=" + e);
    	}
    }

    /**
     * Accepts a line only if every character lies in the CJK range U+4E00 to U+9FFF or is an ASCII
     * letter. Example: Chinese characters mixed with "ABC" pass, but a single digit, space or
     * punctuation mark fails the line. An empty string passes because the loop has nothing to
     * reject.
     */
    private boolean isChineseWithStr(String str) {
    	if(null == str) {
    		return false;
    	}
    	
    	for(char c : str.toCharArray()) {
    		if((c < '\u4e00') || (c > '\u9fff'))
    			if(!((c >= 'A' && c <= 'Z') || ((c >= 'a') && (c <= 'z')))){
				return false;
			}
    	}
    	
    	return true;
    }
}
