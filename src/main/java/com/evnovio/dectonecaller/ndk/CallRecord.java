/*
 * Immutable value for one recording file, built by RecordsRepo: name, formatted date, byte size,
 * millisecond duration and absolute path.
 */
package com.evnovio.dectonecaller.ndk;

public class CallRecord {
    public final String name;
    public final long size;
    public final long duration;
    public final String date;
    public final String path;

    public CallRecord(String name, String date, long size, long duration, String path) {
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.date = date;
        this.path = path;
    }
}
