package com.cs.oregano.Fragments

import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment

import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences

import java.io.Serializable
import java.util.ArrayList

/**
 * Fragment for the home screen. Its click handler turns the selected banner into either a screen
 * launch or an alert dialog, based on the current order type and the banner's fields.
 */
class HomeFragment : Fragment() {
    private var bannerlist = ArrayList<DashboardList.BannersEntity>()
    private var store_list_search = ArrayList<StoreInfoList1>()
    /**
     * Stays -1 until a banner is chosen, and bannerlist[-1] throws before any navigation starts.
     */
    private var pos = -1
    /**
     * Any value other than 4, including this default, takes the store-based branch.
     */
    private var ordertypeId = -1
    /**
     * Routes a tap on bannerlist[pos]. pos must index bannerlist and ordertypeId must be set
     * first. Order type 4 skips every store status check. Other order types branch on
     * bannerStoreType and then on how many stores the banner lists. A single store must be open
     * and not busy before anything is launched.
     */
    fun BannerClicked() {
        // Every exception in the body is caught and dropped, so the tap then does nothing. This
        // covers pos still at -1, a null storeList, a detached fragment, and an empty
        // store_list_search.
        try {
            if (ordertypeId == 4) {
                // The order type is saved before the login check, so it is stored even when the
                // user is sent to sign in instead.
                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                // navigateto works two ways. A value of 1 opens the address flow. Any other value
                // is sent below as the "store_id" extra of MenuActivity.
                if (bannerlist[pos].navigateto == 1) {
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val intent = Intent(context, AddressActivity::class.java)
                        // The cast selects the Serializable overload of putExtra. When the Intent
                        // is marshalled, every element of the list must be Serializable as well.
                        intent.putExtra("StoreList", store_list_search as Serializable)
                        intent.putExtra("catId", bannerlist[pos].categoryId)
                        // The banner path supplies no category list, so empty strings and position
                        // 0 are always sent for these keys.
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)
                        // Only an exact "En" selects the English fields; any other language value
                        // shows the Arabic ones.
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                        } else {
                            intent.putExtra("str_menu_name", bannerlist[pos].categoryAr)
                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                        intent.putExtra("item_id", bannerlist[pos].itemId)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra("item_name", bannerlist[pos].itemEn)
                        } else {
                            intent.putExtra("item_name", bannerlist[pos].itemAr)
                        }
                        // The store-list paths use the key "bannerboolean". The single-store paths
                        // below use "banners_boolean" instead, so a receiving screen reads
                        // whichever key its path sends.
                        intent.putExtra("bannerboolean", true)
                        requireActivity().startActivity(intent)
                    } else {
                        // This flag sits in the companion object, so it is shared by all
                        // HomeFragment instances. It is set before the sign-in screen opens.
                        address_boolen = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        // The !! throws when the fragment has no context, and the catch below then
                        // ends the tap silently.
                        context!!.startActivity(intent)
                    }
                } else {
                    Log.d("TAG", "BannerClicked: ")
                    val intent = Intent(requireActivity(), MenuActivity::class.java)
                    if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                        intent.putExtra("store_name", bannerlist[pos].bannerName)
                    } else {
                        intent.putExtra("store_name", bannerlist[pos].bannerNameAr)
                    }
                    // The menu is opened with section type 2 and empty coordinates, since a banner
                    // carries no location.
                    intent.putExtra("SectionType", 2)
                    intent.putExtra("lat", "")
                    intent.putExtra("long", "")
                    if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                        intent.putExtra("address", bannerlist[pos].bannerName)
                    } else {
                        intent.putExtra("address", bannerlist[pos].bannerNameAr)
                    }
                    // On this path navigateto is not 1, and its value is passed on as the store
                    // id.
                    intent.putExtra("store_id", bannerlist[pos].navigateto)
                    intent.putExtra("emptycart", false)
                    startActivity(intent)
                }
            } else {
                // Store type 1 always opens StoreActivity with the whole search list, whatever the
                // store count. It matches the branch below except for the extra BannerStoreType
                // value.
                if (bannerlist[pos].bannerStoreType == 1) {
                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(context, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("BannerStoreType", bannerlist[pos].bannerStoreType)
                    intent.putExtra("catId", bannerlist[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                    } else intent.putExtra("str_menu_name", bannerlist[pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                    intent.putExtra("item_id", bannerlist[pos].itemId)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    startActivity(intent)
                } else if (bannerlist[pos].storeList!!.size > 1) {
                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(context, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("catId", bannerlist[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                    } else intent.putExtra("str_menu_name", bannerlist[pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                    intent.putExtra("item_id", bannerlist[pos].itemId)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    startActivity(intent)
                } else if (bannerlist[pos].storeList!!.size == 1) {
                    // The open, 24x7, busy and minute values are read from the first entry of
                    // store_list_search. The store id, name and address in the intents come from
                    // the banner's own storeList[0].
                    if (store_list_search!![0].storeStatus) {
                        // A 24x7 store skips the shift check but is still blocked while
                        // orderTypeBusy is set.
                        if (store_list_search!![0].is24x7) {
                            if (!store_list_search!![0].orderTypeBusy) {
                                // The order type is saved only when navigation goes ahead; a busy
                                // or closed store leaves it unchanged.
                                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                // A nonzero itemId opens that item directly. An itemId of 0 opens
                                // the category listing in ItemsindividualActivity.
                                if (bannerlist[pos].itemId != 0) {
                                    val intent =
                                        Intent(context, AdditionalActivity::class.java)
                                    // The !! on the first element throws if the server sent a null
                                    // entry; the tap is then dropped by the catch.
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", bannerlist[pos].itemId)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                }
                            } else {
                                // The busy message is built by joining text, a space, the minutes,
                                // a space and text. With opensInMinutes 15 it reads "<busy text>
                                // 15 <mins text>".
                                val task_name: String
                                val dialog_title: String
                                val dialog_button: String
                                if (LanguagePreferences(requireActivity()).Language()
                                        .equals("En")
                                ) {
                                    // Strings come from the application context, and separate _ar
                                    // resources are used in place of locale-qualified lookup. The
                                    // app's own language setting, not the device locale, therefore
                                    // decides the text.
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources().getString(R.string.caps_mins)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok
                                        )
                                } else {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in_ar
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources()
                                        .getString(R.string.caps_mins_ar)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name_ar
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok_ar
                                        )
                                }
                                // Only a dialog is shown on this path, and the user stays on the
                                // home screen.
                                Constants.showOneButtonAlertDialog(
                                    task_name,
                                    dialog_title,
                                    dialog_button,
                                    requireActivity()
                                )
                            }
                        } else if (store_list_search!![0].isShiftOpen) {
                            // Being inside an open shift is not enough, because a busy order type
                            // still shows the reopening-time dialog.
                            if (!store_list_search!![0].orderTypeBusy) {
                                // As in the 24x7 branch, the order type is saved only when a
                                // screen is actually launched.
                                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                // Same item-or-category split as the 24x7 branch, with the same
                                // extras.
                                if (bannerlist[pos].itemId != 0) {
                                    val intent =
                                        Intent(context, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", bannerlist[pos].itemId)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                }
                            } else {
                                // The same busy text and minutes format is used as in the 24x7
                                // branch above.
                                val task_name: String
                                val dialog_title: String
                                val dialog_button: String
                                if (LanguagePreferences(requireActivity()).Language()
                                        .equals("En")
                                ) {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources().getString(R.string.caps_mins)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok
                                        )
                                } else {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in_ar
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources()
                                        .getString(R.string.caps_mins_ar)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name_ar
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok_ar
                                        )
                                }
                                Constants.showOneButtonAlertDialog(
                                    task_name,
                                    dialog_title,
                                    dialog_button,
                                    requireActivity()
                                )
                            }
                        } else {
                            // The store is open but neither 24x7 nor in a shift, so the closed
                            // message is shown with no reopening time.
                            val task_name: String
                            val dialog_title: String
                            val dialog_button: String
                            if (LanguagePreferences(requireActivity()).Language()
                                    .equals("En")
                            ) {
                                task_name = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.store_is_close
                                    )
                                dialog_title = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.app_name
                                    )
                                dialog_button = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.ok
                                    )
                            } else {
                                task_name = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.store_is_close_ar
                                    )
                                dialog_title = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.app_name_ar
                                    )
                                dialog_button = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.ok_ar
                                    )
                            }
                            Constants.showOneButtonAlertDialog(
                                task_name,
                                dialog_title,
                                dialog_button,
                                requireActivity()
                            )
                        }
                    } else {
                        // A store whose storeStatus is false gets the same closed dialog as one
                        // outside its shift.
                        val task_name: String
                        val dialog_title: String
                        val dialog_button: String
                        if (LanguagePreferences(requireActivity()).Language()
                                .equals("En")
                        ) {
                            task_name = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.store_is_close
                                )
                            dialog_title = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.app_name
                                )
                            dialog_button = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.ok
                                )
                        } else {
                            task_name = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.store_is_close_ar
                                )
                            dialog_title = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.app_name_ar
                                )
                            dialog_button = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.ok_ar
                                )
                        }
                        Constants.showOneButtonAlertDialog(
                            task_name,
                            dialog_title,
                            dialog_button,
                            requireActivity()
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Kept at class level, so its value survives this fragment being recreated for as long as
         * the process lives.
         */
        private var address_boolen = false
    }
}
