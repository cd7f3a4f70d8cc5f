/*
 * Declares the callbacks and display flags that a ResWrapper-based observer exposes;
 * ResultListenerDefaults holds a static no-op onFinish that implementers delegate to as their
 * default.
 */
package app.network;

import com.talrevel.base.entity.ApiError;
import com.talrevel.base.retrofit.ResWrapper;

import org.jetbrains.annotations.NotNull;

public interface ResultListener<T> {
    void onSuccess(@NotNull ResWrapper<T> resWrapper);

    void onApiError(@NotNull ApiError apiError);

    void onFinish();

    boolean getShowLoading();

    void setShowLoading(boolean showLoading);

    boolean getShowErrorToast();

    void setShowErrorToast(boolean showErrorToast);

    public static final class ResultListenerDefaults {
        public static <T> void onFinish(ResultListener<T> listener) {
        }
    }
}
