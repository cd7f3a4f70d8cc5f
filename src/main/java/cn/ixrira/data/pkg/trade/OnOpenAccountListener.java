package cn.ixrira.data.pkg.trade;

/**
 * Listener of the account-opening flow, kept for the host page.
 */
public interface OnOpenAccountListener {
}
