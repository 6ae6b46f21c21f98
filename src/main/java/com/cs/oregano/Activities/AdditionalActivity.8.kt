package com.cs.oregano.Activities

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.cs.oregano.Adapters.ImageAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.NetworkUtil

class AdditionalActivity : AppCompatActivity(), AdditionalListeners {

    private var additional: ArrayList<AdditionalList.DataEntity?>? = ArrayList()
    private var item_name = ""
    private var itemImage = ArrayList<String>()

    /**
     * These live in the companion, so a pending action outlives this instance and is shared by
     * every instance of the activity.
     */
    companion object {
        private var add_bag_cart = false
        private var count_cart = false
        private var view_cart = false
        private var add_group_list = ArrayList<AdditionalList.AdditionalSortGroups>()
        lateinit var viewpager: ViewPager
    }

    override fun onResume() {
        super.onResume()
        // The badge is hidden only when both totals are zero. Which total it shows depends on the
        // subscribe setting.
        if ((LanguagePreferences(context).SubTotalcount() == 0) && (LanguagePreferences(context).NonSubTotalcount() == 0)) {
            count_layout.visibility = View.GONE
        } else {
            count_layout.visibility = View.VISIBLE
        }
        // A null from IsSubscribe() throws here, as does a null from SignIn() below.
        if (LanguagePreferences(context).IsSubscribe()!!) {
            cart_count.setText(""+LanguagePreferences(context).SubTotalcount())
        } else {
            cart_count.setText(""+LanguagePreferences(context).NonSubTotalcount())
        }

        // A pending action runs only once per sign-in. The flag is cleared first, and at most one
        // action is handled, checked in the order count, view, add.
        if (LanguagePreferences(context).SignIn()!!) {
            LanguagePreferences(context).SignIn(false)
            if (count_cart) {
                count_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    startActivity(Intent(this, CartActivity::class.java))
                }
            } else if (view_cart) {
                view_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    startActivity(Intent(this, CartActivity::class.java))
                }
            } else if (add_bag_cart) {
                add_bag_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    // Required groups still unselected: the names are collected for the alert and the item is not added
                    var checkGroupType  = false
                    var checkSpiceLevel  = false

                    var alertSpiceLevel = ""
                    var alertDrinksOption = ""
                    var alertGroupType = ""

                    var alertDrinksOptionAr = ""
                    var alertSpiceLevelAr = ""
                    var alertGroupTypeAr = ""

                    for (j in add_group_list.indices) {
                        if (add_group_list[j].minSelection > 0) {
                            if (!add_group_list[j].isAvailbleGroup){

                                if (add_group_list[j].additional_group_id == 0) {

                                    if (add_group_list[j].groupType == 2) {
                                        if (alertDrinksOption.equals("")) {
                                            alertDrinksOption = add_group_list[j].nameEn!!
                                        } else{
                                            alertDrinksOption = alertDrinksOption + ", " + add_group_list[j].nameEn!!
                                        }

                                        if (alertDrinksOptionAr.equals("")) {
                                            alertDrinksOptionAr = add_group_list[j].nameAr!!
                                        } else{
                                            alertDrinksOptionAr = alertDrinksOptionAr + ", " +add_group_list[j].nameAr!!
                                        }
                                    } else if (add_group_list[j].groupType == 3) {
                                        if (alertSpiceLevel.equals("")) {
                                            alertSpiceLevel = add_group_list[j].nameEn!!
                                        } else{
                                            alertSpiceLevel = alertSpiceLevel + ", " + add_group_list[j].nameEn!!
                                        }

                                        if (alertSpiceLevelAr.equals("")) {
                                            alertSpiceLevelAr = add_group_list[j].nameAr!!
                                        } else{
                                            alertSpiceLevelAr = alertSpiceLevelAr + ", " + add_group_list[j].nameAr!!
                                        }
                                    } else if (add_group_list[j].groupType == 1) {
                                        if (alertGroupType.equals("")) {
                                            alertGroupType = add_group_list[j].nameEn!!
                                        } else{
                                            alertGroupType = alertGroupType + ", " + add_group_list[j].nameEn!!
                                        }

                                        if (alertGroupTypeAr.equals("")) {
                                            alertGroupTypeAr = add_group_list[j].nameAr!!
                                        } else{
                                            alertGroupTypeAr = alertGroupTypeAr + ", " + add_group_list[j].nameAr!!
                                        }
                                    }
                                    // Any groupType, even one outside 1 to 3, blocks the add and
                                    // triggers the combined alert, though only types 1 to 3
                                    // contribute a name.
                                    checkGroupType = true
                                    checkSpiceLevel = true
                                } else if (add_group_list[j].additional_group_id > 0) {

                                    var additional_count = 0
                                    for (i in 0 until add_group_list[j].additionals!!.size) {
                                        if (add_group_list[j].additionals!![i].additional_id != 0) {
                                            additional_count = additional_count + 1
                                        }
                                    }

                                    // Entries with additional_id 0 do not count as selections. For
                                    // example, ids 5, 0 and 7 give 2, compared against
                                    // minSelection.
                                    if (additional_count < add_group_list[j].minSelection) {
                                        if (!checkGroupType) {
                                            if (LanguagePreferences(context).Language().equals("En", false)) {
                                                Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select) + " " + add_group_list[j].minSelection + " " + resources.getString(R.string.add_from) + " " + add_group_list[j].nameEn + ".", context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), this)
                                            } else {
                                                Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_ar) + " " + add_group_list[j].minSelection  + " " + resources.getString(R.string.add_from_ar) + " " + add_group_list[j].nameAr + ".", context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), this)

                                            }
                                            checkGroupType = false
                                            checkSpiceLevel = true
                                        }
                                        // Scanning stops at the first short group with an id, so
                                        // later groups are never checked and their names never
                                        // reach the combined alert.
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // Only one alert is ever shown: this combined one appears only if no per-group
                    // alert was shown before it.
                    if (checkGroupType) {
                        val alertStr = " $alertDrinksOption, $alertSpiceLevel, $alertGroupType."
                        val alertStrAr = " $alertDrinksOptionAr, $alertSpiceLevelAr, $alertGroupTypeAr."

                        // Removes the separator left by a leading empty category. For example, " ,
                        // Mild, Size." becomes "  Mild, Size.".
                        val regex_str = alertStr.replace(" ,", " ")
                        val regex_ar = alertStrAr.replace(" ,", " ")
                        if (LanguagePreferences(context).Language().equals("En", false)) Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select) + " " + resources.getString(R.string.one) + " " + resources.getString(R.string.add_from) +  regex_str, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), this) else Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_ar) + " " + resources.getString(R.string.one_ar) + " " +  resources.getString(R.string.add_from_ar) + regex_ar, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), this)
                    }
                    // This is still false only when no required group was found missing, which is
                    // the one path that adds the item to the cart.
                    if (!checkSpiceLevel) {
                        Log.i("TAG", "storeid: " + LanguagePreferences(context).StoreId())
                        Log.i("TAG", "menustoreid: " + LanguagePreferences(context).MenuStoreId())
                        val status = NetworkUtil.getConnectivityStatusString(this)
                        // The status is compared against this exact text, so any other status text
                        // counts as connected.
                        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                            AddToCartApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                val toast = Toast.makeText(applicationContext,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT)
                                toast.show()
                            } else {
                                val toast = Toast.makeText(applicationContext,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                    }

                }
            }
        } else {
            // Without a fresh sign-in, any pending action is dropped so it cannot fire on a later
            // resume.
            count_cart = false
            view_cart = false
            add_bag_cart = false
        }
    }

    // Featured images first, then the remaining ones
    fun ImageItems() {
        // Only the first entry's images are used. An empty list leaves itemImage unchanged, while
        // null itemImages or image values throw.
        if (additional!!.size != 0){
            // This appends to itemImage and never clears it.
            for (i in additional!![0]!!.itemImages!!.indices){
                if (additional!![0]!!.itemImages!![i]!!.isFeatured)
                    itemImage.add(additional!![0]!!.itemImages!![i]!!.image!!)
            }
            for (i in additional!![0]!!.itemImages!!.indices){
                if (!additional!![0]!!.itemImages!![i]!!.isFeatured)
                    itemImage.add(additional!![0]!!.itemImages!![i]!!.image!!)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every Jzvd player so playback does not continue after the screen is destroyed.
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The pager is rebuilt from itemImage on every result, whatever the request or result
        // code.
        mImageAdapter = ImageAdapter(this@AdditionalActivity, itemImage, item_name, this@AdditionalActivity, listener, true)
        viewpager.adapter = mImageAdapter
        mImageAdapter.notifyDataSetChanged()
        // setupWithViewPager creates one tab per page, so getTabAt(i) exists for each image.
        // dotsIndicator1 needs at least as many tabs or the !! throws.
        dotsIndicator.setupWithViewPager(viewpager, true)
        for (i in itemImage.indices) {
            // The video check runs on the full address, IMAGE_URL followed by the stored path.
            if (isVideoFile(Constants.IMAGE_URL+itemImage[i])) {
                dotsIndicator.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector_video)
                dotsIndicator1.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector_video)
            }else{
                dotsIndicator.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector1)
                dotsIndicator1.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector1)
            }
        }
    }

}
