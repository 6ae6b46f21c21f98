/*
 * Callback delivering a chosen car brand or colour with its id.
 */
package com.cs.oregano.Widgets

interface CarInfoListener {
    fun CarBrand(brandId: Int,brand_name : String)
    fun CarColor(colorId: Int, color_name: String)
}
