// Stand-in for the Firestore FieldValue (firebase-firestore): a number added to the stored value.
package com.google.firebase.firestore;

public class FieldValue {
    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    /** A missing or non-numeric field becomes the increment itself. */
    Object applyTo(Object current) {
        if (current instanceof Long) return (Long) current + delta;
        if (current instanceof Double) return (Double) current + delta;
        return delta;
    }
}
