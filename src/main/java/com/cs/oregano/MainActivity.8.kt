package com.cs.oregano

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Utils.LanguagePreferences

import java.io.Serializable

/**
 * Routes a tap on a pop-up banner to the screen that fits the order type and the store's state.
 * The banner is popUps[pos], and store_list_search supplies the store data.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Must be assigned before BannerClicked runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Must be filled before BannerClicked runs. pos must be a valid index into it, or get(pos)
     * throws IndexOutOfBoundsException.
     */
    private lateinit var popUps: java.util.ArrayList<DashboardList.PopUpsEntity>
    /**
     * Must be set before BannerClicked runs. It is sent whole as the "StoreList" extra, and its
     * first entry drives the open, shift and busy checks.
     */
    private lateinit var store_list_search: ArrayList<StoreInfoList1>
    /**
     * Index into popUps of the banner being handled. This is separate from the "pos" extra, which
     * is always sent as 0.
     */
    var pos = 0
    /**
     * Value 4 takes the direct route. Any other value goes through the store-count and store-state
     * checks. Whichever value is used is the one saved through OrderTypeData(ordertypeId, 0).
     */
    var ordertypeId: Int = 0

    // Opens the screen the selected pop-up banner points to, or tells the user the store is busy or closed.
    fun BannerClicked() {
        // Order type 4 skips every store-status check. It routes only on the banner's navigateTo
        // value.
        if (ordertypeId == 4) {
            // Saved before any screen is started. On this path it is saved whatever navigateTo
            // holds.
            LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
            // navigateTo equal to 1 opens AddressActivity. Any other value opens MenuActivity and
            // is also sent as the store id.
            if (popUps.get(pos).navigateTo == 1) {
                val intent = Intent(context!!, AddressActivity::class.java)
                // The cast selects the Serializable overload of putExtra. Every StoreInfoList1 in
                // the list must also be serializable, or writing the extras fails at runtime.
                intent.putExtra("StoreList", store_list_search as Serializable)
                intent.putExtra("catId", popUps.get(pos).categoryId)
                intent.putExtra("mainCatlist", "")
                intent.putExtra("popupmainCatlist", "")
                // The "pos" extra is always 0 here. It is not this class's pos field.
                intent.putExtra("pos", 0)
                // Only an exact "En" picks the English fields. Any other language value, including
                // Arabic, picks the Ar fields.
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                } else {
                    intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                }
                intent.putExtra("delivery_boolean", false)
                intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                intent.putExtra("item_id", popUps.get(pos).itemId)
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("item_name", popUps.get(pos).itemEn)
                } else {
                    intent.putExtra("item_name", popUps.get(pos).itemAr)
                }
                // AddressActivity and StoreActivity receive the key "bannerboolean". The two item
                // screens below receive "banners_boolean". Keep each spelling as it is.
                intent.putExtra("bannerboolean", true)
                context!!.startActivity(intent)
            } else {
                val intent = Intent(context!!, MenuActivity::class.java)
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("store_name", popUps.get(pos).bannerName)
                } else {
                    intent.putExtra("store_name", popUps.get(pos).bannerNameAr)
                }
                // SectionType and the empty lat and long strings are fixed for every banner opened
                // on this path.
                intent.putExtra("SectionType", 2)
                intent.putExtra("lat", "")
                intent.putExtra("long", "")
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("address", popUps.get(pos).bannerName)
                } else {
                    intent.putExtra("address", popUps.get(pos).bannerNameAr)
                }
                // On this branch navigateTo is never 1, and its value goes out as store_id.
                intent.putExtra("store_id", popUps.get(pos).navigateTo)
                intent.putExtra("emptycart", false)
                // This call starts the screen from this activity. The other routes call
                // context.startActivity.
                startActivity(intent)
            }
        } else {
            // A null storeList throws NullPointerException here, before any order type is saved.
            // With one store or none in the list, this tap does nothing.
            if (popUps.get(pos).storeList!!.size > 1) {

                // Saved before the intent is built. Every route in this branch that starts a
                // screen has saved the order type first.
                LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                if (popUps.get(pos).storeList!!.size > 1) {
                    LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(context!!, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("catId", popUps.get(pos).categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context!!).Language() == "En") {
                        intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                    } else {
                        intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                    }
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                    intent.putExtra("item_id", popUps.get(pos).itemId)
                    if (LanguagePreferences(context!!).Language() == "En") {
                        intent.putExtra("item_name", popUps.get(pos).itemEn)
                    } else {
                        intent.putExtra("item_name", popUps.get(pos).itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    context!!.startActivity(intent)
                } else if (popUps.get(pos).storeList!!.size == 1) {
                    // Checks run in a fixed order. A closed store is caught first. Next comes the
                    // 24x7 or shift-hours test, and last the busy flag. Each failed check ends in
                    // a one-button dialog and saves no order type.
                    if (store_list_search.get(0).storeStatus) {
                        // A 24x7 store only needs to be not busy. Other stores must also have
                        // isShiftOpen set, which is checked further down.
                        if (store_list_search.get(0).is24x7) {

                            if (!store_list_search.get(0).orderTypeBusy) {
                                // The order type is saved only once the store is open and not
                                // busy, so a dialog path leaves the saved value unchanged.
                                LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                                // A non-zero itemId opens AdditionalActivity for that one item.
                                // Zero opens ItemsindividualActivity for the banner's category.
                                if (popUps.get(pos).itemId != 0) {
                                    val intent =
                                        Intent(context!!, AdditionalActivity::class.java)
                                    // Store id, name and address come from the pop-up's own first
                                    // store. The open and busy checks above read the first entry
                                    // of store_list_search instead. A null first entry throws
                                    // NullPointerException.
                                    intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                    intent.putExtra("item_id", popUps.get(pos).itemId)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra("item_name", popUps.get(pos).itemEn)
                                    } else {
                                        intent.putExtra("item_name", popUps.get(pos).itemAr)
                                    }
                                    // Both item screens receive "banners_boolean", not the
                                    // "bannerboolean" key used for AddressActivity and
                                    // StoreActivity.
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", popUps.get(pos).categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                    context!!.startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context!!, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", popUps.get(pos).categoryId)
                                    // ItemsindividualActivity gets the same store id as
                                    // AdditionalActivity but no item_id or item_name extras.
                                    intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                    context!!.startActivity(intent)
                                }
                            } else {

                                // The dialog text comes from BasicApplication.context resources,
                                // so that static context must be set. The dialog itself is
                                // attached to this activity.
                                if (LanguagePreferences(this).Language() == "En") {

                                    // Built as busy text, a space, the minutes, a space, then the
                                    // minutes label. For example, opensInMinutes 20 gives "<busy
                                    // text> 20 <mins label>".
                                    val strmessage =

                                        BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                            R.string.caps_mins
                                        )
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                } else {

                                    // The Arabic variant uses the _ar string resources for
                                    // message, title and button alike, rather than relying on
                                    // locale-based resource selection.
                                    val strmessage =
                                        BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                            R.string.caps_mins_ar
                                        )
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                }
                            }
                        } else {

                            // Outside 24x7 stores, ordering is allowed only while a shift is open.
                            // Otherwise the closed message shows, just as for a store whose
                            // storeStatus is false.
                            if (store_list_search.get(0).isShiftOpen) {
                                if (!store_list_search.get(0).orderTypeBusy) {
                                    LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                                    // Same item-or-category split as the 24x7 route, with
                                    // identical extras, so a change to one route must be mirrored
                                    // in the other.
                                    if (popUps.get(pos).itemId != 0) {
                                        val intent =
                                            Intent(context!!, AdditionalActivity::class.java)
                                        intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                        intent.putExtra("item_id", popUps.get(pos).itemId)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra("item_name", popUps.get(pos).itemEn)
                                        } else {
                                            intent.putExtra("item_name", popUps.get(pos).itemAr)
                                        }
                                        intent.putExtra("banners_boolean", true)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressAr
                                            )
                                        }
                                        intent.putExtra("catId", popUps.get(pos).categoryId)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryAr
                                            )
                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                        context!!.startActivity(intent)
                                    } else {
                                        val intent =
                                            Intent(
                                                context!!,
                                                ItemsindividualActivity::class.java
                                            )
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressAr
                                            )
                                        }
                                        intent.putExtra("catId", popUps.get(pos).categoryId)
                                        intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryAr
                                            )
                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                        context!!.startActivity(intent)
                                    }
                                } else {

                                    // The same busy dialog as for 24x7 stores, using the minutes
                                    // of the first entry in store_list_search.
                                    if (LanguagePreferences(this).Language() == "En") {
                                        val strmessage =

                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                                R.string.caps_mins
                                            )
                                        val title: String =
                                            BasicApplication.context!!.resources.getString(R.string.app_name)
                                        val continues: String =
                                            BasicApplication.context!!.resources.getString(R.string.ok)
                                        Constants.showOneButtonAlertDialog(
                                            strmessage,
                                            title,
                                            continues,
                                            this
                                        )
                                    } else {
                                        val strmessage =

                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                                R.string.caps_mins_ar
                                            )
                                        val title: String =
                                            BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                        val continues: String =
                                            BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                        Constants.showOneButtonAlertDialog(
                                            strmessage,
                                            title,
                                            continues,
                                            this
                                        )
                                    }
                                }
                            } else {


                                // A shift-closed store gets the plain closed message, with no
                                // reopening time.
                                if (LanguagePreferences(this).Language() == "En") {
                                    val strmessage =
                                        BasicApplication.context!!.resources.getString(R.string.store_is_close)
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                } else {
                                    val strmessage =
                                        BasicApplication.context!!.resources.getString(R.string.store_is_close_ar)
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                }
                            }
                        }
                    } else {
                        // storeStatus false shows the closed message whatever the 24x7 and shift
                        // flags say.
                        if (LanguagePreferences(this).Language() == "En") {
                            val strmessage =
                                BasicApplication.context!!.resources.getString(R.string.store_is_close)
                            val title: String =
                                BasicApplication.context!!.resources.getString(R.string.app_name)
                            val continues: String =
                                BasicApplication.context!!.resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(
                                strmessage,
                                title,
                                continues,
                                this
                            )
                        } else {
                            val strmessage =
                                BasicApplication.context!!.resources.getString(R.string.store_is_close_ar)
                            val title: String =
                                BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                            val continues: String =
                                BasicApplication.context!!.resources.getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(
                                strmessage,
                                title,
                                continues,
                                this
                            )
                        }
                    }
                }


            }
        }
    }

}
