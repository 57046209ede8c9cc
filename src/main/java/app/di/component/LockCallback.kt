package app.di.component

/**
 * Declares no members of its own; everything comes from the supertype.
 */
interface LockCallback : n.a.a_2<n.a.d.b>
