package com.talrevel.trade.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.talrevel.base.provider.ContextProvider
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Device details the broker login requests carry (clientDeviceInfo): local IPv4 address, MAC
 * address and IMEI; a value the system does not give out is sent as "".
 */
object DeviceInfo {

    @JvmStatic
    fun lip(): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun mac(): String {
        return try {
            val address = NetworkInterface.getByName("wlan0")?.hardwareAddress ?: return ""
            address.joinToString(":") { String.format("%02X", it) }
        } catch (e: Exception) {
            ""
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun imei(): String {
        return try {
            val manager = ContextProvider.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            manager?.deviceId ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
