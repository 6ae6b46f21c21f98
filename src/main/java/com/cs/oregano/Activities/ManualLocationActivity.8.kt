package com.cs.oregano.Activities

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class ManualLocationActivity : AppCompatActivity(){
    /**
     * Banners a tap is resolved against. Every lookup goes through pos, so the list must not
     * change between setting pos and calling BannerClicked.
     */
    var bannerlist :ArrayList<DashboardList.BannersEntity> = ArrayList()
    /**
     * Passed whole as "StoreList" to AddressActivity and StoreActivity. Its first entry also
     * decides open and busy state for banners that list a single store.
     */
    var store_list_search: ArrayList<StoreInfoList1> = ArrayList()
    /**
     * Must hold a valid index into bannerlist before BannerClicked runs. The initial -1 makes
     * every bannerlist[pos] lookup throw IndexOutOfBoundsException.
     */
    var pos=-1
    /**
     * Saved through OrderTypeData on every path that navigates. The value 4 routes by navigateto
     * instead of by store type or store count.
     */
    var ordertypeId=-1

    // Opens the screen a tapped banner points to, or shows a busy or closed alert for its store.
    fun BannerClicked() {
        // Order type 4 skips every store open or busy check and routes only by navigateto.
        if(ordertypeId == 4){
            // The order type is saved only on paths that leave this screen. The alert paths leave
            // it unchanged.
            LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
            if(bannerlist[pos]!!.navigateto==1){
                val i = Intent(this, AddressActivity::class.java)
                i.putExtra("StoreList", store_list_search)
                i.putExtra("catId", bannerlist[pos]!!.categoryId)
                i.putExtra("mainCatlist", "")
                i.putExtra("popupmainCatlist","")
                // This "pos" extra is always 0 and has no link to the pos field.
                i.putExtra("pos", 0)
                // Any language value other than "En" selects the Ar fields. This applies to every
                // language check below.
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                } else {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                }
                i.putExtra("delivery_boolean", false)
                i.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
                i.putExtra("item_id", bannerlist[pos]!!.itemId)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("item_name", bannerlist[pos]!!.itemEn)
                } else {
                    i.putExtra("item_name", bannerlist[pos]!!.itemAr)
                }
                i.putExtra("bannerboolean", true)
                startActivity(i)
                // finish() drops this screen, so Back skips it. The MenuActivity path and the
                // bannerStoreType 1 path do not finish, so Back returns here from them.
                finish()
            }else{
                val i = Intent(this, MenuActivity::class.java)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("store_name", bannerlist[pos]!!.bannerName)
                } else {
                    i.putExtra("store_name", bannerlist[pos]!!.bannerNameAr)
                }
                i.putExtra("SectionType", 2)
                i.putExtra("lat","")
                i.putExtra("long", "")
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("address", bannerlist[pos]!!.bannerName)
                } else {
                    i.putExtra("address", bannerlist[pos]!!.bannerNameAr)
                }
                // The navigateto value is sent as the store id. On this path that is any value
                // other than 1.
                i.putExtra("store_id", bannerlist[pos]!!.navigateto)
                i.putExtra("emptycart", false)
                startActivity(i)
            }
        }
        else if(bannerlist[pos]!!.bannerStoreType==1){
            LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
            val i = Intent(this, StoreActivity::class.java)
            i.putExtra("StoreList", store_list_search)
            i.putExtra("BannerStoreType",bannerlist[pos]!!.bannerStoreType)
            i.putExtra("catId", bannerlist[pos]!!.categoryId)
            i.putExtra("mainCatlist", "")
            i.putExtra("popupmainCatlist","")
            i.putExtra("pos", 0)
            if (LanguagePreferences(this).Language() == "En") {
                i.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
            } else {
                i.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
            }
            i.putExtra("delivery_boolean", false)
            i.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
            i.putExtra("item_id", bannerlist[pos]!!.itemId)
            if (LanguagePreferences(this).Language() == "En") {
                i.putExtra("item_name", bannerlist[pos]!!.itemEn)
            } else {
                i.putExtra("item_name", bannerlist[pos]!!.itemAr)
            }
            i.putExtra("bannerboolean", true)
            startActivity(i)
        }
        else{
            // With more than one store, the choice is left to StoreActivity. No open or busy check
            // is made at this point.
            if(bannerlist[pos]!!.storeList!!.size>1){
                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                val i = Intent(this, StoreActivity::class.java)
                i.putExtra("StoreList", store_list_search)
                i.putExtra("catId", bannerlist[pos]!!.categoryId)
                i.putExtra("mainCatlist", "")
                i.putExtra("popupmainCatlist","")
                i.putExtra("pos", 0)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                } else {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                }
                i.putExtra("delivery_boolean", false)
                i.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
                i.putExtra("item_id", bannerlist[pos]!!.itemId)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("item_name", bannerlist[pos]!!.itemEn)
                } else {
                    i.putExtra("item_name", bannerlist[pos]!!.itemAr)
                }
                i.putExtra("bannerboolean", true)
                startActivity(i)
                finish()
            }else{
                // A banner with an empty storeList matches no branch, so the tap does nothing and
                // shows no alert. A null storeList throws at the size check above.
                if (bannerlist[pos]!!.storeList!!.size == 1) {
                    // Open and busy state come from store_list_search[0], while the store id, name
                    // and address come from the banner's own storeList[0]. store_list_search must
                    // have at least one entry here, or [0] throws.
                    if(store_list_search[0].storeStatus){
                        // A 24x7 store skips the shift check and only needs to be not busy. Other
                        // stores must also have isShiftOpen set.
                        if (store_list_search[0].is24x7) {
                            if (!store_list_search!![0]!!.orderTypeBusy) {
                                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                // A nonzero itemId opens that single item. An itemId of 0 opens
                                // the list for catId and subcatid instead.
                                if (bannerlist[pos].itemId != 0) {
                                    val i1 = Intent(this, AdditionalActivity::class.java)
                                    i1.putExtra("store_id",bannerlist[pos]!!.storeList!![0]!!.id)
                                    i1.putExtra("item_id", bannerlist[pos]!!.itemId)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        i1.putExtra("item_name", bannerlist[pos]!!.itemEn)
                                    } else {
                                        i1.putExtra("item_name", bannerlist[pos]!!.itemAr)
                                    }
                                    // This screen and ItemsindividualActivity are sent
                                    // "banners_boolean", while the AddressActivity and
                                    // StoreActivity paths send "bannerboolean". Keep each spelling
                                    // matched to the screen that receives it.
                                    i1.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                        i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)

                                    } else {
                                        i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                        i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)

                                    }
                                    i1.putExtra("catId", bannerlist[pos]!!.categoryId)
                                    i1.putExtra("mainCatlist", "")
                                    i1.putExtra("popupmainCatlist","")
                                    i1.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                    } else {
                                        i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                    }
                                    i1.putExtra("delivery_boolean", false)
                                    i1.putExtra("subcatid",bannerlist[pos]!!.subCategoryId)
                                    startActivity(i1)
                                    finish()
                                }else{
                                    val intent = Intent(this, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                        intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                        intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", bannerlist[pos]!!.categoryId)
                                    intent.putExtra("store_id", bannerlist[pos]!!.storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist","")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid",bannerlist[pos]!!.subCategoryId)
                                    startActivity(intent)
                                    finish()
                                }
                            }else{
                                // If opensInMinutes is 15, the message is the busy text, then " 15
                                // ", then the minutes text. Any language value other than "En"
                                // gets the Arabic strings, title and button.
                                if (LanguagePreferences(this).Language() == "En") {
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins), resources.getString(R.string.app_name), resources.getString(R.string.ok), this as Activity)

                                } else{
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this as Activity)
                                }
                            }
                        }
                        else{
                            if (store_list_search[0].isShiftOpen) {
                                if (!store_list_search!![0]!!.orderTypeBusy) {
                                    LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                    if (bannerlist[pos].itemId != 0) {
                                        val i1 = Intent(this, AdditionalActivity::class.java)
                                        i1.putExtra("store_id",bannerlist[pos]!!.storeList!![0]!!.id)
                                        i1.putExtra("item_id", bannerlist[pos]!!.itemId)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            i1.putExtra("item_name", bannerlist[pos]!!.itemEn)
                                        } else {
                                            i1.putExtra("item_name", bannerlist[pos]!!.itemAr)
                                        }
                                        i1.putExtra("banners_boolean", true)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                            i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)

                                        } else {
                                            i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                            i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)

                                        }
                                        i1.putExtra("catId", bannerlist[pos]!!.categoryId)
                                        i1.putExtra("mainCatlist", "")
                                        i1.putExtra("popupmainCatlist","")
                                        i1.putExtra("pos", 0)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                        } else {
                                            i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                        }
                                        i1.putExtra("delivery_boolean", false)
                                        i1.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
                                        startActivity(i1)
                                        finish()
                                    }else{
                                        val intent = Intent(this, ItemsindividualActivity::class.java)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                            intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)
                                        } else {
                                            intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                            intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)
                                        }
                                        intent.putExtra("catId", bannerlist[pos]!!.categoryId)
                                        intent.putExtra("store_id", bannerlist[pos]!!.storeList!![0]!!.id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist","")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                        } else {
                                            intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid",bannerlist[pos]!!.subCategoryId)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                                else{
                                    if (LanguagePreferences(this).Language() == "En") {
                                        Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins), resources.getString(R.string.app_name), resources.getString(R.string.ok), this as Activity)

                                    } else{
                                        Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this as Activity)
                                    }
                                }

                            } else{
                                // A store that is neither 24x7 nor in an open shift gets the
                                // closed alert, whether or not it is busy.
                                if (LanguagePreferences(this).Language() == "En") {
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close), resources.getString(R.string.app_name), resources.getString(R.string.ok), this as Activity)

                                } else{
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this as Activity)
                                }
                            }

                        }

                    }
                    else{
                        // If storeStatus is false, the closed alert shows before the 24x7, shift
                        // or busy checks are consulted.
                        if (LanguagePreferences(this).Language() == "En") {
                            Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close), resources.getString(R.string.app_name), resources.getString(R.string.ok), this as Activity)

                        } else{
                            Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this as Activity)
                        }
                    }
                }
            }

        }

    }
}
