/*
 * Owns one presenter for a view across recreation. getOrCreatePresenter() first looks the
 * presenter up in PresenterStorage by the id that saveState() wrote; failing that, it creates one
 * with the factory, registers it and calls onCreate with the saved extras. restoreState() must run
 * before the first getOrCreatePresenter() for that lookup to happen. attachView() and stop()
 * toggle the started flag, so onAttachView and onStop each run once per cycle.
 */
package app.presenter.holder;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.module.mvp.factory.PresenterStorage;

import app.mvp.core.factory.PresenterFactory;
import app.mvp.core.presenter.Presenter;

public final class PresenterHolder<P extends Presenter> {

	public static final String PRESENTER_KEY = "presenter";
	public static final String PRESENTER_ID_KEY = "presenter_id";

	public @Nullable PresenterFactory<P> presenterFactory;
	@Nullable
	public P presenter;
	@Nullable
	public Bundle savedState;
	public boolean started;

	public PresenterHolder(@Nullable PresenterFactory<P> presenterFactory) {
		this.presenterFactory = presenterFactory;
	}

	@Nullable
	public P getOrCreatePresenter() {
		if (presenterFactory != null) {
			if (presenter == null && savedState != null) {
				final String presenterId = savedState.getString(PRESENTER_ID_KEY);
				presenter = (P) PresenterStorage.INSTANCE.getPresenter(presenterId);
			}

			if (presenter == null) {
				presenter = presenterFactory.create();
				PresenterStorage.INSTANCE.add(presenter);

				presenter.onCreate(savedState == null ? null : savedState.getBundle(PRESENTER_KEY));
			}

			savedState = null;
		}

		return presenter;
	}

	@Nullable
	public PresenterFactory<P> getPresenterFactory() {
		return presenterFactory;
	}

	public void destroy(boolean retainPresenter) {
		// The presenter is destroyed and dropped only when the argument is true; otherwise it is
		// kept.
		if (presenter != null && retainPresenter) {
			presenter.onDestroy();
			presenter = null;
		}
	}

	public void stop() {
		if (presenter != null && started) {
			presenter.onStop();
			started = false;
		}
	}

	/**
	 * Restores the saved state from a copy of the given bundle.
	 */
	public void restoreState(Bundle state) {
		// The reference is dropped without onDestroy so that the next getOrCreatePresenter()
		// fetches the stored presenter by id.
		if (presenter != null) {
			presenter = null;
		}

		// marshall and unmarshall to copy the bundle
		savedState = ParcelUtils.unmarshall(ParcelUtils.marshall(state));
	}

	public void attachView(Object view) {
		getOrCreatePresenter();

		if (presenter != null && !started) {
			presenter.onAttachView(view);
			started = true;
		}
	}

	public Bundle saveState() {
		final Bundle bundle = new Bundle();
		// This may create a presenter just to save it.
		getOrCreatePresenter();

		if (presenter != null) {
			final Bundle extra = new Bundle();
			presenter.onSaveState(extra);

			bundle.putBundle(PRESENTER_KEY, extra);
			bundle.putString(PRESENTER_ID_KEY, PresenterStorage.INSTANCE.getId(presenter));
		}

		return bundle;
	}

	/**
	 * Replaces the presenter factory and drops the current presenter.
	 *
	 * @param presenterFactory factory used to create presenters
	 */
	public void setPresenterFactory(@Nullable PresenterFactory<P> presenterFactory) {
		// The reference is dropped without any lifecycle callback.
		if (presenter != null) {
			this.presenter = null;
		}

		this.presenterFactory = presenterFactory;
	}

}
