package com.appsflyer.internal

object AFc1sSDK {
    // Encodes "major.minor.patch" as major * 1000000 + minor * 1000 + patch, or -1 if it does not match
    @JvmStatic
    fun AFInAppEventParameterName(version: String): Int {
        // "6.12.3-beta" gives 6012003, and any text after the third number is ignored.
        Regex("(\\d+).(\\d+).(\\d+).*").find(version)?.groups?.run {
            return (this[1]?.value?.toIntOrNull() ?: 0) * 1000000 +
                (this[2]?.value?.toIntOrNull() ?: 0) * 1000 +
                (this[3]?.value?.toIntOrNull() ?: 0)
        }
        return -1
    }
}
