/*
 * Searches places and lets the user pick one. A filter call runs performFiltering, which calls
 * getPredictions: that starts an autocomplete lookup restricted to "SA" and returns a list that
 * starts empty and is filled later; publishResults then makes that list mResultList. When the
 * lookup succeeds, its callback fills the list and redraws the rows. A tap hands the prediction to
 * onClick and then fetches the place's ID, name and coordinates. mResultList is the state shared
 * between the filter, onBind and the click handler, and placesClient is created once per adapter.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import java.util.Arrays

/**
 * Place search results on the address map. A picked place's coordinates are broadcast as
 * "data_action" with "latitude" and "longitude", which the map screen receives to move its camera.
 */
class PlacesResult_AddAddress_Adapter(
    var mContext: Context,
    var activity: Activity,
    val onClick: (AutocompletePrediction) -> Unit
) :
    RecyclerView.Adapter<PlacesResult_AddAddress_Adapter.ViewHolder>(), Filterable {
    private var mResultList: ArrayList<AutocompletePrediction?>? = ArrayList()
    private val placesClient: PlacesClient

    init {
        // Places.createClient needs Places to have been initialized beforehand, otherwise it
        // throws.
        placesClient = Places.createClient(mContext)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =  LayoutInflater.from(parent.context).inflate(R.layout.places_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mResultList!!.size
    }

    @SuppressLint("LogNotTimber")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.onBind(position)
        // Returning false leaves the touch unconsumed, so the click listener below still fires
        // after the keyboard is hidden.
        holder.itemView.setOnTouchListener(OnTouchListener { v, event ->
            if (v != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v.windowToken, 0) //force hide keyboard
            }
            false
        })
        holder.itemView.setOnClickListener {
            try {

                val placeId = mResultList!![position]!!.placeId

                // Only these three fields come back, so reading any other Place field in the
                // success callback would need it added here.
                val placeFields: List<Place.Field> = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG)
                val request = FetchPlaceRequest.newInstance(placeId, placeFields)

                // onClick runs before the fetch starts, so the caller gets the prediction whether
                // or not the lookup later succeeds.
                onClick(mResultList!![position]!!)

                 placesClient.fetchPlace(request).addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse?> {
                        override fun onSuccess(response: FetchPlaceResponse?) {
                            val place = response!!.place

                            Log.i("TAG", "Place found: " + place.name)
                            val intent = Intent("data_action")
                            intent.putExtra("latitude", place.latLng!!.latitude)
                            intent.putExtra("longitude", place.latLng!!.longitude)
                            // This is a system-wide sendBroadcast, not a LocalBroadcastManager
                            // one, so the receiver must be registered through a Context for
                            // "data_action".
                            mContext.sendBroadcast(intent)
                        }
                    }).addOnFailureListener(object : OnFailureListener {
                        // A failed lookup leaves the map where it is; the failure is logged and a
                        // short message is shown.
                        override fun onFailure(exception: Exception) {
                            Log.e("TAG", "Place not found: " + exception.message)
                            Toast.makeText(mContext, "Place not found", Toast.LENGTH_SHORT).show()
                        }
                    })
            } catch (e: Exception) {
                // Only exceptions raised while building the request or inside onClick land here;
                // the fetch callbacks run later, outside this try.
                e.printStackTrace()
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter calls this on a background worker thread, and publishResults afterwards on
             * the main thread.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val filterResults = FilterResults()
                // getPredictions hands back an empty list at once and fills it later, when the
                // lookup succeeds, so the screen refresh comes from that success callback.
                val predictions = getPredictions(constraint)
                filterResults.values = predictions
                // The list is normally still empty here, so count is 0 even when results arrive
                // moments later.
                filterResults.count = predictions.size
                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence,
                results: FilterResults
            ) {
                // Anything other than an ArrayList in values falls back to an empty list, which
                // shows no rows.
                mResultList = results.values as? ArrayList<AutocompletePrediction?> ?: ArrayList()
                notifyDataSetChanged()
            }

        }
    }

    private fun getPredictions(constraint: CharSequence?): ArrayList<AutocompletePrediction?> {
        val resultList = ArrayList<AutocompletePrediction?>()
        // Every query gets a new session token, so successive keystrokes are not grouped into one
        // session.
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("SA")
            .setSessionToken(token)
            .setQuery(constraint.toString())
            .build()
        val autocompletePredictions = placesClient.findAutocompletePredictions(request)
        autocompletePredictions.addOnSuccessListener { response ->
            resultList.addAll(response.autocompletePredictions)
            // Task listeners added without an executor run on the main thread, so the adapter is
            // redrawn there. If a newer query has already been published, this list is no longer
            // mResultList and the call only redraws the newer rows.
            notifyDataSetChanged()
        }.addOnFailureListener { exception: Exception? ->
            if (exception is ApiException) {
                // Only ApiException failures are logged and toasted; any other failure passes
                // without a message.
                Log.e("TAG", "Place not found: " + exception.statusCode)
                Toast.makeText(mContext, "Place not found", Toast.LENGTH_SHORT).show()
            }
        }
        return resultList
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
   /**
    * Passing null to getPrimaryText and getSecondaryText gives the text without highlight spans.
    */
   fun onBind(position: Int){
       val address = mResultList?.get(position)
       itemView.findViewById<TextView>(R.id.tv_address_title).text = address?.getPrimaryText(null)
       itemView.findViewById<TextView>(R.id.tv_address_sub_title).text =
           address?.getSecondaryText(null)
   }
    }
}
