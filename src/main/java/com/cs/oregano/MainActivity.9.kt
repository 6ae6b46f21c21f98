package com.cs.oregano

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Utils.LanguagePreferences
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private lateinit var popUps: ArrayList<DashboardList.PopUpsEntity>
    lateinit var context: Context
    private var pos: Int = 0
    private var ordertypeId: Int = 0
    private var value: Int = 0
    private val NOTIFICATION_REQUEST = 111
    private val NOTIFICATION_PERMISSION = arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)
    private lateinit var store_list_search: ArrayList<StoreInfoList1>

    /**
     * These flags live in the companion object, so they are shared by every MainActivity instance
     * and outlast activity recreation within the process.
     */
    companion object {

        // Accessing dummyView before it is assigned throws.
        lateinit var dummyView: View
        var navigation: BottomNavigationView? = null
        var cart_view: Boolean = false
        var order_activity: Boolean = false
        var reward_view: Boolean = false
        var subscribe_view: Boolean = false
        var order_history_fav: Boolean = false
        var quick_share: Boolean = false
        var order_history: Boolean = false
        var inbox_boolen: Boolean = false
        var tracking_boolen: Boolean = false
        var address_boolen: Boolean = false
        var popupcall:Boolean=true


        private fun showTwoButtonAlertDialog(mainActivity: MainActivity,message:String,title:String,positiveText:String,negativeText:String,ctx:Activity?) {

            val pref = ctx!!.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE)
            var storedLanguage = pref.getString("language", "En")

            // Create the AlertDialog
            val builder = AlertDialog.Builder(ctx)
            val inflater = ctx.layoutInflater
            // The layout choice ignores case ("en" also picks alert_dialog), while the extra
            // selection below compares "En" exactly.
            val dialogView = inflater.inflate(if(LanguagePreferences(ctx).Language().equals("En",true))R.layout.alert_dialog else R.layout.alert_dialog_arabic, null)

            // Set the custom layout to the AlertDialog builder
            builder.setView(dialogView)
            // Back press and outside taps are ignored, so the dialog only closes through one of
            // its two buttons.
            builder.setCancelable(false)

            // Find the views in your custom layout
            val tvTitle = dialogView.findViewById<View>(R.id.title) as TextView
            val  tvDesc= dialogView.findViewById<View>(R.id.desc) as TextView
            val posBtn = dialogView.findViewById<View>(R.id.pos_btn) as TextView
            val  ngtBtn= dialogView.findViewById<View>(R.id.ngt_btn) as TextView
            val  verticalLine= dialogView.findViewById<View>(R.id.vert_line) as View

            tvTitle.text =title
            posBtn.text =positiveText
            ngtBtn.text =negativeText
            tvDesc.text=message

            // Show the dialog
            val dialog = builder.create()
            dialog.show()

            posBtn.setTextColor(ctx.resources.getColor(R.color.btn_text_color))
            ngtBtn.setTextColor(ctx.resources.getColor(R.color.btn_text_color))

            // Only the negative button opens a screen. The positive button just dismisses, so the
            // button texts passed in decide which choice continues to the item.
            ngtBtn.setOnClickListener (View.OnClickListener {
                dialog!!.dismiss()
                // Saves the pending order type with a second argument of 0 before leaving, so the
                // next screen reads the chosen type from LanguagePreferences.
                LanguagePreferences(ctx).OrderTypeData(mainActivity.ordertypeId, 0)
                // Throws unless popUps[pos] has a non-null storeList whose first entry is
                // non-null, so every popup reaching this dialog needs at least one store. That
                // first store is saved as the current store before any screen opens.
                LanguagePreferences(ctx).StoreDetailsData(mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.id,mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameEn,mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameAr)
                // Order type 4 goes through AddressActivity first. store_list_search is lateinit
                // and must be assigned before this branch runs, or the cast throws.
                if (mainActivity.ordertypeId == 4) {
                    val intentCart = Intent(ctx, AddressActivity::class.java)
                    intentCart.putExtra("StoreList",mainActivity.store_list_search as Serializable)
                    intentCart.putExtra("catId", mainActivity.popUps.get(mainActivity.pos).categoryId)
                    intentCart.putExtra("mainCatlist", "")
                    intentCart.putExtra("popupmainCatlist", "")
                    intentCart.putExtra("pos", 0)

                    if (LanguagePreferences(ctx).Language() == "En")
                        intentCart.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryEn)
                    else
                        intentCart.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryAr)

                    intentCart.putExtra("delivery_boolean", false)
                    intentCart.putExtra("subcatid",  mainActivity.popUps.get(mainActivity.pos).subCategoryId)
                    intentCart.putExtra("item_id",  mainActivity.popUps.get(mainActivity.pos).itemId)
                    if (LanguagePreferences(ctx).Language() == "En")
                        intentCart.putExtra("item_name", mainActivity.popUps.get(mainActivity.pos).itemEn)
                    else
                        intentCart.putExtra("item_name",  mainActivity.popUps.get(mainActivity.pos).itemAr)
                    intentCart.putExtra("bannerboolean", true)
                    ctx.startActivity(intentCart)



                } else {
                    // A non-zero itemId opens the item directly in AdditionalActivity. Zero opens
                    // the category listing in ItemsindividualActivity instead.
                    if( mainActivity.popUps.get(mainActivity.pos).itemId!=0){
                        val int = Intent(ctx, AdditionalActivity::class.java)

                        int.putExtra("store_id", mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.id)
                        int.putExtra("item_id",  mainActivity.popUps.get(mainActivity.pos).itemId)
                        if (LanguagePreferences(ctx).Language() == "En")
                            int.putExtra("item_name", mainActivity.popUps.get(mainActivity.pos).itemEn)
                        else
                            int.putExtra("item_name",  mainActivity.popUps.get(mainActivity.pos).itemAr)
                        int.putExtra("banners_boolean", true)
                        if (LanguagePreferences(ctx).Language() == "En") {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameEn)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressEn)

                        } else {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameAr)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressAr)
                        }

                        int.putExtra("catId", mainActivity.popUps.get(mainActivity.pos).categoryId)
                        int.putExtra("mainCatlist", "")
                        int.putExtra("popupmainCatlist", "")
                        int.putExtra("pos", 0)
                        if (LanguagePreferences(ctx).Language() == "En")
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryEn)
                        else
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryAr)
                        int.putExtra("delivery_boolean", false)
                        int.putExtra("subcatid", mainActivity.popUps.get(mainActivity.pos).subCategoryId)

                        ctx.startActivity(int)
                    }else{
                        val int = Intent(ctx, ItemsindividualActivity::class.java)

                        if (LanguagePreferences(ctx).Language() == "En") {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameEn)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressEn)

                        } else {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameAr)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressAr)
                        }

                        int.putExtra("catId", mainActivity.popUps.get(mainActivity.pos).categoryId)

                        int.putExtra("store_id", mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.id)

                        int.putExtra("mainCatlist", "")
                        int.putExtra("popupmainCatlist", "")
                        int.putExtra("pos", 0)
                        if (LanguagePreferences(ctx).Language() == "En")
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryEn)
                        else
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryAr)
                        int.putExtra("delivery_boolean", false)
                        int.putExtra("banners_boolean", true)
                        int.putExtra("subcatid", mainActivity.popUps.get(mainActivity.pos).subCategoryId)
                        ctx.startActivity(int)
                    }


                }


            })
            posBtn.setOnClickListener (View.OnClickListener {
                dialog!!.dismiss()
            })
            // Window size is set after show(), so it overrides the width the dialog applies when
            // it is shown.
            val params = WindowManager.LayoutParams()
            val window: Window = dialog.getWindow()!!
            // A transparent window background lets the custom layout's own background define the
            // dialog's visible shape.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            params.copyFrom(window.getAttributes())
            val display: Display = ctx.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            val percentage = 0.85
            // The dialog takes 85% of the display width, e.g. 1080 px wide gives (1080 *
            // 0.85).toInt() = 918 px. Height follows the content.
            params.width = (width * percentage).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(params)

        }


        fun showBadge(
            context: Context?, bottomNavigationView: BottomNavigationView?,
            itemId: Int, value: String?
        ) {
            // Any existing badge is cleared first, so repeated calls replace the count instead of
            // stacking badge views.
            removeBadge(bottomNavigationView!!, itemId)
            // findViewById returns null when itemId is not an item of this navigation view, and
            // assigning that to a non-null type throws.
            val itemView: BottomNavigationItemView =
                bottomNavigationView.findViewById(itemId)
            val badge: View = LayoutInflater.from(context)
                .inflate(R.layout.count_layout, bottomNavigationView, false)
            val text = badge.findViewById<TextView>(R.id.badge_text_view)
            text.text = value
            itemView.addView(badge)
        }


        // Throws on a null navigation view. Calling it when no badge is present does nothing.
        fun removeBadge(bottomNavigationView: BottomNavigationView?, @IdRes itemId: Int) {
            val itemView: BottomNavigationItemView =
                bottomNavigationView!!.findViewById(itemId)
            // A badge is assumed to be the second child of the item view. Only a view with exactly
            // two children loses its child at index 1, so any other count is left untouched.
            if (itemView.childCount == 2) {
                itemView.removeViewAt(1)
            }
        }
    }


    private fun askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions never
        // prompt. The result comes back to onRequestPermissionsResult with request code 111.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(NOTIFICATION_PERMISSION, NOTIFICATION_REQUEST)
            }
        }
    }


    private fun preparePlainRefreshTokenJson(): String {
        val mainObj = JSONObject()


        Log.i("TAG", "preparePlainRefreshTokenJson: " + mainObj)

        // No fields are added, so this always returns "{}".
        return mainObj.toString()
    }

    private fun prepareProfileJson(): String {
        val mainObj = JSONObject()
        try {

            mainObj.put("RequestBy", 2)




        } catch (jse: JSONException) {
            jse.printStackTrace()
        }
        Log.i("TAG", "prepareProfileJson: " + mainObj)

        // This always returns {"RequestBy":2}. If put fails, the exception is only printed and an
        // empty object is returned.
        return mainObj.toString()
    }

}
