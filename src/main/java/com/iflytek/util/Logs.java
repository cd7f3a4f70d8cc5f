/*
 * Static logger that sends each message to Android's log when printFlag is set and appends it to a
 * text file when saveFlag is set. setSaveFlag opens a file named Log_ plus a yyyyMMddHHmmss stamp,
 * in the given folder or, when that is empty, in a "test" folder on external storage. writeFile
 * adds up the bytes written and starts a new timestamped file once the count passes fileSize. All
 * state is static and shared by every caller. Until a file is open, writes are skipped, even
 * though saveFlag starts as true.
 */
package com.iflytek.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logs {
	/**
	 * Only perf() checks this, and result() logs whether or not it is set.
	 */
	public static boolean perfFlag = false;
	public static boolean printFlag = true;
	public static boolean saveFlag = true;
	public static String mLogPath = null;
	public static RandomAccessFile mFileAccess = null;
	/**
	 * Counts the UTF-8 bytes written to the current file, and goes back to zero when a new file is
	 * opened.
	 */
	public static int mFileSize = 0;
	/**
	 * The limit is checked before each write, so a file can end up larger than this. With the
	 * default of 2,000,000, a file at 2,000,050 bytes sends the next entry to a new file.
	 */
	public static int fileSize = 2*1000*1000;
	public static Object lock = new Object();

	public static void setPrintFlag(boolean flag) {
		printFlag = flag;
	}

	/**
	 * The path is stored before opening, so it picks the folder, but a file that is already open
	 * stays in use.
	 */
	public static void setSaveFlag(boolean flag, String path) {
		saveFlag = flag;
		mLogPath = path;
		if (saveFlag) {
			if(null == mFileAccess) {   //只打开一次文件
				openFile();
			}
		}
	}

	public static void setFileSize(int size) {
		fileSize = size;
	}

	public static RandomAccessFile getAccessFile() {
		return mFileAccess;
	}

	public static void openFile() {
		String path = Environment.getExternalStorageDirectory().getPath();
		// File.mkdir creates only the last folder level, so the parent folders must already exist.
		path = path + DEVIDER + "test";  //在sd卡下生成一个test的文件夹(名称在这里可自己定义)
		if(!TextUtils.isEmpty(mLogPath)) {
			path = mLogPath;
		}

		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();   //创建一个文件夹
		}

		String fileNames = path + "/Log_" + getDateTime() + ".txt";  //要创建的文件的路径和名称
		try {
			File files = new File(fileNames);
			// Opening in "rw" mode does not truncate a file. An existing file with the same
			// per-second name is removed so that the new log does not write over old content.
			if(files.isFile() && files.exists()) {
				files.delete();
			}
			
			mFileAccess = new RandomAccessFile(fileNames, "rw");   //读和写方式创建可随机访问文件
		} catch (FileNotFoundException e){
			e.toString();
		}
	}

	public static void writeFile(String tag, String strlog, String strType) {
		if(null == mFileAccess) {
			return;
		}
		
		// This locks Logs.class, the same lock the static synchronized closeFile uses, so a file
		// switch cannot interleave with a write.
		synchronized(Logs.class) {
			try {
				String strPrts = rebuildLogData(tag, strlog, strType);
				byte[] buf = strPrts.getBytes("utf-8");
				int strLen = buf.length;
				if(mFileSize > fileSize) {
					closeFile();
					openFile();
					mFileSize = 0;
				}
				// This check is repeated because openFile can fail during a file switch, and
				// closeFile has already set the handle to null.
				if(null == mFileAccess) {
					return;
				}
				
				mFileSize += strLen;
				mFileAccess.write(buf, 0, strLen);
			} catch (IOException e){
				e.toString();
			}
		}
	}

	/**
	 * Only closes the file while saveFlag is true.
	 */
	public static synchronized void closeFile() {
		if(!saveFlag) {
			return;
		}
		
		RandomAccessFile accessFile = getAccessFile();
		if (accessFile != null) {
			try {
				accessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				mFileAccess = null;
			}
		}
	}

	public static String getDateTime() {
		String fileName = null;
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");   //创建文件名字时间显示格式
		fileName = format.format(date);
		return fileName;
	}

	public static String getLogTime() {
		String fileName = null;
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss SSS");  //打印log时间显示格式
		fileName = format.format(date);
		return fileName;
	}

	public static String rebuildLogData(String tag, String strlog, String strType) {
		// With tag "Cam", type "d" and message "ok", this gives "[<log time>][Cam][d]ok" followed
		// by a newline.
		String str = "[" + getLogTime() + "]" + "[" + tag + "]" + "[" + strType + "]" + strlog + "\n";
		return str;
	}

	/**
	 * Returns android.util.Log's result, or 0 when printing is off. The d, w, i and e variants
	 * below follow the same pattern.
	 */
	public static int v(String tag, String strlog) {
		int ret = 0;
		if (printFlag) {
			ret = android.util.Log.v(tag, strlog);
		}

		if (saveFlag) {
			writeFile(tag, strlog, "v");
		}

		return ret;
	}

	public static int e(String tag, String strlog) {
		int ret = 0;
		if (printFlag) {
			ret = android.util.Log.e(tag, strlog);
		}

		if (saveFlag) {
			writeFile(tag, strlog, "e");
		}

		return ret;
	}

	public static int d(String tag, String strlog) {
		int ret = 0;
		if (printFlag) {
			ret = android.util.Log.d(tag, strlog);
		}

		if (saveFlag) {
			writeFile(tag, strlog, "d");
		}

		return ret;
	}

	public static int w(String tag, String strlog) {
		int ret = 0;
		if (printFlag) {
			ret = android.util.Log.w(tag, strlog);
		}

		if (saveFlag) {
			writeFile(tag, strlog, "w");
		}

		return ret;
	}

	public static int i(String tag, String strlog) {
		int ret = 0;
		if (printFlag) {
			ret = android.util.Log.i(tag, strlog);
		}

		if (saveFlag) {
			writeFile(tag, strlog, "i");
		}

		return ret;
	}

	public static void setPerfFlag(boolean flag) {
		perfFlag = flag;
	}

	/**
	 * If startTime was taken 1000 ms earlier, this logs "[1000]" plus info under tag PREF.
	 */
	public static void perf(long startTime, String info) {
		if (perfFlag) {
			long endTime = System.currentTimeMillis();
			long costTime= (endTime - startTime);
			d("PREF", "[" + costTime + "]" + info);
		}
	}

	public static void result(long startTime, String info) {
		long endTime = System.currentTimeMillis();
		long costTime= (endTime - startTime);
		d("RESULT", "[" + costTime + "]" + info);
	}

	/**
	 * The trace only goes to printStackTrace, never to the log file, and a null throwable is
	 * ignored.
	 */
	public static void e(Throwable ex) {
		if (null != ex) {
			ex.printStackTrace();
		}
	}

	public static final String DEVIDER = "/";
	public static final String TAG = "Logs";
}
