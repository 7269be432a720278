/*
 * Four-float vector stored in one array (x, y, z, w at indices 0–3), with a dot product, a
 * component copy and setters. getComponents returns that array itself, so writes to it change the
 * vector, and Quaternion's multiplyInto relies on this.
 */
package com.bramerel.positioning.positioning;

public class Vector4 {
    public final float[] components;

    public Vector4() {
        components = new float[]{0, 0, 0, 0};
        components[0] = 0;
        components[1] = 0;
        components[2] = 0;
        components[3] = 0;
    }

    public float[] getComponents() {
        return components;
    }

    /**
     * Example: (1, 2, 0, 0)·(3, 4, 0, 0) = 3 + 8 = 11.
     */
    public float dot(Vector4 rhs) {
        return components[0] * rhs.components[0] + components[1] * rhs.components[1] + components[2] * rhs.components[2]
                + components[3] * rhs.components[3];
    }

    /**
     * Copies values into this vector's own array, so later changes to source do not carry over.
     */
    public void copyFrom(Vector4 source) {
        components[0] = source.components[0];
        components[1] = source.components[1];
        components[2] = source.components[2];
        components[3] = source.components[3];
    }

    public void setX(float x) {
        components[0] = x;
    }

    public float getW() {
        return components[3];
    }

    public void setW(float w) {
        components[3] = w;
    }

    public void set(float x, float y, float z, float w) {
        components[0] = x;
        components[1] = y;
        components[2] = z;
        components[3] = w;
    }

    public void setY(float y) {
        components[1] = y;
    }

    public void setZ(float z) {
        components[2] = z;
    }

    public void setWValue(float w) {
        components[3] = w;
    }
}
