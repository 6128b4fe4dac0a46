// Stand-in for the view properties that the kotlin-android-extensions compiler plugin (no longer
// supported by Kotlin) generated for layout item_rv_record: each looks its view up by id.
package kotlinx.android.synthetic.main.item_rv_record.view

import com.evnovio.dectonecaller.R
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

val View.tv_record_title: TextView get() = findViewById(R.id.tv_record_title)
val View.tv_duration: TextView get() = findViewById(R.id.tv_duration)
val View.tv_record_date: TextView get() = findViewById(R.id.tv_record_date)
val View.layout_player: ConstraintLayout get() = findViewById(R.id.layout_player)
val View.pb_record_duration: ProgressBar get() = findViewById(R.id.pb_record_duration)
val View.iv_play_pause: ImageView get() = findViewById(R.id.iv_play_pause)
val View.iv_file_upload: ImageView get() = findViewById(R.id.iv_file_upload)
val View.iv_delete: ImageView get() = findViewById(R.id.iv_delete)
val View.tv_time_end: TextView get() = findViewById(R.id.tv_time_end)
