/*
 * Holds one banner's fields as immutable values with no behaviour of its own; names, descriptions
 * and images come in paired Ar and En properties beside numeric ids and Boolean flags.
 */
package com.cs.oregano.Models

/**
 * As a data class, equals, hashCode, toString and copy are generated from every constructor
 * property, so two banners are equal only when all fields match, including Storelist, whose
 * elements are typed Any.
 */
data class StoriesBanner(
    val bannerImageAr: String,
    val bannerImageEn: String,
    val bannerName: String,
    val bannerNameAr: String,
    val bannerStoreType: Int,
    val categoryAr: String,
    val categoryEn: String,
    val categoryId: Int,
    val DayPartId: String,
    val delivery: Boolean,
    val DescAr: String,
    val DescEn: String,
    val dineId: Boolean,
    val DisplayType: Int,
    val driveThru: Boolean,
    val externalUrl: String,
    val icon: String,
    val IconTextAr: String,
    val IconTextEn: String,
    val Id: Int,
    val isClick: Boolean,
    val itemAr: String,
    val itemEn: String,
    val itemId: Int,
    val LandingArea: Int,
    val mainCategoryAr: String,
    val mainCategoryEn: String,
    val mainCategoryId: Int,
    val navigateTo: Int,
    val sequenceId: Int,
    val Storelist: List<Any>,
    val subCategoryAr: String,
    val subCategoryEn: String,
    val subCategoryId: Int,
    val SubTitleAr: String,
    val SubTitleEn: String,
    val takeAway: Boolean,
    val TargetId: Int
)
