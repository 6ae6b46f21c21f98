/*
 * Shows the payment methods for an order as a list of rows and stores the chosen method's id in
 * the shared Constants.payment_type. Each bind reads ConfirmationActivity.net_amount. When it is
 * zero, rows are disabled except one matching the default for the order type. Otherwise every row
 * is enabled, and a list with one method selects it automatically. The adapter-wide pos field
 * marks the selected row: a tap on a row or any of its child views updates pos and payment_type,
 * then rebinds all rows so only that row's checkbox is checked.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class ConfirmPaymentMethodAdapter(
    var context: Context,
    var payment_method: ArrayList<LoadCartList.PayementSortedMethods?>?,
    var order_type_Id: Int,
    var activity: Activity
) : RecyclerView.Adapter<ConfirmPaymentMethodAdapter.MyViewHolder>() {

    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Index of the selected row; -1 means nothing is selected yet, and while it stays -1 binding
     * leaves each checkbox's checked state untouched.
     */
    var pos: Int = -1

    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var payment_img: ImageView = convertView.findViewById(R.id.payment_img)
        var payment_name: TextView = convertView.findViewById(R.id.payment_name)
        var payment_checkbox: CheckBox = convertView.findViewById(R.id.payment_checkbox)
        var payment_view: View = convertView.findViewById(R.id.payment_view)
        var payment_main_layout: LinearLayout = convertView.findViewById(R.id.payment_main_layout)
        var payment_layout: RelativeLayout = convertView.findViewById(R.id.payment_layout)
        init {
                // Makes the row clickable; onBindViewHolder replaces this empty listener with the
                // selecting one.
                convertView.setOnClickListener {}
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View

        // This language match ignores case when choosing between the English and Arabic row
        // layouts.
        if(LanguagePreferences(context).Language().equals("En", ignoreCase = true)){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.payment_method, parent, false)
        }else{
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.payment_method_ar, parent, false)
        }

        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Nothing to pay: only the default payment method for the order type stays enabled
        if (ConfirmationActivity.net_amount == 0.0){
            holder.itemView.isEnabled = false
            holder.payment_checkbox.isEnabled = false
            holder.payment_name.isEnabled = false
            holder.payment_img.isEnabled = false
            // If payment_type is already 1, this is skipped and every row stays disabled.
            // Otherwise the type is forced to 1 for order type 4 and to 2 for any other type, and
            // only the row whose id matches becomes enabled and selected. Example: order type 3
            // with payment_type 0 sets the type to 2, and the row with id 2 is enabled and becomes
            // pos.
            if (Constants.payment_type != 1){
                Constants.payment_type = if(order_type_Id == 4){
                    1
                }else{
                    2
                }
                if (Constants.payment_type == payment_method!![position]!!.id){
                    pos = position
                    holder.itemView.isEnabled = true
                    holder.payment_checkbox.isEnabled = true
                    holder.payment_name.isEnabled = true
                    holder.payment_img.isEnabled = true
                }
            }
        }else{
            holder.itemView.isEnabled = true
            holder.payment_checkbox.isEnabled = true
            holder.payment_name.isEnabled = true
            holder.payment_img.isEnabled = true
            // With a single method it is saved and checked without the user tapping it; position
            // is 0 here because that is the only row.
            if (payment_method!!.size == 1){
                pos = 0
                Constants.payment_type = payment_method!![position]!!.id
            }
        }


        // Unlike the layout choice, this comparison is case-sensitive, so only exactly "En" shows
        // nameEn.
        if(LanguagePreferences(context).Language().equals("En", ignoreCase = false)){
            holder.payment_name.text = payment_method!![position]!!.nameEn
        }else{
            holder.payment_name.text = payment_method!![position]!!.nameAr
        }


        // The online_pay drawable shows while the icon loads from IMAGE_URL plus the method's icon
        // path.
        val requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.online_pay)

        Glide.with(context)
            .setDefaultRequestOptions(requestOptions)
            .load(Constants.IMAGE_URL + payment_method!![position]!!.icon).into(holder.payment_img)

        // Rows are recycled, so both branches set the checked state explicitly rather than keeping
        // a stale value.
        if (pos != -1){
            if (position == pos){
                holder.payment_checkbox.isChecked = true
            }else{
                Log.i("TAG", "payment: ${holder.payment_checkbox.isChecked}")
                holder.payment_checkbox.isChecked = false
            }
        }

        // Rows for id 5 hide their layout and divider but still count in getItemCount.
        if (payment_method!![position]!!.id == 5){
            holder.payment_layout.visibility = View.GONE
            holder.payment_view.visibility = View.GONE
        }else{
            holder.payment_layout.visibility = View.VISIBLE
            holder.payment_view.visibility = View.VISIBLE
        }


        // All four listeners do the same thing: they save this bind's position and method id, then
        // notifyDataSetChanged rebinds every row so the checkboxes follow the new pos.
        holder.itemView.setOnClickListener {
            pos = position
            Constants.payment_type = payment_method!![position]!!.id
            notifyDataSetChanged()
        }

        holder.payment_checkbox.setOnClickListener {
            pos = position
            Constants.payment_type = payment_method!![position]!!.id
            notifyDataSetChanged()
        }

        holder.payment_name.setOnClickListener {
            pos = position
            Constants.payment_type = payment_method!![position]!!.id
            notifyDataSetChanged()
        }

        holder.payment_img.setOnClickListener {
            pos = position
            Constants.payment_type = payment_method!![position]!!.id
            notifyDataSetChanged()
        }


    }

    override fun getItemCount(): Int {
        return payment_method!!.size
    }

}
