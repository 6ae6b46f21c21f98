/*
 * Plain Serializable filter entry with an id and English and Arabic labels, carrying no Gson
 * annotations.
 */
package com.cs.oregano.Models

import java.io.Serializable

class InboxFilterList : Serializable {

    var id: Int = 0
    var filterEn: String? = null
    var filterAr: String? = null
}
