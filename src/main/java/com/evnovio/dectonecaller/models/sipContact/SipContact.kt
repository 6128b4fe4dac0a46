/*
 * Plain value holder for a name, number, domain and host.
 */
package com.evnovio.dectonecaller.models.sipContact

data class SipContact(val name: String, val number: String, val domain: String, val host: String)
