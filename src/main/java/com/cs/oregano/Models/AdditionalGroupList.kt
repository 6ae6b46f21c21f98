/*
 * Pairs one additional group id with its item list, which starts empty.
 */
package com.cs.oregano.Models

import java.util.ArrayList

class AdditionalGroupList {
    var additional_group_id : Int = 0
    var additional_item_list = ArrayList<AdditionalItemsList>()
}
