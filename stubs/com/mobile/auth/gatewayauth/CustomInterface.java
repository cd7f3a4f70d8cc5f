// Stand-in for the Aliyun number-auth SDK's CustomInterface (click on a custom view of the sign-in page).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
