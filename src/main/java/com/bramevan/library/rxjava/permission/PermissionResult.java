/*
 * An immutable result for one permission: its name, whether it was granted, and whether a
 * rationale should be shown. All three fields are final and set only by the constructor.
 */
package com.bramevan.library.rxjava.permission;

/**
 * One permission's answer, as RxPermissionsFragment emits it per requested permission.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
