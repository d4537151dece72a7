// Stand-in for the decode-format sets of Jenly's ZXingLite scanner as the cast module vendors it
// (not served).
package com.sellelor.cast.ui.widget.zxing;

import com.google.zxing.BarcodeFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class DecodeFormatManager {
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private DecodeFormatManager() {
    }
}
