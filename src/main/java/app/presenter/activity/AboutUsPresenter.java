/*
 * Ties BaseCoroutinePresenter to AboutUsActivity as its view type and adds no members.
 */
package app.presenter.activity;

import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.calveren.mvp.ui.activity.AboutUsActivity;

public final class AboutUsPresenter extends BaseCoroutinePresenter<AboutUsActivity> {
}
