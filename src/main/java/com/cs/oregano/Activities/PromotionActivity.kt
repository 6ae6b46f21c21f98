package com.cs.oregano.Activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.PromotionAdapter
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

/**
 * Lists the promotions that ConfirmationActivity put in Constants.promotionList. Tapping one
 * applies it to the cart (Cart/ApplyPromotion, sent by PromotionAdapter), and a successful reply
 * closes this screen; ConfirmationActivity then reloads the cart in onResume and shows the code.
 */
class PromotionActivity : AppCompatActivity() {

    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var promo_list: RecyclerView
    lateinit var no_promo_found: TextView
    lateinit var madapter: PromotionAdapter
    var orderid = 0
    var promo_code = ""
    var estimate = ""
    /**
     * Without a shipping method or slot, ConfirmationActivity puts these as empty strings; the
     * Int reads below then give 0.
     */
    var slot_id = 0
    var shipping_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@PromotionActivity
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_promotion)
        } else {
            setContentView(R.layout.activity_promotion_ar)
        }

        orderid = intent.getIntExtra("orderId", 0)
        promo_code = intent.getStringExtra("promo_code") ?: ""
        estimate = intent.getStringExtra("estimate") ?: ""
        slot_id = intent.getIntExtra("slotid", 0)
        shipping_id = intent.getIntExtra("shippingmethodid", 0)

        back_btn = findViewById(R.id.back_btn)
        promo_list = findViewById(R.id.promo_list)
        no_promo_found = findViewById(R.id.no_promo_found)

        back_btn.setOnClickListener {
            finish()
        }

        val promotionList = Constants.promotionList
        if (promotionList == null || promotionList.size == 0) {
            no_promo_found.visibility = View.VISIBLE
            promo_list.visibility = View.GONE
        } else {
            no_promo_found.visibility = View.GONE
            promo_list.visibility = View.VISIBLE
            promo_list.layoutManager = LinearLayoutManager(context)
            madapter = PromotionAdapter(
                context, promotionList, orderid, promo_code, estimate, slot_id, shipping_id,
                this@PromotionActivity
            )
            promo_list.adapter = madapter
        }
    }
}
