package app.compression

import okio.ByteString
import okio.ByteString.Companion.decodeHex

/** Empty deflate block trailer: five bytes {0, 0, 0, 0xff, 0xff}. */
val tailBytes: ByteString = "000000ffff".decodeHex()
