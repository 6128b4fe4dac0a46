/*
 * Immutable holder for a contact's display name, phone number and photo URI string.
 */
package com.evnovio.dectonecaller.models.contacts

class ContactLocal(
    val name:String,
    val phoneNumber:String,
    val uriPhotoString: String,
    ) {

}
