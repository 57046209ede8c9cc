package com.dallemex.smartlock.data

import com.google.firebase.database.IgnoreExtraProperties
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Class that represents a lock.
 */

@IgnoreExtraProperties
@Keep
@Parcelize
data class Lock(
    val id: String = "",
    val bleName: String = "",
    val key: String = "",
    val users: Map<String, LockAuthority> = emptyMap(),
    val autoMode : Boolean = false,
    val currentLockState: Boolean = false
) : Parcelable
