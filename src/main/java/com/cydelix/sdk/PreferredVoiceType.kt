package com.cydelix.sdk

/** The voice channel a participant prefers when joining: none, network audio (VoIP) or phone (PSTN). */
enum class PreferredVoiceType { NONE, VOIP, PSTN }
