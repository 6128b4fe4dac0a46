/*
 * Exercises the call-records screen with files placed where RecordsRepo points: a two-second WAV
 * and a WAV with no audio. wav writes a 44-byte header followed by silent samples. It also
 * registers the duration with Robolectric's media shadows, which report registered metadata
 * instead of reading the file. The test checks the listing, that the empty record is removed, and
 * what play, share and delete on the single row do to the player state in RecordsViewModel, the
 * share intent and the file.
 */
package com.evnovio.dectonecaller.gui.activities.records

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.ndk.RecordsRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RecordsActivityTest {

    /**
     * Runs 100 ms of main-looper time so posted list and player updates take effect.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** A 16 kHz mono 16-bit WAV as the caller writes it, [millis] long, which the device's media framework can read. */
    private fun wav(file: File, millis: Int): File {
        // 16000 samples per second at 2 bytes each is 32 bytes per millisecond, so 2000 ms gives
        // 64000 data bytes.
        val data = millis * 32
        // The RIFF size is the file length minus 8: the 36 header bytes after it plus the data, so
        // 64036 for 2000 ms.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + data)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
        // The zero bytes after the header are silence; for 0 ms only the header is written.
        file.writeBytes(header.array() + ByteArray(data))
        val source = DataSource.toDataSource(file.path)
        // The duration is keyed to the file path's data source, so reading this file reports 2000
        // or 0.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$millis")
        // MediaInfo(millis, 0) sets the playback duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(millis, 0))
        return file
    }

    @Test
    fun recordedCallIsListedWithDateAndDurationPlayedSharedAndDeletedAndEmptyRecordsAreSkipped() {
        // The recorded file goes to the path RecordsRepo hands out for the next recording.
        val recorded = wav(File(RecordsRepo.INSTANCE.nextAudioPath()), 2000)
        val empty = wav(File(RecordsRepo.INSTANCE.recordsDirPath, "call_0.wav"), 0)    // answered, never recorded
        val activity = Robolectric.buildActivity(RecordsActivity::class.java).setup().get()
        settle()

        val list = activity.findViewById<RecyclerView>(R.id.rv_records)
        // Only the 2000 ms record is listed.
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse("an empty record is deleted", empty.exists())
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The date is the file's last-modified time in yyyy.MM.dd, using the default locale.
        assertEquals(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(recorded.lastModified())),
            row.findViewById<TextView>(R.id.tv_record_date).text.toString())
        // 2000 ms is shown in minutes and seconds as 00:02.
        assertEquals("00:02", row.findViewById<TextView>(R.id.tv_time_end).text.toString())

        row.findViewById<View>(R.id.iv_play_pause).performClick()
        settle()
        // The view model is scoped to the fragment in fragment_container, so this fetches the same
        // instance the row updates.
        val model = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!)[RecordsViewModel::class.java]
        assertTrue(model.playingRecord.value!!.isPlaying)

        row.findViewById<View>(R.id.iv_file_upload).performClick()
        // Share wraps the send intent in a chooser, and the inner intent is read from
        // EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The stream URI must use the app's content provider authority.
        assertEquals("com.evnovio.dectonecaller.provider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        row.findViewById<View>(R.id.iv_delete).performClick()
        settle()
        assertFalse(recorded.exists())
        // Deleting the record that is playing also stops playback.
        assertFalse(model.playingRecord.value!!.isPlaying)
        assertEquals(0, list.adapter!!.itemCount)
        // With no records left, the empty-state text is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_records).visibility)
    }
}
