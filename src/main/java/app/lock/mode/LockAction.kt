/*
 * Lists three lock actions, each paired with an integer value.
 */
package app.lock.mode

enum class LockAction( value :kotlin.Int)
{
    LOCK(0),
    UNLOCK(1),
    READ(2);
}
