// Stand-in for Tinker (hot fix; com.tencent.tinker:tinker-android-lib is not served), as far as Bugly's
// Beta.installTinker() reaches it: with no Tinker application in place it finds no ApplicationLike, logs that
// through TinkerLog and installs nothing. The types below only need to exist for Bugly's classes to load.
package com.tencent.tinker.lib.patch;

public class UpgradePatch extends AbstractPatch {
}
