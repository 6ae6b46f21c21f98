package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My cars, from the More tab: a car is saved with a brand and a colour from their pickers, listed, then deleted. */
@RunWith(RobolectricTestRunner::class)
class CarDetailsActivityTest : StandInTest() {
    /** Binds row [position] of [list]'s adapter to a fresh row view and gives that view. */
    @Suppress("UNCHECKED_CAST")
    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    @Test
    fun carIsSavedListedAndDeleted() {
        signIn("500000881", email = "car@example.com")

        val (main, more) = moreTab()
        more.car_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(CarDetailsActivity::class.java.name, open.component!!.className)

        val controller = Robolectric.buildActivity(CarDetailsActivity::class.java, open).setup()
        val cars = controller.get()
        idle()
        assertEquals(View.VISIBLE, cars.no_record_found.visibility)

        // Add a car: brand and colour come from their pickers.
        cars.txt_add_car.performClick()
        val addIntent = shadowOf(cars).nextStartedActivity
        assertEquals(CarInformationActivity::class.java.name, addIntent.component!!.className)
        controller.pause()
        val form = Robolectric.buildActivity(CarInformationActivity::class.java, addIntent).setup().get()
        form.ed_txt_vehicle_no.setText("ABC 123")
        form.ed_txt_vehicle_brand.performClick()
        val brands = form.customCarBrandDialog.findViewById<RecyclerView>(R.id.country_list)
        assertEquals(2, brands.adapter!!.itemCount)
        row(brands, 1).findViewById<TextView>(R.id.txt_country_code).performClick()
        form.ed_txt_vehicle_color.performClick()
        val colours = form.customCarColorDialog.findViewById<RecyclerView>(R.id.country_list)
        assertEquals(2, colours.adapter!!.itemCount)
        row(colours, 1).findViewById<TextView>(R.id.txt_country_code).performClick()
        assertEquals("Brand B", form.ed_txt_vehicle_brand.text.toString())
        assertEquals("Black", form.ed_txt_vehicle_color.text.toString())
        form.txt_add_car.performClick()
        idle()
        assertTrue(form.isFinishing)

        // Back on the list, it is read again and shows the car.
        controller.resume()
        idle()
        assertEquals(View.GONE, cars.no_record_found.visibility)
        assertEquals(1, cars.car_list.adapter!!.itemCount)
        val car = row(cars.car_list, 0)
        assertEquals("ABC 123", car.findViewById<TextView>(R.id.car_no).text.toString())
        assertEquals("Brand B", car.findViewById<TextView>(R.id.car_brand).text.toString())
        assertEquals("Black", car.findViewById<TextView>(R.id.car_color).text.toString())

        // Delete it: the list is read again, empty, and the stand-in holds no car.
        car.findViewById<View>(R.id.car_delete).performClick()
        idle()
        assertEquals(View.VISIBLE, cars.no_record_found.visibility)
        assertEquals(0, cars.car_list.adapter!!.itemCount)
        assertTrue(api.getsuborder(body("StoreId" to 0, "RequestBy" to 2)).execute().body()!!.data!!.cars!!.isEmpty())
    }
}
