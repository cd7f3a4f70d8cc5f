package com.gallenia.libs.app.module.annotation;

/**
 * Build level of a module.
 */
public enum AppLevelType {
    DEBUG,
    RELEASE
}
