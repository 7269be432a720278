/*
 * Base for statistics kept as running state rather than stored data: subclasses supply clear,
 * increment, getN and getResult, and evaluate resets them and feeds them an array range. Equality
 * and hashing depend only on the current result and count, not on the values seen.
 */
package math.stat;

import numeric.NumberComparison;

import org.apache.commons.math3.exception.MathIllegalArgumentException;

public abstract class AbstractStorelessStat extends AbstractValidatedStat {
    public abstract void clear();

    public abstract long getN();

    public abstract double getResult();

    public abstract void increment(double value);

    @Override
    public double evaluate(double[] values, int begin, int length) throws MathIllegalArgumentException {
        // Only when numeric.ArrayMath.verifyValues accepts the range is the state cleared and fed
        // values in order: begin 2, length 3 increments with indexes 2, 3, 4. If it returns false,
        // the current result comes back unchanged.
        if (numeric.ArrayMath.verifyValues(values, begin, length, false)) {
            clear();
            if (numeric.ArrayMath.verifyValues(values, begin, length, false)) {
                int totalSize = begin + length;
                for (int i = begin; i < totalSize; i++) {
                    increment(values[i]);
                }
            }
        }
        return getResult();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractStorelessStat)) {
            return false;
        }
        AbstractStorelessStat other = (AbstractStorelessStat) o;
        if (!NumberComparison.equals(other.getResult(), getResult())) {
            return false;
        }
        // counts are compared as floats within one ulp; NaN only equals NaN
        float otherN = other.getN();
        float n = getN();
        boolean countsEqual;
        if (otherN == otherN && n == n) {
            int otherBits = Float.floatToRawIntBits(otherN);
            int bits = Float.floatToRawIntBits(n);
            boolean withinOneUlp;
            if (((otherBits ^ bits) & 0x80000000) == 0) {
                int diff = otherBits - bits;
                double[][] tables = numeric.LookupTables.TABLE;
                int sign = diff >>> 31;
                // ~sign + 1 equals -sign, so this is the absolute difference of the bit patterns:
                // diff -1 gives sign 1 and (-1 ^ -1) + 1 = 1.
                withinOneUlp = (diff ^ ~sign + 1) + sign <= 1;
            } else {
                int positiveDelta;
                int negativeDelta;
                if (otherBits < bits) {
                    positiveDelta = bits - NumberComparison.POSITIVE_ZERO_FLOAT_BITS;
                    negativeDelta = otherBits - NumberComparison.NEGATIVE_ZERO_FLOAT_BITS;
                } else {
                    positiveDelta = otherBits - NumberComparison.POSITIVE_ZERO_FLOAT_BITS;
                    negativeDelta = bits - NumberComparison.NEGATIVE_ZERO_FLOAT_BITS;
                }
                // With opposite signs, the two deltas from NumberComparison's zero bit patterns
                // must sum to at most one.
                withinOneUlp = positiveDelta <= 1 && negativeDelta <= 1 - positiveDelta;
            }
            countsEqual = withinOneUlp && !Float.isNaN(otherN) && !Float.isNaN(n);
        } else {
            countsEqual = (otherN != otherN) == (n != n);
        }
        return countsEqual;
    }

    @Override
    public final int hashCode() {
        // Mixes the Double hashes of result and count using multiplier 31.
        return (new Double(getResult()).hashCode() + 31) * 31 + new Double(getN()).hashCode();
    }
}
