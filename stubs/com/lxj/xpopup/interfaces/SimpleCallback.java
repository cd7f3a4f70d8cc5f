// Stand-in for XPopup 2.x (com.lxj.xpopup.interfaces.SimpleCallback): told when a popup shows and
// when it is dismissed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onShow() {
    }

    public void onDismiss() {
    }
}
