/*
 * Item search record for kotlinx.serialization, whose property names serve directly as JSON keys.
 */
package com.cs.oregano.Models

import kotlinx.serialization.Serializable

@Serializable
data class   ItemSearch
    (
    val ItemMasterId: Int,
    val ItemNameEn: String,
    val ItemNameAr: String,
    val DescEn: String,
    val DescAr: String,
    val ItemBasePrice: String,
    val ItemImage: String
)
