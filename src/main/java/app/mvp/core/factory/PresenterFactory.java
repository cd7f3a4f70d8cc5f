/*
 * Produces a presenter of type P on each call to create.
 */
package app.mvp.core.factory;

import app.mvp.core.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
    P create();
}
