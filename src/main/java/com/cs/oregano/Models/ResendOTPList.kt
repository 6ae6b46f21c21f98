package com.cs.oregano.Models

class ResendOTPList {
    var MessageEn: String? = null
    var MessageAr: String? = null
    var Status = false
    var Data: DataEntry? = null

    class DataEntry {
        var id = 0
        var oTP: String? = null
    }
}
