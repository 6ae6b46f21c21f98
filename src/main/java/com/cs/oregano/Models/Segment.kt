/*
 * Immutable id with Arabic and English names; data class equality compares all three.
 */
package com.cs.oregano.Models

data class Segment(
    val Id: Int,
    val nameAr: String,
    val nameEn: String
)
