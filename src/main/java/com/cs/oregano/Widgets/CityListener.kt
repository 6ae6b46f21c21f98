/*
 * Callback delivering a chosen city name in English and Arabic.
 */
package com.cs.oregano.Widgets

interface CityListener {
    fun CityName(city_name_en: String, city_name_ar: String)
}
