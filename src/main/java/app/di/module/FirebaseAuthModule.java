/*
 * Dagger factory that returns the default FirebaseAuth instance from FirebaseAuth.getInstance on
 * each get call, null-checked before it is handed out.
 */
package app.di.module;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

public final class FirebaseAuthModule implements Factory {

  public final AppModule module;

  public FirebaseAuthModule(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    FirebaseAuth instance = FirebaseAuth.getInstance();
    dagger.internal.Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

}
