// Stand-in for com.google.firebase.database.IgnoreExtraProperties; not the real Firebase SDK.
// The stand-in mapper ignores keys without a matching property for every class, so this marker
// changes nothing here.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
