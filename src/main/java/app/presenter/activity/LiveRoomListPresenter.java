/*
 * Ties BaseCoroutinePresenter to LiveRoomListActivity as its view type and adds no members.
 */
package app.presenter.activity;

import com.calveren.base.presenter.BaseCoroutinePresenter;
import com.calveren.mvp.ui.activity.LiveRoomListActivity;

public final class LiveRoomListPresenter extends BaseCoroutinePresenter<LiveRoomListActivity> {
}
