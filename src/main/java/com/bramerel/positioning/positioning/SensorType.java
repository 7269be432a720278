/*
 * Enumerates sensor kinds, each tied to an integer code, with a static map for reverse lookup from
 * code to constant.
 */
package com.bramerel.positioning.positioning;

import java.util.HashMap;
import java.util.Map;

public enum SensorType {

    Accelerometer(1),
    Bluetooth(-2),
    GPS(-3),
    Gyroscope(4),
    GyroscopeUncalibrated(16),
    Light(5),
    MagneticField(2),
    MagneticFieldUncalibrated(14),
    Pressure(6),
    ProximitySensor(8),
    Temperature(7),
    Wifi(-1),
    GameRotationVector(15),
    GeomagneticRotationVector(20),
    Gravity(9),
    LinearAcceleration(10),
    RotationVector(11),
    RotationVectorFused(-6),
    StepDetector(18),
    StepCounter(19),
    MotionState(30),
    Orientation(3),
    PostureDetector(-8),
    Direction(-9),
    Cellular(-5),
    GpsSatellite(-4),
    Gnss(-10);


    public static final Map<Integer, SensorType> typesByCode = new HashMap<>();

    static {
        for (SensorType type : SensorType.values()) {
            typesByCode.put(type.getCode(), type);
        }
    }

    public final int code;

    SensorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code with no constant, e.g. fromCode(12).
     */
    public static SensorType fromCode(int code) {
        return typesByCode.get(code);
    }

}
