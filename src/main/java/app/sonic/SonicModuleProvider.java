/*
 * Declares a provider of a cache directory path, plus static factories that build the Sonic SDK
 * parts: default session and SDK configs, a WebView-backed session client, the app's runtime and a
 * downloader. Each factory takes the provider as an argument, but none of them reads it.
 */
package app.sonic;

import android.content.Context;

import app.lib.trade.web.sonic.support.download.SonicDownloader;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;
import com.tencent.sonic.sdk.SonicSessionConfig;

public interface SonicModuleProvider {
    String provideCacheDir();

    public static final class ModuleFactories {
        public static SonicSessionConfig createSessionConfig(SonicModuleProvider sonicModuleProvider) {
            return new SonicSessionConfig.Builder().build();
        }

        public static SonicSessionClient createSessionClient(SonicModuleProvider sonicModuleProvider) {
            return new WebViewSonicSession();
        }

        public static SonicConfig createSonicConfig(SonicModuleProvider sonicModuleProvider) {
            return new  SonicConfig.Builder().build();
        }

        /**
         * Only this factory needs a Context, which the runtime passes on to its SonicRuntime
         * superclass.
         */
        public static SonicRuntime createSonicRuntime(SonicModuleProvider sonicModuleProvider, Context context) {
            return new WebSonicRuntime(context);
        }

        public static SonicDownloader createSonicDownloader(SonicModuleProvider sonicModuleProvider) {
            return new SonicDownloader();
        }
    }
}
