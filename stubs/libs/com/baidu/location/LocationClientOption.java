// Stand-in for Baidu location's LocationClientOption (not served): the request settings a LocationClient keeps.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean locationNotify;
    boolean ignoreKillProcess = true;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    /**
     * The type is kept but not applied: fixes keep the coordinates they were given, while Baidu's
     * client converts them to this type.
     */
    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** 0 asks for one fix; 1000 ms or more asks for a fix whenever the device's position changes. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
}
