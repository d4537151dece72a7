package com.cydelix.sdk

/** The host's preference store, handed to the SDK through [TangInterface.preferenceInterface]. */
interface PreferenceInterface
