/*
 * Plain category model with Java serialization and no Gson annotations, so any JSON mapping uses
 * the property names.
 */
package com.cs.oregano.Models

import java.io.Serializable

class CategoryList : Serializable {
    var id: Int = 0
    var nameAr: String? = null
    var nameEn: String? = null
    var storeid: Int = 0
    var descAr: String? = null
    var descEn:String? = null
    var image: String? = null
    /**
     * Java callers see isDiscovery() instead of getDiscovery().
     */
    @get:JvmName("isDiscovery")
    var discovery: Boolean = false
    var foreGroundColor: String? = ""
    var backgroundColor: String? = ""
}
