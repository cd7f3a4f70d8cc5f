// Stand-in for FlycoTabLayout 2.1 (com.flyco.tablayout.listener.CustomTabEntity): a tab's title
// and its selected / unselected icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
