/*
 * Fills an IMMessage from the market field of a decoded body; it only parses and never packs.
 */
package com.sellelor.imlib.msg.parser

import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.thrift.UcMessageBody

object MarketContentParser : IContentParser {

    override fun parseContent(msg: IMMessage, body: UcMessageBody, content: ByteArray?) {
        msg.content = body.market
        msg.contentFieldId = UcMessageBody._Fields.MARKET.thriftFieldId
        msg.canSave = false
    }

    override fun packContent(msg: IMMessage?): UcMessageBody? {
        // Packing is unsupported, so any input yields null.
        return null
    }
}
