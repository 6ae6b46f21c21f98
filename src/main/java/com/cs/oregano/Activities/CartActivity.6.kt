package com.cs.oregano.Activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ConfirmRecommendedAdapter
import com.cs.oregano.Adapters.RewardsItemsAdapter
import com.cs.oregano.Adapters.WishItemsListAdapter
import com.cs.oregano.Dialogs.CustomInfoDialog
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.NetworkUtil

class CartActivity : AppCompatActivity(), AddToCartPos, FrequencyListener {
    private var Qty: Int = 0
    private var categoryid: Int = 0
    private var main_categoryid: Int = 0
    private var menu_itemid: Int = 0
    private var orderid: Int = 0
    private var remove_reward: Boolean = false
    private var size_id: Int = 0
    private var str_CrossItems_promoid: Int = 0
    private var sub_categoryid: Int = 0
    private var wishlist_bool: Boolean = false
    private var menu_item_name: String = ""
    private var menu_item_price: String = ""
    private var str_ed_note: String = ""
    private var str_CrossItems_promoCode: String = ""
    /**
     * -1 means no wishlist position has been chosen yet.
     */
    private var addItemToWishlist_pos: Int = -1

    /**
     * These members are shared by every CartActivity instance. Reading a lateinit member before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    companion object {
        var outofstock: Boolean = false
        var changecatlog: Boolean = false
        var updatecatlog: Boolean = false
        var swipe: Boolean = true
        var pos: Int = 0
        var cart_id: Int = 0
        var apply_reward: Int = 0
        var remove_reward_points: Int = 0
        var items_reward_applied: String = ""
        var applied_reward_points: Int = 0

        lateinit var mrecommend_list: RecyclerView
        lateinit var madapter1: ConfirmRecommendedAdapter

        lateinit var wishListAdapter: WishItemsListAdapter
        lateinit var wish_list: RecyclerView
        lateinit var reward_list: RecyclerView
        lateinit var rewardAdapter: RewardsItemsAdapter
        lateinit var customInfoDialog: CustomInfoDialog
        lateinit var text_total_price: TextView
        lateinit var txt_check_out_btn: LinearLayout
        lateinit var recomand_text: ImageView

        lateinit var mtxt_wishlist: ConstraintLayout
        lateinit var mtxt_recommended: ConstraintLayout
        lateinit var redeem_rewards_layout: LinearLayout
        lateinit var mtxt_qty: TextView
        lateinit var txt_congrats: TextView
    }

    /**
     * Copies the chosen cross item's ids, name, size and promotion into activity fields before
     * AddToCartApi runs. pos must index a non-null entry, or the !! calls throw.
     */
    override fun onRecommendAddToCart(suggestiveItems: ArrayList<LoadCartList.CrossItemsEntity>?, pos: Int) {

        Log.d("TAG", "onRecommendAddToCart: ")

        //Add to Cart
        main_categoryid = suggestiveItems!!.get(pos)!!.mainCategoryId
        categoryid = suggestiveItems.get(pos)!!.categoryId
        sub_categoryid = suggestiveItems.get(pos)!!.subCategoryId
        menu_itemid = suggestiveItems.get(pos)!!.id
        // Size and promotion come from the first price entry. An empty or null prices list throws
        // here.
        this.size_id = suggestiveItems.get(pos).prices!!.get(0)!!.sizeId

        menu_item_name = suggestiveItems.get(pos).nameEn.toString()

        menu_item_price = suggestiveItems.get(pos).prices.toString()

        // A recommended item is always added with quantity 1 and an empty note.
        Qty = 1
        str_CrossItems_promoid = suggestiveItems.get(pos)!!.prices?.get(0)!!.promotionId
        str_CrossItems_promoCode = suggestiveItems.get(pos)!!.prices?.get(0)!!.promoCode
        str_ed_note = ""

        wishlist_bool = false
        // Both wishlist flags are reset so an earlier onAddItemToWishList call does not leave
        // addItemToWishlist_bool true for this add.
        addItemToWishlist_bool = false

        //Add to Cart
        if (!NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            // Requests run only when NetworkUtil's status text differs, ignoring case, from the
            // offline message.
            AddToCartApi().execute()
            Log.d("TAG", "onRecommendAddToCart: ")
        } else {
            // Any language other than "En" gets the Arabic connection-error text.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show() else
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Closes the cart and reopens MenuActivity with the store name, address, id, section type and
     * coordinates kept in LanguagePreferences.
     */
    override fun onBackPressed() {           //Return back to the menu
        super.onBackPressed()
        finish()
        val intent = Intent(this, MenuActivity::class.java)

        // This comparison is case-sensitive, unlike the others here, so only exactly "En" selects
        // the English store name.
        if (LanguagePreferences(this).Language().equals("En"))
            intent.putExtra(
                "store_name",
                LanguagePreferences(this).MenuStorenameEn()
            )
        else
            intent.putExtra(
                "store_name",
                LanguagePreferences(this).MenuStorenameAr()
            )


        intent.putExtra("address", LanguagePreferences(this).MenuAddress())
        intent.putExtra("store_id", LanguagePreferences(this).MenuStoreId())
        intent.putExtra(
            "SectionType",
            LanguagePreferences(this).MenuSectionType()
        )
        intent.putExtra("lat", LanguagePreferences(this).MenuLat())
        intent.putExtra("long", LanguagePreferences(this).MenuLong())
        intent.putExtra("main_activity", true)
        // CLEAR_TASK with NEW_TASK drops the existing task, so MenuActivity starts as its new root
        // instead of stacking on old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

    }


    /**
     * Builds a dialog that cannot be cancelled, using the Arabic layout unless the language is
     * "En". buttonStr labels pos_btn and buttonStr_no labels ngt_btn.
     */
    fun showTwoButtonAlertDialog(
        descriptionStr: String?,
        titleStr: String?,
        buttonStr: String?,
        buttonStr_no: String?,
        context: Activity
    ) {
        val sharedPreferences = context.getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE)
        val selectedLanguage = sharedPreferences.getString("language", "En")

        val builder = AlertDialog.Builder(context)
        val inflater = context.layoutInflater
        val dialogLayout =
            if (LanguagePreferences(context).Language().equals("En", true)) inflater.inflate(
                R.layout.alert_dialog,
                null
            ) else inflater.inflate(R.layout.alert_dialog_arabic, null)


        builder.setView(dialogLayout)
        // Back presses and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false)

        val title_view = dialogLayout.findViewById<TextView>(R.id.title)
        val desc_view = dialogLayout.findViewById<TextView>(R.id.desc)
        val okbutton_view = dialogLayout.findViewById<TextView>(R.id.pos_btn)
        val cancelbutton_view = dialogLayout.findViewById<TextView>(R.id.ngt_btn)
        val vertical_line = dialogLayout.findViewById<View>(R.id.vert_line)

        title_view.setText(titleStr)
        okbutton_view.setText(buttonStr)
        cancelbutton_view.setText(buttonStr_no)
        desc_view.setText(descriptionStr)

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()

        okbutton_view.setTextColor(context.resources.getColor(R.color.btn_text_color))
        cancelbutton_view.setTextColor(context.resources.getColor(R.color.btn_text_color))

        // The negative button (buttonStr_no) empties the cart through EmptyCartApi when online.
        // The positive button only dismisses the dialog.
        cancelbutton_view.setOnClickListener {
            alertDialog.dismiss()
            if (!NetworkUtil.getConnectivityStatusString(this@CartActivity).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                EmptyCartApi().execute()
            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
                    Toast.makeText(
                        this,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show() else
                    Toast.makeText(
                        this,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }

        okbutton_view.setOnClickListener {
            alertDialog.dismiss()
        }

        val lp = WindowManager.LayoutParams()
        val window = alertDialog.window

        // The window is only non-null once the dialog is created, so this sizing runs after
        // show(). A transparent window background leaves only the inflated layout visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        val display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Width is 85% of the screen width; for example, 1080 px gives 918 px. Height wraps its
        // content.
        lp.width = ((size.x * 0.85).toInt())
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    private var wishlistItem_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()
    private var addItemToWishlist_bool: Boolean = false


    /**
     * Stores the list and position that AddItemToWishlistApi works from. Any exception thrown here
     * is caught and ignored.
     */
    fun onAddItemToWishList(wishlistItemlist: ArrayList<LoadCartList.ItemsEntity>, pos: Int) {

        try {
            // This keeps a reference to the caller's list, not a copy.
            this@CartActivity.wishlistItem_list = wishlistItemlist
            addItemToWishlist_pos = pos

            wishlist_bool = false
            addItemToWishlist_bool = true

            if (!NetworkUtil.getConnectivityStatusString(this@CartActivity).equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
            ) {
                AddItemToWishlistApi().execute()
            } else {
                if (LanguagePreferences(this@CartActivity).Language().equals("En", ignoreCase = true))
                    Toast.makeText(
                        this@CartActivity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    Toast.makeText(
                        this@CartActivity,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
            }

        } catch (e: Exception) {
        }

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        //Load-Cart List
        val isSub: Boolean = LanguagePreferences(this).IsSubscribe()!!
        // The cart is reloaded only for subscribed users with a nonzero orderid. orderid starts at
        // 0, and IsSubscribe() returning null throws.
        if (isSub && orderid != 0) {
            // remove_reward is set before the load starts.
            remove_reward = true

            if (!NetworkUtil.getConnectivityStatusString(this).equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
            ) {
                LoadCartApi().execute()
            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("TAG", "onDestroy: ")
    }

    override fun onFrequencyReceived() {

    }

}
