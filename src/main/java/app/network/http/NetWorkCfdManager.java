package app.network.http;

import com.talrevel.base.network.ServerHost;

import app.api.ContentApi;
import app.api.LiveApi;
import app.api.PaymentApi;
import app.api.QuoteApi;
import app.api.StrategyApi;
import app.api.UserApi;
import app.network.RetrofitFactory;
import retrofit2.Retrofit;

/**
 * Holder of the second program's API services (the app.api Retrofit interfaces), built once over
 * {@link RetrofitFactory} on the server address ({@link ServerHost}). The accessors carry the names the callers use.
 */
public class NetWorkCfdManager {

    private static NetWorkCfdManager instance;

    private final UserApi userService;
    private final StrategyApi strategyService;
    private final ContentApi newsService;
    private final QuoteApi hqService;
    private final PaymentApi payService;
    private final LiveApi liveService;

    private NetWorkCfdManager() {
        Retrofit retrofit = RetrofitFactory.createRetrofit(ServerHost.base(), true,
                chain -> chain.proceed(chain.request()), null);
        userService = retrofit.create(UserApi.class);
        strategyService = retrofit.create(StrategyApi.class);
        newsService = retrofit.create(ContentApi.class);
        hqService = retrofit.create(QuoteApi.class);
        payService = retrofit.create(PaymentApi.class);
        liveService = retrofit.create(LiveApi.class);
    }

    public static synchronized NetWorkCfdManager getNetWorkCfdManager() {
        if (instance == null) {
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
