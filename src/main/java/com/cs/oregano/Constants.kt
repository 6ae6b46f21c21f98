package com.cs.oregano

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.Utils.hideKeyboard
import com.google.android.material.snackbar.Snackbar
import java.text.DecimalFormat
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView

/**
 * Values shared between screens while the app runs, the app's fixed URLs, and small helpers for
 * dialogs, number text and coordinates. Everything lives in the companion object.
 */
class Constants {
    companion object {

        /**
         * Base URLs of the backend's images. The dashboard reply replaces them with the paths it
         * sends (HomeFragment); until then they hold these defaults, which can be set with the
         * system properties "oregano.image.url" and "oregano.profile.image.url".
         */
        var IMAGE_URL: String = System.getProperty("oregano.image.url", "https://api.shop.example/images/")
        var PROFILE_IMAGE_URL: String = System.getProperty("oregano.profile.image.url", "https://api.shop.example/images/profile/")

        // The web pages opened in WebViewActivity, under one base URL ("oregano.web.url").
        private val WEB_URL: String = System.getProperty("oregano.web.url", "https://shop.example/")
        val aboutUs = WEB_URL + "en/about-us"
        val aboutUs_ar = WEB_URL + "ar/about-us"
        val terms_of_use = WEB_URL + "en/terms-of-use"
        val terms_of_use_ar = WEB_URL + "ar/terms-of-use"
        val terms_of_sale = WEB_URL + "en/terms-of-sale"
        val terms_of_sale_ar = WEB_URL + "ar/terms-of-sale"
        val terms_and_conditions = WEB_URL + "en/terms-and-conditions"
        val terms_and_conditions_ar = WEB_URL + "ar/terms-and-conditions"
        val privacy_policy = WEB_URL + "en/privacy-policy"
        val privacy_policy_ar = WEB_URL + "ar/privacy-policy"
        val sub_terms_condition = WEB_URL + "en/subscription-terms"
        val sub_terms_condition_ar = WEB_URL + "ar/subscription-terms"
        val reward_terms_condition = WEB_URL + "en/reward-terms"
        val reward_terms_condition_ar = WEB_URL + "ar/reward-terms"
        val app_faq = WEB_URL + "en/faq"
        val app_faq_ar = WEB_URL + "ar/faq"
        val news_room = WEB_URL + "en/news-room"
        val news_room_ar = WEB_URL + "ar/news-room"
        val appReferalProgram = WEB_URL + "en/referral-program"
        val appReferalProgram_ar = WEB_URL + "ar/referral-program"

        // The app's store page, quoted in the text of a shared item.
        const val Player_Store = "https://play.google.com/store/apps/details?id=com.cs.oregano"

        // Sent as "AppId" with the item requests.
        const val APP_ID = 1

        // The payment provider returns to the app through this URL; its scheme is the package name.
        const val SHOPPER_RESULT_URL = "com.cs.oregano://result"

        // Shared with the backend, which decrypts what encryptMsg sends.
        private const val ENCRYPTION_KEY = "YOUR_16_BYTE_KEY"

        // Selected country: the screens start from Saudi Arabia (+966, mobile numbers of 9 digits
        // such as 5XXXXXXXX) until a country is picked in CountryCodeAdapter.
        var country_Code: String = "+966"
        var num_of_digit: Int = 9
        var min_no_of_digit: Int = 9
        var countryList: ArrayList<CountryList.DataEntity>? = null

        // Locations: user_ and manual_ as text, lat/long of the address being edited as numbers.
        var user_lat: String = ""
        var user_long: String = ""
        var manual_lat: String = ""
        var manual_long: String = ""
        var manualloc: Boolean = false
        var store_lat: String = ""
        var store_long: String = ""
        var lat: Double = 0.0
        var long: Double = 0.0
        var confirm_lat: Double = 0.0
        var confirm_long: Double = 0.0
        var str_address: String = ""

        // Order and payment state of the checkout; CartActivity resets it before confirmation.
        @JvmField var payment_type: Int = 0
        @JvmField var isvisa: Boolean = false
        @JvmField var ismada: Boolean = false
        @JvmField var resourcePath: String = ""
        @JvmField var invoice_no: String = ""
        @JvmField var currentTime: String = ""
        @JvmField var expectedtime: String = ""
        @JvmField var orderId: String = ""
        var asyncCallbackReceived: Boolean = false
        val isAsyncCallbackReceived: Boolean
            get() = asyncCallbackReceived
        var confirm_orderId: Int = 0
        var order_type: String = ""
        var order_type_id: Int = 0
        var store_start_date_time: String = ""
        var store_end_date_time: String = ""
        var str_jwt_token: String = ""

        var contact_person: String = ""
        var contact_no: String = ""
        var swipe: Boolean = false
        var Item_Details_description: Boolean = false

        // The first-run showcase of the bottom tabs (MainActivity).
        var queue: FancyShowCaseQueue = FancyShowCaseQueue()
        var showcaseView4: FancyShowCaseView? = null
        var showcaseView5: FancyShowCaseView? = null

        // Amounts, always with two decimals, e.g. 25.5 gives "25.50".
        val decimalFormat = DecimalFormat("0.00")

        // Percentages, with no more decimals than needed, e.g. 15.0 gives "15".
        val decimalFormat1 = DecimalFormat("0.##")

        // The discounted item price.
        val decimalFormat2 = DecimalFormat("0.00")

        // Drops emoji (surrogate pairs and other symbols) from what is typed or pasted.
        val EMOJI_FILTER = InputFilter { source, start, end, _, _, _ ->
            val kept = StringBuilder()
            for (i in start until end) {
                val type = Character.getType(source[i])
                if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) {
                    kept.append(source[i])
                }
            }
            if (kept.length == end - start) null else kept.toString()
        }

        fun setPayment_type(payment_type: Int) {
            this.payment_type = payment_type
        }

        fun setIsvisa(isvisa: Boolean) {
            this.isvisa = isvisa
        }

        fun setIsmada(ismada: Boolean) {
            this.ismada = ismada
        }

        fun setResourcePath(resourcePath: String) {
            this.resourcePath = resourcePath
        }

        fun setInvoice_no(invoice_no: String) {
            this.invoice_no = invoice_no
        }

        fun setCurrentTime(currentTime: String) {
            this.currentTime = currentTime
        }

        fun setExpectedtime(expectedtime: String) {
            this.expectedtime = expectedtime
        }

        fun setOrderId(orderId: String) {
            this.orderId = orderId
        }

        /**
         * A dialog with a title, the message and one button that closes it.
         */
        fun showOneButtonAlertDialog(description: String?, title: String?, buttonText: String?, activity: Activity?) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(buttonText, null)
                .show()
        }

        /**
         * Like showOneButtonAlertDialog, for a screen that has nothing to show: the button closes
         * the dialog and the screen, and the dialog can't be closed otherwise.
         */
        fun showOneButtonAlertDialog1(description: String?, title: String?, buttonText: String?, activity: Activity?) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(buttonText) { _, _ -> activity!!.finish() }
                .show()
        }

        /**
         * A retry dialog. The positive button runs the public no-argument method of [context] named
         * by [methodName] (e.g. "serviceCall()"); the negative one only closes the dialog. A button
         * with empty text is not shown.
         */
        fun showTwoButtonAlertDialog(
            description: String?,
            title: String?,
            negativeText: String?,
            positiveText: String?,
            methodName: String,
            context: Context,
            cancelable: Boolean
        ) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText) { _, _ ->
                    context.javaClass.getMethod(methodName.removeSuffix("()")).invoke(context)
                }
                .show()
        }

        /**
         * Shows a failed request's message at the bottom of [view]'s screen.
         */
        fun showFailToolTip(activity: Activity, message: String?, view: View) {
            Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG).show()
        }

        /**
         * Replaces Arabic-Indic digits (and the Arabic decimal separator) with Latin ones, so that
         * text made by DecimalFormat under an Arabic locale can be parsed and compared again,
         * e.g. "١٢٫٥٠" gives "12.50". Other characters are kept.
         */
        fun convertToLatinDigits(value: String): String {
            val result = StringBuilder()
            for (c in value) {
                when (c) {
                    in '\u0660'..'\u0669' -> result.append('0' + (c - '\u0660'))
                    in '\u06F0'..'\u06F9' -> result.append('0' + (c - '\u06F0'))
                    '\u066B' -> result.append('.')
                    else -> result.append(c)
                }
            }
            return result.toString()
        }

        /**
         * A price text for display: empty for a zero price, otherwise the price with two decimals.
         */
        fun setZeroPriceText(price: String): String {
            val value = price.toDouble()
            return if (value == 0.0) "" else convertToLatinDigits(decimalFormat.format(value))
        }

        /**
         * A coordinate rounded to 6 decimals as text with Latin digits, e.g. 24.7135517 gives
         * "24.713552".
         */
        fun convertGPSCoodinates(coordinate: Double): String {
            return String.format(Locale.US, "%.6f", coordinate)
        }

        fun convertGPSCoodinatesDouble(coordinate: Double): Double {
            return convertGPSCoodinates(coordinate).toDouble()
        }

        /**
         * The drawable [icon] tinted with [newColor].
         */
        fun changeDrawableColor(context: Context?, icon: Int, newColor: Int): Drawable {
            val drawable = ContextCompat.getDrawable(context!!, icon)!!.mutate()
            drawable.colorFilter = PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN)
            return drawable
        }

        /**
         * Moves the focus to the field (an EditText or the layout holding one) and opens the
         * keyboard.
         */
        fun requestEditTextFocus(view: View, activity: Activity) {
            if (view.requestFocus()) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

        fun hideKeyboard(activity: Activity) {
            activity.hideKeyboard(activity.window.decorView)
        }

        fun isLocationEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        /**
         * AES encryption of [message] (UTF-8) with the key shared with the backend. Callers send
         * the bytes Base64-encoded.
         */
        fun encryptMsg(message: String): ByteArray {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ENCRYPTION_KEY.toByteArray(Charsets.UTF_8), "AES"))
            return cipher.doFinal(message.toByteArray(Charsets.UTF_8))
        }

        // The dashboard reply (HomeFragment's DashboardDetailsCallback) and its banner lists.
        @JvmField var dashboardList: DashboardList.dataEntry? = null
        @JvmField var bannerList: ArrayList<DashboardList.BannersEntity> = ArrayList()
        private var secondarybannerList: ArrayList<DashboardList.SecondryBannersEntity>? = null
        private var storiesbannerList: ArrayList<DashboardList.StoriesBannersEntity>? = null
        var theme_list: ArrayList<DashboardList.Themes> = ArrayList()
        var theme_list1: ArrayList<DashboardList.ThemesList> = ArrayList()

        // Handed from ConfirmationActivity to PromotionActivity, and from LoyalityPromotionAdapter
        // to CouponDetailsActivity.
        var promotionList: ArrayList<PromotionList.DataEntity>? = ArrayList()
        var promotion: ArrayList<SmileDetailsList.PromotionsEntity?>? = null
        var usedpromotion: ArrayList<SmileDetailsList.UsedPromotions?>? = null
        var expiredpromotion: ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>? = null

        // The cart store's shifts (ConfirmationLoadCartCallback), read by ConfirmationActivity. The element
        // type is that of LoadCartList.StoresEntity.shifts.
        var shift_time: ArrayList<LoadCartList.ShiftsEntity?>? = null

        fun setDashboardList(dashboardList: DashboardList.dataEntry?) {
            this.dashboardList = dashboardList
        }

        fun getBannerList(): ArrayList<DashboardList.BannersEntity> {
            return bannerList
        }

        fun setBannerList(bannerList: ArrayList<DashboardList.BannersEntity>) {
            this.bannerList = bannerList
        }

        fun getSecondarybannerList(): ArrayList<DashboardList.SecondryBannersEntity>? {
            return secondarybannerList
        }

        fun setSecondarybannerList(secondarybannerList: ArrayList<DashboardList.SecondryBannersEntity>) {
            this.secondarybannerList = secondarybannerList
        }

        fun setStoriesbannerList(storiesbannerList: ArrayList<DashboardList.StoriesBannersEntity>) {
            this.storiesbannerList = storiesbannerList
        }
    }
}
