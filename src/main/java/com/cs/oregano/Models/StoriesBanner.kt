package com.cs.oregano.Models

/**
 * All properties are non-null and read-only, and data-class equality, hashCode and copy compare
 * every one of them. Storelist elements are typed Any, so readers must check each element's type.
 */
data class StoriesBanner(
    val BannerImageAr: String,
    val BannerImageEn: String,
    val BannerName: String,
    val BannerNameAr: String,
    val BannerStoreType: Int,
    val CategoryAr: String,
    val CategoryEn: String,
    val CategoryId: Int,
    val DayPartId: String,
    val Delivery: Boolean,
    val DescAr: String,
    val DescEn: String,
    val DineId: Boolean,
    val DisplayType: Int,
    val DriveThru: Boolean,
    val ExternalUrl: String,
    val Icon: String,
    val IconTextAr: String,
    val IconTextEn: String,
    val Id: Int,
    val IsClick: Boolean,
    val ItemAr: String,
    val ItemEn: String,
    val ItemId: Int,
    val LandingArea: Int,
    val MainCategoryAr: String,
    val MainCategoryEn: String,
    val MainCategoryId: Int,
    val NavigateTo: Int,
    val SequenceId: Int,
    val Storelist: List<Any>,
    val SubCategoryAr: String,
    val SubCategoryEn: String,
    val SubCategoryId: Int,
    val SubTitleAr: String,
    val SubTitleEn: String,
    val TakeAway: Boolean,
    val TargetId: Int
)
