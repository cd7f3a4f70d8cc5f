/*
 * Lazily creates one shared network manager for the service named "htsms". initNetConfig returns
 * cache type 1 with 5000 ms connect, read and write timeouts.
 */
package cn.ixrira.data.pkg.sms;

import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;

/**
 * Network of the sms service; its sites come from the downloaded server list
 * (ServerManager.updateSmsSites).
 */
public class SmsNetManager extends AbstractNetManager implements SmsInterface {

    private static SmsNetManager mInstance = null;

    private SmsNetManager() {
    }

    public static synchronized SmsNetManager getInstance() {
        if (mInstance == null) {
            mInstance = new SmsNetManager();
        }
        return mInstance;
    }

    @Override
    public NetworkConfig initNetConfig() {
        NetworkConfig.Builder builder = new NetworkConfig.Builder();
        builder.setCacheType(1);
        // 5000 ms is 5 seconds, the same value as the write and connect timeouts.
        builder.setReadTimeout(5000L);
        builder.setWriteTimeout(5000L);
        builder.setConnectTimeout(5000L);
        return builder.build();
    }

    @Override
    public String getNetAliasName() {
        return "短信服务";
    }

    @Override
    public String getNetName() {
        return "htsms";
    }
}
