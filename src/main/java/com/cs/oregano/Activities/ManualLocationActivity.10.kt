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
import java.io.Serializable
import java.util.ArrayList

// StoryBannerClicked picks the next screen for a banner and shows store status dialogs.
class ManualLocationActivity : AppCompatActivity() {

    /**
     * Filled elsewhere before StoryBannerClicked runs. It is read only at index pos.
     */
    private var story_banner_list: ArrayList<DashboardList.StoriesBannersEntity> = arrayListOf()
    /**
     * -1 means no banner is selected. Calling StoryBannerClicked while it is still -1 throws.
     */
    private var pos=-1
    /**
     * -1 until set. Only the value 4 takes the first branch of StoryBannerClicked.
     */
    private var ordertypeId=-1
    /**
     * Passed whole to the next screen as the "StoreList" extra.
     */
    private var store_list_search: ArrayList<StoreInfoList1> = arrayListOf()

    /**
     * Starts the screen for the banner at pos. An ordertypeId of 4 goes to the address or menu
     * screens. Every other value, including the default -1, is routed by how many stores the
     * banner lists. pos must index story_banner_list before this is called: the default -1 throws
     * IndexOutOfBoundsException on the first list access.
     */
    fun StoryBannerClicked(){
        if (ordertypeId==4){
            // The order type is stored with 0 before any screen starts, whether or not the user is
            // logged in.
            LanguagePreferences(this).OrderTypeData(ordertypeId,0)
            // A navigateto of 1 opens the address screen. Any other value opens the menu screen.
            if (story_banner_list[pos].navigateto==1){
                // Logged-out users go to sign-in instead. Only the BannerBoo flag is passed, so
                // none of the banner's category or item data reaches SignInActivity.
                if (UserPreferences(this).checkLoginStatus()){
                    startActivity(Intent(this, AddressActivity::class.java).apply {
                        // The cast selects the putExtra(String, Serializable) overload for the
                        // list. Each element must also be serializable, or writing the Intent out
                        // fails when the activity starts.
                        putExtra("StoreList",store_list_search as Serializable)
                        putExtra("catId",story_banner_list[pos].categoryId)
                        // Both category list extras are sent as empty strings rather than omitted.
                        putExtra("mainCatlist","")
                        putExtra("popupmainCatlist", "")
                        // The "pos" extra is always 0. It is not the pos field used to pick the
                        // banner.
                        putExtra("pos",0)
                        // Only an exact, case-sensitive "En" selects the English fields. Any other
                        // language value falls through to the Arabic ones.
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                        } else {
                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                        }
                        putExtra("delivery_boolean",false)
                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                        putExtra("item_id",story_banner_list[pos].itemId)
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("item_name", story_banner_list[pos].itemEn)
                        } else {
                            putExtra("item_name", story_banner_list[pos].itemAr)
                        }
                        putExtra("bannerboolean",true)
                    })
                }
                else{
                    startActivity(Intent(this, SignInActivity::class.java)
                        .putExtra("BannerBoo",true))
                }
            }
            else{
                startActivity(Intent(this, MenuActivity::class.java).apply {
                    if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                        putExtra("store_name", story_banner_list[pos].bannerName)
                    } else {
                        putExtra("store_name", story_banner_list[pos].bannerNameAr)
                    }
                    putExtra("SectionType",2)
                    // lat and long are sent as empty strings rather than left out.
                    putExtra("lat", "")
                    putExtra("long", "")
                    if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                        // The address extra carries the banner name, the same text as store_name.
                        putExtra("address", story_banner_list[pos].bannerName)
                    } else {
                        putExtra("address", story_banner_list[pos].bannerNameAr)
                    }
                    // navigateto is sent as store_id. In this branch it is never 1.
                    putExtra("store_id", story_banner_list[pos].navigateto)
                    putExtra("emptycart",false)
                })
            }

        } else {

            // Only banners whose storeList holds more than one store start a screen on this path.
            // With zero or one store nothing below runs. storeList must be non-null, since !!
            // throws a NullPointerException otherwise.
            if (story_banner_list[pos].storeList!!.size>1) {
                // The order type is stored before StoreActivity starts, as in the ordertypeId 4
                // branch.
                LanguagePreferences(this).OrderTypeData(ordertypeId,0)
                if (story_banner_list[pos].storeList!!.size>1){
                    LanguagePreferences(this).OrderTypeData(ordertypeId,0)

                    // These extras match the AddressActivity launch above key for key, except for
                    // the target screen.
                    startActivity(Intent(
                        this,
                        StoreActivity::class.java
                    ).apply {
                        // This sends the activity's searched store list, not the banner's own
                        // storeList.
                        putExtra("StoreList",store_list_search as Serializable)
                        putExtra("catId",story_banner_list[pos].categoryId)
                        putExtra("mainCatlist", "")
                        putExtra("popupmainCatlist", "")
                        putExtra("pos",0)
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                        } else {
                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                        }
                        putExtra("delivery_boolean",false)
                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                        putExtra("item_id",story_banner_list[pos].itemId)
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("item_name", story_banner_list[pos].itemEn)
                        } else {
                            putExtra("item_name", story_banner_list[pos].itemAr)
                        }
                        // This screen reads the key "bannerboolean", while AdditionalActivity and
                        // ItemsindividualActivity below use "banners_boolean". Renaming either key
                        // breaks the receiver that reads it.
                        putExtra("bannerboolean",true)
                    })
                } else if (story_banner_list[pos].storeList!!.size == 1) {
                    if (store_list_search[0].storeStatus) {
                        if (store_list_search[0].is24x7) {
                            if (!store_list_search[0].orderTypeBusy) {
                                LanguagePreferences(this).OrderTypeData(ordertypeId,0)
                                if (story_banner_list[pos].itemId != 0) {
                                    startActivity(Intent(this, AdditionalActivity::class.java).apply {
                                        putExtra("store_id",story_banner_list[pos].storeList!![0]!!.id)
                                        putExtra("item_id",story_banner_list[pos].itemId)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("item_name", story_banner_list[pos].itemEn)
                                        } else {
                                            putExtra("item_name", story_banner_list[pos].itemAr)
                                        }
                                        putExtra("banners_boolean",true)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                        }
                                        putExtra("catId",story_banner_list[pos].categoryId)
                                        putExtra("mainCatlist","")
                                        putExtra("popupmainCatlist", "")
                                        putExtra("pos",0)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                        } else {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                        }
                                        putExtra("delivery_boolean",false)
                                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                    })
                                } else {
                                    startActivity(Intent(this, ItemsindividualActivity::class.java).apply {
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                        }
                                        putExtra("catId", story_banner_list[pos].categoryId)
                                        putExtra("store_id", story_banner_list[pos].storeList!![0]!!.id)
                                        putExtra("mainCatlist", "")
                                        putExtra("popupmainCatlist", "")
                                        putExtra("pos", 0)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                        } else {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                        }
                                        putExtra("delivery_boolean",false)
                                        putExtra("banners_boolean",true)
                                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                    })
                                }
                            } else {
                                if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in)+" "+store_list_search[0].opensInMinutes+" "+BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                } else {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in_ar)+" "+ store_list_search[0].opensInMinutes+" "+ BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins_ar)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                }
                            }

                        } else {
                            if (store_list_search[0].isShiftOpen) {
                                if (!store_list_search[0].orderTypeBusy) {
                                    LanguagePreferences(this).OrderTypeData(ordertypeId,0)
                                    if (story_banner_list[pos].itemId != 0) {
                                        startActivity(Intent(this, AdditionalActivity::class.java).apply {
                                            putExtra("store_id",story_banner_list[pos].storeList!![0]!!.id)
                                            putExtra("item_id",story_banner_list[pos].itemId)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("item_name", story_banner_list[pos].itemEn)
                                            } else {
                                                putExtra("item_name", story_banner_list[pos].itemAr)
                                            }
                                            putExtra("banners_boolean",true)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                            }
                                            putExtra("catId",story_banner_list[pos].categoryId)
                                            putExtra("mainCatlist","")
                                            putExtra("popupmainCatlist", "")
                                            putExtra("pos",0)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                            } else {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                            }
                                            putExtra("delivery_boolean",false)
                                            putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                        })
                                    } else {
                                        startActivity(Intent(this, ItemsindividualActivity::class.java).apply {
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                            }
                                            putExtra("catId", story_banner_list[pos].categoryId)
                                            putExtra("store_id", story_banner_list[pos].storeList!![0]!!.id)
                                            putExtra("mainCatlist", "")
                                            putExtra("popupmainCatlist", "")
                                            putExtra("pos", 0)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                            } else {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                            }
                                            putExtra("delivery_boolean",false)
                                            putExtra("banners_boolean",true)
                                            putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                        })
                                    }
                                } else {
                                    if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                        val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in)+" "+store_list_search[0].opensInMinutes+" "+BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins)
                                        val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                                        val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                                        Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                    } else {
                                        val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in_ar)+" "+ store_list_search[0].opensInMinutes+" "+ BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins_ar)
                                        val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                                        val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                                        Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                    }
                                }
                            } else {
                                if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                } else {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close_ar)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                }
                            }
                        }
                    } else {
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close)
                            val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                            val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                        } else {
                            val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close_ar)
                            val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                            val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                        }
                    }
                }
            }
        }
    }
}
