package com.cs.oregano

import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.SmileDetailsList

// The members of Constants whose types are models that are not in the build yet (DashboardList
// is still in parts; LoadCartList, PromotionList and SmileDetailsList are not written). They
// belong in the companion object of Constants.kt and are merged into it with those models.
class Constants {
    companion object {

        // The dashboard reply (HomeFragment's DashboardDetailsCallback) and its banner lists.
        @JvmField var dashboardList: DashboardList.dataEntry? = null
        @JvmField var bannerList: ArrayList<DashboardList.BannersEntity> = ArrayList()
        private var secondarybannerList: ArrayList<DashboardList.SecondryBannersEntity>? = null
        private var storiesbannerList: ArrayList<DashboardList.StoriesBannersEntity>? = null
        var theme_list: ArrayList<DashboardList.Themes> = ArrayList()
        var theme_list1: ArrayList<DashboardList.ThemesList> = ArrayList()

        // Handed from ConfirmationActivity to PromotionActivity, and from LoyalityPromotionAdapter
        // to CouponDetailsActivity.
        var promotionList: ArrayList<PromotionList.DataEntity>? = null
        var promotion: ArrayList<SmileDetailsList.PromotionsEntity?>? = null
        var usedpromotion: ArrayList<SmileDetailsList.UsedPromotions?>? = null
        var expiredpromotion: ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>? = null

        // The cart store's shifts (LoadCartCallback), read by ConfirmationActivity. The element
        // type is that of LoadCartList.StoresEntity.shifts.
        var shift_time: ArrayList<LoadCartList.ShiftsEntity?>? = null

        fun setDashboardList(dashboardList: DashboardList.dataEntry?) {
            this.dashboardList = dashboardList
        }

        fun getBannerList(): ArrayList<DashboardList.BannersEntity> {
            return bannerList
        }

        fun setBannerList(bannerList: ArrayList<DashboardList.BannersEntity>) {
            this.bannerList = bannerList
        }

        fun getSecondarybannerList(): ArrayList<DashboardList.SecondryBannersEntity>? {
            return secondarybannerList
        }

        fun setSecondarybannerList(secondarybannerList: ArrayList<DashboardList.SecondryBannersEntity>) {
            this.secondarybannerList = secondarybannerList
        }

        fun setStoriesbannerList(storiesbannerList: ArrayList<DashboardList.StoriesBannersEntity>) {
            this.storiesbannerList = storiesbannerList
        }
    }
}
