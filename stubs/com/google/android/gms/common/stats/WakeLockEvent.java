// Stand-in for the Play-services WakeLockEvent record, parcelled through WakeLockEventCreator.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * The library's class extends a StatsEvent base; this one implements Parcelable directly and has
 * none of that base's members.
 */
public class WakeLockEvent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WakeLockEventCreator();

    public final int versionCode;
    private final long timeMillis;
    private final int eventType;
    private final String wakeLockName;
    private final int wakeLockType;
    private final List<String> callingPackages;
    private final String eventKey;
    private final long elapsedRealtime;
    private final int deviceState;
    private final String secondaryWakeLockName;
    private final String hostPackage;
    private final float beginPowerPercentage;
    private final long timeout;
    private final String codePackage;

    public WakeLockEvent(int versionCode, long timeMillis, int eventType, String wakeLockName, int wakeLockType,
            List<String> callingPackages, String eventKey, long elapsedRealtime, int deviceState,
            String secondaryWakeLockName, String hostPackage, float beginPowerPercentage, long timeout,
            String codePackage) {
        this.versionCode = versionCode;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.wakeLockName = wakeLockName;
        this.wakeLockType = wakeLockType;
        this.callingPackages = callingPackages;
        this.eventKey = eventKey;
        this.elapsedRealtime = elapsedRealtime;
        this.deviceState = deviceState;
        this.secondaryWakeLockName = secondaryWakeLockName;
        this.hostPackage = hostPackage;
        this.beginPowerPercentage = beginPowerPercentage;
        this.timeout = timeout;
        this.codePackage = codePackage;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getEventType() {
        return eventType;
    }

    public String getWakeLockName() {
        return wakeLockName;
    }

    public String getSecondaryWakeLockName() {
        return secondaryWakeLockName;
    }

    public String getCodePackage() {
        return codePackage;
    }

    public int getWakeLockType() {
        return wakeLockType;
    }

    public List<String> getCallingPackages() {
        return callingPackages;
    }

    public String getEventKey() {
        return eventKey;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public float getBeginPowerPercentage() {
        return beginPowerPercentage;
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        WakeLockEventCreator.writeToParcel(this, parcel, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WakeLockEvent)) {
            return false;
        }
        WakeLockEvent event = (WakeLockEvent) other;
        return versionCode == event.versionCode && timeMillis == event.timeMillis && eventType == event.eventType
                && wakeLockType == event.wakeLockType && elapsedRealtime == event.elapsedRealtime
                && deviceState == event.deviceState
                && Float.compare(beginPowerPercentage, event.beginPowerPercentage) == 0 && timeout == event.timeout
                && Objects.equals(wakeLockName, event.wakeLockName)
                && Objects.equals(callingPackages, event.callingPackages) && Objects.equals(eventKey, event.eventKey)
                && Objects.equals(secondaryWakeLockName, event.secondaryWakeLockName)
                && Objects.equals(hostPackage, event.hostPackage) && Objects.equals(codePackage, event.codePackage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey,
                elapsedRealtime, deviceState, secondaryWakeLockName, hostPackage, beginPowerPercentage, timeout,
                codePackage);
    }
}
