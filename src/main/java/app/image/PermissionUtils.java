/*
 * Checks a set of runtime permissions and asks the user only for the ones not yet granted.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    ////////////////////////////////////////////////////////////////////
    //请求权限统一管理
    ////////////////////////////////////////////////////////////////////
    public static boolean requestPermissions(Context context, int requestCode, String[] permissions) {
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context,
                    permissionDeniedList.toArray(new String[permissionDeniedList.size()]), requestCode);
            return false;
        }
        return true;
    }

}
