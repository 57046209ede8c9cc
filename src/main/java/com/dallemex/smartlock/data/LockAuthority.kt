/*
 * Holds one user's access grant to a named lock and lets Android pass it between components
 * through a Parcel, which writes and reads its eight fields in one fixed order.
 */
package com.dallemex.smartlock.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class LockAuthority(var userName: String = "", var userType:Int = 0, var lockName:String = "", var counter:Int = 0, var startDate:String = "", var endDate:String = "", var permissionType:Int = 0, var repeatDays:String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the wire format, so createFromParcel must read the same types in the
     * same order or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeInt(userType)
        parcel.writeString(lockName)
        parcel.writeInt(counter)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeInt(permissionType)
        parcel.writeString(repeatDays)
    }

    companion object CREATOR : Parcelable.Creator<LockAuthority> {
        override fun createFromParcel(parcel: Parcel): LockAuthority {
            // The reads mirror writeToParcel, and each !! relies on the written strings being
            // non-null, as the property types require.
            return LockAuthority(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LockAuthority?> {
            return arrayOfNulls(size)
        }
    }
}
