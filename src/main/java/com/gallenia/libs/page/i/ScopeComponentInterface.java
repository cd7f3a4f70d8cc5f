package com.gallenia.libs.page.i;

/**
 * A component that follows the life of its scope (page).
 */
public interface ScopeComponentInterface {

    void onBorn();

    void onActive();

    void onRest();

    void onDie();
}
