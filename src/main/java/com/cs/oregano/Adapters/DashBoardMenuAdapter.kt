/*
 * Binds a list of dashboard menu keys to home-screen rows and opens a matching screen when a row
 * is tapped. dash_menu_list supplies both the English labels and the keys ("Subscription",
 * "Catering", "Gift", "beta", "Bulk Order") that pick each row's icons and click target.
 * dash_menu_list_ar supplies the Arabic labels at the same positions. The language stored in
 * LanguagePreferences is read at creation, bind and click time to choose the layout, the label
 * list, the row rotation and the extras sent on. onCreateViewHolder inflates the rows,
 * onBindViewHolder styles them, and the MyViewHolder initializer wires navigation once per holder.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.BetaActivity
import com.cs.oregano.Activities.BulkOrderActivity
import com.cs.oregano.Activities.CateringOrderActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.SubscriptionActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

/**
 * Both lists are read at the same adapter position, so whenever the language is not "En" the
 * Arabic list must be non-null and at least as long as the English one. activity is used only for
 * the subscription preference write in the click handler.
 */
class DashBoardMenuAdapter(context: Context, dash_menu_list: ArrayList<String>?, dash_menu_list_ar: ArrayList<String>?, activity: Activity) :
    RecyclerView.Adapter<DashBoardMenuAdapter.MyViewHolder>() {
    var context: Context
    var dash_menu_list: ArrayList<String>?
    var dash_menu_list_ar: ArrayList<String>?
    var activity: Activity
    var cardViewList: List<TextView> = ArrayList()
    var pos = 1
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        this.context = context
        this.activity = activity
        this.dash_menu_list_ar = dash_menu_list_ar
        this.dash_menu_list = dash_menu_list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        // The match ignores case, so only "En" in some casing gives the English layout; any other
        // stored value inflates the Arabic layout.
        view = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu, parent, false)
        else
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu_ar, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The "beta" row gets an empty label in both languages, and its look comes from the image
        // views set below. Other rows take the label at the same index from the current language's
        // list, e.g. position 2 shows dash_menu_list[2] in English or dash_menu_list_ar[2]
        // otherwise.
        if (dash_menu_list!![position].equals("beta")) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                holder.txt_menu_name.text = ""
            } else holder.txt_menu_name.text = ""
        } else if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.txt_menu_name.text = dash_menu_list!![position]
        } else {
            holder.txt_menu_name.text = dash_menu_list_ar!![position]
        }
        // Each of the five branches sets the visibility of all five icon views explicitly.
        // RecyclerView reuses holders, so a row last bound as "beta" would otherwise keep its main
        // icon hidden.
        if (dash_menu_list!![position].equals("Subscription")) {
            holder.img_menu_icon.visibility = View.VISIBLE
            holder.img_bg.visibility = View.VISIBLE
            holder.img_menu_icon1.visibility = View.GONE
            // The layout's background must be a GradientDrawable or this cast throws
            // ClassCastException; its fill is then painted white.
            val bgShape = holder.layout.background as GradientDrawable
            bgShape.setColor(Color.parseColor("#FFFFFF"))
            // The Subscription, Catering and Gift branches differ only in the drawable placed in
            // img_menu_icon.
            holder.img_menu_icon.setImageDrawable(context.resources.getDrawable(R.drawable.home_subscription))
            holder.img_menu.visibility = View.VISIBLE
            holder.img_menu1.visibility = View.GONE
        } else if (dash_menu_list!![position].equals("Catering")) {
            holder.img_menu_icon.visibility = View.VISIBLE
            holder.img_bg.visibility = View.VISIBLE
            holder.img_menu_icon1.visibility = View.GONE
            val bgShape = holder.layout.background as GradientDrawable
            bgShape.setColor(Color.parseColor("#FFFFFF"))
            holder.img_menu_icon.setImageDrawable(context.resources.getDrawable(R.drawable.home_catering))
            holder.img_menu.visibility = View.VISIBLE
            holder.img_menu1.visibility = View.GONE
        } else if (dash_menu_list!![position].equals("Gift")) {
            holder.img_menu_icon.visibility = View.VISIBLE
            holder.img_bg.visibility = View.VISIBLE
            holder.img_menu_icon1.visibility = View.GONE
            val bgShape = holder.layout.background as GradientDrawable
            bgShape.setColor(Color.parseColor("#FFFFFF"))
            holder.img_menu_icon.setImageDrawable(context.resources.getDrawable(R.drawable.home_gift))
            holder.img_menu.visibility = View.VISIBLE
            holder.img_menu1.visibility = View.GONE
        } else if (dash_menu_list!![position].equals("beta")) {
            // "beta" is the only key that switches to the alternate pair img_menu_icon1/img_menu1
            // and hides the main icon together with its background.
            holder.img_menu_icon.visibility = View.GONE
            holder.img_bg.visibility = View.GONE
            holder.img_menu_icon1.visibility = View.VISIBLE
            val bgShape = holder.layout.background as GradientDrawable
            bgShape.setColor(Color.parseColor("#FFFFFF"))
            holder.img_menu.visibility = View.GONE
            holder.img_menu1.visibility = View.VISIBLE
        } else if (dash_menu_list!![position].equals("Bulk Order")) {
            // This branch shows the main icon but sets no drawable, so img_menu_icon keeps
            // whatever drawable the view already holds.
            holder.img_menu_icon.visibility = View.VISIBLE
            holder.img_bg.visibility = View.VISIBLE
            holder.img_menu_icon1.visibility = View.GONE
            val bgShape = holder.layout.background as GradientDrawable
            bgShape.setColor(Color.parseColor("#FFFFFF"))
            holder.img_menu.visibility = View.VISIBLE
            holder.img_menu1.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // The row count follows the English list alone; a null list makes !! throw
        // NullPointerException.
        return dash_menu_list!!.size
    }

    /**
     * Declared inner so the holder can read the adapter's context, lists and activity.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var img_menu_icon: ImageView = convertView.findViewById(R.id.img_menu_icon)
        var img_menu_icon1: ImageView = convertView.findViewById(R.id.img_menu_icon1)
        var txt_menu_name: TextView = convertView.findViewById(R.id.txt_menu_name)
        var img_menu: ImageView = convertView.findViewById(R.id.img_menu)
        var img_menu1: ImageView = convertView.findViewById(R.id.img_menu1)
        var img_bg: ConstraintLayout = convertView.findViewById(R.id.img_bg)
        var layout: ConstraintLayout = convertView.findViewById(R.id.layout)

        /**
         * Runs once when a holder is created, so its rotation and listener stay fixed for the
         * holder's lifetime. The listener reads adapterPosition at tap time and so always follows
         * the item currently bound.
         */
        init {
            // Arabic rows are shown rotated by 180 degrees
            if (LanguagePreferences(context).Language().equals("Ar", ignoreCase = false)) {
                convertView.rotation = 180f
            }
            convertView.setOnClickListener {
                // Routing always compares the English keys, whatever the display language, so a
                // row's key must stay the same in dash_menu_list.
                if (dash_menu_list!![adapterPosition].equals("Catering")) {
                    val i_catering = Intent(context, CateringOrderActivity::class.java)
                    context.startActivity(i_catering)
                } else if (dash_menu_list!![adapterPosition].equals("Gift")) {
                    // The order-type preference is written before the intent is built, so it is
                    // already stored when ItemsindividualActivity starts.
                    LanguagePreferences(context).OrderTypeData(4, 0)
                    val iTV = Intent(context, ItemsindividualActivity::class.java)
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        iTV.putExtra("store_name", context.resources.getString(R.string.beans_merchandise))
                        // A later putExtra with the "address" key replaces this value before the
                        // intent is sent.
                        iTV.putExtra("address", context.resources.getString(R.string.beans_merchandise))
                    } else {
                        iTV.putExtra("store_name", context.resources.getString(R.string.beans_merchandise_ar))
                        iTV.putExtra("address", context.resources.getString(R.string.beans_merchandise_ar))
                    }
                    iTV.putExtra("catId", 13)
                    iTV.putExtra("store_id", 190)
                    iTV.putExtra("mainCatlist", "")
                    iTV.putExtra("popupmainCatlist", "")
                    iTV.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        // The menu title is passed as literal text chosen by the same exact "En"
                        // check as the store name.
                        iTV.putExtra("str_menu_name", "Gift & More")
                    } else {
                        iTV.putExtra("str_menu_name", "الهدايا و أكثر")
                    }
                    iTV.putExtra("delivery_boolean", false)
                    iTV.putExtra("banners_boolean", false)
                    iTV.putExtra("gift_boolean", true)
                    iTV.putExtra("subcatid", 13)
                    iTV.putExtra("SectionType", 2)
                    iTV.putExtra("lat", "0")
                    iTV.putExtra("long", "0")
                    iTV.putExtra("address", "")
                    context.startActivity(iTV)
                } else if (dash_menu_list!![adapterPosition].equals("Bulk Order")) {
                    val i_bulk = Intent(context, BulkOrderActivity::class.java)
                    context.startActivity(i_bulk)

                }  else if (dash_menu_list!![adapterPosition].equals("beta")) {
                    val i_bulk = Intent(context, BetaActivity::class.java)
                    context.startActivity(i_bulk)
                } else if (dash_menu_list!![adapterPosition].equals("Subscription")) {
                    // The subscription flag is written through activity rather than context and
                    // set to true before SubscriptionActivity opens.
                    LanguagePreferences(activity).SubscribeData(true)
                    val iSubscription = Intent(context, SubscriptionActivity::class.java)
                    context.startActivity(iSubscription)
                }
            }
        }
    }
}
