package com.evnovio.petralex;

/**
 * Audio file written from 16-bit samples.
 */
public interface IAACFile {
    void setPath(String path);

    boolean create(int channels, int sampleRate, int format, String path);

    boolean close();

    boolean isClosed();

    /**
     * @return the number of samples taken
     */
    int write(short[] in_shorts);

    String getPath();
}
