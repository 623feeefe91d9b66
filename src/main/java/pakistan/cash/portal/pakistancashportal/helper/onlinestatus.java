/*
 * Records which mobile number and name a device id belongs to, as a Firebase-mappable bean. The
 * tests key each node by the same id stored in deviceid, and they expect login to be refused when
 * mobile differs from the number logging in.
 */
package pakistan.cash.portal.pakistancashportal.helper;

/**
 * The number and name that a device is registered to (deviceid/, blockeddevice/).
 */
public class onlinestatus {

    private String deviceid;
    private String mobile;
    private String name;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
