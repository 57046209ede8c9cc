package app.di.component2

/**
 * Has no state or members, so every instance behaves the same.
 */
class LockHelper constructor()
{
}
