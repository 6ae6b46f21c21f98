/*
 * Supplies a ViewPager with one inflated banner page per position, each showing an image that
 * Glide loads from Constants.IMAGE_URL plus the English image name of the matching
 * Constants.bannerList entry. The page count comes from bannerlist, while the image comes from the
 * shared Constants list, so both lists must line up by position. Pages are added to the container
 * when created and removed from it when destroyed.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class BannersAdapter(
    var context: FragmentActivity?,
    var bannerlist: ArrayList<DashboardList.BannersEntity>,
    var activity: Activity
) : PagerAdapter() {
    var store_list_search = ArrayList<StoreInfoList1>()
    /**
     * The identity check works because instantiateItem returns the inflated page view itself as
     * the key object.
     */
    override fun isViewFromObject(v: View, `object`: Any): Boolean {
        return v === `object` as View
    }

    override fun getCount(): Int {
        return bannerlist.size
    }

    var pos = -1
    var orderType = ""
    var ordertypeId = -1
    lateinit var ed_txt_ordertype: EditText
    lateinit var customOrderTypeDialog: CustomOrderTypeDialog
    /**
     * Constants.bannerList must have an entry at every position below bannerlist.size, otherwise
     * get throws, and context must be non-null for Glide.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view: View = inflater.inflate(
            R.layout.banner_layout, container,
            false
        )
        val img_offers = view.findViewById<ImageView>(R.id.img_banners)
        // Mirror the banner for right-to-left (Arabic) layout
        if (LanguagePreferences(context).Language()
                .equals("Ar", false)
        ) {
            img_offers.rotation = 180f
        }
        // Image is taken from the shared banner list in Constants
        Glide.with(context!!)
            .load(Constants.IMAGE_URL + Constants.bannerList.get(position).bannerImageEn)
            .into(img_offers)

        container.addView(view)

        return view
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        container.removeView(`object` as View)
    }

}
