/*
 * Shows a list of shipping methods, marks one as selected and, when not used inside a fragment,
 * copies the chosen method into ConfirmationActivity's static fields and recalculates the delivery
 * charge, tax and net total shown there. The adapter keeps the selected index in pos and a
 * one-time flag, selected_boolean, that picks the first selection during the first bind. Tapping a
 * row sets pos, unticks the wallet box, asks the activity to rebuild its payment methods, then
 * rebinds every row so the selected row runs the price calculation again. Layouts and labels
 * switch between English and Arabic according to LanguagePreferences.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import kotlin.math.roundToInt

/**
 * The list is dereferenced with !! throughout, so it and each entry must be non-null. With
 * isFragment true, only the selection icons change and no ConfirmationActivity totals are written.
 */
class ConfirmShippingMethodAdapter(var context: Context, var shipping_method: ArrayList<ShippingMethodList.DataEntity?>?,
                                   var activity: Activity, var isFragment: Boolean) : RecyclerView.Adapter<ConfirmShippingMethodAdapter.MyViewHolder>() {
    var inflater: LayoutInflater
    /**
     * Index of the selected row, or -1 for none. While it is -1, binding sets neither the selected
     * nor the unselected drawable on any row.
     */
    var pos: Int
    /**
     * Starts true and is cleared on the first bind, so the initial selection logic runs exactly
     * once per adapter instance.
     */
    var selected_boolean: Boolean

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // A language value equal to "En", ignoring case, uses the shipping_method layout. Any
        // other value uses the Arabic layout.
        val v: View =  if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shipping_method, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shipping_method_ar, parent, false)
        }
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: ConfirmShippingMethodAdapter.MyViewHolder, position: Int) {

        if (LanguagePreferences(context).Language().equals("En")) {
            holder.txt_shipping_name.setText("" + shipping_method!![position]!!.displayNameEn)
        } else holder.txt_shipping_name.setText("" + shipping_method!![position]!!.displayNameAr)

        // Only an exact 0.0 cost shows the localized "free" text. Any other cost is formatted with
        // Constants.decimalFormat and converted to Latin digits.
        if (shipping_method!![position]!!.shippingCost == 0.0) {
            if (LanguagePreferences(context).Language().equals("En")) {
                holder.txt_price.setText("" + context!!.resources.getString(R.string.free))
            } else {
                holder.txt_price.setText("" + context!!.resources.getString(R.string.free_ar))
            }

        } else {
            holder.txt_price.setText(Constants.convertToLatinDigits(Constants.decimalFormat.format(shipping_method!![position]!!.shippingCost)))
        }

        // Runs on the first bind, whichever position that is, and before pos is checked below.
        // With a single method, index 0 is selected and payment methods are refreshed. Otherwise,
        // outside a fragment and with a stored non-zero shipping_id, the row whose id matches is
        // selected. If no row matches, pos stays -1.
        if (selected_boolean) {
            selected_boolean = false
            if (shipping_method!!.size == 1) {
                if (context is ConfirmationActivity) {
                    val mContext = context as ConfirmationActivity
                    mContext.paymentMethodAdapter()
                }
                pos = 0
            } else {
                if (!isFragment && ConfirmationActivity.shipping_id != 0) {
                    loop@ for (i in 0 until shipping_method!!.size) {
                        if (shipping_method!![i]!!.id == ConfirmationActivity.shipping_id) {
                            pos = i
                            break@loop
                        }
                    }
                }
            }
        }
        // Only the row at pos receives the selected drawable and drives the totals. Every other
        // row receives the unselected drawable.
        if (pos != -1) {
            if (position == pos) {
                holder.shipping_img.setImageDrawable(context!!.resources.getDrawable(R.drawable.address_type_select))
                if (!isFragment) {
                    // At this point shipping_cost holds the method's cost as listed. Further down
                    // it is overwritten with the amount after VAT is removed.
                    ConfirmationActivity.shipping_cost =
                        Constants.convertToLatinDigits(
                            java.lang.String.valueOf(
                                shipping_method!![position]!!.shippingCost
                            )
                        )!!.toDouble()
                    ConfirmationActivity.shipping_name = shipping_method!![position]!!.displayNameEn!!
                    ConfirmationActivity.shipping_cost_id = shipping_method!![position]!!.costId
                    ConfirmationActivity.shipping_id = shipping_method!![position]!!.id
                    ConfirmationActivity.shipping_time = shipping_method!![position]!!.shippingTime
                    ConfirmationActivity.shipping_max_delivery_hours =
                        shipping_method!![position]!!.maxDeliveryHours

                    ConfirmationActivity.shipping_max_driver_mins =
                        shipping_method!![position]!!.maxDriverMins.roundToInt()
                    ConfirmationActivity.shipping_time_slot_minutes =
                        shipping_method!![position]!!.timeSlotMinutes.roundToInt()
                    // offDay, like displayNameEn above, is unwrapped with !!, so a method missing
                    // either value throws here.
                    ConfirmationActivity.off_day =
                        shipping_method!![position]!!.offDay!!
                    // A non-zero cost shows the banner "add items worth SAR <freeDeliveryAmount>
                    // more for free delivery" in the current language. A zero cost hides it.
                    if (ConfirmationActivity.shipping_cost != 0.0) {
                        ConfirmationActivity.mtxt_free_delivery.setVisibility(View.VISIBLE)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            ConfirmationActivity.mtxt_free_delivery.setText(
                                context!!.resources.getString(R.string.add_items_worth)
                                        + " SAR " + Constants.convertToLatinDigits(
                                    java.lang.String.valueOf(
                                        shipping_method!![position]!!.freeDeliveryAmount
                                    )
                                ) + " " + context!!.resources.getString(R.string.more_for_free_delivery)
                            )
                        } else {
                            ConfirmationActivity.mtxt_free_delivery.setText(
                                context!!.resources.getString(R.string.add_items_worth_ar)
                                        + " " + context!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                    java.lang.String.valueOf(
                                        shipping_method!![position]!!.freeDeliveryAmount
                                    )
                                ) + " " + context!!.resources.getString(R.string.more_for_free_delivery_ar)
                            )
                        }
                    } else {
                        ConfirmationActivity.mtxt_free_delivery.setVisibility(View.GONE)
                    }
                    ConfirmationActivity.shippingSlot = shipping_method!![position]!!.shippingSlots
                    ConfirmationActivity.futureDay = shipping_method!![position]!!.futureDays
                    Log.i("TAG", "onBindViewHolder: "+shipping_method!![position]!!.offDay)
                    val discount: String
                    val days: String
                    if (LanguagePreferences(context).Language().equals("En")) {
                        // Removes the currency prefix from the displayed total, which is parsed
                        // further down as total. For example, "SAR 120.00" becomes "120.00".
                        days = ConfirmationActivity.txt_total_amount.getText().toString().replace("SAR ", "")
                        // Discount text containing " 0.00" counts as no discount and leaves
                        // discount empty. Otherwise the "SAR - " prefix is removed.
                        if (!ConfirmationActivity.txt_coupon_discount.getText().toString()
                                .contains(" 0.00")
                        ) {
                            discount =
                                ConfirmationActivity.txt_coupon_discount.getText().toString().replace("SAR - ", "")
                        } else {
                            discount = ""
                        }
                    } else {
                        days = ConfirmationActivity.txt_total_amount.getText().toString()
                            .replace(context!!.resources.getString(R.string.sar_ar) + " ", "")
                        if (!ConfirmationActivity.txt_coupon_discount.getText().toString()
                                .contains(" 0.00")
                        ) {
                            discount =
                                ConfirmationActivity.txt_coupon_discount.getText().toString()
                                    .replace(context!!.resources.getString(R.string.sar_ar) + " - ", "")
                        } else {
                            discount = ""
                        }
                    }
                    // Strip the label and symbols to keep only the VAT percentage
                    val vat_per_text = ConfirmationActivity.txt_vat_per.getText().toString()
                        .replace("(", "").replace(")", "").replace("%", "")
                        .replace("Vat ", "").replace("ضريبة القيمة المضافة ", "")
                    // parseDouble throws NumberFormatException if the text left after removing the
                    // prefixes is not a plain number. This happens, for example, when the label's
                    // wording differs from the removed prefix.
                    val total = java.lang.Double.parseDouble(Constants.convertToLatinDigits(days)!!)
                    val vat_per = java.lang.Double.parseDouble(Constants.convertToLatinDigits(vat_per_text)!!)
                    if (discount != "") {
                        java.lang.Double.parseDouble(Constants.convertToLatinDigits(discount)!!)
                    }

                    // Section type 1 labels the charge as a delivery charge. Every other type
                    // labels it as a shipping charge.
                    val menuSectionType = LanguagePreferences(activity).MenuSectionType()
                    if (menuSectionType == 1) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            ConfirmationActivity.delivery_chargers.setText(context!!.resources.getString(R.string.delivery_changes))
                        } else {
                            ConfirmationActivity.delivery_chargers.setText(context!!.resources.getString(R.string.delivery_changes_ar))
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            ConfirmationActivity.delivery_chargers.setText(context!!.resources.getString(R.string.shipping_charges))
                        } else {
                            ConfirmationActivity.delivery_chargers.setText(context!!.resources.getString(R.string.shipping_charges_ar))
                        }
                    }
                    // Despite its name, without_vat is the VAT multiplier. For example, vat_per 15
                    // gives 1.15, so a listed cost of 23.0 becomes a shipping_cost of 20.0 before
                    // VAT.
                    val without_vat: Double = 1 + 0.01 * vat_per
                    val shipping_cost: Double = java.lang.Double.parseDouble(
                        Constants.convertToLatinDigits(
                            (ConfirmationActivity.shipping_cost / without_vat).toString()
                        )!!
                    )
                    if (LanguagePreferences(context).Language().equals("En")) {
                        ConfirmationActivity.txt_delivery_chargers.setText(
                            "SAR " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(shipping_cost)
                            )
                        )
                    } else {
                        ConfirmationActivity.txt_delivery_chargers.setText(
                            context!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(shipping_cost)
                            )
                        )
                    }
                   // Replaces the stored listed cost with the cost before VAT, so
                   // ConfirmationActivity.shipping_cost holds the amount without VAT from here on.
                   ConfirmationActivity.shipping_cost =  java.lang.Double.parseDouble(
                        Constants.convertToLatinDigits(
                            shipping_cost.toString()
                        )!!
                    )
                    // Tax is the VAT on the pre-VAT shipping cost plus the vat_chargers already
                    // held by the activity. For example, 15% of 20.0 is 3.0, and with vat_chargers
                    // 9.0 the tax is 12.0.
                    ConfirmationActivity.tax = java.lang.Double.parseDouble(
                        Constants.convertToLatinDigits(
                            (vat_per / 100 * shipping_cost + ConfirmationActivity.vat_chargers).toString()
                        )!!
                    )

                    Log.i(
                        "TAG",
                        "vat: " + shipping_cost * vat_per / 100
                    )
                    Log.i("TAG", "vat_changers: ${ConfirmationActivity.vat_chargers}")
                    Log.i("TAG", "tax: ${ConfirmationActivity.tax}")
                    // The net total adds the displayed total, the pre-VAT shipping cost and the
                    // tax. For example, 120.0 + 20.0 + 12.0 gives 152.0. Because total is read
                    // back from the text view, it depends on what that view shows at bind time.
                    ConfirmationActivity.net_total_amount = java.lang.Double.parseDouble(
                        Constants.convertToLatinDigits(
                            (total + shipping_cost + ConfirmationActivity.tax).toString()
                        )!!
                    )
                    Log.i(
                        "TAG",
                        "net_total_amount: ${ConfirmationActivity.net_total_amount}"
                    )
                    if (LanguagePreferences(context).Language().equals("En")) {
                        ConfirmationActivity.txt_vat_changers.setText(
                            "SAR " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(ConfirmationActivity.tax)
                            )
                        )
                        ConfirmationActivity.txt_net_amount.setText(
                            "SAR " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(ConfirmationActivity.net_total_amount)
                            )
                        )
                    } else {
                        ConfirmationActivity.txt_vat_changers.setText(
                            context!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(ConfirmationActivity.tax)
                            )
                        )
                        ConfirmationActivity.txt_net_amount.setText(
                            context!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(ConfirmationActivity.net_total_amount)
                            )
                        )
                    }
                    // Formatting the total and then parsing it back makes net_amount carry the
                    // same precision as the amount shown on screen.
                    ConfirmationActivity.net_amount =
                        java.lang.Double.parseDouble(Constants.convertToLatinDigits(Constants.decimalFormat.format(ConfirmationActivity.net_total_amount))!!)
                    ConfirmationActivity.total_price.setText(
                        "" + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(ConfirmationActivity.net_total_amount)
                        )
                    )
                }
                // This runs for the selected row even when isFragment is true, provided the
                // context is a ConfirmationActivity. Section type 1 calls
                // generateFnBEstimatedTime. Other types pass the shipping time and slots, both
                // unwrapped with !!, to ShippingEstTime.
                val menuSectionType = LanguagePreferences(activity).MenuSectionType()
                if (menuSectionType == 1) {
                    if (context is ConfirmationActivity) {
                        val confirmationActivity = context as ConfirmationActivity
                        confirmationActivity.generateFnBEstimatedTime()
                    }
                } else {
                    if (context is ConfirmationActivity) {
                        val confirmationActivity = context as ConfirmationActivity
                        confirmationActivity.ShippingEstTime(
                            shipping_method!![position]!!.shippingTime!!,
                            shipping_method!![position]!!.shippingSlots!!
                        )
                    }
                }
            } else {
                holder.shipping_img.setImageDrawable(context!!.resources.getDrawable(R.drawable.address_type_unselected))
            }
        }


        // The listener is set again on every bind and captures that bind's position.
        // notifyDataSetChanged rebinds every row, so the newly selected row recalculates the
        // totals. Because selected_boolean is already false by then, the initial selection does
        // not run again.
        holder.itemView.setOnClickListener() {
            pos = position
            Log.i("TAG", "pos: $pos")
            // The wallet checkbox is unticked before payment methods are rebuilt, so the wallet
            // choice starts unticked after every change of shipping method.
            if (ConfirmationActivity.wallet_amount_check.isChecked()) {
                ConfirmationActivity.wallet_amount_check.setChecked(false)
            }
            if (context is ConfirmationActivity) {
                val mContext = context as ConfirmationActivity
                mContext.paymentMethodAdapter()
            }
            notifyDataSetChanged()
        }


    }

    /**
     * The count comes from the list with !!, so a null list throws as soon as the RecyclerView
     * asks for the item count.
     */
    override fun getItemCount(): Int {
        return shipping_method!!.size
    }

    /**
     * Holds the four views that binding reads, looked up once per created view.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var shipping_layout: LinearLayout = convertView.findViewById(R.id.shipping_layout)
        var shipping_img: ImageView = convertView.findViewById(R.id.shipping_img)
        var txt_shipping_name: TextView = convertView.findViewById(R.id.txt_shipping_name)
        var txt_price: TextView = convertView.findViewById(R.id.txt_price)

        init {
            // itemView is this convertView, so the empty listener is replaced by the listener that
            // onBindViewHolder sets on every bind.
            convertView.setOnClickListener(View.OnClickListener { })
        }
    }

    /**
     * Starts with no selected row and with the one-time initial selection still pending. The
     * inflater comes from the context's LAYOUT_INFLATER_SERVICE.
     */
    init {
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.pos = -1
        this.selected_boolean = true
    }

}
