package com.cs.oregano.Widgets

interface InsertCarDetailsListener {
    /**
     * The id of the sub order type the user picked.
     */
    fun SubOrderType(sub_order_type: Int)

    fun CarDetails(
        carNo: String?,
        carBrand: String?,
        carBrandAr: String?,
        carColor: String?
    )
}
