/*
 * Shows the order-type screen in an English or Arabic layout, picked by LanguagePreferences, and
 * keeps the store extras it was started with. Taps on the bulk-order and subscription rows open
 * those activities. showTwoButtonAlertDialog builds a custom, non-cancelable two-button dialog:
 * its negative button opens MenuActivity for a fixed store, and its positive button only
 * dismisses. onResume reads the SignIn flag together with the shared order_activity flag, and
 * opens AddressActivity with this store's id and coordinates only when both are set and the user
 * is logged in. Every onResume clears both flags, so that redirect can happen at most once per
 * setting.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences

class OrderActivity : AppCompatActivity() {
    lateinit var back_btn: ImageView
    lateinit var add: TextView
    lateinit var dine_in_layout: ConstraintLayout
    lateinit var pickup_layout: ConstraintLayout
    lateinit var delivery_layout: ConstraintLayout
    lateinit var bulk_order_layout: ConstraintLayout
    lateinit var sub_layout: ConstraintLayout
    /**
     * These defaults stay in place when the matching intent extras are missing.
     */
    var store_id = 0
    var store_lat = ""
    var store_long = ""
    var store_fragment = false

    /**
     * order_activity lives in the companion object, so every instance shares it, and onResume
     * leaves it false on every path.
     */
    companion object {
        var order_activity = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LanguagePreferences(this@OrderActivity).Language().equals("En")) {
            setContentView(R.layout.order_screen)
        } else {
            setContentView(R.layout.order_screen_ar)
        }
        // A missing store_lat or store_long extra makes !! throw, and the empty catch swallows it.
        // Fields assigned before the throw keep their values and later ones keep their defaults.
        // For example, a missing store_lat keeps store_id, but store_long stays "" and
        // store_fragment stays false.
        try {
            store_id = intent.getIntExtra("store_id", 0)
            store_lat = intent.getStringExtra("store_lat")!!
            store_long = intent.getStringExtra("store_long")!!
            store_fragment = intent.getBooleanExtra("store_fragment", false)
        } catch (e: java.lang.Exception) {
        }
        back_btn = findViewById(R.id.back_btn)
        add = findViewById(R.id.add)
        dine_in_layout = findViewById(R.id.dine_in_layout)
        pickup_layout = findViewById(R.id.pickup_layout)
        delivery_layout = findViewById(R.id.delivery_layout)
        bulk_order_layout = findViewById(R.id.bulk_order_layout)
        sub_layout = findViewById(R.id.sub_layout)

        back_btn.setOnClickListener { finish() }

        bulk_order_layout.setOnClickListener {
            val homeIntent = Intent(this, BulkOrderActivity::class.java)
            startActivity(homeIntent)
        }

        sub_layout.setOnClickListener {
            // Stores the subscribe flag as true before SubscriptionActivity starts.
            LanguagePreferences(this)!!.SubscribeData(true)
            val homeIntent = Intent(this, SubscriptionActivity::class.java)
            startActivity(homeIntent)
        }

    }

    /**
     * Inflates the English or Arabic dialog layout and fills its title, description and both
     * button labels. It shows the dialog, then makes the window transparent and sizes it to 85% of
     * the display width.
     */
    fun showTwoButtonAlertDialog(
        descriptionStr: String?,
        titleStr: String?,
        buttonStr: String?,
        buttonStr_no: String?, context: Activity
    ) {
        val prefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE)
        prefs.getString("language", "En")
        val builder = AlertDialog.Builder(context)
        // Get the layout inflater
        var inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        var dialogLayout: View
        if (LanguagePreferences(this)!!.Language().equals("En", ignoreCase = true)) {
            dialogLayout = inflater.inflate(R.layout.alert_dialog, null)
        } else {
            dialogLayout = inflater.inflate(R.layout.alert_dialog_arabic, null)
        }
        builder.setView(dialogLayout)
        // With cancel disabled, back presses and outside taps do nothing, so only the two buttons
        // can close the dialog.
        builder.setCancelable(false)
        val title: TextView = dialogLayout.findViewById(R.id.title)
        val desc: TextView = dialogLayout.findViewById(R.id.desc)
        val negtive_btn: TextView = dialogLayout.findViewById(R.id.ngt_btn)
        val positive_btn: TextView = dialogLayout.findViewById(R.id.pos_btn)
        val vert_line: View = dialogLayout.findViewById(R.id.vert_line)

        title.setText(titleStr)
        positive_btn.setText(buttonStr)
        negtive_btn.setText(buttonStr_no)
        desc.setText(descriptionStr)

        val dialog = builder.create()
        dialog!!.show()
        // Both button colors are set after show(), once the dialog is on screen.
        positive_btn.setTextColor(resources.getColor(R.color.btn_text_color))
        negtive_btn.setTextColor(resources.getColor(R.color.btn_text_color))
        negtive_btn.setOnClickListener {
            dialog.dismiss()
            // Saves fixed store details before opening the menu: id 190, an English name and an
            // Arabic name.
            LanguagePreferences(this).StoreDetailsData(
                190,
                "Roastery Store",
                "محمصة"
            )
            val mIntent = Intent(this, MenuActivity::class.java)
            if (LanguagePreferences(this)!!.Language().equals("En")) {
                mIntent.putExtra("store_name", resources!!.getString(R.string.beans_merchandise))
            } else {
                mIntent.putExtra("store_name", resources!!.getString(R.string.beans_merchandise_ar))
            }
            // The menu is opened with section type 2, empty coordinates, this activity's store_id
            // and emptycart set to true. Its store name and address both use the same localized
            // string.
            mIntent.putExtra("SectionType", 2)
            mIntent.putExtra("lat", "")
            mIntent.putExtra("long", "")
            if (LanguagePreferences(this)!!.Language().equals("En")) {
                mIntent.putExtra("address", resources!!.getString(R.string.beans_merchandise))
            } else {
                mIntent.putExtra("address", resources!!.getString(R.string.beans_merchandise_ar))
            }
            mIntent.putExtra("store_id", store_id)
            mIntent.putExtra("emptycart", true)
            startActivity(mIntent)

        }
        positive_btn.setOnClickListener { dialog.dismiss() }
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        lp.copyFrom(window!!.attributes)
        //dialog width
        val display = windowManager.defaultDisplay
        val size = Point()

        display.getSize(size)
        // The width is truncated to an int, for example 1080 px × 0.85 = 918 px.
        val width = (size.x * 0.85).toInt()
        lp.width = width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        window!!.setAttributes(lp)
    }

    override fun onResume() {
        super.onResume()
        // If SignIn() returns null, !! throws here before any flag is cleared.
        val result = LanguagePreferences(this)!!.SignIn()!!

        if (result == true) {
            // Clears the one-shot sign-in flag first, so a later resume does not repeat the
            // redirect.
            LanguagePreferences(this)!!.SignIn(false)

            if (order_activity) {
                order_activity = false
                // A user who is not logged in gets no redirect, but order_activity has already
                // been reset.
                if (UserPreferences(this)!!.checkLoginStatus()) {
                    var aIntent = Intent(this, AddressActivity::class.java)
                    aIntent.putExtra("SectionType", 1)
                    aIntent.putExtra("store_id", store_id)
                    aIntent.putExtra("store_lat", store_lat)
                    aIntent.putExtra("store_long", store_long)
                    startActivity(aIntent)
                }

            }
        } else {
            // When SignIn is false, order_activity is still cleared, so a stale value cannot
            // trigger a redirect on a later resume.
            order_activity = false
        }
    }

}
