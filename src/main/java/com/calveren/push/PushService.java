/*
 * Extends JCommonService with no overrides, so the SDK's default behavior runs.
 */
package com.calveren.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
