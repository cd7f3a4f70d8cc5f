package app.presenter.holder;

import app.mvp.core.factory.PresenterFactory;
import app.mvp.core.presenter.Presenter;

/**
 * Implemented by classes that own a presenter and the factory that creates it.
 */
public interface PresenterOwner<P extends Presenter> {

    /**
     *  Returns the presenter.
     */
    P getPresenter();

    /**
     * Sets the presenter factory.
     */
    void setPresenterFactory(PresenterFactory<P> factory);

    /**
     * Returns the presenter factory used to create the presenter.
     */
    PresenterFactory<P> getPresenterFactory();
}
