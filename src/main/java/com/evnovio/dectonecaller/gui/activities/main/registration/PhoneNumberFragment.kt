/*
 * Walks a user through phone sign-in. The user enters a number and confirms it in a dialog,
 * Firebase phone auth sends an SMS code, and the user types it into six single-character boxes.
 * The app's registration steps then run and the screen moves on to calls or chats. Firebase
 * reports progress through the callbacks object built in onViewCreated, which stores the
 * verification id and resend token and drives updateGUI; sign-in results also go through
 * updateGUI. The fields isLocked, storedVerificationId and resendToken are shared by the click
 * handlers, the callbacks and sendCode, and a stored preference plus a remote config value can
 * divert the Done button to a review screen.
 */
package com.evnovio.dectonecaller.gui.activities.main.registration

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.activities.review.ReviewActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectone.Dectone
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.utils.MyLog
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_phone_number.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhoneNumberFragment : ExtFragment() {

    companion object {
        private const val LOG_SHOW = true
        private const val LOG_TAG = "PhoneNumberFragment"

        /**
         * Only STATE_INITIALIZED, STATE_CODE_SENT and STATE_SIGNIN_SUCCESS have a branch in
         * updateGUI; the other three are passed to it but change nothing on screen.
         */
        private const val STATE_INITIALIZED = 1
        private const val STATE_CODE_SENT = 2
        private const val STATE_VERIFY_FAILED = 3
        private const val STATE_VERIFY_SUCCESS = 4
        private const val STATE_SIGNIN_FAILED = 5
        private const val STATE_SIGNIN_SUCCESS = 6
    }

    private lateinit var viewModel: RegistrationSharedViewModel
    private lateinit var auth: FirebaseAuth
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Set once registration starts in updateGUI and never cleared in this class, so from then on
     * the Done button, the resend button and sendCode all return early for the life of this
     * fragment instance.
     */
    private var isLocked: Boolean = false
    private var registrationJob: Job? = null
    /**
     * Empty until onCodeSent stores the id Firebase returns; sendCode pairs it with the typed
     * digits to build the credential.
     */
    private var storedVerificationId = ""
    /**
     * Assigned only in onCodeSent. The only line here that shows the resend button is the timer's
     * onFinish, and that timer is started from STATE_CODE_SENT right after this is set; reading it
     * before any onCodeSent throws UninitializedPropertyAccessException.
     */
    private lateinit var resendToken: PhoneAuthProvider.ForceResendingToken

    /**
     * Built at construction from the app-wide context, so it can be read before the fragment is
     * attached.
     */
    private val sp = PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext())
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Refreshed from the "SP_RA_NEED" preference (default true) in onViewCreated and again in
     * onResume; the Done listener reads this field, so it sees the latest value.
     */
    private var needToReview = true

    override fun onAttach(context: Context) {
        // The host must be an ExtActivity; any other activity makes the cast below throw
        // ClassCastException.
        super.onAttach(context)
        (context as ExtActivity).setThemeLight()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(RegistrationSharedViewModel::class.java)
        // Keeps the country row in step with the shared view model, e.g. code 49 shows "+49",
        // while a code of 0 or less shows an empty code.
        viewModel.itemCountryCurrent.observe(viewLifecycleOwner) {
            tv_country_name.text = it.name
            tv_country_code.text = if (it.code > 0) "+" + it.code else ""
        }

        layout_choose_country.setOnClickListener(Navigation.createNavigateOnClickListener(
            R.id.action_phoneNumberFragment_to_listOfCountriesFragment))
        // Cancelling before start restarts the countdown from 45 seconds; when Firebase answers
        // with onCodeSent, STATE_CODE_SENT hides this button and starts the countdown once more.
        btn_resend_code.setOnClickListener {
            if (isLocked) return@setOnClickListener
            // The `!!` throws if the shared view model holds no country yet. The number is "+" +
            // code + typed digits, e.g. code 49 and "1512345" give "+491512345".
            val iso = viewModel.itemCountryCurrent.value!!
            val phoneNumber: String = "+" + iso.code + et_phone_number.text.toString()

            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber, 60, TimeUnit.SECONDS,
                requireActivity(), callbacks, resendToken
            )
            resentCodeTimer.cancel()
            resentCodeTimer.start()
        }

        needToReview = sp.getBoolean("SP_RA_NEED", true)
        // Read once here and captured by the Done listener, so a later remote change reaches the
        // listener only when the view is created again; onResume refreshes only the banner.
        var configReview = 0L
        if (needToReview) {
            configReview = remoteConfig.getLong("AppReviewMode")
        }

        tv_toolbar_phone_done.setOnClickListener {
            // With a review pending and a non-zero "AppReviewMode", Done opens the review screen
            // and skips verification, even before the isLocked check.
            if (needToReview && configReview != 0L) {
                startActivity(Intent(requireActivity(), ReviewActivity::class.java))
                return@setOnClickListener
            }
            if (isLocked) return@setOnClickListener
            val phoneNumber = et_phone_number.text.toString()
            // Only an empty field is rejected here; any other text goes on to Firebase, whose
            // invalid-number error ends in onVerificationFailed.
            if (TextUtils.isEmpty(phoneNumber)) {
                et_phone_number.error =
                    getString(R.string.phone_number_error_invalid_phone_number)
            } else {
                val iso = viewModel.itemCountryCurrent.value!!
                val fullNumber: String = "+" + iso.code + phoneNumber

                // The full number is shown on the code page and must be confirmed in the dialog
                // before any SMS is requested.
                tv_title_code.text = fullNumber
                adNumberConfirmationShow(fullNumber)
            }
        }
        iv_toolbar_code_back.setOnClickListener {
            updateGUI(STATE_INITIALIZED)
        }
        iv_toolbar_code_close.setOnClickListener {
            requireActivity().finish()
        }
        updateGUI(STATE_INITIALIZED)

        auth = FirebaseAuth.getInstance()
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Reached when Firebase verifies the number without the user typing the code, so
            // sign-in starts from here rather than from sendCode.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                MyLog.d(LOG_TAG, "onVerificationCompleted: $credential", LOG_SHOW)
                updateGUI(STATE_VERIFY_SUCCESS)
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                MyLog.d(LOG_TAG, "onVerificationFailed $e", LOG_SHOW)
                // An invalid-credentials error is shown on the phone field, a quota error and any
                // other failure as toasts; the screen then stays as it was.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    et_phone_number.error =
                        getString(R.string.phone_number_error_invalid_phone_number)
                } else if (e is FirebaseTooManyRequestsException) {
                    Toast.makeText(
                        requireContext(), getString(R.string.phone_number_toast_sms_quota_exceeded),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(), getString(R.string.phone_number_toast_verification_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                updateGUI(STATE_VERIFY_FAILED)
            }

            override fun onCodeSent(
                verificationId: String, token: PhoneAuthProvider.ForceResendingToken
            ) {
                MyLog.d(LOG_TAG, "onCodeSent: $verificationId", LOG_SHOW)
                // The id and token are saved before updateGUI so that sendCode and the resend
                // button, both on the code page it reveals, can use them.
                storedVerificationId = verificationId
                resendToken = token
                updateGUI(STATE_CODE_SENT)
            }
        }

        // Each of the first five watchers moves focus to the next box once its box starts with a
        // digit; clearing a box leaves an empty Editable, which isNumber rejects, so focus stays
        // put.
        et_verification_code_1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (isNumber(p0)) {
                    et_verification_code_2.requestFocus()
                }
            }
        })
        et_verification_code_2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (isNumber(p0)) {
                    et_verification_code_3.requestFocus()
                }
            }
        })
        et_verification_code_3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (isNumber(p0)) {
                    et_verification_code_4.requestFocus()
                }
            }
        })
        et_verification_code_4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (isNumber(p0)) {
                    et_verification_code_5.requestFocus()
                }
            }
        })
        et_verification_code_5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (isNumber(p0)) {
                    et_verification_code_6.requestFocus()
                }
            }
        })
        et_verification_code_6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (isNumber(p0)) {
                    // A digit in the sixth box submits the code at once, built from whatever the
                    // six boxes hold at that moment.
                    sendCode()
                }
            }
        })

        // Backspace on an already empty box steps back: focus goes to the previous box and that
        // box is cleared, so one key press deletes the previous digit. Returning false lets the
        // key event continue to the field's normal handling.
        et_verification_code_2.setOnKeyListener { view, keyCode, keyEvent ->
            val keyAction: Int = keyEvent.action
            if (keyCode == KeyEvent.KEYCODE_DEL && keyAction == KeyEvent.ACTION_DOWN) {
                if (et_verification_code_2.text.isEmpty()) {
                    et_verification_code_1.requestFocus()
                    et_verification_code_1.setText("")
                }
            }
            false
        }
        et_verification_code_3.setOnKeyListener { view, keyCode, keyEvent ->
            val keyAction: Int = keyEvent.action
            if (keyCode == KeyEvent.KEYCODE_DEL && keyAction == KeyEvent.ACTION_DOWN) {
                if (et_verification_code_3.text.isEmpty()) {
                    et_verification_code_2.requestFocus()
                    et_verification_code_2.setText("")
                }
            }
            false
        }
        et_verification_code_4.setOnKeyListener { view, keyCode, keyEvent ->
            val keyAction: Int = keyEvent.action
            if (keyCode == KeyEvent.KEYCODE_DEL && keyAction == KeyEvent.ACTION_DOWN) {
                if (et_verification_code_4.text.isEmpty()) {
                    et_verification_code_3.requestFocus()
                    et_verification_code_3.setText("")
                }
            }
            false
        }
        et_verification_code_5.setOnKeyListener { view, keyCode, keyEvent ->
            val keyAction: Int = keyEvent.action
            if (keyCode == KeyEvent.KEYCODE_DEL && keyAction == KeyEvent.ACTION_DOWN) {
                if (et_verification_code_5.text.isEmpty()) {
                    et_verification_code_4.requestFocus()
                    et_verification_code_4.setText("")
                }
            }
            false
        }
        et_verification_code_6.setOnKeyListener { view, keyCode, keyEvent ->
            val keyAction: Int = keyEvent.action
            if (keyCode == KeyEvent.KEYCODE_DEL && keyAction == KeyEvent.ACTION_DOWN) {
                if (et_verification_code_6.text.isEmpty()) {
                    et_verification_code_5.requestFocus()
                    et_verification_code_5.setText("")
                }
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-read on every resume, e.g. after returning from the review screen; the banner shows
        // only while the preference is still true and "AppReviewMode" is non-zero.
        needToReview = sp.getBoolean("SP_RA_NEED", true)
        val configReview = if (needToReview) remoteConfig.getLong("AppReviewMode") else 0
        layout_review.visibility = if (needToReview && configReview != 0L) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown and the registration coroutine so neither of them touches views
        // after the view is destroyed.
        resentCodeTimer.cancel()
        registrationJob?.cancel()
    }

    /**
     * Declared after the lifecycle methods but, as a property initializer, created when the
     * fragment is constructed, before any callback uses it. It counts down 45 seconds in
     * one-second ticks and then reveals the resend button.
     */
    private val resentCodeTimer = object : CountDownTimer(45 * 1000L, 1000) {
        override fun onFinish() {
            btn_resend_code.visibility = View.VISIBLE
            tv_resend_code.visibility = View.INVISIBLE
            tv_resend_code_value.visibility = View.INVISIBLE
        }

        override fun onTick(time: Long) {
            // Splits the remaining milliseconds into minutes and zero-padded seconds: 44000 gives
            // "0:44", 9000 gives "0:09"; with 45 seconds the minutes part stays 0.
            val minutes: Long = time / 1000 / 60
            var seconds: Long = time / 1000 % 60
            var secondsStr: String = "" + seconds
            if (seconds < 10) secondsStr = "0" + seconds

            tv_resend_code_value.text = "" + minutes + ":" + secondsStr
        }
    }

    /**
     * Looks only at the first character: "7" and "7a" count, "" and "a7" do not, and a null
     * Editable is false.
     */
    private fun isNumber(editable: Editable?): Boolean {
        if (editable == null) return false
        val chars: CharArray = editable.toString().toCharArray()
        if (chars.isNotEmpty()) {
            val aChar = chars[0]
            if (aChar in '0'..'9') {
                return true
            }
        }
        return false
    }

    private fun sendCode() {
        // Once registration has started, a late sixth digit cannot start a second sign-in.
        if (isLocked) return
        val code: String =
            et_verification_code_1.text.toString() +
                    et_verification_code_2.text.toString() +
                    et_verification_code_3.text.toString() +
                    et_verification_code_4.text.toString() +
                    et_verification_code_5.text.toString() +
                    et_verification_code_6.text.toString()

        // Only all six boxes being empty is caught here; a partly filled set is joined as is, e.g.
        // boxes holding 1, 2, empty, 4, 5, 6 give "12456".
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(requireContext(), R.string.phone_number_error_invalid_code,
                Toast.LENGTH_SHORT).show()
        } else {
            // Uses the id from the latest onCodeSent, so a code from an older SMS is checked
            // against the newest verification.
            val credential = PhoneAuthProvider.getCredential(storedVerificationId, code)
            signInWithPhoneAuthCredential(credential)
        }
    }

    /**
     * Builds a one-off confirmation dialog from its own layout. OK starts the first verification
     * for the number with a 60-second timeout and no resend token, and both buttons close the
     * dialog with cancel().
     */
    private fun adNumberConfirmationShow(phoneNumber: String) {
        val alertDialog = AlertDialog.Builder(requireContext())
        val view = layoutInflater.inflate(R.layout.ad_number_confirmation, null)
        alertDialog.setView(view)
        val alert = alertDialog.create()
        // The transparent window background leaves only the layout's own drawing visible; it is
        // set after create() so the dialog's window exists.
        alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<TextView>(R.id.tv_ad_phone_number).text = phoneNumber
        view.findViewById<TextView>(R.id.tv_ad_cancel).setOnClickListener {
            alert.cancel()
        }
        view.findViewById<TextView>(R.id.tv_ad_ok).setOnClickListener {
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber, 60, TimeUnit.SECONDS,
                requireActivity(), callbacks
            )
            alert.cancel()
        }
        alert.show()
    }

    private fun updateGUI(uiState: Int) {
        when (uiState) {
            STATE_INITIALIZED -> {
                // Going back to the phone page stops the countdown; the code boxes keep their
                // contents.
                resentCodeTimer.cancel()
                layout_phone_number.visibility = View.VISIBLE
                layout_verification_code.visibility = View.INVISIBLE
            }
            STATE_CODE_SENT -> {
                // Shows the code page with focus in the first box, with the countdown text in
                // place of the resend button until the timer finishes.
                resentCodeTimer.start()
                et_verification_code_1.requestFocus()
                btn_resend_code.visibility = View.INVISIBLE
                tv_resend_code.visibility = View.VISIBLE
                tv_resend_code_value.visibility = View.VISIBLE
                layout_phone_number.visibility = View.INVISIBLE
                layout_verification_code.visibility = View.VISIBLE
            }
            // The keyboard is hidden before the lock check. Once a registration has started,
            // isLocked is true and later sign-in successes only hide the keyboard.
            STATE_SIGNIN_SUCCESS -> {
                keyboardHide()
                if (isLocked) return
                val activityViewModel =
                    ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
                // The bottom menu stays locked while the registration steps run. It is released
                // when they end, also when they are cancelled with the view.
                activityViewModel.isLockedBottomMenu = true
                isLocked = true

                // Finish registration: sync Firebase, register on the server, refresh contacts
                registrationJob = GlobalScope.launch(Dispatchers.Main) {
                    // The steps below run in order on the main dispatcher; the resend controls
                    // stay hidden and the progress bar shown for the whole run.
                    resentCodeTimer.cancel()
                    btn_resend_code.visibility = View.INVISIBLE
                    tv_resend_code.visibility = View.INVISIBLE
                    tv_resend_code_value.visibility = View.INVISIBLE
                    progress_bar.visibility = View.VISIBLE

                    ExtApplication.firebaseManager.updateAfterRegistration()
                    val response = Server.registration()
                    // A null response, body or psw skips saving, and the later steps still run.
                    response?.body()?.psw?.let { viewModel.savePsw(it) }
                    ExtApplication.contactsManager.updateContactsList()
                    ExtApplication.dectoneCaller.initCaller()

                    // The flag on the shared view model picks the destination: calls when true,
                    // chats otherwise.
                    if (viewModel.isCall) {
                        NavHostFragment.findNavController(this@PhoneNumberFragment)
                            .navigate(R.id.action_phoneNumberFragment_to_callsEmptyFragment)
                    } else {
                        NavHostFragment.findNavController(this@PhoneNumberFragment)
                            .navigate(R.id.action_phoneNumberFragment_to_chatsEmptyFragment)
                    }
                }
                // Registered just after launch; if the job has already finished, the handler runs
                // at once, so the menu is still released.
                registrationJob?.invokeOnCompletion { activityViewModel.isLockedBottomMenu = false }
            }
        }
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // The listener is bound to the activity, so it is removed when the activity stops and no
        // result is delivered after that.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    MyLog.d(LOG_TAG, "signInWithCredential: success", LOG_SHOW)
                    updateGUI(STATE_SIGNIN_SUCCESS)
                } else {
                    MyLog.d(LOG_TAG, "signInWithCredential: failure ${task.exception}", LOG_SHOW)
                    // A wrong code arrives as invalid credentials and gets the invalid-code toast;
                    // any other failure gets the general sign-in toast. The code page stays up, so
                    // the user can correct the boxes or resend.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(requireContext(), R.string.phone_number_error_invalid_code,
                            Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireContext(), R.string.phone_number_toast_signin_failed,
                            Toast.LENGTH_SHORT).show()
                    }
                    updateGUI(STATE_SIGNIN_FAILED)
                }
            }
    }
}
