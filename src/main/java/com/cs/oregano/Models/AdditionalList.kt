/*
 * Data classes that Gson fills from a catalogue response, with AdditionalList as the envelope
 * holding a status flag, bilingual messages and a list of DataEntity items. Each item nests lists
 * of the other classes here: sizes and prices, tags, groups of add-ons with their own price rows,
 * grinder options, suggested items and images. Every class is given a no-arg constructor by
 * Kotlin, so Gson runs the initializers and a key missing from the JSON keeps the default written
 * here. @Expose only matters when Gson is built to exclude unannotated fields, in which case the
 * unannotated selection-state members are skipped.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Envelope for the whole response; it is not Serializable, but its nested classes are static in
 * Kotlin, so they serialize without it.
 */
class AdditionalList {
    /**
     * Defaults to false, so a response without this key reads as a failure.
     */
    @SerializedName("Status")
    @Expose
    var Status : Boolean = false;

    /**
     * Stays null when the key is absent, so callers must null-check before iterating.
     */
    @SerializedName("Data")
    @Expose
    var data : ArrayList<DataEntity>? = null;

    /**
     * messageAr and messageEn carry the same server message in two languages; either may be null
     * on its own.
     */
    @SerializedName("MessageAr")
    @Expose
    var messageAr : String? = null;

    @SerializedName("MessageEn")
    @Expose
    var messageEn : String? = null;


    /**
     * One catalogue item; the id fields place it in the category tree and the nested lists
     * describe everything a caller needs to build an order line for it.
     */
    class DataEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id : Int = 0;
        @SerializedName("CategoryId")
        @Expose
        var categoryId : Int = 0;
        @SerializedName("SeqId")
        @Expose
        var seqId : Int = 0;
        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId : Int = 0;
        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId : Int = 0;
        @SerializedName("NameEn")
        @Expose
        var nameEn : String? = null;
        @SerializedName("NameAr")
        @Expose
        var nameAr : String? = null;
        @SerializedName("Image")
        @Expose
        var image : String? = null;
        @SerializedName("DescEn")
        @Expose
        var descEn : String? = null;
        @SerializedName("DescAr")
        @Expose
        var descAr : String? = null;
        @SerializedName("V12")
        @Expose
        var v12 : Boolean = false;
        @SerializedName("ComingSoon")
        @Expose
        var comingSoon : Boolean = false;
        @SerializedName("ManualBrew")
        @Expose
        var manualBrew : Boolean = false;
        @SerializedName("CoffeeBeverage")
        @Expose
        var coffeeBeverage : Boolean = false;
        @SerializedName("RewardEligibility")
        @Expose
        var rewardEligibility : Boolean = false;
        @SerializedName("RewardBand")
        @Expose
        var rewardBand : Int = 0;
        /**
         * A missing key leaves 0 here, so a caller enforcing a limit has to decide what 0 means.
         */
        @SerializedName("MaxOrderQty")
        @Expose
        var maxOrderQty : Int = 0;

        @SerializedName("Tags")
        @Expose
        var tag : ArrayList<Tag>? = null

        /**
         * Item sizes use PricesEntity, which adds weight and default-size data; suggested items
         * use the smaller Prices class instead.
         */
        @SerializedName("Prices")
        @Expose
        var prices : ArrayList<PricesEntity>? = null
        @SerializedName("AdditionalGroups")
        @Expose
        var additionalGroups : ArrayList<AdditionalGroupsEntity>? = null
        @SerializedName("Grinders")
        @Expose
        var grinders : ArrayList<GrindersEntity>? = null
        @SerializedName("SuggestiveItems")
        @Expose
        var suggestiveItems : ArrayList<SuggestiveItems>? = null

    /**
     * Despite the indentation, this and allergens sit inside DataEntity, whose closing brace comes
     * after them.
     */
    @SerializedName("ItemImages")
    @Expose
        var itemImages : ArrayList<ItemImages>? = null
    /**
     * Starts as an empty string rather than null, so a missing key gives "" while an explicit JSON
     * null still gives null.
     */
    @SerializedName("Allergens")
    @Expose
        var allergens : String? = ""
    }

    /**
     * Gallery images for one item, linked back by itemId; isFeatured marks any of them with no
     * rule here that only one is set.
     */
    class ItemImages : Serializable {

        @SerializedName("Id")
        @Expose
        var id : Int = 0;
        @SerializedName("ItemId")
        @Expose
        var itemId : Int = 0;
        @SerializedName("Image")
        @Expose
        var image : String? = null;
        @SerializedName("IsFeatured")
        @Expose
        var isFeatured : Boolean = false;
    }
     class SuggestiveItems : Serializable {
        @SerializedName("Id")
        @Expose
        var id : Int = 0;
        @SerializedName("CategoryId")
        @Expose
        var CategoryId : Int = 0;
        @SerializedName("MainCategoryId")
        @Expose
        var MainCategoryId : Int = 0;
        @SerializedName("SubCategoryId")
        @Expose
        var SubCategoryId : Int = 0;
        @SerializedName("NameEn")
        @Expose
        var nameEn : String? = null;
        @SerializedName("NameAr")
        @Expose
        var nameAr : String? = null;
        @SerializedName("Image")
        @Expose
        var image : String? = null;
        @SerializedName("DescEn")
        @Expose
        var DescEn : String? = null;
        @SerializedName("DescAr")
        @Expose
        var DescAr : String? = null;
        @SerializedName("Prices")
        @Expose
        var prices : ArrayList<Prices>? = null

    }
  /**
   * Price row used by SuggestiveItems; nutrition values arrive as strings, so any numeric use
   * needs parsing by the caller.
   */
  class Prices : Serializable {
        @SerializedName("Price")
        @Expose
        var price :Double= 0.0;
        @SerializedName("DiscountedPrice")
        @Expose
        var discountedPrice :Double= 0.0;
        @SerializedName("SizeId")
        @Expose
        var sizeId :Int= 0;
        @SerializedName("SizeEn")
        @Expose
        var sizeEn :String? = null;
        @SerializedName("SizeAr")
        @Expose
        var sizeAr :String? = null;
        @SerializedName("DescEn")
        @Expose
        var descEn :String? = null;
        @SerializedName("DescAr")
        @Expose
        var descAr :String? = null;
        @SerializedName("Calories")
        @Expose
        var calories:String ?= null;
        @SerializedName("UOM")
        @Expose
        var uOM:String ?= null;
        /**
         * Carried as an Int, not a Boolean, so callers compare it with numbers; a missing key
         * leaves 0.
         */
        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock:Int = 0;
        @SerializedName("CatalogItemId")
        @Expose
        var catalogItemId:Int=0;
        @SerializedName("ItemPriceId")
        @Expose
        var itemPriceId:Int=0;
        @SerializedName("Protein")
        @Expose
        var protein:String ?= null;
        @SerializedName("Image")
        @Expose
        var image:String ?= null;
        @SerializedName("CaloriesFromFat")
        @Expose
        var caloriesFromFat:String ?= null;
        @SerializedName("TotalFat")
        @Expose
        var totalFat:String ?= null;
        @SerializedName("SaturatedFat")
        @Expose
        var saturatedFat:String ?= null;
        @SerializedName("TransFat")
        @Expose
        var transFat:String ?= null;
        @SerializedName("Sugars")
        @Expose
        var sugars:String ?= null;
        @SerializedName("Sodium")
        @Expose
        var sodium:String ?= null;
        @SerializedName("Carbohydrates")
        @Expose
        var carbohydrates:String ?= null;
        @SerializedName("Cholestrol")
        @Expose
        var cholestrol:String ?= null;
        @SerializedName("Calcium")
        @Expose
        var calcium:String ?= null;
        @SerializedName("DietaryFibers")
        @Expose
        var dietaryFibers:String ?= null;
        @SerializedName("Iron")
        @Expose
        var iron:String ?= null;
        @SerializedName("VitaminA")
        @Expose
        var vitaminA:String ?= null;
        @SerializedName("VitaminC")
        @Expose
        var vitaminC:String ?= null;
        @SerializedName("PromotionId")
        @Expose
        var promotionId:Int = 0;
        /**
         * Defaults to an empty string, so "no promo code" and "key absent" look the same.
         */
        @SerializedName("PromoCode")
        @Expose
        var promoCode:String = "";
    }

     /**
      * Label attached to an item through DataEntity.tag, with bilingual names and an image.
      */
     class Tag : Serializable {
         @SerializedName("Id")
         @Expose
         var id : Int = 0;
         @SerializedName("NameEn")
         @Expose
         var nameEn : String? = null;
         @SerializedName("NameAr")
         @Expose
         var nameAr : String? = null;
         @SerializedName("Image")
         @Expose
         var image : String? = null;
    }
     /**
      * One add-on inside a group, mixing server fields with client state that callers set while a
      * user picks options.
      */
     class AdditionalsEntity : Serializable {
         @SerializedName("ItemId")
         @Expose
         var itemId : Int = 0;
         @SerializedName("AdditionalItemId")
         @Expose
         var additionalItemId : Int = 0;
         @SerializedName("NameEn")
         @Expose
         var nameEn : String? = null;
         @SerializedName("NameAr")
         @Expose
         var nameAr : String? = null;
         @SerializedName("Image")
         @Expose
         var image : String? = null;
         @SerializedName("MaxQty")
         @Expose
         var maxQty : Int = 0;
         @SerializedName("HasVariant")
         @Expose
         var hasVariant : Boolean = false;
         /**
          * Per-size prices for this add-on; a caller matches a row's sizeId against the chosen
          * PricesEntity.sizeId.
          */
         @SerializedName("AdditionalPrices")
         @Expose
         var additionalPrices : ArrayList<AdditionalPricesEntity>? = null
        /**
         * Int flag like Prices.isOutOfStock, 0 when the key is absent.
         */
        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock : Int = 0;

         var additional_id : Int = 0
              get()= field
              set(value) {
                  field=value
              }
        /**
         * Quantity of this add-on chosen by the client, starting at 0 and changed only through
         * this setter or additionalQty.
         */
        var additional_qty : Int  =    0
            get()=field
            set(value) {
                field = value

            }
        /**
         * isSelected and qty are plain client state with no JSON mapping annotation, both starting
         * false and 0.
         */
        var isSelected=false
         var qty= 0

        // Nullable views of additional_id / additional_qty; a null value is rejected
        var additionalId : Int?
            get() = additional_id
            set(value) {
                // The !! throws NullPointerException before assigning, so additional_id keeps its
                // old value; this property has no backing field, so only additional_id is stored
                // or serialized.
                additional_id = value!!
            }
        var additionalQty : Int?
            get() = additional_qty
            set(value) {
                // Same rule as additionalId: null throws and additional_qty is unchanged.
                additional_qty = value!!
            }
    }
     /**
      * Price of one add-on for one size, linked to its add-on by additionalItemId.
      */
     class AdditionalPricesEntity : Serializable {
         @SerializedName("AdditionalPriceId")
         @Expose
         var additionalPriceId : Int = 0;
         @SerializedName("AdditionalItemId")
         @Expose
         var additionalItemId : Int = 0;
         @SerializedName("NameEn")
         @Expose
         var nameEn : String? = null;
         @SerializedName("NameAr")
         @Expose
         var nameAr : String? = null;
         @SerializedName("SizeId")
         @Expose
         var sizeId : Int = 0;
         @SerializedName("Price")
         @Expose
         var price : Double = 0.0;
         @SerializedName("IsRecommended")
         @Expose
         var isRecommended : Boolean = false;
        /**
         * Unlike the other flags this defaults to true, so a row whose JSON lacks the key counts
         * as available.
         */
        @SerializedName("IsAvailable")
        @Expose
        var isAvailable : Boolean = true;
    }
     /**
      * Grinder option for an item; its strings default to "" rather than null, so absent keys read
      * as empty text.
      */
     class GrindersEntity : Serializable {
         @SerializedName("Id")
         @Expose
         var id : Int = 0;
         @SerializedName("Price")
         @Expose
         var price : Double = 0.0;
         @SerializedName("Recommended")
         @Expose
         var recommended : Boolean = false;
         @SerializedName("Icon")
         @Expose
         var icon : String? = "";
         @SerializedName("Image")
         @Expose
         var Image : String? = "";
         @SerializedName("DescAr")
         @Expose
         var DescAr : String? = "";
         @SerializedName("DescEn")
         @Expose
         var DescEn : String? = "";
         @SerializedName("NameAr")
         @Expose
         var nameAr : String? = "";
         @SerializedName("NameEn")
         @Expose
         var nameEn : String? = "";
    }
     /**
      * Group of add-ons with selection bounds; both bounds stay 0 when the keys are absent, and
      * nothing here checks that min does not exceed max.
      */
     class AdditionalGroupsEntity : Serializable {
         @SerializedName("Id")
         @Expose
         var id : Int = 0;
         @SerializedName("NameEn")
         @Expose
         var nameEn : String? = null;
         @SerializedName("NameAr")
         @Expose
         var nameAr : String? = null;
         @SerializedName("MinSelection")
         @Expose
         var minSelection : Int = 0;
         @SerializedName("MaxSelection")
         @Expose
         var maxSelection : Int = 0;
         @SerializedName("GroupType")
         @Expose
         var groupType : Int = 0;

        var additional_group_id : Int= 0
         get() = field
        set(value) {field=value}

        // Nullable view of additional_group_id; a null value is rejected
        var additionalGroupId : Int?
            get() = additional_group_id
            set(value) {
                // Rejects null the same way, throwing before additional_group_id changes.
                additional_group_id = value!!
            }


        /**
         * The Kotlin name differs from its key, AddGroupMaxQty; code that reads the group cap must
         * use addgroupcount.
         */
        @SerializedName("AddGroupMaxQty")
        @Expose
        var addgroupcount: Int = 0

         /**
          * Add-ons in this group; null when the key is absent, and empty lists are kept as they
          * arrive.
          */
         @SerializedName("Additionals")
         @Expose
         var additionals : ArrayList<AdditionalsEntity>? = null
    }
    /**
     * Size and price row for a main item, holding the nutrition strings of Prices plus weight,
     * weightUOM and defaultSize; the unit field is uom here but uOM in Prices.
     */
    class PricesEntity : Serializable {
        @SerializedName("Price")
        @Expose
        var price : Double = 0.0;
        @SerializedName("DiscountedPrice")
        @Expose
        var discountedPrice : Double = 0.0;
        @SerializedName("ItemPriceId")
        @Expose
        var itemPriceId : Int = 0;
        @SerializedName("SizeId")
        @Expose
        var sizeId : Int = 0;
        @SerializedName("SizeEn")
        @Expose
        var sizeEn : String? = null;
        @SerializedName("SizeAr")
        @Expose
        var sizeAr : String? = null;
        @SerializedName("DescEn")
        @Expose
        var descEn : String? = null;
        @SerializedName("DescAr")
        @Expose
        var descAr : String? = null;
        @SerializedName("Calories")
        @Expose
        var calories:String ?= null;
        @SerializedName("Cholestrol")
        @Expose
        var cholestrol:String ?= null;
        @SerializedName("Calcium")
        @Expose
        var calcium:String ?= null;
        @SerializedName("DietaryFibers")
        @Expose
        var dietaryFibers:String ?= null;
        @SerializedName("Iron")
        @Expose
        var iron:String ?= null;
        @SerializedName("VitaminA")
        @Expose
        var vitaminA:String ?= null;
        @SerializedName("VitaminC")
        @Expose
        var vitaminC:String ?= null;

        /**
         * weight is numeric while its unit in weightUOM is a separate string that defaults to
         * empty.
         */
        @SerializedName("Weight")
        @Expose
        var weight:Double = 0.0;
        @SerializedName("WeightUOM")
        @Expose
        var weightUOM:String = "";
        /**
         * Marks the size a caller may preselect; nothing here ensures exactly one row in a list
         * has it set.
         */
        @SerializedName("DefaultSize")
        @Expose
        var defaultSize:Boolean = false;
        @SerializedName("Protein")
        @Expose
        var protein:String ?= null;
        @SerializedName("Image")
        @Expose
        var image:String ?= null;
        @SerializedName("CaloriesFromFat")
        @Expose
        var caloriesFromFat:String ?= null;
        @SerializedName("TotalFat")
        @Expose
        var totalFat:String ?= null;
        @SerializedName("SaturatedFat")
        @Expose
        var saturatedFat:String ?= null;
        @SerializedName("TransFat")
        @Expose
        var transFat:String ?= null;
        @SerializedName("Sugars")
        @Expose
        var sugars:String ?= null;
        @SerializedName("Sodium")
        @Expose
        var sodium:String ?= null;
        @SerializedName("Carbohydrates")
        @Expose
        var carbohydrates:String ?= null;
        @SerializedName("UOM")
        @Expose
        var uom:String ?= null;
        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock:Int = 0;
        @SerializedName("PromotionId")
        @Expose
        var promotionId:Int = 0;
        @SerializedName("PromoCode")
        @Expose
        var promoCode:String = "";
    }

    /**
     * Holds the same group fields as AdditionalGroupsEntity, with addGroupCount in place of
     * addgroupcount, plus the isAvailbleGroup and customized flags; none carry annotations, so any
     * Gson mapping goes by field name.
     */
    class AdditionalSortGroups : Serializable {
        /**
         * isAvailbleGroup and customized both start false and change only when callers set them.
         */
        var isAvailbleGroup : Boolean = false
        var addGroupCount: Int = 0
        var customized : Boolean = false
        var id : Int = 0
        var nameEn : String? = null
        var nameAr : String? = null
        var minSelection : Int = 0
        var maxSelection : Int = 0
        var groupType : Int = 0
        var additionals : ArrayList<AdditionalsEntity>? = null
        /**
         * Plain stored id; additionalGroupId below only wraps it.
         */
        var additional_group_id : Int= 0
        get() = field

        set(value) {
            field = value
        }

        // Nullable view of additional_group_id; a null value is rejected
        var additionalGroupId : Int?
            get() = additional_group_id
            set(value) {
                // Throws on null before assignment, leaving additional_group_id as it was.
                additional_group_id = value!!
            }
    }

}
