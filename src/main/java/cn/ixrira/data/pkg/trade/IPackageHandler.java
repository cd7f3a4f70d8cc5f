package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Caller's side of a trade login, check or package request.
 */
public interface IPackageHandler {

    void onRequestStart();

    void onRequestSuccess(DataPackageImpl pkg);

    void onRequestFail(String message);

    void onRequestFinish();
}
