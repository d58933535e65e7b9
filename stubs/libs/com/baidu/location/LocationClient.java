// Stand-in for Baidu location's LocationClient (not served): reports the position of a stand-in device, none until set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    /** Type of a fix that could not be had: the device has no position. */
    private static final int TYPE_NO_FIX = 62;
    private static final List<LocationClient> STARTED = new ArrayList<>();
    private static BDLocation devicePosition;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    /**
     * Sets the stand-in device's position (null: none), which started clients that ask for
     * periodic fixes then receive.
     */
    public static synchronized void setDevicePosition(BDLocation position) {
        devicePosition = position == null ? null : new BDLocation(position);
        for (LocationClient client : new ArrayList<>(STARTED)) {
            // Fixes come only when the position is set, not every scanSpan milliseconds as from
            // Baidu's client, which repeats them on that period.
            if (client.option.scanSpan >= 1000) client.report();
        }
    }

    public LocationClientOption getLocOption() { return option; }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        synchronized (LocationClient.class) {
            if (STARTED.contains(this)) return;
            STARTED.add(this);
        }
        report();
    }

    public void stop() {
        synchronized (LocationClient.class) {
            STARTED.remove(this);
        }
    }

    private boolean isStarted() {
        synchronized (LocationClient.class) {
            return STARTED.contains(this);
        }
    }

    /** Hands the device's current position, or a failed fix, to the listeners on the main thread. */
    private void report() {
        main.post(() -> {
            if (!isStarted()) return;
            BDLocation fix;
            synchronized (LocationClient.class) {
                fix = devicePosition == null ? null : new BDLocation(devicePosition);
            }
            if (fix == null) {
                fix = new BDLocation();
                fix.setLocType(TYPE_NO_FIX);
            }
            List<BDAbstractLocationListener> current;
            synchronized (this) {
                current = new ArrayList<>(listeners);
            }
            for (BDAbstractLocationListener listener : current) listener.onReceiveLocation(fix);
        });
    }
}
