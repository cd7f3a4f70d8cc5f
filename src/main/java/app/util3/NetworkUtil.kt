package app.util3

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Network helpers: the device's own address, sent with the account-opening page.
 */
object NetworkUtil {

    /**
     * The first IPv4 address of an interface that is up and not a loopback, or "" when there is none.
     */
    @JvmStatic
    fun getIpAddress(): String {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces() ?: return "") {
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
