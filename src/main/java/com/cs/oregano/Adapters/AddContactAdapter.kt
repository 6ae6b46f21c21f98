/*
 * Lists contacts with name, number and photo, and lets the user pick one. onBindViewHolder fills
 * each row and sets a click handler that writes the chosen name and number into shared Constants
 * fields and then finishes the hosting activity, so the picked contact reaches the previous screen
 * through that shared state. Rows are inflated once per view holder, which caches their child
 * views.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Constants
import com.cs.oregano.Models.LocalContacts
import com.cs.oregano.R

class AddContactAdapter(
    private val context: Context,
    storeArrayList: ArrayList<LocalContacts>,
    activity: Activity
) : RecyclerView.Adapter<AddContactAdapter.MyViewHolder>() {
    private var templates = ArrayList<LocalContacts>()
    var activity: Activity = activity
    var inputStr: String? = null

    companion object {
        const val TAG = "TAG"
    }

    init {
        // The constructor's list is used as is, not copied, so the adapter and its caller share
        // one list.
        templates = storeArrayList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_contacts_list, parent, false)
        return MyViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.setText(templates[position].name)
        holder.mobileNumber.setText(templates[position].phoneNumber)


        // image is a URI string. Any failure, including a null string or a missing file, is
        // logged, and the ImageView is cleared.
        try {
            var bm = MediaStore.Images.Media.getBitmap(context.contentResolver, Uri.parse(templates[position].image))
            holder.profilePic.setImageBitmap(bm)

        } catch (e: Exception) {
            holder.profilePic.setImageDrawable(null)
            e.printStackTrace()
        }


        holder.itemView.setOnClickListener {
            // Both values are force-unwrapped, so a contact with a null name or number throws on
            // tap instead of being picked. The Constants fields are set before finish so they are
            // already in place when the previous screen resumes.
            Constants.contact_person = templates[position].name!!
            Constants.contact_no = templates[position].phoneNumber!!
            activity.finish()
        }
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var name: TextView
        var mobileNumber: TextView
        var invite: TextView
        var profilePic: ImageView

        init {
            name = itemView.findViewById(R.id.name)
            mobileNumber = itemView.findViewById(R.id.mobile_number)
            invite = itemView.findViewById(R.id.btn_invite)
            profilePic =  itemView.findViewById(R.id.profile_pic)
        }

    }
}
