/*
 * Shows a two-column grid of store items handed over by the launching intent, with a header title
 * and a cart badge. onCreate picks the English or Arabic layout, binds the views and fills the
 * badge from the subscribed or non-subscribed cart total in LanguagePreferences. The item list and
 * store id from the intent go to ViewAllItemListAdapter1. Tapping the cart icon opens CartActivity
 * when the user is logged in, and otherwise sets MenuActivity.count_cart and opens SignInActivity.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.MenuHeaderListAdapter
import com.cs.oregano.Adapters.ViewAllItemListAdapter1
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences

class ItemViewallActivity : AppCompatActivity() {
    companion object{
        lateinit var itemsindividualactivity: Activity
       var str_menu_name : String=""
        var subcategoryid: Int = 0
        lateinit var menu_lists: RecyclerView
        lateinit var headerListAdapter : MenuHeaderListAdapter
        var count_cart: Boolean = false
    }

    lateinit var itemslist: RecyclerView
    lateinit var cart_count: TextView
    lateinit var header_name: TextView
    lateinit var total_count: ImageView
    lateinit var back_btn: ImageView
    var store_id: Int = 0
    lateinit var context: Context
    lateinit var madapter: ViewAllItemListAdapter1
    lateinit var store_name: String
    var itemlist: ArrayList<StoreItemsList.Items>? = ArrayList<StoreItemsList.Items>()
    lateinit var count_layout: RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any language value other than exactly "En" gets the Arabic layout.
        if (LanguagePreferences(this).Language() == "En") {
            setContentView(R.layout.activity_viewall)
        }else{
            setContentView(R.layout.activity_viewall_ar)
        }
        itemslist = findViewById(R.id.menu_list)
        cart_count = findViewById(R.id.cart_count)
        header_name = findViewById(R.id.header_name)
        total_count = findViewById(R.id.total_count)
        back_btn = findViewById(R.id.back_btn)
        count_layout = findViewById(R.id.count_layout)

        itemslist.setNestedScrollingEnabled(false)
        context = this


        // The list is mirrored only for exactly "Ar", so a value that is neither "En" nor "Ar"
        // gets the Arabic layout without mirroring.
        if (LanguagePreferences(context).Language() == "Ar") {
            itemslist.setRotationY(180f)
        }

        total_count.visibility = View.VISIBLE

        // IsSubscribe() is force-unwrapped, so a null result throws a NullPointerException here.
        if(LanguagePreferences(context).IsSubscribe()!!){
            cart_count.text = LanguagePreferences(context).SubTotalcount().toString()
        }else{
            cart_count.text = LanguagePreferences(context).NonSubTotalcount().toString()
        }

        // The badge is shown if either total is nonzero; for example, subscribed with
        // SubTotalcount 0 and NonSubTotalcount 3 shows the badge reading 0.
        if (LanguagePreferences(context).SubTotalcount()==0 && LanguagePreferences(context).NonSubTotalcount()==0){
            count_layout.visibility=View.GONE
        }else{
            count_layout.visibility=View.VISIBLE
        }


        // A bad cast is caught and printed, and store_id then stays 0.
        try {
            itemlist = intent.getSerializableExtra("itemlist") as ArrayList<StoreItemsList.Items>?
            store_id = intent.getIntExtra("store_id", 0)
            header_name.text = intent.getStringExtra("sub_item")
            Log.d("TAG", "sub_item: " + intent.getStringExtra("sub_item"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Needs a non-null itemlist; a missing "itemlist" extra leaves it null, and the !! throws
        // here.
        Log.d("TAG", "onCreate: " + itemlist!!.size)

        back_btn.setOnClickListener {
            finish()
        }

        // Two columns that scroll vertically, not reversed.
        var manager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        itemslist.layoutManager = manager
        madapter = ViewAllItemListAdapter1(this,itemlist, store_id)
        itemslist.adapter = madapter

        Log.d("TAG", "onCreate: " + itemlist!!.size)

        total_count.setOnClickListener {
            if(UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this, CartActivity::class.java))
            }else
            {
                // Sets MenuActivity's flag, not this class's own count_cart, before sending the
                // user to sign in.
                MenuActivity.count_cart=true
                startActivity(Intent(this, SignInActivity::class.java))
            }

        }
    }

}
