/*
 * Holds a zero constant assigned in a static initializer.
 */
package ads.identifier;

public final class Defaults {
    public static final int NONE;

    static {
        NONE = 0;
        Defaults.class.getClassLoader();
    }
}
