/*
 * Shows Google Places autocomplete predictions in a RecyclerView and turns a tapped row into a
 * manual location. Typing runs the filter, which asks the Places client for predictions and
 * publishes a list that the client fills in later. A tap passes the prediction to the onClick
 * callback, then fetches the place's ID, name and coordinates. On success it writes them to the
 * shared Constants fields and picks where to go next from the static flags on
 * ManualLocationActivity.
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

import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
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
 * activity is used to hide the keyboard, start activities and finish, while mContext starts some
 * intents and is checked for being a ManualLocationActivity before the banner calls.
 */
class PlacesResultAdapter(
    var mContext: Context,
    var activity: Activity,
    var facility_name: String,
    val onClick: (AutocompletePrediction) -> Unit
) :
    RecyclerView.Adapter<PlacesResultAdapter.ViewHolder>(), Filterable {
    /**
     * Replaced on each filter publish, so row positions always index the latest query's
     * predictions.
     */
    private var mResultList: ArrayList<AutocompletePrediction?>? = ArrayList()
    private val placesClient: PlacesClient

    init {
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
        // The touch listener returns false, so the touch is not consumed and the click listener
        // below still fires after the keyboard is hidden.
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

                // position is the one captured at bind time, so a tap reads whichever prediction
                // sits at that index in the current list.
                val placeId = mResultList!![position]!!.placeId

                val placeFields: List<Place.Field> = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG)
                val request = FetchPlaceRequest.newInstance(placeId, placeFields)

                // The callback runs before the fetch starts, so it sees the prediction even when
                // the place lookup later fails.
                onClick(mResultList!![position]!!)

                 placesClient.fetchPlace(request).addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse?> {
                        override fun onSuccess(response: FetchPlaceResponse?) {
                            val place = response!!.place

                            Log.i("TAG", "Place found: " + place.name)
                            val placeLatitude: Double = place.latLng!!.latitude
                            val placeLongitude: Double = place.latLng!!.longitude
                            // The coordinates pass through convertGPSCoodinates before they go
                            // into the shared fields, and manualloc marks that the manual fields
                            // are set.
                            Constants.manual_lat = Constants.convertGPSCoodinates(placeLatitude)
                            Constants.manual_long = Constants.convertGPSCoodinates(placeLongitude)
                            Constants.manualloc = true

                               // The flags are tested in a fixed order and only the first true one
                               // acts: settings, fragment, banner, popup, discoverboolean, then
                               // the default. For example, with both fragment and banner true,
                               // only the MainActivity restart with the "store" extra happens.
                               if (ManualLocationActivity.settings){
                                   val intent = Intent(mContext, MainActivity::class.java)
                                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                   activity.startActivity(intent)
                                   activity.finish()
                               } else  if (ManualLocationActivity.fragment){
                                val intent = Intent(mContext, MainActivity::class.java)
                                intent.putExtra("store", true)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                mContext.startActivity(intent)
                                this@PlacesResultAdapter.activity.finish()
                              } else if (ManualLocationActivity.banner){
                                  // The banner and popup branches stay on this screen and only
                                  // call BannerServiceCall(3) when mContext is a
                                  // ManualLocationActivity; otherwise nothing happens after the
                                  // location is saved.
                                  if(mContext is ManualLocationActivity){
                                      (mContext as ManualLocationActivity).BannerServiceCall(3)
                                  }

                              } else if (ManualLocationActivity.popup){
                                  if(mContext is ManualLocationActivity){
                                      (mContext as ManualLocationActivity).BannerServiceCall(3)
                                  }

                              } else if (ManualLocationActivity.discoverboolean){
                                   val languagePreferences = LanguagePreferences(mContext)

                                   // The discover and default branches both store the order type
                                   // before opening StoreActivity. They differ only in the extra
                                   // passed: a discoverboolean flag here, the facility name in the
                                   // default case.
                                   languagePreferences.OrderTypeData(ManualLocationActivity.ordertype, 0)
                                  val intent = Intent(mContext, StoreActivity::class.java)
                                  intent.putExtra("discoverboolean", true)
                                  mContext.startActivity(intent)
                                  activity.finish()
                              }   else {

                                  val languagePreferences = LanguagePreferences(mContext)

                                  languagePreferences.OrderTypeData(ManualLocationActivity.ordertype, 0)

                                  val intent = Intent(mContext, StoreActivity::class.java)
                                   intent.putExtra("facility_name", facility_name)
                                   mContext.startActivity(intent)
                                   activity.finish()
                              }

                        }
                    }).addOnFailureListener(object : OnFailureListener {
                        // A failed lookup leaves the user on the list with no navigation; the
                        // failure is logged and a short message is shown.
                        override fun onFailure(exception: Exception) {
                            Log.e("TAG", "Place not found: " + exception.message)
                            Toast.makeText(mContext, "Place not found", Toast.LENGTH_SHORT).show()
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * performFiltering runs off the UI thread. The list it gets back is still empty, so
             * the count recorded here is 0 even when predictions later arrive.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val filterResults = FilterResults()
                val predictions = getPredictions(constraint)
                filterResults.values = predictions
                filterResults.count = predictions.size
                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence,
                results: FilterResults
            ) {
                // The new list is swapped in on the UI thread and the rows are redrawn; the
                // asynchronous fill calls notifyDataSetChanged again once predictions arrive.
                @Suppress("UNCHECKED_CAST")
                mResultList = results.values as? ArrayList<AutocompletePrediction?> ?: ArrayList()
                notifyDataSetChanged()
            }

        }
    }

    private fun getPredictions(constraint: CharSequence?): ArrayList<AutocompletePrediction?> {
        val resultList = ArrayList<AutocompletePrediction?>()
        // A new session token is made for every query, so keystrokes are not grouped into a single
        // autocomplete session.
        val token = AutocompleteSessionToken.newInstance()
        // setCountry("SA") limits predictions to that one country code.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("SA")
            .setSessionToken(token)
            .setQuery(constraint.toString())
            .build()
        val autocompletePredictions = placesClient.findAutocompletePredictions(request)
        // The success callback adds to the same list object that was returned and published as
        // mResultList, then redraws the rows. The rows fill in whether the response comes before
        // or after publishResults.
        autocompletePredictions.addOnSuccessListener { response ->
            resultList.addAll(response.autocompletePredictions)
            notifyDataSetChanged()
        }.addOnFailureListener { exception: Exception? ->
            if (exception is ApiException) {
                Log.e("TAG", "Place not found: " + exception.statusCode)
                Toast.makeText(mContext, "Place not found", Toast.LENGTH_SHORT).show()
            }
        }
        // The list is returned before the request completes and is empty at this point.
        return resultList
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
   /**
    * Both texts are read with a null style, so they come back unstyled. A null entry in the list
    * leaves both TextViews empty rather than failing.
    */
   fun onBind(position: Int){
       val address = mResultList?.get(position)
       itemView.findViewById<TextView>(R.id.tv_address_title).text = address?.getPrimaryText(null)
       itemView.findViewById<TextView>(R.id.tv_address_sub_title).text =
           address?.getSecondaryText(null)
   }
    }
}
