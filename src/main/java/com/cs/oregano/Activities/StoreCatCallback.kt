/*
 * Handles the reply to a Retrofit request for a store's category list and writes the result into
 * MenuActivity. On success it sets the cart total and cart bar from LanguagePreferences, then
 * builds two structures from the same data. One is a sectioned list of NewCatList, with discovery
 * first and then each new category. The other is a flat PopupCategoryList of every item. Both go
 * to a new SubMenuListAdapter, and each section is also appended to activity.cat_list. Both
 * callbacks finish by dismissing api.customDialog when it is set; the api is used for nothing
 * else.
 */
package com.cs.oregano.Activities

import android.app.Activity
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
import com.cs.oregano.Models.StoreCategoryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the activity whose views and fields it writes, and the api whose progress dialog it closes
 * once the reply has been handled.
 */
class StoreCatCallback(
    private val activity: MenuActivity,
    private val api: MenuActivity.StoreCatApi
) : Callback<StoreCategoryList> {

    /**
     * Takes one of three paths. A successful reply with status true builds the lists. A successful
     * reply with status false shows the server's message in a dialog. An HTTP error shows a toast,
     * except for 401. Every path shows no_record_found except a build that yields at least one
     * section.
     */
    override fun onResponse(call: Call<StoreCategoryList>, response: Response<StoreCategoryList>) {
        Log.d("TAG", "onResponse: $response")

        if (response.isSuccessful) {
            val catlist = response.body()!!

            if (catlist.status) {
                // The catch sits inside the status branch, so a missing field in data skips the
                // rest of the list building but still reaches the dialog dismissal below. Sections
                // this response appended to activity.cat_list are removed again, the no-record
                // message is shown, and the adapter is not replaced.
                val catListStartSize = activity.cat_list.size
                try {
                    Log.i("TAG", "onResponse: $response")

                    // Total price based on subscription status and language
                    if (LanguagePreferences(activity.context).IsSubscribe()!!) {
                        // This check compares the language to "En" exactly, while the dialog and
                        // toast branches ignore case. Any other value gets the Arabic currency
                        // label after convertToLatinDigits. For example, a subscribed English user
                        // sees SubTotalprice formatted by Constants.decimalFormat with " SAR"
                        // appended.
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            activity.txt_total_price.text = Constants.decimalFormat.format(LanguagePreferences(activity.context).SubTotalprice()) + " SAR"
                        } else {
                            activity.txt_total_price.text = Constants.convertToLatinDigits(Constants.decimalFormat.format(LanguagePreferences(activity.context).SubTotalprice())) + " " + activity.resources.getString(R.string.sar_ar)
                        }
                    } else {
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            activity.txt_total_price.text = Constants.decimalFormat.format(LanguagePreferences(activity.context).NonSubTotalprice()) + " SAR"
                        } else {
                            activity.txt_total_price.text = Constants.convertToLatinDigits(Constants.decimalFormat.format(LanguagePreferences(activity.context).NonSubTotalprice())) + " " + activity.resources.getString(R.string.sar_ar)
                        }
                    }

                    // Visibility of view_cart_layout based on subscription status and quantity
                    if (LanguagePreferences(activity.context).IsSubscribe()!!) {
                        // Reads the same IsSubscribe flag as the total, so the count and the price
                        // both come from the Sub pair or both from the NonSub pair. The bar is
                        // hidden only when that count is exactly 0.
                        if (LanguagePreferences(activity.context).SubTotalcount() == 0) {
                            activity.view_cart_layout.visibility = View.GONE
                        } else {
                            activity.view_cart_layout.visibility = View.VISIBLE
                        }
                    } else {
                        if (LanguagePreferences(activity.context).NonSubTotalcount() == 0) {
                            activity.view_cart_layout.visibility = View.GONE
                        } else {
                            activity.view_cart_layout.visibility = View.VISIBLE
                        }
                    }

                    // Handling click for the view_cart_layout
                    activity.view_cart_layout.setOnClickListener {
                        // Login is checked when the bar is tapped, not when the reply arrives. A
                        // guest gets the shared MenuActivity.view_cart flag set before sign-in
                        // opens; a logged-in user goes straight to CartActivity.
                        if (UserPreferences(activity.context).checkLoginStatus()) {
                            activity.startActivity(Intent(activity.context, CartActivity::class.java))
                        } else {
                            MenuActivity.view_cart = true
                            activity.startActivity(Intent(activity.context, SignInActivity::class.java))
                        }
                    }

                    // Setting the search index
                    activity.searchIndex = catlist.data!!.searchIndexEn
                    val mylist = ArrayList<Any>()
                    val catlist2 = ArrayList<NewCatList>()
                    val popuplist = ArrayList<PopupCategoryList>()
                    catlist2.clear()
                    popuplist.clear()

                    // Discovery categories go into one leading section with id 0
                    if (catlist.data!!.discoverCategory!!.size != 0) {
                        val discoveryCategory = NewCatList().apply {
                            id = 0
                            mainCatEn = ""
                            mainCatAr = ""
                        }

                        val catItemList = ArrayList<CategoryList>()

                        catlist.data!!.discoverCategory!!.forEach { category ->
                            val catItem = CategoryList().apply {
                                id = category.id
                                nameAr = category.nameAr
                                nameEn = category.nameEn
                                descAr = category.descAr
                                descEn = category.descEn
                                image = category.image
                                backgroundColor = category.backgroundColor
                                foreGroundColor = category.foreGroundColor
                                discovery = true
                            }
                            catItemList.add(catItem)
                        }

                        discoveryCategory.catlist = catItemList
                        catlist2.add(discoveryCategory)
                        // activity.cat_list is only appended to in this class and never cleared,
                        // so every successful reply adds its sections after those already there.
                        // The adapter, by contrast, gets only this reply's catlist2.
                        activity.cat_list.add(discoveryCategory)
                    }

                    // One section per new category
                    catlist.data!!.newCategory!!.forEach { dataItem ->
                        val newCategory = NewCatList().apply {
                            // Every newCategory entry becomes its own section, even one whose
                            // category list is empty. Take 2 discovery items plus new categories A
                            // (3 items) and B (0 items). That gives 3 sections: id 0 with 2 items,
                            // A with 3, and B with none.
                            id = dataItem!!.id
                            mainCatEn = dataItem!!.nameEn
                            mainCatAr = dataItem!!.nameAr
                        }

                        val catItemList = ArrayList<CategoryList>()

                        dataItem!!.category!!.forEach { category ->
                            val catItem = CategoryList().apply {
                                id = category!!.id
                                nameAr = category!!.nameAr
                                nameEn = category!!.nameEn
                                descAr = category!!.descAr
                                descEn = category!!.descEn
                                image = category!!.image
                                backgroundColor = category!!.backgroundColor
                                foreGroundColor = category!!.foreGroundColor
                                discovery = false
                            }
                            catItemList.add(catItem)
                        }

                        newCategory.catlist = catItemList
                        catlist2.add(newCategory)
                        activity.cat_list.add(newCategory)
                    }

                    // Process discovery category list for popup
                    catlist.data!!.discoverCategory!!.forEach { category ->
                        val catItem = PopupCategoryList().apply {
                            id = category.id
                            nameAr = category.nameAr
                            nameEn = category.nameEn
                            descAr = category.descAr
                            descEn = category.descEn
                            image = category.image
                            setbackgroundColor(category.backgroundColor)
                            setforeGroundColor(category.foreGroundColor)
                            discovery = true
                        }
                        popuplist.add(catItem)
                    }

                    // Process new category list for popup
                    catlist.data!!.newCategory!!.forEach { dataItem ->
                        dataItem!!.category!!.forEach { category ->
                            val catItem = PopupCategoryList().apply {
                                // New-category items are marked discovery = false here, matching
                                // the flag their section copies received above.
                                id = category!!.id
                                nameAr = category!!.nameAr
                                nameEn = category!!.nameEn
                                descAr = category!!.descAr
                                descEn = category!!.descEn
                                image = category!!.image
                                setbackgroundColor(category!!.backgroundColor)
                                setforeGroundColor(category!!.foreGroundColor)
                                discovery = false
                            }
                            popuplist.add(catItem)
                        }
                    }

                    // Show or hide no record found message
                    activity.no_record_found.visibility = if (catlist2.size == 0) View.VISIBLE else View.GONE

                    // Setting up adapter
                    val llm = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    // The adapter gets this reply's sections and popup items together with the
                    // activity's current address, store and section fields. Those fields must
                    // therefore already be set when the reply arrives.
                    activity.madapter = SubMenuListAdapter(
                        activity,
                        catlist2,
                        activity.str_address,
                        activity.store_id,
                        activity.store_name,
                        activity.sectionType,
                        activity,
                        false,
                        popuplist
                    )
                    // Replaces whatever adapter the list had, so the screen shows only this
                    // reply's sections. This is reached only if nothing above threw.
                    activity.items_list!!.adapter = activity.madapter as RecyclerView.Adapter<*>

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Trims from the end back to the size recorded before the build. If cat_list
                    // started with 4 entries and 3 were appended before the failure, indexes 6, 5
                    // and 4 are removed.
                    while (activity.cat_list.size > catListStartSize) {
                        activity.cat_list.removeAt(activity.cat_list.size - 1)
                    }
                    activity.no_record_found.visibility = View.VISIBLE
                }
            } else {
                // A status of false still counts as a reply. no_record_found is shown and the
                // server's messageEn or messageAr is displayed with the title and button text in
                // the matching language.
                activity.no_record_found.visibility = View.VISIBLE
                if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                    Constants.showOneButtonAlertDialog(
                        catlist.messageEn,
                        activity.context!!.resources.getString(R.string.app_name),
                        activity.context!!.resources.getString(R.string.ok),
                        activity
                    )
                } else {
                    Constants.showOneButtonAlertDialog(
                        catlist.messageAr,
                        activity.context!!.resources.getString(R.string.app_name_ar),
                        activity.context!!.resources.getString(R.string.ok_ar),
                        activity
                    )
                }
            }
        } else {
            // For an HTTP error no body is read. A 401 changes only the empty-state view, while
            // any other code, such as 500, also shows the server-unreachable toast.
            activity.no_record_found.visibility = View.VISIBLE
            Log.i("TAG", "onrespon: ")
            if (response.code() != 401) {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                    Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Reached after any of the three branches, including the catch, because the dismissal sits
        // outside the status checks.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Runs when the call produced no HTTP reply. The toast text depends on the connectivity string
     * at that moment: the exact "Not connected to Internet" text, ignoring case, gets the
     * connection-error message, and anything else is treated as an unreachable server.
     */
    override fun onFailure(call: Call<StoreCategoryList>, t: Throwable) {
        activity.no_record_found.visibility = View.VISIBLE
        if (NetworkUtil.getConnectivityStatusString(activity.context).equals("Not connected to Internet", true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                Toast.makeText(activity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        // Only the throwable's toString is logged, not its stack trace.
        Log.i("TAG", "onFailure: " + t.toString())
        // Closes the same dialog as onResponse, so the progress indicator ends whichever callback
        // runs.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
