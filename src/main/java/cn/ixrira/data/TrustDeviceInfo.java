package cn.ixrira.data;

/**
 * Entity of the trusted-device table: a SIM identity (IMSI) the user has confirmed as trusted.
 */
public class TrustDeviceInfo {

    public String trustdevice_id;
}
