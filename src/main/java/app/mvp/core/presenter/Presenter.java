package app.mvp.core.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.module.mvp.factory.PresenterStorage;

/**
 * Base presenter of the MVP library: created once per view by the view's factory, kept across
 * configuration changes by PresenterStorage, given the view on resume and none on pause, destroyed
 * when the view finishes (driven by app.presenter.holder.PresenterHolder).
 */
public class Presenter<V> {

    @Nullable
    private V view;

    /**
     * Called once, when the presenter is created; the bundle is the state saved by onSaveState.
     */
    public void onCreate(@Nullable Bundle savedState) {
    }

    /**
     * Attaches the view (on resume); null drops it (on pause).
     */
    public void onAttachView(@Nullable V view) {
        this.view = view;
    }

    /**
     * The view stops being shown: the presenter lets go of it.
     */
    public void onStop() {
        onAttachView(null);
    }

    public void onSaveState(Bundle state) {
    }

    /**
     * The view finished for good: the presenter leaves the storage.
     */
    public void onDestroy() {
        PresenterStorage.INSTANCE.remove(this);
    }

    @Nullable
    public V getView() {
        return view;
    }
}
