package com.gallenia.libs.app.module;

import com.gallenia.libs.app.module.annotation.AppLevelType;

/**
 * A context that tells its build level.
 */
public interface Module {

    AppLevelType getAppLevel();

    int getScreenWidth();

    int getScreenHeight();
}
