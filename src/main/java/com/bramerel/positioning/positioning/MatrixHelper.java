package com.bramerel.positioning.positioning;

/**
 * Created with every Quaternion, which keeps no reference to it.
 */
public class MatrixHelper {
}
