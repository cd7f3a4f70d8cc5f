// Stand-in for XPopup 2.x (com.lxj.xpopup.interfaces.OnClickOutsideListener).
package com.lxj.xpopup.interfaces;

public interface OnClickOutsideListener {
    void onClickOutside();
}
