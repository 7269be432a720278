/*
 * Marker interface adding nothing to the MathArrays.Function contract.
 */
package math.stat;

public interface ValidatedStat extends org.apache.commons.math3.util.MathArrays.Function {
}
