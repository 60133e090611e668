// Stands in for Checkout.com's Android SDK, which can't be had here.
package com.checkout.android_sdk.Request

import com.checkout.android_sdk.Models.BillingModel
import com.checkout.android_sdk.Models.PhoneModel

class CardTokenisationRequest(
    val number: String, val name: String, val expiryMonth: String, val expiryYear: String, val cvv: String,
    val billingModel: BillingModel? = null, val phoneModel: PhoneModel? = null
)
