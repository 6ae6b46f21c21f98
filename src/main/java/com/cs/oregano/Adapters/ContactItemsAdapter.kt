/*
 * Shows a list of contact entries, each with a localized name, a number and a remote image, and
 * places a phone call when a row is tapped. The row layout (English or Arabic variant) is picked
 * when the view is created from the stored language, and binding picks nameEn or nameAr the same
 * way. On a tap, the row's number is copied into call_no; on API 23 and above, a missing
 * CALL_PHONE grant makes the adapter ask the host activity with request code 3 instead of calling,
 * so the user has to tap again after granting.
 */
package com.cs.oregano.Adapters

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.ContactUsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class ContactItemsAdapter(var context: Context, var contact_us: ArrayList<ContactUsList.DataEntity?>? = arrayListOf(),var activity: Activity) : RecyclerView.Adapter<ContactItemsAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var MyViewHolder :View

        // Compared ignoring case, so "en" also gets the English layout; any other value inflates
        // contact_list_ar.
        if (LanguagePreferences(context).Language().equals("En",true))
        {
            MyViewHolder = LayoutInflater.from(parent.context).inflate(R.layout.contact_list, parent, false)


        }else{
            MyViewHolder = LayoutInflater.from(parent.context).inflate(R.layout.contact_list_ar, parent, false)


        }


        return MyViewHolder(MyViewHolder)
    }

    /**
     * Shared by all rows and overwritten on each tap just before it is used, so it holds the
     * number of the last tapped row.
     */
    var call_no : String =""

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Only an exact "En" match picks nameEn; any other value shows nameAr, and a null name
        // shows as the text "null" because of the string prefix.
        if (LanguagePreferences(activity).Language().equals("En"))
        {
            holder.txt_contact_us.text = "" + contact_us!![position]!!.nameEn
        }else{
            holder.txt_contact_us.text = "" + contact_us!![position]!!.nameAr
        }
        holder.txt_contact_no.text = "" + contact_us!![position]!!.contactNo


        // The URL is Constants.IMAGE_URL with the item's image path appended; Glide loads it
        // asynchronously into the row's ImageView.
        Glide.with(activity).load(Constants.IMAGE_URL + contact_us!![position]!!.image).into(holder.img_contact)

        holder.contact_us_layout.setOnClickListener {

            // A null contactNo throws here, while an empty one skips the call entirely.
            call_no = contact_us!![position]!!.contactNo!!
            if (!call_no.equals("")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the grant the tap only triggers the request; the call is not placed
                    // when the answer comes back, because the result goes to the activity, not
                    // this adapter.
                    if (!canAccessPhonecalls()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.requestPermissions(PHONE_PERMS, PHONE_REQUEST)
                        }
                    } else {

                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel: $call_no"))
                        // Checks again against the activity and returns without calling if the
                        // grant is still missing.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            return@setOnClickListener
                        }
                        activity.startActivity(intent)

                    }
                } else { //permission is automatically granted on sdk<23 upon installation


                    // Below API 23 the call starts at once, with no runtime check.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel: $call_no"))
                    activity.startActivity(intent)
                }
            }

        }


    }


    private val PHONE_PERMS = arrayOf(Manifest.permission.CALL_PHONE)
    /**
     * The activity must look for request code 3 when it handles the permission result.
     */
    private val PHONE_REQUEST: Int = 3

    private fun canAccessPhonecalls(): Boolean {
        return hasPermission(Manifest.permission.CALL_PHONE)

    }

    private fun hasPermission(perm: String): Boolean {
        // Checks against the constructor context rather than the activity used elsewhere.
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, perm)
    }


    override fun getItemCount(): Int {
        // Throws if contact_us was set to null.
        return contact_us!!.size
    }

    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * Looks up the four row views once per inflated row, so rebinding a recycled row avoids
     * repeating findViewById.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {


        var txt_contact_us: TextView = convertView.findViewById(R.id.txt_contact_us)
        var txt_contact_no: TextView = convertView.findViewById(R.id.txt_contact_no)
        var img_contact: ImageView = convertView.findViewById(R.id.store_img)
        var contact_us_layout: RelativeLayout = convertView.findViewById(R.id.contact_us_layout)




    }


}
