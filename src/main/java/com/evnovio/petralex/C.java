package com.evnovio.petralex;

/**
 * Constants shared by the petralex classes.
 */
public final class C {
    /**
     * Audiogram frequencies in Hz. Profile and option arrays hold one value per frequency.
     */
    public static final double[] FREQUENCIES = new double[]{125, 250, 500, 1000, 2000, 3000, 4000, 8000};

    private C() {
    }
}
