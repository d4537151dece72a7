/*
 * Card message content that copies the header, elements, link, config and localized items of a
 * CardMsg into Gson-mapped fields.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.service.model.CardMsg;

import java.util.List;
import java.util.Map;

public class KIMCard extends KIMMessageContent {

  @SerializedName("header")
  public CardMsg.CardMsgHeader header;

  @SerializedName("elements")
  public List<CardMsg.CardMsgElement> elementList;

  @SerializedName("link")
  public CardMsg.CardMsgHrefUrlContent link;

  @SerializedName("config")
  public CardMsg.CardMsgConfig config;

  @SerializedName("i18n")
  public Map<String, CardMsg.CardMsgI18nItem> i18n;

  /**
   * Copies references, not contents, so later changes to the source's lists or map show up here. A
   * null cardMsg throws.
   */
  public KIMCard(CardMsg cardMsg) {
    this.header = cardMsg.header;
    this.elementList = cardMsg.elementList;
    this.link = cardMsg.link;
    this.config = cardMsg.config;
    this.i18n = cardMsg.i18n;
  }
}
