/*
 * Turns the store's delivery menu response into the state of the MenuActivity screen. On a
 * successful reply it sets the cart total label and cart bar from totals stored in
 * LanguagePreferences, using the subscription or non-subscription totals. It then builds two lists
 * from the payload: a list of sections, each holding categories, and a flat list of categories for
 * the popup. It stores the menu details and installs a SubMenuListAdapter on the activity's list.
 * It writes straight into MenuActivity fields and views, and it dismisses the API's progress
 * dialog at the end of both onResponse and onFailure, so the caller shows that dialog before the
 * request is enqueued.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.SubMenuListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.CategoryList
import com.cs.oregano.Models.NewCatList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.Models.StoreDeliveryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that keeps the activity whose views and fields it fills and the
 * StoreDeliveryApi whose customDialog it closes when a request finishes.
 */
class StoreDeliveryCallback (private val menuActivity: MenuActivity,
                             private val api: MenuActivity.StoreDeliveryApi) : Callback<StoreDeliveryList> {
    /**
     * Runs on success and on HTTP errors; only a 2xx reply with status true fills the menu, while
     * every other reply shows the no-record view.
     */
    override fun onResponse(
        call: Call<StoreDeliveryList>,
        response: Response<StoreDeliveryList>
    ) {
        if (response.isSuccessful) {
            // The body is unwrapped with !! outside the try block, so a 2xx reply with no body
            // throws here instead of reaching the catch or the dialog dismissal.
            val storeDeliveryList: StoreDeliveryList = response.body()!!
            // A null status falls to the else branch just like false, which shows the server's own
            // message.
            if (storeDeliveryList.status == true) {
                try {
                    // The subscription flag picks which stored total is shown: SubTotalprice when
                    // true, NonSubTotalprice otherwise, and IsSubscribe() must not return null.
                    if (LanguagePreferences(menuActivity.context).IsSubscribe()!!) {
                        // The comparison is case-sensitive here, so only exactly "En" gets the
                        // English label, for example "12.50 SAR", and any other value gets the
                        // Arabic form.
                        if (LanguagePreferences(menuActivity).Language().equals("En",false)) {
                            menuActivity.txt_total_price.text = Constants.decimalFormat.format(
                                LanguagePreferences(
                                    menuActivity.context
                                ).SubTotalprice()
                            ) + " SAR"
                        } else {
                            // The number is formatted first and then passed to convertToLatinDigits.
                            // The Arabic currency string comes from resources instead of the
                            // literal " SAR".
                            menuActivity.txt_total_price.text = Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    LanguagePreferences(
                                        menuActivity.context
                                    ).SubTotalprice()
                                )
                            ) + " " + menuActivity.resources.getString(R.string.sar_ar)
                        }
                    } else {
                        // Same English/Arabic split as the subscribed branch, but the total comes
                        // from the non-subscription price.
                        if (LanguagePreferences(menuActivity).Language().equals("En",false)) {
                            menuActivity.txt_total_price.text = Constants.decimalFormat.format(
                                LanguagePreferences(
                                    menuActivity.context
                                ).NonSubTotalprice()
                            ) + " SAR"
                        } else {
                            // The formatted number passes through convertToLatinDigits before the
                            // Arabic currency string from resources is appended.
                            menuActivity.txt_total_price.text = Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    LanguagePreferences(
                                        menuActivity.context
                                    ).NonSubTotalprice()
                                )
                            ) + " " + menuActivity.resources.getString(R.string.sar_ar)
                        }
                    }

                    // The cart bar follows the same subscription choice as the price: it is hidden
                    // when the matching item count is 0 and shown for any other count.
                    if (LanguagePreferences(menuActivity.context).IsSubscribe()!!) {
                        if (LanguagePreferences(menuActivity.context).SubTotalcount() == 0) {
                            menuActivity.view_cart_layout.visibility = View.GONE
                        } else {
                            menuActivity.view_cart_layout.visibility = View.VISIBLE
                        }
                    } else {
                        if (LanguagePreferences(menuActivity.context).NonSubTotalcount() == 0) {
                            menuActivity.view_cart_layout.visibility = View.GONE
                        } else {
                            menuActivity.view_cart_layout.visibility = View.VISIBLE
                        }
                    }

                    // The listener is set again on every successful response, and login status is
                    // checked at click time, so signing in after the menu loads still opens the
                    // cart directly.
                    menuActivity.view_cart_layout.setOnClickListener(View.OnClickListener {
                        if (UserPreferences(menuActivity.context).checkLoginStatus()) {
                            menuActivity.startActivity(Intent(menuActivity.context, CartActivity::class.java))
                        } else {
                            // The static view_cart flag is set before the sign-in screen opens
                            // whenever the cart is tapped while logged out.
                            MenuActivity.view_cart = true
                            menuActivity.startActivity(
                                Intent(
                                    menuActivity.context,
                                    SignInActivity::class.java
                                )
                            )
                        }
                    })

                    // cat_list holds only this response's sections and is what the adapter
                    // displays, while each section is also appended to menuActivity.cat_list,
                    // which this callback never clears.
                    val cat_list = ArrayList<NewCatList>()
                    val popupCategoryList = ArrayList<PopupCategoryList>()
                    cat_list.clear()
                    popupCategoryList.clear()

                    // All discovery categories are grouped into one leading section with id 0 and
                    // empty English and Arabic titles; for example, 3 discovery entries give one
                    // section holding 3 categories marked discovery = true.
                    if (storeDeliveryList.data!!.discoverCategory!!.size != 0) {
                        val catlist = NewCatList()
                        catlist.id = 0
                        catlist.mainCatEn = ""
                        catlist.mainCatAr = ""

                        var catlist_Arraylist = ArrayList<CategoryList>()
                        for (i in 0 until storeDeliveryList.data!!.discoverCategory!!.size) {
                            val categorylist = CategoryList()
                            // Each field is copied one by one from the response model into a
                            // CategoryList, with storeId taken from the discovery entry itself.
                            categorylist.id = storeDeliveryList.data!!.discoverCategory!!.get(i).id
                            categorylist.storeid =
                                storeDeliveryList.data!!.discoverCategory!!.get(i).storeId
                            categorylist.nameAr = storeDeliveryList.data!!.discoverCategory!!.get(i).nameAr
                            categorylist.nameEn = storeDeliveryList.data!!.discoverCategory!!.get(i).nameEn
                            categorylist.descAr = storeDeliveryList.data!!.discoverCategory!!.get(i).descAr
                            categorylist.descEn = storeDeliveryList.data!!.discoverCategory!!.get(i).descEn
                            categorylist.image = storeDeliveryList.data!!.discoverCategory!!.get(i).image
                            categorylist.backgroundColor = storeDeliveryList.data!!.discoverCategory!!.get(i).backgroundColor
                            categorylist.foreGroundColor = storeDeliveryList.data!!.discoverCategory!!.get(i).foreGroundColor
                            categorylist.discovery = true
                            catlist_Arraylist.add(categorylist)
                        }
                        catlist.catlist = catlist_Arraylist
                        cat_list.add(catlist)
                        menuActivity.cat_list.add(catlist)
                    }

                    // Each newCategory becomes its own section after the discovery section, titled
                    // with its English and Arabic names; for example, 2 newCategory entries plus
                    // discovery items give cat_list a size of 3.
                    for (i in 0 until storeDeliveryList.data!!.newCategory!!.size) {
                        val catlist = NewCatList()
                        catlist.id = storeDeliveryList.data!!.newCategory!!.get(i)!!.id
                        catlist.mainCatEn = storeDeliveryList.data!!.newCategory!!.get(i)!!.nameEn
                        catlist.mainCatAr = storeDeliveryList.data!!.newCategory!!.get(i)!!.nameAr

                        var catlist_Arraylist = ArrayList<CategoryList>()
                        // A newCategory whose category list is empty still adds a section, just
                        // with an empty catlist, and a null category list throws, which the catch
                        // below handles.
                        for (i1 in 0 until storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.size) {
                            val categorylist = CategoryList()
                            categorylist.id = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.id
                            // storeid comes from the parent newCategory, not from the child
                            // category, so every category in a section shares its parent's store
                            // id.
                            categorylist.storeid = storeDeliveryList.data!!.newCategory!!.get(i)!!.storeId
                            categorylist.nameAr = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.nameAr
                            categorylist.nameEn = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.nameEn
                            categorylist.descAr = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.descAr
                            categorylist.descEn = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.descEn
                            categorylist.image = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.image
                            categorylist.backgroundColor = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.backgroundColor
                            categorylist.foreGroundColor = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.foreGroundColor
                            categorylist.discovery = false
                            catlist_Arraylist.add(categorylist)
                        }
                        catlist.catlist = catlist_Arraylist
                        cat_list.add(catlist)
                        menuActivity.cat_list.add(catlist)
                    }

                    // The popup list is flat and keeps the display order: discovery categories
                    // first, then every child of every newCategory; for example, 3 discovery items
                    // and sections of 4 and 1 give 8 popup entries.
                    if (storeDeliveryList.data!!.discoverCategory!!.size != 0) {
                        for (i in 0 until storeDeliveryList.data!!.discoverCategory!!.size) {
                            val popupCatlist = PopupCategoryList()
                            popupCatlist.id = storeDeliveryList.data!!.discoverCategory!!.get(i).id
                            popupCatlist.storeid =
                                storeDeliveryList.data!!.discoverCategory!!.get(i).storeId
                            popupCatlist.nameAr = storeDeliveryList.data!!.discoverCategory!!.get(i).nameAr
                            popupCatlist.nameEn = storeDeliveryList.data!!.discoverCategory!!.get(i).nameEn
                            popupCatlist.descAr = storeDeliveryList.data!!.discoverCategory!!.get(i).descAr
                            popupCatlist.descEn = storeDeliveryList.data!!.discoverCategory!!.get(i).descEn
                            popupCatlist.image = storeDeliveryList.data!!.discoverCategory!!.get(i).image
                            // The colours go through setter methods on PopupCategoryList, while
                            // the same values are assigned as properties on CategoryList above.
                            popupCatlist.setbackgroundColor(storeDeliveryList.data!!.discoverCategory!!.get(i).backgroundColor)
                            popupCatlist.setforeGroundColor(storeDeliveryList.data!!.discoverCategory!!.get(i).foreGroundColor)
                            popupCatlist.discovery = true
                            popupCategoryList.add(popupCatlist)
                        }
                    }

                    // Unlike the section list, the popup list gets nothing for a newCategory with
                    // no children, so its size counts categories rather than sections.
                    for (i in 0 until storeDeliveryList.data!!.newCategory!!.size) {
                        for (i1 in 0 until storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.size) {
                            val popupCatlist = PopupCategoryList()
                            popupCatlist.id = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.id
                            popupCatlist.storeid = storeDeliveryList.data!!.newCategory!!.get(i)!!.storeId
                            popupCatlist.nameAr = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.nameAr
                            popupCatlist.nameEn = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.nameEn
                            popupCatlist.descAr = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.descAr
                            popupCatlist.descEn = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.descEn
                            popupCatlist.image = storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.image
                            popupCatlist.setbackgroundColor(storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.backgroundColor)
                            popupCatlist.setforeGroundColor(storeDeliveryList.data!!.newCategory!!.get(i)!!.category!!.get(i1)!!.foreGroundColor)
                            popupCatlist.discovery = false
                            popupCategoryList.add(popupCatlist)
                        }
                    }

                    // The store id saved with the menu details comes from the first newCategory if
                    // there is one, otherwise from the first discovery entry; when both lists are
                    // empty nothing is saved.
                    if (storeDeliveryList.data!!.newCategory!!.size != 0) {
                        LanguagePreferences(menuActivity.context).MenuDetailsData(
                            menuActivity.str_address,
                            storeDeliveryList.data!!.newCategory!![0]!!.storeId,
                            menuActivity.store_name,
                            menuActivity.store_name,
                            menuActivity.sectionType,
                            menuActivity.lat,
                            menuActivity.long
                        )
                    } else if (storeDeliveryList.data!!.discoverCategory!!.size != 0) {
                        LanguagePreferences(menuActivity.context).MenuDetailsData(
                            menuActivity.str_address,
                            storeDeliveryList.data!!.discoverCategory!![0].storeId,
                            menuActivity.store_name,
                            menuActivity.store_name,
                            menuActivity.sectionType,
                            menuActivity.lat,
                            menuActivity.long
                        )
                    }

                    // The empty state depends on the section count, so one discovery entry or one
                    // newCategory, even one with no children, hides no_record_found.
                    if (cat_list.size == 0) {
                        menuActivity.no_record_found.visibility = View.VISIBLE
                    } else {
                        menuActivity.no_record_found.visibility = View.GONE
                    }

                    val mLayoutManager = LinearLayoutManager(
                        menuActivity,
                        RecyclerView.VERTICAL,
                        false
                    )
                    // The adapter receives the local cat_list and popupCategoryList built above,
                    // plus the store details already held by the activity, and replaces any
                    // earlier adapter.
                    menuActivity.madapter =
                        SubMenuListAdapter(
                            menuActivity,
                            cat_list,
                            menuActivity.str_address,
                            menuActivity.store_id,
                            menuActivity.store_name,
                            menuActivity.sectionType,
                            menuActivity,
                            true,
                            popupCategoryList
                        )

                    // items_list must already be initialised by the activity; otherwise !! throws
                    // and the catch below swallows it.
                    menuActivity.items_list!!.setAdapter(menuActivity.madapter)
                } catch (e: Exception) {
                    // Any exception thrown in the try block, including a !! on missing data lists,
                    // is only logged, and views already changed before it stay changed while the
                    // adapter is not replaced.
                    e.printStackTrace()
                    Log.i("TAG", "exception: " + e)
                }
            } else {
                // The reply succeeded at HTTP level but status was not true, so the empty state is
                // shown together with the server's message in the user's language.
                menuActivity.no_record_found.visibility = View.VISIBLE

                // main_activity decides which of the two dialog helpers is used, and here the
                // language check ignores case, unlike the price label above.
                if (menuActivity.main_activity) {
                    if (LanguagePreferences(menuActivity.context).Language().equals("En", true)) {
                        Constants.showOneButtonAlertDialog(
                            storeDeliveryList.messageEn,
                            menuActivity.context!!.resources.getString(R.string.app_name), menuActivity.context!!.resources.getString(R.string.ok), menuActivity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            storeDeliveryList.messageAr,
                            menuActivity.context!!.resources.getString(R.string.app_name_ar), menuActivity.context!!.resources.getString(R.string.ok_ar), menuActivity
                        )
                    }
                } else {
                    if (LanguagePreferences(menuActivity.context).Language().equals("En", true)) {
                        Constants.showOneButtonAlertDialog1(
                            storeDeliveryList.messageEn,
                            menuActivity.context!!.resources.getString(R.string.app_name), menuActivity.context!!.resources.getString(R.string.ok), menuActivity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog1(
                            storeDeliveryList.messageAr,
                            menuActivity.context!!.resources.getString(R.string.app_name_ar), menuActivity.context!!.resources.getString(R.string.ok_ar), menuActivity
                        )
                    }
                }
            }
        } else {
            // A non-2xx reply always shows the empty state, but the "cannot reach server" toast is
            // skipped for 401.
            menuActivity.no_record_found.visibility = View.VISIBLE
            Log.i("TAG", "onrespon: ")
            if (response.code() != 401) {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(menuActivity.context).Language().equals("En", true)) {
                    Toast.makeText(
                        menuActivity.context,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        menuActivity.context,
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Reached after every branch of onResponse that does not throw before the try block, so
        // the progress dialog closes on success, status false and HTTP errors alike.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Called for transport failures such as no connection or an unreadable reply; the empty state
     * is shown and no list is built.
     */
    override fun onFailure(call: Call<StoreDeliveryList>, t: Throwable) {
        menuActivity.no_record_found.visibility = View.VISIBLE
        // The connectivity helper's text is compared, ignoring case, with the fixed phrase, so
        // only that exact state gets the connection-error toast and every other state gets the
        // "cannot reach server" toast.
        if (NetworkUtil.getConnectivityStatusString(menuActivity.context)
                .equals("Not connected to Internet", true)
        ) {
            if (LanguagePreferences(menuActivity.context).Language().equals("En", true)) {
                Toast.makeText(
                    menuActivity.context,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    menuActivity.context,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }

        } else {
            if (LanguagePreferences(menuActivity.context).Language().equals("En", true)) {
                Toast.makeText(
                    menuActivity.context,
                    R.string.cannot_reach_server,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    menuActivity.context,
                    R.string.cannot_reach_server_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The throwable is logged after the toast, so the cause stays in the log even though the
        // user sees only a generic message.
        Log.i("TAG", "onFailure: " + t.toString())
        // Closes the same progress dialog as onResponse, so the loading indicator does not stay on
        // screen after a failed request.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

}
