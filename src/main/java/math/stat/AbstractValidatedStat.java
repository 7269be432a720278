package math.stat;

import org.apache.commons.math3.exception.MathIllegalArgumentException;

public abstract class AbstractValidatedStat implements ValidatedStat {
    /**
     * Returns the MathArrays.verifyValues result for the range, with the last flag false.
     */
    public final boolean validate(double[] values, int begin, int length) throws MathIllegalArgumentException {
        return org.apache.commons.math3.util.MathArrays.verifyValues(values, begin, length, false);
    }
}
