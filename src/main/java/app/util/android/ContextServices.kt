/*
 * Wraps Context.getSystemService in typed extension functions. Each one passes the matching
 * Context service-name constant and casts the returned Object to that manager class. The functions
 * share no state and need no call order. Each is a separate one-line lookup through the Context it
 * is called on, except getInputMethodManager, which goes through the application context. Every
 * cast targets a non-null type, so a lookup that yields null throws instead of returning null. The
 * JvmName annotation lets Java callers reach these as static methods of SystemServiceKt, with the
 * Context as the first argument.
 */
@file:JvmName("SystemServiceKt")

package app.util.android

import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.UiModeManager
import android.app.WallpaperManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothManager
import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.LauncherApps
import android.content.pm.ShortcutManager
import android.hardware.ConsumerIrManager
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.hardware.fingerprint.FingerprintManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.media.midi.MidiManager
import android.media.session.MediaSessionManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.nfc.NfcManager
import android.os.BatteryManager
import android.os.Build
import android.os.HardwarePropertiesManager
import android.os.PowerManager
import android.os.UserManager
import android.os.Vibrator
import android.os.storage.StorageManager
import android.print.PrintManager
import android.telecom.TelecomManager
import android.telephony.CarrierConfigManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import android.view.inputmethod.InputMethodManager
import android.view.textservice.TextServicesManager

import androidx.annotation.RequiresApi

// Typed shortcuts for looking up system services from a Context.

public inline fun Context.getAccessibilityManager(): AccessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

/**
 * Nothing in the cast ties it to the service constant, so pairing a constant with the wrong class
 * only fails at run time with ClassCastException in the caller. Any new entry must keep the
 * constant and the cast type in step.
 */
public inline fun Context.getAccountManager(): AccountManager = getSystemService(Context.ACCOUNT_SERVICE) as AccountManager

/**
 * Each call runs getSystemService again and nothing here caches the manager, so a caller that
 * needs it repeatedly can keep the returned reference.
 */
public inline fun Context.getActivityManager(): ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

public inline fun Context.getAlarmManager(): AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * RequiresApi only informs lint and the body has no Build.VERSION.SDK_INT check. This holds for
 * every annotated function here, so callers that can run below the stated level must guard the
 * call themselves.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
public inline fun Context.getAppOpsManager(): AppOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

public inline fun Context.getAppWidgetManager(): AppWidgetManager = getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager

public inline fun Context.getAudioManager(): AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

public inline fun Context.getBatteryManager(): BatteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public inline fun Context.getBluetoothManager(): BluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

/**
 * The import is the camera2 CameraManager, so callers work with camera2 types and not the older
 * android.hardware.Camera API.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public inline fun Context.getCameraManager(): CameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager

@RequiresApi(Build.VERSION_CODES.KITKAT)
public inline fun Context.getCaptioningManager(): CaptioningManager = getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager

@RequiresApi(Build.VERSION_CODES.M)
public inline fun Context.getCarrierConfigManager(): CarrierConfigManager = getSystemService(Context.CARRIER_CONFIG_SERVICE) as CarrierConfigManager

public inline fun Context.getClipboardManager(): ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

public inline fun Context.getConnectivityManager(): ConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

@RequiresApi(Build.VERSION_CODES.KITKAT)
public inline fun Context.getConsumerIrManager(): ConsumerIrManager = getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public inline fun Context.getDisplayManagerCompat(): DisplayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

public inline fun Context.getDownloadManager(): DownloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

/**
 * The cast applies here too, so if the device returns no service for this name, the call throws
 * instead of giving callers a null to test.
 */
@RequiresApi(Build.VERSION_CODES.M)
public inline fun Context.getFingerprintManager(): FingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager

@RequiresApi(Build.VERSION_CODES.N)
public inline fun Context.getHardwarePropertiesManager(): HardwarePropertiesManager = getSystemService(Context.HARDWARE_PROPERTIES_SERVICE) as HardwarePropertiesManager

/** Looked up through the application context. */
public inline fun Context.getInputMethodManager(): InputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public inline fun Context.getJobScheduler(): JobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

public inline fun Context.getKeyguardManager(): KeyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public inline fun Context.getLauncherApps(): LauncherApps = getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps

/**
 * When the receiver's static type is an Activity, Kotlin resolves getLayoutInflater() to the
 * Activity's own member method, because members win over extensions. This function then runs only
 * for other Context types, or when the Activity is referenced as a plain Context.
 */
public inline fun Context.getLayoutInflater(): LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

public inline fun Context.getLocationManager(): LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

/**
 * The import is the framework android.media.MediaRouter, so its routes and callbacks are framework
 * types and not those of an androidx router.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
public inline fun Context.getMediaRouter(): MediaRouter = getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public inline fun Context.getMediaSessionManager(): MediaSessionManager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

@RequiresApi(Build.VERSION_CODES.M)
public inline fun Context.getMidiManager(): MidiManager = getSystemService(Context.MIDI_SERVICE) as MidiManager

public inline fun Context.getNfcManager(): NfcManager = getSystemService(Context.NFC_SERVICE) as NfcManager

public inline fun Context.getNotificationManager(): NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
public inline fun Context.getNsdManager(): NsdManager = getSystemService(Context.NSD_SERVICE) as NsdManager

public inline fun Context.getPowerManager(): PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

@RequiresApi(Build.VERSION_CODES.KITKAT)
public inline fun Context.getPrintManager(): PrintManager = getSystemService(Context.PRINT_SERVICE) as PrintManager

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public inline fun Context.getRestrictionsManager(): RestrictionsManager = getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager

public inline fun Context.getSensorManager(): SensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

/**
 * The level here is N_MR1, one step above the N required by getHardwarePropertiesManager. A guard
 * written as SDK_INT >= N is therefore not enough for this call.
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
public inline fun Context.getShortcutManager(): ShortcutManager = getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

/**
 * The lookup is the same as the others. Only the function name differs from the pattern, so
 * callers must use getStorageManage exactly as declared.
 */
public inline fun Context.getStorageManage(): StorageManager = getSystemService(Context.STORAGE_SERVICE) as StorageManager

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public inline fun Context.getTelecomManager(): TelecomManager = getSystemService(Context.TELECOM_SERVICE) as TelecomManager

public inline fun Context.getTelephonyManager(): TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

public inline fun Context.getTextServicesManager(): TextServicesManager = getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager

public inline fun Context.getUiModeManager(): UiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public inline fun Context.getUserManager(): UserManager = getSystemService(Context.USER_SERVICE) as UserManager

/**
 * The result is the framework Vibrator for the receiver's context, and the cast adds no check that
 * the device actually has a vibrator.
 */
public inline fun Context.getVibrator(): Vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

public inline fun Context.getWallpaperManager(): WallpaperManager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager

/**
 * The lookup goes through the receiver itself, so an Activity receiver answers with its own window
 * manager rather than the application's. As with getLayoutInflater, an Activity typed as Activity
 * resolves getWindowManager() to its member method, not to this extension.
 */
public inline fun Context.getWindowManager(): WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
