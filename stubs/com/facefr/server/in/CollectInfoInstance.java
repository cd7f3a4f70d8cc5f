// Stand-in for the face / liveness SDK's CollectInfoInstance (photos collected by the last liveness check).
// It holds only what a run or a test hands it with handResult; otherwise there is no result.
package com.facefr.server.in;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CollectInfoInstance {
    private static final CollectInfoInstance INSTANCE = new CollectInfoInstance();
    private List<Bitmap> bodyBmps = new ArrayList<>();
    private boolean bodySuccess;
    private boolean hasResult;

    public static CollectInfoInstance getInstance() {
        return INSTANCE;
    }

    /** Hands the result of the next liveness check (as the SDK's camera screen would collect it). */
    public synchronized void handResult(List<Bitmap> photos, boolean success) {
        bodyBmps = new ArrayList<>(photos);
        bodySuccess = success;
        hasResult = true;
    }

    public synchronized boolean hasResult() {
        return hasResult;
    }

    public synchronized List<Bitmap> getBodyBmps() {
        return bodyBmps;
    }

    public synchronized boolean isBodySuccess() {
        return bodySuccess;
    }
}
