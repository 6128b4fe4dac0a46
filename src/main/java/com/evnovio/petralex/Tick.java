/*
 * Holds one position report for a recording: sample rate, timestamp, duration and a stick value.
 * It starts at 44100 and zeros until update() is called.
 */
package com.evnovio.petralex;

public class Tick {
    private int mSampleRate = 44100;
    private double mTimestamp = 0;
    private float mStick = 0;
    private double mDuration = 0;

    // Getters
    public int getSampleRate() {
        return mSampleRate;
    }

    public double getTimestamp() {
        return mTimestamp;
    }

    public double getDuration() {
        return mDuration;
    }

    public float getStick() {
        return mStick;
    }

    public void update(int sampleRate, double timestamp, float stick, double duration) {
        // All checks run before any assignment, so an out-of-range argument leaves the previous
        // state intact. Timestamp and duration must be at least 0 and stick must lie within -1..1,
        // all bounds inclusive.
        Utils.checkBoundsOrThrowError(-1, 1.0, stick);
        Utils.checkBoundsOrThrowError(0, Double.MAX_VALUE, timestamp);
        Utils.checkBoundsOrThrowError(0, Double.MAX_VALUE, duration);
        this.mSampleRate = sampleRate;
        this.mTimestamp = timestamp;
        this.mStick = stick;
        this.mDuration = duration;
    }


    @Override
    public String toString() {
        return "Tick{" +
                "mSampleRate=" + mSampleRate +
                ", mTimestamp=" + mTimestamp +
                ", stick=" + mStick +
                '}';
    }
}
