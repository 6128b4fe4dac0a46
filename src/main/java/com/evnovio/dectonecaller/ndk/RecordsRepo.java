/*
 * Manages call recordings on disk, in a records subfolder of the app's internal files dir and of
 * its external files dir. nextAudioPath, reached from native code through CallerBridge, creates an
 * empty timestamped file in the external folder when storage is mounted, or in the internal one
 * otherwise. getAllRecords scans the internal folder, then the external one. It reads each file's
 * duration with MediaMetadataRetriever and returns CallRecord values, deleting any file that has
 * no positive duration or cannot be read.
 */
package com.evnovio.dectonecaller.ndk;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.evnovio.dectonecaller.gui.extended.ExtApplication;
import com.evnovio.dectonecaller.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists, creates and deletes call record files
 */
public enum RecordsRepo {
    INSTANCE;

    String RECORDS_DIR = "records";
    String EXT = ".wav";

    public List<CallRecord> getAllRecords() {
        List<CallRecord> records = new ArrayList<>(10);

        // Internal records come first in the list, then external ones; no sorting is applied.
        records.addAll(getAllRecordsFrom(new File(getInternalRecordsDirPath())));

        if (isExternalStorageReadable()) {
            records.addAll(getAllRecordsFrom(new File(getExternalRecordsDirPath())));
        }

        return records;
    }

    public boolean delete(final String path) {
        File f = new File(path);
        return f.delete();
    }

    public String nextAudioPath() {
        File nextAudio;
        try {
            // The name is call_ followed by the current millisecond time and .wav, as in
            // call_<millis>.wav. The result of createNewFile is not checked, so a path is returned
            // even if the file already existed.
            nextAudio = new File(getRecordsDirPath() + "/call_" + System.currentTimeMillis() + EXT);
            nextAudio.createNewFile();
        } catch (IOException | SecurityException e) {
            throw new RuntimeException("WTF, " + e.getLocalizedMessage());
        }
        return nextAudio.getAbsolutePath();
    }

    public String getRecordsDirPath() {
        return isExternalStorageWritable() ? getExternalRecordsDirPath() : getInternalRecordsDirPath();
    }

    public String getInternalRecordsDirPath() {
        return getInternalStorage().getAbsolutePath();
    }

    public String getExternalRecordsDirPath() {
        return getExternalStorage().getAbsolutePath();
    }

    public boolean freeSpaceIsEnough(long value) {
        final double freeSpaceShare = 0.9;
        // Only the external folder is measured. Example: with 1000 bytes free the share is 900, so
        // a request of 900 returns false and 899 returns true.
        return getExternalStorage().getFreeSpace() * freeSpaceShare > value;
    }

    private File getExternalStorage() {
        Context context = ExtApplication.Companion.getContext();
        File file = new File(context.getExternalFilesDir(null), RECORDS_DIR);
        // mkdir runs on every call; it creates only the last folder level and does nothing when
        // the folder already exists.
        file.mkdir();
        return file;
    }
    private File getInternalStorage() {
        Context context = ExtApplication.Companion.getContext();
        File file = new File(context.getFilesDir(), RECORDS_DIR);
        file.mkdir();
        return file;
    }

    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    private CallRecord readMetaFromFile(File audio) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(audio.getAbsolutePath());

            long duration = 0;
            String durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                // METADATA_KEY_DURATION is in milliseconds. A missing value makes parseLong throw
                // NumberFormatException, so the record keeps duration 0 and the caller then
                // deletes it.
                duration = Long.parseLong(durationString);
            } catch (NumberFormatException ignore) {
                MyLog.INSTANCE.e("RecordsRepo", "Invalid duration for audio file: " + audio.getName(), true);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

            return new CallRecord(audio.getName(),
                    dateFormat.format(new Date(audio.lastModified())),
                    audio.length(), duration, audio.getAbsolutePath());
        } finally {
            try {
                // Release failures are swallowed so they cannot replace the result or exception
                // from the try block.
                metadataRetriever.release();
            } catch (Exception ignore) {
                // Nothing more to free.
            }
        }
    }

    private List<CallRecord> getAllRecordsFrom(File directory) {
        List<CallRecord> records = new ArrayList<>();

        // Records without a valid duration, or unreadable ones, are deleted
        if (directory.isDirectory()) {
            File[] listFiles = directory.listFiles();
            if (listFiles == null) {
                return records;
            }
            for (File f : listFiles) {
                if (f == null) continue;
                try {
                    // setDataSource throws an IllegalArgumentException, a RuntimeException, for
                    // files it cannot open; the catch below handles that case.
                    CallRecord record = readMetaFromFile(f);
                    if (record.duration > 0) {
                        records.add(record);
                    } else {
                        // The result of delete is ignored; a file that fails to delete is still
                        // left out of the list.
                        delete(f.getAbsolutePath());
                    }
                } catch (RuntimeException e) {
                    delete(f.getAbsolutePath());
                }
            }
        }

        return records;
    }
}
