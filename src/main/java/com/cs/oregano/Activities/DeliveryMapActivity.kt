package com.cs.oregano.Activities

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The delivery of an order on its way (TrackOrderActivity): the map, centred on the delivery
 * address with a marker there, under the order's invoice number.
 */
class DeliveryMapActivity : AppCompatActivity(), OnMapReadyCallback {

    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var txt_order_no: TextView
    var mapFragment: SupportMapFragment? = null
    var user_lat = ""
    var user_long = ""
    var invoiceNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@DeliveryMapActivity
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_delivery_map)
        } else {
            setContentView(R.layout.activity_delivery_map_ar)
        }

        // The coordinates arrive as text, as TrackOrderActivity keeps them.
        user_lat = intent.getStringExtra("user_lat") ?: ""
        user_long = intent.getStringExtra("user_long") ?: ""
        invoiceNo = intent.getStringExtra("invoiceNo") ?: ""

        back_btn = findViewById(R.id.back_btn)
        txt_order_no = findViewById(R.id.txt_order_no)
        txt_order_no.text = "#$invoiceNo"

        back_btn.setOnClickListener {
            finish()
        }

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    /**
     * Coordinates that are not numbers (the order has no delivery address) leave the map where it
     * opens, without a marker.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val lat = user_lat.toDoubleOrNull()
        val lng = user_long.toDoubleOrNull()
        if (lat != null && lng != null) {
            val latLng = LatLng(lat, lng)
            googleMap.addMarker(MarkerOptions().position(latLng))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }
    }
}
