package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** My cars, from the More tab: a car is saved with a brand and a colour from their pickers, listed, then deleted. */
@RunWith(RobolectricTestRunner::class)
class CarDetailsActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    /** Binds row [position] of [list]'s adapter to a fresh row view and gives that view. */
    @Suppress("UNCHECKED_CAST")
    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    @Test
    fun carIsSavedListedAndDeleted() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000881"
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "car@example.com", "CountryCode" to "966", "Language" to "En",
            "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Test User", "Tester", "car@example.com", mobile, "966")

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_setting
        idle()
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        (main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingFragment).car_layout.performClick()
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
