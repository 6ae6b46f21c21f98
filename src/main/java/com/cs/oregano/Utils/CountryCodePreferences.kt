package com.cs.oregano.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class CountryCodePreferences(context: Context?) {

    /** a context variable is declared */
    private val appContext: Context? = context?.applicationContext

    /** setting the value to be preference call easily */
    private val preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    /** Save country list setting method */
    fun countryListData(countrylist: String) {
        preference.edit()
            .putString(KEY_COUNTRYLIST, countrylist)
            .apply()
    }

    /**
     * Clears the whole default preferences file, which LanguagePreferences also uses for cart,
     * menu, order and sign-in values, so those are wiped too.
     */
    fun clearData() {
        preference.edit()
            .clear()
            .apply()
    }

    /** Get country list setting value method */
    fun countryCodeList(): String? {
        // Returns "" when no list was saved.
        return preference.getString(KEY_COUNTRYLIST, "")
    }
}

/** constants for country list */
private const val KEY_COUNTRYLIST = "key_country_list"
