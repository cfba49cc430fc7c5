package com.selnodex.utils

enum class SelnodexLogLevel { VERBOSE, WARN, ERROR }
