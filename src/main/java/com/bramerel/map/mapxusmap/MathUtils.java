/*
 * Integer ceiling division through doubles, for example ceilDivide(7, 2) = ceil(3.5) = 4.
 */
package com.bramerel.map.mapxusmap;

public final class MathUtils {

    public static final MathUtils INSTANCE;

    static {
        MathUtils instance = new MathUtils();
        INSTANCE = instance;
    }

    public final int ceilDivide(int a, int b) {
        return (int) Math.ceil(a * 1.0 / b);
    }
}
