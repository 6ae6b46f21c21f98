/*
 * Shows a user's saved cars in a RecyclerView and routes the actions on each row. Each row shows
 * the vehicle number, colour, brand and default marker, with text and layout picked from the
 * LanguagePreferences language. The edit icon opens CarInformationActivity with the full lists and
 * the row position. The delete icon calls DeleteCar on the host activity, and onClickCar decides
 * which host that is. In picking mode, a row tap stores the chosen car in static fields on
 * ConfirmationActivity, notifies the listener and closes the activity, so car_details must be
 * non-null before the list is counted or bound.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.CarDetailsActivity
import com.cs.oregano.Activities.CarDetailsPopup
import com.cs.oregano.Activities.CarInformationActivity
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.SubOrderTypeList.CarBrandsEntity
import com.cs.oregano.Models.SubOrderTypeList.CarColorsEntity
import com.cs.oregano.Models.SubOrderTypeList.CarsEntity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.InsertCarDetailsListener

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

/**
 * The brand and colour lists are not shown in rows; they are only forwarded to the edit screen.
 */
class CarDetailsAdapter(
    context: Context,
    car_details: ArrayList<CarsEntity>?,
    car_brand: ArrayList<CarBrandsEntity>?,
    car_color: ArrayList<CarColorsEntity>?,
    onClickCar: Boolean,
    insertCarDetailsListener: InsertCarDetailsListener,
    activity: Activity
) : RecyclerView.Adapter<CarDetailsAdapter.MyViewHolder>() {
    var context: Context = context
    var car_details: ArrayList<CarsEntity>? = car_details
    var inflater: LayoutInflater
    var insertCarDetailsListener: InsertCarDetailsListener
    /**
     * These start as null and are assigned in init from the constructor arguments.
     */
    var car_brand: ArrayList<CarBrandsEntity>? = null
    var car_color: ArrayList<CarColorsEntity>? = null
    var activity: Activity
    /**
     * When true, rows act as a picker and deletes go to CarDetailsPopup; when false, deletes go to
     * CarDetailsActivity.
     */
    var onClickCar: Boolean

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.onClickCar = onClickCar
        this.car_color = car_color
        this.car_brand = car_brand
        this.activity = activity
        this.insertCarDetailsListener = insertCarDetailsListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View? = null
        // Any language value other than "En", compared ignoring case, gets the Arabic layout.
        view = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.car_details, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.car_details_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.car_no.text = car_details!![position].vehicleNumber.toString() + ""
        // Here the match on "En" is exact, so the language text is picked separately from the
        // layout choice above.
        if (LanguagePreferences(context).Language() == "En") {
            holder.car_color.text = car_details!![position].colorEn.toString() + ""
        } else {
            holder.car_color.text = car_details!![position].colorAr.toString() + ""
        }
        if (LanguagePreferences(context).Language() == "En") {
            holder.car_brand.text = car_details!![position].brandEn.toString() + ""
        } else {
            holder.car_brand.text = car_details!![position].brandAr.toString() + ""
        }
        // A non-empty colorCode must be in a form Color.parseColor accepts, such as "#RRGGBB", or
        // the call throws IllegalArgumentException. An empty code shows the untinted swatch.
        if (car_details!![position].colorCode != "") {
            holder.img_car_color.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.change_color,
                    Color.parseColor(car_details!![position].colorCode)
                )
            )
        } else {
            holder.img_car_color.setImageDrawable(context.resources.getDrawable(R.drawable.change_color))
        }
        // A default car shows the checked icon and the "default" label; any other car shows the
        // unchecked icon and the "set as default" prompt.
        if (car_details!![position].isDefault) {
            holder.default_img.setImageDrawable(context.resources.getDrawable(R.drawable.car_check_box_green))
            if (LanguagePreferences(context).Language() == "En") {
                holder.txt_default.text = context.resources.getString(R.string.defaults).toString() + ""
            } else {
                holder.txt_default.text = context.resources.getString(R.string.default_ar).toString() + ""
            }
        } else {
            holder.default_img.setImageDrawable(context.resources.getDrawable(R.drawable.car_checkbox_unselected))
            if (LanguagePreferences(context).Language() == "En") {
                holder.txt_default.text = context.resources.getString(R.string.car_set_as_default).toString() + ""
            } else {
                holder.txt_default.text = context.resources.getString(R.string.car_set_as_default_ar).toString() + ""
            }
        }
        // Both action icons get the same fixed tint on every bind.
        holder.car_edit.setImageDrawable(
            Constants.changeDrawableColor(
                activity,
                R.drawable.car_edit_icon,
                Color.parseColor("#8EC044")
            )
        )
        holder.car_delete.setImageDrawable(
            Constants.changeDrawableColor(
                activity,
                R.drawable.car_delete_icon,
                Color.parseColor("#8EC044")
            )
        )
        // The handler keeps the position from the time the row was bound, not the holder's current
        // adapterPosition.
        holder.car_edit.setOnClickListener(View.OnClickListener {
            val carInfoIntent = Intent(context, CarInformationActivity::class.java)
            // The lists go into the Intent as Serializable, which ArrayList is. The id goes as a
            // String, next to the position, so the edit screen can find the entry in car_details.
            carInfoIntent.putExtra("car_color", car_color as Serializable?)
            carInfoIntent.putExtra("car_brand", car_brand as Serializable?)
            carInfoIntent.putExtra("id", car_details!![position].id.toString())
            carInfoIntent.putExtra("car_details", car_details as Serializable?)
            carInfoIntent.putExtra("pos", position)
            context.startActivity(carInfoIntent)
        })
        holder.car_delete.setOnClickListener(View.OnClickListener {
            // If the context is not the activity type expected for the current mode, the tap does
            // nothing.
            if (onClickCar) {
                if (context is CarDetailsPopup) {
                    (context as CarDetailsPopup).DeleteCar(car_details!![position].id)
                }
            } else {
                if (context is CarDetailsActivity) {
                    (context as CarDetailsActivity).DeleteCar(car_details!![position].id)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // This throws if car_details is null.
        return car_details!!.size
    }

    /**
     * Inner, so click handling reads the adapter's current onClickCar, car_details, listener and
     * activity.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * The views are looked up once per holder and reused each time the holder is bound to
         * another car.
         */
        var car_no: TextView = convertView.findViewById<View>(R.id.car_no) as TextView
        var car_color: TextView = convertView.findViewById<View>(R.id.car_color) as TextView
        var car_brand: TextView = convertView.findViewById<View>(R.id.car_brand) as TextView
        var txt_default: TextView = convertView.findViewById<View>(R.id.txt_default) as TextView
        var img_car_color: ImageView = convertView.findViewById<View>(R.id.img_car_color) as ImageView
        var default_img: ImageView = convertView.findViewById<View>(R.id.default_img) as ImageView
        var car_edit: ImageView = convertView.findViewById<View>(R.id.car_edit) as ImageView
        var car_delete: ImageView = convertView.findViewById<View>(R.id.car_delete) as ImageView

        init {
            // In car picking mode, a tapped car is handed back to the caller and the screen closes
            convertView.setOnClickListener(View.OnClickListener {
                // Outside picking mode, tapping the row body does nothing; only the edit and
                // delete icons respond.
                if (onClickCar) {
                    // Unlike the icon handlers, this reads adapterPosition at tap time, so the car
                    // picked matches the row's current place in the list.
                    ConfirmationActivity.carId = car_details!!.get(adapterPosition).id
                    // The JSON carries both English and Arabic colour and brand, along with the id
                    // and vehicle number, for ConfirmationActivity to read.
                    val `object` = JSONObject()
                    `object`.put("CarId", car_details!!.get(adapterPosition).id)
                    `object`.put(
                        "CarColorEn",
                        car_details!!.get(adapterPosition).colorEn
                    )
                    `object`.put(
                        "CarColorAr",
                        car_details!!.get(adapterPosition).colorAr
                    )
                    `object`.put(
                        "CarBrandEn",
                        car_details!!.get(adapterPosition).brandEn
                    )
                    `object`.put(
                        "CarBrandAr",
                        car_details!!.get(adapterPosition).brandAr
                    )
                    `object`.put(
                        "CarVehicleNo",
                        car_details!!.get(adapterPosition).vehicleNumber
                    )
                    `object`.toString()
                    // This static field and carId are shared with ConfirmationActivity, and both
                    // are set before the listener is called.
                    ConfirmationActivity.carJson = `object`.toString()
                    // The listener gets only the English colour and brand, and the id as a String.
                    insertCarDetailsListener.CarDetails(
                        car_details!!.get(adapterPosition).id.toString(),
                        car_details!!.get(adapterPosition).colorEn,
                        car_details!!.get(adapterPosition).brandEn,
                        car_details!!.get(adapterPosition).vehicleNumber
                    )
                    // The activity closes only after the static fields and listener have been
                    // updated, so the next screen sees the choice.
                    activity.finish()
                }
            })
        }
    }
}
