/*
 * Keeps the app's server-site configuration: a JSON list of sites grouped by service type, loaded
 * from a local database or a bundled classpath file and refreshed from the network.
 * requestServerList sends a server-list package through requestData. When the request starts, it
 * loads the stored list, notifies up to two listeners and pushes the "sms" and "trade" sites into
 * SmsNetManager and TradeManager. A response with code 0 and a higher version replaces and saves
 * the list, and on finish the listeners are told and the sites are pushed again. parseFrom writes
 * the shared state mServerList, mVersion and mMapSiteInfos, which getSiteInfos and saveServerList
 * read.
 */
package cn.ixrira.data;


import com.talrevel.base.network.ServerHost;
import android.content.Context;

import cn.ixrira.data.pkg.sms.ServerListPackage;
import cn.ixrira.data.pkg.sms.SmsHead;
import cn.ixrira.data.pkg.sms.SmsInterface;
import cn.ixrira.data.pkg.sms.SmsNetManager;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.request.SingleRequest;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点配置管理器
 */
public class ServerManager extends AbstractNetManager implements SmsInterface {
    /**
     * Retry limits returned by the SingleRequest overrides in requestData: up to 2 sites and 2
     * retries per request.
     */
    private final int S_MAX_RETRY_SITE_COUNT = 2;
    private final int S_MAX_RETRY_TIMES = 2;
    private final int S_TIMOUT_READ = 5000;
    private final int S_TIMOUT_WRITE = 5000;
    private final int S_TIMOUT_CONNECT = 5000;
    /**
     * Database key under which saveServerList stores the raw JSON list in the database named
     * SERVERINFO_DBNAME.
     */
    private final String KEY_SERVERLIST = "key_serverlist";
    /**
     * Bundled fallback list, resolved next to this class's package by loadJsonDataFromSrc when the
     * database holds nothing.
     */
    private static final String SERVERLIST = "serverlist.txt";
    public static final String SERVERINFO_DBNAME = "db_serverinfo";

    /**
     * Keys matching the "type" field of list entries, passed to getSiteInfos; within this class
     * only TYPE_SMS and TYPE_TRADE are read.
     */
    public static final String TYPE_HTL2INDEX = "htl2index";
    public static final String TYPE_HTLEVEL2 = "l2quote";
    public static final String TYPE_TRADE_QRY = "trade_qry";
    public static final String TYPE_TRADE_RT = "trade_rt";
    public static final String TYPE_TRADE = "trade";
    public static final String TYPE_QUOTE = "quote";
    public static final String TYPE_HISQUOTE = "hisquote";
    public static final String TYPE_HTQUOTE = "htquote";//ht quote
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_ZXG = "zxg";

    /**
     * onUpdateStart fires after the local list is loaded at request start, onUpdateServerList only
     * for a response with code 0, and onUpdateFinish when the request ends.
     */
    public static interface OnUpdateServerListListener {
        /**
         * 获取服务器信息成功
         * 
         * @param p
         *            响应包
         */
        void onUpdateServerList(ServerListPackage p);

        /**
         * 获取服务器开始
         */
        void onUpdateStart();

        /**
         * 获取服务器结束
         */
        void onUpdateFinish();
    }

    /**
     * Raw JSON of the current list; an empty value makes loadServerList fall back to the bundled
     * file.
     */
    private String mServerList = "";
    /**
     * Version of the parsed list, compared with the response version; starting at 0, any positive
     * downloaded version replaces an unparsed state.
     */
    private int mVersion = 0;
    /**
     * Sites grouped by type in list order; each parseFrom call clears and rebuilds the map.
     */
    private Map<String, List<SiteInfo>> mMapSiteInfos = new HashMap<String, List<SiteInfo>>();
    private OnUpdateServerListListener mUpdateServerListListener = null;
    private OnUpdateServerListListener mUpdateWidgetServerListListener = null;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ServerManager mInstance;

    /**
     * Builds this manager's own client config with 5-second timeouts and five default sites that
     * all use the same ServerHost host and port, differing only in name and network label.
     */
    @Override
    public NetworkConfig initNetConfig() {
        NetworkConfig.Builder config = new NetworkConfig.Builder();
        config.setCacheType(1);
        config.setReadTimeout(5000L);
        config.setConnectTimeout(5000L);
        config.setWriteTimeout(5000L);

        config.appendSite(new SiteInfo("外高桥", ServerHost.host() + ":" + ServerHost.port(), "电信", "type_default"));
        config.appendSite(new SiteInfo("外高桥", ServerHost.host() + ":" + ServerHost.port(), "联通", "type_default"));

        config.appendSite(new SiteInfo("南方中心", ServerHost.host() + ":" + ServerHost.port(), "电信", "type_default"));
        config.appendSite(new SiteInfo("南方中心", ServerHost.host() + ":" + ServerHost.port(), "联通", "type_default"));
        config.appendSite(new SiteInfo("南方中心", ServerHost.host() + ":" + ServerHost.port(), "移动", "type_default"));
        return config.build();
    }

    /**
     * 获取网络访问管理器实例
     * 
     * @return 实例对象
     */
    public static ServerManager getInstance() {
        if (null == mInstance) {
            mInstance = new ServerManager();
        }
        return mInstance;
    }

    private ServerManager() {

    }

    /**
     * Wraps p in a SingleRequest on this manager's client and relays the binary-request callbacks
     * to handler.
     */
    public void requestData(final DataPackageImpl p, final HttpDataResponseHandler handler) {
        SingleRequest request = new SingleRequest(getNetworkClient()) {

            @Override
            public DataPackageImpl createPackage() {
                return p;
            }

            @Override
            public int maxRetrySiteCount() {
                return S_MAX_RETRY_SITE_COUNT;
            }

            @Override
            public int maxRetryTimes() {
                return S_MAX_RETRY_TIMES;
            }

            @Override
            public boolean siteTestAfterFailure() {
                return false;
            }

        };
        request.requestBinaryData(new HttpRequestResponseHandler() {

            @Override
            public void onStart() {
                Tracer.V("SRVLOG", "--------------onStart--------------");
                handler.onRequestStart();
            }

            @Override
            public void onFinish() {
                Tracer.V("SRVLOG", "--------------onFinish--------------");
                handler.onRequestFinish();
            }

            // Failures of single attempts are only logged; handler hears of a failure only through
            // onFinalFailure.
            @Override
            public void onRequestFailure(int failureType, String errMsg) {
                Tracer.V("SRVLOG", "--------------onRequestFailure--------------");
            }

            @Override
            public void onFinalFailure(int failureType, String errMsg) {
                Tracer.V("SRVLOG", "--------------onFinalFailure--------------");
                handler.onRequestFailure(failureType, errMsg);
            }

            // Decode failures are logged and never passed to handler as a failure.
            @Override
            public void onDecodeFailure(String errMsg, DataHeadImpl head) {
                Tracer.V("SRVLOG", "--------------onDecodeFailure--------------");
            }

            @Override
            public void onRequestSuccess(DataPackageImpl dataPackage) {
                Tracer.V("SRVLOG", "--------------onRequestSuccess--------------");
                handler.onRequestSuccess(dataPackage);
            }

        });
    }

    /**
     * 保存服务器列表信息
     * 
     * @param context
     *            context
     */
    public void saveServerList(Context context) {
        // Stores whatever mServerList holds now, meaning the text parseFrom last normalized or the
        // value from setServerList.
        GlobalDBHelper dbHelper = new GlobalDBHelper(context, SERVERINFO_DBNAME);
        dbHelper.setString(KEY_SERVERLIST, mServerList);
    }

    /**
     * 读取服务器列表信息
     * 
     * @param context
     *            context
     */
    private void loadServerList(Context context) {
        GlobalDBHelper dbHelper = new GlobalDBHelper(context, SERVERINFO_DBNAME);
        // The current mServerList is the default, so an absent key keeps the in-memory text.
        mServerList = dbHelper.getString(KEY_SERVERLIST, mServerList);
        // A null or empty stored value switches to the bundled serverlist.txt.
        if (null == mServerList || 0 == mServerList.length()) {
            mServerList = loadJsonDataFromSrc(SERVERLIST);
        }
        parseFrom(mServerList);
    }

    /**
     * 加载本地文件信息
     * 
     * @param srcPath
     *            服务器数据的本地数据(在包的同级目录下)
     * @return json数据
     */
    protected String loadJsonDataFromSrc(String srcPath) {
        // Lines are joined without separators, which JSON tolerates. If the resource is missing,
        // the null stream makes the InputStreamReader constructor throw; the exception is caught,
        // and the method returns an empty string.
        StringBuffer data = new StringBuffer();
        BufferedReader br = null;
        try {
            // For this class it builds "/cn/ixrira/data/", so the default file is
            // "/cn/ixrira/data/serverlist.txt" on the classpath.
            String name = "/" + ServerManager.class.getName().replace('.', '/');
            // Cuts off the class name, e.g. "/cn/ixrira/data/ServerManager" becomes
            // "/cn/ixrira/data".
            int end = name.lastIndexOf("/");
            String pkgPath = name.substring(0, end);
            String clsPath = pkgPath + "/" + srcPath;
            InputStream is = ServerManager.class.getResourceAsStream(clsPath);
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while (null != (line = br.readLine())) {
                data.append(line);
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        } finally {
            // The reader is closed in finally, so the stream is released on both the normal and
            // the exception path.
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    Tracer.printStackTrace(e);
                }
            }
        }
        return data.toString();
    }

    /**
     * 解析服务器列表信息
     * 
     * @param text
     *            text
     */
    public void parseFrom(String text) {
        Tracer.V("SRVLOG", "解析站点:" + text);
        // Empty input leaves version, text and map untouched.
        if (null == text || 0 == text.length()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(text);
            // Order matters on bad input. If "version" is missing, nothing changes. If "list" is
            // missing, the version and text are already updated and the map is left empty.
            mVersion = Integer.parseInt(root.getString("version"));
            mServerList = root.toString();
            mMapSiteInfos.clear();
            JSONArray list = root.getJSONArray("list");
            int n = list.length();
            for (int i = 0; i < n; i++) {
                // Each entry has its own try, so an entry without server, type, name or net is
                // skipped and the rest are kept.
                try {
                    JSONObject it = list.getJSONObject(i);
                    String server = it.getString("server");
                    String type = it.getString("type");
                    String name = it.getString("name");
                    String net = it.getString("net");
                    List<SiteInfo> siteInfos = null;
                    // Groups by type, e.g. entries {sms,a},{trade,c},{sms,b} give sms→[a,b] and
                    // trade→[c].
                    if (mMapSiteInfos.containsKey(type)) {
                        siteInfos = mMapSiteInfos.get(type);
                    } else {
                        siteInfos = new ArrayList<SiteInfo>();
                        mMapSiteInfos.put(type, siteInfos);
                    }
                    siteInfos.add(new SiteInfo(name, server, net, type));

                } catch (JSONException e) {
                    Tracer.printStackTrace(e);
                }
            }
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

    /**
     * 开始下载服务器列表
     * 
     * @param context
     *            context
     */
    public void startDownloadServerList(Context context) {
        // Public entry point for the refresh flow described at requestServerList.
        requestServerList(context);
    }

    /**
     * 发送网络请求下载服务器列表
     * 
     * @param context
     *            context
     */
    private void requestServerList(final Context context) {
        UserInfo userInfo = UserInfo.getInstance();
        // The request carries the client mobile number taken from UserInfo.
        ServerListPackage slp = new ServerListPackage(new SmsHead((short) 9601));
        slp.setPhoneNumber(userInfo.getClientMobile());
        requestData(slp, new HttpDataResponseHandler() {

            @Override
            public void onRequestStart() {
                // Loading here lets listeners and both managers work with stored or bundled sites
                // before any response arrives.
                loadServerList(context);
                if (null != mUpdateServerListListener) {
                    mUpdateServerListListener.onUpdateStart();
                }
                if (null != mUpdateWidgetServerListListener) {
                    mUpdateWidgetServerListListener.onUpdateStart();
                }
                updateSmsSites();
                updateTradeSites(context);
            }

            @Override
            public void onRequestSuccess(DataPackageImpl p) {
                if (p instanceof ServerListPackage) {
                    ServerListPackage slp = (ServerListPackage) p;
                    // Only code 0 counts. The list is reparsed and saved only for a strictly newer
                    // version: with local version 3, a response of 4 replaces it, while 3 just
                    // notifies the listeners.
                    if (0 == slp.getCode()) {
                        if (slp.getVersion() > mVersion) {
                            parseFrom(slp.getServerList());
                            saveServerList(context);
                        }
                        if (null != mUpdateServerListListener) {
                            mUpdateServerListListener.onUpdateServerList(slp);
                        }
                        if (null != mUpdateWidgetServerListListener) {
                            mUpdateWidgetServerListListener.onUpdateServerList(slp);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(int failureType, String errMsg) {
                Tracer.V("SRVLOG", "出错:" + errMsg);
            }

            @Override
            public void onRequestFinish() {
                if (null != mUpdateServerListListener) {
                    mUpdateServerListListener.onUpdateFinish();
                }
                if (null != mUpdateWidgetServerListListener) {
                    mUpdateWidgetServerListListener.onUpdateFinish();
                }
                // Pushing again after finish applies a list parsed from the response; after a
                // failure it re-pushes the locally loaded sites.
                updateSmsSites();
                updateTradeSites(context);
            }
        });
    }

    /**
     * Single slot: a new listener replaces the old one, and null stops notifications.
     */
    public void setOnUpdateServerListListener(OnUpdateServerListListener l) {
        mUpdateServerListListener = l;
    }

    /**
     * Second, independent slot, notified right after the first in the same three places.
     */
    public void setOnUpdateWidgetServerListListener(OnUpdateServerListListener l) {
        mUpdateWidgetServerListListener = l;
    }

    /**
     * Returns the map's own list, so changes by callers alter the stored sites; an unknown type
     * gets a fresh empty list that is not stored.
     */
    public List<SiteInfo> getSiteInfos(String type) {
        if (mMapSiteInfos.containsKey(type)) {
            return mMapSiteInfos.get(type);
        } else {
            return new ArrayList<SiteInfo>();
        }
    }

    @Override
    public String getNetAliasName() {
        return "站点配置";
    }

    @Override
    public String getNetName() {
        return "htserver";
    }

    public String getServerList() {
        return mServerList;
    }

    /**
     * Does not reparse, so getSiteInfos and mVersion stay as they were; only getServerList and
     * saveServerList see the new text.
     */
    public void setServerList(String serverlist) {
        this.mServerList = serverlist;
    }

    /**
     * Sets random switching, replaces the SMS manager's sites with the "sms" group (an empty list
     * if none) and resets them.
     */
    private void updateSmsSites() {
        SmsNetManager smsManager = SmsNetManager.getInstance();
        smsManager.getSiteHelper().setSwitchMode(SiteHelper.SwitchMode.RANDOM);
        List<SiteInfo> list = getSiteInfos(ServerManager.TYPE_SMS);
        smsManager.getSiteHelper().updateSites(list);
        smsManager.getSiteHelper().resetSites();
    }

    /**
     * Same as updateSmsSites but for the "trade" group in the TradeManager obtained with context.
     */
    private void updateTradeSites(Context context) {
        TradeManager tranManager = TradeManager.getInstance(context);
        tranManager.getSiteHelper().setSwitchMode(SiteHelper.SwitchMode.RANDOM);
        List<SiteInfo> list = getSiteInfos(ServerManager.TYPE_TRADE);
        tranManager.getSiteHelper().updateSites(list);
        tranManager.getSiteHelper().resetSites();
    }
}
