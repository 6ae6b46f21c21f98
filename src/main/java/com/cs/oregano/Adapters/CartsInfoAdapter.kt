/*
 * Shows one row per cart in a RecyclerView, with the order type, a store or delivery address, an
 * icon and an item count, using English or Arabic layouts and strings picked from
 * LanguagePreferences. Each bind also sums item quantities over the whole list, saves that sum
 * through CartCountDetailsData and, when hosted in a fragment, refreshes the cart entry and badge
 * of the bottom navigation held in MainActivity.navigation. Tapping a row saves its subscription
 * flag and id to preferences. It then either sets CartFragment.cart_id and sends a local
 * "carts_info" broadcast, or sets CartActivity.cart_id and calls initView1 on the hosting
 * CartActivity.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.google.android.material.badge.BadgeDrawable

/**
 * The list is nullable but is dereferenced with !! in getItemCount and onBindViewHolder, so it
 * must be non-null once the adapter is attached. The isfragment flag decides both the navigation
 * badge refresh and which click path runs.
 */
class CartsInfoAdapter( context: Context,  carts_info_list: ArrayList<CartsInfoList.DataEntity>?, activity: Activity,  isfragment: Boolean) :
    RecyclerView.Adapter<CartsInfoAdapter.MyViewHolder>() {
    var pos = 0
    var carts_info_list: ArrayList<CartsInfoList.DataEntity>?
    var context: Context
    var inflater: LayoutInflater
    var activity: Activity
    var isfragment = false

    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.carts_info_list = carts_info_list
        this.activity = activity
        this.isfragment = isfragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = when {
            // The language is matched ignoring case when choosing the layout, whereas
            // onBindViewHolder compares exactly with "En". Any other value, including an empty
            // one, selects the Arabic layout.
            LanguagePreferences(context).Language().equals("En", ignoreCase = true) -> {
                LayoutInflater.from(parent.context).inflate(R.layout.carts_info_list, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.carts_info_list_ar, parent, false)
            }
        }

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (LanguagePreferences(activity).Language().equals("En")) {
            // The English order type decides the branch in both languages, so "Delivery" must
            // match exactly. Delivery rows show the user's address, and every other type shows the
            // store.
            if (carts_info_list!![position].orderTypeEn.equals("Delivery")) {
                if (carts_info_list!![position].isSubscription) {
                    holder.order_type_from.text = context.resources.getString(R.string.subscription) + " " + carts_info_list!![position].orderTypeEn + " " + context.resources.getString(R.string.to)
                } else {
                    holder.order_type_from.text = carts_info_list!![position].orderTypeEn + " " + context.resources.getString(R.string.to)
                }

                // userAddressDetails must be non-null, and only its first entry is shown. An empty
                // list blanks both fields so that a recycled holder does not keep the previous
                // row's address.
                val userAddressDetails = carts_info_list!![position].userAddressDetails!!
                if(userAddressDetails.size!=0) {
                    holder.store_name.text = "" + userAddressDetails[0]!!.addressType
                    holder.address.text = "" + userAddressDetails[0]!!.address
                }else{
                    holder.store_name.text = ""
                    holder.address.text = ""
                }

            } else {
                // For a pickup, for example, this reads as the type, a space and the "from"
                // string, followed by the English store name and address.
                holder.order_type_from.text = carts_info_list!![position].orderTypeEn + " " + context.resources.getString(R.string.from)

                holder.store_name.text = "" + carts_info_list!![position].storeNameEn
                holder.address.text = "" + carts_info_list!![position].storeAddressEn
            }
        } else {
            // The Arabic branch mirrors the English one but takes orderTypeAr, the Arabic store
            // fields and the _ar strings.
            if (carts_info_list!![position].orderTypeEn.equals("Delivery")) {
                if (carts_info_list!![position].isSubscription) {
                    holder.order_type_from.text = context.resources.getString(R.string.subscription_ar) + " " + carts_info_list!![position].orderTypeAr + " " + context.resources.getString(R.string.to_ar)
                } else {
                    holder.order_type_from.text = carts_info_list!![position].orderTypeAr + " " + context.resources.getString(R.string.to_ar)
                }

                val userAddressDetails = carts_info_list!![position].userAddressDetails!!
                if(userAddressDetails.size!=0) {
                    holder.store_name.text = "" + userAddressDetails[0]!!.addressType
                    holder.address.text = "" + userAddressDetails[0]!!.address
                }else{
                    holder.store_name.text = ""
                    holder.address.text = ""
                }
            } else {
                holder.order_type_from.text = carts_info_list!![position].orderTypeAr + " " + context.resources.getString(R.string.add_from_ar)
                holder.store_name.text = "" + carts_info_list!![position].storeNameAr
                holder.address.text = "" + carts_info_list!![position].storeAddressAr
            }
        }


        // The icon is chosen from three exact English type values, and the subscription flag only
        // changes the icon for Delivery.
        if (carts_info_list!![position].orderTypeEn.equals("PickUp")) {
            holder.carts_img.setImageDrawable(context.resources.getDrawable(R.drawable.pickup_order))

        } else if (carts_info_list!![position].orderTypeEn.equals("DineIn")) {
            holder.carts_img.setImageDrawable(context.resources.getDrawable(R.drawable.dinein_order))
        } else if (carts_info_list!![position].orderTypeEn.equals("Delivery")) {
            if (carts_info_list!![position].isSubscription) {
                holder.carts_img.setImageDrawable(context.resources.getDrawable(R.drawable.history_subscription_selected))
            } else {
                holder.carts_img.setImageDrawable(context.resources.getDrawable(R.drawable.delivery_order))
            }
        }

        // Total quantity of items across all carts
        var count = 0
        // This sums cartItemsQty over every cart, not just this row. The count == 0 branch gives
        // the same result as plain addition: for quantities 2, 0 and 3, count goes 2, 2, 5. The
        // sum is recomputed on every bind, so it costs O(n) per row.
        for (i in carts_info_list!!.indices) {
            if (count == 0) {
                count = carts_info_list!![i].cartItemsQty
            } else {
                count += carts_info_list!![i].cartItemsQty
            }
        }

        // The sum of all carts is persisted each time a row binds.
        LanguagePreferences(context).CartCountDetailsData(count)


        if (isfragment) {
            try {
                // A null navigation or a missing menu item throws, and the empty catch swallows
                // the exception, so the badge update is skipped without any error.
                val menu: Menu = MainActivity.navigation!!.menu
                // The cart entry sits at menu index 2 when the language is "Ar" and at index 1
                // otherwise.
                if (LanguagePreferences(context).Language().equals("Ar")) {
                    // A non-zero Totalcount shows the cart title and a red badge carrying that
                    // number. Zero switches the title to "order" and removes the badge.
                    if (LanguagePreferences(context).Totalcount() != 0) {
                        val item: MenuItem = menu.getItem(2)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.title = context.resources.getString(R.string.cart)
                        } else {
                            item.title = context.resources.getString(R.string.cart_ar)
                        }
                        val badge: BadgeDrawable = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                        badge.isVisible = true
                        badge.number = LanguagePreferences(context).Totalcount()!!
                        badge.backgroundColor = context.resources.getColor(R.color.red)
                    } else {
                        val item: MenuItem = menu.getItem(2)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.title = context.resources.getString(R.string.order)
                        } else {
                            item.title = context.resources.getString(R.string.order_ar)
                        }
                        MainActivity.navigation!!.removeBadge(item.itemId)
                    }
                } else {
                    if (LanguagePreferences(context).Totalcount() != 0) {
                        val item: MenuItem = menu.getItem(1)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.title = context.resources.getString(R.string.cart)
                        } else {
                            item.title = context.resources.getString(R.string.cart_ar)
                        }
                        val badge: BadgeDrawable = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                        badge.isVisible = true
                        badge.number = LanguagePreferences(context).Totalcount()!!
                        badge.backgroundColor = context.resources.getColor(R.color.red)
                    } else {
                        val item: MenuItem = menu.getItem(1)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.title = context.resources.getString(R.string.order)
                        } else {
                            item.title = context.resources.getString(R.string.order_ar)
                        }
                        MainActivity.navigation!!.removeBadge(item.itemId)
                    }
                }
            } catch (e: Exception) {
            }
        }


        // This shows this row's own quantity, not the sum computed above.
        if (LanguagePreferences(activity).Language().equals("En")) {
            holder.txt_count.text = context.resources.getString(R.string.no_of_items) + " " + carts_info_list!![position].cartItemsQty

        } else {
            holder.txt_count.text = context.resources.getString(R.string.no_of_items_ar) + " " + carts_info_list!![position].cartItemsQty

        }
        // The listener captures position from this bind and reads the list at that index when
        // tapped.
        holder.itemView.setOnClickListener {
            // The subscription flag and order id are saved before any navigation, so the cart
            // screen can read them from preferences.
            LanguagePreferences(activity).SubscribeData(carts_info_list!![position].isSubscription)
            LanguagePreferences(activity).OrderID(carts_info_list!![position].id)

            if (isfragment) {
                try {
                    val menu: Menu = MainActivity.navigation!!.menu
                    // This uses the same index rule as the bind-time badge refresh: 2 for "Ar", 1
                    // otherwise.
                    val cartIndex = if (LanguagePreferences(context).Language().equals("Ar")) 2 else 1
                    if (LanguagePreferences(context).Totalcount() != 0) {
                        val item: MenuItem = menu.getItem(cartIndex)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.title = context.resources.getString(R.string.cart)
                        } else {
                            item.title = context.resources.getString(R.string.cart_ar)
                        }
                        val badge: BadgeDrawable = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                        badge.isVisible = true
                        badge.number = LanguagePreferences(context).Totalcount()!!
                        badge.backgroundColor = context.resources.getColor(R.color.red)
                    } else {
                        val item: MenuItem = menu.getItem(cartIndex)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.title = context.resources.getString(R.string.order)
                        } else {
                            item.title = context.resources.getString(R.string.order_ar)
                        }
                        MainActivity.navigation!!.removeBadge(item.itemId)
                    }
                } catch (e: Exception) {
                }
                // cart_id is assigned before the broadcast so that any receiver of "carts_info"
                // already sees the new id when it reacts.
                CartFragment.cart_id = carts_info_list!![position].id
                val intent = Intent("carts_info")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else {
                // When context is not a CartActivity, only the static id changes and no view is
                // reloaded.
                CartActivity.cart_id = carts_info_list!![position].id
                if (context is CartActivity) {
                    (context as CartActivity).initView1()
                }
            }
        }


    }

    override fun getItemCount(): Int {
        // This throws if the list is null, which is the same precondition as binding.
        return carts_info_list!!.size
    }

    /**
     * The holder looks up the row's views once so that binding only sets text and images.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_check_out: TextView
        var txt_count: TextView
        var address: TextView
        var store_name: TextView
        var order_type_from: TextView
        var carts_img: ImageView

        /**
         * Both carts_info_list and carts_info_list_ar must contain every one of these ids, because
         * findViewById results are stored in non-null properties.
         */
        init {
            txt_check_out = convertView.findViewById(R.id.txt_check_out)
            txt_count = convertView.findViewById(R.id.txt_count)
            address = convertView.findViewById(R.id.address)
            store_name = convertView.findViewById(R.id.store_name)
            order_type_from = convertView.findViewById(R.id.order_type_from)
            carts_img = convertView.findViewById(R.id.carts_img)
        }
    }
}
