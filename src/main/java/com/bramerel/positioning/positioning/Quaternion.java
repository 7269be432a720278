/*
 * Treats the four Vector4 components as a rotation quaternion (x, y, z at indices 0–2, w at 3) and
 * adds identity setup, the Hamilton product and spherical interpolation. Both multiplyInto and
 * slerp write into a result the caller supplies, and multiplyInto writes straight into that
 * result's backing array.
 */
package com.bramerel.positioning.positioning;

public class Quaternion extends Vector4 {

    public Quaternion() {
        super();
        new MatrixHelper();
        setIdentity();
    }
    
    public void setIdentity() {
        setX(0);
        setY(0);
        setZ(0);
        setW(1);
    }

    public void copyFrom(Quaternion other) {
        super.copyFrom(other);
    }
    
    @Override
    public Quaternion clone() {
        Quaternion q = new Quaternion();
        q.copyFrom(this);
        return q;
    }

    /**
     * Writes this × p into result, with this on the left. With this as the identity (w=1, rest 0),
     * each line reduces to p's matching component, so result equals p.
     */
    public void multiplyInto(Quaternion p, Quaternion result) {
        Vector4 q = new Vector4();
        Vector4 rhs = p;

        if (p == result) {
            // Copy the rhs in case it's the same as result
            q.copyFrom(p);
            rhs = q;
        }

        float[] rc = result.getComponents();
        // rc[3] is overwritten before the later lines read lc[3], so when this is result the left
        // operand must be a snapshot.
        float[] lc = (this == result) ? getComponents().clone() : getComponents();
        float[] rhsc = rhs.getComponents();

        rc[3] = lc[3] * rhsc[3] - lc[0] * rhsc[0] - lc[1] * rhsc[1] - lc[2] * rhsc[2]; // w = w1w2 - x1x2 - y1y2 - z1z2
        rc[0] = lc[3] * rhsc[0] + lc[0] * rhsc[3] + lc[1] * rhsc[2] - lc[2] * rhsc[1]; // x = w1x2 + x1w2 + y1z2 - z1y2
        rc[1] = lc[3] * rhsc[1] + lc[1] * rhsc[3] + lc[2] * rhsc[0] - lc[0] * rhsc[2]; // y = w1y2 + y1w2 + z1x2 - x1z2
        rc[2] = lc[3] * rhsc[2] + lc[2] * rhsc[3] + lc[0] * rhsc[1] - lc[1] * rhsc[0]; // z = w1z2 + z1w2 + x1y2 -
                                                                                        // y1x2
    }
    
    /**
     * Fraction 0 gives a0 = sin(a)/sin(a) = 1 and a1 = 0, so result equals this. Fraction 1 gives
     * a0 = 0 and a1 = 1, so result equals the (possibly negated) other.
     */
    public void slerp(Quaternion other, Quaternion result, float fraction) {
        float dot = dot(other);

        if (dot < 0) {
            // Take the shorter arc by negating the other quaternion
            Quaternion negated = new Quaternion();

            dot = -dot;

            float[] nc = negated.getComponents();
            float[] oc = other.getComponents();
            nc[0] = -oc[0];
            nc[1] = -oc[1];
            nc[2] = -oc[2];
            nc[3] = -oc[3];
            other = negated;
        }

        // dot is non-negative here. At 1, sina would be zero, so this is copied rather than
        // divided by it.
        if (Math.abs(dot) >= 1.0) {
            result.copyFrom(this);
        } else {
            double sina = Math.sqrt(1.0 - dot * dot);
            double a = Math.acos(dot);

            double a0 = Math.sin((1.0f - fraction) * a) / sina;
            double a1 = Math.sin((fraction) * a) / sina;

            float[] lc = getComponents();
            float[] oc = other.getComponents();

            result.setW((float) (lc[3] * a0 + oc[3] * a1));
            result.setX((float) (lc[0] * a0 + oc[0] * a1));
            result.setY((float) (lc[1] * a0 + oc[1] * a1));
            result.setZ((float) (lc[2] * a0 + oc[2] * a1));

        }
    }
}
