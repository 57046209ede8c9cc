package com.dallemex.smartlock.data

import com.google.firebase.database.IgnoreExtraProperties as j
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Class that represents a lock.
 */

@j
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
