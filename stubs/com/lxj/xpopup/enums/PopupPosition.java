// Stand-in for XPopup 2.x (com.lxj.xpopup.enums.PopupPosition): which side of its anchor a popup takes.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
