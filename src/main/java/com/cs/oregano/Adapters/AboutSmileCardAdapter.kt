/*
 * Builds one ViewPager page per loyalty tier, each a card styled by tier id and labelled in the
 * user's language. instantiateItem inflates the card, sets the tier name and background, and fills
 * points, upgrade message and expiry only on the card whose tier id equals the first userInfo
 * entry's badge id. The returned page view is itself the pager's key, which isViewFromObject
 * compares by identity and destroyItem removes.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * tiers sets the page count and order; userInfo is read only at index 0 and must be non-empty when
 * any page is built, or indexing throws.
 */
class AboutSmileCardAdapter(
    var context: FragmentActivity?,
    var userInfo: ArrayList<SmileDetailsList.UserInfoEntity>,
    var tiers: ArrayList<SmileDetailsList.Tiers>,
    var activity: Activity
) : PagerAdapter() {
    var store_list_search = ArrayList<StoreInfoList1>()
    lateinit var ed_txt_ordertype: EditText
    var pos :Int = -1
    lateinit var customOrderTypeDialog: CustomOrderTypeDialog
    var orderType :String = ""
    var ordertypeId :Int = -1

    override fun isViewFromObject(v: View, `object`: Any): Boolean {
        return v === `object` as View
    }
    override fun getCount(): Int {
        return tiers.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var myView :View
        // Only the exact, case-sensitive value "En" selects the English layout; every other value,
        // "Ar" included, gets the Arabic one.
        if (LanguagePreferences(activity).Language().equals("En")){
            myView =
                LayoutInflater.from(container.context).inflate(R.layout.about_smile_card, container, false)
        }else {
            myView =
                LayoutInflater.from(container.context).inflate(R.layout.about_smile_card_ar, container, false)
        }
        val smile_cart_linear_layout = myView.findViewById<RelativeLayout>(R.id.smile_cart_layout)
        val txt_make_more_smile = myView.findViewById<TextView>(R.id.txt_make_more_smile)
        val loyaltyPoints = myView.findViewById<TextView>(R.id.loyality_points)
        val validThru = myView.findViewById<TextView>(R.id.valid_thru)
        val smileLevel = myView.findViewById<TextView>(R.id.smile_level)

        // The 180-degree rotation applies only for exactly "Ar", not for other non-English values
        // that also got the Arabic layout.
        if (LanguagePreferences(activity).Language().equals("Ar")) {
            myView.rotation=180f
        }


        if (LanguagePreferences(activity).Language().equals("En")){
            smileLevel.text = ""+tiers[position].nameEn
        }else{
            smileLevel.text = ""+tiers[position].nameAr
        }

        // Tier ids 1 to 4 each map to a card drawable; any other id keeps the layout's own
        // background. context is force-unwrapped, so a null context throws for those four ids.
        if (tiers[position].id==1){
            smile_cart_linear_layout.background = context!!.resources.getDrawable(R.drawable.smile_cart_standard)
        }else if (tiers[position].id==2){
            smile_cart_linear_layout.background = context!!.resources.getDrawable(R.drawable.smile_cart_platinum)
        }else if (tiers[position].id==3){
            smile_cart_linear_layout.background = context!!.resources.getDrawable(R.drawable.smile_cart_gold)
        }else if (tiers[position].id==4){
            smile_cart_linear_layout.background = context!!.resources.getDrawable(R.drawable.smile_cart_elite)
        }

        if (tiers[position].id == userInfo[0].badgeId){
            if (LanguagePreferences(activity).Language().equals("En")){
                txt_make_more_smile.text = ""+userInfo[0].upgradeMsgEn
            }else{
                txt_make_more_smile.text = ""+userInfo[0].upgradeMsgAr
            }

            loyaltyPoints.text = ""+ userInfo[0].loyaltySmiles

            // badgeExpiry is force-unwrapped, so a null expiry throws before any parsing.
            var date = userInfo[0].badgeExpiry!!
            var formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            var monthformat = SimpleDateFormat("MM/yy", Locale.US)
            var indianformat : Date? = null
            // A string that does not match the pattern is swallowed here, leaving indianformat
            // null, which becomes an empty valid-thru text.
            try {
                indianformat = formatter.parse(date)
            }catch (ex :Exception){}

            // The output keeps only the two-digit month, a slash and the last two digits of the
            // year, dropping day and time.
            var expiryDate = if (indianformat != null) monthformat.format(indianformat) else ""

            validThru.text = ""+expiryDate
        }else {
            txt_make_more_smile.text = ""
            loyaltyPoints.text = ""
            validThru.text = ""
        }

        container.addView(myView)
        return myView
    }

    override fun destroyItem(parent: ViewGroup, position: Int, `object`: Any) {
        parent.removeView(`object` as View)
    }
}
