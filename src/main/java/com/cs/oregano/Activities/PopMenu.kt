/*
 * Shows a grid of popup categories for one store, built from the values the caller puts in the
 * starting intent. onCreate picks the English or Arabic layout, reads every extra, then hands all
 * of them to a PopMenuAdapter laid out in three columns. The "delivery_boolean" flag decides
 * whether the "mainCatlist" extra goes into mainDeliverylist or mainCatlist, so one of them is
 * always null. The cancel text closes the activity.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.PopMenuAdapter
import com.cs.oregano.Models.CategoryList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class PopMenu : Activity() {

    lateinit var madapter: PopMenuAdapter
    var catId: Int = 0
    var store_id: Int = 0
    var str_menu_name: String = ""
    var pos: Int = 0
    var delivery_boolean: Boolean = false
    lateinit var store_name: String
    lateinit var str_address: String
    lateinit var sandwich: LinearLayout
    lateinit var pastry: LinearLayout
    lateinit var promotion: LinearLayout
    lateinit var snacks: LinearLayout
    lateinit var dessert: LinearLayout
    lateinit var cold_beverage: LinearLayout
    lateinit var hot_beverage: LinearLayout
    lateinit var v12: LinearLayout

    lateinit var cancel: TextView
    lateinit var list_view: RecyclerView

    var mainDeliverylist: ArrayList<CategoryList>? = null
    var mainCatlist: ArrayList<CategoryList>? = null
    var popupmainCatlist: ArrayList<PopupCategoryList>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The match is case-sensitive, so any language value other than exactly "En" gets the
        // Arabic layout.
        if (LanguagePreferences(this).Language().equals("En"))
            setContentView(R.layout.pop_menu)
        else
            setContentView(R.layout.pop_menu_ar)

        // Because of the `!!` calls, the activity throws on start if the caller leaves out
        // store_name, address or str_menu_name. Missing number extras just fall back to 0 or
        // false.
        store_name = intent.getStringExtra("store_name")!!
        str_address = intent.getStringExtra("address")!!
        catId = intent.getIntExtra("catId", 0)
        store_id = intent.getIntExtra("store_id", 0)
        str_menu_name = intent.getStringExtra("str_menu_name")!!
        pos = intent.getIntExtra("pos", 0)
        delivery_boolean = intent.getBooleanExtra("delivery_boolean", false)
        Log.i("TAG", "onCreate: $catId")
        // One extra key fills two possible fields. For example, with delivery_boolean true the
        // list goes into mainDeliverylist and mainCatlist stays null, and the adapter gets both.
        if (delivery_boolean) {
            mainDeliverylist = intent.getSerializableExtra("mainCatlist") as ArrayList<CategoryList>?
        } else {
            mainCatlist = intent.getSerializableExtra("mainCatlist") as ArrayList<CategoryList>?
        }
        popupmainCatlist = intent.getSerializableExtra("popupmainCatlist") as ArrayList<PopupCategoryList>?

        cancel = findViewById<TextView>(R.id.cancel)
        list_view = findViewById<RecyclerView>(R.id.list_view)
        cancel.setOnClickListener { finish() }

        val manager = GridLayoutManager(this, 3)
        list_view.setLayoutManager(manager)

        // This must run after every extra has been read, because the adapter gets the values when
        // it is built. The activity is passed twice, once in the first argument and once in the
        // last.
        madapter = PopMenuAdapter(this, popupmainCatlist, mainCatlist, mainDeliverylist, str_address, catId, store_id, str_menu_name, pos, delivery_boolean, store_name, this)
        list_view.setAdapter(madapter)
    }
}
