// Stand-in for XPopup 2.x (com.lxj.xpopup.enums.PopupAnimation): how a popup enters (the stand-in
// shows every popup at once).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation, ScaleAlphaFromCenter, TranslateFromBottom, TranslateFromTop
}
