/*
 * Maps a cart reply. Data holds a list of Carts and a list of Payment methods. Each CartsEntity is
 * keyed by orderGUID and bundles lists of cart totals, items with their add-ons, stores with
 * shifts, addresses, frequencies, cross items with per-size prices, reward bands and item ids. For
 * annotated properties Gson matches the key case-sensitively to the @SerializedName text, so
 * renaming a Kotlin property changes nothing while editing the annotation string changes which key
 * is read. A JSON null for an Int, Double or Boolean leaves the 0, 0.0 or false default in place.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The outer class is not Serializable. DataEntity and every type beneath it are, so Java
 * serialization must start from Data or deeper.
 */
class LoadCartList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity : Serializable {

        /**
         * Both lists stay null when Data omits them, so callers see null rather than an empty
         * list.
         */
        @SerializedName("Carts")
        @Expose
        var carts: ArrayList<CartsEntity>? = null

        @SerializedName("Payment")
        @Expose
        var payment: ArrayList<PaymentEntity>? = null
    }

    class CartsEntity : Serializable {

        /**
         * Non-null with a "" default, so an absent key gives "" while the list fields beside it
         * give null.
         */
        @SerializedName("OrderGUID")
        @Expose
        var orderGUID: String = ""

        /**
         * Every property in CartsEntity is its own list. Nothing here ties Cart, Items and Stores
         * to equal lengths or to the same order.
         */
        @SerializedName("Cart")
        @Expose
        var cart: ArrayList<CartEntity>? = null

        @SerializedName("Items")
        @Expose
        var items: ArrayList<ItemsEntity>? = null

        @SerializedName("Stores")
        @Expose
        var stores: ArrayList<StoresEntity>? = null

        @SerializedName("Address")
        @Expose
        var address: ArrayList<AddressEntity>? = null

        @SerializedName("Frequency")
        @Expose
        var frequency: ArrayList<Frequency>? = null

        @SerializedName("CrossItems")
        @Expose
        var crossItems: ArrayList<CrossItemsEntity>? = null

        @SerializedName("RewardsArray")
        @Expose
        var rewardsArray: ArrayList<RewardsArrayEntity>? = null

        @SerializedName("CartItemsIds")
        @Expose
        var cartItemsIds: ArrayList<CartItemsIds>? = null
    }

    class CartEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("StoreId")
        @Expose
        var storeId: Int = 0

        /**
         * orderType is text here, while DeckArrayList.BusySchedulePopupEntity keys its busy data
         * by an Int orderTypeId.
         */
        @SerializedName("OrderType")
        @Expose
        var orderType: String? = null

        @SerializedName("SectionType")
        @Expose
        var sectionType: Int = 0

        /**
         * isSubscription and frequencyId arrive independently. Nothing here forces frequencyId to
         * be non-zero when isSubscription is true.
         */
        @SerializedName("IsSubscription")
        @Expose
        var isSubscription: Boolean = false

        @SerializedName("FrequencyId")
        @Expose
        var frequencyId: Int = 0

        @SerializedName("CartItemsQuantity")
        @Expose
        var cartItemsQuantity: Int = 0

        /**
         * The amounts from here down to netTotal are Doubles taken as sent, and the class computes
         * none of them. netTotal is therefore not checked against itemTotal, discount,
         * flatdiscount, deliveryCharge or vatcharges.
         */
        @SerializedName("ItemTotal")
        @Expose
        var itemTotal: Double = 0.0

        @SerializedName("Discount")
        @Expose
        var discount: Double = 0.0

        /**
         * The property is spelled flatdiscount but reads the "FlatDiscount" key, because the
         * annotation, not the property name, decides the match.
         */
        @SerializedName("FlatDiscount")
        @Expose
        var flatdiscount: Double = 0.0

        @SerializedName("DeliveryCharge")
        @Expose
        var deliveryCharge: Double = 0.0

        @SerializedName("Vatcharges")
        @Expose
        var vatcharges: Double = 0.0

        @SerializedName("VatPercentage")
        @Expose
        var vatPercentage: Double = 0.0

        @SerializedName("NetTotal")
        @Expose
        var netTotal: Double = 0.0

        @SerializedName("AvailableWalletAmt")
        @Expose
        var availableWalletAmt: Double = 0.0

        /**
         * An Int, so a JSON 12 reads fine, but 12.5 makes Gson fail the whole parse.
         */
        @SerializedName("ConsumedPoints")
        @Expose
        var consumedPoints: Int = 0

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        /**
         * Typed Double, so 7.5 is kept as sent and a JSON 8 becomes 8.0.
         */
        @SerializedName("CutOffpreperationMinutes")
        @Expose
        var cutOffpreperationMinutes: Double = 0.0
    }

    class ItemsEntity : Serializable {

        @SerializedName("CartItemId")
        @Expose
        var cartItemId: Int = 0

        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0

        @SerializedName("ItemNameEn")
        @Expose
        var itemNameEn: String? = null

        @SerializedName("ItemNameAr")
        @Expose
        var itemNameAr: String? = null

        @SerializedName("ItemImage")
        @Expose
        var itemImage: String? = null

        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId: Int = 0

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @SerializedName("SizeId")
        @Expose
        var sizeId: Int = 0

        @SerializedName("SizeNameEn")
        @Expose
        var sizeNameEn: String? = null

        @SerializedName("SizeNameAr")
        @Expose
        var sizeNameAr: String? = null

        @SerializedName("GrinderNameEn")
        @Expose
        var grinderNameEn: String? = null

        @SerializedName("GrinderNameAr")
        @Expose
        var grinderNameAr: String? = null

        @SerializedName("Weight")
        @Expose
        var weight: Double = 0.0

        @SerializedName("WeightUOM")
        @Expose
        var weightUOM: String? = null

        /**
         * quantity and maxOrderQty are separate Ints from the reply. The class does not keep
         * quantity at or below maxOrderQty.
         */
        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("MaxOrderQty")
        @Expose
        var maxOrderQty: Int = 0

        @SerializedName("Price")
        @Expose
        var price: Double = 0.0

        /**
         * totalPrice and discountPrice are read as sent, not derived from price and quantity.
         */
        @SerializedName("TotalPrice")
        @Expose
        var totalPrice: Double = 0.0

        @SerializedName("DiscountPrice")
        @Expose
        var discountPrice: Double = 0.0

        @SerializedName("ServingTime")
        @Expose
        var servingTime: Double = 0.0

        @SerializedName("Comments")
        @Expose
        var comments: String? = null

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        @SerializedName("ConsumedPoints")
        @Expose
        var consumedPoints: Int = 0

        @SerializedName("RewardBand")
        @Expose
        var rewardBand: Int = 0

        @SerializedName("RewardEligibility")
        @Expose
        var rewardEligibilty: Boolean = false

        /**
         * An Int, not a Boolean, so the reply must send a number here. Gson fails on true or false
         * for an Int field.
         */
        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock: Int = 0

        /**
         * Boolean here but Int in AdditionalsEntity.catalogChanged, so the same key expects a JSON
         * boolean at item level and a number at add-on level.
         */
        @SerializedName("CatalogChanged")
        @Expose
        var catalogChanged: Boolean = false

        @SerializedName("CatalogUpdated")
        @Expose
        var catalogUpdated: Boolean = false

        /**
         * The annotation text must match the reply's "CatlogMessageEn" spelling exactly, or the
         * field stays null.
         */
        @SerializedName("CatlogMessageEn")
        @Expose
        var catlogMessageEn: String? = null

        @SerializedName("CatlogMessageAr")
        @Expose
        var catlogMessageAr: String? = null

        @SerializedName("ChangeMessageEn")
        @Expose
        var changeMessageEn: String? = null

        @SerializedName("ChangeMessageAr")
        @Expose
        var changeMessageAr: String? = null

        @SerializedName("OutofstockMessageEn")
        @Expose
        var outofstockMessageEn: String? = null

        @SerializedName("OutofstockMessageAr")
        @Expose
        var outofstockMessageAr: String? = null

        /**
         * Nullable list of add-ons for this line. Each entry carries its own stock and catalog
         * flags.
         */
        @SerializedName("Additionals")
        @Expose
        var additionals: ArrayList<AdditionalsEntity>? = null
    }

    class AdditionalsEntity : Serializable {

        @SerializedName("AdditionalId")
        @Expose
        var additionalId: Int = 0

        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock: Int = 0

        /**
         * This needs a JSON number; see the Boolean catalogChanged on ItemsEntity.
         */
        @SerializedName("CatalogChanged")
        @Expose
        var catalogChanged: Int = 0

        @SerializedName("CatalogUpdated")
        @Expose
        var catalogUpdated: Boolean = false

        @SerializedName("ChangeMessageEn")
        @Expose
        var changeMessageEn: String? = null

        @SerializedName("ChangeMessageAr")
        @Expose
        var changeMessageAr: String? = null
    }

    class StoresEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        /**
         * Unlike the nullable strings around it, this defaults to "", so a missing key leaves ""
         * rather than null.
         */
        @SerializedName("ShiftBusinessDate")
        @Expose
        var shiftBusinessDate: String = ""

        /**
         * Both the list and its entries may be null, so each ShiftsEntity must be checked before
         * use.
         */
        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity?>? = null

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus: Boolean = false

        /**
         * The keys "is24x7" and "isShiftOpen" begin in lower case, unlike the others. Gson matches
         * keys case-sensitively, so "Is24x7" would not fill this field.
         */
        @SerializedName("is24x7")
        @Expose
        var is24x7: Boolean = false

        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen: Boolean = false

        // Not in the reply, as in StoreInfoList1; they stay false and 0 unless set in code.
        var orderTypeBusy: Boolean = false

        var opensInMinutes: Int = 0
    }

    class ShiftsEntity : Serializable {

        @SerializedName("StartDateTime")
        @Expose
        var startDateTime: String? = null

        @SerializedName("EndDateTime")
        @Expose
        var endDateTime: String? = null

        /**
         * The reply key is the lower-case "wkday", matched exactly.
         */
        @SerializedName("wkday")
        @Expose
        var wkday: String? = null

        /**
         * This is false when absent, so a shift without the key looks the same as one sent with
         * false.
         */
        @SerializedName("IsClose")
        @Expose
        var isClose: Boolean = false
    }

    class AddressEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("Address")
        @Expose
        var address: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null
    }

    /**
     * Days is an Int and Discount a Double, both taken as sent.
     */
    class Frequency : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Days")
        @Expose
        var days: Int = 0

        @SerializedName("Discount")
        @Expose
        var discount: Double = 0.0
    }

    class CrossItemsEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

        /**
         * hasVariables is read as sent and is not checked against the number of entries in prices.
         */
        @SerializedName("HasVariables")
        @Expose
        var hasVariables: Boolean = false

        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId: Int = 0

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @SerializedName("Prices")
        @Expose
        var prices: ArrayList<PricesEntity>? = null
    }

    class PricesEntity : Serializable {

        /**
         * Each price entry is keyed by sizeId, an Int that stays 0 when absent.
         */
        @SerializedName("SizeId")
        @Expose
        var sizeId: Int = 0

        @SerializedName("Price")
        @Expose
        var price: Double = 0.0

        @SerializedName("DiscountedPrice")
        @Expose
        var discountedPrice: Double = 0.0

        @SerializedName("PromotionId")
        @Expose
        var promotionId: Int = 0

        /**
         * Non-null with a "" default, unlike the nullable promoCode on CartEntity and ItemsEntity.
         */
        @SerializedName("PromoCode")
        @Expose
        var promoCode: String = ""

        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock: Int = 0
    }

    /**
     * Holds one Int RewardBand per entry, the same key that ItemsEntity.rewardBand reads.
     */
    class RewardsArrayEntity : Serializable {

        @SerializedName("RewardBand")
        @Expose
        var rewardBand: Int = 0
    }

    /**
     * Declares no fields, so each CartItemsIds entry keeps nothing from the reply beyond its
     * position in the list.
     */
    class CartItemsIds : Serializable

    class CreditsEntity : Serializable

    /**
     * Payment methods come in Data.payment, not per cart. displaySequence and isActive are taken
     * as sent, and the list is neither ordered nor filtered here.
     */
    class PaymentEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        @SerializedName("DisplaySequence")
        @Expose
        var displaySequence: Int = 0

        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false
    }

    /**
     * The active payment methods, copied by the app from PaymentEntity; not read from the reply.
     */
    class PayementSortedMethods : Serializable {

        /**
         * These are the same six fields with the same types as in PaymentEntity, so copying one
         * across is direct assignment with no conversion.
         */
        var id: Int = 0
        var nameEn: String? = null
        var nameAr: String? = null
        var icon: String? = null
        var displaySequence: Int = 0
        var isActive: Boolean = false
    }
}
