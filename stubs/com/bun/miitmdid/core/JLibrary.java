// Stand-in for the MSA OAID SDK's JLibrary (device id; its InitEntry is native). Plain Java: nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
