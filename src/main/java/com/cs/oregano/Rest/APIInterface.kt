/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: each method pairs one
 * relative path and verb with a Call whose JSON response is converted into the named model type.
 * Calling a method sends nothing; the request goes out only when the returned Call is executed or
 * enqueued, and each Call runs once (clone it to repeat). Paths are relative, so the host comes
 * from the Retrofit instance the interface is created from, such as the base URLs held by
 * ApiClient, ApiClient1, BasicAuthApiClient or GoogleApiClient. Most POST methods take a prebuilt
 * RequestBody, so the caller decides the JSON layout and content type.
 */
package com.cs.oregano.Rest

import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.BulkOrderList
import com.cs.oregano.Models.CardRegistration
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.ChangePasswordList
import com.cs.oregano.Models.CheckOutId
import com.cs.oregano.Models.ContactUsList
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.CurrentTimeList
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DealList
import com.cs.oregano.Models.DeleteAddressList
import com.cs.oregano.Models.DeleteCardList
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.Models.FavOrderToggleList
import com.cs.oregano.Models.ForgotPasswordList
import com.cs.oregano.Models.InboxList
import com.cs.oregano.Models.InsertOrderList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.LoyalityHistoryList
import com.cs.oregano.Models.LoyalityPointsList
import com.cs.oregano.Models.MakeAsFavList
import com.cs.oregano.Models.MyCards
import com.cs.oregano.Models.OrderDetailsArchiveList
import com.cs.oregano.Models.OrderDetailsList
import com.cs.oregano.Models.OrderHistoryList
import com.cs.oregano.Models.PlainRefreshTokenList
import com.cs.oregano.Models.PopupSwipeList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.RatingList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.ResendOTPList
import com.cs.oregano.Models.ResetPasswordList
import com.cs.oregano.Models.SaveAddressList
import com.cs.oregano.Models.SavedCards
import com.cs.oregano.Models.ShareappList
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.Models.SignInList
import com.cs.oregano.Models.SignupList
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.Models.StoreCategoryList
import com.cs.oregano.Models.StoreDeliveryList
import com.cs.oregano.Models.StoreDetailsList
import com.cs.oregano.Models.StoreFragmentList
import com.cs.oregano.Models.StoreInfoList
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.Models.SubscriptionDetailsList
import com.cs.oregano.Models.SubscriptionHistoryList
import com.cs.oregano.Models.SubscriptionMenuList
import com.cs.oregano.Models.SubscriptionTrackingList
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.Models.TrafficTimeResponse
import com.cs.oregano.Models.UpdateAddressList
import com.cs.oregano.Models.UpdateInfoList
import com.cs.oregano.Models.UpdateProfileList
import com.cs.oregano.Models.UpdateThemeList
import com.cs.oregano.Models.VerifyOTPList
import com.cs.oregano.Models.WishList

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface APIInterface {
    /**
     * A GET with no parameters, so the request has no body and the response is parsed straight
     * into CountryList.
     */
    @GET("Country/GetCountryList")
    fun getCountryCode(): Call<CountryList>

    @POST("AppVersion/GetAppVersionByAppType")
    fun getAppVerion(@Body params: RequestBody): Call<UpdateInfoList>

    @POST("User/UpdateProfile")
    fun getUpdateProfile(@Body params: RequestBody): Call<UpdateProfileList>

    @POST("User/EditProfile")
    fun getEditProfile(@Body params: RequestBody?): Call<EditProfileList>

    @POST("User/UpdateTheme")
    fun getUpdateTheme(@Body params: RequestBody): Call<UpdateThemeList>

    @POST("User/Login")
    fun getSignIn(@Body params: RequestBody?): Call<SignInList>

    @POST("Cart/CartsInfo")
    fun getCartsInfo(@Body params: RequestBody): Call<CartsInfoList>

    @POST("User/ResendOTP")
    fun getResendOTP(@Body params: RequestBody?): Call<ResendOTPList>

    @POST("User/ResetPassword")
    fun getResetPass(@Body params: RequestBody?): Call<ResetPasswordList>

    @POST("WalletAPI/GetWalletLoyalityPoints")
    fun getLoyalitypoints(@Body params: RequestBody): Call<LoyalityPointsList>

    @POST("DealsAPIs/GetDeals")
    fun getdeals(@Body params: RequestBody?): Call<DealList>

    @POST("Order/OrderHistory")
    fun getOrderHistory(@Body params: RequestBody): Call<OrderHistoryList>

    @POST("Cart/Promotion")
    fun getPromo(@Body params: RequestBody?): Call<PromotionList>

    @POST("Store/StoreInformation")
    fun getStoreDetails(@Body params: RequestBody): Call<StoreDetailsList>

    /**
     * LanguageChange reuses LogoutList as its response type, and so do many unrelated actions
     * below (notify, address update, car changes, cart empty, promo apply, subscription changes),
     * so all of them share one response shape.
     */
    @POST("User/LanguageChange")
    fun getLanguageChange(@Body params: RequestBody?): Call<LogoutList>

    @POST("User/ShareApp")
    fun getShareapp(@Body params: RequestBody?): Call<ShareappList>

    /**
     * RateOrder and InsertOrderItemRatings both parse into RatingList, so order-level and
     * item-level ratings come back in the same type.
     */
    @POST("Order/RateOrder")
    fun getRateOrder(@Body params: RequestBody): Call<RatingList>

    @POST("Order/InsertOrderItemRatings")
    fun getItemRateOrder(@Body params: RequestBody): Call<RatingList>

    @POST("Store/Subscription")
    fun getSubscribe(@Body params: RequestBody): Call<SubscriptionMenuList>

    @POST("UserAPIs/InsertCustomerNotifyInterests")
    fun getNotifyMe(@Body params: RequestBody): Call<LogoutList>

    @GET("ContactUsAPIs/GetAppContactUsList")
    fun getContactUs(): Call<ContactUsList>

    @POST("Subscription/Tracking")
    fun getSubTracking(@Body params: RequestBody): Call<SubscriptionTrackingList>

    /**
     * OrderId is substituted into the path, so "123" gives Order/123/Details; Retrofit URL-encodes
     * the value and rejects null. getorderdetails declares the same path again and maps the same
     * response onto OrderDetailsList instead of OrderDetailsArchiveList.
     */
    @GET("Order/{OrderId}/Details")
    fun getorderdetailsArchive(@Path("OrderId") orderId: String?): Call<OrderDetailsArchiveList>

    @POST("Order/OrderTracking")
    fun getTrackOrder(@Body params: RequestBody?): Call<TrackOrderList>

    @POST("Order/ConfirmOrder")
    fun getInsertOrder(@Body params: RequestBody?): Call<InsertOrderList>

    @POST("Address/UpdateOrderAddress")
    fun getAddressId(@Body params: RequestBody?): Call<LogoutList>

    @POST("User/VerifyOTP")
    fun getVerifyOTP(@Body params: RequestBody?): Call<VerifyOTPList>

    @POST("CustomerCars/NewDeleteCustomerCars")
    fun getDeleteCar(@Body params: RequestBody?): Call<LogoutList>

    @POST("User/ForgetPassword")
    fun getFogotPass(@Body params: RequestBody?): Call<ForgotPasswordList>

    @POST("User/ChangePassword")
    fun getChangePass(@Body params: RequestBody?): Call<ChangePasswordList>

    @POST("Dashboard/GetDashboard")
    fun getDashboard(@Body params: RequestBody): Call<DashboardList>

    /**
     * StoreItems and DiscoveryItems below both parse into StoreItemsList, so the two results share
     * one type.
     */
    @POST("Store/StoreItems")
    fun getStore_item(@Body params: RequestBody): Call<StoreItemsList>

    @POST("Store/DiscoveryItems")
    fun getStore_discover_item(@Body params: RequestBody): Call<StoreItemsList>

    @POST("Store/StoreCategories")
    fun getStore_category(@Body params: RequestBody): Call<StoreCategoryList>

    @POST("WalletAPI/GetWalletLoyalityTransactions")
    fun getLoyalityhistory(@Body params: RequestBody): Call<LoyalityHistoryList>

    @POST("Wishlist/GetWishlist")
    fun getWishlist(@Body params: RequestBody?): Call<WishList>

    @POST("Store/StoreList")
    fun getStoreFragment(@Body params: RequestBody): Call<StoreFragmentList>

    @POST("Store/ItemDetails")
    fun getAdditional_items(@Body params: RequestBody?): Call<AdditionalList>

    @POST("Cart/AddToCart")
    fun getAddToCart(@Body params: RequestBody): Call<AddToCartList>

    @POST("Cart/LoadCart")
    fun getLoadCart(@Body params: RequestBody): Call<LoadCartList>

    @POST("Address/GetAddress")
    fun getAddresslist(@Body params: RequestBody): Call<AddressList>

    @POST("WalletAPI/ConvertPointsToPayBalance")
    fun getConvertPoints(@Body params: RequestBody): Call<LogoutList>

    @POST("Order/ReOrder")
    fun getReOrder(@Body params: RequestBody): Call<LogoutList>

    @POST("Cart/EmptyCart")
    fun getEmptyCart(@Body params: RequestBody): Call<LogoutList>

    @POST("Cart/ApplyPromotion")
    fun getApplyPromo(@Body params: RequestBody): Call<LogoutList>

    /**
     * RemoveCartItem, like UpdateCartItem below, is parsed into LoadCartList, the same type that
     * Cart/LoadCart returns.
     */
    @POST("Cart/RemoveCartItem")
    fun getRemoveCart(@Body params: RequestBody): Call<LoadCartList>

    @POST("Wishlist/AddToWishlist")
    fun getAddToWishlist(@Body params: RequestBody): Call<LogoutList>

    @POST("Store/MakeFavourite")
    fun getMakeFav(@Body params: RequestBody): Call<MakeAsFavList>

    @POST("Cart/UpdateCartItem")
    fun getUpdateCart(@Body params: RequestBody): Call<LoadCartList>

    /**
     * The refresh token goes in a RefreshToken header alongside the body; the parameter is a
     * non-null String, so a value is always required.
     */
    @POST("User/Logout")
    fun getLogout(@Header("RefreshToken") RefreshToken: String, @Body params: RequestBody): Call<LogoutList>

    @POST("Subscription/All")
    fun getAllSubscribe(@Body params: RequestBody): Call<SubscriptionDetailsList>

    @POST("Subscription/History")
    fun getSubHistory(@Body params: RequestBody): Call<SubscriptionHistoryList>

    @POST("CustomerCars/NewAddCustomerCars")
    fun getCreateUpdateCar(@Body params: RequestBody): Call<LogoutList>

    /**
     * Relative path with fixed query options for departure time now, traffic-aware duration,
     * driving mode and English. origins and destinations are appended as encoded query parameters,
     * and a null value for either drops that parameter from the URL. Against GoogleApiClient's
     * default base URL this resolves under maps/api/distancematrix/json.
     */
    @GET("distancematrix/json?departure_time=now&duration_in_traffic=true&mode=driving&language=en-EN&mode=driving&key=YOUR_GOOGLE_MAPS_API_KEY")
    fun getTrafficTime(@Query("origins") origins: String?, @Query("destinations") destinations: String?): Call<TrafficTimeResponse>

    @POST("Wishlist/RemoveWishlistItem")
    fun getRemoveWishlistItem(@Body params: RequestBody?): Call<LogoutList>

    @POST("Store/GetStoreList")
    fun getStore(@Body params: RequestBody): Call<StoreInfoList>

    /**
     * PlainRefreshToken and RefreshToken are separate endpoints, and each takes its token in a
     * header of the matching name and returns its own model.
     */
    @POST("User/PlainRefreshToken")
    fun getPlainRefreshToken(@Header("PlainRefreshToken") PlainRefreshToken: String, @Body params: RequestBody): Call<PlainRefreshTokenList>

    @POST("User/RefreshToken")
    fun getRefreshToken(@Header("RefreshToken") RefreshToken: String, @Body params: RequestBody): Call<RefreshTokenList>

    @POST("PushNotificationAPI/GetBulkPushNotification")
    fun getInbox(@Body params: RequestBody): Call<InboxList>

    /**
     * Saved-card listing and card deletion both use the HyperpayAPI path on whatever host the
     * interface is bound to, returning SavedCards and DeleteCardList.
     */
    @POST("HyperpayAPI/GetCreditCardDetails")
    fun GetAllSavedCards(@Body requestBody: RequestBody): Call<SavedCards>

    @POST("HyperpayAPI/deleteCard")
    fun deleteCard(@Body requestBody: RequestBody): Call<DeleteCardList>

    @POST("Subscription/SkipOrder")
    fun getSkipOrder(@Body params: RequestBody): Call<LogoutList>

    @POST("Subscription/UpdateFrequency")
    fun getUpdateFreq(@Body params: RequestBody): Call<LogoutList>

    @POST("Subscription/Cancel")
    fun getSubCancel(@Body params: RequestBody): Call<LogoutList>

    @POST("Subscription/CardUpdate")
    fun getCardUpdate(@Body params: RequestBody): Call<LogoutList>

    /**
     * DeleteOrder, ToggleFavOrder and CancelOrder all parse into FavOrderToggleList.
     */
    @POST("Order/DeleteOrder")
    fun getDeleteOrder(@Body params: RequestBody): Call<FavOrderToggleList>

    @POST("Address/SaveNewAddress")
    fun getSaveAddress(@Body params: RequestBody): Call<SaveAddressList>

    @POST("Address/DeleteAddress")
    fun getDeleteAddress(@Body params: RequestBody): Call<DeleteAddressList>

    @POST("Order/ToggleFavOrder")
    fun getToggleFav(@Body params: RequestBody): Call<FavOrderToggleList>

    @POST("Order/BulkOrder")
    fun getbulkorder(@Body params: RequestBody?): Call<BulkOrderList>

    @POST("Order/Catering")
    fun getcateringorder(@Body params: RequestBody?): Call<LogoutList>

    /**
     * Both the Call and its result type are nullable here, so Kotlin callers need ?. or !! before
     * execute or enqueue, and a successful response may still yield a null body.
     */
    @POST("HyperpayAPI/paymentStatus")
    fun getPaymentStatus(@Body params: RequestBody?): Call<MyCards?>?

    @POST("User/DeleteAccount")
    fun getDeleteAccount(@Body params: RequestBody?): Call<LogoutList>

    @POST("Subscription/Reschedule")
    fun getSubReschedule(@Body params: RequestBody?): Call<LogoutList>

    @POST("Subscription/ResumeOrder")
    fun getResumeOrder(@Body params: RequestBody?): Call<LogoutList>

    @POST("Order/CancelOrder")
    fun getCancelOrder(@Body params: RequestBody?): Call<FavOrderToggleList>

    @POST("Subscription/GetCurrentTime")
    fun getCurrentTime(@Body params: RequestBody?): Call<CurrentTimeList>

    @POST("Address/UpdateAddress")
    fun getUpdateAddress(@Body params: RequestBody?): Call<UpdateAddressList>

    @POST("User/Registration")
    fun getSignUp(@Body params: RequestBody?): Call<SignupList>

    /**
     * Same path as getorderdetailsArchive, and only the target type differs, so the same JSON is
     * mapped onto OrderDetailsList fields.
     */
    @GET("Order/{OrderId}/Details")
    fun getorderdetails(@Path("OrderId") orderId: String?): Call<OrderDetailsList>

    @POST("Store/Delivery")
    fun getStore_delivery(@Body params: RequestBody): Call<StoreDeliveryList>

    @POST("PopUps/PopUpUserVisibilityUpdate")
    fun getPopupSwipe(@Body params: RequestBody): Call<PopupSwipeList>

    @POST("HyperpayAPI/AddCardStatus")
    fun addCardStatus(@Body params: RequestBody): Call<CardRegistration>

    /**
     * The plain checkout request and the recurring checkout request below share the CheckOutId
     * response type.
     */
    @POST("HyperpayAPI/CheckoutRequestFromSDK")
    fun generateCheckOutId(@Body params: RequestBody): Call<CheckOutId>

    @POST("HyperpayAPI/CheckoutRequestFromSDKForRecurring")
    fun generateSubCheckOutId(@Body params: RequestBody): Call<CheckOutId>

    @POST("HyperpayAPI/RecurringPayment")
    fun getrecurringPayment(@Body params: RequestBody): Call<LogoutList>

    @POST("Order/NewGetSubOrderDetails")
    fun getsuborder(@Body params: RequestBody): Call<SubOrderTypeList>

    /**
     * Authorization is passed per call here. ApiClient's interceptor uses addHeader, which appends
     * rather than replaces, so a call made through that client carries both values, while
     * BasicAuthApiClient sends only this one. The result type is String, parsed by whichever
     * converter the client installs.
     */
    @POST("UserAPIs/OAuth")
    fun getOAuth( @Header("Authorization")Authorization:String,@Body params: RequestBody):Call<String?>?
    @POST("DrCafeSmileAPIs/NewGetData")
    fun getdrCafesmile(@Body params: RequestBody?): Call<SmileDetailsList>

    /**
     * Same SmileDetailsList type as the DrCafeSmileAPIs call above; only the path differs.
     */
    @POST("oreganoSmileAPIs/NewGetData")
    fun getoreganosmile(@Body params: RequestBody?): Call<SmileDetailsList>

    /**
     * RewardBand returns the shared LogoutList shape, not a dedicated model.
     */
    @POST("Cart/RewardBand")
    fun getRewardBand(@Body params: RequestBody?): Call<LogoutList>

    @POST("Cart/ShippingMethod")
    fun getShippingMethod(@Body params: RequestBody?): Call<ShippingMethodList>


}
