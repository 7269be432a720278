package com.bramerel.positioning.positioning;

/**
 * Calls methods that not every platform version has.
 */
public class ReflectionUtils {

  /**
   * Calls the public no-argument method of that name on target and returns its int result.
   */
  public static int invokeIntMethod(Object target, String methodName) throws Exception {
    return (Integer) target.getClass().getMethod(methodName).invoke(target);
  }
}
