package cn.com.selmelin.android.interfaces;

import cn.com.selmelin.android.utils.CrashLogHandler;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * log抛出异常监听
 */
public interface CrashLogListener {
	/**
	 * 抛出异常前执行
	 */
	void beforeHandlerException(CrashLogHandler handler, Thread thread, Throwable ex);
    
    /**
     * 抛出异常后执行
     */
	void afterHandlerException(CrashLogHandler handler,File logFile);

    
    /**
     * 设置logName
     */
    String getLogFileName(Throwable ex, Date date);
    
    /**
     * 获取扩展信息
     */
    Map<String, String> getExtendInfo();

}
