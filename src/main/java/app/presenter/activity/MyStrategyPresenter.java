/*
 * Ties BaseCoroutinePresenter to MyStrategyActivity as its view type and adds no members.
 */
package app.presenter.activity;

import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.calveren.mvp.ui.activity.MyStrategyActivity;

public final class MyStrategyPresenter extends BaseCoroutinePresenter<MyStrategyActivity> {
}
