/*
 * Plain local record with snake_case fields and non-null defaults, without serialization
 * annotations.
 */
package com.cs.oregano.Models

class LoyalityHistorySearchList {
    var invoice_no: String = ""
    var expiry_date: String = ""
    var created_on: String = ""
    var operation: String = ""
    var loyality_points: Double = 0.0
    var having_points: Double = 0.0
}
