/*
 * Headless fragment that receives runtime-permission results. It hands each result, with whether a
 * rationale should be shown, to the PublishSubject waiting for that permission name in
 * pendingRequests.
 */
package com.bramevan.library.rxjava.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    // Contains all the current permission requests.
    // Once granted or denied, they are removed from it.
    private Map<String, PublishSubject<PermissionResult>> pendingRequests = new HashMap<>();
    private boolean logEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests across configuration changes, so subjects
        // still waiting for a result survive a rotation.
        setRetainInstance(true);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 42 is handled here; results for any other code are ignored.
        if (requestCode != 42) return;

        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            // The rationale flag is read for each permission at the moment its result arrives.
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    void onRequestPermissionsResult(String permissions[], int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        int requestSize = permissions.length;

        for (int i = 0; i < requestSize; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);

            PublishSubject<PermissionResult> subject = pendingRequests.get(permissions[i]);

            if (subject == null) {
                android.util.Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // Returning here stops the loop. Permissions after an unmatched one in the same
                // result are not delivered, and their subjects stay in pendingRequests.
                return;
            }

            // Removing the subject before emitting means each request gets one result and then
            // completes; a later result for the same name finds no subject.
            pendingRequests.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

            PermissionResult permissionResult = new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]);
            subject.onNext(permissionResult);
            subject.onComplete();
        }
    }

    void log(String message) {
        if (logEnabled) {
            Log.d("RxPermissions", message);
        }
    }


}
