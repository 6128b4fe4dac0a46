/*
 * Looks up the first enum constant whose property equals a value, or null.
 */
@file:JvmName("SignalTypeKt")

package com.evnovio.dectonecaller.models.tokbox

inline fun <reified T : Enum<T>, V : Any> ((T) -> V).find(value: V): T? =
        enumValues<T>().firstOrNull { this(it) == value }
