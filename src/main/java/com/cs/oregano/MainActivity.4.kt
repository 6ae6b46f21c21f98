package com.cs.oregano

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Activities.CateringOrderActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Activities.WalletHistory
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.Adapters.SwipeDeckAdapter
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.daprlabs.cardstack.SwipeDeck
import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    var deckArrayList: ArrayList<DeckArrayList> = ArrayList()
    var popUps: ArrayList<DashboardList.PopUpsEntity> = ArrayList()

    fun setdata() {
        // The deck is refreshed with id 0 before the adapter is built, so the cards shown come
        // from that first refresh.
        refreshDeck(0)
        Log.i("TAG", "setdata: " + popUps.size)
        // The adapter and both swipe callbacks index popUps and deckArrayList by the same card
        // position, so the two lists must stay the same length and in the same order.
        val adapter=SwipeDeckAdapter(popUps, deckArrayList, this@MainActivity,this, gps)
        cardStack.setAdapter(adapter)
            cardStack.setEventCallback(object : SwipeDeck.SwipeEventCallback{
                override fun cardsDepleted() {

                }

                override fun cardActionDown() {

                }

                override fun cardActionUp() {

                }
                override fun cardSwipedLeft(position: Int) {
                    // On a left swipe the deck is refreshed with the swiped entry's id, and the
                    // popup is then reported as swiped.
                    refreshDeck(deckArrayList.get(position).id)
                    // popupid is assigned before PopupSwipe starts, so the report is for this
                    // card.
                    popupid = popUps.get(position).id

                    // Only this exact status text, in any letter case, counts as offline; any
                    // other status sends the swipe report.
                    if (!NetworkUtil.getConnectivityStatusString(context!!).equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        PopupSwipe().execute()
                    } else {
                        // Here the toast language check ignores case, so "en" also gets the
                        // English message.
                        if (LanguagePreferences(context!!).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    // When the last card is swiped, the whole swipe layout is hidden.
                    if (position == popUps.size - 1) {
                        swipe_layout!!.visibility = View.GONE
                    }
                    // cardViewPosition goes down by one on a left swipe but never below 0.
                    if (cardViewPosition !=0){
                        cardViewPosition = cardViewPosition -1
                    }


                }

                override fun cardSwipedRight(position: Int) {


                    // Only popups marked isClick navigate anywhere. Every right swipe is still
                    // reported and counted below.
                    if(popUps.get(position).isClick){
                        if(popUps.get(position).navigateTo ==45){

                            if(UserPreferences(context!!).checkLoginStatus()){
                                val intent = Intent(this@MainActivity, SmileLoyalityActivity::class.java)
                                startActivity(intent)
                            }else{
                                // reward_view is set before sign-in is opened, and only when the
                                // user is not logged in.
                                reward_view = true
                                val intent = Intent(context, SignInActivity::class.java)
                                intent.putExtra("order_fragement", true)
                                context!!.startActivity(intent)
                            }

                        }else if(popUps.get(position).navigateTo ==40){
                            val intent = Intent(this@MainActivity, WalletHistory::class.java)
                            startActivity(intent)
                        }
                        else if(popUps.get(position).navigateTo==36){


                            // The order types are checked in a fixed order: Dine-In (1), PickUp
                            // (3), Driver Thru (2), Delivery (4). The first one the popup enables
                            // becomes the order type. For example, with takeAway and delivery set,
                            // orderType is "PickUp" and ordertypeId is 3.
                            val restaurantType = java.util.ArrayList<String>()
                            val jmsArrayList: ArrayList<Int> = java.util.ArrayList()
                            restaurantType.clear()

                            if (popUps.get(position).dineId)
                            {
                                restaurantType.add("Dine-In")
                                jmsArrayList.add(1)
                            }
                            if (popUps.get(position).takeAway)
                            {
                                restaurantType.add("PickUp")
                                jmsArrayList.add(3)
                            }
                            if (popUps.get(position).driveThru)
                            {
                                restaurantType.add("Driver Thru")
                                jmsArrayList.add(2)
                            }
                            if (popUps.get(position).delivery)
                            {
                                restaurantType.add("Delivery")
                                jmsArrayList.add(4)
                            }
                            // If the popup enables no order type, orderType and ordertypeId keep
                            // their earlier values. ordertypeId must then already be non-null, or
                            // the !! below throws.
                            if (restaurantType.size>0){
                                orderType = restaurantType.get(0)
                                ordertypeId = jmsArrayList.get(0)
                            }



                            if (Build.VERSION.SDK_INT >= 23) {
                                if (!canAccessLocation()) {
                                    // A latitude of exactly 0.0 is taken as no location fix.
                                    // Unless a manual location is already set, the user picks one
                                    // first, and the order type is passed along.
                                    if ( gps.getLatitude()==0.0  && !Constants.manualloc) {
                                        val intent1 = Intent(context, com.cs.oregano.Activities.ManualLocationActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        intent1.putExtra("ordertype",ordertypeId!!)

                                        context!!.startActivity(intent1)
                                    } else {
                                        // The order type is saved before StoreActivity opens.
                                        LanguagePreferences(context!!).OrderTypeData(ordertypeId!!,0)
                                        val intent1 = Intent(context, StoreActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        context!!.startActivity(intent1)
                                    }
                                } else {
                                    if ( gps.getLatitude()==0.0  && !Constants.manualloc) {
                                        val intent1 = Intent(context, ManualLocationActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        intent1.putExtra("ordertype",ordertypeId!!)

                                        context!!.startActivity(intent1)
                                    } else {
                                        LanguagePreferences(context!!).OrderTypeData(ordertypeId!!,0)
                                        val intent1 = Intent(context, StoreActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        context!!.startActivity(intent1)
                                    }
                                }
                            } else {
                                // Below API 23 there is no location check, and the store list
                                // opens directly.
                                LanguagePreferences(context!!).OrderTypeData(ordertypeId!!,0)
                                val intent1 = Intent(context, StoreActivity::class.java)
                                intent1.putExtra("discoverboolean",true)
                                context!!.startActivity(intent1)
                            }

                        }


                        else if(popUps.get(position).navigateTo==35){
                            if(UserPreferences(context!!).checkLoginStatus()){
                                val i = Intent(context, OrderHistoryActivity::class.java)
                                context?.startActivity(i)
                            }
                            else{
                                // order_history is set before sign-in, and only when the user is
                                // not logged in.
                                order_history = true
                                val intent = Intent(context, SignInActivity::class.java)
                                intent.putExtra("order_fragement", true)
                                context!!.startActivity(intent)
                            }

                        }

                        else if(popUps.get(position).navigateTo==30){
                            val intent = Intent(context, WebViewActivity::class.java)
                            // This check is case-sensitive, so only exactly "En" picks the English
                            // banner name. The URL is the same for both languages.
                            if (LanguagePreferences(context!!).Language().equals("En", ignoreCase = false)){
                                intent.putExtra("str_header", popUps.get(position).bannerName)
                                intent.putExtra("str_url", popUps.get(position).externalUrl)
                            }else{
                                intent.putExtra("str_header", popUps.get(position).bannerNameAr)
                                intent.putExtra("str_url", popUps.get(position).externalUrl)
                            }
                            intent.putExtra("setting_fragment", true)
                            startActivity(intent)
                        }

                        else if (popUps.get(position).navigateTo==25){
                            // Order type 4 is saved before the item screen opens.
                            LanguagePreferences(context!!).OrderTypeData(4,0)
                            val intent = Intent(context, ItemsindividualActivity::class.java)
                            if (LanguagePreferences(context!!).Language().equals(
                                    "En",
                                    ignoreCase = false
                                )){
                                intent.putExtra(
                                    "store_name",
                                    context!!.getResources().getString(R.string.beans_merchandise)
                                )
                                intent.putExtra(
                                    "address",
                                    context!!.getResources().getString(R.string.beans_merchandise)
                                )
                            }else{
                                intent.putExtra(
                                    "store_name",
                                    context!!.getResources().getString(R.string.beans_merchandise_ar)
                                )
                                intent.putExtra(
                                    "address",
                                    context!!.getResources().getString(R.string.beans_merchandise_ar)
                                )
                            }
                            intent.putExtra("catId", 13)
                            intent.putExtra("store_id", 190)
                            intent.putExtra("mainCatlist", "")
                            intent.putExtra("popupmainCatlist", "")
                            intent.putExtra("pos",  0)
                            if (LanguagePreferences(context!!).Language().equals(
                                    "En",
                                    ignoreCase = false
                                )){
                                intent.putExtra(
                                    "str_menu_name",
                                    "Gift & More"
                                )
                            }else{
                                intent.putExtra(
                                    "str_menu_name",
                                    "الهدايا و أكثر"
                                )
                            }
                            intent.putExtra("delivery_boolean", false)
                            intent.putExtra("banners_boolean", false)
                            intent.putExtra("gift_boolean", true)
                            intent.putExtra("subcatid", 13)
                            intent.putExtra("SectionType", 2)
                            intent.putExtra("lat", "0")
                            intent.putExtra("long", "0")
                            // This replaces the "address" value put above, so the activity
                            // receives an empty address.
                            intent.putExtra("address", "")
                            startActivity(intent)

                        }


                        else if(popUps.get(position).navigateTo==15){

                            val intent = Intent(context, CateringOrderActivity::class.java)
                            startActivity(intent)

                        }

                        else{
                            if ( gps.getLatitude()==0.0 ) {
                                val restaurantType = java.util.ArrayList<String>()
                                val jmsArrayList: ArrayList<Int> = java.util.ArrayList()
                                restaurantType.clear()

                                if (popUps.get(position).dineId)
                                {
                                    restaurantType.add("Dine-In")
                                    jmsArrayList.add(1)
                                }
                                if (popUps.get(position).takeAway)
                                {
                                    restaurantType.add("PickUp")
                                    jmsArrayList.add(3)
                                }
                                if (popUps.get(position).driveThru)
                                {
                                    restaurantType.add("Driver Thru")
                                    jmsArrayList.add(2)
                                }
                                if (popUps.get(position).delivery)
                                {
                                    restaurantType.add("Delivery")
                                    jmsArrayList.add(4)
                                }
                                // popupclick and popup_id are set before the location screen
                                // opens. The popup flag and id go with the intent so this popup's
                                // action can continue there.
                                popupclick=true
                                popup_id = popUps.get(position).id

                                // With latitude 0.0, Constants.manualloc alone decides between
                                // asking for a location and running the popup action now.
                                if ( gps.getLatitude()==0.0  && !Constants.manualloc) {
                                    val intent1 = Intent(this@MainActivity, ManualLocationActivity::class.java)
                                    intent1.putExtra("popup",true)
                                    intent1.putExtra("popup_id",popup_id)
                                    // ordertypeId is not assigned in this branch, so the value set
                                    // by an earlier swipe or screen is sent, and it must be
                                    // non-null.
                                    intent1.putExtra("ordertype",ordertypeId!!)
                                    startActivity(intent1)
                                } else {
                                    PopupClickable(position)

                                }


                            } else {
                                PopupClickable(position)
                            }
                        }

                    }

                    // Every right swipe is reported, whether or not the popup navigated.
                    popupid = popUps.get(position).id

                    if (!NetworkUtil.getConnectivityStatusString(context!!).equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        PopupSwipe().execute()
                    } else {
                        if (LanguagePreferences(context!!).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    // cardViewPosition goes up by one on every right swipe, with no upper bound.
                    cardViewPosition = cardViewPosition+1
                    // As with a left swipe, the last card hides the swipe layout.
                    if (position == popUps.size - 1) {
                        swipe_layout!!.visibility = View.GONE
                    }
                }


            })




    }
}
