/*
 * Callback for adding a recommended cross-sell item at a list position.
 */
package com.cs.oregano.Widgets

import com.cs.oregano.Models.LoadCartList

interface AddToCartPos {
    fun onRecommendAddToCart(
        suggestiveItems: java.util.ArrayList<LoadCartList.CrossItemsEntity>?,
        pos: Int
    )
}
