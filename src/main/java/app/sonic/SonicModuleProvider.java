package app.sonic;

import android.content.Context;

import app.lib.trade.web.sonic.support.download.SonicDownloader;

import j.w.a.a.d;
import j.w.a.a.l_2;
import j.w.a.a.p_2;
import j.w.a.a.q_2;

public interface SonicModuleProvider {
    String provideCacheDir();

    public static final class ModuleFactories {
        public static q_2 createSessionConfig(SonicModuleProvider sonicModuleProvider) {
            q_2 sessionConfig = new q_2.b().a();
            return sessionConfig;
        }

        public static p_2 createSessionClient(SonicModuleProvider sonicModuleProvider) {
            return new WebViewSonicSession();
        }

        public static d createSonicConfig(SonicModuleProvider sonicModuleProvider) {
            d sonicConfig = new  d.b().a();
            return  sonicConfig;
        }

        public static l_2 createSonicRuntime(SonicModuleProvider sonicModuleProvider, Context context) {
            return new WebSonicRuntime(context);
        }

        public static SonicDownloader createSonicDownloader(SonicModuleProvider sonicModuleProvider) {
            return new SonicDownloader();
        }
    }
}
