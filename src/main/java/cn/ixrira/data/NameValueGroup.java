/*
 * Pairs two optional name/value entries and exposes them as one display name and two values,
 * treating a null pair as empty.
 */
package cn.ixrira.data;

import com.gallenia.libs.data.BasicNameValuePair;

public class NameValueGroup {
    public BasicNameValuePair mPair1 = null;
    public BasicNameValuePair mPair2 = null;

    public String getGroupName()
    {
        String name1 = "";
        if (mPair1 != null)
            name1 = mPair1.getName();

        String name2 = "";
        if (mPair2 != null)
            name2 = mPair2.getName();

        // A null or empty second name drops the slash: names "A" and "" give "A", while "A" and
        // "B" give "A/B".
        if (name2 == null || name2.length() == 0)
            return name1;
        return name1 + "/" + name2;
    }

    public String getValue1()
    {
        if (mPair1 != null)
            return mPair1.getValue();
        return "";
    }

    public String getValue2()
    {
        if (mPair2 != null)
            return mPair2.getValue();
        return "";
    }
}
