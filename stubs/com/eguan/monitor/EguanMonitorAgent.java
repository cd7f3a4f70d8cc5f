// Stand-in for Eguan / Analysys's EguanMonitorAgent (analytics host). Nothing is collected or sent here.
package com.eguan.monitor;

import android.content.Context;

public class EguanMonitorAgent {
    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }
}
