/*
 * Holds one trade response as rows, each a map from field name to value, along with response and
 * result codes, paging figures, key-value pairs and groups, common values, raw text and an
 * extension string. parseFrom builds the rows by pairing a header array of field names with an
 * array of row arrays; create starts empty and rows are filled through the set overloads. Typed
 * setters store values as strings and the typed getters parse them back, falling back to the
 * caller's default when the row, key or number is missing. toHeadArray and toDataArray turn the
 * rows back into header and data arrays, and setExtendData parses a '|' and '*' separated string
 * that getExtendUsable reads.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.NameValueGroup;

import com.gallenia.libs.data.BasicNameValuePair;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeDataHelper {
	
	/**
	 * Type codes for getExtendUsable(int): REQ_AGAIN appends "action=req_again", REQ_CANCEL
	 * appends "action=req_cancel".
	 */
	public static final int REQ_AGAIN = 0;//再试一次
	public static final int REQ_CANCEL = 1;//取消

	/**
	 * One map per row; typed setters put String values, the String setter puts its value
	 * unchanged, and parseFrom puts the data strings.
	 */
	private List<Map<String, Object>> mLstData = new ArrayList<Map<String,Object>>();
	
	private boolean mHasMoreData = false;
	
	private int mFuncId = 0;
	
	private int mResponseCode = -1;
	private String mResponseMsg = null;
	private int mResultCode = -1;
	private String mResultMsg = null;
	private int mStartPosition = 0;
	
	private String mExtendData = null;
	private JSONObject mExtendJSONObject = null;
	private int mTotalCount = 0;
	private List<BasicNameValuePair> mLstPairs = new ArrayList<BasicNameValuePair>();
	private List<NameValueGroup> mLstGroups = new ArrayList<NameValueGroup>();
	private JSONArray mJsData = new JSONArray();
	// 公共部分数据
	private Map<String, Object> mCommMap = new HashMap<String, Object>();
	// 原始数据
	private String mRawData = null;

	private TradeDataHelper() {
	}

	/**
	 * Row i of jsData is paired position by position with jsHead, e.g. head ["a","b"] and row
	 * ["1","2"] give {a=1, b=2}. A row that raises JSONException, such as one longer than the
	 * head, is dropped whole because the add comes after the inner loop. Null or empty jsData
	 * leaves no rows and mJsData as the initial empty array.
	 */
	private TradeDataHelper(JSONArray jsHead, JSONArray jsData, boolean hasMore) {
		mHasMoreData = hasMore;
		mLstData.clear();
		
		if (jsData != null && jsData.length() > 0) {
			// 生成jsdata
			mJsData = JsonParseUtils.generateFromFieldAndRecords(jsHead, jsData);
			
			// 生成data
			int count = jsData.length();
			for (int i = 0; i < count; ++i) {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONArray js = jsData.getJSONArray(i);
					for (int j = 0; j < js.length(); ++j) {
						String key = jsHead.getString(j);
						map.put(key, js.getString(j));
					}
					mLstData.add(map);
				} catch (JSONException e) {
					Tracer.printStackTrace(e);
				}
			}

		}
	}

	public static TradeDataHelper parseFrom(JSONArray jsHead, JSONArray jsData, boolean hasMore) {
		return new TradeDataHelper(jsHead, jsData, hasMore);
	}

	public static TradeDataHelper create() {
		return new TradeDataHelper();
	}

	/**
	 * Returns the stored object itself, and defaultValue only when rowNo is outside
	 * 0..getRowCount()-1 or the row lacks the key, so a key mapped to null returns null.
	 */
	public Object get(int rowNo, String key, Object defaultValue) {
		Object value = defaultValue;

		if (rowNo < 0 || rowNo >= mLstData.size()) {
			return value;
		}
		Map<String, Object> map = mLstData.get(rowNo);
		if (map.containsKey(key)) {
			return map.get(key);
		}

		return value;
	}

	/**
	 * An existing row is updated in place; otherwise a new one-key row is inserted at rowNo. rowNo
	 * equal to getRowCount() appends, so set(0, ...) on an empty helper creates row 0, while any
	 * other out-of-range index makes ArrayList.add throw IndexOutOfBoundsException.
	 */
	public void set(int rowNo, String key, Object value) {
		int maxIndex = getRowCount() - 1;
		if (rowNo >= 0 && rowNo <= maxIndex) {
			mLstData.get(rowNo).put(key, String.valueOf(value));
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, String.valueOf(value));
			mLstData.add(rowNo, map);
		}
	}

	/**
	 * A present key is rendered by String.valueOf, so a stored null comes back as the text "null"
	 * rather than the default.
	 */
	public String get(int rowNo, String key, String defaultValue) {
		String value = defaultValue;

		if (rowNo < 0 || rowNo >= mLstData.size()) {
			return value;
		}
		Map<String, Object> map = mLstData.get(rowNo);
		if (map.containsKey(key)) {
			return String.valueOf(map.get(key));
		}

		return value;
	}

	public void set(int rowNo, String key, String value) {
		int maxIndex = getRowCount() - 1;
		if (rowNo >= 0 && rowNo <= maxIndex) {
			mLstData.get(rowNo).put(key, value);
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, value);
			mLstData.add(rowNo, map);
		}
	}

	public void set(String key, String value) {
		set(0, key, value);
	}

	/**
	 * Parses the stored text; anything not an integer, including a stored null read as "null",
	 * yields defaultValue after the exception is logged, e.g. "12" gives 12 and "12.5" gives the
	 * default.
	 */
	public int get(int rowNo, String key, int defaultValue) {
		int value = defaultValue;

		if (rowNo < 0 || rowNo >= mLstData.size()) {
			return value;
		}
		Map<String, Object> map = mLstData.get(rowNo);
		if (map.containsKey(key)) {
			try {
				return Integer.parseInt(String.valueOf(map.get(key)));
			} catch (NumberFormatException e) {
				Tracer.printStackTrace(e);
				return defaultValue;
			}
		}

		return value;
	}

	public void set(int rowNo, String key, int value) {
		int maxIndex = getRowCount() - 1;
		if (rowNo >= 0 && rowNo <= maxIndex) {
			mLstData.get(rowNo).put(key, String.valueOf(value));
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, String.valueOf(value));
			mLstData.add(rowNo, map);
		}
	}

	public void set(String key, int value) {
		set(0, key, value);
	}

	/**
	 * Same lookup as the int form but through Float.parseFloat, so "12.5" gives 12.5f and "abc"
	 * gives defaultValue.
	 */
	public float get(int rowNo, String key, float defaultValue) {
		float value = defaultValue;

		if (rowNo < 0 || rowNo >= mLstData.size()) {
			return value;
		}
		Map<String, Object> map = mLstData.get(rowNo);
		if (map.containsKey(key)) {
			try {
				return Float.parseFloat(String.valueOf(map.get(key)));
			} catch (NumberFormatException e) {
				Tracer.printStackTrace(e);
				return defaultValue;
			}
		}

		return value;
	}

	public void set(int rowNo, String key, float value) {
		int maxIndex = getRowCount() - 1;
		if (rowNo >= 0 && rowNo <= maxIndex) {
			mLstData.get(rowNo).put(key, String.valueOf(value));
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, String.valueOf(value));
			mLstData.add(rowNo, map);
		}
	}

	public void set(String key, float value) {
		set(0, key, value);
	}

	public double get(int rowNo, String key, double defaultValue) {
		double value = defaultValue;

		if (rowNo < 0 || rowNo >= mLstData.size()) {
			return value;
		}
		Map<String, Object> map = mLstData.get(rowNo);
		if (map.containsKey(key)) {
			try {
				return Double.parseDouble(String.valueOf(map.get(key)));
			} catch (NumberFormatException e) {
				Tracer.printStackTrace(e);
				return defaultValue;
			}
		}

		return value;
	}

	public void set(int rowNo, String key, double value) {
		int maxIndex = getRowCount() - 1;
		if (rowNo >= 0 && rowNo <= maxIndex) {
			mLstData.get(rowNo).put(key, String.valueOf(value));
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, String.valueOf(value));
			mLstData.add(rowNo, map);
		}
	}

	public void set(String key, double value) {
		set(0, key, value);
	}

	public void set(String key, Object value) {
		set(0, key, value);
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	/**
	 * Keys come from row 0 only and in HashMap iteration order, not the header order used by
	 * parseFrom; keys present only in later rows are not listed, and no rows gives an empty list.
	 */
	public List<String> getKeys() {
		List<String> lstKeys = new ArrayList<String>();
		if (mLstData.size() > 0) {
			Map.Entry entry = null;
			Map<String, Object> map = mLstData.get(0);
			Set<Map.Entry<String, Object>> entrys = map.entrySet();
			Iterator iter = entrys.iterator();
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				lstKeys.add((String) entry.getKey());
			}
		}
		
		return lstKeys;
	}

	public JSONArray toHeadArray() {
		List<String> keys = getKeys();
		
		JSONArray jsHead = new JSONArray();
		for (int i = 0, count = keys.size(); i < count; ++i) {
			jsHead.put(keys.get(i));
		}
		
		return jsHead;
	}

	/**
	 * Each row's values are written in jsHead's order, so toDataArray(toHeadArray()) lines values
	 * up with that header. A key the row lacks contributes map.get's null; a null or empty head
	 * yields an empty array even when rows exist.
	 */
	public JSONArray toDataArray(JSONArray jsHead) {
		JSONArray jsData = new JSONArray();
		if (jsHead != null && jsHead.length() > 0) {
			int length = jsHead.length();

			int count = mLstData.size();
			for (int i = 0; i < count; ++i) {
				Map<String, Object> map = mLstData.get(i);

				JSONArray js = new JSONArray();
				for (int j = 0; j < length; ++j) {
					try {
						String key = jsHead.getString(j);
						js.put(map.get(key));
					} catch (JSONException e) {
						Tracer.printStackTrace(e);
					}
				}
				jsData.put(js);
			}
		}
		
		return jsData;
	}

	public int getRowCount() {
		return mLstData.size();
	}

	public void setFuncId(int funcId) {
		mFuncId = funcId;
	}
	
	public int getFuncId() {
		return mFuncId;
	}
	
	public void setResponseCode(int code) {
		mResponseCode = code;
	}
	
	public int getResponseCode() {
		return mResponseCode;
	}
	
	public void setResponseMsg(String msg) {
		mResponseMsg = msg;
	}
	
	public String getResponseMsg() {
		return mResponseMsg;
	}
	
	public void setResultCode(int code) {
		mResultCode = code;
	}
	
	public int getResultCode() {
		return mResultCode;
	}
	
	public void setResultMsg(String msg) {
		mResultMsg = msg;
	}
	
	public String getResultMsg() {
		return mResultMsg;
	}
	
	public void setStartPosition(int pos) {
		mStartPosition = pos;
	}
	
	public int getStartPosition() {
		return mStartPosition;
	}

	/**
	 * 获取数据
	 * @return
	 */
	public List<Map<String,Object>> getData() {
		// Returns the live row list, so changes made through it are seen by every getter.
		return mLstData;
	}

	/**
	 * 添加交易输出字段KV
	 * @param pair
	 */
	public void addKVPair(BasicNameValuePair pair) {
		if (pair == null) {
			return;
		}

		mLstPairs.add(pair);
	}

	/**
	 * 添加数据组合KV
	 * @param group
	 */
	public void addKVGroup(NameValueGroup group) {
		if (group == null) {
			return;
		}

		mLstGroups.add(group);
	}

	/**
	 * 获取KV列表数据
	 * @return
	 */
	public List<BasicNameValuePair> getKVPairs() {
		return mLstPairs;
	}

	/**
	 * 获取KV组合数据
	 * @return
	 */
	public List<NameValueGroup> getKVGroups() {
		return mLstGroups;
	}

	/**
	 * Parsing on every set keeps getExtendJSONObject and getExtendUsable in step with the latest
	 * string; null or empty text leaves the object null.
	 */
	public void setExtendData(String extendData) {
		mExtendData = extendData;
		mExtendJSONObject = parseInteractInfo(mExtendData);
	}

	public String getExtendData() {
		return mExtendData;
	}
	
	public JSONObject getExtendJSONObject() {
		return mExtendJSONObject;
	}
	
	/**
	 * If the parsed object has a "usable" entry, returns it as "usable*<value>", e.g.
	 * "usable*100|x*1" gives "usable*100"; otherwise, or if reading fails, returns the raw
	 * extension string, which may be null.
	 */
	public String getExtendUsable() {
		if (mExtendJSONObject == null) {
			return getExtendData();
		}
		if (mExtendJSONObject.has("usable")) {
			try {
				String val = "usable*" + mExtendJSONObject.getString("usable");
				return val;
			} catch (JSONException e) {
				Tracer.printStackTrace(e);
				return getExtendData();
			}
		}else{
			return getExtendData();
		}
		
	}
	
	/**
	 * Builds the same base as getExtendUsable(), treats null as "", then appends the action for
	 * type, adding a '|' only when both parts are non-empty and the base does not already end in
	 * '|'. e.g. base "x*1" with REQ_AGAIN gives "x*1|action=req_again"; a null base with
	 * REQ_CANCEL gives "action=req_cancel"; an unknown type returns the base unchanged.
	 */
	public String getExtendUsable(int type) {
		String extendUsable = null;
		if (mExtendJSONObject == null) {
			extendUsable = getExtendData();
		}else{
			if (mExtendJSONObject.has("usable")) {
				try {
					String val = "usable*" + mExtendJSONObject.getString("usable");
					extendUsable = val;
				} catch (JSONException e) {
					Tracer.printStackTrace(e);
					extendUsable = getExtendData();
				}
			}else{
				extendUsable = getExtendData();
			}
		}
		
		String suffix = "";
		switch (type) {
		case REQ_AGAIN:
			suffix = "action=req_again";
			break;
		case REQ_CANCEL:
			suffix = "action=req_cancel";
			break;

		default:
			break;
		}
		if (extendUsable == null) {
			extendUsable = "";
		}
		if (suffix.length() > 0 && extendUsable.length() > 0 && !extendUsable.endsWith("|")) {
			extendUsable += "|";
		}
		extendUsable += suffix;
		return extendUsable;
	}

	public boolean hasExtendData() {
		return mExtendData!=null && mExtendData.length()>0;
	}

	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount; 
	}
	
	public int getTotalCount() {
		return mTotalCount;
	}

	/**
	 * Splits on '|' into pairs and each pair on '*', keeping the first two parts as key and value:
	 * "a*1|b*2*3| |c" gives {a:"1", b:"2"}, with blank and single-part pairs skipped. A repeated
	 * key keeps its last value. Returns null only for null or empty input, otherwise an object
	 * that may be empty.
	 */
	private JSONObject parseInteractInfo(String interactInfo) {
		if (interactInfo == null || interactInfo.length() == 0) {
			return null;
		}

		JSONObject jsRet = new JSONObject();
		try {
			String[] arrPairs = interactInfo.split("\\|");
			for (int i = 0; i < arrPairs.length; ++i) {
				String pair = arrPairs[i];
				if (pair == null || pair.trim().length() == 0) {
					continue;
				}

				String[] kv = pair.split("\\*");
				try {
					if (kv.length >= 2) {
						jsRet.put(kv[0], kv[1]);
					}
				} catch (JSONException e) {
					Tracer.printStackTrace(e);
				}
			}
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}

		return jsRet;
	}
	
	/**
	 * Replaced only by parseFrom with non-empty data; otherwise this is the empty array from the
	 * field initializer.
	 */
	public JSONArray getJsData() {
		return mJsData;
	}
	
	/**
	 * Stored values are rendered by String.valueOf, so a key mapped to null returns "null" and not
	 * defaultValue.
	 */
	public String getCommonData(String key, String defaultValue) {
		if (mCommMap.containsKey(key)) {
			return String.valueOf(mCommMap.get(key));
		} else {
			return defaultValue;
		}
	}
	
	public void setCommonData(String key, Object value) {
		mCommMap.put(key, value);
	}
	
	public void setRawData(String rawData) {
		mRawData = rawData;
	}
	
	public String getRawData() {
		return mRawData;
	}
}
