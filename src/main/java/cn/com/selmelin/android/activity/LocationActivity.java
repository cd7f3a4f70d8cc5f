/*
 * Gets one position and returns it as a JSON string. It first tries the newest last-known fix from
 * the enabled providers; otherwise it subscribes to every enabled provider and waits up to
 * TIMEOUT_MS. On API 23+ onCreate asks for location permission first, and
 * onRequestPermissionsResult continues at locate. Every exit (fix, timeout, refused permission,
 * missing service) goes through deliver. deliver runs only once because of the finished flag, and
 * it cancels the timeout and the listener updates before it builds the result and finishes.
 */
package cn.com.selmelin.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Finds the phone's position (last known, else one network / GPS fix within 10 s) and returns it
 * (extra LOCATION_RESULT_DATA: {"code":1,"longitude":..,"latitude":..}, or {"code":0,"note":..}).
 */
public class LocationActivity extends Activity implements LocationListener {

    private static final int REQUEST_PERMISSION = 901;
    private static final long TIMEOUT_MS = 10000;

    private LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once a result is set, a late fix after the timeout, or a second provider's update, is
     * ignored by deliver.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only fine location is checked; below API 23 permissions are granted at install, so
        // locate runs at once.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_PERMISSION);
        } else {
            locate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry, fine location, decides; an empty array, as from a cancelled
        // request, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            deliver(null, "未授予定位权限");
        }
    }

    @SuppressWarnings("MissingPermission")
    private void locate() {
        if (locationManager == null) {
            deliver(null, "定位服务不可用");
            return;
        }
        try {
            Location best = null;
            // Keeps the fix with the latest getTime, whatever its accuracy; e.g. a network fix at
            // time 1000 and a GPS fix at 2000 gives the GPS one.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(best, null);
                return;
            }
            // minTime and minDistance of 0 ask for a fix as soon as possible; callbacks arrive on
            // the main looper, the same thread as the timeout Runnable.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
            // The timeout also ends the case where no provider is enabled, since both loops then
            // do nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deliver(null, "定位超时");
                }
            }, TIMEOUT_MS);
        } catch (SecurityException e) {
            // Reached if the permission is missing when the providers are queried or subscribed.
            deliver(null, "未授予定位权限");
        }
    }

    private void deliver(Location location, String note) {
        if (finished) {
            return;
        }
        finished = true;
        // Drops the pending timeout Runnable so it cannot fire after a result is set.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        JSONObject result = new JSONObject();
        try {
            if (location != null) {
                result.put("code", 1);
                result.put("longitude", location.getLongitude());
                result.put("latitude", location.getLatitude());
            } else {
                result.put("code", 0);
                result.put("note", note);
            }
        } catch (Exception ignored) {
            // the fields are plain numbers and strings
        }
        Intent data = new Intent();
        data.putExtra("LOCATION_RESULT_DATA", result.toString());
        // The result code follows the JSON code: RESULT_OK with code 1, RESULT_CANCELED with code
        // 0 and the note; the extra is attached either way.
        setResult(location != null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location, null);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        // Covers a screen closed before deliver ran, for example by back, so neither the timer nor
        // the listener outlives the activity.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
