package com.sellelor.picture.lib

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

/** Shows one picked image full screen (extra PATH: a path or Uri); a tap closes it. */
class PictureExternalPreviewActivity : Activity() {
    companion object {
        const val PATH = "path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra(PATH) ?: return finish()
        val view = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER; setOnClickListener { finish() } }
        setContentView(view)
        PictureSelector.imageEngine?.loadImage(this, path, view) ?: view.setImageURI(Uri.parse(path))
    }
}
