package com.sellelor.log

object Constant {
    /** Product type a log upload names unless LogUploader.productType sets another. */
    const val DEFAULT_PRODUCT_TYPE = "meeting"
}
