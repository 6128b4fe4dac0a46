/*
 * Fixed catalogue of the three subscription product IDs the app sells. It holds the query
 * parameters used to fetch their details from Google Play, plus English fallback titles,
 * descriptions and prices keyed by ID. listProductsFromMarket picks IDs by index from
 * listSubsFromMarket, so the two lists must keep the same order and length. Every lookup function
 * returns an empty string for an ID it does not know.
 */
package com.evnovio.dectonecaller.models.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams

object BillingSettings {
    const val subIdWeek = "easytohear_subscription_one_week"
    const val subIdMonth = "easytohear_subscription_one_month"
    const val subIdYear = "easytohear_subscription_annual"

    /**
     * validateSub checks stored IDs for membership in this list. The query list below reads it by
     * position 0 to 2.
     */
    val listSubsFromMarket = listOf(
        subIdWeek,
        subIdMonth,
        subIdYear
    )

    /**
     * Each product is typed SUBS so the details query treats them as subscriptions rather than
     * one-time products.
     */
    val listProductsFromMarket: List<QueryProductDetailsParams.Product> = listOf(
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(listSubsFromMarket[0])
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(listSubsFromMarket[1])
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(listSubsFromMarket[2])
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    )

    fun getTitleByID(id: String): String {
        var title = ""
        when(id) {
            subIdWeek -> title = "Week"
            subIdMonth -> title = "Month"
            subIdYear -> title = "Year"
        }
        return title
    }

    fun getDescriptionByID(id: String): String {
        var description = ""
        when(id) {
            subIdWeek -> description = "Description Week"
            subIdMonth -> description = "Description Month"
            subIdYear -> description = "Description Year"
        }
        return description
    }

    /**
     * Plain fixed strings with no currency formatting or localisation.
     */
    fun getSubPriceDefault(id: String): String {
        var title = ""
        when(id) {
            subIdWeek -> title = "3.99 $"
            subIdMonth -> title = "12.49 $"
            subIdYear -> title = "59.99 $"
        }
        return title
    }
}
