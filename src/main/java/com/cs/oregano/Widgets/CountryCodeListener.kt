/*
 * Callback delivering a chosen country code and its allowed phone-number length.
 */
package com.cs.oregano.Widgets

interface CountryCodeListener {
    fun CountryCode(country_code: String,num_of_digit: Int,min_no_of_digit: Int)
}
