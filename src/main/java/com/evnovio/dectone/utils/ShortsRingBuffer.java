package com.evnovio.dectone.utils;

/**
 * One slot always stays empty so a full buffer can be told from an empty one.
 */
public class ShortsRingBuffer {

    private final short[] mBuffer;
    private final int mBufferLength;
    private int mReadIndex;
    private int mWriteIndex;

    private int nextIndex(int nowIndex) {
        return (nowIndex + 1) % mBufferLength;
    }

    private int prevIndex(int nowIndex) {
        return (nowIndex + mBufferLength - 1) % mBufferLength;
    }

    public ShortsRingBuffer(int bufferLen) {
        // The extra slot makes the usable capacity equal bufferLen, for example 4 requested gives
        // 5 slots holding 4.
        mBufferLength = bufferLen + 1;
        mBuffer = new short[mBufferLength];
        mReadIndex = 0;
        mWriteIndex = 0;
    }

    /**
     * Count of stored shorts, with wrap-around handled by the modulo.
     */
    public int peek() {
        return (mWriteIndex + mBufferLength - mReadIndex) % mBufferLength;
    }

    /**
     * write int len element of shorts
     * @param source shorts source
     * @param len count of shorts to write
     * @return count of shorts was written, 0 if the buffer not have available space
     */
    public int write(short[] source, int len) {
        if (source.length <= 0 || len > source.length) {
            return 0;
        }

        int currentIndex = mWriteIndex;
        int remainLen = this.getRemainLen();
        // All or nothing: nothing is written when len exceeds free space. len equal to free space
        // fills the buffer.
        if (remainLen - len + 1 <= 0) {
            return 0;
        }

        int i = 0;
        for (; i<len; i++) {
            mBuffer[currentIndex] = source[i];
            currentIndex = nextIndex(currentIndex);
        }

        mWriteIndex = currentIndex;
        return i;
    }

    /**
     * read int len element of shorts
     * @param targetBytes shorts target to put in
     * @param len count of shorts to read
     * @return number of items read from the buffer
     */
    public int read(short[] targetBytes, int len) {
        int currentIndex = mReadIndex;
        int remainLen = peek();
        int count = 0;
        // All or nothing: returns 0 and leaves the buffer unchanged if fewer than len shorts are
        // stored.
        if (remainLen >= len) {
           for (; count<len; count++) {
               targetBytes[count] = mBuffer[currentIndex];
               currentIndex = nextIndex(currentIndex);
           }
            mReadIndex = currentIndex;
        }

        return count;
    }

    public boolean isFull() {
        int currentIndex = nextIndex(mWriteIndex);
        return currentIndex == mReadIndex;
    }

    public boolean isEmpty() {
        return mWriteIndex == mReadIndex;
    }

    public int getRemainLen() {
        return mBufferLength - peek() - 1;
    }

    public void flush() {
        // Drops all unread data without clearing the array.
        mReadIndex = mWriteIndex;
    }

    public void skip(int len) {
        // No check against the stored count; callers must keep len at most peek().
        mReadIndex = (mReadIndex + len) % mBufferLength;
    }
}
