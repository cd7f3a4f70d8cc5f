/*
 * Loads and saves the shared AbstractUserInfo state in a GlobalDBHelper store named by the
 * subclass, so each business type keeps its own copy. load reads the two flags, using their
 * current values as defaults, and rebuilds the account list from a JSON array string. save writes
 * the same fields back in the same form.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trade user of one business type: saved login accounts and the save / hide choices are kept
 * in the store named after the type.
 */
abstract class TypedUserInfo extends AbstractUserInfo {

    private final String mDbName;
    private final byte mBizType;

    TypedUserInfo(String dbName, byte bizType) {
        mDbName = dbName;
        mBizType = bizType;
    }

    @Override
    public void load(Context context) {
        GlobalDBHelper helper = new GlobalDBHelper(context, mDbName);
        mIsSaveAccount = helper.getBoolean(KEY_IS_SAVEACCOUNT, mIsSaveAccount);
        mIsHideAccount = helper.getBoolean(KEY_IS_HIDEACCOUNT, mIsHideAccount);
        String accounts = helper.getString(KEY_LOGIN_ACCOUNTS, "");
        // The list is cleared before parsing, so a reload replaces it rather than appends; an
        // empty store leaves it empty.
        mLstLoginAccounts.clear();
        if (accounts == null || accounts.length() == 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray(accounts);
            for (int i = 0; i < array.length(); i++) {
                LoginAccountInfo info = new LoginAccountInfo();
                info.fromJson(array.getJSONObject(i));
                mLstLoginAccounts.add(info);
            }
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

    @Override
    public void save(Context context) {
        GlobalDBHelper helper = new GlobalDBHelper(context, mDbName);
        helper.setBoolean(KEY_IS_SAVEACCOUNT, mIsSaveAccount);
        helper.setBoolean(KEY_IS_HIDEACCOUNT, mIsHideAccount);
        JSONArray array = new JSONArray();
        for (LoginAccountInfo info : mLstLoginAccounts) {
            JSONObject obj = info.toJson();
            // Accounts whose toJson gives null are dropped, so the next load will not see them.
            if (obj != null) {
                array.put(obj);
            }
        }
        helper.setString(KEY_LOGIN_ACCOUNTS, array.toString());
    }

    @Override
    public byte getBizType() {
        return mBizType;
    }
}
