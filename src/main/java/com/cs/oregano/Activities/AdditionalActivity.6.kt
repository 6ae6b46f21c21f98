/*
 * Shows one menu item's detail screen. AdditionalListApi fetches the item by the item_id extra and
 * parses it with Gson into the shared additional list. It then fills prices, sizes, nutrition,
 * tags, images and recommendations from the list's first entry. AddToCartApi, AddToWishlistApi and
 * NotifyMeApi post JSON built from that state (itemId, add_group_id, qty, additional[0]), so they
 * expect the item load to have filled additional first. Each task shows a progress dialog stored
 * in the shared dialog field and dismisses it in onPostExecute, while local broadcast receivers
 * scroll the size list, open another item or replace itemId, and shareBitmap sends a cached PNG
 * through FileProvider.
 */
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
 * Activity whose fields hold the loaded item, its prices, the quantity and the connection and
 * streams that the inner tasks share; it is also cast to MenuDetailsListeners and passed as the
 * listener target when the banner adapter is built.
 */
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {

    /**
     * Decides by file name alone: guessContentTypeFromName maps the extension to a MIME type, so a
     * name ending in .mp4 yields video/mp4 and true, a .jpg yields an image type and false, and an
     * unknown extension gives null and false.
     */
    private fun isVideoFile(path: String?): Boolean {
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType != null && mimeType.startsWith("video")
    }

    /**
     * Unregisters all five local receivers and drops every pending Handler callback and message,
     * so no broadcast or delayed post reaches the screen while it is paused; IDs goes through the
     * application context, the other four through the context field.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(AutoScroll)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(Recommended)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(AddSubItem1)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(PriceLocal)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(IDs)
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * Repeats the onPause teardown so receivers and pending handler work are also cleared right
     * before the activity is destroyed.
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

    /**
     * Receives the autoplay position for the size list. Position 0 hides the view pager and leaves
     * the list where it is; any other position brings that row of drink_list to the start edge
     * with zero offset. item_img is made visible in both cases.
     */
    private val AutoScroll: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as 0 and so takes the hide-pager path.
            val autoPlayPos = intent!!.getIntExtra("video_auto_play_pos", 0)
            item_img.visibility = View.VISIBLE
            if (autoPlayPos == 0) {
                viewpager.visibility = View.GONE
            } else {
                // The cast expects drink_list to use a LinearLayoutManager or a subclass of it,
                // and the !! requires that a manager is set.
                val lm = drink_list.layoutManager as LinearLayoutManager?
                lm!!.scrollToPositionWithOffset(autoPlayPos, 0)
            }
        }
    }

    /**
     * Opens another item picked from the recommendations: it copies Id, Name and catid into this
     * activity's fields and starts MenuDetailsActivity with them.
     */
    private val Recommended: BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            itemId = intent!!.getIntExtra("Id",0)
            // Calling toString on a missing Name extra yields the text "null" rather than a null
            // reference.
            itemName = intent.getStringExtra("Name").toString()
            catid = intent.getIntExtra("catid",0)
            val detailsIntent: Intent = Intent(this@AdditionalActivity, MenuDetailsActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the current task before the details screen
            // starts, so Back from that screen does not return here.
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            detailsIntent.putExtra("store_catId", catid)
            detailsIntent.putExtra("store_item_id", itemId)
            detailsIntent.putExtra("store_item_name", itemName)
            // catid goes out under both store_catId and pos, and the name under both
            // store_item_name and str_menu_name; zero category and item ids and isSearch true
            // travel with them.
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
        // Runs only while this shared flag is false and sets it at once, so a repeated call does
        // nothing until the flag is set back to false.
        if (!Constants.Item_Details_description) {
            Constants.Item_Details_description = true
            // The image lives at cacheDir/images/image.png and each share overwrites it; the
            // FileProvider registered under the application id plus .provider must expose this
            // folder, or getUriForFile throws IllegalArgumentException.
            val cachePath = File(this@AdditionalActivity.getCacheDir(), "images")
            try {
                cachePath.mkdirs() // don't forget to make the directory
                val stream =
                    FileOutputStream("$cachePath/image.png") // overwrites this image every time
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The message depends on whether the item name view is on screen: when it is, the text
            // names the item from txt_item_name, otherwise a general promotional text is sent.
            // Both end with the Constants.Player_Store link.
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
                    // The same URI goes out as EXTRA_STREAM and as the intent data, typed with
                    // whatever the content resolver reports for it.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    // Only a Language() of exactly En selects the English text; any other value
                    // selects the Arabic one.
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
                    // createChooser shows the app picker every time instead of letting a default
                    // share target take the intent.
                    startActivity(Intent.createChooser(shareIntent, "Choose an app"))
                }
            } else {
                // Same file, URI and intent set-up as the branch above; only EXTRA_TEXT differs.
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
     * Loads the item's detail record with a GET request and turns it into screen state on the main
     * thread; the cart, wishlist and notify-me posts later read the fields and lists it leaves
     * behind.
     */
    private inner class AdditionalListApi :
        AsyncTask<String?, Void?, AdditionalList>() {
        override fun onPreExecute() {
            // Showing a dialog on an activity that is closing is skipped; otherwise a
            // non-cancelable, horizontally centered dialog is stored in the shared field that
            // onPostExecute dismisses.
            if (!(this@AdditionalActivity).isFinishing) {
                dialog = Dialog(this@AdditionalActivity, R.style.TransparentProgressDialog)
                val wlmp: WindowManager.LayoutParams =
                    dialog.window!!.attributes
                wlmp.gravity = Gravity.CENTER_HORIZONTAL
                dialog.setTitle(null)
                // Neither Back nor a touch outside closes it; only onPostExecute does.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.progress_layout_items)
                // This task uses progress_layout_items with the progressBar1 id, and the spinner
                // is tinted with colorPrimary through MULTIPLY.
                val progressBar = dialog.findViewById<View>(R.id.progressBar1) as ProgressBar
                progressBar.indeterminateDrawable.setColorFilter(
                    this@AdditionalActivity.getResources()
                        .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                )
                dialog.show()
            }
        }

        /**
         * Runs off the main thread. It reads the item id from the launching intent on every run,
         * overwriting any value IDs stored, then reads the whole response into one string for
         * Gson.
         */
        protected override fun doInBackground(vararg params: String?): AdditionalList? {
            var JSON_STRING: String? = null
            try {
                itemId = intent.getIntExtra("item_id", 0)
                // item_id 42 gives the query ItemId=42 followed by the AppId constant and the
                // stored StoreId, sent as a plain GET with the connection's default settings.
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
                // readLine strips line ends, so each line gets a newline back; the trim below then
                // removes the final one together with any leading or trailing characters at or
                // below the space character.
                while ((bufferedReader.readLine().also { JSON_STRING = it }) != null) {
                    stringBuilder.append(JSON_STRING + "\n")
                }
                bufferedReader.close()
                inputStream.close()
                httpURLConnection.disconnect()
                // Gson maps the JSON onto AdditionalList; an empty body gives null, which
                // onPostExecute handles like a failed request.
                return Gson().fromJson(
                    stringBuilder.toString().trim({ it <= ' ' }),
                    AdditionalList::class.java
                )
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Three outcomes: a null result and an isResult of false both show the localized no-items
         * text and hide the detail sections, while success rebuilds every view from
         * result.data[0]. The dialog is dismissed after all three.
         */
        override fun onPostExecute(result: AdditionalList?) {
            if(result != null){
                if (result.isResult) {
                    list_view.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.VISIBLE
                    bottom_bar.visibility = View.VISIBLE
                    no_thanks_layout.visibility = View.GONE
                    // Detaches the old additions adapter and resets the rows to the loaded state;
                    // the banner and add-on rows stay hidden unless the checks below show them.
                    additional_list.adapter = null
                    added_layout.visibility = View.VISIBLE
                    added_layout1.visibility = View.GONE
                    add_layout2.visibility = View.GONE
                    txt_no_record_found.visibility = View.GONE

                    // Every derived list is emptied before refilling, so a reload started after
                    // add-to-cart does not append a second copy of each entry.
                    additional.clear()
                    nutirtion_name_list.clear()
                    nutirtion_value_list.clear()
                    pricedrinkList.clear()
                    pricedrinkList1.clear()
                    sizeImgList.clear()
                    sizedrinkList.clear()
                    sizedrinkList_ar.clear()
                    // data must be non-null and hold at least one entry, because everything below
                    // reads additional[0].
                    additional.addAll(result.data!!)
                    // Removes only the first group whose groupType is 4; the break right after
                    // removeAt keeps the loop from indexing past the shortened list.
                    for (i in additional[0].groups!!.indices) {
                        if (additional[0].groups!![i].groupType == 4) {
                            additional[0].groups!!.removeAt(i)
                            break
                        }
                    }
                    //checking null values.
                    LanguagePreferences(context).LocalData(additional[0].taxDetails!!.taxName!!,additional[0].taxDetails!!.taxAmt!!,additional[0].taxDetails!!.taxType!!)
                    // With item images, the banner list shows them through BannersAdapter; with
                    // none, the banner row, the second item image and the divider are hidden.
                    if (additional[0].itemImages!!.size != 0) {
                        //additional_img_list visible
                        added_layout1.visibility = View.VISIBLE
                        // listener!! requires the listener field to be set before the load
                        // finishes.
                        additional_img_list.adapter = BannersAdapter(additional, context, this@AdditionalActivity, listener!!, store_id, store_skin_id, this@AdditionalActivity as MenuDetailsListeners)
                        more_beans_view.visibility = View.VISIBLE
                    } else {
                        //additional_img_list gone
                        added_layout1.visibility = View.GONE
                        item_img1.visibility = View.GONE
                        more_beans_view.visibility = View.GONE
                    }
                    // Looks only at the first group with groupTypeId 4 that is not available; if
                    // it has additionals, additional_list gets a vertical layout manager, and
                    // either way the search stops there.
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
                    // Name and value lists grow in step, so index i in both describes the same
                    // nutrient.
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
                    // pricedrinkList gets the bare minNonverifiedAge value and pricedrinkList1 the
                    // same value with a unit picked by qtyCatalogId: 1 adds ml, 2 adds g, 5 adds
                    // Oz and any other id adds nothing, so 250 with id 1 becomes "250 ml".
                    pricedrinkList.add(additional[0].minNonverifiedAge.toString())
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
                    max_selection = additional[0].maxOrderQty
                    // Both branches act the same: the first image, featured or not, whose name
                    // does not guess as video is prefixed with IMAGE_URL and added, and the loop
                    // stops, so sizeImgList holds at most one URL.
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
                    // Each name list gets exactly one entry, matching the one-entry price lists
                    // the size adapter receives.
                    sizedrinkList.add(additional[0].additionalName!!)
                    sizedrinkList_ar.add(additional[0].additionalNameAr!!)
                    // diff is maxPrice minus minPrice, so 18 and 15 give 3; a positive diff shows
                    // txt_price below, and zero or less hides it.
                    val diff = additional[0].maxPrice - additional[0].minPrice
                    // AdditionalImgAdapter receives the one-entry lists built above, diff as a
                    // float, and the listener and store ids.
                    drink_list.adapter = AdditionalImgAdapter(context,
                        pricedrinkList, pricedrinkList1, sizedrinkList, sizedrinkList_ar,  sizeImgList, diff.toFloat(), this@AdditionalActivity, listener!!, store_id, store_skin_id)
                    // Both language branches compute the same price state. The Arabic branch
                    // writes txt_size instead of txt_weight_size, uses the Ar fields and strings,
                    // and strikes through txt_price when diff is positive.
                    if(LanguagePreferences(context).Language() == "En") {
                        txt_weight_size.text = "" + additional[0].minNonverifiedAge.toString()
                        txt_oz.text = "" + additional[0].minNonverifiedAge
                        size_name.text = "" + additional[0].additionalName
                        txt_item_desc.text = "" + additional[0].itemDescription
                        txt_item_desc1.text = "" + additional[0].itemDescription
                        ed_note.hint = "" + additional[0].noteTILName

                        // isAvailable drives the rest of the branch: an available item shows the
                        // in-stock text and the add label, while an unavailable one shows the
                        // server notification text and switches the button into notify-me mode.
                        isSelected = additional[0].isAvailable

                        // Both prices pass through Constants.setZeroPriceText as strings before
                        // they are parsed back to floats below.
                        var price = Constants.setZeroPriceText(additional[0].averagePrice.toString())
                        var price1 = Constants.setZeroPriceText(additional[0].discount.toString())

                        //original price
                        var orgprice = 0.0f
                        // Only a non-empty string is parsed, so an empty formatted price leaves
                        // orgprice at 0.
                        if (price.toString() != "") {
                            orgprice = (price.toString().toFloat())
                        }
                        var orgprice1 = 0.0f
                        if (price1.toString() != "") {
                            orgprice1 = (price1.toString().toFloat())
                        }

                        // The m-prefixed price fields start from the base price with no addition,
                        // and madd_price is reset to 0 on every load.
                        mprice = orgprice
                        mprice_without_grinder = orgprice
                        mdiscountprice = orgprice1
                        madd_price = 0.0f

                        total_price = orgprice
                        discounttotal_price = orgprice1

                        // When the text parses lower than the server averagePrice, the total uses
                        // the server value instead; 9.9 parsed against an averagePrice of 9.95
                        // sets total_price to 9.95.
                        if (price.toFloat() < additional[0].averagePrice!!) {
                            total_price = additional[0].averagePrice.toFloat()
                        }

                        if (price1.toFloat() < additional[0].discount!!) {
                            discounttotal_price = additional[0].discount.toFloat()
                        }
                        txt_total_price.text = ""
                        if (isSelected) {
                            // Totals are scaled by qty, so 12.5 with qty 2 gives 25.0.
                            total_price *= qty
                            discounttotal_price *= qty

                            // When the text parses back to exactly averagePrice, the label shows
                            // that text as is; otherwise it shows total_price through
                            // decimalFormat.
                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            // Same rule for the discount, except that the equal case formats
                            // price1 through decimalFormat2.
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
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
                            // The unavailable path computes the same totals and labels; only the
                            // stock text and the button differ.
                            total_price *= qty
                            discounttotal_price *= qty

                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
                                )
                            } else {
                                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(discounttotal_price)
                                )
                            }
                            if (LanguagePreferences(context).Language() == "En") {
                                // The notification text replaces txt_coming_soon only when the
                                // server sends one; otherwise the label keeps whatever it showed
                                // before.
                                if (additional[0].notificationEn != null) {
                                    txt_coming_soon.text = "" + additional[0].notificationEn
                                }
                            }else{
                                if (additional[0].notificationAr != null) {
                                    txt_coming_soon.text = "" + additional[0].notificationAr
                                }
                            }

                            txt_add.text = "" + getString(R.string.str_notify_me)
                            // A load only ever sets this to true; an available item does not reset
                            // it here.
                            isNotifyMe = true
                        }

                        // txt_price is shown only when maxPrice is above minPrice.
                        if (diff > 0) {
                            txt_price.visibility = View.VISIBLE
                        }else{
                            txt_price.visibility = View.GONE
                        }

                        val price2 = Constants.setZeroPriceText(additional[0].price.toString())
                        txt_price.text = "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price2)
                        txt_no_record_found.visibility = View.GONE
                    }else{
                        // Arabic path: the same fields come from the Ar variants, and txt_size is
                        // written in place of txt_weight_size.
                        txt_size.text = "" + additional[0].nameAr
                        txt_oz.text = "" + additional[0].minNonverifiedAge
                        size_name.text = "" + additional[0].additionalNameAr
                        txt_item_desc.text = "" + additional[0].itemDescriptionAr
                        txt_item_desc1.text = "" + additional[0].itemDescriptionAr
                        ed_note.hint = "" + additional[0].noteTILNameAr

                        isSelected = additional[0].isAvailable

                        // Sets the notify-me state early; the isSelected branches below set the
                        // label again together with the stock text.
                        if (!isSelected) {
                            if (additional[0].notificationAr != null) {
                                txt_coming_soon.text = "" + additional[0].notificationAr
                            }

                            txt_add.text = "" + getString(R.string.str_notify_me_ar)
                            isNotifyMe = true
                        }
                        var price = Constants.setZeroPriceText(additional[0].averagePrice.toString())
                        var price1 = Constants.setZeroPriceText(additional[0].discount.toString())

                        // A price range strikes through txt_price here; the English branch does
                        // not set this paint flag.
                        if(diff > 0){
                            txt_price.paintFlags = txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        val price2 = Constants.setZeroPriceText(additional[0].price.toString())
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

                        // Same fallback to the server averagePrice and discount as in the English
                        // branch.
                        if (price.toFloat() < additional[0].averagePrice!!) {
                            total_price = additional[0].averagePrice.toFloat()
                        }

                        if (price1.toFloat() < additional[0].discount!!) {
                            discounttotal_price = additional[0].discount.toFloat()
                        }
                        txt_total_price.text = ""
                        // The isSelected split below mirrors the English branch, but the
                        // unavailable case always uses the Arabic notify-me label.
                        if (isSelected) {
                            total_price *= qty
                            discounttotal_price *= qty

                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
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

                            if (price.toFloat() == additional[0].averagePrice!!) {
                                txt_total_price.text =
                                    "" + Constants.convertToLatinDigits(getString(R.string.str_rs) + price)
                            } else {
                                txt_total_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat.format(total_price)
                                )
                            }
                            if (price1.toFloat() == additional[0].discount!!) {
                                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
                                    getString(
                                        R.string.str_rs
                                    ) + Constants.decimalFormat2.format(price1)
                                )
                            } else {
                                txt_total_discount_price.text = "" + Constants.convertToLatinDigits(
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
                    // Both title views get the item name from the top-level result, not from
                    // data[0].
                    txt_item_name1.text = "" + result.itemName
                    txt_item_name.text = "" + result.itemName
                    // A non-empty description replaces the itemDescription text just set in
                    // txt_item_desc; txt_item_desc1 keeps it.
                    if(!TextUtils.isEmpty(additional[0].description)){
                        txt_item_desc.text =  "" + additional[0].description
                    }

                    // The single header image appears only when the item has exactly one image and
                    // that image is not a video; share is offered only for an available item. With
                    // several images item_img and share stay hidden and the banner list is used.
                    if (additional[0].itemImages!!.size == 1 && sizeImgList.size != 0) {
                        item_img.visibility = View.VISIBLE
                        if (!isSelected) {
                            share_item_details.visibility = View.GONE
                        }else{
                            share_item_details.visibility = View.VISIBLE
                        }
                        // Glide loads asynchronously into item_img, cropping to fill and using the
                        // horizontal placeholder both while loading and on error.
                        Glide.with(context).load(sizeImgList[0])
                            .placeholder(R.drawable.item_place_holder_horizontal)
                            .centerCrop().error(R.drawable.item_place_holder_horizontal)
                            .into(this@AdditionalActivity.item_img);
                    } else {
                        item_img.visibility = View.GONE
                        share_item_details.visibility = View.GONE
                    }
                    // An empty group list hides the whole additions section; any group shows it.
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
                    // Recommendations are handled only when isRecomendItem is set. The adapter is
                    // attached only when data[0] has groups, and the row's final visibility
                    // depends on recomendedList alone.
                    if (result.isRecomendItem) {
                        recommended_layout.visibility = View.VISIBLE
                        val layoutManager = LinearLayoutManager(this@AdditionalActivity, LinearLayoutManager.HORIZONTAL, false)
                        list_view.layoutManager = layoutManager
                        if (result.data!!.get(0).groups!!.size == 0) {
                        } else {
                            list_view.adapter = RecommendedListAdpter(result.data!!, context, this@AdditionalActivity, store_id, store_skin_id)
                            list_view.visibility = View.VISIBLE
                        }
                        // This check runs after the adapter step, so an empty recomendedList hides
                        // the row even when an adapter was attached.
                        if (result.recomendedList!!.size == 0) {
                            recommended_layout.visibility = View.GONE
                            list_view.visibility = View.GONE
                        } else {
                            recommended_layout.visibility = View.VISIBLE
                            list_view.visibility = View.VISIBLE
                        }
                    }
                    if (additional[0].itemTags!!.size != 0) {
                        // Tags are split across two horizontal grids of two rows each. half is the
                        // count over 2 rounded half up, so 5 tags give 3, tag_list1 gets the range
                        // 0 to 3 and tag_list2 the range 3 to 5.
                        var half: Int = Math.round((additional[0].itemTags!!.size).toFloat() / 2)
                        val layoutManager1 =
                            GridLayoutManager(this@AdditionalActivity, 2, GridLayoutManager.HORIZONTAL, false)
                        tag_list1.layoutManager = layoutManager1
                        val layoutManage2r =
                            GridLayoutManager(this@AdditionalActivity, 2, GridLayoutManager.HORIZONTAL, false)
                        tag_list2.layoutManager = layoutManage2r

                        // A single tag uses one horizontal row in tag_list1 with range 0 to 1 and
                        // hides tag_list2.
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
                            // With an odd count the rounding already goes up, so 7 tags give half
                            // 4 and tag_list1 receives one more tag than tag_list2.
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
                                // half is never negative, so abs leaves it unchanged; 6 tags give
                                // the ranges 0 to 3 and 3 to 6.
                                var half1 = Math.abs(half)
                                tag_list1.adapter = GeneralTagsAdapter(additional, context, 0, half1)
                                tag_list2.adapter = GeneralTagsAdapter(additional, context, half1, additional[0].itemTags!!.size)
                                tag_list2.visibility = View.VISIBLE
                            }
                        }
                    }
                }else{
                    // isResult false shows the localized no-items text and hides nutrition,
                    // recommendations, sizes and additions.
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
                // A null result from a failed request or an empty body gets the same no-items view
                // as isResult false.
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
            // Closes the progress dialog whichever of the three outcomes ran.
            dialog.dismiss()
        }
    }

    /**
     * Posts the item and its chosen add-on ids to the wishlist endpoint and shows the server's
     * message.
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
                // Uses progress_layout with the progressBar id, unlike the item load, which uses
                // progress_layout_items.
                dialog.setContentView(R.layout.progress_layout)
                val progressBar = dialog.findViewById<View>(R.id.progressBar) as ProgressBar
                progressBar.indeterminateDrawable.setColorFilter(
                    this@AdditionalActivity.getResources()
                        .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                )
                dialog.show()
            }
        }

        /**
         * Opens a POST with output enabled, writes one JSON object as UTF-8, closes the writer to
         * end the body, then reads the reply. The connection and streams are kept in activity
         * fields that the other post tasks also assign.
         */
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
                // SizeID joins add_group_id the same way as Addtions in the cart post;
                // CustomerAddressId carries the stored StoreId, and CatalogId is fixed at 4.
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
                // Closing the writer and the output stream completes the request body before
                // getInputStream waits for the response.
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
                // Unlike the other tasks, this uses Kotlin's default trim, which drops only
                // characters Kotlin counts as whitespace.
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

        /**
         * A null result only closes the dialog. On success with an available item, add_to_wishlist
         * becomes false; every case shows result.msg, which reads "null" when the server sends
         * none.
         */
        override fun onPostExecute(result: WishlistModel?) {
            if (result == null) {
                dialog.dismiss()
                return
            }
            if (result.isResult){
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
     * Posts the customer, item, skin and app ids to the notify-me endpoint; success and failure
     * both show the server message as a toast.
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
                // SkinId carries store_skin_id; no size or addition ids are part of this body.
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
                // Parsed the same way as the item load, with the trim that drops characters at or
                // below the space character.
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
            if (result == null) {
                dialog.dismiss()
                return
            }
            if (result.isResult){
                Toast.makeText(context, ""+result.msg, Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(context, ""+result.msg, Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
    }

    /**
     * Replaces itemId from the ItemId extra, or 0 when it is absent; the wishlist, notify-me and
     * cart posts send whatever itemId holds, and a later AdditionalListApi run overwrites it from
     * the launching intent.
     */
    private val IDs: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            itemId = intent!!.getIntExtra("ItemId",0)
        }

    }

    /**
     * Adds the chosen quantity of the item, with the chosen additions and note, to the user's cart.
     */
    private inner class AddToCartApi :
        AsyncTask<String?, Void?, AddtoCartList?>() {
        /**
         * Same progress dialog set-up as the wishlist and notify-me tasks, stored in the shared
         * dialog field.
         */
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

        /**
         * Same POST pattern as the wishlist task; the body also reads additional[0], so it needs a
         * finished item load.
         */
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
                // the raw text. "ItemsQty" carries the quantity the stepper shows. "UnitPrice"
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
                            .put("ItemsQty", "" + qty.toInt())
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
                // The writer is flushed and closed, then the output stream is closed, before the
                // response is read.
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
                // An empty body parses to null, which onPostExecute treats the same as a failed
                // request.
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

        /**
         * An mcRef above 0 counts as added: the id is stored, the item reloads when online, the
         * cart count grows and a confirmation dialog opens; otherwise the server message is shown.
         * A null result fails at the !!, and the empty catch leaves only the dismiss.
         */
        override fun onPostExecute(addtoCartList: AddtoCartList?) {
            try {
                if (addtoCartList!!.mcRef > 0) {
                    //relaod additional...
                    LanguagePreferences(context).CartItemId(addtoCartList.mcRef)
                    // The reload runs unless the connectivity text equals Not connected to
                    // Internet, compared ignoring case; when offline only a localized toast
                    // appears and the screen keeps its current data.
                    if (!NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        // execute() runs the new task's onPreExecute right away on this thread, so
                        // its progress dialog opens before the rest of this method runs.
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

                    // Passes the stored damncartcount plus the server's count to CartCount, so 3
                    // stored and 2 returned passes 5; the badge below then reads damncartcount
                    // back.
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
                    // The cart badge is shown only for a logged-in user.
                    if (UserPreferences(context).checkLoginStatus()) {
                        count_layout.visibility = View.VISIBLE
                        cart_count.text =
                            "" + LanguagePreferences(context).damncartcount
                    } else {
                        count_layout.visibility = View.GONE
                    }
                } else {
                    // The failure text appends a period to the server message, so a missing
                    // message shows as "null.".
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
            // The dismiss sits outside the try, so it still runs when handling the result throws.
            dialog.dismiss()
        }
    }
}
