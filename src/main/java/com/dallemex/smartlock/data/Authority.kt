/*
 * Parcelable Firebase record of an id, a lock name and two integer type codes; the all-default
 * fields give Firebase its no-argument constructor.
 */
package com.dallemex.smartlock.data

import com.google.firebase.database.IgnoreExtraProperties
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@IgnoreExtraProperties
@Keep
@Parcelize
data class Authority(
        var id: String= "",
        var lockName: String = "",
        var userType: Int = 0,
        var lockType: Int = 0
) : Parcelable
