package com.cs.oregano.Models

/**
 * Plain holder with no serialization annotations; every field may stay null.
 */
class LocalContacts {
     var PhoneNumber : String? = null
     var Name : String? = null
     var Image : String? = null
}
