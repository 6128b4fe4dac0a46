/*
 * Inclusive range check used by the option setters and Tick.update(); the bounds themselves pass,
 * and anything outside them throws a RuntimeException.
 */
package com.evnovio.petralex;

public enum Utils {
    INSTANCE;

    public static void checkBoundsOrThrowError(double bound1, double bound2, double value) {
        if (value < bound1 || value > bound2) {
            String errMessage = "Value out of range [" + bound1 + ".." + bound2 + "], value = " + value;
            throw new RuntimeException(errMessage);
        }
    }
}
