/*
 * Shows one menu item for ordering and lets the user add it to the cart or the wishlist, or ask to
 * be told when a coming-soon item can be ordered. onCreate clears the shared companion state,
 * binds the views and starts AdditionalListApi. Its Retrofit callback fills the sizes, prices,
 * images, tags, recommendations and additional groups, then calls onAddSubItems to price the
 * chosen size and additionals. Receivers registered with LocalBroadcastManager ("Ids",
 * "price_local", "AddSubItems1", "auto_scroll", "recommended_added") let other views update this
 * screen, and onAddSubItems itself sends "price_local" so PriceLocal redraws the totals. Buttons
 * that need a signed-in user set a pending companion flag before opening SignInActivity, and
 * onResume consumes that flag once sign-in reports back.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.MainActivity
import com.cs.oregano.Adapters.AddSubItemAdapter
import com.cs.oregano.Adapters.AdditionalDrinkListAdapter
import com.cs.oregano.Adapters.GrindersAdapter
import com.cs.oregano.Adapters.ImageAdapter
import com.cs.oregano.Adapters.RecommendedAdapter
import com.cs.oregano.Adapters.TagListAdapter1
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.ClickableViewPager
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.google.android.material.tabs.TabLayout
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.util.ArrayList
import android.app.Dialog
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Fade
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.cs.oregano.BuildConfig
import com.cs.oregano.Dialogs.NutritionDialog
import com.cs.oregano.Utils.JZMediaExo
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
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
import android.graphics.drawable.Drawable
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.view.ViewGroup
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.RefreshTokenList

/**
 * Implements AdditionalListeners through onAddSubItems and passes itself as the listener argument
 * to GrindersAdapter, AddSubItemAdapter, RecommendedAdapter and ImageAdapter, so those adapters
 * hold a reference to this screen.
 */
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {
    /**
     * Set to this activity at the start of view binding. The request classes, receivers,
     * preferences and Glide calls all use it, so nothing that reads it may run before onCreate
     * assigns it.
     */
    lateinit var context: Context
    /**
     * Compared with "Hot Offers" in onBackPressed. A match sends the user back to MenuActivity
     * with SCategory set and a cleared task. It is read from the "str_menu_name" extra inside a
     * try block that can skip it and leave it empty.
     */
    private var str_menu_name = ""
    /**
     * Sent as StatusType in the notify-me request body. This class assigns it only in this
     * declaration.
     */
    private var statusType = ""
    /**
     * Starts at 1 so the first price shown is the single-unit total.
     *
     * The quantity starts at 1, not 0.
     *
     * Quantity chosen with the stepper. It stays between 1 and maxOrderQty and is not reset when
     * the item reloads.
     */
    var qty = 1
    /**
     * Every size of the loaded item, in server order. size_pos indexes it, and onAddSubItems and
     * the AddSubItem1 receiver read price, discount, image, weight and nutrition from the selected
     * entry. It is cleared and refilled on each successful load.
     */
    private var price_list = ArrayList<AdditionalList.PricesEntity>()
    /**
     * Data entries from the last successful item load. Only index 0 is ever read, as the item on
     * screen. The share buttons, nutrition dialog and JSON builders all read additional[0] and
     * throw if no load has filled it yet.
     */
    private var additional = ArrayList<AdditionalList.DataEntity>()
    private var suggestiveItem = ArrayList<AdditionalList.SuggestiveItems>()
    /**
     * Tab strips used as page dots. dotsIndicator follows viewpager after each load, and
     * onActivityResult sets video or image icons on the tabs of both strips by index.
     */
    lateinit var dotsIndicator_layout: RelativeLayout
    lateinit var dotsIndicator: TabLayout
    lateinit var dotsIndicator_layout1: RelativeLayout
    lateinit var dotsIndicator1: TabLayout
    lateinit var txt_size: TextView
    lateinit var txt_total_cal: TextView
    lateinit var txt_total_price: TextView
    lateinit var txt_total_discount_price: TextView
    lateinit var img_size: ImageView
    lateinit var txt_add: TextView
    lateinit var img_mins: ImageView
    lateinit var img_plus: ImageView
    lateinit var txt_qty: TextView
    /**
     * Set from the "gift_boolean" extra. In onBackPressed it sends the user to MainActivity with
     * "navigateFallback", but only after the banner and discover cases have been ruled out.
     */
    private var gift_boolean = false
    /**
     * From the "delivery_boolean" extra. onBackPressed adds SubCategory to the MenuActivity intent
     * only when this is set and subcatid is non-zero.
     */
    private var delivery_boolean = false
    lateinit var points_layout: RelativeLayout
    lateinit var points_cal_layout: RelativeLayout
    lateinit var txt_cal: TextView
    lateinit var txt_weight: TextView
    lateinit var txt_oz: TextView
    lateinit var ed_note: EditText
    lateinit var item_img: ImageView
    lateinit var item_img1: ImageView
    lateinit var txt_item_name: TextView
    lateinit var txt_item_name1: TextView
    lateinit var txt_item_desc: TextView
    lateinit var txt_item_desc1: TextView
    /**
     * Rebuilt by onAddSubItems whenever the loaded item has at least one grinder, with the item's
     * grinders and manualBrew value.
     */
    lateinit var mgirnderadapter: GrindersAdapter
    lateinit var size_view: View
    lateinit var size_layout: LinearLayout
    lateinit var size_name: TextView
    lateinit var added_layout: LinearLayout
    lateinit var additional_layout: RelativeLayout
    lateinit var additional_view: View
    lateinit var nutrition_view: View
    lateinit var nutrition_layout: RelativeLayout
    lateinit var more_beans_view: View
    /**
     * Nutrient labels in the current language. nutirtion_value_list is filled in the same order
     * from the selected size, so index i of one list labels index i of the other. Both go to
     * NutritionDialog as serializable arguments.
     */
    private var nutirtion_name_list = ArrayList<String>()
    private var nutirtion_value_list = ArrayList<String>()
    lateinit var list_view: RecyclerView
    lateinit var txt_price: TextView
    lateinit var txt_no_record_found: TextView
    lateinit var add_bag: LinearLayout
    lateinit var view_cart_layout: LinearLayout
    lateinit var additional_list: RecyclerView
    private var add_to_cart_bool = false
    lateinit var layout: RelativeLayout
    lateinit var wishlist_layout: ImageView
    lateinit var wishlist_layout1: ImageView
    /**
     * serviceCall reads it to choose between the wishlist request and the cart request.
     */
    private var wishlist_bool = false
    private var notify_me_bool = false
    /**
     * Set from the "lat" extra, or to an empty string when that try block fails. Passed to
     * MenuDetailsData for banner launches.
     */
    lateinit var lat: String
    lateinit var long_: String
    lateinit var tag_list2: RecyclerView
    lateinit var tag_list1: RecyclerView
    private var additionalGroupType1 = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    private var additionalGroupType2 = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    private var additionalGroupType3 = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    /**
     * Weight of each size as text, one entry per price in server order. Filled beside
     * pricedrinkList1 and cleared on every reload. The drink_list scroll listener does nothing
     * while it is empty.
     */
    private var pricedrinkList = ArrayList<String>()
    /**
     * The text AdditionalDrinkListAdapter shows for each size row. It is index-aligned with
     * sizedrinkList, sizedrinkList_ar and sizeImgList, because all four are filled in the same
     * loop or padded to the same length.
     */
    private var pricedrinkList1 = ArrayList<String>()
    private var discount_pricedrinkList = ArrayList<String>()
    private var discount_pricedrinkList1 = ArrayList<String>()
    /**
     * English size names. The drink_list scroll listener reads this list, or sizedrinkList_ar in
     * Arabic, at the first fully visible position to set txt_size.
     */
    private var sizedrinkList = ArrayList<String>()
    private var sizedrinkList_ar = ArrayList<String>()
    /**
     * One image URL per size row, padded by copying its first entry. It stays empty when the
     * item's images are all video files.
     */
    private var sizeImgList = ArrayList<String>()
    private var item_name = ""
    private var item_desc = ""
    private var str_item_img = ""

    /**
     * From the "item_id" extra, and 0 when that extra is absent. Sent as ItemId in the details
     * request.
     */
    private var item_id = 0
    /**
     * Starts from the "pos" extra and is then overwritten with the image pager's page on each page
     * change. onBackPressed passes it to MenuActivity as "Option".
     */
    private var pos = 0
    /**
     * Image paths as the server sends them, without Constants.IMAGE_URL. The pager adapter and
     * onActivityResult read it. The load callback clears it before ImageItems appends, so a reload
     * does not duplicate pages.
     */
    private var itemImage = ArrayList<String?>()
    /**
     * Shown only when the loaded item has grinders; onAddSubItems hides it otherwise.
     */
    lateinit var grinder_layout: LinearLayout
    lateinit var grinder_list: RecyclerView
    lateinit var back_btn: ImageView
    /**
     * A lateinit field, assigned only when the "store_name" extra is present. It is read when a
     * banner launch saves the menu details.
     */
    lateinit var store_name: String
    lateinit var str_address: String
    /**
     * From the "store_id" extra. Sent as StoreId in every request body built here and passed to
     * AddSubItemAdapter and RecommendedAdapter.
     */
    private var store_id = 0
    lateinit var recommended_layout: RelativeLayout
    private var catId = 0
    lateinit var added_layout1: LinearLayout
    lateinit var add_layout2: LinearLayout
    lateinit var share_item_details: ImageView
    lateinit var share_item_details1: ImageView
    lateinit var drink_list: RecyclerView
    lateinit var mTagadapter: TagListAdapter1
    /**
     * Size-row adapter, rebuilt on every successful load from the four index-aligned size lists.
     */
    lateinit var madapter: AdditionalDrinkListAdapter
    lateinit var madapter1: RecommendedAdapter
    lateinit var more_beans_list: RecyclerView
    lateinit var no_thanks_layout: LinearLayout
    lateinit var add_more_layout: LinearLayout
    lateinit var add_more_layout1: LinearLayout
    /**
     * Pager adapter over itemImage, replaced on every load and again in onActivityResult.
     */
    lateinit var mImageAdapter: ImageAdapter
    /**
     * From the "SectionType" extra and passed to MenuDetailsData. The cart JSON reads the section
     * type back from preferences instead of from this field.
     */
    private var sectionType = 0
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var header_name: TextView
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    lateinit var additional_img_list: RecyclerView
    lateinit var add_img_view: View
    lateinit var total_count: ImageView
    /**
     * When set, onCreate saves the store details to preferences and onBackPressed restarts
     * MainActivity in a cleared task instead of returning to the menu.
     */
    private var banners_boolean = false
    /**
     * Chooses the MainActivity return with "navigateFallback" in onBackPressed. It is checked only
     * after banners_boolean.
     */
    private var discover_boolean = false
    private var suggestive_boolean = false
    /**
     * Rebuilt on each pricing pass in onAddSubItems and on each AddSubItems1 broadcast, always
     * over the shared add_group_list.
     */
    lateinit var add_sub_group_adapter: AddSubItemAdapter
    lateinit var additionalListeners: AdditionalListeners
    /**
     * The video listener handed to every ImageAdapter built here. It is created before the first
     * load, so the adapters never receive an unset value.
     */
    lateinit var listener: ShowNextPosViewPage
    lateinit var txt_coming_soon: TextView
    /**
     * Set when the loaded item is coming soon. While it is set, add_bag sends NotifyMeApi instead
     * of checking groups and adding to the cart. This class assigns it only true.
     */
    private var isNotifyMe = false
    /**
     * From the "subcatid" extra. A non-zero value is passed back to MenuActivity as "m_subcatid".
     */
    private var subcatid = 0
    private var v12boolean = false
    lateinit var txt_weight_size: TextView
    lateinit var txt_points: TextView
    lateinit var txt_points1: TextView
    lateinit var txt_qty_price: TextView
    lateinit var txt_out_of_stock: TextView
    lateinit var bottom_bar: LinearLayout
    lateinit var cart_count: TextView
    lateinit var count_layout: RelativeLayout
    lateinit var title_bar: RelativeLayout
    lateinit var txt_added_layout: RelativeLayout
    lateinit var txt_added_layout1: RelativeLayout

    /**
     * AddItemAdapter announces a chosen (qty above 0) or removed additional: add_group_list keeps it, with its group,
     * for the totals, the minimum-selection check and the add-to-cart request.
     */
    private val IDs: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads a group index and an item index from the intent and updates that additional in
        // place. The shared add_group_list therefore holds the latest choice when the checks,
        // pricing or cart body read it.
        override fun onReceive(context: Context, intent: Intent) {
            // A missing add_pos gives -1, which getOrNull turns into null, so the broadcast is
            // ignored instead of throwing. add_item_pos has no such guard and defaults to 0.
            val group = add_group_list.getOrNull(intent.getIntExtra("add_pos", -1)) ?: return
            val item = group.additionals!![intent.getIntExtra("add_item_pos", 0)]
            val qty = intent.getIntExtra("qty", 0)
            // A quantity of 0 or less clears additionalId to 0, which prepareAddToCartJson skips.
            // A positive one copies additionalItemId, which onAddSubItems compares against when
            // pricing. For example, qty 2 on an additional whose additionalItemId is 15 sets
            // additionalId 15 and additionalQty 2.
            item.additionalId = if (qty > 0) item.additionalItemId else 0
            item.additionalQty = qty
            // The group takes its own id while at least one of its additionals has a non-zero
            // additional_id, and 0 otherwise. onAddSubItems prices only groups whose
            // additionalGroupId equals their id.
            group.additionalGroupId = if (group.additionals!!.any { it.additional_id != 0 }) group.id else 0
        }
    }
    /**
     * On "auto_scroll", moves the shared image pager one page forward from its current item.
     */
    private val AutoScroll: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewpager.currentItem = viewpager.currentItem + 1
        }
    }
    /**
     * On "recommended_added", swaps the bottom bar to the added_layout1 and add_layout2 pair and
     * hides the no-thanks and add-more buttons. A tap on no_thanks_layout swaps it back.
     */
    private val Recommended: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            added_layout.visibility = View.GONE
            added_layout1.visibility = View.VISIBLE
            add_layout2.visibility = View.VISIBLE
            no_thanks_layout.visibility = View.GONE
            add_more_layout.visibility = View.GONE
        }
    }
    /**
     * On "price_local", redraws the totals from the shared per-unit totals times qty. With
     * total_price 12.5, discounttotal_price 10 and qty 2, the regular 25 is struck through at 14sp
     * and the discounted 20 shows at 16sp. A zero discounted total removes the strike-through and
     * hides the discount view. This receiver never makes that view visible again.
     */
    private val PriceLocal: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n", "ResourceType", "NotifyDataSetChanged")
        override fun onReceive(context: Context, intent: Intent) {
            // priceTxtminus holds the regular total and priceTxtplus the discounted one. The
            // branch depends only on whether the discounted total is exactly zero.
            val priceTxtminus = (qty * total_price).toDouble()
            val priceTxtplus = (qty * discounttotal_price).toDouble()
            if (priceTxtplus != 0.0) {
                Log.i("TAG", "discount: $priceTxtplus")
                Log.i("TAG", "price: $priceTxtminus")
                txt_total_price.text =
                    Constants.convertToLatinDigits(Constants.decimalFormat.format(priceTxtminus)
                        .toString())
                txt_total_discount_price.text =
                    Constants.convertToLatinDigits(Constants.decimalFormat.format(priceTxtplus)
                        .toString())
                // The strike flag is OR-ed in here and masked out in the other branch, so any
                // other paint flags on the view are kept.
                txt_total_price.paintFlags = txt_total_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                txt_total_discount_price.textSize = 16.0f
                txt_total_price.textSize = 14.0f
            } else {
                Log.i("TAG", "priceTxtplus1: $priceTxtplus")
                Log.i("TAG", "price1: $priceTxtminus")
                txt_total_price.text =
                    Constants.convertToLatinDigits(Constants.decimalFormat.format(priceTxtminus)
                        .toString())
                txt_total_price.paintFlags =
                    txt_total_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                txt_total_price.textSize = 16.0f
                txt_total_discount_price.visibility = View.GONE
            }
        }
    }
        // Fills the nutrition name and value lists for the selected size and sets up the additional groups list.
        private val AddSubItem1:BroadcastReceiver=object : BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    nutirtion_name_list.clear()
                    nutirtion_value_list.clear()
                    // The 16 labels are added in the same order as the 16 values below. Reordering
                    // one list without the other mislabels the nutrition dialog.
                    if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {

                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calcium))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.iron))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_c))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_a))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.protein))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sugars))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.dietary_fibers))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.carbohydrates))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sodium))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.cholesterol))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.trans_fat))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.saturated_fat))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.uom))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories_from_fat))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.total_fat))
                    }
                    else {
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calcium_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.iron_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_c_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.vitamin_a_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.protein_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sugars_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.dietary_fibers_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.carbohydrates_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.sodium_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.cholesterol_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.trans_fat_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.saturated_fat_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.uom_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories_from_fat_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.calories_ar))
                        nutirtion_name_list.add(this@AdditionalActivity.resources.getString(R.string.total_fat_ar))

                    }

                    // All values come from the size at size_pos, so the dialog describes the
                    // currently selected size.
                    nutirtion_value_list.add(price_list[size_pos].calcium!!)
                    nutirtion_value_list.add(price_list[size_pos].iron!!)
                    nutirtion_value_list.add(price_list[size_pos].vitaminC!!)
                    nutirtion_value_list.add(price_list[size_pos].vitaminA!!)
                    nutirtion_value_list.add(price_list[size_pos].protein!!)
                    nutirtion_value_list.add(price_list[size_pos].sugars!!)
                    nutirtion_value_list.add(price_list[size_pos].dietaryFibers!!)
                    nutirtion_value_list.add(price_list[size_pos].carbohydrates!!)
                    nutirtion_value_list.add(price_list[size_pos].sodium!!)
                    nutirtion_value_list.add(price_list[size_pos].cholestrol!!)
                    nutirtion_value_list.add(price_list[size_pos].transFat!!)
                    nutirtion_value_list.add(price_list[size_pos].saturatedFat!!)
                    nutirtion_value_list.add(price_list[size_pos].uom!!)
                    nutirtion_value_list.add(price_list[size_pos].caloriesFromFat!!)
                    nutirtion_value_list.add(price_list[size_pos].calories!!)
                    nutirtion_value_list.add(price_list[size_pos].totalFat!!)

                    val additionalGroups = additional[0].additionalGroups
                    Log.i("TAG", "onsubReceive: "+additionalGroups!!.size)

                    // Resets add_price to one zero slot per additional group. Unlike
                    // onAddSubItems, this receiver does not recompute the totals from the current
                    // selections.
                    add_price.clear()
                    if(additional[0].additionalGroups!=null) {

                        for (i in 0 until  additional[0].additionalGroups!!.size) {
                            add_price.add(0.0f)
                        }
                        additional_view.visibility= View.GONE
                        additional_list.visibility= View.VISIBLE
                            if(additional[0].additionalGroups!=null) {
                                Log.i("TAG", "onsubReceive1: ${additional[0].additionalGroups!!.size}")
                                // A fresh adapter over add_group_list replaces the old one, so the
                                // group rows redraw from the shared selections.
                                add_sub_group_adapter = AddSubItemAdapter(
                                    this@AdditionalActivity,
                                    add_group_list,
                                    store_id,
                                    add_group_list,
                                    this@AdditionalActivity
                                )
                                additional_list.adapter = add_sub_group_adapter
                                add_img_view.visibility = View.GONE
                                more_beans_view.visibility = View.GONE
                                Log.i("TAG", "onResponse: ${additional[0].additionalGroups!!.size}")
                            }
                    }
                }catch (e:Exception)
                {

                }
           }
    }
    /**
     * From the "long" extra, or an empty string when that try block fails. Passed to
     * MenuDetailsData for banner launches.
     */
    lateinit var long : String

    /**
     * The order of steps matters. Extras are read and shared state cleared before any view or
     * request uses them, and views are bound before listeners touch them. The load starts near the
     * end, and its Retrofit callback can only run on the main thread after onCreate returns, so
     * the receivers registered afterwards are in place before onAddSubItems broadcasts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both layouts must contain the same view ids, because every findViewById below is shared
        // by the two languages.
        if (LanguagePreferences(this).Language()=="En") {
            setContentView(R.layout.activity_additional)
        }else{
            setContentView(R.layout.activity_additional_ar)
        }

        val transition = Fade()
        val decorView = window.decorView
        // Each group of extras sits in its own try block, so a failure in one group only resets or
        // skips that group.
        try {
            banners_boolean = intent.getBooleanExtra("banners_boolean", false)
        }catch (e: Exception){
            banners_boolean = false
        }

        // Missing ints fall back to 0, so an absent store_id or item_id is sent to the server as
        // 0.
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

        // Each !! throws when its extra is absent and skips the rest of this block. Without
        // "store_name", for example, catId, pos, str_menu_name and delivery_boolean keep their
        // defaults and store_name stays unset.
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

        // On any failure all four fields are reset, including ones already read. If only "long" is
        // missing, sectionType and lat are cleared as well.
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

        // The companion fields below live for the whole process, not for one activity instance, so
        // they are cleared here. Otherwise the previous item's groups, prices and pending sign-in
        // flags would carry into this screen.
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
        // Shows the starting value of the quantity stepper before any load.
        txt_qty.text = "" + qty
        txt_total_price = findViewById(R.id.txt_total_price)
        txt_qty_price = findViewById(R.id.txt_qty_price)
        txt_total_discount_price = findViewById(R.id.txt_total_discount_price)
        txt_no_record_found = findViewById(R.id.txt_no_record_found)
        header_name = findViewById(R.id.header_name)
        txt_coming_soon = findViewById(R.id.txt_coming_soon)
        txt_item_name1 = findViewById(R.id.txt_item_name1)
        txt_item_desc1 = findViewById(R.id.txt_item_desc1)
        // Bound to the same header_name view, so the item-name updates made later write the header
        // text.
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

        // Stops and releases any Jzvd video players left from earlier screens before this one
        // builds its own pager.
        Jzvd.releaseAllVideos()
        if(banners_boolean){
            // Saves the store and section details so that add_more_layout1 can later rebuild a
            // MenuActivity launch from preferences.
            LanguagePreferences(context).MenuDetailsData(str_address, store_id, store_name, store_name, sectionType, lat, long)
        }

        recommended_layout.visibility = View.GONE
        list_view.visibility = View.GONE
        header_name.text = "" + item_name
        txt_item_name.text = "" + item_name
        // When a description came with the intent, its text and the intent's image show at once,
        // before the server response replaces them.
        if(item_desc != ""){
            txt_item_desc.text = "" + item_desc
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_adding_animation)
            item_img.startAnimation(animation)
            Glide.with(this).load(Constants.IMAGE_URL+str_item_img).into(item_img)
        }
        // Emoji filter plus a 250-character limit. The note is sent as Comment in the cart body.
        ed_note.filters = arrayOf<InputFilter>(Constants.EMOJI_FILTER, InputFilter.LengthFilter(250))
        ed_note.imeOptions = EditorInfo.IME_ACTION_DONE
        ed_note.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // Passed to each ImageAdapter. Whenever a video player reports in, this listener registers
        // itself on that player again.
        listener = object : ShowNextPosViewPage {
            override fun showNextPos(jzMediaExo: JZMediaExo, pos: Int) {
                jzMediaExo.setListener(listener)
            }
        }
        val player: (JZMediaExo, ShowNextPosViewPage) -> Unit = { jzMediaExo, _ ->
            jzMediaExo.setListener(listener)
        }

        // Routes the header back button through onBackPressed so the same navigation rules apply.
        back_btn.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        // Badge count uses the subscription count when it is non-zero, otherwise the regular
        // count. With SubTotalcount 0 and NonSubTotalcount 3 the badge shows; with both at 0 it
        // hides.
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

        // Subscribers get no wishlist buttons and see the subscription cart count; everyone else
        // sees the regular count. IsSubscribe must not return null here, or !! throws.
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
        // Replaced by a horizontal manager further down in onCreate. The scroll listener casts
        // whichever manager is current.
        drink_list.layoutManager = linearLayoutManager
        // Keeps txt_size in step with the first fully visible size entry of the list's current
        // layout manager. sizedrinkList and sizedrinkList_ar are filled index for index with
        // pricedrinkList.
        drink_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Nothing happens while pricedrinkList is empty, and an empty size name at the visible
            // position leaves txt_size unchanged.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (pricedrinkList != null) {
                    if (pricedrinkList.size != 0) {
                        val mvisible_pos = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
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

        // Signed-in users go straight to the cart. Others get count_cart set so that onResume
        // opens the cart once sign-in returns. This listener is replaced further down in onCreate
        // by one that sets MenuActivity.count_cart instead.
        total_count.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this@AdditionalActivity, CartActivity::class.java))
            } else {
                count_cart = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        })

        // Opens the menu for the store saved in preferences, not the one from this screen's
        // extras, with the store name in the current language.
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

        // Same sign-in handoff as the cart badge, using the view_cart flag.
        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this@AdditionalActivity, CartActivity::class.java))
            } else {
                view_cart = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        })

        // Repeats the badge visibility and count computed above, then makes the cart icon visible.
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

        // This assignment is the last one, so it decides the badge tap. It sets MenuActivity's
        // count_cart, so a tap on the badge does not set this screen's own count_cart.
        total_count.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                startActivity(Intent(this@AdditionalActivity, CartActivity::class.java))
            } else {
                MenuActivity.count_cart = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        })

        // Opens NutritionDialog with the labels, the values and additional[0].allergens. The lists
        // are the ones last built for the selected size.
        nutrition_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("nutirtion_name_list", nutirtion_name_list)
            bundle.putSerializable("nutirtion_value_list", nutirtion_value_list)
            bundle.putSerializable("Allergens", additional[0].allergens)

            val customDialogFragment = NutritionDialog.newInstance()!!
            customDialogFragment.isCancelable = true
            customDialogFragment.arguments = bundle

            customDialogFragment.show(supportFragmentManager, "nutirtion")
            // Runs the pending show transaction now, so the fragment's dialog already exists and
            // the dismiss listener below can be attached.
            supportFragmentManager.executePendingTransactions()

            val dialog1: Dialog? = customDialogFragment.dialog
            if (dialog1 != null) {
                dialog1.setOnDismissListener {
                    customDialogFragment.dismiss()
                }
            }

        }

        // There are two paths. A coming-soon item sends a notify-me request for a signed-in user.
        // Any other item has its required groups checked and, if all pass, AddToCartApi runs.
        // Signed-out users are sent to sign in, but add_bag_cart is set only on the cart path.
        add_bag.setOnClickListener(View.OnClickListener {
            if (isNotifyMe) {
                if (UserPreferences(context).checkLoginStatus()) {
                    // Connectivity is judged by comparing NetworkUtil's status string. Only the
                    // text "Not connected to Internet", in any letter case, blocks the request.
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
                // sign starts true and turns false when any required group is empty or short.
                // str_group records that at least one required group has nothing chosen.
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
                    // Checks groups with minSelection above 0 that are not flagged
                    // isAvailbleGroup. A group with additional_group_id 0 has nothing chosen, and
                    // its names are collected for one combined alert. A group with some choices
                    // but fewer than minSelection gets its own alert, unless an empty group was
                    // already found, and the loop stops there.
                    for (i in add_group_list.indices) {
                        if (add_group_list[i].minSelection > 0 && !add_group_list[i].isAvailbleGroup) {
                            if (add_group_list[i].additional_group_id == 0) {
                                // groupType 2, 3 and 1 each have their own pair of name buckets. A
                                // group of any other type still counts as empty and blocks the
                                // request, but its name appears in no bucket.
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
                                // Counts additionals with a non-zero additional_id. With
                                // minSelection 2 and one additional chosen, 1 < 2 fails the group.
                                for (j in add_group_list[i].additionals!!.indices) {
                                    if (add_group_list[i].additionals!![j].additional_id != 0) {
                                        fail_count++
                                    }
                                }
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
                                    // Stops at the first short group, so later groups are not
                                    // checked and at most one count alert appears.
                                    break
                                }
                            }
                        }
                    }
                    // Builds one alert that names all empty required groups. Replacing " ," with a
                    // space removes the separator of an empty leading bucket, so " , Milk, Sugar."
                    // becomes "  Milk, Sugar.".
                    if (str_group) {
                        //name
                        val nameEn =
                            " " + str_name + ", " + str_nametochange + ", " + str_name_precint + "."
                        val nameAr =
                            " " + str_addtionals + ", " + str_addtionals_ar + ", " + str_nametochange_precint + "."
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
                    // sign stays true only when no required group was empty or short, so only a
                    // valid selection reaches the request.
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
                    // Remembers the add so that onResume repeats the checks and the request after
                    // sign-in returns.
                    add_bag_cart = true
                    startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
                }
            }
        })

        // Restores the default bottom bar that the Recommended receiver swapped out.
        no_thanks_layout.setOnClickListener(View.OnClickListener {
            added_layout.visibility = View.VISIBLE
            added_layout1.visibility = View.GONE
            add_layout2.visibility = View.GONE
            no_thanks_layout.visibility = View.GONE
            add_more_layout.visibility = View.VISIBLE
        })

        // Both branches of the featured check do the same thing, so the first non-video image in
        // list order is shared, featured or not. The download runs on a new thread because Android
        // refuses network access on the main thread, and shareBitmap is then called from that
        // thread.
        share_item_details.setOnClickListener(View.OnClickListener {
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
            // Any failure, including a null decode that makes !! throw, is printed, and nothing is
            // shared.
            Thread {
                kotlin.run {
                    try {
                        val bitmap = URL(str_item_img1).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                        shareBitmap(bitmap!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        })

        // Same sharing flow as share_item_details, for the second share button.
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
                        val bitmap = URL(str_item_img1).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                        shareBitmap(bitmap!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        })

        // Raises qty only while it is below additional[0].maxOrderQty. The new totals are the
        // shown text plus one unit: text 25 with total_price 12.5 becomes 37.5, formatted by
        // Constants.decimalFormat. Nothing happens before an item has loaded.
        img_plus.setOnClickListener(View.OnClickListener {
            if(additional.size != 0){
                if (additional[0].maxOrderQty>qty) {
                    var total_price1 = Constants.convertToLatinDigits(txt_total_price.text.toString())!!.toFloat()
                    var add_price2 = 0.0f
                    // An empty discount text counts as 0, so the discount total becomes one unit
                    // of discounttotal_price.
                    if (txt_total_discount_price.text.toString() != "") {
                        add_price2 = Constants.convertToLatinDigits(txt_total_discount_price.text.toString())!!.toFloat()
                    }
                    qty++
                    txt_qty.text = "" + qty
                    total_price1 += total_price
                    add_price2 += discounttotal_price
                    txt_total_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(total_price1).toString())
                    txt_total_discount_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_price2).toString())
                }else{
                    // At the limit the quantity stays as it is and the exceeded alert shows in the
                    // current language.
                    if(LanguagePreferences(context).Language()=="En"){
                        Constants.showOneButtonAlertDialog(resources.getString(R.string.you_have_exceeded) + ".", this@AdditionalActivity.resources.getString(R.string.app_name), this@AdditionalActivity.resources.getString(R.string.ok), this@AdditionalActivity);
                    }else{
                        Constants.showOneButtonAlertDialog(resources.getString(R.string.you_have_exceeded_ar) + ".", this@AdditionalActivity.resources.getString(R.string.app_name_ar), this@AdditionalActivity.resources.getString(R.string.ok_ar), this@AdditionalActivity);
                    }
                }
            }
        })

        // Takes the lower bound from the shown quantity text, so the quantity never drops below 1.
        // The totals lose one unit each: text 37.5 with total_price 12.5 becomes 25.
        img_mins.setOnClickListener(View.OnClickListener {
            if (txt_qty.text.toString().toInt() > 1) {
                var total_price1 = Constants.convertToLatinDigits(txt_total_price.text.toString())!!.toFloat()
                var add_price1 = 0.0f
                if (txt_total_discount_price.text.toString() != "") {
                    add_price1 = Constants.convertToLatinDigits(txt_total_discount_price.text.toString())!!.toFloat()
                }
                qty--
                txt_qty.text = "" + qty
                total_price1 -= total_price
                add_price1 -= discounttotal_price
                txt_total_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(total_price1).toString())
                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_price1).toString())
            }
        })

        // These horizontal managers are the final ones. drink_list's earlier vertical manager is
        // dropped here.
        val linearLayoutManager1 = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        drink_list.layoutManager = linearLayoutManager1

        val linearLayoutManager2 = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        more_beans_list.layoutManager = linearLayoutManager2

        val linearLayoutManager3 = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        additional_img_list.layoutManager = linearLayoutManager3
        // The additional groups, one under another.
        additional_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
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

        // One second after start, hides the single-image view when the item has zero or several
        // images. If the response has not arrived by then, additional is still empty and nothing
        // changes here; the response handler sets this view itself.
        Handler().postDelayed({
            if (additional != null) {
                if (additional.size != 0) {
                    if (additional[0].itemImages!!.size != 1) {
                        item_img.visibility = View.GONE
                    }
                }
            }
        }, 1000)

        // Receivers are registered only here. onDestroy removes them.
        LocalBroadcastManager.getInstance(context).registerReceiver(AutoScroll, IntentFilter("auto_scroll"))
        LocalBroadcastManager.getInstance(context).registerReceiver(Recommended, IntentFilter("recommended_added"))
        LocalBroadcastManager.getInstance(context).registerReceiver(PriceLocal, IntentFilter("price_local"))
        LocalBroadcastManager.getInstance(context).registerReceiver(AddSubItem1, IntentFilter("AddSubItems1"))
        LocalBroadcastManager.getInstance(context).registerReceiver(IDs, IntentFilter("Ids"))
        // Only onPageSelected acts: the page index goes to pos for the back navigation.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pos = viewpager.currentItem;
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Same required-group checks as add_bag, then AddToWishlistApi, which sends the cart body.
        // Signed-out users get add_to_wishlist set before sign-in opens.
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
                            // Empty groups block the request, but they are reported together in
                            // one alert after the loop.
                            str_group = true
                            sign = false
                        } else if (add_group_list[i].additional_group_id > 0) {
                            var fail_count = 0
                            for (j in add_group_list[i].additionals!!.indices) {
                                if (add_group_list[i].additionals!![j].additional_id != 0) {
                                    fail_count++
                                }
                            }
                            // With minSelection 3 and 2 chosen, 2 < 3 fails, and the alert names 3
                            // and the group in the current language.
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
                // The alert joins the empty groups' names in bucket order: groupType 2, then 3,
                // then 1.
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
                // Only a selection with no empty or short group reaches the wishlist request.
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
                // Companion flag set when a signed-out user taps the wishlist button, just before
                // SignInActivity opens.
                add_to_wishlist = true
                startActivity(Intent(this@AdditionalActivity, SignInActivity::class.java))
            }
        }

        // Second wishlist button, with the same checks, request and sign-in handoff as
        // wishlist_layout.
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
                            // Stops at the first short group; the per-group alert appears only if
                            // no empty group came before it.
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
                // One combined alert for the empty groups, with empty leading buckets trimmed as
                // in add_bag.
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
                // The wishlist request runs only when every checked group passed.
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
     * Finishes first, then starts the destination. Banner launches go to MainActivity in a fresh
     * task, discover and gift launches do the same with "navigateFallback", and everything else
     * goes to MenuActivity on page pos. The checks run in that order and only one branch runs.
     */
    override fun onBackPressed() {
        finish()
        if (banners_boolean) {
            val intent = Intent(this@AdditionalActivity, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (discover_boolean) {
            val intent = Intent(this@AdditionalActivity, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("navigateFallback", true)
            startActivity(intent)
        } else if (gift_boolean) {
            val intent = Intent(this@AdditionalActivity, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("navigateFallback", true)
            startActivity(intent)
        } else {
            val intent = Intent(this@AdditionalActivity, MenuActivity::class.java)
            intent.putExtra("Option", pos)
            // The "Hot Offers" menu returns with SCategory in a cleared task. Otherwise a non-zero
            // subcatid is passed back, with SubCategory added for delivery launches.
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
        // Sent with Context.sendBroadcast, so only receivers registered through a Context for
        // "dismissall" get it. LocalBroadcastManager receivers do not.
        sendBroadcast(Intent("dismissall"))
    }

    fun isNextPos(nextPos: Boolean) {
    }

    fun onNextInvisible() {
        // Do nothing
    }

    /**
     * Builds share text from the app name and the item's name and description in the current
     * language. It writes the bitmap as a PNG in the external cache, named after the English item
     * name, and offers it through a chooser. Any failure, such as a missing external cache
     * directory, is printed and nothing opens.
     */
    private fun shareBitmap(bitmap: Bitmap) {
        var shareBody=    ""
        if(LanguagePreferences(this).Language()=="En"){
            shareBody = resources.getString(R.string.app_name) + "\n" +( additional[0]).nameEn + "\n" + (additional[0]).descEn+  "\nDownload the app at : http://app-download.example/store"
        }else{
            shareBody = resources.getString(R.string.app_name_ar) + "\n" +( additional[0]).nameAr + "\n" + (additional[0]).descAr+  "\nDownload the app at : http://app-download.example/store"
        }
         try {
            val cacheDir = externalCacheDir
            val file = File(cacheDir, (additional[0]).nameEn + ".png")
            val fOut = FileOutputStream(file)
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
            fOut.flush()
            fOut.close()
            file.setReadable(true, false)
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The file is handed to the receiving app as a content URI from FileProvider, not as a
            // raw file path.
            val photoURI = FileProvider.getUriForFile(this, "com.cs.oregano.provider", file)
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share item details via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
     }

    /**
     * Body of the item details request: store, item, the stored order type and the subscription
     * state. A JSONException is printed, and the object built so far is still returned.
     */
    private fun prepareAdditionalJson(): String {
        val `object` = JSONObject()
        try {
            `object`.put("StoreId", store_id)
            `object`.put("ItemId", item_id)
            `object`.put("OrderTypeId", LanguagePreferences(this).OrderType())
            `object`.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
            `object`.put("RequestBy", 2)

        }catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAdditionalJson: "+`object`)
        return `object`.toString()
    }

    /**
     * Fetches a URL and decodes it into a Drawable on the calling thread, so it must not run on
     * the main thread. Any failure returns null.
     */
    fun LoadImageFromWebURL(url: String?): Drawable? {
        var d: Drawable? = null
        try {
            val `is` = URL(url).content as InputStream
            d = Drawable.createFromStream(`is`, "src name")
        } catch (e: Exception) {
        }
        return d
    }

    fun isVideoFile(path: String): Boolean {
        Log.i("TAG", "isVideoFile: "+path)
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    /**
     * The cart and wishlist body holds the item and category ids from additional[0], the selected
     * size_id, grinder_id and qty, the note, and one Additionals entry per chosen additional. The
     * promotion fields always come from the first price entry, whatever size is selected.
     */
    private fun prepareAddToCartJson(): String {
        val `object` = JSONObject()
        try {
            val addition_array = JSONArray()
            `object`.put("RequestBy",2)
            `object`.put("StoreId", store_id)
            `object`.put("OrderType",LanguagePreferences(this).OrderType())
            `object`.put("MainCategoryId",additional[0].mainCategoryId)
            `object`.put("CategoryId",additional[0].categoryId)
            `object`.put("SubCategoryId",additional[0].subCategoryId)
            `object`.put("MenuItemId",additional[0].id)
            `object`.put("GrinderItemId", grinder_id)
            `object`.put("OrderStatusId", 1)
            `object`.put("SectionType",LanguagePreferences(context).MenuSectionType())
            `object`.put("SizeId", size_id)
            `object`.put("Quantity", qty)
            `object`.put("PromoId",additional[0].prices!![0].promotionId)
            `object`.put("PromoCode",additional[0].prices!![0].promoCode)
            `object`.put("Comment",ed_note.text.toString())
            `object`.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
            val orderType=LanguagePreferences(this).OrderType()
            // Only OrderType 4 sends the stored AddressId; any other type, or a null one, sends 0.
            if(orderType==null||orderType!=4){
                `object`.put("AddressId",0)
            }else{
                `object`.put("AddressId",LanguagePreferences(this).AddressId())
            }

            Log.i("TAG", "prepareAddToCartJson: "+add_group_list.size)
               // Groups and additionals with id 0 are skipped
               for(k in 0 until add_group_list.size){
                val AdditionalGroupId1=add_group_list[k].additionalGroupId

                // A group's additionals are included when its additionalGroupId is non-zero or
                // null. For a group id 7 with one additional chosen as 12 at quantity 2,
                // Additionals gets {AdditionalGroupId 7, MenuAdditionalId 12, Quantity 2}.
                if(AdditionalGroupId1==null||AdditionalGroupId1!=0){
                    for(l in 0 until  add_group_list[k].additionals!!.size){
                        val AdditionalId=add_group_list[k].additionals!![l].additionalId
                        if(AdditionalId==null||AdditionalId!=0){
                            val additional_object = JSONObject()
                            Log.i("TAG", "add_name: " + add_group_list[k].additionals!![l].nameEn)
                                additional_object.put("AdditionalGroupId",   add_group_list[k].additionalGroupId)
                                additional_object.put("MenuAdditionalId",   add_group_list[k].additionals!![l].additionalId)
                              additional_object.put("Quantity",add_group_list[k].additionals!![l].additionalQty)

                            addition_array.put(additional_object)
                        }
                    }

                }

            }

            `object`.put("Additionals", addition_array)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddToCartJson: " + `object`)
        return `object`.toString()
    }

    /**
     * Starts the wishlist request when wishlist_bool is set and the cart request otherwise, after
     * the same connectivity check and language-specific toast used elsewhere.
     */
    fun serviceCall()
    {
        if(wishlist_bool)
        {
            if (!(NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true))) {

                AddToWishlistApi().execute()
            }
             else if (LanguagePreferences(context).Language() == "En") {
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
         }else{
            if (!(NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true))) {

                AddToCartApi().execute()
            } else if (LanguagePreferences(context).Language() == "En") {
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



     }

/**
 * Notify-me body: the user id, additional[0].id as the item, the store, order type, subscription
 * state and statusType. It reads additional[0], so an item must have loaded.
 */
private fun prepareNotifyMeJson(): String {
    val `object` = JSONObject()
    try {
        `object`.put("RequestBy",2)
        `object`.put("UserId",UserPreferences(context).userId())
        `object`.put("ItemId", additional[0].id)
        `object`.put("StoreId",store_id)
        `object`.put("OrderTypeId",LanguagePreferences(this).OrderType())
        `object`.put("IsSubscription",LanguagePreferences(this).IsSubscribe())
        `object`.put("StatusType",statusType)

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    Log.i("TAG", "prepareNotifyMeJson: " + `object`)
    return `object`.toString()
}

    /**
     * An empty JSON object. The refresh token itself travels as a separate argument of
     * getRefreshToken.
     */
    private fun prepareRefreshTokenJson(): String {
        val `object` = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + `object`)
        return `object`.toString()
    }

    /**
     * Refreshes the badge, then handles a return from sign-in. When the SignIn preference is set,
     * it is cleared and the first set flag among count_cart, view_cart and add_bag_cart is
     * consumed. Without that preference all three flags are cleared, so a flag left by an
     * abandoned sign-in does not fire later.
     */
    override fun onResume() {
        super.onResume()
        // The badge hides only when both counts are zero. The count shown depends on the
        // subscription state.
        if ((LanguagePreferences(context).SubTotalcount() == 0) && (LanguagePreferences(context).NonSubTotalcount() == 0)) {
            count_layout.visibility = View.GONE
        } else {
            count_layout.visibility = View.VISIBLE
        }
        if (LanguagePreferences(context).IsSubscribe()!!) {
            cart_count.setText(""+LanguagePreferences(context).SubTotalcount())
        } else {
            cart_count.setText(""+LanguagePreferences(context).NonSubTotalcount())
        }

        // Cleared at once so a later resume does not repeat the handoff.
        if (LanguagePreferences(context).SignIn()!!) {
            LanguagePreferences(context).SignIn(false)
            if (count_cart) {
                count_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    startActivity(Intent(this, CartActivity::class.java))
                }
            } else if (view_cart) {
                view_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    startActivity(Intent(this, CartActivity::class.java))
                }
            } else if (add_bag_cart) {
                add_bag_cart = false
                // Repeats the add_bag checks. checkGroupType marks that an empty required group
                // exists, and checkSpiceLevel blocks the request once any group fails. The request
                // runs only when both stay false.
                if (UserPreferences(context).checkLoginStatus()) {
                    // Required groups still unselected: the names are collected for the alert and the item is not added
                    var checkGroupType  = false
                    var checkSpiceLevel  = false

                    var alertSpiceLevel = ""
                    var alertDrinksOption = ""
                    var alertGroupType = ""

                    var alertDrinksOptionAr = ""
                    var alertSpiceLevelAr = ""
                    var alertGroupTypeAr = ""

                    // Empty required groups have their English and Arabic names collected by
                    // groupType 2, 3 and 1 for one combined alert.
                    for (j in add_group_list.indices) {
                        if (add_group_list[j].minSelection > 0) {
                            if (!add_group_list[j].isAvailbleGroup){

                                if (add_group_list[j].additional_group_id == 0) {

                                    if (add_group_list[j].groupType == 2) {
                                        if (alertDrinksOption.equals("")) {
                                            alertDrinksOption = add_group_list[j].nameEn!!
                                        } else{
                                            alertDrinksOption = alertDrinksOption + ", " + add_group_list[j].nameEn!!
                                        }

                                        if (alertDrinksOptionAr.equals("")) {
                                            alertDrinksOptionAr = add_group_list[j].nameAr!!
                                        } else{
                                            alertDrinksOptionAr = alertDrinksOptionAr + ", " +add_group_list[j].nameAr!!
                                        }
                                    } else if (add_group_list[j].groupType == 3) {
                                        if (alertSpiceLevel.equals("")) {
                                            alertSpiceLevel = add_group_list[j].nameEn!!
                                        } else{
                                            alertSpiceLevel = alertSpiceLevel + ", " + add_group_list[j].nameEn!!
                                        }

                                        if (alertSpiceLevelAr.equals("")) {
                                            alertSpiceLevelAr = add_group_list[j].nameAr!!
                                        } else{
                                            alertSpiceLevelAr = alertSpiceLevelAr + ", " + add_group_list[j].nameAr!!
                                        }
                                    } else if (add_group_list[j].groupType == 1) {
                                        if (alertGroupType.equals("")) {
                                            alertGroupType = add_group_list[j].nameEn!!
                                        } else{
                                            alertGroupType = alertGroupType + ", " + add_group_list[j].nameEn!!
                                        }

                                        if (alertGroupTypeAr.equals("")) {
                                            alertGroupTypeAr = add_group_list[j].nameAr!!
                                        } else{
                                            alertGroupTypeAr = alertGroupTypeAr + ", " + add_group_list[j].nameAr!!
                                        }
                                    }
                                    checkGroupType = true
                                    checkSpiceLevel = true
                                } else if (add_group_list[j].additional_group_id > 0) {

                                    // Counts chosen additionals the same way add_bag does, by
                                    // non-zero additional_id.
                                    var additional_count = 0
                                    for (i in 0 until add_group_list[j].additionals!!.size) {
                                        if (add_group_list[j].additionals!![i].additional_id != 0) {
                                            additional_count = additional_count + 1
                                        }
                                    }

                                    // A short group gets its own alert only when no empty group
                                    // came first. The loop stops at it either way.
                                    if (additional_count < add_group_list[j].minSelection) {
                                        if (!checkGroupType) {
                                            if (LanguagePreferences(context).Language().equals("En", false)) {
                                                Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select) + " " + add_group_list[j].minSelection + " " + resources.getString(R.string.add_from) + " " + add_group_list[j].nameEn + ".", context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), this)
                                            } else {
                                                Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_ar) + " " + add_group_list[j].minSelection  + " " + resources.getString(R.string.add_from_ar) + " " + add_group_list[j].nameAr + ".", context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), this)

                                            }
                                            checkGroupType = false
                                            checkSpiceLevel = true
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // Combines the empty groups' names into one alert, trimming empty leading
                    // buckets the same way add_bag does.
                    if (checkGroupType) {
                        val alertStr = " $alertDrinksOption, $alertSpiceLevel, $alertGroupType."
                        val alertStrAr = " $alertDrinksOptionAr, $alertSpiceLevelAr, $alertGroupTypeAr."

                        val regex_str = alertStr.replace(" ,", " ")
                        val regex_ar = alertStrAr.replace(" ,", " ")
                        if (LanguagePreferences(context).Language().equals("En", false)) Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select) + " " + resources.getString(R.string.one) + " " + resources.getString(R.string.add_from) +  regex_str, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), this) else Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_ar) + " " + resources.getString(R.string.one_ar) + " " +  resources.getString(R.string.add_from_ar) + regex_ar, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), this)
                    }
                    // checkSpiceLevel stays false only when no group failed, so this is the only
                    // path to the cart request after sign-in.
                    if (!checkSpiceLevel) {
                        Log.i("TAG", "storeid: " + LanguagePreferences(context).StoreId())
                        Log.i("TAG", "menustoreid: " + LanguagePreferences(context).MenuStoreId())
                        val status = NetworkUtil.getConnectivityStatusString(this)
                        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                            AddToCartApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                val toast = Toast.makeText(applicationContext,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT)
                                toast.show()
                            } else {
                                val toast = Toast.makeText(applicationContext,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                    }

                }
            }
        } else {
            count_cart = false
            view_cart = false
            add_bag_cart = false
        }
    }

    // Featured images first, then the remaining ones
    fun ImageItems() {
        // With images [A, B featured, C] the list becomes [B, A, C]. Entries are appended, not
        // replaced, so callers clear itemImage first. A null image path makes !! throw.
        if (additional!!.size != 0){
            for (i in additional!![0]!!.itemImages!!.indices){
                if (additional!![0]!!.itemImages!![i]!!.isFeatured)
                    itemImage.add(additional!![0]!!.itemImages!![i]!!.image!!)
            }
            for (i in additional!![0]!!.itemImages!!.indices){
                if (!additional!![0]!!.itemImages!![i]!!.isFeatured)
                    itemImage.add(additional!![0]!!.itemImages!![i]!!.image!!)
            }
        }

    }

    /**
     * Unregisters each of the five receivers registered in onCreate and releases the video
     * players.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(AutoScroll)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Recommended)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(PriceLocal)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(AddSubItem1)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(IDs)
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Rebuilds the image pager from itemImage whenever a result is delivered to this activity, and
     * sets each tab's icon on both indicators to the video or the image selector. dotsIndicator1
     * must have at least as many tabs as itemImage has entries, or getTabAt returns null and !!
     * throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        mImageAdapter = ImageAdapter(this@AdditionalActivity, itemImage, item_name, this@AdditionalActivity, listener, true)
        viewpager.adapter = mImageAdapter
        mImageAdapter.notifyDataSetChanged()
        dotsIndicator.setupWithViewPager(viewpager, true)
        for (i in itemImage.indices) {
            if (isVideoFile(Constants.IMAGE_URL+itemImage[i])) {
                dotsIndicator.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector_video)
                dotsIndicator1.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector_video)
            }else{
                dotsIndicator.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector1)
                dotsIndicator1.getTabAt(i)!!.icon = resources.getDrawable(R.drawable.tab_selector1)
            }
        }
    }

    // Fills the size, nutrition, weight, grinder and additional-group views for the selected size
    // and recalculates the additional prices.
    override fun onAddSubItems(){

        // The load callback calls this once price_list and add_group_list are filled. It resets
        // the per-unit totals to the selected size's prices and rebuilds the nutrition, size,
        // weight and grinder views. It then adds the price of every chosen additional and
        // broadcasts "price_local" so PriceLocal redraws the totals. Any exception is printed and
        // stops the rest.
        try {
            // The chosen size (size_pos) is the one added to the cart, at its price plus the additionals.
            size_id = price_list[size_pos].sizeId
            // The totals restart from the bare size prices, and the loop below adds the chosen
            // additionals back. With price 12 and discount 10, the totals start at 12 and 10.
            mprice = price_list[size_pos].price.toFloat()
            mdiscountprice = price_list[size_pos].discountedPrice.toFloat()
            total_price = mprice
            discounttotal_price = mdiscountprice

            nutirtion_name_list.clear()
            nutirtion_value_list.clear()
            if (LanguagePreferences(this).Language().equals("En")) {
                nutirtion_name_list.add(resources.getString(R.string.calcium))
                nutirtion_name_list.add(resources.getString(R.string.iron))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_c))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_a))
                nutirtion_name_list.add(resources.getString(R.string.protein))
                nutirtion_name_list.add(resources.getString(R.string.sugars))
                nutirtion_name_list.add(resources.getString(R.string.dietary_fibers))
                nutirtion_name_list.add(resources.getString(R.string.carbohydrates))
                nutirtion_name_list.add(resources.getString(R.string.sodium))
                nutirtion_name_list.add(resources.getString(R.string.cholesterol))
                nutirtion_name_list.add(resources.getString(R.string.trans_fat))
                nutirtion_name_list.add(resources.getString(R.string.saturated_fat))
                nutirtion_name_list.add(resources.getString(R.string.uom))
                nutirtion_name_list.add(resources.getString(R.string.calories_from_fat))
                nutirtion_name_list.add(resources.getString(R.string.calories))
                nutirtion_name_list.add(resources.getString(R.string.total_fat))
            } else {
                nutirtion_name_list.add(resources.getString(R.string.calcium_ar))
                nutirtion_name_list.add(resources.getString(R.string.iron_ar))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_c_ar))
                nutirtion_name_list.add(resources.getString(R.string.vitamin_a_ar))
                nutirtion_name_list.add(resources.getString(R.string.protein_ar))
                nutirtion_name_list.add(resources.getString(R.string.sugars_ar))
                nutirtion_name_list.add(resources.getString(R.string.dietary_fibers_ar))
                nutirtion_name_list.add(resources.getString(R.string.carbohydrates_ar))
                nutirtion_name_list.add(resources.getString(R.string.sodium_ar))
                nutirtion_name_list.add(resources.getString(R.string.cholesterol_ar))
                nutirtion_name_list.add(resources.getString(R.string.trans_fat_ar))
                nutirtion_name_list.add(resources.getString(R.string.saturated_fat_ar))
                nutirtion_name_list.add(resources.getString(R.string.uom_ar))
                nutirtion_name_list.add(resources.getString(R.string.calories_from_fat_ar))
                nutirtion_name_list.add(resources.getString(R.string.calories_ar))
                nutirtion_name_list.add(resources.getString(R.string.total_fat_ar))
            }
            nutirtion_value_list.add(price_list.get(size_pos).calcium!!)
            nutirtion_value_list.add(price_list.get(size_pos).iron!!)
            nutirtion_value_list.add(price_list.get(size_pos).vitaminC!!)
            nutirtion_value_list.add(price_list.get(size_pos).vitaminA!!)
            nutirtion_value_list.add(price_list.get(size_pos).protein!!)
            nutirtion_value_list.add(price_list.get(size_pos).sugars!!)
            nutirtion_value_list.add(price_list.get(size_pos).dietaryFibers!!)
            nutirtion_value_list.add(price_list.get(size_pos).carbohydrates!!)
            nutirtion_value_list.add(price_list.get(size_pos).sodium!!)
            nutirtion_value_list.add(price_list.get(size_pos).cholestrol!!)
            nutirtion_value_list.add(price_list.get(size_pos).transFat!!)
            nutirtion_value_list.add(price_list.get(size_pos).saturatedFat!!)
            nutirtion_value_list.add(price_list.get(size_pos).uom!!)
            nutirtion_value_list.add(price_list.get(size_pos).caloriesFromFat!!)
            nutirtion_value_list.add(price_list.get(size_pos).calories!!)
            nutirtion_value_list.add(price_list.get(size_pos).totalFat!!)

            // A non-empty size image is shown. An empty one hides the image but keeps its space,
            // and a null leaves the view as it was.
            if (price_list.get(size_pos).image!=null) {
                if (!price_list.get(size_pos).image.equals("")) {
                    img_size.visibility = View.VISIBLE
                    Glide.with(context)
                            .load(Constants.IMAGE_URL + price_list.get(size_pos).image)
                            .into(img_size)
                } else {
                    img_size.visibility = View.INVISIBLE
                }
            }
            if (LanguagePreferences(context).Language().equals("En")) {
                size_name.text = price_list.get(size_pos).sizeEn
                txt_oz.text = price_list.get(size_pos).descEn
            } else {
                size_name.text = price_list.get(size_pos).sizeAr
                txt_oz.text = price_list.get(size_pos).descAr
            }
            // A weight of exactly 0.0 hides the label. English reads "WT : ", then the weight and
            // unit; Arabic reverses the order to unit, weight, " : WT".
            if (price_list.get(size_pos).weight != 0.0) {
                txt_weight_size.visibility = View.VISIBLE
                if (LanguagePreferences(this).Language().equals("En")) {
                    txt_weight_size.text = "WT : " + Constants.decimalFormat.format(price_list.get(size_pos).weight) + " " + price_list.get(size_pos).weightUOM
                } else {
                    txt_weight_size.text = price_list.get(size_pos).weightUOM + " " + Constants.decimalFormat.format(price_list.get(size_pos).weight) + " : " + "WT"
                }
            } else {
                txt_weight_size.visibility = View.GONE
            }
            // Empty calories hide the nutrition button. Both language branches set the same
            // calorie text.
            if (price_list.get(size_pos).calories.equals("")) {
                nutrition_layout.visibility = View.GONE
                if (LanguagePreferences(context).Language().equals("En")) {
                    txt_cal.text = Constants.convertToLatinDigits(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                } else {
                    txt_cal.text = Constants.convertToLatinDigits(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                }
            } else {
                nutrition_layout.visibility = View.VISIBLE
                // A non-numeric calorie text throws here, and the catch then skips grinders,
                // additional groups and pricing.
                var Kcal = price_list[size_pos].calories!!.toDouble()
                if (LanguagePreferences(context).Language().equals("En")) {
                    txt_cal.text = Constants.convertToLatinDigits(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                } else {
                    txt_cal.text = Constants.convertToLatinDigits(price_list[size_pos].calories!!) + " " + resources.getString(R.string.cal)
                }
            }
            txt_total_cal.text = Constants.convertToLatinDigits(price_list[size_pos].calories!!)


            // With grinders present, the first one becomes grinder_id, the default sent with the
            // cart, and GrindersAdapter gets the item's manualBrew value. The nutrition divider is
            // hidden in every case.
            if (additional!!.get(0)!!.grinders != null) {
                if (!additional!!.get(0)!!.grinders!!.size.equals(0)) {
                    grinder_id = additional!!.get(0)!!.grinders!!.get(0).id
                    mgirnderadapter = GrindersAdapter(this, additional!!.get(0)!!.grinders, additional!!.get(0)!!.manualBrew, this@AdditionalActivity)
                    grinder_list!!.adapter = mgirnderadapter
                    grinder_layout!!.visibility = View.VISIBLE
                    nutrition_view.visibility = View.GONE
                } else {
                    grinder_layout!!.visibility = View.GONE
                    nutrition_view.visibility = View.GONE
                }
            } else {
                grinder_layout!!.visibility = View.GONE
                nutrition_view.visibility = View.GONE
            }

            Log.i("TAG", "onReceive1: " + additional!!.get(0)!!.additionalGroups!!.size)
            // One slot per group. Slot i belongs to add_group_list[i], which relies on
            // add_group_list having been built from additionalGroups in the same order.
            add_price.clear()
            if (additional!!.get(0)!!.additionalGroups != null) {
                for (i in 0 until additional!!.get(0)!!.additionalGroups!!.size) {
                    add_price.add(0f)
                }

                // Prices only the groups marked as chosen (additionalGroupId equal to their own
                // id) and, within them, additionals whose additionalId equals their
                // additionalItemId.
                for (i in 0 until add_group_list.size) {
                    if (add_group_list!!.get(i).additionalGroupId != 0) {

                        if (add_group_list!!.get(i).additionalGroupId == add_group_list!!.get(i).id) {
                            for (j in 0 until add_group_list!!.get(i).additionals!!.size) {
                                if (add_group_list!!.get(i).additionals!!.get(j).additionalId != 0) {
                                    if (add_group_list!!.get(i).additionals!!.get(j).additionalId == add_group_list!!.get(i).additionals!!.get(j).additionalItemId) {
                                        // A variant additional has one price per size. The entry
                                        // whose sizeId equals size_id is used.
                                        if (add_group_list!!.get(i).additionals!!.get(j).hasVariant) {
                                            // Only the price matching the selected size is used
                                            for (k in 0 until add_group_list!!.get(i).additionals!!.get(j).additionalPrices!!.size) {
                                                if (add_group_list!!.get(i).additionals!!.get(j).additionalPrices!![k].sizeId == size_id) {
                                                    // The line price is the size-matched price times the
                                                    // quantity; for example, 2.5 × 3 gives 7.5. Every
                                                    // qualifying additional in group i adds to the
                                                    // same slot, so the group holds the sum of its
                                                    // priced additionals.
                                                    add_price[i] += add_group_list!!.get(i).additionals!!.get(j).additionalPrices!![k].price.toFloat() * add_group_list!!.get(i).additionals!!.get(j).additionalQty!!
                                                    // Sums all slots; the zero check gives the same
                                                    // result as plain addition. Slots [7.5, 0, 3] give
                                                    // 10.5, so with mprice 12 and mdiscountprice 10 the
                                                    // totals become 22.5 and 20.5. Additionals add their
                                                    // full price to both totals.
                                                    var TotalPreg = 0f
                                                    for (allS in 0 until add_price.size) {
                                                        TotalPreg = if (TotalPreg == 0f) {
                                                            add_price[allS]
                                                        } else {
                                                            TotalPreg + add_price[allS]
                                                        }
                                                    }
                                                    madd_price = TotalPreg;
                                                    total_price = mprice + madd_price;
                                                    discounttotal_price = mdiscountprice + madd_price;
                                                    Log.d("TAG", "discounttotal_price1: " + discounttotal_price);
                                                    val intent = Intent("price_local")
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                                    // Only the first price entry matching the size
                                                    // counts.
                                                    break
                                                }
                                            }
                                        } else {
                                            // A non-variant additional uses its first price entry
                                            // times its quantity, so additionalPrices must hold at
                                            // least one entry.
                                            add_price[i] += add_group_list!!.get(i).additionals!!.get(j).additionalPrices!![0].price.toFloat() * add_group_list!!.get(i).additionals!!.get(j).additionalQty!!
                                            var TotalPreg = 0f
                                            for (allS in 0 until add_price.size) {
                                                TotalPreg = if (TotalPreg == 0f) {
                                                    add_price[allS]
                                                } else {
                                                    TotalPreg + add_price[allS]
                                                }
                                            }
                                            madd_price = TotalPreg;
                                            total_price = mprice + madd_price;
                                            discounttotal_price = mdiscountprice + madd_price;
                                            Log.d("TAG", "discounttotal_price: " + discounttotal_price);
                                            val intent = Intent("price_local")
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                additional_view.visibility = View.GONE
                additional_list.visibility = View.VISIBLE

                Log.i("TAG", "onReceive: " + additional!!.get(0)!!.additionalGroups!!.size)

                if (additional!!.get(0)!!.additionalGroups != null) {

                    // The group list gets a fresh adapter after pricing, so its rows redraw from
                    // add_group_list with the current selections.
                    add_sub_group_adapter = AddSubItemAdapter(this, add_group_list, store_id, add_group_list, this@AdditionalActivity)
                    additional_list!!.adapter = add_sub_group_adapter
                    add_img_view.visibility = View.GONE
                    more_beans_view.visibility = View.GONE
                    Log.i("TAG", "onResponse: " + additional!!.get(0)!!.additionalGroups!!.size)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared state read and written by this screen, its receivers and other classes. It lives for
     * the whole process, so onCreate clears it for each new screen. Two item screens open at the
     * same time would share it.
     */
    companion object {
        //For Additional
        var add_group_id = java.util.ArrayList<String>()
        /**
         * One sorted group per additional group of the loaded item, in the same order, built in
         * the load callback after the first groupType 4 group is removed. The IDs receiver records
         * choices here, and the checks, pricing and cart body read them.
         */
        var add_group_list = java.util.ArrayList<AdditionalList.AdditionalSortGroups>()
        var add_item_list = java.util.ArrayList<AdditionalList.AdditionalsEntity>()
        /**
         * Price of the chosen additionals in each group, index-aligned with add_group_list. It is
         * filled with zeros again before every pricing pass.
         */
        var add_price = java.util.ArrayList<Float>()


        /**
         * Index of the selected size in price_list; reset to 0 in onCreate.
         */
        var size_pos = 0
        /**
         * Id of the chosen grinder, sent as GrinderItemId. It is set to the first grinder when the
         * item has any and is otherwise left at 0.
         */
        var grinder_id = 0
        /**
         * Id of the selected size, sent as SizeId.
         */
        var size_id = 0
        /**
         * Regular price of the selected size, before additionals.
         */
        var mprice = 0f
        var madd_price = 0f
        /**
         * Pending sign-in handoffs. Each is set before SignInActivity opens and is consumed or
         * cleared in onResume.
         */
        var add_bag_cart = false
        var view_cart = false
        var count_cart = false
        var mdiscountprice = 0f
        var mprice_without_grinder = 0f
        var mdiscountprice_without_grinder = 0f
        /**
         * Per-unit total: the size price plus the chosen additionals. PriceLocal multiplies it by
         * qty, the quantity buttons step the shown text by it, and onAddSubItems resets it.
         */
        var total_price = 0f
        var discounttotal_price = 0f
        var max_groupcount = 0
        var max_selection = 0


        /**
         * Set in onCreate. The AutoScroll receiver and the page listener use it.
         */
        lateinit var viewpager: ClickableViewPager
        lateinit var viewpager1: ClickableViewPager


        var add_to_wishlist = false

    }



    fun AdditionalGroup(additional_group: ArrayList<AdditionalList.AdditionalGroupsEntity>) {

    }

    /**
     * Loads the item details. onPreExecute builds the JSON body and a progress dialog that cannot
     * be cancelled, on the main thread. doInBackground only enqueues the Retrofit call. Both
     * callbacks dismiss the dialog.
     */
    inner class AdditionalListApi  : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built on the main thread before the call, from the extras and
            // preferences current at that moment.
            inputStr = prepareAdditionalJson()
            val builder: AlertDialog.Builder? = if (context != null) {
                AlertDialog.Builder(context)
            } else {
                null
            }
            val inflater = layoutInflater

            val view: View
            if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                view = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                view = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder!!.setCancelable(false)
            customDialog = builder!!.create()

          // If the window is gone, the BadTokenException is logged and setup continues on the
          // unshown dialog. The loading text is set only when show succeeded.
          try {
                customDialog!!.show()

                if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                    txt_no_record_found.text= "" + resources.getString(R.string.items_details_loading)

                } else {
                    txt_no_record_found.text= "" + resources.getString(R.string.items_details_loading_ar)

                }
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            // The dialog takes 45% of the screen width: on a 1080-pixel-wide screen, 486 pixels.
            lp.width = (size.x * 0.45).toInt() //Control the width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT //Control the height

            window.attributes = lp


        }

        /**
         * Returns null right after enqueuing. onPostExecute is not overridden, so all the work
         * happens in the callbacks.
         */
        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            val businessList =
                api.getAdditional_items(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            // enqueue returns at once and runs the request on Retrofit's own thread; on Android
            // the callbacks arrive on the main thread, where the views can be filled and the
            // dialog dismissed.
            businessList!!.enqueue(object : Callback<AdditionalList> {
                // Runs on the main thread after onCreate has returned, so the receivers registered
                // there are in place before onAddSubItems broadcasts.
                override fun onResponse(call: Call<AdditionalList>, response: Response<AdditionalList>) {
                    val result = response.body()
                    var isSelected = false
                    if(result != null){
                        if (result.Status) {
                            // A successful load shows the ordering sections and puts the bottom
                            // bar back in its default state before refilling.
                            list_view.visibility = View.VISIBLE
                            nested_scroll_view.visibility = View.VISIBLE
                            bottom_bar.visibility = View.VISIBLE
                            no_thanks_layout.visibility = View.GONE
                            // Left without an adapter until onAddSubItems attaches a fresh one.
                            additional_list.adapter = null
                            added_layout.visibility = View.VISIBLE
                            added_layout1.visibility = View.GONE
                            add_layout2.visibility = View.GONE
                            txt_no_record_found.visibility = View.GONE

                            // Every step below reads additional[0] as the loaded item. A successful result
                            // must carry at least one data entry, with non-null additionalGroups, prices,
                            // itemImages, suggestiveItems and tag.
                            additional.clear()
                            price_list.clear()
                            add_group_list.clear()
                            itemImage.clear()
                            pricedrinkList.clear()
                            pricedrinkList1.clear()
                            sizedrinkList.clear()
                            sizedrinkList_ar.clear()
                            sizeImgList.clear()
                            // Copies the server's entries; result.data must not be null.
                            additional.addAll(result.data!!)
                            // Removes only the first groupType 4 group and stops: types [1, 4, 3,
                            // 4] become [1, 3, 4]. The removal changes additional[0]'s own list,
                            // so add_group_list, built next, leaves that group out too.
                            for (i in additional[0].additionalGroups!!.indices) {
                                if (additional[0].additionalGroups!![i].groupType == 4) {
                                    additional[0].additionalGroups!!.removeAt(i)
                                    break
                                }
                            }
                            // The sizes and the additional groups that onAddSubItems shows and prices.
                            price_list.addAll(additional[0].prices!!)
                            // Each group becomes an AdditionalSortGroups entry, which the rest of
                            // the screen uses to hold choices.
                            for (g in additional[0].additionalGroups!!) {
                                add_group_list.add(AdditionalList.AdditionalSortGroups().apply {
                                    id = g.id; nameEn = g.nameEn; nameAr = g.nameAr; minSelection = g.minSelection
                                    maxSelection = g.maxSelection; groupType = g.groupType; addGroupCount = g.addgroupcount
                                    additionals = g.additionals
                                })
                            }
                            // The image pager: featured images first; a tap opens them full screen.
                            ImageItems()
                            mImageAdapter = ImageAdapter(this@AdditionalActivity, itemImage, item_name, this@AdditionalActivity, listener, true)
                            viewpager.adapter = mImageAdapter
                            dotsIndicator.setupWithViewPager(viewpager, true)
                            // Any image shows the added_layout1 section and its divider. No image
                            // hides them together with item_img1.
                            if (additional[0].itemImages!!.size != 0) {
                                //additional_img_list visible
                                added_layout1.visibility = View.VISIBLE
                                more_beans_view.visibility = View.VISIBLE
                            } else {
                                //additional_img_list gone
                                added_layout1.visibility = View.GONE
                                item_img1.visibility = View.GONE
                                more_beans_view.visibility = View.GONE
                            }
                            // After the removal above, this finds the next group of groupType 4, if any.
                            for (j in additional[0].additionalGroups!!.indices) {
                                if (additional[0].additionalGroups!![j].groupType == 4) {
                                    if (additional[0].additionalGroups!![j].additionals!!.size == 0) {
                                        //no additional

                                    } else {
                                        val layoutManager =
                                            LinearLayoutManager(this@AdditionalActivity, RecyclerView.VERTICAL, false)
                                        additional_list.layoutManager = layoutManager
                                    }
                                    break
                                }
                            }
                            // Every size is offered. The unit comes with the size as text, so 250 with "ml" shows "250 ml".
                            for (p in additional[0].prices!!) {
                                pricedrinkList.add(p.weight.toString())
                                pricedrinkList1.add(p.weight.toString() + " " + p.weightUOM)
                                sizedrinkList.add(p.sizeEn!!)
                                sizedrinkList_ar.add(p.sizeAr!!)
                            }
                            // max_selection copies the item's maximum order quantity. The plus
                            // button reads maxOrderQty directly.
                            max_selection = additional[0].maxOrderQty
                            // The size sent with add to cart is the one shown, at size_pos.
                            size_id = additional[0].prices!![size_pos].sizeId
                            // Takes the first non-video image, featured or not, since both
                            // branches do the same thing. With three sizes and one image, the
                            // padding below makes three copies. With only videos the list stays
                            // empty.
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
                            // Each size row shows that image.
                            while (sizeImgList.size in 1 until sizedrinkList.size) sizeImgList.add(sizeImgList[0])
                            // diff is the spread between the highest and lowest size price. Only a positive spread
                            // shows txt_price; in the Arabic layout it is also struck through. For
                            // example, 30 and 25 give 5, so the base price is shown.
                            val diff = additional[0].prices!!.maxOf { it.price } - additional[0].prices!!.minOf { it.price }
                            // Each row takes its weight text, size names and image from the four
                            // lists at the same index.
                            madapter = AdditionalDrinkListAdapter(context,
                                pricedrinkList1, sizedrinkList, sizedrinkList_ar,  sizeImgList)
                            drink_list.adapter = madapter
                            // The English and Arabic branches compute the same prices. They differ
                            // in which name, size and description texts they show. The Arabic
                            // branch also writes txt_size and strikes through txt_price when the
                            // sizes differ in price.
                            if(LanguagePreferences(context).Language() == "En") {
                                txt_weight_size.text = "" + additional[0].prices!![size_pos].weight.toString()
                                txt_oz.text = "" + additional[0].prices!![size_pos].weight
                                size_name.text = "" + additional[0].prices!![size_pos].sizeEn
                                txt_item_desc.text = "" + additional[0].descEn
                                txt_item_desc1.text = "" + additional[0].descEn

                                // A coming-soon item cannot be added: its button becomes
                                // notify-me, and isNotifyMe switches add_bag to the notify
                                // request.
                                isSelected = !additional[0].comingSoon

                                // The text returned here is parsed with toFloat below, so it must
                                // be numeric or toFloat throws.
                                var price = Constants.setZeroPriceText(additional[0].prices!![size_pos].price.toString())
                                var price1 = Constants.setZeroPriceText(additional[0].prices!![size_pos].discountedPrice.toString())

                                //original price
                                var orgprice = 0.0f
                                // An empty text leaves the price at 0.
                                if (price.toString() != "") {
                                    orgprice = (price.toString().toFloat())
                                }
                                var orgprice1 = 0.0f
                                if (price1.toString() != "") {
                                    orgprice1 = (price1.toString().toFloat())
                                }

                                // These size prices are replaced shortly after, when onAddSubItems
                                // reads them again from price_list.
                                mprice = orgprice
                                mprice_without_grinder = orgprice
                                mdiscountprice = orgprice1
                                madd_price = 0.0f

                                total_price = orgprice
                                discounttotal_price = orgprice1

                                // total_price never ends below the size's raw price. If the formatted text
                                // parses to 12.0 while the price is 12.5, total_price becomes 12.5. The
                                // discount is treated the same way just below.
                                if (price.toFloat() < additional[0].prices!![size_pos].price.toFloat()) {
                                    total_price = additional[0].prices!![size_pos].price.toFloat()
                                }

                                if (price1.toFloat() < additional[0].prices!![size_pos].discountedPrice.toFloat()) {
                                    discounttotal_price = additional[0].prices!![size_pos].discountedPrice.toFloat()
                                }
                                txt_total_price.text = ""
                                // Both branches set the same price texts. The orderable branch
                                // also sets the in-stock label and the add text; the other sets
                                // the notify-me text.
                                if (isSelected) {
                                    total_price *= qty
                                    discounttotal_price *= qty

                                    // When the price text parses back to the raw price, the text
                                    // itself follows the currency prefix. Otherwise the formatted
                                    // total_price does.
                                    if (price.toFloat() == additional[0].prices!![size_pos].price.toFloat()) {
                                        txt_total_price.text =
                                            "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                                    } else {
                                        txt_total_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat.format(total_price)
                                        )
                                    }
                                    // The discount uses Constants.decimalFormat2 when its text
                                    // matches the raw discount, and decimalFormat for the computed
                                    // total.
                                    if (price1.toFloat() == additional[0].prices!![size_pos].discountedPrice.toFloat()) {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat2.format(price1.toFloat())
                                        )
                                    } else {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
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

                                    if (price.toFloat() == additional[0].prices!![size_pos].price.toFloat()) {
                                        txt_total_price.text =
                                            "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                                    } else {
                                        txt_total_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat.format(total_price)
                                        )
                                    }
                                    if (price1.toFloat() == additional[0].prices!![size_pos].discountedPrice.toFloat()) {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat2.format(price1.toFloat())
                                        )
                                    } else {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat.format(discounttotal_price)
                                        )
                                    }

                                    // With isNotifyMe set here, add_bag sends NotifyMeApi.
                                    txt_add.text = "" + getString(R.string.str_notify_me)
                                    isNotifyMe = true
                                }

                                if (diff > 0) {
                                    txt_price.visibility = View.VISIBLE
                                }else{
                                    txt_price.visibility = View.GONE
                                }

                                val price2 = Constants.setZeroPriceText(additional[0].prices!![size_pos].price.toString())
                                txt_price.text = "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price2)
                                txt_no_record_found.visibility = View.GONE
                            }else{
                                // Only the Arabic branch writes txt_size, with the item's Arabic
                                // name.
                                txt_size.text = "" + additional[0].nameAr
                                txt_oz.text = "" + additional[0].prices!![size_pos].weight
                                size_name.text = "" + additional[0].prices!![size_pos].sizeAr
                                txt_item_desc.text = "" + additional[0].descAr
                                txt_item_desc1.text = "" + additional[0].descAr

                                isSelected = !additional[0].comingSoon

                                // The Arabic branch sets the notify-me text before the prices and
                                // again in the else branch below.
                                if (!isSelected) {
                                    txt_add.text = "" + getString(R.string.str_notify_me_ar)
                                    isNotifyMe = true
                                }
                                var price = Constants.setZeroPriceText(additional[0].prices!![size_pos].price.toString())
                                var price1 = Constants.setZeroPriceText(additional[0].prices!![size_pos].discountedPrice.toString())

                                // Arabic strikes through txt_price when the sizes differ in price;
                                // English does not.
                                if(diff > 0){
                                    txt_price.paintFlags = txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                                val price2 = Constants.setZeroPriceText(additional[0].prices!![size_pos].price.toString())
                                txt_price.text = "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price2)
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

                                if (price.toFloat() < additional[0].prices!![size_pos].price.toFloat()) {
                                    total_price = additional[0].prices!![size_pos].price.toFloat()
                                }

                                if (price1.toFloat() < additional[0].prices!![size_pos].discountedPrice.toFloat()) {
                                    discounttotal_price = additional[0].prices!![size_pos].discountedPrice.toFloat()
                                }
                                txt_total_price.text = ""
                                if (isSelected) {
                                    total_price *= qty
                                    discounttotal_price *= qty

                                    if (price.toFloat() == additional[0].prices!![size_pos].price.toFloat()) {
                                        txt_total_price.text =
                                            "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                                    } else {
                                        txt_total_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat.format(total_price)
                                        )
                                    }
                                    if (price1.toFloat() == additional[0].prices!![size_pos].discountedPrice.toFloat()) {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat2.format(price1.toFloat())
                                        )
                                    } else {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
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

                                    if (price.toFloat() == additional[0].prices!![size_pos].price.toFloat()) {
                                        txt_total_price.text =
                                            "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                                    } else {
                                        txt_total_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat.format(total_price)
                                        )
                                    }
                                    if (price1.toFloat() == additional[0].prices!![size_pos].discountedPrice.toFloat()) {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat2.format(price1.toFloat())
                                        )
                                    } else {
                                        txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                            getString(
                                                R.string.str_rs
                                            ) + Constants.decimalFormat.format(discounttotal_price)
                                        )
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
                            // Both name views show the English name, whatever the language.
                            txt_item_name1.text = "" + additional[0].nameEn
                            txt_item_name.text = "" + additional[0].nameEn
                            // In English a non-empty description is set once more; Arabic keeps
                            // descAr from above.
                            if(LanguagePreferences(context).Language() == "En" && !TextUtils.isEmpty(additional[0].descEn)){
                                txt_item_desc.text =  "" + additional[0].descEn
                            }

                            // With exactly one image, the static view shows sizeImgList's first
                            // entry. If that list is empty, getOrNull gives null and Glide shows
                            // the placeholder drawable. Sharing is offered only for a single image
                            // on an item that can be ordered.
                            if (additional[0].itemImages!!.size == 1) {
                                item_img.visibility = View.VISIBLE
                                if (!isSelected) {
                                    share_item_details.visibility = View.GONE
                                }else{
                                    share_item_details.visibility = View.VISIBLE
                                }
                                Glide.with(context).load(sizeImgList.getOrNull(0))
                                    .placeholder(R.drawable.item_place_holder_horizontal)
                                    .centerCrop().error(R.drawable.item_place_holder_horizontal)
                                    .into(this@AdditionalActivity.item_img);
                            } else {
                                item_img.visibility = View.GONE
                                share_item_details.visibility = View.GONE
                            }
                            // Must come after price_list and add_group_list are filled above,
                            // since it prices from both.
                            onAddSubItems()
                            // With no groups the additional section is hidden; otherwise it is
                            // shown, after onAddSubItems has attached the adapter.
                            if (additional[0].additionalGroups!!.size == 0) {
                                //checkbox layout.
                                add_img_view.visibility = View.GONE
                                additional_layout.visibility = View.GONE
                                additional_list.visibility = View.GONE
                            } else {
                                add_img_view.visibility = View.VISIBLE
                                additional_layout.visibility = View.VISIBLE
                                additional_list.visibility = View.VISIBLE
                            }
                            // The section's final visibility depends on suggestiveItems being empty or not.
                            if (additional[0].suggestiveItems != null) {
                                recommended_layout.visibility = View.VISIBLE
                                val layoutManager = LinearLayoutManager(this@AdditionalActivity, LinearLayoutManager.HORIZONTAL, false)
                                list_view.layoutManager = layoutManager
                                // Both branches build the same adapter; the empty check below
                                // decides what is visible.
                                if (result.data!!.get(0).additionalGroups!!.size == 0) {
                                    madapter1 = RecommendedAdapter(context, additional[0].suggestiveItems!!, store_id, this@AdditionalActivity)
                                    list_view.adapter = madapter1
                                } else {
                                    madapter1 = RecommendedAdapter(context, additional[0].suggestiveItems!!, store_id, this@AdditionalActivity)
                                    list_view.adapter = madapter1
                                    list_view.visibility = View.VISIBLE
                                }
                                if (additional[0].suggestiveItems!!.size == 0) {
                                    recommended_layout.visibility = View.GONE
                                    list_view.visibility = View.GONE
                                } else {
                                    recommended_layout.visibility = View.VISIBLE
                                    list_view.visibility = View.VISIBLE
                                }
                            }
                            if (additional[0].tag!!.size != 0) {
                                // Tags are split over two rows, with half = round(size / 2). For 5 tags
                                // half is 3, so the first row shows 0 to 2 and the second shows 3 to 4.
                                // The adapters receive the tags between those indices, not the list_item lists.
                                var half: Int = Math.round((additional[0].tag!!.size).toFloat() / 2)
                                val layoutManager1 =
                                    GridLayoutManager(this@AdditionalActivity, 2, GridLayoutManager.HORIZONTAL, false)
                                tag_list1.layoutManager = layoutManager1
                                val layoutManage2r =
                                    GridLayoutManager(this@AdditionalActivity, 2, GridLayoutManager.HORIZONTAL, false)
                                tag_list2.layoutManager = layoutManage2r

                                // A single tag gets one horizontal row, and the second row is
                                // hidden.
                                if (additional[0].tag!!.size == 1) {
                                    val layoutManager2 = LinearLayoutManager(
                                        this@AdditionalActivity, LinearLayoutManager.HORIZONTAL, false
                                    )
                                    tag_list1.layoutManager = layoutManager2
                                    tag_list1.adapter = TagListAdapter1(context, ArrayList(additional[0].tag!!.subList(0, 1)))
                                    tag_list2.visibility = View.GONE
                                } else {
                                    var list_item1 = ArrayList<AdditionalList.Tag>()
                                    list_item1.clear()
                                    var list_item2 = ArrayList<AdditionalList.Tag>()
                                    list_item2.clear()
                                    // For 4 tags half is 2, so the rows hold tags 0 to 1 and 2 to
                                    // 3. For 2 tags each row holds one.
                                    if (additional[0].tag!!.size % 2 == 1) {
                                        //1,5,7,9...
                                        for (i in 0..half - 1) {
                                            list_item1.add(additional[0].tag!![i])
                                        }
                                        for (i in half..additional[0].tag!!.size - 1) {
                                            list_item2.add(additional[0].tag!![i])
                                        }

                                        tag_list1.adapter = TagListAdapter1(context, ArrayList(additional[0].tag!!.subList(0, half)))
                                        tag_list2.adapter = TagListAdapter1(context, ArrayList(additional[0].tag!!.subList(half, additional[0].tag!!.size)))
                                        tag_list2.visibility = View.VISIBLE
                                    } else {
                                        //2,4,6...
                                        for (i in 0..half) {
                                            list_item1.add(additional[0].tag!![i])
                                        }
                                        for (i in half..additional[0].tag!!.size - 1) {
                                            list_item2.add(additional[0].tag!![i])
                                        }
                                        // half is never negative, so half1 equals half.
                                        var half1 = Math.abs(half)
                                        tag_list1.adapter = TagListAdapter1(context, ArrayList(additional[0].tag!!.subList(0, half1)))
                                        tag_list2.adapter = TagListAdapter1(context, ArrayList(additional[0].tag!!.subList(half1, additional[0].tag!!.size)))
                                        tag_list2.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }else{
                            // Status false: hides the ordering sections and shows the "no items" text in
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
                        // A null body comes with an HTTP error status. It gets the same empty layout as
                        // a result with Status false.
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
                    // The dialog closes after any response, with or without data.
                    customDialog?.dismiss()
                }

                // A network failure only closes the dialog; the screen keeps what the intent
                // filled in.
                override fun onFailure(call: Call<AdditionalList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }






    /**
     * Adds the item to the wishlist using the same body as the cart request. The response is not
     * read; both callbacks only close the dialog.
     */
    inner class AddToWishlistApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareAddToCartJson()
            val builder: AlertDialog.Builder? = if (context != null) {
                AlertDialog.Builder(context)
            } else {
                null
            }
            val inflater = layoutInflater

            val view: View
            if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                view = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                view = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder!!.setCancelable(false)
            customDialog = builder!!.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            lp.width = (size.x * 0.45).toInt() //Control the width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT //Control the height

            window.attributes = lp


        }

        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            val businessList =
                api.getAddToWishlist(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            businessList!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }

    /**
     * Sends the cart body. On success it reloads the item, stores the cart quantity the server
     * returns, shows a confirmation and updates the badge. A false status shows the server's
     * message in the current language.
     */
    private inner class AddToCartApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {

            super.onPreExecute()

            // The body is built here, on the main thread, from the choices at the moment of the
            // tap.
            inputStr = prepareAddToCartJson()

            val alert = context?.let { AlertDialog.Builder(it) }

            val view = if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                layoutInflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            alert!!.setView(view)
            alert.setCancelable(false)
            customDialog = alert.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val params = WindowManager.LayoutParams()

            val window = customDialog!!.window

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            params.copyFrom(window.attributes)


            val display = windowManager.defaultDisplay

            val screenSize = Point()
            display.getSize(screenSize)
            params.width = (screenSize.x * 0.45).toInt()

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }

        override fun doInBackground(vararg params: String): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val addToCart = apii.getAddToCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            addToCart!!.enqueue(object : Callback<AddToCartList> {
                // HTTP error statuses also land in onResponse, with a null body.
                override fun onResponse(call: Call<AddToCartList>, response: Response<AddToCartList>) {
                    val addtoCartList = response.body()
                    try {
                        // Status true marks success. Everything here sits in a try whose catch is
                        // empty, so a null body (HTTP error status) throws on this line and skips
                        // straight to dismissing the dialog, with no message.
                        if (addtoCartList!!.status) {
                            //relaod additional...
                            // After a successful add, the item is fetched again so the screen shows
                            // current server data. qty is not reset, so the reload multiplies prices by
                            // the current stepper value.
                            if (!NetworkUtil.getConnectivityStatusString(context)
                                    .equals("Not connected to Internet", ignoreCase = true)
                            ) {
                                // The reload runs alongside the confirmation below; its own dialog
                                // and callback redraw the screen.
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

                            // The stored cart count becomes the cart quantity the server returns, not one more.
                            LanguagePreferences(context).NonSubCartCountDetailsData(addtoCartList.data!!.cartItemsQuantity)
                            // Shown after the count is stored, in the current language.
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
                            // The badge shows the regular count just stored; a signed-out state
                            // hides the badge.
                            if (UserPreferences(context).checkLoginStatus()) {
                                count_layout.visibility = View.VISIBLE
                                cart_count.text =
                                    "" + LanguagePreferences(context).NonSubTotalcount()
                            } else {
                                count_layout.visibility = View.GONE
                            }
                        } else {
                            // A false status shows the server's own message with a full stop
                            // added.
                            if (LanguagePreferences(context).Language() == "En") {
                                Constants.showOneButtonAlertDialog(
                                    addtoCartList!!.messageEn + ".",
                                    this@AdditionalActivity.resources.getString(R.string.app_name),
                                    this@AdditionalActivity.resources.getString(R.string.ok),
                                    this@AdditionalActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    addtoCartList!!.messageAr + ".",
                                    this@AdditionalActivity.resources.getString(R.string.app_name_ar),
                                    this@AdditionalActivity.resources.getString(R.string.ok_ar),
                                    this@AdditionalActivity
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                    customDialog?.dismiss()
                }

                // A network failure closes the dialog and shows nothing else.
                override fun onFailure(call: Call<AddToCartList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })


            return null
        }
    }

    //NotifyMe
    private inner class NotifyMeApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {

            super.onPreExecute()

            // The body reads additional[0] and the stored user id at the moment of the tap.
            inputStr = prepareNotifyMeJson()

            val alert = context?.let { AlertDialog.Builder(it) }

            val view = if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                layoutInflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            alert!!.setView(view)
            alert.setCancelable(false)
            customDialog = alert.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val params = WindowManager.LayoutParams()

            val window = customDialog!!.window

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            params.copyFrom(window.attributes)


            val display = windowManager.defaultDisplay

            val screenSize = Point()
            display.getSize(screenSize)
            params.width = (screenSize.x * 0.45).toInt()

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }

        override fun doInBackground(vararg params: String): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val notifyMe = apii.getNotifyMe(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            notifyMe!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }


    //RefreshToken
    private inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {

            super.onPreExecute()

            inputStr = prepareRefreshTokenJson()

            try {
                val alert = context?.let { AlertDialog.Builder(it) }

                val view = if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                    layoutInflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                alert!!.setView(view)
                alert.setCancelable(false)
                customDialog = alert.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val params = WindowManager.LayoutParams()

                val window = customDialog!!.window

                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                params.copyFrom(window.attributes)


                val display = windowManager.defaultDisplay

                val screenSize = Point()
                display.getSize(screenSize)
                params.width = (screenSize.x * 0.45).toInt()

                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = params
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token must not be null, or !! throws.
            val refreshToken = apii.getRefreshToken(
                UserPreferences(this@AdditionalActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )

            refreshToken!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }
}
