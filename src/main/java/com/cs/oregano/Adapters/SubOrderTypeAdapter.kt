/*
 * Shows sub order types as tappable rows, each with a label in the current language, an image and
 * a highlight for the chosen row. A tap reports the type id through InsertCarDetailsListener and
 * writes static state on ConfirmationActivity (tableNumber, carId, carJson) that other screens and
 * later binds read. Type 15 then opens car entry, opens a car picker or applies the default car
 * directly. Type 17 opens a table number popup. Each tap ends by rebinding every row, so the
 * highlight and table number are redrawn from that shared state.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.CarDetailsPopup
import com.cs.oregano.Activities.CarInformationActivity
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Activities.TableNumberPopUp
import com.cs.oregano.Constants
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.InsertCarDetailsListener

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

class SubOrderTypeAdapter(
    var context: Context,
    var sub_order_type: ArrayList<SubOrderTypeList.SubOrderTypesEntity>?,
    var data: SubOrderTypeList.DataEntity?,
    var listener_insertCarDetails: InsertCarDetailsListener,
    var store_id: Int,
    var sub_order_type_id: Int,
    var activity: Activity,
) : RecyclerView.Adapter<SubOrderTypeAdapter.MyViewHolder>() {
    var Str_tableNo = 0
    /**
     * Index of the highlighted row, or -1 when none is highlighted. Binding sets it when a row
     * matches sub_order_type_id, and a tap sets it to the tapped row.
     */
    var pos = -1
    var inflater: LayoutInflater =
        context!!.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the view
     * tree again.
     */
    class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var sub_order_type_layout: LinearLayout
        var img_sub_order_type: ImageView
        var txt_sub_order_type: TextView
        var tableno_tv: TextView
        var view_sub_order_type: View

        init {
            convertView.setOnClickListener {  }
            sub_order_type_layout = convertView.findViewById(R.id.sub_order_type_layout)
            img_sub_order_type = convertView.findViewById(R.id.img_sub_order_type)
            txt_sub_order_type = convertView.findViewById(R.id.txt_sub_order_type)
            tableno_tv = convertView.findViewById(R.id.tableno_tv)
            view_sub_order_type = convertView.findViewById(R.id.view_sub_order_type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The language is compared to "En" ignoring case, and any other value, including an unset
        // one, gets the Arabic row layout.
        val itemView = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)){
            LayoutInflater.from(parent.context)
                .inflate(R.layout.sub_order_type, parent, false)
        }else{
            LayoutInflater.from(parent.context)
                .inflate(R.layout.sub_order_type_ar, parent, false)
        }
        return MyViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
            holder.txt_sub_order_type.text = "" + sub_order_type!![position].subTypeEn
        } else {
            holder.txt_sub_order_type.text = "" + sub_order_type!![position].subTypeAr
        }
        Glide.with(activity).load(Constants.PROFILE_IMAGE_URL + sub_order_type!![position].image)
            .into(holder.img_sub_order_type)
        // Preselects a row from the constructor id. Because a tap sets sub_order_type_id to -1,
        // later rebinds cannot pull the highlight back off the user's choice.
        if (sub_order_type_id != -1 && sub_order_type_id == sub_order_type!![position].id){
            pos = position
        }

        // Both colours are set every time because recycled views keep the background of the row
        // they showed before.
        if (pos == position) {
            holder.sub_order_type_layout.setBackgroundColor(context.resources.getColor(R.color.apptheam))
        } else {
            holder.sub_order_type_layout.setBackgroundColor(context.resources.getColor(R.color.black))
        }

        holder.sub_order_type_layout.setOnClickListener {
            // Any tap clears a previously entered table number.
            ConfirmationActivity.tableNumber = 0

            pos = position

            sub_order_type_id = -1
            listener_insertCarDetails.SubOrderType(sub_order_type!![position].id)

            // Finds the last car flagged isDefault. With defaults at indices 0 and 2, car_pos ends
            // as 2, and with no default it stays -1.
            var car_pos = -1
            for (i in 0 until data!!.cars!!.size) {
                if (data!!.cars!![i].isDefault) {
                    car_pos = i
                }
            }
            // only sub order type 15 keeps a selected car
            if (sub_order_type!![position].id != 15) {
                // For types other than 15, any chosen car is dropped from the shared state.
                car_pos = -1
                ConfirmationActivity.carId = -1

            }
            // Lets the hosting confirmation screen redraw its car details after carId may have
            // changed.
            if (context is ConfirmationActivity) {
                (context as ConfirmationActivity?)!!.carDetails()
            }

            if (sub_order_type!![position].id == 15) {
                // With no saved cars, the car entry screen opens with the colour and brand lists
                // and id "0".
                if (data!!.cars?.size == 0) {
                    var intent = Intent(activity, CarInformationActivity::class.java)
                    intent.putExtra("car_color", data!!.carColors as Serializable?)
                    intent.putExtra("car_brand", data!!.carBrands as Serializable?)
                    intent.putExtra("id", "0")
                    context.startActivity(intent)
                } else if(car_pos == -1 || ConfirmationActivity.carId != -1){
                    var intent = Intent(activity, CarDetailsPopup::class.java)
                    intent.putExtra("carDetails", data as Serializable?)
                    intent.putExtra("store_id", store_id)
                    context.startActivity(intent)
                }
                else {
                    // use the default car without asking
                    Log.d("TAG", "elese: ")
                    Log.d("TAG", "elesecar_pos: $car_pos")
                    Log.d("TAG", "elesecarId: ${ConfirmationActivity.carId}")
                    // Applies the default car directly: its id and a JSON snapshot of its fields
                    // go into ConfirmationActivity, then the listener and the screen are told.
                    ConfirmationActivity.carId = data!!.cars!![car_pos].id
                    var car_json = JSONObject()
                    car_json.put("CarId",data!!.cars!![car_pos].id)
                    car_json.put("CarColorEn",data!!.cars!![car_pos].colorEn)
                    car_json.put("CarColorAr",data!!.cars!![car_pos].colorAr)
                    car_json.put("CarBrandEn",data!!.cars!![car_pos].brandEn)
                    car_json.put("CarBrandAr",data!!.cars!![car_pos].brandAr)
                    car_json.put("CarVehicleNo",data!!.cars!![car_pos].vehicleNumber)
                    car_json.toString()
                    ConfirmationActivity.carJson = car_json.toString()
                    listener_insertCarDetails.CarDetails(
                        data!!.cars!![car_pos].id.toString(),
                        data!!.cars!![car_pos].colorEn,
                        data!!.cars!![car_pos].brandEn,
                        data!!.cars!![car_pos].vehicleNumber
                    )
                    if (context is ConfirmationActivity) {
                        (context as ConfirmationActivity?)!!.carDetails()
                    }
                }
            }
            // sub order type 17 asks for a table number
            else if (sub_order_type!![position].id==17){
                ConfirmationActivity.tableNumber = 0
                val intent = Intent(activity, TableNumberPopUp::class.java)
                context.startActivity(intent)
            }
            // Rebinds every row so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged()
        }

        // The table number shows only on the type 17 row and only when it is non-zero. Since a tap
        // resets it to 0, it appears after the number is set elsewhere and the list is bound
        // again.
        if (sub_order_type!![position].id==17){
            if (ConfirmationActivity.tableNumber!=0){
                holder.tableno_tv.visibility = View.VISIBLE
                holder.tableno_tv.text = ConfirmationActivity.tableNumber.toString()
            }
            else{
                holder.tableno_tv.visibility = View.GONE
            }
        }else{
            holder.tableno_tv.visibility = View.GONE
        }
        // The row at index 2 hides its divider view, and every other row shows it.
        if(position==2){
            holder.view_sub_order_type.visibility = View.GONE
        }else{
            holder.view_sub_order_type.visibility = View.VISIBLE
        }

    }

    /**
     * The list must be non-null here, otherwise the !! throws as soon as the RecyclerView asks for
     * the count.
     */
    override fun getItemCount(): Int {
        return sub_order_type!!.size
    }
}
