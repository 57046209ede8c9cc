/*
 * Dagger factory for FirebaseAuthRepository. Each get call resolves the FirebaseAuth and
 * FirebaseDatabase providers again and passes both to the repository constructor. Whether those
 * two objects are shared depends on what the providers return.
 */
package app.di.module;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import app.auth.firebase.FirebaseAuthRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FirebaseAuthServiceModule implements Factory {

  public final AppModule module;
  public final Provider<FirebaseAuth> authProvider;
  public final Provider<FirebaseDatabase> databaseProvider;

  public FirebaseAuthServiceModule(AppModule module,
      Provider<FirebaseAuth> authProvider,
      Provider<FirebaseDatabase> databaseProvider) {
    this.module = module;
    this.authProvider = authProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    FirebaseAuth auth = authProvider.get();
    FirebaseDatabase database = databaseProvider.get();
    // A new repository is constructed on every call; nothing here caches it, so two get calls
    // yield two distinct repositories.
    FirebaseAuthRepository repository = new FirebaseAuthRepository(auth, database);
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
