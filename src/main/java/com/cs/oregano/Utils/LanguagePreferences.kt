/*
 * Persists app state across three SharedPreferences stores: the private file ChangeLanguage holds
 * only the language, the private file PaymentData holds the payment fields, and every other
 * property opens the app's default preferences. Each setter writes through one editor committed
 * with apply(), and each getter reads back with a fixed default, "En" for the language and
 * otherwise 0, 0f, false or an empty string, so a 0 or empty result looks the same whether it was
 * stored or never saved. Eleven properties open the same default store, so their keys share one
 * namespace and clearCartData empties them together.
 */
package com.cs.oregano.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class LanguagePreferences(context: Context?) {

    /** a context variable is declared */
    private val appContext: Context? = context?.applicationContext

    /** setting the value to be preference call easily */
    private val preference: SharedPreferences
        get() = appContext!!.getSharedPreferences("ChangeLanguage", 0)

    /**
     * This property and the ten after it, up to orderid_preference, all return the app's default
     * preferences; the names only group the methods, so two groups using the same key string read
     * and write one shared entry.
     */
    private val subCartDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val nonsubCartDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val cartDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val menuDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val orderType_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val update_menuDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val update_orderType_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val signin_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val current_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val subscribe_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    private val orderid_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * Opens the private PaymentData file on each access; appContext!! throws here, on first use
     * rather than at construction, if the class was built with a null context.
     */
    private val payment_preference: SharedPreferences
        get() = appContext!!.getSharedPreferences("PaymentData", 0)

    /** Save app language setting method */
    fun ChangelanguageData(language: String) {
        // Goes to the ChangeLanguage file rather than the default store, so clearCartData leaves
        // the language alone and only clearData removes it, after which Language() falls back to
        // "En".
        preference.edit()
            .putString(KEY_LANGUAGE, language)
            .apply()
    }

    /** Save current date time method */
    fun CurrentDateTimeData(current_date_time: String) {
        current_preference.edit()
            .putString(KEY_CURRENTDATETIME, current_date_time)
            .apply()
    }

    /** Save subscription setting method */
    fun SubscribeData(isSubscribe: Boolean) {
        // Kept in the default store, so clearCartData also makes IsSubscribe() return false again.
        subscribe_preference.edit()
            .putBoolean(KEY_ISSUBSCRIPTION, isSubscribe)
            .apply()
    }

    /** Save order id method */
    fun OrderID(orderid: Int) {
        // OrderId() returns 0 when nothing is stored, which looks the same as a saved id of 0.
        orderid_preference.edit()
            .putInt(KEY_ORDERID, orderid)
            .apply()
    }

    /**
     * Empties only the ChangeLanguage file, so the language is the sole value reset while cart,
     * menu, order and payment entries stay.
     */
    fun clearData() {
        preference.edit()
            .clear()
            .apply()
    }

    /**
     * Clears the whole default store, not just the cart keys: store id and names, all cart totals,
     * menu details, order type and address, sign-in, subscription, order id and current date time
     * all go, as does the country list that CountryCodePreferences keeps there. Language and
     * payment data survive in their own files.
     */
    fun clearCartData() {
        cartDetails_preference.edit()
            .clear()
            .apply()
    }

    /**
     * All thirteen values go through one editor, so they are applied together and each call
     * replaces every payment field. The string parameters are non-null, so none of these puts
     * removes a key.
     */
    fun PaymentData(
        payment_est: String,
        shipping_time: String,
        order_type: Int,
        preperation_time: Float,
        trafficMins: Int,
        invoice_no: String,
        currentTime: String,
        expectedtime: String,
        isvisa: Boolean,
        ismada: Boolean,
        frequencyid: Int,
        payment_status_orderid : Int,
        preferredDay : String
    ) {
        payment_preference.edit()
            .putString(KEY_PAYMENT_EST, payment_est)
            .putString(KEY_SHIPPING_TIME, shipping_time)
            .putInt(KEY_ORDER_TYPE, order_type)
            .putFloat(KEY_PREP_TIME, preperation_time)
            .putInt(KEY_TRAFFICMINS, trafficMins)
            .putString(KEY_INVOICE_NO, invoice_no)
            .putString(KEY_CURRENT_TIME, currentTime)
            .putString(KEY_EXPECTED_TIME, expectedtime)
            .putBoolean(KEY_ISVISA, isvisa)
            .putBoolean(KEY_ISMADA, ismada)
            .putInt(KEY_FREQUENCY_ID, frequencyid)
            .putInt(KEY_PAYMENT_STATUS_ORDERID, payment_status_orderid)
            .putString(KEY_PREFDAY, preferredDay)
            .apply()
    }

    //Order Details
    fun OrderTypeData(ordertype: Int, addressid: Int) {
        // Writes order type and address id as a pair; UpdateOrderTypeData writes the same two
        // entries, so OrderType() and AddressId() reflect whichever call ran last.
        orderType_preference.edit()
            .putInt(KEY_ORDERTYPEID, ordertype)
            .putInt(KEY_ADDRESSID, addressid)
            .apply()
    }

    fun MenuDetailsData(
        address: String?, storeid: Int, store_name_en: String?,
        store_name_ar: String?, sectiontype: Int, lat: String?, menuLong: String?
    ) {
        // The string parameters may be null, and putString with null removes that key; for example
        // a call with lat = null makes MenuLat() return an empty string instead of the previous
        // latitude, while storeid and sectiontype are always written.
        menuDetails_preference.edit()
            .putString(KEY_MENUADDRESS, address)
            .putInt(KEY_MENUSTOREID, storeid)
            .putString(KEY_MENUSTORENAMEEN, store_name_en)
            .putString(KEY_MENUSTORENAMEAR, store_name_ar)
            .putInt(KEY_MENUSECTIONTYPE, sectiontype)
            .putString(KEY_MENULAT, lat)
            .putString(KEY_MENULONG, menuLong)
            .apply()
    }

    //Order Details
    fun UpdateOrderTypeData(ordertype: Int, addressid: Int) {
        // Despite its separate property and constants, this reaches the same default store and the
        // same key strings as OrderTypeData, so it overwrites those values rather than keeping a
        // second copy.
        update_orderType_preference.edit()
            .putInt(KEY_UPDATE_ORDERTYPEID, ordertype)
            .putInt(KEY_UPDATE_ADDRESSID, addressid)
            .apply()
    }

    fun UpdateMenuDetailsData(
        address: String?, storeid: Int, store_name_en: String?,
        store_name_ar: String?, sectiontype: Int, lat: String?, menuLong: String?
    ) {
        // Same effect as MenuDetailsData, including removal on null strings, so MenuAddress() and
        // the other menu getters return whatever this call wrote.
        update_menuDetails_preference.edit()
            .putString(KEY_UPDATE_MENUADDRESS, address)
            .putInt(KEY_UPDATE_MENUSTOREID, storeid)
            .putString(KEY_UPDATE_MENUSTORENAMEEN, store_name_en)
            .putString(KEY_UPDATE_MENUSTORENAMEAR, store_name_ar)
            .putInt(KEY_UPDATE_MENUSECTIONTYPE, sectiontype)
            .putString(KEY_UPDATE_MENULAT, lat)
            .putString(KEY_UPDATE_MENULONG, menuLong)
            .apply()
    }

    //Store Details
    fun StoreDetailsData(
        store_id: Int,
        store_name_en: String?,
        store_name_ar: String?
    ) {
        // Store id and names share the default store with the cart totals, so clearCartData
        // removes them as well and StoreId() then returns 0 with empty names.
        cartDetails_preference.edit()
            .putInt(KEY_STOREID, store_id)
            .putString(KEY_STORENAMEEN, store_name_en)
            .putString(KEY_STORENAMEAR, store_name_ar)
            .apply()
    }

    //Cart Details
    fun SubCartCountDetailsData(total_count: Int?) {
        // total_count must be non-null: the assertion throws NullPointerException before apply(),
        // so a null argument leaves the stored count unchanged. The five sibling setters below
        // follow the same rule.
        subCartDetails_preference.edit()
            .putInt(KEY_SUBTOTALCOUNT, total_count!!)
            .apply()
    }

    fun SubCartPriceDetailsData(total_price: Float?) {
        subCartDetails_preference.edit()
            .putFloat(KEY_SUBTOTALPRICE, total_price!!)
            .apply()
    }

    fun NonSubCartCountDetailsData(total_count: Int?) {
        nonsubCartDetails_preference.edit()
            .putInt(KEY_NONSUBTOTALCOUNT, total_count!!)
            .apply()
    }

    fun NonSubCartPriceDetailsData(total_price: Float?) {
        nonsubCartDetails_preference.edit()
            .putFloat(KEY_NONSUBTOTALPRICE, total_price!!)
            .apply()
    }

    fun CartCountDetailsData(total_count: Int?) {
        cartDetails_preference.edit()
            .putInt(KEY_TOTALCOUNT, total_count!!)
            .apply()
    }

    fun CartPriceDetailsData(total_price: Float?) {
        cartDetails_preference.edit()
            .putFloat(KEY_TOTALPRICE, total_price!!)
            .apply()
    }

    /** Get app language setting value method */
    fun Language(): String? {
        return preference.getString(KEY_LANGUAGE, "En")
    }

    /** Current date time */
    fun CurrentDateTime(): String? {
        return current_preference.getString(KEY_CURRENTDATETIME, "")
    }

    /** Subscription status */
    fun IsSubscribe(): Boolean? {
        // The nullable return types on these getters only box the results of getInt, getFloat and
        // getBoolean, so callers always receive a value.
        return subscribe_preference.getBoolean(KEY_ISSUBSCRIPTION, false)
    }

    /** Order id */
    fun OrderId(): Int? {
        return orderid_preference.getInt(KEY_ORDERID,0)
    }

    fun StoreId(): Int? {
        return cartDetails_preference.getInt(KEY_STOREID, 0)
    }

    fun StorenameEn(): String? {
        return cartDetails_preference.getString(KEY_STORENAMEEN, "")
    }

    fun StorenameAr(): String? {
        return cartDetails_preference.getString(KEY_STORENAMEAR, "")
    }

    fun SubTotalcount(): Int? {
        // Worked case: after SubCartCountDetailsData(3) and SubCartPriceDetailsData(12.5f), this
        // returns 3 and SubTotalprice() returns 12.5 until either setter runs again or
        // clearCartData empties the default store.
        return subCartDetails_preference.getInt(KEY_SUBTOTALCOUNT, 0)
    }

    fun SubTotalprice(): Float? {
        return subCartDetails_preference.getFloat(KEY_SUBTOTALPRICE, 0f)
    }

    fun NonSubTotalcount(): Int? {
        return nonsubCartDetails_preference.getInt(KEY_NONSUBTOTALCOUNT, 0)
    }

    fun NonSubTotalprice(): Float? {
        return nonsubCartDetails_preference.getFloat(KEY_NONSUBTOTALPRICE, 0f)
    }

    fun Totalcount(): Int? {
        return cartDetails_preference.getInt(KEY_TOTALCOUNT, 0)
    }

    fun Totalprice(): Float? {
        return cartDetails_preference.getFloat(KEY_TOTALPRICE, 0f)
    }
    //Menu

    fun MenuAddress(): String? {
        // The menu getters read keys that both MenuDetailsData and UpdateMenuDetailsData write; a
        // key removed by a null argument comes back as an empty string.
        return menuDetails_preference.getString(KEY_MENUADDRESS, "")
    }

    fun MenuStoreId(): Int? {
        return menuDetails_preference.getInt(KEY_MENUSTOREID, 0)
    }

    fun MenuStorenameEn(): String? {
        return menuDetails_preference.getString(KEY_MENUSTORENAMEEN, "")
    }

    fun MenuStorenameAr(): String? {
        return menuDetails_preference.getString(KEY_MENUSTORENAMEAR, "")
    }

    fun MenuSectionType(): Int? {
        return menuDetails_preference.getInt(KEY_MENUSECTIONTYPE, 0)
    }

    fun MenuLat(): String? {
        return menuDetails_preference.getString(KEY_MENULAT, "")
    }

    fun MenuLong(): String? {
        return menuDetails_preference.getString(KEY_MENULONG, "")
    }

    //Order
    fun OrderType(): Int? {
        return orderType_preference.getInt(KEY_ORDERTYPEID, 0)
    }

    fun AddressId(): Int? {
        return orderType_preference.getInt(KEY_ADDRESSID, 0)
    }

    /**
     * Setter and getter share the name SignIn and differ only by parameter; the flag lives in the
     * default store, so clearCartData resets SignIn() to false.
     */
    fun SignIn(signin: Boolean) {
        signin_preference.edit()
            .putBoolean(KEY_SIGNIN, signin)
            .apply()
    }

    fun SignIn(): Boolean? {
        return signin_preference.getBoolean(KEY_SIGNIN, false)
    }

    //Payment
    fun Payment_est(): String? {
        // The payment getters read the PaymentData file filled by PaymentData(); each returns its
        // default before that call and again after clearPaymentPrefData().
        return payment_preference.getString(KEY_PAYMENT_EST, "")
    }

    fun Shipping_time(): String? {
        return payment_preference.getString(KEY_SHIPPING_TIME, "")
    }

    fun PaymentOrderType(): Int? {
        return payment_preference.getInt(KEY_ORDER_TYPE, 0)
    }

    fun PreperationTime(): Float? {
        return payment_preference.getFloat(KEY_PREP_TIME, 0f)
    }

    fun TrafficMins(): Int? {
        return payment_preference.getInt(KEY_TRAFFICMINS, 0)
    }

    fun InvoiceNo(): String? {
        return payment_preference.getString(KEY_INVOICE_NO, "")
    }

    fun CurrentTime(): String? {
        return payment_preference.getString(KEY_CURRENT_TIME, "")
    }

    fun ExpectedTime(): String? {
        return payment_preference.getString(KEY_EXPECTED_TIME, "")
    }

    fun IsVisa(): Boolean? {
        return payment_preference.getBoolean(KEY_ISVISA, false)
    }

    fun IsMada(): Boolean? {
        return payment_preference.getBoolean(KEY_ISMADA, false)
    }

    fun FrequencyID(): Int? {
        return payment_preference.getInt(KEY_FREQUENCY_ID, 0)
    }

    fun PaymentStatusOrderID(): Int? {
        return payment_preference.getInt(KEY_PAYMENT_STATUS_ORDERID, 0)
    }

    fun PreferredDay(): String? {
        return payment_preference.getString(KEY_PREFDAY, "")
    }
    /**
     * Empties only the PaymentData file, so the payment getters fall back to their defaults while
     * the default store and the language file keep their values.
     */
    fun clearPaymentPrefData() {
        payment_preference.edit()
            .clear()
            .apply()
    }
}

/** constants for app language */
private const val KEY_LANGUAGE = "key_language"

/** Updated order type constants */
private const val KEY_UPDATE_ORDERTYPEID = "key_order_type_id"
/**
 * These strings match KEY_ORDERTYPEID and KEY_ADDRESSID below, and the menu constants that follow
 * match the KEY_MENU strings, so each update constant names the same entry as its counterpart.
 */
private const val KEY_UPDATE_ADDRESSID = "key_address_id"

/** Updated menu detail constants */
private const val KEY_UPDATE_MENUADDRESS = "key_menu_address"
private const val KEY_UPDATE_MENUSTOREID = "key_menu_store_id"
private const val KEY_UPDATE_MENUSTORENAMEEN = "key_menu_storename_en"
private const val KEY_UPDATE_MENUSTORENAMEAR = "key_menu_storename_ar"
private const val KEY_UPDATE_MENUSECTIONTYPE = "key_menu_sectionType"
private const val KEY_UPDATE_MENULAT = "key_menu_lat"
private const val KEY_UPDATE_MENULONG = "key_menu_long"

/** Store detail constants */
private const val KEY_STOREID = "key_store_id"
private const val KEY_STORENAMEEN = "key_storename_en"
private const val KEY_STORENAMEAR = "key_storename_ar"

/** Subscription cart detail constants */
private const val KEY_SUBTOTALCOUNT = "key_subtotalcount"
private const val KEY_SUBTOTALPRICE = "key_subtotalprice"

/** Non-subscription cart detail constants */
private const val KEY_NONSUBTOTALCOUNT = "key_nonsubtotalcount"
private const val KEY_NONSUBTOTALPRICE = "key_nonsubtotalprice"

/** Cart detail constants */
private const val KEY_TOTALCOUNT = "key_totalcount"
private const val KEY_TOTALPRICE = "key_totalprice"

/** Current date time constant */
private const val KEY_CURRENTDATETIME = "key_current_date_time"

/** Order id constant */
private const val KEY_ORDERID = "key_order_id"

/** Subscription constant */
private const val KEY_ISSUBSCRIPTION = "key_is_subscription"

/** Menu detail constants */
private const val KEY_MENUADDRESS = "key_menu_address"
private const val KEY_MENUADDRESSID = "key_menu_address_id"
private const val KEY_MENUSTOREID = "key_menu_store_id"
private const val KEY_MENUSTORENAMEEN = "key_menu_storename_en"
private const val KEY_MENUSTORENAMEAR = "key_menu_storename_ar"
private const val KEY_MENUSECTIONTYPE = "key_menu_sectionType"
private const val KEY_MENULAT = "key_menu_lat"
private const val KEY_MENULONG = "key_menu_long"

/** Order type and sign in constants */
private const val KEY_ORDERTYPEID = "key_order_type_id"
private const val KEY_ADDRESSID = "key_address_id"
private const val KEY_SIGNIN = "key_sign_in"

/** Payment constants */
private const val KEY_PAYMENT_EST = "key_payment_est"
private const val KEY_SHIPPING_TIME = "key_shipping_time"

private const val KEY_ORDER_TYPE = "key_order_type"
private const val KEY_PREP_TIME = "key_preperation_time"
private const val KEY_TRAFFICMINS = "key_trafficMins"
private const val KEY_INVOICE_NO = "key_invoice_no"
private const val KEY_CURRENT_TIME = "key_current_time"
private const val KEY_EXPECTED_TIME = "key_expected_time"
private const val KEY_ISVISA = "key_isvisa"
private const val KEY_ISMADA = "key_ismada"
private const val KEY_FREQUENCY_ID = "key_frequencyid"
private const val KEY_PAYMENT_STATUS_ORDERID = "key_payment_status_orderid"
private const val KEY_PREFDAY = "key_preferredDay"
