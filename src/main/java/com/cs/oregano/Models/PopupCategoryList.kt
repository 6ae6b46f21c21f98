/*
 * Serializable popup category record; both colour strings start as empty strings, not null.
 */
package com.cs.oregano.Models

import java.io.Serializable

class PopupCategoryList : Serializable {

    var id: Int = 0
    var storeid: Int = 0
    var nameAr: String? = null
    var nameEn: String? = null
    var descAr: String? = null
    var descEn: String? = null
    var image: String? = null
    var discovery: Boolean = false
    var foreGroundColor: String? = ""
    var backgroundColor: String? = ""

    /**
     * Has the same effect as assigning backgroundColor; the lowercase b keeps its JVM name apart
     * from the generated setBackgroundColor.
     */
    fun setbackgroundColor(backgroundColor: String?) {
        this.backgroundColor = backgroundColor
    }

    fun setforeGroundColor(foreGroundColor: String?) {
        this.foreGroundColor = foreGroundColor
    }
}
