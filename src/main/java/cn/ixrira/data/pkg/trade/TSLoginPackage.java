package cn.ixrira.data.pkg.trade;

/**
 * First step of a trade login (1017): opens the session for the account; the answer's sub head
 * carries the session id and time stamp.
 */
public class TSLoginPackage extends TradePackageImpl {

    public TSLoginPackage(TradeHead head) {
        super(head);
    }

    public void setVIPAccount(String account) {
        mRequest.set("vip_account", account);
    }
}
