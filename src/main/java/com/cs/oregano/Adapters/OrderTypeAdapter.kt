/*
 * Shows order-type labels as rows and reports a tap by setting the shared Constants.order_type and
 * order_type_id and sending a local "OrderType" broadcast. Row i takes its text from orderList[i]
 * and its broadcast id from ordertypeId[i], so both lists must be non-null and line up by index.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Constants
import com.cs.oregano.R

class OrderTypeAdapter(context: Context, orderList: ArrayList<String>? =  ArrayList(), ordertypeId: ArrayList<Int>? = ArrayList()) : RecyclerView.Adapter<OrderTypeAdapter.MyViewHolder>() {

    var context: Context = context
    var orderList: ArrayList<String>? = ArrayList()
    var ordertypeId: ArrayList<Int>? = ArrayList()
    var inflater: LayoutInflater

    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var txt_country_code : TextView = convertView.findViewById(R.id.txt_country_code)
        var view : View = convertView.findViewById(R.id.view)

        init {
            convertView.setOnClickListener { }
        }
    }


    /**
     * The constructor lists replace the empty defaults; a null argument is stored as null, and the
     * !! uses below then throw.
     */
    init {
        this.ordertypeId = ordertypeId
        this.orderList = orderList
        this.inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.country_code_list, parent, false)

        return MyViewHolder(v)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.txt_country_code.text = "" + orderList!![position]

        holder.txt_country_code.setOnClickListener {
            // Labels are matched case-sensitively: Dine-In sets 1, Driver Thru 2, Pickup 3 and
            // Delivery 4. Any other label leaves order_type_id at its previous value.
            if(orderList!![position].equals("Dine-In", ignoreCase = false)){
                Constants.order_type_id = 1
            }else if(orderList!![position].equals("Pickup", ignoreCase = false )){
                Constants.order_type_id = 3
            }else if (orderList!![position].equals("Driver Thru", ignoreCase = false )){
                Constants.order_type_id = 2
            }else if (orderList!![position].equals("Delivery", ignoreCase = false )) {
                Constants.order_type_id = 4
            }

            Constants.order_type = orderList!![position]
            // The broadcast carries ordertypeId[position], not the number chosen above, so a
            // "Pickup" row sends whatever its list entry holds even though order_type_id becomes
            // 3.
            val intent = Intent("OrderType")
            intent.putExtra("ordertype", orderList!![position])
            intent.putExtra("ordertype_id", ordertypeId!![position])
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        // The divider is hidden only on the final row (position 2 of 3) and set visible elsewhere,
        // because recycled holders keep their last visibility.
        if(position == orderList!!.size-1){
            holder.view.visibility = View.GONE
        }else{
            holder.view.visibility = View.VISIBLE
        }


    }

    override fun getItemCount(): Int {
        return orderList!!.size
    }
}
