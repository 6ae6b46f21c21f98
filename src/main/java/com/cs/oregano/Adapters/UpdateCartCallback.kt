/*
 * Applies the server's reply to a cart update made from ConfirmItemsListAdapter, writing the
 * result into the adapter, stored preferences, local broadcasts and the static views of
 * CartActivity or CartFragment. A 2xx reply whose body has status true selects the cart at
 * adapter.cart_pos. It then refreshes stored counts and totals, broadcasts preparation time or an
 * empty cart, updates the navigation badge, rewards and recommended lists, and redraws the
 * adapter. A false status shows the server message in the stored language. HTTP 403 starts the
 * adapter's token refresh, 401 starts logout, and other codes and transport failures show toasts;
 * adapter.isFragment chooses CartFragment or CartActivity statics throughout.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.content.Intent
import android.util.Log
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

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state of its own: everything it reads or changes is reached through the adapter passed
 * in, such as its context, activity, cart_pos, isFragment, itemsList and flags.
 */
class UpdateCartCallback(val adapter: ConfirmItemsListAdapter):
    Callback<LoadCartList> {
    /**
     * Retrofit delivers this on Android's main thread by default, which is where the direct view
     * changes below have to happen.
     */
    override fun onResponse(
        call: Call<LoadCartList>,
        response: Response<LoadCartList>
    ) {
        // isSuccessful only means an HTTP 2xx code; the body's own status flag then decides
        // whether the update is applied or its message is shown.
        if (response.isSuccessful) {
            val loadCartList = response.body()
            if (loadCartList!!.status) {
                // Any exception in this block, such as a missing field or a cart_pos outside the
                // carts list, is printed and ends the update, keeping whatever was already stored
                // or shown.
                try {
                    // With no carts at all, counts, prices and store details are reset and
                    // Empty_cart is sent; the get at cart_pos below then throws on the empty list,
                    // so the catch ends the update after these resets.
                    if (loadCartList!!.data!!.carts!!.size == 0) {
                        LanguagePreferences(adapter.context!!).CartCountDetailsData(0)
                        LanguagePreferences(adapter.context!!).CartPriceDetailsData(0f)
                        // The subscription flag chooses which pair of stored count and price is
                        // reset; the other pair keeps its value, and a null flag throws.
                        if (LanguagePreferences(adapter.context!!).IsSubscribe()!!) {
                            LanguagePreferences(adapter.context!!).SubCartCountDetailsData(0)
                            LanguagePreferences(adapter.context!!).SubCartPriceDetailsData(0f)
                        } else {
                            LanguagePreferences(adapter.context!!).NonSubCartCountDetailsData(0)
                            LanguagePreferences(adapter.context!!).NonSubCartPriceDetailsData(0f)
                        }

                        LanguagePreferences(adapter.context!!).CartPriceDetailsData(0f)
                        LanguagePreferences(adapter.context!!).StoreDetailsData(0, "", "")

                        // LocalBroadcastManager delivers this only inside the app's process, to
                        // receivers registered for the "Empty_cart" action.
                        val intent = Intent("Empty_cart")
                        LocalBroadcastManager.getInstance(adapter.context!!).sendBroadcast(intent)
                    }
                    // Replaces the adapter's rows with the selected cart's items; the same list is
                    // assigned again further down.
                    adapter.itemsList = loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!
                    Log.i(
                        "TAG",
                        "itemslist.size: " + loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!.size
                    )
                    // Preparation time is the sum of serving time times quantity over all items
                    var preparation_time = 0.0
                    for (i in 0 until loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!.size) {
                        // Both branches add the same product, so the result is a plain sum: items
                        // with servingTime 10 × quantity 2 and servingTime 5 × quantity 3 give 20,
                        // then 35.
                        if (preparation_time == 0.0) {
                            preparation_time =
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!.get(i).servingTime * loadCartList.data!!.carts!!.get(
                                    adapter.cart_pos
                                ).items!!.get(i).quantity
                        } else {
                            preparation_time += loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!.get(
                                i
                            ).servingTime * loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!.get(
                                i
                            ).quantity
                        }
                    }
                    // For order type "4" the preparation time is broadcast only if the first
                    // address is present and not empty, and not when sectionType is 2; every other
                    // order type always broadcasts it.
                    if(loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).orderType.equals("4")){
                        if(loadCartList.data!!.carts!!.get(adapter.cart_pos).address!!.size!=0
                            && loadCartList.data!!.carts!!.get(adapter.cart_pos).address!!.get(0).address!=null
                            && !loadCartList.data!!.carts!!.get(adapter.cart_pos).address!!.get(0).address.equals("")){
                            if(loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).sectionType==2){
                                if (adapter.isFragment) {
                                }
                            }else{
                                // Receivers must use the exact action "PreperationTime" and key
                                // "preperation_time" and read the extra as a Double.
                                val intent = Intent("PreperationTime")
                                intent.putExtra("preperation_time",preparation_time)
                                LocalBroadcastManager.getInstance(adapter.context!!).sendBroadcast(intent)
                            }

                        }
                    }else{
                        val intent = Intent("PreperationTime")
                        intent.putExtra("preperation_time",preparation_time)
                        LocalBroadcastManager.getInstance(adapter.context!!).sendBroadcast(intent)
                    }
                    // netTotal is turned into text, passed through Constants.convertToLatinDigits
                    // and parsed with toFloat; a null result or text toFloat cannot parse throws
                    // into the catch.
                    LanguagePreferences(adapter.context!!).CartPriceDetailsData(
                        Constants.convertToLatinDigits(
                            loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal.toString()
                        )!!.toFloat()
                    )
                    // The general cart price is already stored above; the subscription flag adds
                    // the count and price to the subscription pair or the non-subscription pair.
                    if (LanguagePreferences(adapter.context!!).IsSubscribe()!!) {
                        LanguagePreferences(adapter.context!!).SubCartCountDetailsData(
                          loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).cartItemsQuantity
                        )
                        LanguagePreferences(adapter.context!!).SubCartPriceDetailsData(
                            Constants.convertToLatinDigits(
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal.toString()
                            )!!.toFloat()
                        )
                    }else {
                        LanguagePreferences(adapter.context!!).NonSubCartCountDetailsData(
                            loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).cartItemsQuantity
                        )
                        LanguagePreferences(adapter.context!!).NonSubCartPriceDetailsData(
                            Constants.convertToLatinDigits(
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal.toString()
                            )!!.toFloat()
                        )
                    }
                    Log.i("TAG", "cartitemcount: ${loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).cartItemsQuantity}")
                    // The bottom navigation badge is updated only when the adapter lives in the
                    // fragment; a null MainActivity.navigation or any other error is swallowed and
                    // leaves the badge as it was.
                    if (adapter.isFragment) {
                        Log.i("TAG", "onResponse: ")
                        try {
                            val menu = MainActivity.navigation!!.getMenu()

                            // The cart entry is menu item 2 when the stored language is "Ar" and
                            // item 1 otherwise; these equals tests are case-sensitive, unlike the
                            // ignoreCase checks used for messages.
                            if(LanguagePreferences(adapter.context!!).Language().equals("Ar")){
                                // A non-zero Totalcount shows the cart title and a red badge with
                                // that count; zero switches the title to the order string and
                                // removes the badge.
                                if (LanguagePreferences(adapter.context!!).Totalcount() != 0) {
                                    val item = menu.getItem(2)
                                    item.setIcon(R.drawable.b_order)
                                    // Inside this branch Language() is "Ar", so this "En" test
                                    // selects the _ar string.
                                    if(LanguagePreferences(adapter.context!!).Language().equals("En"))
                                        item.title = adapter.context.resources.getString(R.string.cart)
                                    else
                                        item.title = adapter.context.resources.getString(R.string.cart_ar)

                                    // getOrCreateBadge reuses an existing badge for the item id,
                                    // so repeated updates change one badge rather than stacking
                                    // new ones.
                                    val badge = MainActivity.navigation!!.getOrCreateBadge(item.getItemId())
                                    badge.setVisible(true)
                                    badge.number = LanguagePreferences(adapter.context!!).Totalcount()!!
                                    badge.backgroundColor = adapter.context.resources.getColor(R.color.red)
                                } else {
                                    val item = menu.getItem(2)
                                    item.setIcon(R.drawable.b_order)
                                    if(LanguagePreferences(adapter.context!!).Language().equals("En"))
                                        item.title = adapter.context.resources.getString(R.string.order)
                                    else
                                        item.title = adapter.context.resources.getString(R.string.order_ar)
                                    MainActivity.navigation!!.removeBadge(item.getItemId())
                                }
                            }else {
                                // Same badge logic as the "Ar" branch, applied to menu item 1 for
                                // any other language.
                                if (LanguagePreferences(adapter.context!!).Totalcount() != 0) {
                                    val item = menu.getItem(1)
                                    item.setIcon(R.drawable.b_order)
                                    if(LanguagePreferences(adapter.context!!).Language().equals("En"))
                                        item.title = adapter.context.resources.getString(R.string.cart)
                                    else
                                        item.title = adapter.context.resources.getString(R.string.cart_ar)

                                    val badge = MainActivity.navigation!!.getOrCreateBadge(item.getItemId())
                                    badge.setVisible(true)
                                    badge.number = LanguagePreferences(adapter.context!!).Totalcount()!!
                                    badge.backgroundColor = adapter.context.resources.getColor(R.color.red)
                                } else {
                                    val item = menu.getItem(1)
                                    item.setIcon(R.drawable.b_order)
                                    if(LanguagePreferences(adapter.context!!).Language().equals("En"))
                                        item.title = adapter.context.resources.getString(R.string.order)
                                    else
                                        item.title = adapter.context.resources.getString(R.string.order_ar)
                                    MainActivity.navigation!!.removeBadge(item.getItemId())
                                }
                            }

                        } catch (e: Exception) {

                        }
                    }
                    // Stores the cart's consumed points on the adapter for the rows and later
                    // requests to read.
                    adapter.consumedPoints = loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).consumedPoints

                    if(!adapter.isFragment){
                        // A non-empty rewards list is logged and shows the rewards layout when the
                        // cart load found eligible bands. An empty or missing list hides it.
                        if(loadCartList.data!!.carts!!.get(adapter.cart_pos).rewardsArray!=null && loadCartList.data!!.carts!!.get(adapter.cart_pos).rewardsArray!!.size!=0){
                            Log.i("TAG", "onResponse: ${loadCartList.data!!.carts!!.get(adapter.cart_pos).rewardsArray!!.size}")

                            // The layout is shown only if the reward list's adapter already has
                            // rows; with a non-empty rewardsArray but no rows, its visibility is
                            // left unchanged.
                            if ((CartActivity.reward_list.adapter?.itemCount ?: 0) > 0) CartActivity.redeem_rewards_layout.visibility = View.VISIBLE
                            }else
                            CartActivity.redeem_rewards_layout.visibility = View.GONE
                    }else{
                        // Same rewards handling as above, against CartFragment's static views.
                        if(loadCartList.data!!.carts!!.get(adapter.cart_pos).rewardsArray!=null && loadCartList.data!!.carts!!.get(adapter.cart_pos).rewardsArray!!.size!=0){
                            Log.i("TAG", "onResponse: ${loadCartList.data!!.carts!!.get(adapter.cart_pos).rewardsArray!!.size}")

                            if ((CartFragment.reward_list.adapter?.itemCount ?: 0) > 0) CartFragment.redeem_rewards_layout.visibility = View.VISIBLE
                            }else
                            CartFragment.redeem_rewards_layout.visibility = View.GONE
                    }

                    adapter.itemsList = loadCartList.data!!.carts!!.get(adapter.cart_pos).items!!


                    // A non-empty crossItems list shows the recommended label and installs a new
                    // ConfirmRecommendedAdapter built from the cross items and the first store's
                    // id; an empty stores list throws into the catch.
                    if(loadCartList.data!!.carts!!.get(adapter.cart_pos).crossItems!=null &&
                        loadCartList.data!!.carts!!.get(adapter.cart_pos).crossItems!!.size!=0){
                        if (!adapter.isFragment) {
                            CartActivity.mtxt_recommended.visibility =
                                View.VISIBLE
                            // adapter.activity is used both as the Context and as the activity
                            // argument, so a null activity throws here.
                            CartActivity.madapter1 = ConfirmRecommendedAdapter(
                                adapter.activity as Context,
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).crossItems,
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).stores!!.get(0).id,
                                adapter.activity!!,
                                adapter.isFragment,
                                adapter.listener
                            );
                            CartActivity.mrecommend_list!!.setAdapter(
                                CartActivity.madapter1
                            )
                        } else {
                            CartFragment.mtxt_recommended.visibility =
                                View.VISIBLE
                            CartFragment.madapter1 = ConfirmRecommendedAdapter(
                                adapter.activity as Context,
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).crossItems,
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).stores!!.get(0).id,
                                adapter.activity!!,
                                adapter.isFragment,
                                adapter.listener
                            );
                            CartFragment.mrecommend_list!!.setAdapter(
                                CartFragment.madapter1
                            )
                        }
                    }else {
                        // With no cross items only the label is hidden; the recommended list keeps
                        // whatever adapter it had.
                        if (!adapter.isFragment) {
                            CartActivity.mtxt_recommended.visibility =
                                View.GONE
                        } else {
                            CartFragment.mtxt_recommended.visibility =
                                View.GONE
                        }
                    }


                    // Quantity and formatted net total go to the visible cart summary, and the net
                    // total is stored again as the cart price; for example, a netTotal of 12.5 is
                    // formatted with Constants.decimalFormat before digit conversion.
                    if (!adapter.isFragment) {
                        CartActivity.mtxt_qty!!.text = "" + loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).cartItemsQuantity
                        CartActivity.text_total_price!!.text =
                            "" +Constants.convertToLatinDigits(Constants.decimalFormat.format(
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal
                            ))
                        LanguagePreferences(adapter.context!!).CartPriceDetailsData(
                            Constants.convertToLatinDigits(loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal.toString())!!.toFloat()
                        )
                    } else {
                        CartFragment.mtxt_qty!!.text ="" + loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).cartItemsQuantity
                        CartFragment.total_price!!.text =
                            "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(
                                loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal
                            ))
                        LanguagePreferences(adapter.context!!).CartPriceDetailsData(
                            Constants.convertToLatinDigits(loadCartList.data!!.carts!!.get(adapter.cart_pos).cart!!.get(0).netTotal.toString())!!.toFloat()
                        )
                    }

                    // A cart that exists but has no items clears store details and sends
                    // Empty_cart, but unlike the empty-carts case it leaves the stored counts as
                    // set above.
                    if (adapter.itemsList.size == 0) {
                        Log.i("TAG", "updatecart: " + adapter.itemsList.size)
                        LanguagePreferences(adapter.context!!).StoreDetailsData(0, "", "")
                        val intent = Intent("Empty_cart")
                        LocalBroadcastManager.getInstance(adapter.context!!).sendBroadcast(intent)
                    }
                    // Redraws every row from the new itemsList; this is reached only if no step
                    // above threw.
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            } else {
                // A false status shows the server's message in one button dialog, with English
                // text when the language is "En" ignoring case and Arabic text and title
                // otherwise.
                if (LanguagePreferences(adapter.context!!).Language().equals("En", true))
                    Constants.showOneButtonAlertDialog(
                        loadCartList.messageEn,
                        adapter.context!!.resources.getString(R.string.app_name),
                        adapter.context!!.resources.getString(R.string.ok),
                        adapter.activity!!
                    )
                else
                    Constants.showOneButtonAlertDialog(
                        loadCartList.messageAr,
                        adapter.context!!.resources.getString(R.string.app_name_ar),
                        adapter.context!!.resources.getString(R.string.ok_ar),
                        adapter.activity!!
                    )
            }

        } else {
            Log.i("TAG", "onrespon: ")
            // On 403 the adapter is marked with update_cart_bool true and remove_cart_bool false
            // before its RefreshTokenApi task starts; if the connectivity string equals "Not
            // connected to Internet" ignoring case, no refresh starts and a connection-error toast
            // shows instead.
            if (response.code() == 403) {
                adapter.update_cart_bool = true
                adapter.remove_cart_bool = false
                if (!NetworkUtil.getConnectivityStatusString(adapter.activity).equals("Not connected to Internet", true)) {
                    adapter.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(adapter.activity!!).Language().equals("En", true))
                        Toast.makeText(adapter.activity!!, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(adapter.activity!!, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else if (response.code() == 401) {
                // On 401 the logout task runs on the adapter's activity; nothing else is changed
                // here.
                LogoutAsyncTask(adapter.activity!!).execute()
            } else {
                // Any other non-2xx code only shows a cannot-reach-server toast in the stored
                // language.
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(adapter.context!!).Language().equals("En", true))
                    Toast.makeText(adapter.context!!, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(adapter.context!!, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Retrofit calls this when no HTTP response was obtained or the reply could not be processed;
     * no cart state is touched, only a toast is shown.
     */
    override fun onFailure(
        call: Call<LoadCartList>,
        t: Throwable
    ) {
        // The connectivity string chooses the toast: a connection error when it reports no
        // internet, otherwise cannot-reach-server, each in English or Arabic by the stored
        // language.
        if (NetworkUtil.getConnectivityStatusString(adapter.context).equals("Not connected to Internet", true)) {
            if (LanguagePreferences(adapter.context!!).Language().equals("En", true))
                Toast.makeText(adapter.context!!, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(adapter.context!!, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }else {
            if (LanguagePreferences(adapter.context!!).Language().equals("En", true))
                Toast.makeText(adapter.context!!, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(adapter.context!!, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        // The throwable is only logged; the failed call is not retried.
        Log.i("TAG", "onFailure: $t")
    }
}
