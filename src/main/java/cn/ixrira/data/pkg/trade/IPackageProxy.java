package cn.ixrira.data.pkg.trade;

/**
 * Caller's side of an id-based request (TradeManager.sendData): onSend fills the request fields,
 * onReceive gets the answer.
 */
public class IPackageProxy {

    public void onRequestStart() {
    }

    public void onRequestFinish() {
    }

    public void onSend(TradeDataHelper sendTradeDataHelper) {
    }

    public void onReceive(TradeDataHelper response) {
    }

    public void onRequestFail(String resultMsg) {
    }

    /**
     * True keeps the network error dialog from opening after a failure.
     */
    public boolean interceptErrorDlg() {
        return false;
    }
}
