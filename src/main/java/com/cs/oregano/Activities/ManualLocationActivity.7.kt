package com.cs.oregano.Activities

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences

class ManualLocationActivity : AppCompatActivity() {
    private var secondary_banner_list = ArrayList<DashboardList.SecondryBannersEntity>()
    private var store_list_search = ArrayList<StoreInfoList1>()
    /**
     * Index into secondary_banner_list for the tapped banner. It starts at -1, so every read
     * throws until it is set. The catch then swallows that, and the tap does nothing.
     */
    private var pos = -1
    /**
     * A value of 4 takes the first branch, which ignores bannerStoreType and the banner's store
     * list. The same value is stored through OrderTypeData before any screen is started.
     */
    private var ordertypeId = -1

    // Handles a secondary banner tap: picks the destination screen from the banner's type,
    // the store list and the store's open or busy state, then starts that screen or
    // shows an alert.
    fun SecondaryBannerClicked() {
        val i: Intent
        // Every failure in this method is caught and dropped by the empty catch below. This
        // includes a pos still at -1, a null storeList or an empty store_list_search. In those
        // cases the tap starts nothing and shows no alert.
        try {
            // When ordertypeId is 4, a navigateTo of 1 opens the address screen. Any other
            // navigateTo opens the menu screen, with navigateTo itemself sent as store_id.
            if (ordertypeId == 4) {
                // The order type is saved before the login check, so it is stored even when the
                // user is sent to sign in.
                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                if (secondary_banner_list[pos].navigateTo == 1) {
                    val intent = Intent(this, AddressActivity::class.java)
                    if (UserPreferences(this).checkLoginStatus()) {
                        // ArrayList goes through the Serializable overload of putExtra, so each
                        // StoreInfoList1 in it must be serializable at runtime.
                        intent.putExtra("StoreList", store_list_search)
                        intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        // This is a fixed 0 for the next screen. It is not this activity's pos
                        // field.
                        intent.putExtra("pos", 0)
                        // The match is exact and case-sensitive. Any other language value,
                        // including "en", gets the Arabic fields. The same rule applies to every
                        // language check below.
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                        } else {
                            intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                        intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                        } else {
                            intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                        }
                        intent.putExtra("bannerboolean", true)
                        startActivity(intent)
                    } else { //not login
                        // The sign-in screen is opened with order_fragement set. No banner data is
                        // passed along, so the banner target is not reopened after login.
                        i = Intent(this, SignInActivity::class.java)
                        i.putExtra("order_fragement", true)
                        startActivity(i)
                    }
                } else {
                    val intent = Intent(this, MenuActivity::class.java)
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("store_name", secondary_banner_list[pos].bannerName)
                    } else {
                        intent.putExtra("store_name", secondary_banner_list[pos].bannerNameAr)
                    }
                    intent.putExtra("SectionType", 2)
                    intent.putExtra("lat", "")
                    intent.putExtra("long", "")
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("address", secondary_banner_list[pos].bannerName)
                    } else {
                        intent.putExtra("address", secondary_banner_list[pos].bannerNameAr)
                    }
                    intent.putExtra("store_id", secondary_banner_list[pos].navigateTo)
                    intent.putExtra("emptycart", false)
                    startActivity(intent)
                }
            } else if (secondary_banner_list[pos].bannerStoreType == 1) {
                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                val intent = Intent(this, StoreActivity::class.java)
                intent.putExtra("StoreList", store_list_search)
                intent.putExtra("BannerStoreType", secondary_banner_list[pos].bannerStoreType)
                intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                intent.putExtra("mainCatlist", "")
                intent.putExtra("popupmainCatlist", "")
                intent.putExtra("pos", 0)
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                } else {
                    intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                }
                intent.putExtra("delivery_boolean", false)
                intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                } else {
                    intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                }
                intent.putExtra("bannerboolean", true)
                startActivity(intent)
            } else { // list d store on banner(1 or more)
                // storeList must be non-null here. An empty list matches neither this branch nor
                // the next one, so nothing happens.
                if (secondary_banner_list[pos].storeList!!.size > 1) { //go to storelist
                    LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(this, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search)
                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                    } else {
                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                    }
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                    intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    startActivity(intent)
                } else if (secondary_banner_list[pos].storeList!!.size == 1) {
                    // The open, 24x7, shift and busy checks read the first entry of
                    // store_list_search. The store id, name and address sent on come from this
                    // banner's own storeList[0].
                    if (store_list_search!![0]!!.storeStatus) {
                        // A 24x7 store skips the shift check. A store that is neither 24x7 nor
                        // shift-open gets the closed alert, even though storeStatus is true.
                        if (store_list_search!![0]!!.is24x7) {
                            if (!store_list_search!![0]!!.orderTypeBusy) { //open
                                // The order type is saved only on the open path. The busy and
                                // closed alerts leave the stored order type as it was.
                                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                // A non-zero itemId opens AdditionalActivity for that item. An
                                // itemId of 0 opens ItemsindividualActivity for the category.
                                if (secondary_banner_list[pos].itemId != 0) { //go to additional
                                    val intent = Intent(this, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                                    }
                                    // These two screens get the extra "banners_boolean", while the
                                    // address and store screens above get "bannerboolean". Each
                                    // key is kept as each destination expects it.
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                } else { // go to itemindividual
                                    val intent = Intent(this, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                }
                            } else {
                                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                    // The busy text is the message, then a space, opensInMinutes,
                                    // a space and the minutes word. For example, 15 gives "<busy
                                    // text> 15 <mins>". The strings come from the application
                                    // context, but the dialog is shown on this activity.
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                                } else {
                                    // Arabic variant of the busy alert. It uses the _ar string
                                    // resources for the message, title and button.
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                                }
                            }
                        } else if (store_list_search!![0]!!.isShiftOpen) {
                            if (!store_list_search!![0]!!.orderTypeBusy) { //open
                                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                if (secondary_banner_list[pos].itemId != 0) { //go to additional
                                    val intent = Intent(this, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                } else { // go to itemindividual
                                    val intent = Intent(this, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                }
                            } else {
                                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                                } else {
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                                }
                            }
                        } else { //close
                            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                            } else {
                                Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                            }
                        }
                    } else { //close
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                        } else {
                            Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
