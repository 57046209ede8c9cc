/*
 * Read-only Firebase record; the all-default fields give a no-argument constructor, dates are kept
 * as strings, and counter defaults to -1 while the other integers default to 0.
 */
package com.dallemex.smartlock.data

import com.google.firebase.database.IgnoreExtraProperties
import androidx.annotation.Keep

@IgnoreExtraProperties
@Keep
data class Invitation(
    val lockID: String = "",
    val emailAddress: String = "",
    val phoneNumber: String = "",
    val fullName: String = "",
    val userType: Int = 0,
    val lockType: Int = 0,
    val counter: Int = -1,
    val startDate: String = "",
    val endDate: String = "",
    val permissionType: Int = 0,
    val repeatDays: String = "",
    val dateStamp : String = "",
)
