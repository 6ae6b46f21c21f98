package com.cs.oregano.Activities

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.cs.oregano.BuildConfig
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.NutritionDialog
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.JZMediaExo
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.util.ArrayList

/**
 * Item detail screen in English or Arabic. It loads one item, lets the user choose additions and
 * quantity, and then adds it to the cart or wishlist, asks to be notified when it is unavailable,
 * or shares its image.
 */
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var drink_list: RecyclerView
    lateinit var grinder_list: RecyclerView
    lateinit var additional_list: RecyclerView
    lateinit var list_view: RecyclerView
    lateinit var grinder_layout: LinearLayout
    lateinit var size_layout: LinearLayout
    lateinit var additional_layout: RelativeLayout
    lateinit var recommended_layout: RelativeLayout
    lateinit var add_img_view: View
    lateinit var size_view: View
    lateinit var nutrition_view: View
    lateinit var more_beans_view: View
    lateinit var more_beans_list: RecyclerView
    lateinit var additional_img_list: RecyclerView
    lateinit var tag_list1: RecyclerView
    lateinit var tag_list2: RecyclerView
    lateinit var added_layout: LinearLayout
    lateinit var added_layout1: LinearLayout
    lateinit var add_layout2: LinearLayout
    lateinit var no_thanks_layout: LinearLayout
    lateinit var add_more_layout: LinearLayout
    lateinit var add_more_layout1: LinearLayout
    lateinit var add_bag: LinearLayout
    lateinit var back_btn: ImageView
    lateinit var total_count: ImageView
    lateinit var img_plus: ImageView
    lateinit var img_mins: ImageView
    lateinit var img_size: ImageView
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    lateinit var item_img: ImageView
    lateinit var item_img1: ImageView
    lateinit var share_item_details: ImageView
    lateinit var wishlist_layout: ImageView
    lateinit var wishlist_layout1: ImageView
    lateinit var share_item_details1: ImageView
    lateinit var size_name: TextView
    lateinit var txt_points: TextView
    lateinit var txt_points1: TextView
    lateinit var txt_cal: TextView
    lateinit var txt_oz: TextView
    lateinit var txt_add: TextView
    lateinit var txt_total_price: TextView
    lateinit var txt_qty_price: TextView
    lateinit var txt_total_discount_price: TextView
    lateinit var txt_total_cal: TextView
    lateinit var txt_no_record_found: TextView
    lateinit var txt_coming_soon: TextView
    lateinit var header_name: TextView
    lateinit var txt_item_name1: TextView
    lateinit var txt_item_desc1: TextView
    lateinit var txt_item_name: TextView
    lateinit var txt_item_desc: TextView
    lateinit var txt_size: TextView
    lateinit var txt_price: TextView
    lateinit var txt_out_of_stock: TextView
    lateinit var txt_weight: TextView
    lateinit var txt_weight_size: TextView
    lateinit var title_bar: RelativeLayout
    lateinit var layout: RelativeLayout
    lateinit var txt_added_layout: RelativeLayout
    lateinit var txt_added_layout1: RelativeLayout
    lateinit var nutrition_layout: RelativeLayout
    lateinit var ed_note: EditText
    lateinit var txt_qty: TextView
    lateinit var cart_count: TextView
    lateinit var count_layout: RelativeLayout

    lateinit var view_cart_layout: LinearLayout
    lateinit var bottom_bar: LinearLayout

    private var banners_boolean: Boolean = false
    private var gift_boolean: Boolean = false
    private var discover_boolean: Boolean = false
    private var store_id: Int = 0
    private var item_id: Int = 0
    private var sectionType: Int = 0

    private var item_name: String? = ""
    private var pos: Int = 0
    private var catId: Int = 0
    private var str_menu_name: String? = ""
    private var v12boolean: Boolean = false
    private var delivery_boolean: Boolean = false
    private var isNotifyMe: Boolean = false
    private var subcatid: Int = 0
    private var item_desc: String? = ""
    private var str_item_img: String? = ""

    var lat = ""
    var long = ""

    /**
     * Companion state is shared by every instance of this activity in the process, and the public
     * fields can be read from outside it. onCreate resets all of it, so one item's prices,
     * selections and sign-in flags never reach the next item's screen.
     */
    companion object {
        //static variables
        private var view_cart = false
        private var add_bag_cart = false
        private var size_pos = 0
        private var size_id = 0
        private var grinder_id = 0
        private var add_to_wishlist = false
        private var count_cart = false
        private var mprice = 0.0f
        private var madd_price = 0.0f
        private var mprice_without_grinder = 0.0f
        private var max_selection = 0
        var total_price = 0.0f
        var discounttotal_price = 0.0f
        var mdiscountprice = 0.0f

        /**
         * Selections for the current item. add_group_id feeds "Addtions"/"SizeID" in the cart and
         * wishlist requests, and the sum of add_price is added to the unit price sent to the cart.
         */
        var add_group_list = java.util.ArrayList<AdditionalList.AdditionalSortGroups>()
        var add_group_id = java.util.ArrayList<String>()
        var add_price = java.util.ArrayList<Float>()
    }

    private var nutirtion_name_list = ArrayList<String>()
    private var nutirtion_value_list = ArrayList<String>()

    private var additional = ArrayList<AdditionalList.DataEntity>()

    private var pricedrinkList = ArrayList<String>()
    private var pricedrinkList1 = ArrayList<String>()
    private var sizedrinkList = ArrayList<String>()
    private var sizedrinkList_ar = ArrayList<String>()
    private var sizeImgList = ArrayList<String>()
    /**
     * Quantity chosen with the stepper. It stays between 1 and maxOrderQty and is not reset when
     * the item reloads.
     */
    private var qty = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any language value other than exactly "En" loads the Arabic layout.
        if (LanguagePreferences(this).Language()=="En") {
            setContentView(R.layout.activity_additional)
        }else{
            setContentView(R.layout.activity_additional_ar)
        }

        val transition = Fade()
        val decorView = window.decorView
        try {
            banners_boolean = intent.getBooleanExtra("banners_boolean", false)
        }catch (e: Exception){
            banners_boolean = false
        }

        store_id = intent.getIntExtra("store_id", 0)
        item_id = intent.getIntExtra("item_id", 0)
        item_name = intent.getStringExtra("item_name")
        try {
            item_desc = intent.getStringExtra("item_desc")
            str_item_img = intent.getStringExtra("item_img")
        }catch (e:Exception){

        }

        try {
            v12boolean = intent.getBooleanExtra("v12boolean", false)
        }catch (e: Exception){
            v12boolean = false
        }

        // Any missing string extra makes its !! throw. Every assignment after it in this block is
        // then skipped, so a missing "store_name" leaves catId, pos, str_menu_name and
        // delivery_boolean at their defaults.
        try {
            store_name = intent.getStringExtra("store_name")!!
            str_address = intent.getStringExtra("address")!!

            catId = intent.getIntExtra("catId", 0)
            pos = intent.getIntExtra("pos", 0)
            str_menu_name = intent.getStringExtra("str_menu_name")!!
            delivery_boolean = intent.getBooleanExtra("delivery_boolean", false)
        }catch (e: Exception){

        }

        try {
            discover_boolean = intent.getBooleanExtra("discover_boolean", false)
        }catch (e: Exception){
            discover_boolean = false
        }

        try {
            subcatid = intent.getIntExtra("subcatid", 0)
        } catch (e: Exception) {

        }
        try {
            gift_boolean = intent.getBooleanExtra("gift_boolean", false)
        }catch (e: Exception){
            gift_boolean = false
        }

        // If "lat", "long" or "address" is missing, this resets sectionType to 0 even though it
        // was read, and clears str_address that the earlier block set.
        try {
            sectionType = intent.getIntExtra("SectionType", 0)
            lat = intent.getStringExtra("lat")!!
            long = intent.getStringExtra("long")!!
            str_address = intent.getStringExtra("address")!!
        }catch (e: Exception){
            sectionType = 0
            lat = ""
            long = ""
            str_address = ""
        }

        additionalListeners = this

        // These lists are filled by appending. Clearing them here keeps a new item's sizes, prices
        // and nutrition from being added after an older item's entries.
        pricedrinkList.clear()
        pricedrinkList1.clear()
        sizedrinkList.clear()
        sizeImgList.clear()
        sizedrinkList_ar.clear()
        add_price.clear()
        add_group_list.clear()
        add_group_id.clear()
        nutirtion_name_list.clear()
        nutirtion_value_list.clear()
        additional.clear()

        // total_price and discounttotal_price hold the per-unit amounts that the +/- buttons add
        // or subtract. They must be zero before AdditionalListApi sets them from the response.
        size_id = 0
        mprice = 0.0f
        mdiscountprice = 0.0f
        mprice_without_grinder = 0.0f
        madd_price = 0.0f
        total_price = 0.0f
        size_pos = 0
        grinder_id = 0
        max_selection = 0
        count_cart = false
        view_cart = false
        add_bag_cart = false
        add_to_wishlist = false

        //declaration
        context = this@AdditionalActivity
        back_btn = findViewById(R.id.back_btn)
        total_count = findViewById(R.id.total_count1)
        img_plus = findViewById(R.id.plus)
        img_mins = findViewById(R.id.mins)
        img_size = findViewById(R.id.img_size)
        img1 = findViewById(R.id.img1)
        img2 = findViewById(R.id.img2)
        tag_list1 = findViewById(R.id.tag_list1)
        tag_list2 = findViewById(R.id.tag_list2)
        item_img = findViewById(R.id.item_img)
        item_img1 = findViewById(R.id.item_img1)
        share_item_details = findViewById(R.id.share_item_details)
        share_item_details1 = findViewById(R.id.share_item_details1)
        viewpager = findViewById(R.id.view_pager)
        viewpager1 = findViewById(R.id.view_pager1)
        dotsIndicator = findViewById<View>(R.id.dots_indicator) as TabLayout
        dotsIndicator1 = findViewById<View>(R.id.dots_indicator1) as TabLayout
        dotsIndicator_layout = findViewById<View>(R.id.dots_indicator_layout) as RelativeLayout
        dotsIndicator_layout1 = findViewById<View>(R.id.dots_indicator_layout1) as RelativeLayout
        size_name = findViewById(R.id.size_name)
        txt_points = findViewById(R.id.rewards_text)
        txt_points1 = findViewById(R.id.rewards_text1)
        txt_cal = findViewById(R.id.txt_cal)
        txt_oz = findViewById(R.id.txt_oz)
        txt_total_cal = findViewById(R.id.txt_total_cal)
        txt_qty = findViewById(R.id.qty)
        txt_total_price = findViewById(R.id.txt_total_price)
        txt_qty_price = findViewById(R.id.txt_qty_price)
        txt_total_discount_price = findViewById(R.id.txt_total_discount_price)
        txt_no_record_found = findViewById(R.id.txt_no_record_found)
        header_name = findViewById(R.id.header_name)
        txt_coming_soon = findViewById(R.id.txt_coming_soon)
        txt_item_name1 = findViewById(R.id.txt_item_name1)
        txt_item_desc1 = findViewById(R.id.txt_item_desc1)
        txt_item_name = findViewById(R.id.header_name)
        txt_item_desc = findViewById(R.id.txt_item_desc)
        txt_size = findViewById(R.id.txt_size)
        txt_price = findViewById(R.id.txt_price)
        txt_out_of_stock = findViewById(R.id.txt_out_of_stock)
        txt_weight = findViewById(R.id.txt_weight)
        txt_weight_size = findViewById(R.id.txt_weight_size)
        cart_count = findViewById(R.id.total_count)
        count_layout = findViewById(R.id.count_layout)
        wishlist_layout = findViewById(R.id.wishlist_layout)
        wishlist_layout1 = findViewById(R.id.wishlist_layout1)
        txt_add = findViewById(R.id.txt_add)
        nested_scroll_view = findViewById(R.id.nested_scroll_view)

        bottom_bar = findViewById(R.id.bottom_bar)
        add_bag = findViewById(R.id.add_bag)
        drink_list = findViewById(R.id.drink_list)
        grinder_list = findViewById(R.id.grinder_list)
        list_view = findViewById(R.id.list_view)
        additional_list = findViewById(R.id.additional_list)
        more_beans_list = findViewById(R.id.more_beans_list)
        additional_img_list = findViewById(R.id.additional_img_list)
        added_layout = findViewById(R.id.added_layout)
        added_layout1 = findViewById(R.id.added_layout1)
        add_layout2 = findViewById(R.id.add_layout2)
        no_thanks_layout = findViewById(R.id.no_thanks_layout)
        add_more_layout = findViewById(R.id.add_more_layout)
        add_more_layout1 = findViewById(R.id.add_more_layout1)
        view_cart_layout = findViewById(R.id.view_cart_layout)
        grinder_layout = findViewById(R.id.grinder_layout)
        size_layout = findViewById(R.id.size_layout)
        recommended_layout = findViewById(R.id.recommended_layout)
        additional_layout = findViewById(R.id.additional_layout)
        layout = findViewById(R.id.layout)
        nutrition_layout = findViewById(R.id.nutrition_layout)
        title_bar = findViewById(R.id.title_bar)
        txt_added_layout = findViewById(R.id.txt_added_layout)
        txt_added_layout1 = findViewById(R.id.txt_added_layout1)
        ed_note = findViewById(R.id.ed_note)
        nutrition_view = findViewById(R.id.view8)
        add_img_view = findViewById(R.id.add_img_view)
        more_beans_view = findViewById(R.id.more_beans_view)
        additional_view = findViewById(R.id.view2)
        size_view = findViewById(R.id.size_view)

        // Stops any video players still running from an earlier screen before this one sets up its
        // own.
        Jzvd.releaseAllVideos()
        // Saves the store and location so that add_more_layout1 can rebuild the menu from
        // preferences later.
        if(banners_boolean){
            LanguagePreferences(context).MenuDetailsData(str_address, store_id, store_name, store_name, sectionType, lat, long)
        }

        recommended_layout.visibility = View.GONE
        list_view.visibility = View.GONE
        header_name.text = "" + item_name
        txt_item_name.text = "" + item_name
        // The header image and description are shown before the network response only when a
        // description was passed in.
        if(item_desc != ""){
            txt_item_desc.text = "" + item_desc
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_adding_animation)
            item_img.startAnimation(animation)
            Glide.with(this).load(Constants.IMAGE_URL+str_item_img).into(item_img)
        }
        // The note is capped at 250 characters and passed through the emoji filter.
        ed_note.filters = arrayOf<InputFilter>(Constants.EMOJI_FILTER, InputFilter.LengthFilter(250))
        ed_note.imeOptions = EditorInfo.IME_ACTION_DONE
        // Setting only the raw input type to plain text keeps the Done action on the keyboard
        // instead of a newline key, while the view can still wrap text.
        ed_note.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // Each player reports through showNextPos, and the listener is attached back to it so
        // later events reach this screen.
        listener = object : ShowNextPosViewPage {
            override fun showNextPos(jzMediaExo: JZMediaExo, pos: Int) {
                jzMediaExo.setListener(listener)
            }
        }
        val player: (JZMediaExo, ShowNextPosViewPage) -> Unit = { jzMediaExo, _ ->
            jzMediaExo.setListener(listener)
        }

        back_btn.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        // The badge uses the subscription count when it is non-zero, otherwise the regular count,
        // and it is hidden when the chosen count is 0.
        var countCart :Int?=null
        if (LanguagePreferences(context).SubTotalcount() == 0) {
             countCart = LanguagePreferences(this).NonSubTotalcount()
        }else{
              countCart = LanguagePreferences(this).SubTotalcount()
        }
        if(countCart == 0){
            count_layout.visibility = View.GONE
        }else{
            count_layout.visibility = View.VISIBLE
        }

        // Subscribers see no wishlist buttons, and the badge text shows the subscription count
        // even when it is 0.
        val isSubscribe = LanguagePreferences(context).IsSubscribe()
        if(isSubscribe!!){
            wishlist_layout.visibility = View.GONE
            wishlist_layout1.visibility = View.GONE
            cart_count.text = "" + LanguagePreferences(context).SubTotalcount()
        }else{
            wishlist_layout.visibility = View.VISIBLE
            wishlist_layout1.visibility = View.VISIBLE
            cart_count.text = "" + LanguagePreferences(context).NonSubTotalcount()
        }

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        drink_list.layoutManager = linearLayoutManager
        // Keeps txt_size in step with the first fully visible size entry. sizedrinkList and
        // sizedrinkList_ar are filled index for index with pricedrinkList.
        drink_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (pricedrinkList != null) {
                    if (pricedrinkList.size != 0) {
                        val mvisible_pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        if (sizedrinkList[mvisible_pos] != "") {
                            if(LanguagePreferences(context).Language()=="En") {
                                txt_size.text = "" + sizedrinkList[mvisible_pos] //update size...
                            }else{
                                txt_size.text = "" + sizedrinkList_ar[mvisible_pos] //update size...
                            }
                        }
                    }
                }
            }
        })

        // Set before leaving for sign-in; onCreate clears it on the next fresh start of this
        // screen.
        total_count.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this@AdditionalActivity, CartActivity::class.java))
            } else {
                count_cart = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        })

        // Rebuilds the menu from the stored menu details rather than this screen's extras; those
        // details are saved on entry only when banners_boolean is set.
        add_more_layout1.setOnClickListener(View.OnClickListener {
            var intent: Intent = Intent(context, MenuActivity::class.java)
            if(LanguagePreferences(context).Language()=="En"){
                intent.putExtra("store_name", LanguagePreferences(context).MenuStorenameEn())
            }else{
                intent.putExtra("store_name", LanguagePreferences(context).MenuStorenameAr())
            }
            intent.putExtra("address", LanguagePreferences(context).MenuAddress())
            intent.putExtra("store_id", LanguagePreferences(context).MenuStoreId())
            intent.putExtra("SectionType", LanguagePreferences(context).MenuSectionType())
            intent.putExtra("lat", LanguagePreferences(context).MenuLat())
            intent.putExtra("long", LanguagePreferences(context).MenuLong())

            startActivity(intent)
        })

        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this@AdditionalActivity, CartActivity::class.java))
            } else {
                view_cart = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        })

        // Same badge rule applied again. total_count is also forced visible here.
        var countCart1 :Int?=null
        if (LanguagePreferences(context).SubTotalcount() == 0) {
            countCart1 = LanguagePreferences(context).NonSubTotalcount()
        }else{
            countCart1 = LanguagePreferences(context).SubTotalcount()
        }
        if(countCart1 == 0){
            count_layout.visibility = View.GONE
        }else{
            count_layout.visibility = View.VISIBLE
        }
        total_count.visibility = View.VISIBLE

        val isSubscribe1 = LanguagePreferences(context).IsSubscribe()
        if(isSubscribe1!!){
            cart_count.text = "" + LanguagePreferences(context).SubTotalcount()
        }else{
            cart_count.text = "" + LanguagePreferences(context).NonSubTotalcount()
        }

        // This replaces the listener set earlier on total_count, so only this one runs. When
        // signed out, it sets MenuActivity.count_cart rather than this screen's count_cart.
        total_count.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this@AdditionalActivity, CartActivity::class.java))
            } else {
                MenuActivity.count_cart = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        })

        // Reads additional[0], so it relies on AdditionalListApi having filled the item. The
        // layout is made visible there only when nutrition rows exist.
        nutrition_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("nutirtion_name_list", nutirtion_name_list)
            bundle.putSerializable("nutirtion_value_list", nutirtion_value_list)
            bundle.putSerializable("Allergens", additional[0].allergens)

            val customDialogFragment = NutritionDialog.newInstance()!!
            customDialogFragment.isCancelable = true
            customDialogFragment.arguments = bundle

            customDialogFragment.show(supportFragmentManager, "nutirtion")
            // show() only schedules the fragment transaction. Running it now creates the dialog,
            // so customDialogFragment.dialog is not null below.
            supportFragmentManager.executePendingTransactions()

            val dialog1: Dialog? = customDialogFragment.dialog
            if (dialog1 != null) {
                // Dismissing through the fragment also removes it from the fragment manager, not
                // just its window.
                dialog1.setOnDismissListener {
                    customDialogFragment.dismiss()
                }
            }

        }

        add_bag.setOnClickListener(View.OnClickListener {
            // For an unavailable item the button sends a notify request instead of adding to the
            // cart; signing in is still required.
            if (isNotifyMe) {
                if (UserPreferences(context).checkLoginStatus()) {
                    // Connectivity is judged by comparing NetworkUtil's status text with this
                    // exact phrase (case ignored), so the two must stay identical.
                    if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        NotifyMeApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }else{
                    startActivity(Intent(context, SignInActivity::class.java))
                }
            }else {
                if (UserPreferences(context).checkLoginStatus()) {
                    Log.i("TAG", "add_group_list: "+add_group_list.size)
                    var sign = true
                    var str_name = ""
                    var str_nametochange = ""
                    var str_name_precint = ""
                    var str_nametochange_precint = ""
                    var str_addtionals = ""
                    var str_addtionals_ar = ""
                    var str_group = false
                    // Selection check shared by add to bag and both wishlist buttons. A group is
                    // checked only when minSelection is above 0 and isAvailbleGroup is false.
                    // Groups with additional_group_id 0 always block and have their names gathered
                    // for one combined message. Groups with a positive id block only when too few
                    // choices were made. sign stays true only when no group blocked.
                    for (i in add_group_list.indices) {
                        if (add_group_list[i].minSelection > 0 && !add_group_list[i].isAvailbleGroup) {
                            // Names are gathered by groupType into separate strings. English names
                            // of types 2, 3 and 1 go to str_name, str_nametochange and
                            // str_name_precint. Arabic names of types 2, 3 and 1 go to
                            // str_addtionals, str_addtionals_ar and str_nametochange_precint. A
                            // groupType outside 1 to 3 still blocks but adds no name.
                            if (add_group_list[i].additional_group_id == 0) {
                                if (add_group_list[i].groupType == 2) {
                                    //sizes
                                    if (str_name == "") {
                                        str_name = add_group_list[i].nameEn!!
                                    } else {
                                        str_name = str_name + ", " + add_group_list[i].nameEn!!
                                    }
                                    if (str_addtionals == "") {
                                        str_addtionals = add_group_list[i].nameAr!!
                                    } else {
                                        str_addtionals =
                                            str_addtionals + ", " + add_group_list[i].nameAr!!
                                    }
                                } else if (add_group_list[i].groupType == 3) {
                                    //reguler pricing
                                    if (str_nametochange == "") {
                                        str_nametochange = add_group_list[i].nameEn!!
                                    } else {
                                        str_nametochange =
                                            str_nametochange + ", " + add_group_list[i].nameEn!!
                                    }
                                    if (str_addtionals_ar == "") {
                                        str_addtionals_ar = add_group_list[i].nameAr!!
                                    } else {
                                        str_addtionals_ar =
                                            str_addtionals_ar + ", " + add_group_list[i].nameAr!!
                                    }
                                } else if (add_group_list[i].groupType == 1) {
                                    //precint pricing
                                    if (str_name_precint == "") {
                                        str_name_precint = add_group_list[i].nameEn!!
                                    } else {
                                        str_name_precint =
                                            str_name_precint + ", " + add_group_list[i].nameEn!!
                                    }
                                    if (str_nametochange_precint == "") {
                                        str_nametochange_precint = add_group_list[i].nameAr!!
                                    } else {
                                        str_nametochange_precint =
                                            str_nametochange_precint + ", " + add_group_list[i].nameAr!!
                                    }
                                }
                                str_group = true
                                sign = false
                            } else if (add_group_list[i].additional_group_id > 0) {
                                var fail_count = 0
                                for (j in add_group_list[i].additionals!!.indices) {
                                    if (add_group_list[i].additionals!![j].additional_id != 0) {
                                        fail_count++
                                    }
                                }
                                // Only the first short group is reported, and only if no id-0
                                // group was found before it in list order. Either way the loop
                                // stops here, so later groups are never checked.
                                if (fail_count < add_group_list[i].minSelection) {
                                    if (!str_group) {
                                        if(LanguagePreferences(context).Language()=="En"){
                                            Constants.showOneButtonAlertDialog(
                                                resources.getString(R.string.please_select) + " " + add_group_list[i].minSelection + " " + resources.getString(
                                                    R.string.add_from
                                                ) + " " + add_group_list[i].nameEn + ".",
                                                this@AdditionalActivity.resources.getString(R.string.app_name),
                                                this@AdditionalActivity.resources.getString(R.string.ok),
                                                this@AdditionalActivity
                                            )
                                        }else{
                                            Constants.showOneButtonAlertDialog(
                                                resources.getString(R.string.please_select_ar) + " " + add_group_list[i].minSelection + " " + resources.getString(
                                                    R.string.add_from_ar
                                                ) + " " + add_group_list[i].nameAr + ".",
                                                this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                                                this@AdditionalActivity.resources.getString(R.string.ok_ar),
                                                this@AdditionalActivity
                                            )
                                        }
                                        str_group = false
                                        sign = false
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // str_group is set only by id-0 groups. When it is set, this combined message
                    // is shown instead of the per-group one, and sign is already false.
                    if (str_group) {
                        //name
                        val nameEn =
                            " " + str_name + ", " + str_nametochange + ", " + str_name_precint + "."
                        val nameAr =
                            " " + str_addtionals + ", " + str_addtionals_ar + ", " + str_nametochange_precint + "."
                        // Replacing " ," only removes a comma that follows a space. With only
                        // str_name set, " Size, , ." becomes " Size,  ." (a comma and two spaces
                        // before the period).
                        val Name = nameEn.replace(" ,", " ")
                        val Name_Ar = nameAr.replace(" ,", " ")
                        if(LanguagePreferences(context).Language()=="En"){
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select) + " " + resources.getString(
                                    R.string.one
                                ) + " " + resources.getString(R.string.add_from) + Name,
                                this@AdditionalActivity.resources.getString(R.string.app_name),
                                this@AdditionalActivity.resources.getString(R.string.ok),
                                this@AdditionalActivity
                            )
                        }else{
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_ar) + " " + resources.getString(
                                    R.string.one_ar
                                ) + " " + resources.getString(R.string.add_from_ar) + Name_Ar,
                                this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                                this@AdditionalActivity.resources.getString(R.string.ok_ar),
                                this@AdditionalActivity
                            )
                        }
                    }
                    // The request is sent only when every required group passed the check above.
                    if (sign) {
                        Log.i("TAG", "storeid: "+LanguagePreferences(context).StoreId())
                        Log.i("TAG", "menustoreid: "+LanguagePreferences(context).MenuStoreId())
                        if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                            AddToCartApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Toast.makeText(
                                    applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    // Set before leaving for sign-in; onCreate clears it again on the next fresh
                    // start of this screen.
                    add_bag_cart = true
                    startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
                }
            }
        })

        // Switches back to the added state and offers the add-more option.
        no_thanks_layout.setOnClickListener(View.OnClickListener {
            added_layout.visibility = View.VISIBLE
            added_layout1.visibility = View.GONE
            add_layout2.visibility = View.GONE
            no_thanks_layout.visibility = View.GONE
            add_more_layout.visibility = View.VISIBLE
        })

        share_item_details.setOnClickListener(View.OnClickListener {
            var str_item_img1 = ""
            // Picks the first image that is not a video, in list order. If every entry is a video,
            // the address stays empty, URL("") throws, and the catch below means nothing is
            // shared.
            for (i in 0 until additional[0].itemImages!!.size) {
                if (additional[0].itemImages!![i].isFeatured) {
                    if (!isVideoFile(Constants.IMAGE_URL+additional[0].itemImages!![i].image)) {
                        str_item_img1 = Constants.IMAGE_URL+additional[0].itemImages!![i].image!!
                        break
                    }
                }else{
                    if (!isVideoFile(Constants.IMAGE_URL+additional[0].itemImages!![i].image)) {
                        str_item_img1 = Constants.IMAGE_URL+additional[0].itemImages!![i].image!!
                        break
                    }
                }
            }
            // The image is downloaded off the main thread, because Android refuses network access
            // on the main thread. shareBitmap then runs on this same thread.
            Thread {
                kotlin.run {
                    try {
                        // decodeStream returns null for data it cannot decode, so !! throws and
                        // the catch ends the share quietly.
                        val bitmap = BitmapFactory.decodeStream(URL(str_item_img1).openConnection().getInputStream())
                        shareBitmap(bitmap!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        })

        share_item_details1.setOnClickListener(View.OnClickListener {
            var str_item_img1 = ""
            for (i in 0 until additional[0].itemImages!!.size) {
                if (additional[0].itemImages!![i].isFeatured) {
                    if (!isVideoFile(Constants.IMAGE_URL+additional[0].itemImages!![i].image)) {
                        str_item_img1 = Constants.IMAGE_URL+additional[0].itemImages!![i].image!!
                        break
                    }
                }else{
                    if (!isVideoFile(Constants.IMAGE_URL+additional[0].itemImages!![i].image)) {
                        str_item_img1 = Constants.IMAGE_URL+additional[0].itemImages!![i].image!!
                        break
                    }
                }
            }
            Thread {
                kotlin.run {
                    try {
                        val bitmap = BitmapFactory.decodeStream(URL(str_item_img1).openConnection().getInputStream())
                        shareBitmap(bitmap!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        })

        // Nothing happens until the item has loaded. The quantity may rise only while it stays
        // below maxOrderQty; at the limit an alert is shown instead.
        img_plus.setOnClickListener(View.OnClickListener {
            if(additional.size != 0){
                if (additional[0].maxOrderQty>qty) {
                    var total_price1 = Constants.convertToArabic(txt_total_price.text.toString())!!.toFloat()
                    var add_price2 = 0.0f
                    if (txt_total_discount_price.text.toString() != "") {
                        add_price2 = Constants.convertToArabic(txt_total_discount_price.text.toString())!!.toFloat()
                    }
                    qty++
                    txt_qty.text = "" + qty
                    // Each press adds one unit's price to the shown total. At a unit price of
                    // 12.5, going from 2 to 3 moves 25.0 to 37.5. An empty discount text counts as
                    // 0.
                    total_price1 += total_price
                    add_price2 += discounttotal_price
                    txt_total_price.text = "" + Constants.convertToArabic(Constants.decimalFormat.format(total_price1).toString())
                    txt_total_discount_price.text = "" + Constants.convertToArabic(Constants.decimalFormat.format(add_price2).toString())
                }else{
                    if(LanguagePreferences(context).Language()=="En"){
                        Constants.showOneButtonAlertDialog(resources.getString(R.string.you_have_exceeded) + ".", this@AdditionalActivity.resources.getString(R.string.app_name), this@AdditionalActivity.resources.getString(R.string.ok), this@AdditionalActivity);
                    }else{
                        Constants.showOneButtonAlertDialog(resources.getString(R.string.you_have_exceeded_ar) + ".", this@AdditionalActivity.resources.getString(R.string.app_name_ar), this@AdditionalActivity.resources.getString(R.string.ok_ar), this@AdditionalActivity);
                    }
                }
            }
        })

        img_mins.setOnClickListener(View.OnClickListener {
            // The lower bound of 1 is read from the displayed quantity, which these handlers keep
            // equal to qty.
            if (txt_qty.text.toString().toInt() > 1) {
                var total_price1 = Constants.convertToArabic(txt_total_price.text.toString())!!.toFloat()
                var add_price1 = 0.0f
                if (txt_total_discount_price.text.toString() != "") {
                    add_price1 = Constants.convertToArabic(txt_total_discount_price.text.toString())!!.toFloat()
                }
                qty--
                txt_qty.text = "" + qty
                // The reverse of the plus step: at 12.5 per unit, going from 3 to 2 moves 37.5 to
                // 25.0.
                total_price1 -= total_price
                add_price1 -= discounttotal_price
                txt_total_price.text = "" + Constants.convertToArabic(Constants.decimalFormat.format(total_price1).toString())
                txt_total_discount_price.text = "" + Constants.convertToArabic(Constants.decimalFormat.format(add_price1).toString())
            }
        })

        val linearLayoutManager1 = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        drink_list.layoutManager = linearLayoutManager1

        val linearLayoutManager2 = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        more_beans_list.layoutManager = linearLayoutManager2

        val linearLayoutManager3 = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        additional_img_list.layoutManager = linearLayoutManager3
        //getting data
        if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
            AdditionalListApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }

        }

        // After one second, hides the static image when the item has more than one image. If the
        // response has not arrived yet, the list is empty and nothing changes.
        Handler().postDelayed({
            if (additional != null) {
                if (additional.size != 0) {
                    if (additional[0].itemImages!!.size != 1) {
                        item_img.visibility = View.GONE
                    }
                }
            }
        }, 1000)

        // Receivers are registered only here. onPause removes them, so they listen only until the
        // screen first pauses.
        LocalBroadcastManager.getInstance(context).registerReceiver(AutoScroll, IntentFilter("auto_scroll"))
        LocalBroadcastManager.getInstance(context).registerReceiver(Recommended, IntentFilter("recommended_added"))
        LocalBroadcastManager.getInstance(context).registerReceiver(PriceLocal, IntentFilter("price_local"))
        LocalBroadcastManager.getInstance(context).registerReceiver(AddSubItem1, IntentFilter("AddSubItems1"))
        LocalBroadcastManager.getInstance(context).registerReceiver(IDs, IntentFilter("Ids"))
        // pos starts from the "pos" extra and then follows the pager; onBackPressed sends it to
        // the menu as "Option".
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pos = viewpager.currentItem;
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Runs the same required-group check as add to bag before posting to the wishlist.
        wishlist_layout.setOnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                Log.i("TAG", "add_group_list: "+add_group_list.size)
                var sign = true
                var str_name = ""
                var str_nametochange = ""
                var str_name_precint = ""
                var str_nametochange_precint = ""
                var str_addtionals = ""
                var str_addtionals_ar = ""
                var str_group = false
                for (i in add_group_list.indices) {
                    if (add_group_list[i].minSelection > 0 && !add_group_list[i].isAvailbleGroup) {
                        if (add_group_list[i].additional_group_id == 0) {
                            if (add_group_list[i].groupType == 2) {
                                //sizes
                                if (str_name == "") {
                                    str_name = add_group_list[i].nameEn!!
                                } else {
                                    str_name = str_name + ", " + add_group_list[i].nameEn!!
                                }
                                if (str_addtionals == "") {
                                    str_addtionals = add_group_list[i].nameAr!!
                                } else {
                                    str_addtionals =
                                        str_addtionals + ", " + add_group_list[i].nameAr!!
                                }
                            } else if (add_group_list[i].groupType == 3) {
                                //reguler pricing
                                if (str_nametochange == "") {
                                    str_nametochange = add_group_list[i].nameEn!!
                                } else {
                                    str_nametochange =
                                        str_nametochange + ", " + add_group_list[i].nameEn!!
                                }
                                if (str_addtionals_ar == "") {
                                    str_addtionals_ar = add_group_list[i].nameAr!!
                                } else {
                                    str_addtionals_ar =
                                        str_addtionals_ar + ", " + add_group_list[i].nameAr!!
                                }
                            } else if (add_group_list[i].groupType == 1) {
                                //precint pricing
                                if (str_name_precint == "") {
                                    str_name_precint = add_group_list[i].nameEn!!
                                } else {
                                    str_name_precint =
                                        str_name_precint + ", " + add_group_list[i].nameEn!!
                                }
                                if (str_nametochange_precint == "") {
                                    str_nametochange_precint = add_group_list[i].nameAr!!
                                } else {
                                    str_nametochange_precint =
                                        str_nametochange_precint + ", " + add_group_list[i].nameAr!!
                                }
                            }
                            str_group = true
                            sign = false
                        } else if (add_group_list[i].additional_group_id > 0) {
                            var fail_count = 0
                            for (j in add_group_list[i].additionals!!.indices) {
                                if (add_group_list[i].additionals!![j].additional_id != 0) {
                                    fail_count++
                                }
                            }
                            if (fail_count < add_group_list[i].minSelection) {
                                if (!str_group) {
                                    if (LanguagePreferences(context).Language() == "En") {
                                        Constants.showOneButtonAlertDialog(
                                            resources.getString(R.string.please_select) + " " + add_group_list[i].minSelection + " " + resources.getString(R.string.add_from) + " " + add_group_list[i].nameEn + ".",
                                            this@AdditionalActivity.resources.getString(R.string.app_name),
                                            this@AdditionalActivity.resources.getString(R.string.ok),
                                            this@AdditionalActivity
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            resources.getString(R.string.please_select_ar) + " " + add_group_list[i].minSelection + " " + resources.getString(R.string.add_from_ar) + " " + add_group_list[i].nameAr + ".",
                                            this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                                            this@AdditionalActivity.resources.getString(R.string.ok_ar),
                                            this@AdditionalActivity
                                        )
                                    }
                                    str_group = false
                                    sign = false
                                }
                                break
                            }
                        }
                    }
                }
                if (str_group) {
                    //name
                    var nameEn =
                        " " + str_name + ", " + str_nametochange + ", " + str_name_precint + "."
                    var nameAr =
                        " " + str_addtionals + ", " + str_addtionals_ar + ", " + str_nametochange_precint + "."
                    val Name = nameEn.replace(" ,", " ")
                    val Name_Ar = nameAr.replace(" ,", " ")
                    if (LanguagePreferences(context).Language() == "En") {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.please_select) + " " + resources.getString(
                                R.string.one
                            ) + " " + resources.getString(R.string.add_from) + Name,
                            this@AdditionalActivity.resources.getString(R.string.app_name),
                            this@AdditionalActivity.resources.getString(R.string.ok),
                            this@AdditionalActivity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_ar) + " " + resources.getString(
                                R.string.one_ar
                            ) + " " + resources.getString(R.string.add_from_ar) + Name_Ar,
                            this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                            this@AdditionalActivity.resources.getString(R.string.ok_ar),
                            this@AdditionalActivity
                        )
                    }
                }
                if (sign) {
                    Log.i("TAG", "storeid: "+LanguagePreferences(context).StoreId())
                    Log.i("TAG", "menustoreid: "+LanguagePreferences(context).MenuStoreId())
                    if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        AddToWishlistApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                add_to_wishlist = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        }

        // Second wishlist button with the same check and request as the first.
        wishlist_layout1.setOnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                Log.i("TAG", "add_group_list: "+add_group_list.size)
                var sign = true
                var str_name = ""
                var str_nametochange = ""
                var str_name_precint = ""
                var str_nametochange_precint = ""
                var str_addtionals = ""
                var str_addtionals_ar = ""
                var str_group = false
                for (i in add_group_list.indices) {
                    if (add_group_list[i].minSelection > 0 && !add_group_list[i].isAvailbleGroup) {
                        if (add_group_list[i].additional_group_id == 0) {
                            if (add_group_list[i].groupType == 2) {
                                //sizes
                                if (str_name == "") {
                                    str_name = add_group_list[i].nameEn!!
                                } else {
                                    str_name = str_name + ", " + add_group_list[i].nameEn!!
                                }
                                if (str_addtionals == "") {
                                    str_addtionals = add_group_list[i].nameAr!!
                                } else {
                                    str_addtionals =
                                        str_addtionals + ", " + add_group_list[i].nameAr!!
                                }
                            } else if (add_group_list[i].groupType == 3) {
                                //reguler pricing
                                if (str_nametochange == "") {
                                    str_nametochange = add_group_list[i].nameEn!!
                                } else {
                                    str_nametochange =
                                        str_nametochange + ", " + add_group_list[i].nameEn!!
                                }
                                if (str_addtionals_ar == "") {
                                    str_addtionals_ar = add_group_list[i].nameAr!!
                                } else {
                                    str_addtionals_ar =
                                        str_addtionals_ar + ", " + add_group_list[i].nameAr!!
                                }
                            } else if (add_group_list[i].groupType == 1) {
                                //precint pricing
                                if (str_name_precint == "") {
                                    str_name_precint = add_group_list[i].nameEn!!
                                } else {
                                    str_name_precint =
                                        str_name_precint + ", " + add_group_list[i].nameEn!!
                                }
                                if (str_nametochange_precint == "") {
                                    str_nametochange_precint = add_group_list[i].nameAr!!
                                } else {
                                    str_nametochange_precint =
                                        str_nametochange_precint + ", " + add_group_list[i].nameAr!!
                                }
                            }
                            str_group = true
                            sign = false
                        } else if (add_group_list[i].additional_group_id > 0) {
                            var fail_count = 0
                            for (j in add_group_list[i].additionals!!.indices) {
                                if (add_group_list[i].additionals!![j].additional_id != 0) {
                                    fail_count++
                                }
                            }
                            if (fail_count < add_group_list[i].minSelection) {
                                if (!str_group) {
                                    if (LanguagePreferences(context).Language() == "En") {
                                        Constants.showOneButtonAlertDialog(
                                            resources.getString(R.string.please_select) + " " + add_group_list[i].minSelection + " " + resources.getString(R.string.add_from) + " " + add_group_list[i].nameEn + ".",
                                            this@AdditionalActivity.resources.getString(R.string.app_name),
                                            this@AdditionalActivity.resources.getString(R.string.ok),
                                            this@AdditionalActivity
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            resources.getString(R.string.please_select_ar) + " " + add_group_list[i].minSelection + " " + resources.getString(R.string.add_from_ar) + " " + add_group_list[i].nameAr + ".",
                                            this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                                            this@AdditionalActivity.resources.getString(R.string.ok_ar),
                                            this@AdditionalActivity
                                        )
                                    }
                                    str_group = false
                                    sign = false
                                }
                                break
                            }
                        }
                    }
                }
                if (str_group) {
                    //name
                    var nameEn =
                        " " + str_name + ", " + str_nametochange + ", " + str_name_precint + "."
                    var nameAr =
                        " " + str_addtionals + ", " + str_addtionals_ar + ", " + str_nametochange_precint + "."
                    val Name = nameEn.replace(" ,", " ")
                    val Name_Ar = nameAr.replace(" ,", " ")
                    if (LanguagePreferences(context).Language() == "En") {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.please_select) + " " + resources.getString(
                                R.string.one
                            ) + " " + resources.getString(R.string.add_from) + Name,
                            this@AdditionalActivity.resources.getString(R.string.app_name),
                            this@AdditionalActivity.resources.getString(R.string.ok),
                            this@AdditionalActivity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_ar) + " " + resources.getString(
                                R.string.one_ar
                            ) + " " + resources.getString(R.string.add_from_ar) + Name_Ar,
                            this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                            this@AdditionalActivity.resources.getString(R.string.ok_ar),
                            this@AdditionalActivity
                        )
                    }
                }
                if (sign) {
                    Log.i("TAG", "storeid: "+LanguagePreferences(context).StoreId())
                    Log.i("TAG", "menustoreid: "+LanguagePreferences(context).MenuStoreId())
                    if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        AddToWishlistApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                add_to_wishlist = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        }
    }

    /**
     * The type is guessed from the file name's extension only. An unknown extension gives null and
     * counts as not a video.
     */
    private fun isVideoFile(path: String?): Boolean {
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    /**
     * Unregistering a receiver that is not registered is a no-op in LocalBroadcastManager, so this
     * and onDestroy can both run safely.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(AutoScroll)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(Recommended)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(AddSubItem1)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(PriceLocal)
        // LocalBroadcastManager keeps one instance per application, so using applicationContext
        // here reaches the same manager that registered IDs with context.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(IDs)
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * Repeats onPause's cleanup for the case where the activity is destroyed without these
     * receivers having been removed.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(AutoScroll)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(Recommended)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(AddSubItem1)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(PriceLocal)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(IDs)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // finish() runs first; the next screen is still started below because finishing only takes
        // effect after this method returns.
        finish()
        if (banners_boolean) {
            val intent = Intent(this@AdditionalActivity, HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (discover_boolean) {
            val intent = Intent(this@AdditionalActivity, HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("navigateFallback", true)
            startActivity(intent)
        } else if (gift_boolean) {
            val intent = Intent(this@AdditionalActivity, HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("navigateFallback", true)
            startActivity(intent)
        } else {
            val intent = Intent(this@AdditionalActivity, MenuActivity::class.java)
            intent.putExtra("Option", pos)
            // Matches the exact string "Hot Offers". That path clears the task; the sub-category
            // path keeps it and adds "SubCategory" only for delivery.
            if(str_menu_name == "Hot Offers"){
                intent.putExtra("SCategory", true)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            } else if(subcatid != 0) {
                intent.putExtra("m_subcatid", subcatid)
                if(delivery_boolean){
                    intent.putExtra("SubCategory", true)
                }
            }
            startActivity(intent)
        }
        // This is a system-wide broadcast, not a LocalBroadcastManager one, so only receivers
        // registered through a Context receive it.
        sendBroadcast(Intent("dismissall"))
    }

    override fun isNextPos(nextPos: Boolean) {
    }

    override fun onNextInvisible() {
        // Do nothing
    }

    /**
     * Position 0 hides the pager. Any other position scrolls the size list so that entry sits at
     * the start edge (offset 0).
     */
    private val AutoScroll: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val autoPlayPos = intent!!.getIntExtra("video_auto_play_pos", 0)
            item_img.visibility = View.VISIBLE
            if (autoPlayPos == 0) {
                viewpager.visibility = View.GONE
            } else {
                val lm = drink_list.layoutManager as LinearLayoutManager?
                lm!!.scrollToPositionWithOffset(autoPlayPos, 0)
            }
        }
    }

    /**
     * Opens another item's details in a fresh task. catid is sent both as "store_catId" and as
     * "pos", and the search flag is set.
     */
    private val Recommended: BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // itemId is shared. It is set from the "item_id" extra when details load and
            // overwritten by the "Ids" and "recommended_added" broadcasts. The cart, wishlist and
            // notify requests send whichever value was set last.
            itemId = intent!!.getIntExtra("Id",0)
            itemName = intent.getStringExtra("Name").toString()
            catid = intent.getIntExtra("catid",0)
            val detailsIntent: Intent = Intent(this@AdditionalActivity, MenuDetailsActivity::class.java)
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            detailsIntent.putExtra("store_catId", catid)
            detailsIntent.putExtra("store_item_id", itemId)
            detailsIntent.putExtra("store_item_name", itemName)
            detailsIntent.putExtra("pos", catid)
            detailsIntent.putExtra("str_menu_name", itemName)
            detailsIntent.putExtra("f_cat_id", 0)
            detailsIntent.putExtra("d_item_id", 0)
            detailsIntent.putExtra("isSearch", true)
            startActivity(detailsIntent)
        }
    }

    /**
     * Share the Bitmap
     *
     * @param bitmap The bitmap to share
     */
    private fun shareBitmap(bitmap: Bitmap) {
        // The shared flag lets only one share run at a time. Once it is set, this method does
        // nothing until something else clears it, which stops double taps from opening two share
        // sheets.
        if (!Constants.Item_Details_description) {
            Constants.Item_Details_description = true
            val cachePath = File(this@AdditionalActivity.getCacheDir(), "images")
            try {
                cachePath.mkdirs() // don't forget to make the directory
                val stream =
                    FileOutputStream("$cachePath/image.png") // overwrites this image every time
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The share text depends on whether the item name is on screen. isShown is true only
            // when the view and all its ancestors are visible.
            if (txt_item_name.isShown) {
                val imagePath =
                    File(this@AdditionalActivity.cacheDir, "images")
                val newFile = File(imagePath, "image.png")
                val contentUri =
                    FileProvider.getUriForFile(this@AdditionalActivity, BuildConfig.APPLICATION_ID + ".provider", newFile)
                if (contentUri != null) {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // temp permission for receiving app to read this file
                    shareIntent.setDataAndType(
                        contentUri,
                        this@AdditionalActivity.contentResolver.getType(contentUri)
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    if(LanguagePreferences(context).Language()=="En") {
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Download our Acme Roasters app to order " + txt_item_name.getText().toString() + "\r\n" +
                                    "Download Now\n" + Constants.Player_Store
                        );
                    }else{
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "قم بتحميل تطبيق مشروبات أكمي لطلب " + txt_item_name.getText().toString() + "\r\n" +
                                    "حمل الآن\n" + Constants.Player_Store
                        );
                    }
                    startActivity(Intent.createChooser(shareIntent, "Choose an app"))
                }
            } else {
                val imagePath =
                    File(this@AdditionalActivity.cacheDir, "images")
                val newFile = File(imagePath, "image.png")
                val contentUri =
                    FileProvider.getUriForFile(this@AdditionalActivity, BuildConfig.APPLICATION_ID + ".provider", newFile)
                if (contentUri != null) {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // temp permission for receiving app to read this file
                    shareIntent.setDataAndType(
                        contentUri,
                        this@AdditionalActivity.contentResolver.getType(contentUri)
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    if(LanguagePreferences(context).Language()=="En") {
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Your optimism to succeed requires willpower and energy. Acme Roasters invites you to share your favorite product in your favorite time, it's energy time!.\r\n" +
                                    "Download Now \n" + Constants.Player_Store
                        )
                    }else{
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "لكي تتحكم في حياتك تستعمل قدراتك الفكريه والقوة، ولكي تنجح في حياتك تحتاج أن تكون مشرق المظهر وأيجابي ومتحمس وقت إستهلاكك للطاقة، تعاون معنا أكمي بأختيار منتجاتها والمشروبات " +
                                    "\r\n" +
                                    "من خلال هذا التطبيق تحصل على أعفاء من رسوم التوصيل والرقمية وكل المنتجات المحدده في العروض المتنوعة وتحصل على مميزات اكثر!" +
                                    "\r\n" +
                                    "حمل الآن\n${Constants.Player_Store}\n"
                        )
                    }

                    startActivity(Intent.createChooser(shareIntent, "Choose an app"))
                }
            }
        }
    }

    /**
     * Loads the item's details, groups, images, nutrition and tags, then fills the whole screen. A
     * null result (I/O failure) and a result with isResult false both end in the same "no items"
     * layout.
     */
    private inner class AdditionalListApi :
        AsyncTask<String?, Void?, AdditionalList>() {
        override fun onPreExecute() {
            // A progress dialog is created only while the activity is not finishing, because a
            // window cannot be shown for an activity that is going away. It is non-cancelable and
            // blocks touches until the response arrives.
            if (!(this@AdditionalActivity).isFinishing) {
                dialog = Dialog(this@AdditionalActivity, R.style.TransparentProgressDialog)
                val wlmp: WindowManager.LayoutParams =
                    dialog.window!!.attributes
                wlmp.gravity = Gravity.CENTER_HORIZONTAL
                dialog.setTitle(null)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.progress_layout_items)
                val progressBar = dialog.findViewById<View>(R.id.progressBar1) as ProgressBar
                progressBar.indeterminateDrawable.setColorFilter(
                    this@AdditionalActivity.getResources()
                        .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                )
                dialog.show()
            }
        }

        protected override fun doInBackground(vararg params: String?): AdditionalList? {
            var JSON_STRING: String? = null
            try {
                // Reads "item_id" again on every load, so a reload after add to cart resets itemId
                // to the extra, undoing any value a broadcast set.
                itemId = intent.getIntExtra("item_id", 0)
                url = URL(
                    API.AdditionalListApi + "?ItemId=" + itemId + "&AppId=" + Constants.APP_ID + "&StoreId=" + LanguagePreferences(context).StoreId
                )
                val httpURLConnection: HttpURLConnection =
                    url!!.openConnection() as HttpURLConnection
                val inputStream: InputStream = httpURLConnection.inputStream
                val bufferedReader =
                    BufferedReader(
                        InputStreamReader(inputStream)
                    )
                val stringBuilder = StringBuilder()
                // Reads the whole body line by line, adding a newline after each line; the trim
                // then removes surrounding whitespace before Gson parses it.
                while ((bufferedReader.readLine().also { JSON_STRING = it }) != null) {
                    stringBuilder.append(JSON_STRING + "\n")
                }
                bufferedReader.close()
                inputStream.close()
                httpURLConnection.disconnect()
                return Gson().fromJson(
                    stringBuilder.toString().trim({ it <= ' ' }),
                    AdditionalList::class.java
                )
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Reaching here means a URL or I/O failure; onPostExecute treats null as "no items".
            return null
        }

        override fun onPostExecute(result: AdditionalList?) {
            if(result != null){
                if (result.isResult) {
                    list_view.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.VISIBLE
                    bottom_bar.visibility = View.VISIBLE
                    no_thanks_layout.visibility = View.GONE
                    additional_list.adapter = null
                    added_layout.visibility = View.VISIBLE
                    added_layout1.visibility = View.GONE
                    add_layout2.visibility = View.GONE
                    txt_no_record_found.visibility = View.GONE

                    // Every step below reads additional[0] as the loaded item. A successful result
                    // must carry at least one data entry, with non-null groups, itemImages,
                    // nutrition, itemTags and taxDetails.
                    additional.addAll(result.data!!)
                    // Removing an entry shifts later indices and shortens the list, so the loop
                    // has to stop right after the first removal. Only the first group with
                    // groupType 4 is dropped; any later one stays.
                    for (i in additional[0].groups!!.indices) {
                        if (additional[0].groups!![i].groupType == 4) {
                            additional[0].groups!!.removeAt(i)
                            break
                        }
                    }
                    //checking null values.
                    LanguagePreferences(context).LocalData(additional[0].taxDetails!!.taxName!!,additional[0].taxDetails!!.taxAmt!!,additional[0].taxDetails!!.taxType!!)
                    // With no images, the image strip and the divider after it are hidden.
                    if (additional[0].itemImages!!.size != 0) {
                        //additional_img_list visible
                        added_layout1.visibility = View.VISIBLE
                        additional_img_list.adapter = BannersAdapter(additional, context, this@AdditionalActivity, listener!!, store_id, store_skin_id, this@AdditionalActivity as MenuDetailsListeners)
                        more_beans_view.visibility = View.VISIBLE
                    } else {
                        //additional_img_list gone
                        added_layout1.visibility = View.GONE
                        item_img1.visibility = View.GONE
                        more_beans_view.visibility = View.GONE
                    }
                    // This test reads groupTypeId, not the groupType field used in the removal
                    // loop above. The two fields are checked separately.
                    for (j in additional[0].groups!!.indices) {
                        if (additional[0].groups!![j].groupTypeId == 4 && !additional[0].groups!![j].isAvailbleGroup) {
                            if (additional[0].groups!![j].additionals!!.size == 0) {
                                //no additional

                            } else {
                                val layoutManager =
                                    LinearLayoutManager(this@AdditionalActivity, RecyclerView.VERTICAL, false)
                                additional_list.layoutManager = layoutManager
                            }
                            break
                        }
                    }
                    // Fills the name and value lists that the nutrition dialog receives, index for
                    // index.
                    if (additional[0].nutrition!!.size != 0) {
                        for (i in additional[0].nutrition!!.indices) {
                            nutirtion_name_list.add(additional[0].nutrition!![i].nutritionName!!)
                            nutirtion_value_list.add(additional[0].nutrition!![i].nutritionValue!!)
                        }
                        nutrition_layout.visibility = View.VISIBLE
                        list_view.visibility = View.VISIBLE
                    } else {
                        //no nutrition.
                        nutrition_layout.visibility = View.GONE
                        list_view.visibility = View.GONE
                        more_beans_view.visibility = View.GONE
                    }
                    pricedrinkList.add(additional[0].minNonverifiedAge.toString())
                    // Unit suffix by qtyCatalogId: 1 gives " ml", 2 gives " g", 5 gives " Oz", and
                    // any other id gives none. For example, 250 with id 1 shows "250 ml".
                    if(additional[0].qtyCatalogId.toString() == "1"){
                        //ml
                        pricedrinkList1.add(additional[0].minNonverifiedAge.toString() + " ml")
                    }else if(additional[0].qtyCatalogId.toString() == "2"){
                        //gram
                        pricedrinkList1.add(additional[0].minNonverifiedAge.toString() + " g")
                    }else if(additional[0].qtyCatalogId.toString() == "5"){
                        //oz
                        pricedrinkList1.add(additional[0].minNonverifiedAge.toString() + " Oz")
                    }else{
                        pricedrinkList1.add(additional[0].minNonverifiedAge.toString())
                    }
                    // The order limit applied by the plus button is copied from maxOrderQty here.
                    max_selection = additional[0].maxOrderQty
                    // Keeps only one image, the first entry that is not a video. The featured and
                    // non-featured branches do the same thing, so list order decides, not
                    // isFeatured.
                    for (i in additional[0].itemImages!!.indices) {
                        if (additional[0].itemImages!![i].isFeatured) {
                            if (!isVideoFile(Constants.IMAGE_URL+additional[0].itemImages!![i].image)) {
                                sizeImgList.add(Constants.IMAGE_URL+additional[0].itemImages!![i].image!!)
                                break
                            }
                        }else{
                            if (!isVideoFile(Constants.IMAGE_URL+additional[0].itemImages!![i].image)) {
                                sizeImgList.add(Constants.IMAGE_URL+additional[0].itemImages!![i].image!!)
                                break
                            }
                        }
                    }
                    sizedrinkList.add(additional[0].additionalName!!)
                    sizedrinkList_ar.add(additional[0].additionalNameAr!!)
                    // diff is the spread between maxPrice and minPrice. Only a positive spread
                    // shows txt_price; in the Arabic layout it is also struck through. For
                    // example, 30 and 25 give 5, so the base price is shown.
                    val diff = additional[0].maxPrice - additional[0].minPrice
                    drink_list.adapter = AdditionalImgAdapter(context,
                        pricedrinkList, pricedrinkList1, sizedrinkList, sizedrinkList_ar,  sizeImgList, diff.toFloat(), this@AdditionalActivity, listener!!, store_id, store_skin_id)
                    if(LanguagePreferences(context).Language() == "En") {
                        txt_weight_size.text = "" + additional[0].minNonverifiedAge.toString()
                        txt_oz.text = "" + additional[0].minNonverifiedAge
                        size_name.text = "" + additional[0].additionalName
                        txt_item_desc.text = "" + additional[0].itemDescription
                        txt_item_desc1.text = "" + additional[0].itemDescription
                        ed_note.hint = "" + additional[0].noteTILName

                        isSelected = additional[0].isAvailable

                        var price = Constants.setZeroPriceText(additional[0].averagePrice.toString())
                        var price1 = Constants.setZeroPriceText(additional[0].discount.toString())

                        //original price
                        var orgprice = 0.0f
                        // An empty formatted price leaves orgprice at 0; anything else must parse
                        // as a float or this line throws.
                        if (price.toString() != "") {
                            orgprice = (price.toString().toFloat())
                        }
                        var orgprice1 = 0.0f
                        if (price1.toString() != "") {
                            orgprice1 = (price1.toString().toFloat())
                        }

                        mprice = orgprice
                        mprice_without_grinder = orgprice
                        mdiscountprice = orgprice1
                        madd_price = 0.0f

                        total_price = orgprice
                        discounttotal_price = orgprice1

                        // total_price never ends below the raw averagePrice. If the formatted text
                        // parses to 12.0 while averagePrice is 12.5, total_price becomes 12.5. The
                        // discount is treated the same way just below.
                        if (price.toFloat() < additional[0].averagePrice!!) {
                            total_price = additional[0].averagePrice.toFloat()
                        }

                        if (price1.toFloat() < additional[0].discount!!) {
                            discounttotal_price = additional[0].discount.toFloat()
                        }
                        txt_total_price.text = ""
                        if (isSelected) {
                            // qty is 1 on the first load but keeps the stepper value on a reload,
                            // so the shown total is the unit price times qty (12.5 at qty 3 gives
                            // 37.5).
                            total_price *= qty
                            discounttotal_price *= qty

                            // When the formatted text equals the raw price, the text itself is
                            // shown. Otherwise total_price is formatted with decimalFormat.
                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToArabic(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
                                )
                            } else {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(discounttotal_price)
                                )
                            }
                            if (LanguagePreferences(context).Language() == "En") {
                                txt_coming_soon.text = "" + getString(R.string.in_stock)
                            }else{
                                txt_coming_soon.text = "" + getString(R.string.in_stock_ar)
                            }

                            txt_add.text = getString(R.string.add)
                        } else {
                            total_price *= qty
                            discounttotal_price *= qty

                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToArabic(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
                                )
                            } else {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(discounttotal_price)
                                )
                            }
                            if (LanguagePreferences(context).Language() == "En") {
                                if (additional[0].notificationEn != null) {
                                    txt_coming_soon.text = "" + additional[0].notificationEn
                                }
                            }else{
                                if (additional[0].notificationAr != null) {
                                    txt_coming_soon.text = "" + additional[0].notificationAr
                                }
                            }

                            // From here add_bag sends a notify request instead of adding to the
                            // cart, and the wishlist check is not applied.
                            txt_add.text = "" + getString(R.string.str_notify_me)
                            isNotifyMe = true
                        }

                        if (diff > 0) {
                            txt_price.visibility = View.VISIBLE
                        }else{
                            txt_price.visibility = View.GONE
                        }

                        val price2 = Constants.setZeroPriceText(additional[0].price.toString())
                        txt_price.text = "" + Constants.convertToArabic(getString(R.string.str_rs) + price2)
                        txt_no_record_found.visibility = View.GONE
                    }else{
                        txt_size.text = "" + additional[0].nameAr
                        txt_oz.text = "" + additional[0].minNonverifiedAge
                        size_name.text = "" + additional[0].additionalNameAr
                        txt_item_desc.text = "" + additional[0].itemDescriptionAr
                        txt_item_desc1.text = "" + additional[0].itemDescriptionAr
                        ed_note.hint = "" + additional[0].noteTILNameAr

                        isSelected = additional[0].isAvailable

                        if (!isSelected) {
                            if (additional[0].notificationAr != null) {
                                txt_coming_soon.text = "" + additional[0].notificationAr
                            }

                            txt_add.text = "" + getString(R.string.str_notify_me_ar)
                            isNotifyMe = true
                        }
                        var price = Constants.setZeroPriceText(additional[0].averagePrice.toString())
                        var price1 = Constants.setZeroPriceText(additional[0].discount.toString())

                        // In the Arabic layout, a positive diff strikes through the base price
                        // instead of toggling its visibility.
                        if(diff > 0){
                            txt_price.paintFlags = txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        val price2 = Constants.setZeroPriceText(additional[0].price.toString())
                        txt_price.text = "" + Constants.convertToArabic(getString(R.string.str_rs) + price2)
                        //original price
                        var orgprice = 0.0f
                        if (price.toString() != "") {
                            orgprice = (price.toString().toFloat())
                        }
                        var orgprice1 = 0.0f
                        if (price1.toString() != "") {
                            orgprice1 = (price1.toString().toFloat())
                        }

                        mprice = orgprice
                        mprice_without_grinder = orgprice
                        mdiscountprice = orgprice1
                        madd_price = 0.0f

                        total_price = orgprice
                        discounttotal_price = orgprice1

                        if (price.toFloat() < additional[0].averagePrice!!) {
                            total_price = additional[0].averagePrice.toFloat()
                        }

                        if (price1.toFloat() < additional[0].discount!!) {
                            discounttotal_price = additional[0].discount.toFloat()
                        }
                        txt_total_price.text = ""
                        if (isSelected) {
                            total_price *= qty
                            discounttotal_price *= qty

                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToArabic(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
                                )
                            } else {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(discounttotal_price)
                                )
                            }
                            if (LanguagePreferences(context).Language() == "En") {
                                txt_coming_soon.text = "" + getString(R.string.in_stock)
                            }else{
                                txt_coming_soon.text = "" + getString(R.string.in_stock_ar)
                            }

                            txt_add.text = getString(R.string.add)
                        } else {
                            total_price *= qty
                            discounttotal_price *= qty

                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToArabic(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
                                )
                            } else {
                                txt_total_discount_price.text = "" + Constants.convertToArabic(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(discounttotal_price)
                                )
                            }
                            if (LanguagePreferences(context).Language() == "En") {
                                if (additional[0].notificationEn != null) {
                                    txt_coming_soon.text = "" + additional[0].notificationEn
                                }
                            }else{
                                if (additional[0].notificationAr != null) {
                                    txt_coming_soon.text = "" + additional[0].notificationAr
                                }
                            }

                            txt_add.text = "" + getString(R.string.str_notify_me_ar)
                            isNotifyMe = true
                        }

                        txt_no_record_found.visibility = View.GONE
                        if (diff > 0) {
                            txt_price.visibility = View.VISIBLE
                        }else{
                            txt_price.visibility = View.GONE
                        }
                    }
                    txt_item_name1.text = "" + result.itemName
                    txt_item_name.text = "" + result.itemName
                    if(TextUtils.isEmpty(additional[0].description)){
                        txt_item_desc.text =  "" + additional[0].description
                    }

                    // With exactly one image, a static picture replaces the pager. sizeImgList[0]
                    // exists only when that single entry is not a video. Sharing is offered only
                    // while the item is available.
                    if (additional[0].itemImages!!.size == 1) {
                        item_img.visibility = View.VISIBLE
                        if (!isSelected) {
                            share_item_details.visibility = View.GONE
                        }else{
                            share_item_details.visibility = View.VISIBLE
                        }
                        Glide.with(context).load(sizeImgList[0])
                            .placeholder(R.drawable.item_place_holder_horizontal)
                            .centerCrop().error(R.drawable.item_place_holder_horizontal)
                            .into(this@AdditionalActivity.item_img);
                    } else {
                        item_img.visibility = View.GONE
                        share_item_details.visibility = View.GONE
                    }
                    if (additional[0].groups!!.size == 0) {
                        //checkbox layout.
                        add_img_view.visibility = View.GONE
                        additional_layout.visibility = View.GONE
                        additional_list.visibility = View.GONE
                    } else {
                        add_img_view.visibility = View.VISIBLE
                        additional_layout.visibility = View.VISIBLE
                        additional_list.visibility = View.VISIBLE
                    }
                    // The section's final visibility depends on recomendedList being empty or not.
                    // The adapter itself is built from result.data.
                    if (result.isRecomendItem) {
                        recommended_layout.visibility = View.VISIBLE
                        val layoutManager = LinearLayoutManager(this@AdditionalActivity, LinearLayoutManager.HORIZONTAL, false)
                        list_view.layoutManager = layoutManager
                        if (result.data!!.get(0).groups!!.size == 0) {
                        } else {
                            list_view.adapter = RecommendedListAdpter(result.data!!, context, this@AdditionalActivity, store_id, store_skin_id)
                            list_view.visibility = View.VISIBLE
                        }
                        if (result.recomendedList!!.size == 0) {
                            recommended_layout.visibility = View.GONE
                            list_view.visibility = View.GONE
                        } else {
                            recommended_layout.visibility = View.VISIBLE
                            list_view.visibility = View.VISIBLE
                        }
                    }
                    if (additional[0].itemTags!!.size != 0) {
                        // Tags are split over two rows, with half = round(size / 2). For 5 tags
                        // half is 3, so the first row shows 0 to 2 and the second shows 3 to 4.
                        // The adapters receive start and end indices, not the list_item lists.
                        var half: Int = Math.round((additional[0].itemTags!!.size).toFloat() / 2)
                        val layoutManager1 =
                            GridLayoutManager(this@AdditionalActivity, 2, GridLayoutManager.HORIZONTAL, false)
                        tag_list1.layoutManager = layoutManager1
                        val layoutManage2r =
                            GridLayoutManager(this@AdditionalActivity, 2, GridLayoutManager.HORIZONTAL, false)
                        tag_list2.layoutManager = layoutManage2r

                        // A single tag gets one horizontal row, and the second row is hidden.
                        if (additional[0].itemTags!!.size == 1) {
                            val layoutManager2 = LinearLayoutManager(
                                this@AdditionalActivity, LinearLayoutManager.HORIZONTAL, false
                            )
                            tag_list1.layoutManager = layoutManager2
                            tag_list1.adapter = GeneralTagsAdapter(additional, context, 0, 1)
                            tag_list2.visibility = View.GONE
                        } else {
                            var list_item1 = ArrayList<AdditionalList.AdditionalTagEntity>()
                            list_item1.clear()
                            var list_item2 = ArrayList<AdditionalList.AdditionalTagEntity>()
                            list_item2.clear()
                            if (additional[0].itemTags!!.size % 2 == 1) {
                                //1,5,7,9...
                                for (i in 0..half - 1) {
                                    list_item1.add(additional[0].itemTags!![i])
                                }
                                for (i in half..additional[0].itemTags!!.size - 1) {
                                    list_item2.add(additional[0].itemTags!![i])
                                }

                                tag_list1.adapter = GeneralTagsAdapter(additional, context, 0, half)
                                tag_list2.adapter = GeneralTagsAdapter(additional, context, half, additional[0].itemTags!!.size)
                                tag_list2.visibility = View.VISIBLE
                            } else {
                                //2,4,6...
                                for (i in 0..half) {
                                    list_item1.add(additional[0].itemTags!![i])
                                }
                                for (i in half..additional[0].itemTags!!.size - 1) {
                                    list_item2.add(additional[0].itemTags!![i])
                                }
                                // The even case uses the same split points. For 4 tags half is 2,
                                // and the adapters get 0 to 2 and 2 to 4.
                                var half1 = Math.abs(half)
                                tag_list1.adapter = GeneralTagsAdapter(additional, context, 0, half1)
                                tag_list2.adapter = GeneralTagsAdapter(additional, context, half1, additional[0].itemTags!!.size)
                                tag_list2.visibility = View.VISIBLE
                            }
                        }
                    }
                }else{
                    // isResult false: hides the ordering sections and shows the "no items" text in
                    // the current language.
                    txt_no_record_found.visibility = View.VISIBLE
                    if(LanguagePreferences(context).Language()=="En"){
                        txt_no_record_found.text = resources.getString(R.string.no_items_found)
                    }else{
                        txt_no_record_found.text = resources.getString(R.string.no_items_found_ar)
                    }
                    nutrition_layout.visibility = View.GONE
                    list_view.visibility = View.GONE

                    add_more_layout1.visibility = View.GONE

                    drink_list.visibility = View.GONE

                    additional_view.visibility = View.GONE
                    additional_layout.visibility = View.GONE
                    additional_list.visibility = View.GONE
                    nutrition_view.visibility = View.GONE
                }
            }else{
                // A null result comes from an I/O or URL failure in doInBackground. It gets the
                // same empty layout as a result with isResult false.
                txt_no_record_found.visibility = View.VISIBLE
                if(LanguagePreferences(context).Language()=="En"){
                    txt_no_record_found.text = resources.getString(R.string.no_items_found)
                }else{
                    txt_no_record_found.text = resources.getString(R.string.no_items_found_ar)
                }
                nutrition_layout.visibility = View.GONE
                list_view.visibility = View.GONE

                add_more_layout1.visibility = View.GONE

                drink_list.visibility = View.GONE

                additional_view.visibility = View.GONE
                additional_layout.visibility = View.GONE
                additional_list.visibility = View.GONE
                nutrition_view.visibility = View.GONE
            }
            // Runs on every path, so the progress dialog from onPreExecute always closes when
            // loading ends.
            dialog.dismiss()
        }
    }

    /**
     * Posts the current item and selections to the wishlist. A request failure returns null.
     */
    private inner class AddToWishlistApi : AsyncTask<String?, Void?, WishlistModel?>() {
        override fun onPreExecute() {
            if (!(this@AdditionalActivity).isFinishing) {
                dialog = Dialog(this@AdditionalActivity, R.style.TransparentProgressDialog)
                val wlmp: WindowManager.LayoutParams =
                    dialog.window!!.attributes
                wlmp.gravity = Gravity.CENTER_HORIZONTAL
                dialog.setTitle(null)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.progress_layout)
                val progressBar = dialog.findViewById<View>(R.id.progressBar) as ProgressBar
                progressBar.indeterminateDrawable.setColorFilter(
                    this@AdditionalActivity.getResources()
                        .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                )
                dialog.show()
            }
        }

        protected override fun doInBackground(vararg params: String?): WishlistModel? {
            var JSON_STRING: String? = null
            try {
                url = URL(API.AddToWishlistApi)
                httpURLConnection = url!!.openConnection() as HttpURLConnection
                httpURLConnection!!.setDoInput(true)
                httpURLConnection!!.setDoOutput(true)
                httpURLConnection!!.setRequestMethod("POST")
                httpURLConnection!!.connect()
                OS = httpURLConnection!!.getOutputStream()
                writer =
                    BufferedWriter(
                        OutputStreamWriter(OS, "UTF-8")
                    )
                // "SizeID" joins add_group_id elements with nothing between them, and an empty
                // list sends "". "CatalogId" is always 4.
                writer!!.write(
                    java.lang.String.valueOf(
                        JSONObject()
                            .put("CustomerId", UserPreferences(context).CUST_ID)
                            .put("ItemID", itemId)
                            .put(
                                "SizeID",
                                if (add_group_id.size == 0) "" else add_group_id.toString().replace("[", "").replace("]", "").replace(", ", "")
                            )
                            .put("CustomerAddressId", LanguagePreferences(context).StoreId)
                            .put("SectionId", LanguagePreferences(context).SectionId)
                            .put("CatalogId", 4)
                    )
                )
                writer!!.flush()
                writer!!.close()
                OS!!.close()
                inputStream = httpURLConnection!!.getInputStream()
                bufferedReader =
                    BufferedReader(
                        InputStreamReader(inputStream)
                    )
                val stringBuilder = StringBuilder()
                while ((bufferedReader!!.readLine().also { JSON_STRING = it }) != null) {
                    stringBuilder.append(JSON_STRING + "\n")
                }
                bufferedReader!!.close()
                inputStream!!.close()
                httpURLConnection!!.disconnect()
                return Gson().fromJson(
                    stringBuilder.toString().trim(),
                    WishlistModel::class.java
                )
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: WishlistModel?) {
            // add_to_wishlist is cleared only when the item is available; otherwise the flag keeps
            // its value and only the message is shown.
            if (result!!.isResult){
                if(isSelected) {
                    add_to_wishlist = false
                    Toast.makeText(context, "" + result.msg, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(context,""+result.msg, Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(context, ""+result.msg, Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
    }

    /**
     * Registers the signed-in user for a notification about this unavailable item, sending itemId,
     * the skin id and the app id.
     */
    private inner class NotifyMeApi :
        AsyncTask<String?, Void?, NotifyMe?>() {
        override fun onPreExecute() {
            if (!(this@AdditionalActivity).isFinishing) {
                dialog = Dialog(this@AdditionalActivity, R.style.TransparentProgressDialog)
                val wlmp: WindowManager.LayoutParams =
                    dialog.window!!.attributes
                wlmp.gravity = Gravity.CENTER_HORIZONTAL
                dialog.setTitle(null)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.progress_layout)
                val progressBar = dialog.findViewById<View>(R.id.progressBar) as ProgressBar
                progressBar.indeterminateDrawable.setColorFilter(
                    this@AdditionalActivity.getResources()
                        .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                )
                dialog.show()
            }
        }

        protected override fun doInBackground(vararg params: String?): NotifyMe? {
            var JSON_STRING: String? = null
            try {
                url = URL(API.NotifyMeApi)
                httpURLConnection = url!!.openConnection() as HttpURLConnection
                httpURLConnection!!.setDoInput(true)
                httpURLConnection!!.setDoOutput(true)
                httpURLConnection!!.setRequestMethod("POST")
                httpURLConnection!!.connect()
                OS = httpURLConnection!!.getOutputStream()
                writer =
                    BufferedWriter(
                        OutputStreamWriter(OS, "UTF-8")
                    )
                writer!!.write(
                    java.lang.String.valueOf(
                        JSONObject()
                            .put("CustomerId", UserPreferences(context).CUST_ID)
                            .put("ItemID", itemId)
                            .put("SkinId", store_skin_id)
                            .put("AppId", Constants.APP_ID)
                    )
                )
                writer!!.flush()
                writer!!.close()
                OS!!.close()
                inputStream = httpURLConnection!!.getInputStream()
                bufferedReader =
                    BufferedReader(
                        InputStreamReader(inputStream)
                    )
                val stringBuilder = StringBuilder()
                while ((bufferedReader!!.readLine().also { JSON_STRING = it }) != null) {
                    stringBuilder.append(JSON_STRING + "\n")
                }
                bufferedReader!!.close()
                inputStream!!.close()
                httpURLConnection!!.disconnect()
                return Gson().fromJson(
                    stringBuilder.toString().trim({ it <= ' ' }),
                    NotifyMe::class.java
                )
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: NotifyMe?) {
            if (result!!.isResult){
                Toast.makeText(context, ""+result.msg, Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(context, ""+result.msg, Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
    }

    /**
     * Only replaces itemId, which the next cart, wishlist or notify request sends.
     */
    private val IDs: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            itemId = intent!!.getIntExtra("ItemId",0)
        }

    }

    /**
     * Adds one unit of the item, with the chosen additions and note, to the user's cart.
     */
    private inner class AddToCartApi :
        AsyncTask<String?, Void?, AddtoCartList?>() {
        override fun onPreExecute() {
            if (!(this@AdditionalActivity).isFinishing) {
                dialog = Dialog(this@AdditionalActivity, R.style.TransparentProgressDialog)
                val wlmp: WindowManager.LayoutParams =
                    dialog.window!!.attributes
                wlmp.gravity = Gravity.CENTER_HORIZONTAL
                dialog.setTitle(null)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.progress_layout)
                val progressBar = dialog.findViewById<View>(R.id.progressBar) as ProgressBar
                progressBar.indeterminateDrawable.setColorFilter(
                    this@AdditionalActivity.getResources()
                        .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                )
                dialog.show()
            }
        }

        protected override fun doInBackground(vararg params: String?): AddtoCartList? {
            var JSON_STRING: String? = null
            try {
                url = URL(API.AddToCartApi)
                httpURLConnection = url!!.openConnection() as HttpURLConnection
                httpURLConnection!!.setDoInput(true)
                httpURLConnection!!.setDoOutput(true)
                httpURLConnection!!.setRequestMethod("POST")
                httpURLConnection!!.connect()
                OS = httpURLConnection!!.getOutputStream()
                writer =
                    BufferedWriter(
                        OutputStreamWriter(OS, "UTF-8")
                    )
                // Body rules. "Addtions" joins add_group_id elements with nothing between them, so
                // "a" and "b" become "ab", and an empty list sends "". "Instr" turns each space
                // into %20 ("no sugar" becomes "no%20sugar"), while "SpecialInstruction" carries
                // the raw text. "ItemsQty" is always "1", whatever the stepper shows. "UnitPrice"
                // is price alone when averagePrice is null; otherwise it is averagePrice plus the
                // sum of add_price, so 12.5 with [2.0, 1.5] gives 16.0. org.json drops a key whose
                // value is put as null, so "ScheduledOrderDate" is absent from the body. "SlotId"
                // and "SlotDay" fall back to "0" and "" when nothing is stored.
                writer!!.write(
                    java.lang.String.valueOf(
                        JSONObject()
                            .put("CustomerId", UserPreferences(context).CUST_ID)
                            .put("ItemId", itemId)
                            .put("CompanyId", company_id)
                            .put("Addtions", if (add_group_id.size == 0) "" else add_group_id.toString().replace("[", "").replace("]", "").replace(", ", ""))
                            .put("ItemsQty", "1")
                            .put("Note", "")
                            .put("ItemVariationId", size_id)
                            .put("Instr", ed_note.text.toString().replace(" ", "%20"))
                            .put("UnitPrice", if(additional[0].averagePrice == null) additional[0].price else additional[0].averagePrice!!.toFloat()+add_price.sum())
                            .put("ItemName", txt_size.text.toString())
                            .put("TaxDetails",
                                JSONArray()
                                    .put(JSONObject().put("TaxName", "vat").put("TaxAmt", 1).put("TaxType", 0)))
                            .put("McRef", 0).put("ServiceItem", false).put("StoreId", store_id).put("SkinId", store_skin_id)
                            .put("CustomerAddressId", LanguagePreferences(context).StoreId)
                            .put("SlotId", ""+getSharedPreferences(SubscriptionListActivity.PREFER_NAME_SLOTID, Context.MODE_PRIVATE).getInt("slot_id", 0),)
                            .put("SpecialInstruction", ed_note.text.toString())
                            .put("GiftCard", JSONArray())
                            .put("SlotDay", getSharedPreferences(ToDeliveryActivity.PREFER_NAME_CHECK, Context.MODE_PRIVATE).getString("date", ""))
                            .put("SubcatlogId", additional[0].subCatalogId)
                            .put("IsSubscription", LanguagePreferences(context).IsSubscribe)
                            .put("ScheduledOrderCustomerAddressId", "0")
                            .put("ScheduledOrderLat","")
                            .put("ScheduledOrderLong","")
                            .put("ScheduledOrderAddress","")
                            .put("ScheduledOrderDate",null)
                            .put("ScheduledOrderTime","")
                            .put("ScheduledOrderStoreId", 0)
                            .put("Selectedordertype", LanguagePreferences(context).Options1)
                            .put("QRTableId", LanguagePreferences(context).QrTableID)
                            .put("QRSeatId", LanguagePreferences(context).QrSeatID)
                            .put("Catid", additional[0].catID)
                            .put("SubCatid",  additional[0].subCatID)
                            .put("IsSubItem",0)
                            .put("Isvariation", false)
                            .put("rctagId", 0)
                            .put("AppId", Constants.APP_ID)
                            .put("IsV", true)
                    )
                )
                writer!!.flush()
                writer!!.close()
                OS!!.close()
                inputStream = httpURLConnection!!.getInputStream()
                bufferedReader =
                    BufferedReader(
                        InputStreamReader(inputStream)
                    )
                val stringBuilder = StringBuilder()
                while ((bufferedReader!!.readLine().also { JSON_STRING = it }) != null) {
                    stringBuilder.append(JSON_STRING + "\n")
                }
                bufferedReader!!.close()
                inputStream!!.close()
                httpURLConnection!!.disconnect()
                return Gson().fromJson(
                    stringBuilder.toString().trim({ it <= ' ' }),
                    AddtoCartList::class.java
                )
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(addtoCartList: AddtoCartList?) {
            try {
                // An mcRef above 0 marks success. Everything here sits in a try whose catch is
                // empty, so a null response (request failure) throws on this line and skips
                // straight to dismissing the dialog, with no message.
                if (addtoCartList!!.mcRef > 0) {
                    //relaod additional...
                    LanguagePreferences(context).CartItemId(addtoCartList.mcRef)
                    // After a successful add, the item is fetched again so the screen shows
                    // current server data. qty is not reset, so the reload multiplies prices by
                    // the current stepper value.
                    if (!NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        AdditionalListApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                applicationContext,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                applicationContext,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // The stored cart count is raised by the count the server returns, not by one.
                    LanguagePreferences(context).CartCount(LanguagePreferences(context).damncartcount + addtoCartList.count)
                    if (LanguagePreferences(context).Language() == "En") {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.item_added_to_cart) + ".",
                            this@AdditionalActivity.resources.getString(R.string.app_name),
                            this@AdditionalActivity.resources.getString(R.string.ok),
                            this@AdditionalActivity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.item_added_to_cart_ar) + ".",
                            this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                            this@AdditionalActivity.resources.getString(R.string.ok_ar),
                            this@AdditionalActivity
                        )
                    }
                    // The badge is shown only for a signed-in user and then shows the updated
                    // stored count.
                    if (UserPreferences(context).checkLoginStatus()) {
                        count_layout.visibility = View.VISIBLE
                        cart_count.text =
                            "" + LanguagePreferences(context).damncartcount
                    } else {
                        count_layout.visibility = View.GONE
                    }
                } else {
                    if (LanguagePreferences(context).Language() == "En") {
                        Constants.showOneButtonAlertDialog(
                            addtoCartList!!.msg + ".",
                            this@AdditionalActivity.resources.getString(R.string.app_name),
                            this@AdditionalActivity.resources.getString(R.string.ok),
                            this@AdditionalActivity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            addtoCartList!!.msg + ".",
                            this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                            this@AdditionalActivity.resources.getString(R.string.ok_ar),
                            this@AdditionalActivity
                        )
                    }
                }
            } catch (e: Exception) {
            }
            dialog.dismiss()
        }
    }

}
