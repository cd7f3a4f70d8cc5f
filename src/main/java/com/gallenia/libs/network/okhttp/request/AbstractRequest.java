/*
 * Sends a chain of packages that subclasses supply through nextPackage(). A worker runs them in
 * order through execute(), and every callback is posted to the main thread. Each package has to be
 * answered and decoded before the next one is asked for. A network failure is retried and may
 * switch sites; a decode failure ends the chain at once; a cancel ends it without reporting
 * anything more.
 */
package com.gallenia.libs.network.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one or more binary packages to the client's current site, on a worker thread. A failed
 * attempt is retried maxRetryTimes() times on the same site, then on up to maxRetrySiteCount()
 * other sites. The response is decoded into the package that was sent. Callbacks run on the main
 * thread.
 */
public abstract class AbstractRequest {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_NO_SITE = 2;

    /**
     * A cached pool: each request that is not waiting on an idle thread gets a new one, and
     * RequestRunner uses the same pool.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final NetworkClient mClient;

    public AbstractRequest(NetworkClient client) {
        mClient = client;
    }

    public int maxRetrySiteCount() {
        return 0;
    }

    public int maxRetryTimes() {
        return 0;
    }

    public boolean siteTestAfterFailure() {
        return false;
    }

    /**
     * The package to send after last (null for the first one); null ends the request.
     */
    abstract DataPackageImpl nextPackage(DataPackageImpl last);

    public void requestBinaryData(final HttpRequestResponseHandler handler) {
        // The generation is read on the calling thread, so a cancel() made after this call, even
        // before the worker starts, silences this request.
        final int generation = mClient.getGeneration();
        // onStart is queued before the worker exists, so it runs before every other callback of
        // this request.
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(handler, generation);
                // onFinish is posted whatever execute returned, even after a cancel.
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFinish();
                    }
                });
            }
        });
    }

    boolean isCanceled(int generation) {
        return generation != mClient.getGeneration();
    }

    /**
     * Runs on the calling (worker) thread; true when every package was answered and decoded.
     */
    boolean execute(final HttpRequestResponseHandler handler, int generation) {
        SiteHelper siteHelper = mClient.getSiteHelper();
        // null asks for the first package; each answered package is then passed back to get the
        // next.
        DataPackageImpl pkg = nextPackage(null);
        while (pkg != null) {
            final DataPackageImpl sent = pkg;
            int tries = 0;
            int switches = 0;
            // These are only reported if no attempt is made, that is when no site is available.
            int code = ERROR_NO_SITE;
            String message = "没有可用的站点";
            boolean answered = false;
            while (!answered) {
                // The current site is read on every attempt, so after switchSite() the next
                // attempt goes to the new site.
                SiteInfo site = siteHelper.getCurrentSite(SiteInfo.TYPE_DEFAULT);
                if (site == null) {
                    code = ERROR_NO_SITE;
                    message = "没有可用的站点";
                    break;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRequestStart();
                    }
                });
                byte[] response;
                try {
                    response = mClient.getClientAdapter().post(site.getAddress(), sent.getUrl(), sent.getByteArray());
                } catch (IOException e) {
                    // A cancel aborts the call with an IOException; checking the generation here
                    // keeps that abort from being reported as a failure.
                    if (isCanceled(generation)) {
                        return false;
                    }
                    Tracer.printStackTrace(e);
                    final int fCode = ERROR_NETWORK;
                    final String fMessage = "网络请求失败";
                    code = fCode;
                    message = fMessage;
                    // Every failed attempt reports onRequestFailure and onRequestFinish, even when
                    // it will be retried.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onRequestFailure(fCode, fMessage);
                            handler.onRequestFinish();
                        }
                    });
                    // With maxRetryTimes 2 and maxRetrySiteCount 1 there are 3 attempts on the
                    // first site, then a switch and 3 more: 6 failures before onFinalFailure.
                    if (tries < maxRetryTimes()) {
                        tries++;
                    } else if (switches < maxRetrySiteCount() && siteHelper.switchSite(SiteInfo.TYPE_DEFAULT) != null) {
                        switches++;
                        // The retry count starts again after a switch, so each site gets the full
                        // maxRetryTimes.
                        tries = 0;
                    } else {
                        break;
                    }
                    continue;
                }
                // A response that arrives after a cancel is thrown away without decoding.
                if (isCanceled(generation)) {
                    return false;
                }
                boolean decoded;
                String decodeMessage = "数据解析失败";
                try {
                    // The response is decoded into the sent package itself, which is why
                    // onRequestSuccess receives sent.
                    decoded = sent.decodeData(response);
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                    decoded = false;
                }
                final String fDecodeMessage = decodeMessage;
                final DataHeadImpl head = sent.getDataHead();
                final boolean fDecoded = decoded;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (fDecoded) {
                            handler.onRequestSuccess(sent);
                        } else {
                            handler.onDecodeFailure(fDecodeMessage, head);
                        }
                        handler.onRequestFinish();
                    }
                });
                if (!decoded) {
                    // A decode failure is neither retried nor followed by onFinalFailure;
                    // onDecodeFailure is the last report for this package.
                    return false;
                }
                answered = true;
            }
            if (!answered) {
                final int fCode = code;
                final String fMessage = message;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the code and message of the last failed attempt, or the no-site
                        // pair when no attempt was made.
                        handler.onFinalFailure(fCode, fMessage);
                    }
                });
                return false;
            }
            // The next package is asked for only after this one was decoded, so nextPackage can
            // build on the previous answer.
            pkg = nextPackage(sent);
        }
        return true;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
