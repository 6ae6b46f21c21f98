/*
 * Serializable group of CategoryList entries under one main category with English and Arabic
 * names.
 */
package com.cs.oregano.Models

import java.io.Serializable

class NewCatList : Serializable {

    var id: Int = 0
    var mainCatEn: String? = null
    var mainCatAr: String? = null
    var catlist: ArrayList<CategoryList>? = null
}
