package com.sellelor.contact.utils

import com.bumptech.glide.Glide
import com.sellelor.common.widget.view.CircleImageView

/** Shows a contact's avatar; without one the view is cleared and described by the name. */
fun display(circleImageView: CircleImageView, url: String?, name: String?, isSmall: Boolean) {
    circleImageView.contentDescription = name
    if (url.isNullOrEmpty()) {
        circleImageView.setImageDrawable(null)
    } else {
        Glide.with(circleImageView).load(url).into(circleImageView)
    }
}
