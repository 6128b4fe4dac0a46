// Stand-in for the view properties that the kotlin-android-extensions compiler plugin (no longer
// supported by Kotlin) generated for layout fragment_phone_number: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_phone_number

import com.evnovio.dectonecaller.R
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

/**
 * These getters call requireView() and so throw IllegalStateException when the fragment has no
 * view, where the plugin's properties returned null; they also search by id on every access, where
 * the plugin cached found views per fragment.
 */
val Fragment.layout_phone_number: ConstraintLayout get() = requireView().findViewById(R.id.layout_phone_number)
val Fragment.tv_toolbar_phone_done: TextView get() = requireView().findViewById(R.id.tv_toolbar_phone_done)
val Fragment.layout_choose_country: ConstraintLayout get() = requireView().findViewById(R.id.layout_choose_country)
val Fragment.tv_country_name: TextView get() = requireView().findViewById(R.id.tv_country_name)
val Fragment.tv_country_code: TextView get() = requireView().findViewById(R.id.tv_country_code)
val Fragment.et_phone_number: EditText get() = requireView().findViewById(R.id.et_phone_number)
val Fragment.layout_review: FrameLayout get() = requireView().findViewById(R.id.layout_review)
val Fragment.layout_verification_code: ConstraintLayout get() = requireView().findViewById(R.id.layout_verification_code)
val Fragment.iv_toolbar_code_back: ImageView get() = requireView().findViewById(R.id.iv_toolbar_code_back)
val Fragment.tv_title_code: TextView get() = requireView().findViewById(R.id.tv_title_code)
val Fragment.iv_toolbar_code_close: ImageView get() = requireView().findViewById(R.id.iv_toolbar_code_close)
val Fragment.et_verification_code_1: EditText get() = requireView().findViewById(R.id.et_verification_code_1)
val Fragment.et_verification_code_2: EditText get() = requireView().findViewById(R.id.et_verification_code_2)
val Fragment.et_verification_code_3: EditText get() = requireView().findViewById(R.id.et_verification_code_3)
val Fragment.et_verification_code_4: EditText get() = requireView().findViewById(R.id.et_verification_code_4)
val Fragment.et_verification_code_5: EditText get() = requireView().findViewById(R.id.et_verification_code_5)
val Fragment.et_verification_code_6: EditText get() = requireView().findViewById(R.id.et_verification_code_6)
val Fragment.tv_resend_code: TextView get() = requireView().findViewById(R.id.tv_resend_code)
val Fragment.tv_resend_code_value: TextView get() = requireView().findViewById(R.id.tv_resend_code_value)
val Fragment.btn_resend_code: Button get() = requireView().findViewById(R.id.btn_resend_code)
val Fragment.progress_bar: ProgressBar get() = requireView().findViewById(R.id.progress_bar)
