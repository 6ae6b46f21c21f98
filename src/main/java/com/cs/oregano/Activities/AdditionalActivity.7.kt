package com.cs.oregano.Activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.NetworkUtil
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdditionalActivity : AppCompatActivity(), AdditionalListeners {

    companion object {

         /**
          * These fields live in the companion, so every instance of this activity shares them, and
          * they keep their values after the activity is closed for as long as the process runs.
          */
         private var grinder_id = 0

        private var size_id = 0
         private var add_group_list = ArrayList<AdditionalList.AdditionalSortGroups>()



    }
    private var item_id = 0
    private var store_id = 0
    private var wishlist_bool = false
    private var additional: ArrayList<AdditionalList.DataEntity> = ArrayList()
    private var qty = 1
    private var statusType = ""
    private fun shareBitmap(bitmap: Bitmap) {
        var shareBody=    ""
        // Any language value other than exactly "En" produces the Arabic text.
        if(LanguagePreferences(this).Language()=="En"){
            shareBody = resources.getString(R.string.app_name) + "\n" +( additional[0]).nameEn + "\n" + (additional[0]).descEn+  "\nDownload the app at : http://app-download.example/store"
        }else{
            shareBody = resources.getString(R.string.app_name_ar) + "\n" +( additional[0]).nameAr + "\n" + (additional[0]).descAr+  "\nDownload the app at : http://app-download.example/store"
        }
         try {
            val cacheDir = externalCacheDir
            // The file name always comes from nameEn, for example "Latte" gives "Latte.png".
            // Sharing the same item again overwrites the earlier file.
            val file = File(cacheDir, (additional[0]).nameEn + ".png")
            val fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
            fOut.flush()
            fOut.close()
            file.setReadable(true, false)
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The authority must match a declared FileProvider. A mismatch throws
            // IllegalArgumentException, which the catch below swallows, so no chooser appears.
            val photoURI = FileProvider.getUriForFile(this, "com.cs.oregano.provider", file)
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share item details via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
     }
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
        // Keys put before a JSONException stay in the returned string.
        return `object`.toString()
    }

    fun LoadImageFromWebURL(url: String?): Drawable? {
        var d: Drawable? = null
        try {
            // Any failure is swallowed and the method returns null.
            val `is` = URL(url).content as InputStream
            d = Drawable.createFromStream(`is`, "src name")
        } catch (e: Exception) {
        }
        return d
    }

    fun isVideoFile(path: String): Boolean {
        Log.i("TAG", "isVideoFile: "+path)
        val mimeType = URLConnection.guessContentTypeFromName(path)
        // Only the extension is used: "clip.mp4" gives "video/mp4" and returns true. An unknown
        // extension gives null and returns false.
        return mimeType != null && mimeType.startsWith("video")
    }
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
            // This needs a non-empty additional list with at least one price. Only the first
            // price's promotion is sent.
            `object`.put("PromoId",additional[0].prices!![0].promotionId)
            `object`.put("PromoCode",additional[0].prices!![0].promoCode)
            `object`.put("Comment",ed_note.text.toString())
            `object`.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
            val orderType=LanguagePreferences(this).OrderType()
            // AddressId carries the saved address only when the order type is 4. Any other value,
            // or a missing one, sends 0.
            if(orderType==null||orderType!=4){
                `object`.put("AddressId",0)
            }else{
                `object`.put("AddressId",LanguagePreferences(this).AddressId())
            }

            Log.i("TAG", "prepareAddToCartJson: "+add_group_list.size)
               // Groups and additionals with id 0 are skipped
               for(k in 0 until add_group_list.size){
                val AdditionalGroupId1=add_group_list[k].additionalGroupId

                // Only an id of exactly 0 is skipped. A null group id is kept, and putting null
                // into a JSONObject removes that key, so the entry has no AdditionalGroupId.
                if(AdditionalGroupId1==null||AdditionalGroupId1!=0){
                    // Each kept group must have a non-null additionals list. The !! throws
                    // NullPointerException, which the JSONException handler does not catch.
                    for(l in 0 until  add_group_list[k].additionals!!.size){
                        val AdditionalId=add_group_list[k].additionals!![l].additionalId
                        // A null additional id is also kept and sent without a MenuAdditionalId
                        // key.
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

            // Additionals is always present and is an empty array when nothing qualifies.
            `object`.put("Additionals", addition_array)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddToCartJson: " + `object`)
        return `object`.toString()
    }
    fun serviceCall()
    {
        // wishlist_bool sends the wishlist request instead of the cart request.
        if(wishlist_bool)
        {
            // Connectivity is judged by comparing the status text case-insensitively. Any other
            // wording counts as connected.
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
    private fun prepareRefreshTokenJson(): String {
        val `object` = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + `object`)
        // This always returns the empty object "{}".
        return `object`.toString()
    }

}
