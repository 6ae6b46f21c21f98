package com.cs.oregano.Activities

import com.cs.oregano.Models.CountryList
import com.google.gson.reflect.TypeToken

//Type Tokens combine this object type information with the accessible type information in the Type class.
class CountryListTypeToken : TypeToken<ArrayList<CountryList.DataEntity>>() {
}
