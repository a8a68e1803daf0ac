/*
 * Mutable holder for the session values afarp, authTkt, AWSELB and email that can travel through a
 * Parcel. Writing and reading use the same four-string order, so the Parcel constructor mirrors
 * writeToParcel field for field.
 */
package com.appsflyer.android.deviceid.data

import android.os.Parcel
import android.os.Parcelable

data class LoginData(

    var afarp: String? = null,
    var authTkt: String? = null,
    var AWSELB: String? = null,
    var email: String? = null,


    ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * This order must match the Parcel constructor, or fields come back swapped when restored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(afarp)
        out.writeString(authTkt)
        out.writeString(AWSELB)
        out.writeString(email)
    }

    override fun describeContents(): Int = 0

    /**
     * Invalid when afarp or authTkt is missing; a null AWSELB or email still counts as valid.
     */
    fun invalid(): Boolean = ((afarp == null) or (authTkt == null))
    companion object {
        const val AUTH_TKT_KEY = "auth_tkt"
        const val JWT_KEY = "af_jwt"
        const val AWSELB_KEY = "AWSELB"
        @JvmField
        val CREATOR : Parcelable.Creator<LoginData> = object :  Parcelable.Creator<LoginData>{
            override fun createFromParcel(source: Parcel): LoginData {
                return LoginData(source)
            }

            override fun newArray(size: Int): Array<LoginData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
