/*
 * Passes two loader flags, both true, to QbSdk.initTbsSettings; AppInitializer.initSdks calls
 * initTbs as its last start-up step.
 */
package app.chart;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;

public final class TbsInit {

    public static final TbsInit INSTANCE = new TbsInit();

    @JvmStatic
    public static final void initTbs() {
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

}
