/*
 * Plain id-and-quantity pair for an additional item, both defaulting to 0.
 */
package com.cs.oregano.Models

class AdditionalItemsList {
    var additional_id : Int = 0
    var additional_qty : Int = 0
}
