/*
 * Mutable holder for a contact's phone number, name and image, all nullable.
 */
package com.cs.oregano.Models

class LocalContacts {
     var phoneNumber : String? = null
     var name : String? = null
     var image : String? = null
}
