/*
 * Holds registration state shared by an activity's fragments: the selected country, seeded from
 * the device locale and replaced by the country picker, and a call flag.
 */
package com.evnovio.dectonecaller.gui.activities.main.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.evnovio.dectonecaller.utils.savePswSIP
import java.util.Locale

class RegistrationSharedViewModel: ViewModel() {
    val itemCountryCurrent = MutableLiveData<ItemCountry>()
    var isCall = true

    // Kotlin callers set the flag with setCall(...), as Java would.
    @JvmName("setCallFlag")
    fun setCall(value: Boolean) { isCall = value }

    init {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val iso = Locale.getDefault().country
        itemCountryCurrent.value = if(phoneUtil.supportedRegions.contains(iso)) {
            // The name uses the default locale's display language, the same as the picker, so the
            // name comparison there can match.
            ItemCountry(Locale.getDefault().displayCountry, phoneUtil.getCountryCodeForRegion(iso))
        } else {
            // Used when the locale's region is not supported; code -1 matches no picker row.
            ItemCountry("", -1)
        }
    }

    fun savePsw(psw: String) {
        savePswSIP(psw)
    }
}
