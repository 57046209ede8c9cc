package app.lock.mode

/**
 * LockMode represents the different lock modes.
 */
enum class LockMode constructor(val code: kotlin.Int)
{
    /**
     * Locked mode
     */
    LOCK(0),
    /**
     * Unlocked Mode
     */
    UNLOCK(1),
    /**
     * Share mode
     */
    SHARE(2);
}
