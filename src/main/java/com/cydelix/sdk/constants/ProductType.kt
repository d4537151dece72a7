package com.cydelix.sdk.constants

/** The product the SDK runs as (TangInterface.setProductType); a meeting unless the host says otherwise. */
enum class ProductType {
    Meeting
}
