/*
 * Pairs a SipContact with a password string.
 */
package com.evnovio.dectonecaller.models.sipContact

data class SipUser(val contact: SipContact, val password: String)
