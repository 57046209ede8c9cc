/*
 * Records one lock event: its date stamp, numeric event code and user name.
 */
package com.dallemex.smartlock.data

import androidx.annotation.Keep

@Keep
data class LockLog(var dateStamp: String = "", var event:Int = 0, var userName:String = "")
