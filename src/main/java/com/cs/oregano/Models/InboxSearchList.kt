/*
 * Plain Serializable inbox message record with a type, image, icon, two texts and a date,
 * unannotated.
 */
package com.cs.oregano.Models

import java.io.Serializable

class InboxSearchList : Serializable {

    var inbox_pn_type: Int = 0
    var inbox_img: String? = null
    var inbox_icon: String? = null
    var inbox_msg: String? = null
    var inbox_msgAr: String? = null
    var inbox_scheduleDate: String? = null
}
