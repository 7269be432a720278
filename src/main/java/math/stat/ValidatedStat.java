package math.stat;

/**
 * Array function type implemented by AbstractValidatedStat.
 */
public interface ValidatedStat extends numeric.ArrayMath.Function {
}
