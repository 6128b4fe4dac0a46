/*
 * Holds a review's numeric id and its text.
 */
package com.evnovio.dectonecaller.server

data class Review(
        val id: Int,
        val text: String
)
