// Stand-in for Tinker (hot fix; com.tencent.tinker:tinker-android-lib is not served), as far as Bugly's
// Beta.installTinker() reaches it: with no Tinker application in place it finds no ApplicationLike, logs that
// through TinkerLog and installs nothing. The types below only need to exist for Bugly's classes to load.
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
