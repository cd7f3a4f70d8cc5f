// Stand-in for AnyChat's AnyChatSensorHelper (the SDK's orientation sensor use; a device).
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatSensorHelper {
    public void InitSensor(Context context) {
    }
}
