/*
 * Holds one account's identity, contact details and token, plus flags for validity, SMS
 * verification and accepted terms.
 */
package com.dallemex.smartlock.data

data class User(var accountID: String = "", var emailAddress:String = "", var firstName:String = "", var lastName:String = "", var phoneNumber:String = "", var token:String = "", var createDate:String = "", var isValid:Boolean = true, var SMSVerification:Boolean = false, var termsAndConditions:Boolean = false)
