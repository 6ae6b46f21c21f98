package com.cs.oregano.Activities

import com.cs.oregano.Models.CountryList
import com.google.gson.reflect.TypeToken

class CountryListTypeToken : TypeToken<ArrayList<CountryList.DataEntity>>() {
}
