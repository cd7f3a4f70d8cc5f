/*
 * Declares two callbacks, onMainCreate and onSyncCreate, each given an Android Context.
 */
package com.talrevel.base.provider;

import android.content.Context;

public interface ApplictionOnCreateService {

    void onMainCreate(Context context);

    void onSyncCreate(Context context);
}
