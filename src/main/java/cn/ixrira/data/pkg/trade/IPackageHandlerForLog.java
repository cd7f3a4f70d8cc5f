package cn.ixrira.data.pkg.trade;

/**
 * A handler that also wants the failure code.
 */
public interface IPackageHandlerForLog extends IPackageHandler {

    void onRequestFailureCodeMsg(int code, String message);
}
