package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DashboardList {
    @Expose
    @SerializedName("Status")
    var Status = false

    @Expose
    @SerializedName("MessageEn")
    var MessageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var MessageAr: String? = null

    @Expose
    @SerializedName("Data")
    var Data: dataEntry? = null

    /**
     * Nested, not inner, classes hold no reference to DashboardList, so they can be
     * Java-serialized on their own, e.g. in an Intent or Bundle. Every type reachable from here
     * must stay Serializable, or writing fails with NotSerializableException.
     */
    class dataEntry : Serializable {
        @Expose
        @SerializedName("CartDetails")
        var cartDetails: CartDetails? = null

        @Expose
        @SerializedName("Programs")
        var programs: Programs? = null

        @Expose
        @SerializedName("OrderTypes")
        var orderTypes: OrderTypes? = null

        @Expose
        @SerializedName("Result")
        var result: ArrayList<Result>? = null

        @Expose
        @SerializedName("themes")
        var themes: ArrayList<Themes>? = null

        @Expose
        @SerializedName("Orders")
        var orders: ArrayList<OrderInfo>? = null

        @Expose
        @SerializedName("Greetings")
        var greetings: ArrayList<Greeting>? = null

        @Expose
        @SerializedName("updateInfo")
        var updateInfo: ArrayList<UpdateInfo>? = null

    }

    class UpdateInfo : Serializable {
        @SerializedName("UpdatesAvailable")
        @Expose
        var updatesAvailable: Int = 0

        @SerializedName("AppVersion")
        @Expose
        var appVersion: String? = null

        @SerializedName("Severity")
        @Expose
        var severity: Int = 0
    }

    class CartDetails : Serializable {
        @Expose
        @SerializedName("TotalPrice")
        var totalPrice = 0.0

        @Expose
        @SerializedName("StoreId")
        var storeId = 0

        @Expose
        @SerializedName("StoreNameEn")
        var storeNameEn: String? = null

        @Expose
        @SerializedName("StoreNameAr")
        var storeNameAr: String? = null

        @Expose
        @SerializedName("MinWalletLimit")
        var minWalletLimit: String? = null

        @Expose
        @SerializedName("SubTotalPrice")
        var subTotalPrice = 0.0

        @Expose
        @SerializedName("BandName")
        var bandName: String? = null

        @Expose
        @SerializedName("NextBadge")
        var nextBadge = 0.0

        @Expose
        @SerializedName("GreetingsEn")
        var greetingsEn: String? = null

        @Expose
        @SerializedName("GreetingsAr")
        var greetingsAr: String? = null

        @Expose
        @SerializedName("UpgradeMsgEn")
        var upgradeMsgEn: String? = null

        @Expose
        @SerializedName("UpgradeMsgAr")
        var upgradeMsgAr: String? = null

        /**
         * The property name says "band" but the key is "BadgeNameEn". The annotation string alone
         * binds it, separately from bandName above.
         */
        @Expose
        @SerializedName("BadgeNameEn")
        var bandNameEn: String? = null

        @Expose
        @SerializedName("BadgeNameAr")
        var bandNameAr: String? = null

        @Expose
        @SerializedName("IsFavourite")
        var IsFavourite = 0

        /**
         * A missing key keeps the empty string rather than null.
         */
        @Expose
        @SerializedName("ImageBasePathUrl")
        var imageBasePathUrl: String = ""

        @Expose
        @SerializedName("ProfileImageBasePathUrl")
        var ProfileImageBasePathUrl: String = ""

        /**
         * This is a boxed, nullable Double, so a JSON null replaces the 0.0 default. Readers must
         * handle null as well as zero.
         */
        @Expose
        @SerializedName("LoyaltyPoints")
        var loyaltyPoints: Double? = 0.0

        @Expose
        @SerializedName("LoyaltySmiles")
        var loyaltySmiles: Double? = 0.0

        @Expose
        @SerializedName("WalletAmount")
        var walletAmount: Double? = 0.0

        @Expose
        @SerializedName("BadgeId")
        var badgeId: Int? = 0

        @Expose
        @SerializedName("SubItemQty")
        var subItemQty: Int? = 0

        @Expose
        @SerializedName("CartItemsQuantity")
        var cartItemsQuantity: Int? = 0

        @Expose
        @SerializedName("CurrentTime")
        var currentTime: String = ""

        @Expose
        @SerializedName("ClosedOrder")
        var closedOrder: ArrayList<ClosedOrder>? = null
    }

    class ClosedOrder : Serializable {

        @SerializedName("Id")
        @Expose
        var Id = 0

        @SerializedName("OrderType")
        @Expose
        var OrderType: String?=null

        @SerializedName("StoreName")
        @Expose
        var StoreName: String?=null

        @SerializedName("StoreNameAr")
        @Expose
        var StoreNameAr: String?=null

        @SerializedName("Address")
        @Expose
        var Address: ArrayList<Address>? = null

        @SerializedName("OrderRating")
        @Expose
        var OrderRating: ArrayList<OrderRatingEntity>? = null

        @SerializedName("DriverRating")
        @Expose
        var DriverRating: ArrayList<DriverRatingEntity>? = null
    }

    class Address : Serializable {
        @SerializedName("Id")
        @Expose
        var Id = 0

        @SerializedName("HouseNo")
        @Expose
        var HouseNo: String?=null

        @SerializedName("HouseName")
        @Expose
        var HouseName: String ?=null

        @SerializedName("LandMark")
        @Expose
        var LandMark: String?=null

        @SerializedName("Address")
        @Expose
        var Address: String?=null

        @SerializedName("ContactNo")
        @Expose
        var ContactNo: String?=null

        @SerializedName("AddressType")
        @Expose
        var AddressType: String?=null

        @SerializedName("Longitude")
        @Expose
        var Longitude: String?=null

        @SerializedName("Latitude")
        @Expose
        var Latitude: String?=null

        @SerializedName("CountryCode")
        @Expose
        var CountryCode: String?=null

        @SerializedName("ContactPerson")
        @Expose
        var ContactPerson: String?=null

        @SerializedName("UserId")
        @Expose
        var UserId = 0

        /**
         * This is an Int flag, not a Boolean, and reads as 0 when the key is missing.
         */
        @SerializedName("Default")
        @Expose
        var Default = 0

        @SerializedName("IsActive")
        @Expose
        var IsActive = false

        @SerializedName("CreatedDate")
        @Expose
        var CreatedDate: String?=null

    }

    /**
     * This has the same shape as DriverRatingEntity but is kept as a distinct type, bound through
     * ClosedOrder's "OrderRating" key.
     */
    class OrderRatingEntity : Serializable{
        @SerializedName("Id")
        @Expose
        var id =0

        @SerializedName("OrderType")
        @Expose
        var orderType:String?=null

        @SerializedName("OrderId")
        @Expose
        var orderId = 0

        @SerializedName("Comment")
        @Expose
        var comment: String ?=null

        @SerializedName("Value")
        @Expose
        var value = 0

        @SerializedName("IsActive")
        @Expose
        var isActive = false
    }

    class DriverRatingEntity : Serializable{
        @SerializedName("Id")
        @Expose
        var id =0

        @SerializedName("OrderType")
        @Expose
        var orderType:String?=null

        @SerializedName("OrderId")
        @Expose
        var orderId = 0

        @SerializedName("Comment")
        @Expose
        var comment: String ?=null

        @SerializedName("Value")
        @Expose
        var value = 0

        @SerializedName("IsActive")
        @Expose
        var isActive = false
    }


    class Programs : Serializable {
        @Expose
        @SerializedName("Catering")
        var catering: Catering? = null

        @Expose
        @SerializedName("Gift")
        var gift: Gift? = null

        @Expose
        @SerializedName("Subscription")
        var subscription: Subscription? = null
    }

    /**
     * Gift, Catering and Subscription share the Status/MessageEn/MessageAr shape. Each is a
     * separate type reached through its own key under Programs.
     */
    class Gift : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    class Catering : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    class Subscription : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    class OrderTypes : Serializable {
        @Expose
        @SerializedName("Delivery")
        var delivery: Delivery? = null

        @Expose
        @SerializedName("PickUp")
        var pickUp: PickUp? = null

        @Expose
        @SerializedName("DriveThru")
        var driveThru: DriveThru? = null

        @Expose
        @SerializedName("DineIn")
        var dineIn: DineIn? = null
    }

    class Delivery : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        /**
         * This reads as 0 when the key is missing, so 0 cannot be told apart from an absent id.
         */
        @Expose
        @SerializedName("Id")
        var id = 0

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }
}
