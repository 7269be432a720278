/*
 * Wi-Fi scan reading that maps each BSSID key to its signal strength and timestamp, with a flag
 * for partially duplicated scans, reported as type Wifi.
 */
package com.bramerel.positioning.positioning;

import java.util.LinkedHashMap;
import java.util.Set;

import lombok.experimental.SuperBuilder;

@SuppressWarnings("WeakerAccess")
@SuperBuilder
public class WifiReading extends Reading {

    /**
     * Insertion-ordered, so getMacAddresses lists keys in the order they were added; the accessors
     * read it directly and need it non-null.
     */
    public LinkedHashMap<BssidKey, SignalAttributes> macAddressSignalAttributesMap;

    /**
     * Whether this reading was marked as partially duplicated.
     */
    public boolean isPartialDuplicated;

    public void setPartialDuplicated(boolean partialDuplicated) {
        isPartialDuplicated = partialDuplicated;
    }

    @Override public SensorType getType() {
        return SensorType.Wifi;
    }

    public Set<BssidKey> getMacAddresses() {
        // The returned key set is a live view of the map, not a copy.
        return macAddressSignalAttributesMap.keySet();
    }

    public boolean isPartialDuplicatedFlag() {
        return isPartialDuplicated;
    }

    public SignalAttributes getSignalAttributes(BssidKey macAddress) {
        // Returns null when the key is absent.
        return macAddressSignalAttributesMap.get(macAddress);
    }

    @SuppressWarnings("WeakerAccess")
    public static class SignalAttributes {

        public Integer signalStrength;
        public Long timestamp;

		public SignalAttributes(Integer signalStrength, Integer originalSignalStrength, Long timestamp, Long originalTimestamp) {
            this.signalStrength = signalStrength;
            this.timestamp = timestamp;
        }

        public Integer getSignalStrength() {
            return signalStrength;
        }

        public Long getTimestamp() {
            return timestamp;
        }
    }
}
