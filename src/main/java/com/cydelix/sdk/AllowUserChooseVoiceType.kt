package com.cydelix.sdk

/** Which voice channels the participant may choose on joining; Nil sets no limit. */
enum class AllowUserChooseVoiceType { AllowUserChooseVoiceType_Nil, AllowUserChooseVoiceType_VoIP, AllowUserChooseVoiceType_PSTN }
