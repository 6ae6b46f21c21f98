/*
 * Applies the server's reply to a cart-item removal to the cart screen and to the cart state
 * cached in LanguagePreferences. On a successful reply whose status is true, onResponse writes
 * counts and prices to preferences. It updates the bottom navigation badge when the list is shown
 * in a fragment and sends local broadcasts for preparation time and an empty cart. It then
 * refreshes the rewards, recommendations and totals in the static views of CartActivity or
 * CartFragment, replaces the adapter's item list and redraws it. Error codes lead to a token
 * refresh, a logout or a toast, onFailure shows a connectivity toast, and both callbacks end by
 * dismissing the progress dialog held by the api object.
 */
package com.cs.oregano.Adapters

import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Constants
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.material.bottomnavigation.BottomNavigationView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback tied to one ConfirmItemsListAdapter, whose holder, cart_pos, itemsList,
 * isFragment, context and activity it reads and writes, and to the RemoveCartApi whose
 * customDialog is shown while the call runs. Each screen update is routed by adapter.isFragment:
 * true targets CartFragment's static views and the bottom navigation, false targets CartActivity's
 * static views.
 */
class RemoveCartCallback(private val adapter:ConfirmItemsListAdapter,
private val api: ConfirmItemsListAdapter.RemoveCartApi) : Callback<LoadCartList> {

    /**
     * Branches first on HTTP success, then on the status flag in the body, and only the
     * success-and-status path changes cart state. Whichever branch runs, the dialog is dismissed
     * at the end of this method.
     */
    override   fun onResponse(
            call: Call<LoadCartList>,
            response: Response<LoadCartList>) {
        if (response.isSuccessful()) {
            val loadCartList: LoadCartList = response.body()!!
            if (loadCartList.status) {
                // Every step of the success path sits inside this try. Any exception along the way
                // ends the path silently at the matching catch, so no later step runs, including
                // notifyDataSetChanged.
                try {
                    // The swiped row is closed first, so it is closed even when a later step
                    // throws.
                    adapter.holder.swipeLayout.close(true)
                    // An empty carts list zeroes the count and price in the general slot and in
                    // the subscribed or non-subscribed slot chosen by IsSubscribe, then clears the
                    // store details. The lines after this block still index carts at cart_pos,
                    // which throws on an empty list, so on this path processing ends at the catch
                    // right after the Empty_cart broadcast.
                    if (loadCartList.data!!.carts!!.size == 0){
                        LanguagePreferences(adapter.context!!).CartCountDetailsData(Integer.valueOf(0))
                        LanguagePreferences(adapter.context!!).CartPriceDetailsData(0.0F)
                        if (LanguagePreferences(adapter.context!!).IsSubscribe()!!){
                            LanguagePreferences(adapter.context!!).SubCartCountDetailsData(Integer.valueOf(0))
                            LanguagePreferences(adapter.context!!).SubCartPriceDetailsData(0.0F)
                        }
                        else{
                            LanguagePreferences(adapter.context!!).NonSubCartCountDetailsData(Integer.valueOf(0))
                            LanguagePreferences(adapter.context!!).NonSubCartPriceDetailsData(0.0F)
                        }
                        // Only the fragment variant touches the bottom navigation stored in
                        // MainActivity.navigation; the activity variant leaves it alone.
                        if (adapter.isFragment) {
                          Log.i("TAG", "onResponse: ")
                           try {
                                // A null MainActivity.navigation throws here, and the inner catch
                                // skips the whole navigation update without stopping the steps
                                // that follow it.
                                var navigation: BottomNavigationView = MainActivity.navigation!!
                                var menu = navigation.getMenu();
                                // The cart entry is menu index 2 when the language is exactly "Ar"
                                // (case-sensitive) and index 1 for any other value.
                                if (LanguagePreferences(adapter.context!!).Language()
                                    .equals("Ar", false)) {
                                    var cart_total = LanguagePreferences(adapter.context!!)
                                        .Totalcount()

                                    // A total count of 0 shows the order title and removes the
                                    // badge. A null or non-zero count takes the else branch, which
                                    // shows the cart title and a red badge. With a null count,
                                    // Totalcount()!! there throws after the badge has been created
                                    // and made visible, and the inner catch leaves the icon, the
                                    // title and that badge without a number.
                                    if (cart_total != null && cart_total == 0) {
                                        var item: MenuItem = menu.getItem(2);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                .equals("En", false)
                                        ) item.setTitle(adapter.context.resources.getString(R.string.order))
                                        else item.setTitle(adapter.context.resources.getString(R.string.order_ar))

                                        navigation.removeBadge(item.itemId);

                                    } else {
                                        var item: MenuItem = menu.getItem(2);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                .equals("En", false)
                                        ) item.setTitle(adapter.context.resources.getString(R.string.cart))
                                        else item.setTitle(adapter.context.resources.getString(R.string.cart_ar))

                                        // getOrCreateBadge returns the item's existing badge when
                                        // there is one, so repeated responses update a single
                                        // badge.
                                        val badge = navigation.getOrCreateBadge(item.itemId)
                                        badge.setVisible(true)
                                        badge.setNumber(
                                            LanguagePreferences(adapter.context!!).Totalcount()!!
                                        )
                                        badge.setBackgroundColor(
                                                adapter.context.resources.getColor(
                                                        R.color.red
                                                )
                                        )
                                    }
                                }else{
                                    // The same count-driven choice as the Arabic branch, applied
                                    // to menu index 1.
                                    var cart_total = LanguagePreferences(adapter.context!!).Totalcount()

                                    if ((cart_total != null && cart_total == 0)) {
                                        var item: MenuItem = menu.getItem(1);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                .equals("En", false)
                                        ) item.setTitle(adapter.context.resources.getString(R.string.order))
                                        else item.setTitle(adapter.context.resources.getString(R.string.order_ar))

                                        navigation.removeBadge(item.itemId);

                                    } else {
                                        var item: MenuItem = menu.getItem(1);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                .equals("En", false)
                                        ) item.setTitle(adapter.context.resources.getString(R.string.cart))
                                        else item.setTitle(adapter.context.resources.getString(R.string.cart_ar))

                                        val badge = navigation.getOrCreateBadge(item.itemId)
                                        badge.setVisible(true)
                                        badge.setNumber(
                                            LanguagePreferences(adapter.context!!).Totalcount()!!
                                        )
                                        badge.setBackgroundColor(
                                            adapter.context.resources.getColor(
                                                R.color.red
                                            )
                                        )
                                    }
                                }
                            } catch (ex: Exception) {

                            }
                        }
                        // These resets and the Empty_cart broadcast run for both variants, after
                        // the optional navigation update.
                        LanguagePreferences(adapter.context!!).CartPriceDetailsData(0.0F)
                        LanguagePreferences(adapter.context!!).StoreDetailsData(0,"","")

                        // Receivers registered with LocalBroadcastManager for the action
                        // "Empty_cart" in this process get this intent, which carries no extras.
                        val intent = Intent("Empty_cart")
                        //send broadcast
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent)
                    }
                    // From here on, the cart at adapter.cart_pos is the source of every value.
                    // cart_pos must be a valid index into carts, or the indexing throws and the
                    // rest of the path is skipped.
                    adapter.itemsList  =  loadCartList.data!!.carts!![adapter.cart_pos].items!!

                    // total preparation time: serving time of each item times its quantity
                    var time=0.0
                    // Walks indices 0 to size-1, so with no items the range is empty and time
                    // stays 0.0. Example: servingTime 5 with quantity 2, then servingTime 3 with
                    // quantity 1, gives 5*2 = 10, then 10 + 3*1 = 13.0.
                    for (k in 0..loadCartList.data!!.carts!![adapter.cart_pos].items!!.size-1){

                        // The first product is assigned and later ones are added. Because time
                        // starts at 0.0, both branches give the same sum, also when an early item
                        // contributes 0.
                        if (time==0.0){
                            time=(loadCartList.data!!.carts!![adapter.cart_pos].items!![k].servingTime*loadCartList.data!!.carts!![adapter.cart_pos].items!![k].quantity)
                        }else{
                            time = time+(loadCartList.data!!.carts!![adapter.cart_pos].items!![k].servingTime*loadCartList.data!!.carts!![adapter.cart_pos].items!![k].quantity).toDouble()
                        }
                    }

                    // For orderType "4", the time is broadcast only when the first address exists
                    // and is non-null and non-empty, and the first cart entry's sectionType is not
                    // 2. Example: orderType "4" with an empty address list sends nothing.
                    if (loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].orderType.equals("4")){
                        if (loadCartList.data!!.carts!![adapter.cart_pos].address!!.size != 0){
                            if (loadCartList.data!!.carts!![adapter.cart_pos].address!![0].address != null) {
                                if (!loadCartList.data!!.carts!![adapter.cart_pos].address!![0].address!!.equals("")) {
                                    if (loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].sectionType!! == 2) {
                                        if (adapter.isFragment){
                                        }else{
                                        }
                                    }else{
                                        // Receivers read the value as a Double extra under the key
                                        // "preperation_time".
                                        val intent = Intent("PreperationTime")
                                        intent.putExtra("preperation_time", time)
                                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent)
                                    }
                                }
                            }
                        }
                    }else{
                        // Any orderType other than "4" always sends the time, 0.0 included when
                        // the cart has no items.
                        val intent = Intent("PreperationTime")
                        intent.putExtra("preperation_time", time)
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent)
                    }

                    // netTotal is turned into text, passed through convertToLatinDigits and parsed back
                    // to Float. If that text cannot be parsed, toFloat throws and the outer catch
                    // skips every later step, including notifyDataSetChanged.
                    LanguagePreferences(adapter.context!!).CartPriceDetailsData((Constants.convertToLatinDigits(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal.toString())!!).toFloat())

                    // Count and price go to the subscribed or the non-subscribed slot, depending
                    // on IsSubscribe. Both take cartItemsQuantity and netTotal from the first cart
                    // entry, and a null IsSubscribe throws here and ends the success path.
                    if (LanguagePreferences(adapter.context!!).IsSubscribe()!!){
                        LanguagePreferences(adapter.context!!).SubCartCountDetailsData(
                            loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].cartItemsQuantity)
                        LanguagePreferences(adapter.context!!).SubCartPriceDetailsData((Constants.convertToLatinDigits(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal.toString())!!).toFloat())
                    }
                    else{
                        LanguagePreferences(adapter.context!!).NonSubCartCountDetailsData(
                            loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].cartItemsQuantity)
                        LanguagePreferences(adapter.context!!).NonSubCartPriceDetailsData((Constants.convertToLatinDigits(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal.toString())!!).toFloat())
                    }
                    // Repeats the navigation update after the counts and prices above have been
                    // rewritten, so the badge number is whatever Totalcount returns at this point.
                    if (adapter.isFragment) {
                        try {
                            var navigation: BottomNavigationView = MainActivity.navigation!!
                            var menu = navigation.getMenu();
                                if (LanguagePreferences(adapter.context!!).Language()
                                        .equals("Ar", false)
                                ) {
                                    var cart_total = LanguagePreferences(adapter.context!!)
                                            .Totalcount()

                                    if (cart_total != null && cart_total == 0) {
                                        var item: MenuItem = menu.getItem(2);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                        .equals("En", false)
                                        ) item.setTitle(
                                                        adapter.context.resources.getString(R.string.order)
                                                )
                                        else item.setTitle(
                                                        adapter.context.resources.getString(R.string.order_ar)
                                                )

                                        navigation.removeBadge(item.itemId);

                                    } else {
                                        var item: MenuItem = menu.getItem(2);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                        .equals("En", false)
                                        ) item.setTitle(
                                                        adapter.context.resources.getString(R.string.cart)
                                                )
                                        else item.setTitle(
                                                        adapter.context.resources.getString(R.string.cart_ar)
                                                )

                                        val badge = navigation.getOrCreateBadge(item.itemId)
                                        badge.setVisible(true)
                                        badge.setNumber(
                                                LanguagePreferences(adapter.context!!).Totalcount()!!
                                        )
                                        badge.setBackgroundColor(
                                                        adapter.context.resources.getColor(
                                                                R.color.red
                                                        )
                                        )
                                    }
                                } else {
                                    var cart_total = LanguagePreferences(adapter.context!!)
                                            .Totalcount()

                                    if ((cart_total != null && cart_total == 0)) {
                                        var item: MenuItem = menu.getItem(1);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                        .equals("En", false)
                                        ) item.setTitle(
                                                        adapter.context.resources.getString(R.string.order)
                                                )
                                        else item.setTitle(
                                                        adapter.context.resources.getString(R.string.order_ar)
                                                )

                                        navigation.removeBadge(item.itemId);

                                    } else {
                                        var item: MenuItem = menu.getItem(1);
                                        item.setIcon(R.drawable.b_order);

                                        if (LanguagePreferences(adapter.context!!).Language()
                                                        .equals("En", false)
                                        ) item.setTitle(
                                                        adapter.context.resources.getString(R.string.cart)
                                                )
                                        else item.setTitle(
                                                        adapter.context.resources.getString(R.string.cart_ar)
                                                )

                                        val badge = navigation.getOrCreateBadge(item.itemId)
                                        badge.setVisible(true)
                                        badge.setNumber(
                                                LanguagePreferences(adapter.context!!).Totalcount()!!
                                        )
                                        badge.setBackgroundColor(
                                                        adapter.context.resources.getColor(
                                                                R.color.red
                                                        )
                                        )
                                    }
                                }
                        } catch (ex: Exception) {

                        }
                    }

                    // consumedPoints is copied from the first cart entry onto the adapter before
                    // the views are updated.
                    adapter.consumedPoints = loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].consumedPoints
                    // The rewards layout is hidden when rewardsArray is null or empty. When it has
                    // entries, the layout is shown if the cart load found eligible bands.
                    if (!adapter.isFragment){
                        // When rewardsArray has entries but reward_list has no adapter or an empty
                        // one, the layout's visibility is left as it was.
                        if (loadCartList.data!!.carts!![adapter.cart_pos].rewardsArray != null) {
                            if (loadCartList.data!!.carts!![adapter.cart_pos].rewardsArray!!.size != 0) {
                                Log.i("TAG", "onResponse: " + loadCartList.data!!.carts!![adapter.cart_pos].rewardsArray!!.size)
                                if ((CartActivity.reward_list.adapter?.itemCount ?: 0) > 0) CartActivity.redeem_rewards_layout.visibility = View.VISIBLE
                            }else{
                                CartActivity.redeem_rewards_layout.visibility = View.GONE
                            }
                        } else {
                            CartActivity.redeem_rewards_layout.visibility = View.GONE
                        }
                    }else{
                        if (loadCartList.data!!.carts!![adapter.cart_pos].rewardsArray != null) {
                            if (loadCartList.data!!.carts!![adapter.cart_pos].rewardsArray!!.size != 0) {
                                Log.i("TAG", "onResponse: " + loadCartList.data!!.carts!![adapter.cart_pos].rewardsArray!!.size)
                                if ((CartFragment.reward_list.adapter?.itemCount ?: 0) > 0) CartFragment.redeem_rewards_layout.visibility = View.VISIBLE
                            }else{
                                CartFragment.redeem_rewards_layout.visibility = View.GONE
                            }
                        } else {
                            CartFragment.redeem_rewards_layout.visibility = View.GONE
                        }
                    }
                     // itemsList is set again from the same cart entry, so it holds the server's
                     // current items before the redraw at the end.
                     adapter.itemsList = loadCartList.data!!.carts!![adapter.cart_pos].items!!
                    // A null or empty crossItems hides only the recommended text view. The
                    // recommendation list keeps whatever adapter it already had.
                    if (loadCartList.data!!.carts!![adapter.cart_pos].crossItems != null) {
                        if (loadCartList.data!!.carts!![adapter.cart_pos].crossItems!!.size != 0) {
                            if (!adapter.isFragment) {
                                CartActivity.mtxt_recommended.visibility = View.VISIBLE
                                // A new ConfirmRecommendedAdapter is built on each response from
                                // crossItems and the first store's id, then installed on the
                                // static recycler. stores must be non-null with at least one
                                // entry, or this throws.
                                CartActivity.madapter1  = ConfirmRecommendedAdapter(
                                    adapter.activity, loadCartList.data!!.carts!![adapter.cart_pos].crossItems,
                                        loadCartList.data!!.carts!![adapter.cart_pos].stores!![0].id,
                                    adapter.activity, adapter.isFragment, adapter.listener)
                                CartActivity.mrecommend_list!!.adapter = CartActivity.madapter1
                            }else{
                                CartFragment.mtxt_recommended.visibility = View.VISIBLE
                                CartFragment.madapter1  = ConfirmRecommendedAdapter(adapter.activity,
                                    loadCartList.data!!.carts!![adapter.cart_pos]
                                        .crossItems,loadCartList.data!!.carts!![adapter.cart_pos]
                                            .stores!![0].id,  adapter.activity, adapter.isFragment, adapter.listener)
                                CartFragment.mrecommend_list!!.adapter = CartFragment.madapter1
                            }
                        }else{
                            if (!adapter.isFragment) {
                                CartActivity.mtxt_recommended.visibility = View.GONE
                            }else{
                                CartFragment.mtxt_recommended.visibility = View.GONE
                            }
                        }
                    }else{
                        if (!adapter.isFragment) {
                            CartActivity.mtxt_recommended.visibility = View.GONE
                        }else{
                            CartFragment.mtxt_recommended.visibility = View.GONE
                        }
                    }
                        // The displayed total goes through decimalFormat and then
                        // convertToLatinDigits. The stored price instead converts the raw netTotal
                        // string and parses it back to Float. The activity writes to
                        // text_total_price and the fragment to total_price.
                        if (!adapter.isFragment) {
                            CartActivity.mtxt_qty.setText("" + loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].cartItemsQuantity)
                            CartActivity.text_total_price.setText("" + Constants.convertToLatinDigits(Constants.decimalFormat.format(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal!!)))
                            LanguagePreferences(adapter.context!!).CartPriceDetailsData((Constants.convertToLatinDigits(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal.toString())!!).toFloat())
                        }
                    else{
                            CartFragment.mtxt_qty.setText("" + loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].cartItemsQuantity)
                            CartFragment.total_price.setText("" + Constants.convertToLatinDigits(Constants.decimalFormat.format(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal!!)))

                        LanguagePreferences(adapter.context!!).CartPriceDetailsData((Constants.convertToLatinDigits(loadCartList.data!!.carts!![adapter.cart_pos].cart!![0].netTotal.toString())!!).toFloat())
                        }

                    // Covers the case where the cart at cart_pos still exists but holds no items,
                    // with the same store reset and broadcast as the empty-carts case.
                    if (adapter.itemsList.size == 0) {
                        Log.i("TAG", "removeitemcart: " + adapter.itemsList.size)
                        LanguagePreferences(adapter.context!!).StoreDetailsData(0,"","")

                        val intent = Intent("Empty_cart")
                        //send broadcast
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent)

                    }
                    // The redraw comes last, so the rows are rebuilt from the itemsList assigned
                    // above.
                    adapter.notifyDataSetChanged()
                }catch (ex: Exception){

                }
            } else {
                // A false status shows the server's own message in a one-button dialog. This
                // language check ignores case, so "en" or "EN" also selects English.
                if (LanguagePreferences(adapter.context!!).Language().equals("En", true)) {
                    Constants.showOneButtonAlertDialog(loadCartList.messageEn,
                        adapter.context!!.resources.getString(R.string.app_name),adapter.context!!.resources.getString(R.string.ok),adapter.activity)
                } else {
                    Constants.showOneButtonAlertDialog(loadCartList.messageAr,
                        adapter.context!!.resources.getString(R.string.app_name_ar),adapter.context.resources.getString(R.string.ok_ar),adapter.activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // A 403 starts a token refresh only when the connectivity string is not "Not connected
            // to Internet" (compared ignoring case). Otherwise it shows a connection-error toast
            // in English or Arabic.
            if (response.code() == 403) {
                // The flags are set on the adapter before RefreshTokenApi starts, so they are
                // already in place for any code that reads them once the refresh runs.
                adapter.update_cart_bool = false
                adapter.remove_cart_bool = true
                if (NetworkUtil.getConnectivityStatusString(adapter.activity!!)
                                .equals(
                                        "Not connected to Internet",
                                        true
                                ) == false
                ) {
                    adapter.RefreshTokenApi().execute()
                } else if (LanguagePreferences(adapter.activity!!).Language()
                                .equals("En", true)
                ) {
                    Toast.makeText(
                            adapter.activity!!,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                    )
                            .show()
                } else {
                    Toast.makeText(
                            adapter.activity!!,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                    )
                            .show()
                }
            } else if (response.code() == 401) {
                // A 401 runs LogoutAsyncTask with the adapter's activity and shows no message
                // here.
                LogoutAsyncTask(adapter.activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                // Any other unsuccessful code shows the cannot-reach-server toast, choosing
                // English by a case-insensitive match on "En".
                if (LanguagePreferences(adapter.context!!).Language().equals("En", true)) {
                    Toast.makeText(adapter.context!!, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                            .show()
                } else {
                    Toast.makeText(adapter.context!!, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                            .show()
                }
            }
        }
        // Runs after every branch above, including paths whose exceptions the inner catches
        // swallowed, so the dialog closes once the reply has been handled.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Retrofit calls this when the request could not complete or its response could not be turned
     * into a LoadCartList; no cart state or view is changed here.
     */
    override   fun onFailure(
            call: Call<LoadCartList>,
            t: Throwable) {
        // Only the exact connectivity string "Not connected to Internet" (ignoring case) gives the
        // connection-error toast. Any other status gives cannot-reach-server, in English or Arabic
        // by the stored language.
        if (NetworkUtil.getConnectivityStatusString(adapter.context!!)
                        .equals("Not connected to Internet", true)
        ) {
            if (LanguagePreferences(adapter.context!!).Language().equals("En", true)) {
                Toast.makeText(adapter.context!!,R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
            } else {
                Toast.makeText(adapter.context!!,R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
            }
        } else {
            if (LanguagePreferences(adapter.context!!).Language().equals("En", true)) {
                Toast.makeText(adapter.context!!,R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                        adapter.context!!,
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                )
                        .show()
            }
        }
        // Logs the throwable's text before the dialog is dismissed, as in onResponse.
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
