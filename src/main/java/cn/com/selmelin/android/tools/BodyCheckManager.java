/*
 * Holds an optional Android context and an empty message string behind the body-check interface,
 * and defines only its two constructors.
 */
package cn.com.selmelin.android.tools;

import android.content.Context;

import com.facefr.server.out.BodyCheckBaseInterface;

public class BodyCheckManager implements BodyCheckBaseInterface {

    private String message = "";

    private Context context;

    public BodyCheckManager() {
    }

    public BodyCheckManager(Context context) {
        this.context = context;
    }

}
