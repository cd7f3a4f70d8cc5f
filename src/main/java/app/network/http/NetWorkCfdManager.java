package app.network.http;

import com.talrevel.base.network.ServerHost;

import app.api.ContentApi;
import app.api.LiveApi;
import app.api.PaymentApi;
import app.api.QuoteApi;
import app.api.StrategyApi;
import app.api.UserApi;
import app.chart.UserSession;
import app.network.RetrofitFactory;
import retrofit2.Retrofit;

/**
 * Holder of the second program's API services (the app.api Retrofit interfaces), built once over
 * {@link RetrofitFactory} on the server address ({@link ServerHost}; built again when that changes). The accessors carry the names the callers use.
 */
public class NetWorkCfdManager {

    private static NetWorkCfdManager instance;

    private final UserApi userService;
    private final StrategyApi strategyService;
    private final ContentApi newsService;
    private final QuoteApi hqService;
    private final PaymentApi payService;
    private final LiveApi liveService;

    private final String base;

    private NetWorkCfdManager() {
        base = ServerHost.base();
        // The logged-in user's token goes with every call (the GET reads carry no other user field).
        Retrofit retrofit = RetrofitFactory.createRetrofit(base, true,
                chain -> chain.proceed(chain.request().newBuilder().header("userToken", UserSession.getToken()).build()), null);
        userService = retrofit.create(UserApi.class);
        strategyService = retrofit.create(StrategyApi.class);
        newsService = retrofit.create(ContentApi.class);
        hqService = retrofit.create(QuoteApi.class);
        payService = retrofit.create(PaymentApi.class);
        liveService = retrofit.create(LiveApi.class);
    }

    public static synchronized NetWorkCfdManager getNetWorkCfdManager() {
        if (instance == null || !instance.base.equals(ServerHost.base())) {
            instance = new NetWorkCfdManager();
        }
        return instance;
    }

    public UserApi getUserService() {
        return userService;
    }

    public UserApi userService() {
        return userService;
    }

    public UserApi UserService() {
        return userService;
    }

    public StrategyApi getStrategyService() {
        return strategyService;
    }

    public ContentApi getNewsService() {
        return newsService;
    }

    public ContentApi getCfdApiService() {
        return newsService;
    }

    public QuoteApi getHqService() {
        return hqService;
    }

    public QuoteApi getStockApi() {
        return hqService;
    }

    public QuoteApi getService() {
        return hqService;
    }

    public PaymentApi getPayService() {
        return payService;
    }

    public LiveApi getLiveService() {
        return liveService;
    }
}
