/*
 * One signal: its type, its text payload and a remote flag.
 */
package com.evnovio.dectonecaller.models.tokbox

data class Signal(val type: SignalType, val data: String, val isRemote: Boolean)
