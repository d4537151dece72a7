package com.cydelix.service.conf

/**
 * The attach part of a meeting's calendar extra info (CalExtraInfo.attach); the app reads none of it.
 */
class Attach
