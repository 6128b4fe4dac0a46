/*
 * Shared helpers for the app. They cover preference keys and getters and setters backed by
 * preferences, server and SIP settings read from string resources, profile image lookup, avatar
 * loading and circular cropping, share, mail and store intents, search highlighting, duration
 * formatting, Base64, country detection and conversion to the older profile model. Top-level vals
 * such as COUNTRY and SERVER_URL read ExtApplication.context when this file's class is first
 * loaded, so that context must be set before any member here is touched. The avatar path runs
 * getImagesPath, then renameImageToAvatar, then setCircleAvatar, which crops through
 * createCircleBitmap; loadImageInView reuses that crop as a Picasso transformation.
 */
package com.evnovio.dectonecaller.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import java.io.File
import java.util.Locale
import java.util.UUID

const val MAX_ATTENUATION = 100.0
const val SERVER_DATA_URL = "http://data-server.example/"

const val MAX_ALLOWED_PROFILES = 2

/**
 * The SP_ strings are SharedPreferences keys, so changing one leaves any value already stored
 * under the old string unreachable.
 */
const val SP_ACCOUNT_NAME = "SP Account Name"
const val SP_SUBSCRIPTION = "SP Subscription Local"
const val SP_PROFILE_FLAG = "SP Profile Flag"
const val SP_PROFILE_ID = "SP Profile ID"
const val SP_IS_HEADSET_MIC = "SP Is Headset Mic"
const val SP_FORMULA_VALUE = "SP Formula Value"
const val SP_BASS = "SP Bass"
const val SP_TREB = "SP Treb"
const val SP_TINNITUS_FREQ = "SP Tinnitus Freq"
const val SP_TINNITUS_MASK = "SP Tinnitus Mask"
const val SP_COMPRESSION_FLAG = "SP Compression FLAG"
const val SP_COMPRESSION_VALUE = "SP Compression Value"
const val SP_IA_FLAG = "SP IA Flag"
const val SP_AFS_FLAG = "SP AFS Flag"

const val SP_BALANCE = "SP Balance"
const val SP_NEW_CHAT_MESSAGE_ID = "SP New Chat Message ID"

const val SP_PSW_SIP = "SP Password SIP"
const val SP_SPLASH_SCREEN_AGREE = "SP Splash Screen Agree"
const val SP_ADVANCED_TEST = "SP Advanced Test"
const val SP_APP_UID = "SP App Uid"

const val SP_APPOINTMENT_ENTRY = "SP Appointment Entry"

const val SP_DENOISER_FLAG = "SP Denoiser Flag"
const val SP_DENOISER_VALUE = "SP Denoiser Value"

const val SP_UD_DENOISER_FLAG = "SP UrbanDenoiser Flag"
const val SP_UD_DENOISER_VALUE = "SP UrbanDenoiser Value"

const val SP_RUSTLING_FLAG = "SP Rustling Flag"
const val SP_SUPER_BOOST_FLAG = "SP Super Boost Flag"
const val SP_OWN_VOICE_FLAG = "SP Own Voice Flag"
const val SP_FREQ_COMP = "SP Freq Comp"

const val SP_DYNAMIC_TRESHOLDS = "SP Dynamic Tresholds"
const val SP_OUTPUT_GAIN = "SP Output Gain"

/**
 * Computed once when the class loads and never refreshed afterwards; it holds an empty string when
 * no country could be found.
 */
val COUNTRY = getCountry()

/**
 * These resource strings are resolved once when the class loads, so a later configuration change
 * does not update them.
 */
val SERVER_URL = ExtApplication.context.getString(R.string.server_url)
val SERVER_REVIEW_URL = ExtApplication.context.getString(R.string.server_review_url)

val SIP_HOST = ExtApplication.context.getString(R.string.sip_host)
val SIP_DOMAIN = ExtApplication.context.getString(R.string.sip_domain)

const val PROMO_NONE = 0
const val PROMO_POST = 1
const val IS_PRODUCTION = true
const val WITHOUT_SUBSCRIPTION = false

private val arrayProfileImagesEnable = arrayOf(
    R.drawable.ic_svg_profile_a_0,
    R.drawable.ic_svg_profile_a_1,
    R.drawable.ic_svg_profile_a_2,
    R.drawable.ic_svg_profile_a_3,
    R.drawable.ic_svg_profile_a_4,
    R.drawable.ic_svg_profile_a_5,
    R.drawable.ic_svg_profile_a_6,
    R.drawable.ic_svg_profile_a_7,
    R.drawable.ic_svg_profile_a_8,
    R.drawable.ic_svg_profile_a_9,
    R.drawable.ic_svg_profile_a_10,
    R.drawable.ic_svg_profile_a_11,
    R.drawable.ic_svg_profile_a_12,
    R.drawable.png_profile_a_13,
    R.drawable.ic_svg_profile_a_14,
    R.drawable.ic_svg_profile_a_15)

private val arrayProfileImagesDisable = arrayOf(
    R.drawable.ic_svg_profile_d_0,
    R.drawable.ic_svg_profile_d_1,
    R.drawable.ic_svg_profile_d_2,
    R.drawable.ic_svg_profile_d_3,
    R.drawable.ic_svg_profile_d_4,
    R.drawable.ic_svg_profile_d_5,
    R.drawable.ic_svg_profile_d_6,
    R.drawable.ic_svg_profile_d_7,
    R.drawable.ic_svg_profile_d_8,
    R.drawable.ic_svg_profile_d_9,
    R.drawable.ic_svg_profile_d_10,
    R.drawable.ic_svg_profile_d_11,
    R.drawable.ic_svg_profile_d_12,
    R.drawable.png_profile_d_13,
    R.drawable.ic_svg_profile_d_14,
    R.drawable.ic_svg_profile_d_15)

/**
 * Only the enabled array is counted, but both arrays hold 16 entries, so one index works for both
 * image getters.
 */
val amountProfileImages = arrayProfileImagesEnable.size


/**
 * A built-in profile with identical left and right curves and both ears tested. Its final argument
 * 101 matches the special case in the image getters, which lies outside both image arrays.
 */
val profileArtone = Profile(
    doubleArrayOf(-64.33, -73.43, -79.49, -80.99, -85.09, -90.0, -89.47, -71.14),
    doubleArrayOf(-64.33, -73.43, -79.49, -80.99, -85.09, -90.0, -89.47, -71.14),
    null, null, Profile.TestedEars.BOTH, false, "Artone", 101)

/**
 * Eight values, the same count as each curve in profileArtone.
 */
val FREQUENCIES = doubleArrayOf(125.0, 250.0, 500.0, 1000.0, 2000.0, 3000.0, 4000.0, 8000.0)

/**
 * The getter returns the same array instance each time, so a caller that writes into it changes
 * FREQUENCIES for every other user.
 */
val frequencies: DoubleArray
    get() = FREQUENCIES

/**
 * Indexes below the array size pick that drawable directly, 101 picks the Artone image, and
 * anything else falls back to entry 0. For example, 3 gives a_3, 101 gives the Artone drawable and
 * 20 gives a_0.
 */
fun getImageProfileEnable(id: Int): Int {
    return if (id < arrayProfileImagesEnable.size) {
        arrayProfileImagesEnable[id]
    }
    else
        when (id) {
            101 -> R.drawable.svg_profile_artone_a
            else -> arrayProfileImagesEnable[0]
        }

}

fun getImageProfileDisable(id: Int): Int {
    return if (id < arrayProfileImagesDisable.size) {
        arrayProfileImagesDisable[id]
    }
    else
        when (id) {
            101 -> R.drawable.svg_profile_artone_d
            else -> arrayProfileImagesDisable[0]
        }
}

val appUUID: String? @JvmName("appUUID") get() = getAppUUID()

/**
 * The first call creates a random UUID and stores it, and later calls return the stored value, so
 * the result is never null. apply() writes to memory at once and to disk later.
 */
fun getAppUUID(): String? {
    val preferences = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context)
    var uid = preferences.getString(SP_APP_UID, null)
    if (uid == null) {
        uid = UUID.randomUUID().toString()
        preferences.edit().putString(SP_APP_UID, uid).apply()
    }
    return uid
}

val pswSIP: String @JvmName("pswSIP") get() = getPswSIP()

fun getPswSIP(): String {
    // The default of "" covers a missing key, so the !! only guards the platform type.
    return PreferenceManager.getDefaultSharedPreferences(ExtApplication.context).getString(SP_PSW_SIP, "")!!
}

fun savePswSIP(psw: String) {
    PreferenceManager.getDefaultSharedPreferences(ExtApplication.context).edit().putString(SP_PSW_SIP, psw).apply()
}

fun isAdvancedTest(): Boolean {
    // Returns true until a value has been saved.
    return PreferenceManager.getDefaultSharedPreferences(ExtApplication.context).getBoolean(SP_ADVANCED_TEST, true)
}

fun setAdvancedTest(value: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(ExtApplication.context).edit().putBoolean(SP_ADVANCED_TEST, value).apply()
}


/**
 * Uses the app-specific external files folder when media is mounted and internal storage
 * otherwise. mkdir creates only the last folder level, and null is returned when the folder is
 * missing and cannot be created.
 */
fun getImagesPath(): File? {
    val pathImages: File?
    pathImages = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        File(ExtApplication.context.getExternalFilesDir(null), "images")
    } else {
        File(ExtApplication.context.filesDir, "images")
    }
    if (!pathImages.exists() && !pathImages.mkdir()) {
        return null
    }
    return pathImages
}

fun renameImageToAvatar(file: File) {
    // Keeps the file in its own folder under the fixed name avatar.jpg, which setCircleAvatar
    // later looks for.
    file.renameTo(File(file.parent!! + "/" + "avatar.jpg"))
}

/**
 * Leaves the view unchanged when the images folder or avatar.jpg is missing.
 */
fun setCircleAvatar(imageView: ImageView) {
    val file = getImagesPath()
    if (file != null) {
        val path = file.absolutePath
        if (path != null && File("$path/avatar.jpg").exists()) {
            val bitmap = BitmapFactory.decodeFile("$path/avatar.jpg")
            imageView.setImageBitmap(createCircleBitmap(bitmap))
        }
    }
}

/**
 * The CLAMP shader paints the source pixels only inside the drawn circle. The new ARGB_8888 bitmap
 * starts transparent, so the area outside the circle stays clear. For a 200×200 source the centre
 * is (100,100) and the radius is 100, so the circle touches all four edges.
 */
fun createCircleBitmap(source: Bitmap): Bitmap {
    val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

    val paint = Paint()
    paint.isAntiAlias = true
    paint.shader = shader
    val bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    val centerX = source.width / 2f
    val centerY = source.height / 2f
    val radius = source.width / 2f
    canvas.drawCircle(centerX, centerY, radius, paint)

    // The result is always a new bitmap, so the source is recycled here and callers must not use
    // it afterwards.
    if (source != bitmap) {
        source.recycle()
    }
    return bitmap
}

/**
 * Opens a chooser for any app that accepts plain text.
 */
fun sendInvite(activity: Activity) {
    val sendMailIntent = Intent(Intent.ACTION_SEND)
    sendMailIntent.type = "text/plain"
    sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " App")
    sendMailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_friend_text))
    activity.startActivity(Intent.createChooser(sendMailIntent, activity.getString(R.string.share_link)))
}

/**
 * Returns early on null or empty paths and leaves the view as it is. The key "circle" becomes part
 * of Picasso's cache key, so cropped results are cached apart from uncropped ones. The placeholder
 * shows until loading finishes.
 */
fun loadImageInView(path: String?, imageView: ImageView, imageID: Int) {
    if (path == null || path.isEmpty()) {
        return
    }
    Picasso.get().load(path)
        .transform(object : Transformation {
            override fun transform(source: Bitmap): Bitmap {
                return createCircleBitmap(source)
            }

            override fun key(): String {
                return "circle"
            }
        })
        .placeholder(imageID)
        .into(imageView)
}

/**
 * Matching ignores case: both strings are lowercased with Locale.ROOT, the first match is found,
 * and red colour and bold are applied over it in the original text. For example, findText " Ann"
 * in "Joanna" becomes "ann", found at index 2, so characters 2 to 5 are styled. An empty query
 * returns the text unchanged, and null text returns "".
 */
fun highlightText(findText: String, inString: String?): CharSequence {
    var spanText: CharSequence = ""
    if (inString == null) {
        return spanText
    }
    if (findText.isNotEmpty()) {
        spanText = SpannableStringBuilder(inString)
        val foregroundColorSpan = ForegroundColorSpan(ExtApplication.getColor(R.color.red))
        val boldSpan = StyleSpan(Typeface.BOLD)
        val lowerCaseInLabel = inString.lowercase(Locale.ROOT)
        // The lists match the query lowercased and trimmed, so it is looked up the same way.
        val find = findText.lowercase(Locale.ROOT).trim()
        val findIndex = lowerCaseInLabel.indexOf(find)
        spanText.setSpan(foregroundColorSpan, findIndex, findIndex + find.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanText.setSpan(boldSpan, findIndex, findIndex + find.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
    else{
        spanText = inString
    }
    return spanText
}

/**
 * Takes milliseconds. For example, 3725000 gives 3725 seconds, which is 1 h 2 m 5 s and prints as
 * "01:02:05", while 65000 prints as "01:05". The hour part is dropped when it is zero, and hours
 * of 100 or more print without padding.
 */
fun getDateFromLong(duration: Long): String {
    val seconds = duration / 1000 % 60
    val minutes = duration / 1000 / 60 % 60
    val hours = duration / 1000 / 3600

    var hoursStr: String? = hours.toString()
    if (hours == 0L) {
        hoursStr = ""
    }
    else {
        if (hours < 10)
            hoursStr = "0$hoursStr"
    }

    var minutesStr = minutes.toString()
    if (minutes < 10) {
        minutesStr = "0$minutesStr"
    }

    var secondsStr = seconds.toString()
    if (seconds < 10) {
        secondsStr = "0$secondsStr"
    }

    return if (hoursStr!!.isEmpty())
        "$minutesStr:$secondsStr"
    else
        "$hoursStr:$minutesStr:$secondsStr"
}

/**
 * Both bounds are inclusive. A NaN value fails both comparisons and so does not throw.
 */
fun checkBoundsOrThrowError(rangeFrom: Double, rangeTo: Double, value: Double) {
    if (value < rangeFrom || value > rangeTo) {
        throw RuntimeException(
            "Value out of range [$rangeFrom..$rangeTo]" +
                    ", value = $value")
    }
}

val screenWidth: Int @JvmName("screenWidth") get() = getScreenWidth()

/**
 * Returns the pixel width that Display.getSize reports for the default display of the window
 * service.
 */
fun getScreenWidth(): Int {

    val wm = ExtApplication.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)

    return size.x
}

/**
 * ACTION_SEND with the message/rfc822 type lets apps handling that type appear in the chooser. The
 * format arguments fill feedback_extra_text in this order: OS release, app version, brand, model
 * and manufacturer. The resource's placeholders must follow the same order.
 */
fun sendMail(context: Context) {

    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.type = "message/rfc822"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@feedback-mail.example"))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject))

    emailIntent.putExtra(
        Intent.EXTRA_TEXT, String.format(
            Locale.getDefault(),
            context.getString(R.string.feedback_extra_text),
            Build.VERSION.RELEASE, "2.7.8", Build.BRAND, Build.MODEL,
            Build.MANUFACTURER
        )
    )

    context.startActivity(
        Intent.createChooser(
            emailIntent,
            context.getString(R.string.feedback_choose_email_client)
        )
    )
}

/**
 * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The rate line is added
 * only when rate is positive. PROMO_POST replaces the subject; otherwise feedback_subject is
 * formatted with the app name.
 */
fun sendMailForPromo(context: Context, rate: Int, promo: Int) {

    val rateStr = if (rate > 0) "rate = $rate\n\n" else ""

    var subject = context.getString(R.string.feedback_subject, context.getString(R.string.app_name))
    if (promo == PROMO_POST) {
        subject = context.getString(R.string.tv_promo_free_month)
    }

    val emailIntent = Intent(Intent.ACTION_SENDTO)
    emailIntent.data = Uri.parse("mailto:")
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.email_feedback)))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    emailIntent.putExtra(
        Intent.EXTRA_TEXT, rateStr + String.format(
            Locale.getDefault(),
            context.getString(R.string.feedback_extra_text),
            Build.VERSION.RELEASE, "2.7.8", Build.BRAND, Build.MODEL,
            Build.MANUFACTURER
        )
    )

    context.startActivity(
        Intent.createChooser(
            emailIntent,
            context.getString(R.string.feedback_choose_email_client)
        )
    )
}

/**
 * Targets the store app's package directly and shows a toast if it cannot be opened. SP_RA_NEED is
 * set to false in both cases, including when the store did not open.
 */
fun reviewApp(context: Context) {
    val str = String.format("https://play.google.com/store/apps/details?id=%s", context.packageName)
    val uri = Uri.parse(str)
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        intent.setPackage("com.android.vending")
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, context.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show()
    }
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SP_RA_NEED", false).apply()
}

/**
 * The authority must match the provider declared for the app. getUriForFile throws when the path
 * is outside that provider's configured roots, and that case goes to adFailedAccessExternalStorage
 * instead of sharing.
 */
fun shareRecord(activity: Activity, path: String) {
    val uri: Uri
    try {
        uri = FileProvider.getUriForFile(activity, "com.evnovio.dectonecaller.provider", File(path))
    } catch (ex: Exception) {
        adFailedAccessExternalStorage(activity)
        return
    }
    val sendIntent = Intent(Intent.ACTION_SEND)
    sendIntent.type = "message/rfc822"
    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
    activity.startActivity(Intent.createChooser(sendIntent, ""))
}

/**
 * Kotlin's toByteArray uses UTF-8, and NO_WRAP keeps the output on a single line, so encode and
 * decode round-trip any string.
 */
fun encode(str: String): String {
    return Base64.encode(str.toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8)
}

/**
 * Malformed Base64 is caught and yields an empty string instead of throwing.
 */
fun decode(str: String): String {
    var result = ""
    try {
        result = Base64.decode(str, Base64.NO_WRAP).toString(Charsets.UTF_8)
    } catch (ignore: IllegalArgumentException) { }
    return result
}

/**
 * Pads single digits to two places, so 7 gives "07" and 12 stays "12". There is one overload for
 * Long and one for Int.
 */
fun getNumberStringWithZero(number: Long): String {
    return if (number < 10) {
        "0$number"
    } else number.toString()
}

fun getNumberStringWithZero(number: Int): String {
    return if (number < 10) {
        "0$number"
    } else number.toString()
}

/**
 * Tries the SIM country first, then the network country on non-CDMA phones, accepting only
 * two-letter codes and uppercasing them. CDMA phones use the locale's country instead. Any
 * exception, such as a missing telephony service, is swallowed, and the result is then "".
 */
private fun getCountry(): String {
    val context = ExtApplication.context
    try {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var country = telephonyManager.simCountryIso
        if (country != null && country.length == 2) return country.uppercase(Locale.US)
        if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            country = telephonyManager.networkCountryIso
            if (country != null && country.length == 2) return country.uppercase(Locale.US)
        } else {
            return context.resources.configuration.locale.country.uppercase(Locale.US)
        }
    } catch (ignored: Exception) {
    }
    return ""
}

/**
 * Copies every field into the older model. Both `when` blocks are exhaustive, so adding an enum
 * value stops compilation here until it is mapped. ALL shares the headset key with HEADSET.
 */
fun createOldProfile(profile: Profile): com.evnovio.dectone.models.profile.Profile {
    val testedEars = when (profile.testedEars) {
        Profile.TestedEars.BOTH -> com.evnovio.dectone.models.profile.Profile.TestedEars.BOTH
        Profile.TestedEars.ONLY_LEFT -> com.evnovio.dectone.models.profile.Profile.TestedEars.ONLY_LEFT
        Profile.TestedEars.ONLY_RIGHT -> com.evnovio.dectone.models.profile.Profile.TestedEars.ONLY_RIGHT
    }

    val typeKey = when (profile.deviceType) {
        Profile.DeviceType.BLUETOOTH -> "Bluetooth Name"
        Profile.DeviceType.HEADSET -> "HeadSet Name"
        Profile.DeviceType.ALL -> "HeadSet Name"
    }

    return com.evnovio.dectone.models.profile.Profile.createNewProfile(
        profile.left, profile.right, profile.leftDectone, profile.rightDectone,
        testedEars, profile.isDectone, profile.uuid, profile.name, profile.imageId, profile.dateCreate,
        typeKey)
}
