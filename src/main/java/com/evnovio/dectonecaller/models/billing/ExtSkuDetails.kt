/*
 * Holds a product's id, price, title and description, plus the billing library's ProductDetails
 * when loaded.
 */
package com.evnovio.dectonecaller.models.billing

import com.android.billingclient.api.ProductDetails

class ExtSkuDetails(id: String, price: String, title: String, description: String,
                    original: ProductDetails?
) {
    val id = id
    val price = price
    val title = title
    val description = description
    /**
     * Null for placeholders built from local defaults in BillingViewModel.
     */
    val original = original

}
