/*
 * Dagger factory that returns the default FirebaseDatabase from FirebaseDatabase.getInstance on
 * every get call, null-checked before it is handed out.
 */
package app.di.module;

import com.google.firebase.database.FirebaseDatabase;

import dagger.internal.Factory;

public final class FirebaseDatabaseModule implements Factory {

  public final AppModule module;

  public FirebaseDatabaseModule(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    dagger.internal.Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
