/*
 * Throwable with no message, told apart from others only by its type.
 */
package app.util

class DeviceUnusableError : Throwable()
