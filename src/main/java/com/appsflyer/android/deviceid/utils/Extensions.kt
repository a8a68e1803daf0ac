/*
 * Builds a readable device name from the build manufacturer and model, with a capitalizing helper.
 */
package com.appsflyer.android.deviceid.utils

import android.os.Build
import java.util.Locale

val AF_DEVICE_NAME: String
    get() {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // For manufacturer "acme" and model "Acme X1", the model already contains the name, giving
        // "Acme X1". For model "Z2", the result is "Acme Z2".
        return if (model.lowercase(Locale.getDefault()).contains(manufacturer.lowercase(Locale.getDefault()))) {
            model.capitalize
        } else {
            manufacturer.capitalize + " " + model
        }
    }

val String.capitalize: String
    get() {
        // Only a lowercase first character changes, and the rest of the string is left as it is.
        return this.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        }
    }
