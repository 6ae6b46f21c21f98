package com.cs.oregano.Activities

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.util.ArrayList

// Popup banner click handling: routes the user to the address, menu, store, additional
// or items screen, or shows a store status dialog, depending on the order type and store state.
class ManualLocationActivity : AppCompatActivity() {

    private var popUps_banner_list = ArrayList<DashboardList.PopUpsEntity>()
    private var store_list_search = ArrayList<StoreInfoList1>()
    /**
     * pos starts at -1, which is not a valid index. It must be set to a banner position before
     * PopupBannerClicked runs, or the first popUps_banner_list[pos] access throws
     * IndexOutOfBoundsException.
     */
    private var pos = -1
    /**
     * Order type 4 takes the address/menu route below. Any other value, including the initial -1,
     * takes the store-list route.
     */
    private var ordertypeId = -1

    /**
     * Reads the banner at pos and either starts one screen or shows one store-status dialog. A
     * navigation route records the order type through OrderTypeData first. The dialog routes leave
     * it unrecorded.
     */
    fun PopupBannerClicked() {

        // This route never looks at store status, shift or busy flags. It records the order type
        // before either screen is chosen.
        if (ordertypeId == 4) {
            LanguagePreferences(this).OrderTypeData(
                ordertypeId, 0
            );

            if (popUps_banner_list[pos].navigateTo == 1) {

                val intent = Intent(this, AddressActivity::class.java)
                // The cast picks the Serializable overload of putExtra. Every StoreInfoList1 in
                // the list must also be serializable, or writing the extras fails when the
                // activity starts.
                intent.putExtra("StoreList", store_list_search as java.io.Serializable)
                intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                intent.putExtra("mainCatlist", "")
                intent.putExtra("popupmainCatlist", "")
                // The pos extra is always 0, not the clicked banner's index.
                intent.putExtra("pos", 0)

                // Only the exact value "En" selects the English fields. Any other language value
                // falls back to the Ar fields, here and in every branch below.
                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                } else {
                    intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                }

                intent.putExtra("delivery_boolean", false)
                intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)
                intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                } else {
                    intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                }

                // This route and StoreActivity send the flag as bannerboolean. The single-store
                // routes send banners_boolean, and each receiving screen reads only the key
                // spelled its way.
                intent.putExtra("bannerboolean", true)
                startActivity(intent)

            } else {
                val intent = Intent(this, MenuActivity::class.java)
                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("store_name", popUps_banner_list[pos].bannerName)
                } else {
                    intent.putExtra("store_name", popUps_banner_list[pos].bannerNameAr)
                }
                // No location is known on this route. lat and long go out as empty strings, and
                // address reuses the banner name.
                intent.putExtra("SectionType", 2)
                intent.putExtra("lat", "")
                intent.putExtra("long", "")
                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("address", popUps_banner_list[pos].bannerName)
                } else {
                    intent.putExtra("address", popUps_banner_list[pos].bannerNameAr)
                }
                intent.putExtra("store_id", popUps_banner_list[pos].navigateTo)
                intent.putExtra("emptycart", false)
                startActivity(intent)

            }

        } else {

            // storeList!! throws NullPointerException when the banner carries no store list. With
            // more than one store the user picks from StoreActivity instead of one store being
            // chosen here.
            if (popUps_banner_list[pos].storeList!!.size > 1) {

                LanguagePreferences(this).OrderTypeData(
                    ordertypeId, 0
                );

                if (popUps_banner_list[pos].storeList!!.size > 1) {

                    LanguagePreferences(this).OrderTypeData(
                        ordertypeId, 0
                    );

                    val intent = Intent(this, StoreActivity::class.java)

                    // StoreActivity gets store_list_search, not the banner's own storeList.
                    intent.putExtra("StoreList", store_list_search as java.io.Serializable)

                    intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)

                    if (LanguagePreferences(this).Language() == "En") {
                        intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                    } else {
                        intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                    }

                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)
                    intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                    if (LanguagePreferences(this).Language() == "En") {
                        intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)

                    startActivity(intent)

                } else {
                    if (popUps_banner_list[pos].storeList!!.size == 1) {
                        // A store whose storeStatus is false gets the closed dialog at once. Hours
                        // and the busy flag are not checked.
                        if (store_list_search[0].storeStatus) {
                            if (store_list_search[0].is24x7) {

                                // A busy store gets a dialog with its reopening time instead of
                                // navigation, and OrderTypeData is not called.
                                if (!store_list_search!![0]!!.orderTypeBusy) {
                                    LanguagePreferences(this).OrderTypeData(
                                        ordertypeId, 0
                                    );

                                    // A nonzero itemId opens AdditionalActivity for that item. 0
                                    // means no item, and ItemsindividualActivity opens for the
                                    // banner's category.
                                    if (popUps_banner_list[pos].itemId != 0) {

                                        val intent = Intent(this, AdditionalActivity::class.java)
                                        // storeList!![0]!! throws if the list is null or its first
                                        // entry is null. Store id, name and address all come from
                                        // that entry.
                                        intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                        intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                                        } else {
                                            intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                                        }

                                        // AdditionalActivity gets store_id, item_id and the
                                        // category extras together, so one screen has both the
                                        // item and its category context.
                                        intent.putExtra("banners_boolean", true)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                        }

                                        intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                        } else {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                        }

                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                        startActivity(intent)
                                    } else {

                                        // Unlike AdditionalActivity, this intent sends no item_id
                                        // or item_name, only store and category extras.
                                        val intent = Intent(this, ItemsindividualActivity::class.java)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                        }

                                        intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                        intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                        } else {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                        }

                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                        startActivity(intent)
                                    }

                                } else {
                                    // The message is built from three parts joined by single
                                    // spaces. With opensInMinutes = 15 it reads "<busy text> 15
                                    // <mins text>". A zero or negative value is shown as is.
                                    if (LanguagePreferences(this).Language() == "En") {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(
                                                R.string.caps_mins
                                            ),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                            this
                                        )

                                    } else {
                                        // The Arabic dialog uses the explicit _ar string
                                        // resources, not the device locale. Its text therefore
                                        // follows the app's language setting even when the system
                                        // language is English.
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar)
                                                    + " " + store_list_search[0].opensInMinutes + " "
                                                    + BasicApplication.getContext()!!.resources.getString(
                                                R.string.caps_mins_ar
                                            ),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                            this
                                        )
                                    }
                                }

                            } else {
                                // For a store that is not 24x7, a closed shift shows the
                                // store-closed dialog. The busy check only runs inside an open
                                // shift.
                                if (store_list_search[0].isShiftOpen) {
                                    if (!store_list_search!![0]!!.orderTypeBusy) {
                                        LanguagePreferences(this).OrderTypeData(
                                            ordertypeId, 0
                                        );
                                        // Same item/category split as the 24x7 branch. Both sides
                                        // send the same extras, so a change here should be
                                        // mirrored above.
                                        if (popUps_banner_list[pos].itemId != 0) {

                                            val intent = Intent(this, AdditionalActivity::class.java)
                                            intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                            intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                                            } else {
                                                intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                                            }

                                            intent.putExtra("banners_boolean", true)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                            }

                                            intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                            } else {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                            }

                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                            startActivity(intent)
                                        } else {

                                            val intent = Intent(this, ItemsindividualActivity::class.java)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                            }

                                            intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                            intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                            } else {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                            }

                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("banners_boolean", true)
                                            intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                            startActivity(intent)
                                        }

                                    } else {
                                        // The busy dialog text is the same as in the 24x7 branch,
                                        // with opensInMinutes taken from store_list_search[0].
                                        if (LanguagePreferences(this).Language() == "En") {

                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(
                                                    R.string.caps_mins
                                                ),
                                                BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                                BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                                this
                                            )

                                        } else {
                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar)
                                                        + " " + store_list_search[0].opensInMinutes + " "
                                                        + BasicApplication.getContext()!!.resources.getString(
                                                    R.string.caps_mins_ar
                                                ),
                                                BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                                BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                                this
                                            )
                                        }

                                    }
                                } else {
                                    if (LanguagePreferences(this).Language() == "En") {
                                        // The closed dialog has no reopening time. Only the busy
                                        // case appends opensInMinutes.
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_close),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                            this
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                            this
                                        )
                                    }
                                }
                            }
                        } else {
                            // storeStatus false is handled before is24x7, so even a 24x7 store
                            // shows as closed here.
                            if (LanguagePreferences(this).Language() == "En") {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.getContext()!!.resources.getString(R.string.store_is_close),
                                    BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                    BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                    this
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar),
                                    BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                    BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                    this
                                )
                            }
                        }
                    }

                }
            }

        }

    }
}
