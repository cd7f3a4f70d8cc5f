/*
 * No-op callback that accepts any BaseEntity and does nothing with it.
 */
package com.calveren.base.presenter

import com.calveren.base.entity.BaseEntity

internal val defaultLoopSuccess: (BaseEntity<*>) -> Unit = {}
