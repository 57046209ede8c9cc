/*
 * Builds and wires the app's object graph with Dagger. The constructor creates providers for the
 * Firebase clients, the app Context, preferences, the lock repository and a lock manager. It also
 * creates seventeen view model or presenter providers and gathers them into a class-keyed map
 * behind one cached LockViewModelFactory. Activities are injected through per-activity
 * subcomponents found in a five-entry class map. The Auth and Main activity subcomponents add
 * their own fragment subcomponents and give every fragment they host a larger map. Every inject
 * method reads fields the constructor fills, and the DoubleCheck-wrapped providers make each
 * injected viewModelFactory one shared instance for the life of this component.
 */
package app.di.component;

import app.di.subcomponent.AccountSettingsFragmentSubcomponent;
import app.di.subcomponent.AddLockFragmentSubcomponent;
import app.di.subcomponent.AddLockInvitationFragmentSubcomponent;
import app.di.subcomponent.AddUserActivitySubcomponent;
import app.di.subcomponent.AddUserFragmentSubcomponent;
import app.di.module.AppContextModule;
import app.di.subcomponent.AuthActivitySubcomponent;
import app.di.subcomponent.AuthFragmentSubcomponent;
import app.di.subcomponent.ChangePasswordFragmentSubcomponent;
import app.di.subcomponent.ChooseInvitationTypeFragmentSubcomponent;
import app.di.subcomponent.ConfirmationFragmentSubcomponent;
import app.di.module.FirebaseAuthModule;
import app.di.module.FirebaseAuthServiceModule;
import app.di.module.FirebaseDatabaseModule;
import app.di.subcomponent.HistoryFragmentSubcomponent;
import app.di.subcomponent.HistoryLogFragmentSubcomponent;
import app.di.subcomponent.HomeFragmentSubcomponent;
import app.di.subcomponent.InvitationFragmentSubcomponent;
import app.di.subcomponent.LoginFragmentSubcomponent;
import app.di.subcomponent.LockChangeNameFragmentSubcomponent;
import app.di.module.AppModule;
import app.di.subcomponent.LockSettingsFragmentSubcomponent;
import app.di.subcomponent.LockUsersFragmentSubcomponent;
import app.di.subcomponent.MainActivitySubcomponent;
import app.di.module.PreferenceRepositoryModule;
import app.di.subcomponent.RegisterFragmentSubcomponent;
import app.di.module.RepositoryModule;
import app.di.subcomponent.ResetPasswordFragmentSubcomponent;
import app.di.module.RxBleClientModule;
import app.di.subcomponent.SettingsFragmentSubcomponent;
import app.di.subcomponent.SetupActivitySubcomponent;
import app.di.subcomponent.SplashActivitySubcomponent;
import app.di.viewmodel.LockViewModelFactory;
import app.di.viewmodel.ViewModelFactoryProvider;
import app.auth.firebase.LockApi;
import app.data.SmartLockCharacteristicsFactory;
import app.data.LockProtocolFactory;
import app.data.LockManager;
import app.core.LockRepository;
import app.core.PreferencesStore;
import app.di.splash.SplashPresenterFactory;
import app.di.splash.SplashPresenter;
import app.di.register.RegisterViewModelFactory;
import app.di.register.RegisterViewModel;
import app.di.login.LoginViewModel;
import app.di.login.LoginViewModelFactory;
import app.account.link.LinkAccountViewModelFactory;
import app.account.link.LinkAccountViewModel;
import app.di.resetpassword.ResetPasswordViewModelFactory;
import app.di.resetpassword.ResetPasswordViewModel;
import app.di.invite.InvitationCodeViewModelFactory;
import app.di.invite.InvitationCodeViewModel;
import app.di.setup.SetupPresenterFactory;
import app.di.setup.SetupPresenter;
import app.di.home.HomeViewModel;
import app.di.home.HomeViewModelFactory;
import app.di.history.AuthoritiesViewModel;
import app.di.history.AuthoritiesViewModelFactory;
import app.di.historylog.HistoryViewModelFactory;
import app.di.historylog.HistoryViewModel;
import app.account.password.ChangePasswordViewModel;
import app.account.password.ChangePasswordViewModelFactory;
import app.di.accountsettings.UserViewModelFactory;
import app.di.accountsettings.UserViewModel;
import app.di.adduser.InvitationViewModelFactory;
import app.di.adduser.InvitationViewModel;
import app.di.lockusers.AuthorityViewModel;
import app.di.lockusers.AuthorityViewModelFactory;
import app.di.locksettings.SettingsViewModelFactory;
import app.di.locksettings.SettingsViewModel;
import app.di.lockchangename.RenameViewModelFactory;
import app.di.lockchangename.RenameViewModel;
import app.di.addlockinvitation.AddLockInvitationViewModelFactory;
import app.di.addlockinvitation.AddLockInvitationViewModel;
import app.ui.util.UiHelper;

import dagger.internal.Preconditions;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.dallemex.smartlock.ui.accountSettings.AccountSettingsFragment;
import com.dallemex.smartlock.ui.addLockInvitation.AddLockInvitationFragment;
import com.dallemex.smartlock.ui.addlock.AddLockFragment;
import com.dallemex.smartlock.ui.adduser.AddUserActivity;
import com.dallemex.smartlock.ui.adduser.AddUserFragment;
import com.dallemex.smartlock.ui.auth.AuthActivity;
import com.dallemex.smartlock.ui.auth.AuthFragment;
import com.dallemex.smartlock.ui.changePassword.ChangePasswordFragment;
import com.dallemex.smartlock.ui.confirmation.ConfirmationFragment;
import com.dallemex.smartlock.ui.history.HistoryFragment;
import com.dallemex.smartlock.ui.historyLog.HistoryLogFragment;
import com.dallemex.smartlock.ui.home.HomeFragment;
import com.dallemex.smartlock.ui.invitation.ChooseInvitationTypeFragment;
import com.dallemex.smartlock.ui.invitation.InvitationFragment;
import com.dallemex.smartlock.ui.lockChangeName.LockChangeNameFragment;
import com.dallemex.smartlock.ui.lockSettings.LockSettingsFragment;
import com.dallemex.smartlock.ui.lockUsers.LockUsersFragment;
import com.dallemex.smartlock.ui.login.LoginFragment;
import com.dallemex.smartlock.ui.main.MainActivity;
import com.dallemex.smartlock.ui.register.RegisterFragment;
import com.dallemex.smartlock.ui.resetPassword.ResetPasswordFragment;
import com.dallemex.smartlock.ui.settings.SettingsFragment;
import com.dallemex.smartlock.ui.setup.SetupActivity;
import com.dallemex.smartlock.ui.splash.SplashActivity;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root component. Its fields hold the providers the constructor creates. The inner classes are the
 * activity and fragment subcomponents, which reach these fields through the enclosing instance
 * instead of receiving them as arguments.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Kept because SettingsFragmentSubcomponentImpl passes it, with the cached Context, straight
     * to PreferenceRepositoryModule.providePreferenceRepository at inject time.
     */
    public final AppModule appModule;
    /**
     * The five activity subcomponent factory providers. Each is built with this component so the
     * subcomponents it yields share the app-level providers below. activityInjectorMap and both
     * activity-level fragmentInjectorMap methods put these same five objects into their maps.
     */
    public Provider<SplashActivitySubcomponent.Builder> splashActivitySubcomponentFactoryProvider;
    public Provider<AuthActivitySubcomponent.Builder> authActivitySubcomponentFactoryProvider;
    public Provider<SetupActivitySubcomponent.Builder> setupActivitySubcomponentFactoryProvider;
    public Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentFactoryProvider;
    public Provider<AddUserActivitySubcomponent.Builder> addUserActivitySubcomponentFactoryProvider;
    /**
     * DoubleCheck-wrapped, as is the database provider below, so the first get creates the value
     * and every later get returns that same object.
     */
    public Provider<FirebaseAuth> firebaseAuthProvider;
    public Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider;
    /**
     * Only the RepositoryModule factory reads this provider, so changing how it is built affects
     * the lock repository and, through it, every view model entry.
     */
    public Provider<LockApi> authRepositoryProvider;
    /**
     * Holds an InstanceFactory that returns the exact Application object passed to the
     * constructor.
     */
    public Provider<Application> applicationProvider;
    public Provider<Context> contextProvider;
    /**
     * Same object as the local preferencesStoreFactory in the constructor. The lock repository and
     * the register, login and user view model factories read it.
     */
    public Provider<PreferencesStore> preferencesStoreProvider;
    /**
     * Not wrapped in DoubleCheck, so whether each get builds a new repository is decided by
     * RepositoryModule itself.
     */
    public Provider<LockRepository> lockRepositoryProvider;
    /**
     * Seventeen view model and presenter providers start here. None is wrapped in DoubleCheck, and
     * all end up as values in the map behind mapProviderFactory.
     */
    public Provider<SplashPresenter> splashPresenterProvider;
    public Provider<RegisterViewModel> registerViewModelProvider;
    public Provider<LoginViewModel> loginViewModelProvider;
    public Provider<LinkAccountViewModel> linkAccountViewModelProvider;
    public Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;
    public Provider<InvitationCodeViewModel> invitationCodeViewModelProvider;
    /**
     * DoubleCheck-wrapped, so the setup, home and settings entries share one LockManager, created
     * on its first get.
     */
    public Provider<LockManager> lockManagerProvider;
    public Provider<SetupPresenter> setupPresenterProvider;
    public Provider<HomeViewModel> homeViewModelProvider;
    public Provider<AuthoritiesViewModel> authoritiesViewModelProvider;
    public Provider<HistoryViewModel> historyViewModelProvider;
    public Provider<ChangePasswordViewModel> changePasswordViewModelProvider;
    public Provider<UserViewModel> userViewModelProvider;
    public Provider<InvitationViewModel> invitationViewModelProvider;
    public Provider<AuthorityViewModel> authorityViewModelProvider;
    public Provider<SettingsViewModel> settingsViewModelProvider;
    public Provider<RenameViewModel> renameViewModelProvider;
    public Provider<AddLockInvitationViewModel> addLockInvitationViewModelProvider;
    /**
     * Provider of the class-keyed map built at the end of the constructor. The same object is
     * handed to ViewModelFactoryProvider.
     */
    public Provider<Map<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>>> mapProviderFactory;
    /**
     * Cached through DoubleCheck, so every inject method that sets viewModelFactory receives this
     * one instance.
     */
    public Provider<LockViewModelFactory> viewModelFactoryProvider;

    // The last parameter only tells this constructor apart; callers pass null.
    public AppComponentImpl(AppModule appModule, Application application, SplashActivityFactoryProvider marker) {
        // Assigned first because the module factories created below all receive it, and the
        // settings fragment subcomponent reads it later.
        this.appModule = appModule;
        // These take this before the later fields are assigned. The subcomponent classes shown
        // here read component fields only inside their inject methods, which run after
        // construction.
        this.splashActivitySubcomponentFactoryProvider = new SplashActivityFactoryProvider(this);
        this.authActivitySubcomponentFactoryProvider = new AuthActivityFactoryProvider(this);
        this.setupActivitySubcomponentFactoryProvider = new SetupActivityFactoryProvider(this);
        this.mainActivitySubcomponentFactoryProvider = new MainActivityFactoryProvider(this);
        this.addUserActivitySubcomponentFactoryProvider = new AddUserActivityFactoryProvider(this);
        // Read by the authRepository line, so it must be assigned first; the same holds for
        // firebaseDatabaseProvider.
        this.firebaseAuthProvider = DoubleCheck.provider(new FirebaseAuthModule(appModule));
        this.firebaseDatabaseProvider = DoubleCheck.provider(new FirebaseDatabaseModule(appModule));
        // Unlike the two providers it reads, this one is not passed through DoubleCheck.provider.
        this.authRepositoryProvider = new FirebaseAuthServiceModule(appModule, this.firebaseAuthProvider, this.firebaseDatabaseProvider);
        // A null application throws NullPointerException with this message before any provider is
        // built on it.
        Preconditions.checkNotNull(application, "instance cannot be null");
        // InstanceFactory hands back the same application object on every get, so the Context
        // module always starts from it.
        dagger.internal.Factory<Application> applicationInstanceFactory = dagger.internal.InstanceFactory.create(application);
        this.applicationProvider = applicationInstanceFactory;
        // Wrapped in DoubleCheck, so the module turns the application into a Context once. Every
        // later get, including the one in SettingsFragment's inject, returns that same value.
        this.contextProvider = DoubleCheck.provider(new AppContextModule(appModule, applicationInstanceFactory));
        // Kept in a local so the repository line below can take the factory directly. The field
        // assignment that follows stores the same object.
        PreferenceRepositoryModule preferencesStoreFactory = new PreferenceRepositoryModule(appModule, this.contextProvider);
        this.preferencesStoreProvider = preferencesStoreFactory;
        // Needs authRepositoryProvider and the preferences factory, so it must come after both
        // lines above. Every view model factory from here on needs it in turn.
        RepositoryModule lockRepositoryFactory = new RepositoryModule(appModule, this.authRepositoryProvider, preferencesStoreFactory);
        this.lockRepositoryProvider = lockRepositoryFactory;
        // Uses the local factory, which is the same object as lockRepositoryProvider. Every view
        // model entry from here to the addLockInvitation one depends on the lock repository.
        this.splashPresenterProvider = new SplashPresenterFactory(lockRepositoryFactory);
        // The register and login factories take the preferences provider as well as the
        // repository. The next three take the repository alone.
        this.registerViewModelProvider = new RegisterViewModelFactory(this.lockRepositoryProvider, this.preferencesStoreProvider);
        this.loginViewModelProvider = new LoginViewModelFactory(this.lockRepositoryProvider, this.preferencesStoreProvider);
        this.linkAccountViewModelProvider = new LinkAccountViewModelFactory(this.lockRepositoryProvider);
        this.resetPasswordViewModelProvider = new ResetPasswordViewModelFactory(this.lockRepositoryProvider);
        this.invitationCodeViewModelProvider = new InvitationCodeViewModelFactory(this.lockRepositoryProvider);
        // Built from the cached Context. It must precede the setup, home and settings lines, which
        // take this provider as an argument.
        this.lockManagerProvider = DoubleCheck.provider(new RxBleClientModule(appModule, this.contextProvider));
        // LockProtocolFactory.INSTANCE is one static object, shared by this line and by the home and
        // settings factories.
        this.setupPresenterProvider = new SetupPresenterFactory(this.lockManagerProvider, LockProtocolFactory.INSTANCE, this.lockRepositoryProvider);
        // Arguments run manager, repository, characteristics singleton, protocol singleton. The
        // settings factory below takes repository, manager and protocol in that order, so argument
        // order differs from factory to factory.
        this.homeViewModelProvider = new HomeViewModelFactory(this.lockManagerProvider, this.lockRepositoryProvider, SmartLockCharacteristicsFactory.INSTANCE, LockProtocolFactory.INSTANCE);
        // From here to addLockInvitation, each factory takes only the repository, except user
        // (repository plus preferences) and settings (repository, manager and protocol).
        this.authoritiesViewModelProvider = new AuthoritiesViewModelFactory(this.lockRepositoryProvider);
        this.historyViewModelProvider = new HistoryViewModelFactory(this.lockRepositoryProvider);
        this.changePasswordViewModelProvider = new ChangePasswordViewModelFactory(this.lockRepositoryProvider);
        this.userViewModelProvider = new UserViewModelFactory(this.lockRepositoryProvider, this.preferencesStoreProvider);
        this.invitationViewModelProvider = new InvitationViewModelFactory(this.lockRepositoryProvider);
        this.authorityViewModelProvider = new AuthorityViewModelFactory(this.lockRepositoryProvider);
        this.settingsViewModelProvider = new SettingsViewModelFactory(this.lockRepositoryProvider, this.lockManagerProvider, LockProtocolFactory.INSTANCE);
        this.renameViewModelProvider = new RenameViewModelFactory(this.lockRepositoryProvider);
        this.addLockInvitationViewModelProvider = new AddLockInvitationViewModelFactory(this.lockRepositoryProvider);
        // Keys every view model class to its provider.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(17);
        // Sixteen puts run from here. With the AddLockInvitationViewModel entry added after the
        // null checks, the map holds seventeen entries, matching the capacity passed to builder.
        // The SplashPresenter and SetupPresenter keys sit beside the view model keys.
        mapBuilder.put(SplashPresenter.class, this.splashPresenterProvider);
        mapBuilder.put(RegisterViewModel.class, this.registerViewModelProvider);
        mapBuilder.put(LoginViewModel.class, this.loginViewModelProvider);
        mapBuilder.put(LinkAccountViewModel.class, this.linkAccountViewModelProvider);
        mapBuilder.put(ResetPasswordViewModel.class, this.resetPasswordViewModelProvider);
        mapBuilder.put(InvitationCodeViewModel.class, this.invitationCodeViewModelProvider);
        mapBuilder.put(SetupPresenter.class, this.setupPresenterProvider);
        mapBuilder.put(HomeViewModel.class, this.homeViewModelProvider);
        mapBuilder.put(AuthoritiesViewModel.class, this.authoritiesViewModelProvider);
        mapBuilder.put(HistoryViewModel.class, this.historyViewModelProvider);
        mapBuilder.put(ChangePasswordViewModel.class, this.changePasswordViewModelProvider);
        mapBuilder.put(UserViewModel.class, this.userViewModelProvider);
        mapBuilder.put(InvitationViewModel.class, this.invitationViewModelProvider);
        mapBuilder.put(AuthorityViewModel.class, this.authorityViewModelProvider);
        mapBuilder.put(SettingsViewModel.class, this.settingsViewModelProvider);
        mapBuilder.put(RenameViewModel.class, this.renameViewModelProvider);
        // Each check throws NullPointerException with its message, key or provider, when its
        // argument is null. Neither is null here: the key is a class literal and the provider was
        // assigned above.
        Preconditions.checkNotNull(AddLockInvitationViewModel.class, "key");
        Preconditions.checkNotNull(this.addLockInvitationViewModelProvider, "provider");
        // AddLockInvitationViewModel goes in by a direct put on the shared map, not through the helper used
        // for the other sixteen.
        mapBuilder.put(AddLockInvitationViewModel.class, this.addLockInvitationViewModelProvider);
        // build returns the provider of the finished map. The builder is not kept after this
        // point.
        MapProviderFactory viewModelMapProvider = mapBuilder.build();
        this.mapProviderFactory = viewModelMapProvider;
        // DoubleCheck caches the factory, so every inject below that reads
        // viewModelFactoryProvider gets the object made on the first call.
        this.viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMapProvider));
    }

    /**
     * Fills the injector fields of the object passed in. Any type other than DaggerApplication fails the
     * cast with a ClassCastException. Both injectors stored here resolve only the five activity
     * classes.
     */
    @Override
    public void inject(DaggerApplication instance) {
        DaggerApplication application = (DaggerApplication) instance;
        Map injectorMap = activityInjectorMap();
        Map emptyMap = Collections.emptyMap();
        // Sets the application's androidInjector from the five activity entries and an empty
        // name-keyed map. Activities injected through the application look up their subcomponent
        // factory here.
        DaggerApplication_MembersInjector.injectAndroidInjector(application, DispatchingAndroidInjector_Factory.newInstance(injectorMap, emptyMap));
        // Builds the name-keyed injector map; the result is not kept.
        Map firstMap = activityInjectorMap();
        Map firstStringMap = Collections.emptyMap();
        if (!firstMap.isEmpty()) {
            HashMap namedMap = UiHelper.newHashMap(firstStringMap, firstMap.size(), firstStringMap);
            // Each Class key is replaced by its getName() string while the value stays the same
            // provider. For example, the SplashActivity.class entry becomes an entry keyed by that
            // class's binary name.
            for (Map.Entry entry : (Set<Map.Entry>) firstMap.entrySet()) {
                namedMap.put(((Class) entry.getKey()).getName(), entry.getValue());
            }
            Collections.unmodifiableMap(namedMap);
        }
        // Builds a framework-fragment injector over the same five activity entries.
        dispatchingFrameworkFragmentInjector();
        // Same class-to-name conversion as above, run on a fresh activityInjectorMap call. Each
        // call returns a new map with the same five entries.
        Map secondMap = activityInjectorMap();
        Map secondStringMap = Collections.emptyMap();
        if (!secondMap.isEmpty()) {
            HashMap namedMap = UiHelper.newHashMap(secondStringMap, secondMap.size(), secondStringMap);
            for (Map.Entry entry : (Set<Map.Entry>) secondMap.entrySet()) {
                namedMap.put(((Class) entry.getKey()).getName(), entry.getValue());
            }
            Collections.unmodifiableMap(namedMap);
        }
        // A third pass of the same conversion. The isEmpty guard is passed because
        // activityInjectorMap always holds five entries.
        Map thirdMap = activityInjectorMap();
        Map thirdStringMap = Collections.emptyMap();
        if (!thirdMap.isEmpty()) {
            HashMap namedMap = UiHelper.newHashMap(thirdStringMap, thirdMap.size(), thirdStringMap);
            for (Map.Entry entry : (Set<Map.Entry>) thirdMap.entrySet()) {
                namedMap.put(((Class) entry.getKey()).getName(), entry.getValue());
            }
            Collections.unmodifiableMap(namedMap);
        }
        // Replaces the injector set at the start of this method. Both are built from
        // activityInjectorMap with an empty name-keyed map, so the application ends with
        // equivalent dispatch.
        DaggerApplication_MembersInjector.injectAndroidInjector(application, dispatchingFragmentInjector());
    }

    /**
     * Returns a new DispatchingAndroidInjector on every call, resolving only the five activity
     * classes. The Splash, Setup and AddUser activities receive it, so it holds no fragment
     * entries of their own.
     */
    public final DispatchingAndroidInjector<Object> dispatchingFragmentInjector() {
        Map injectorMap = activityInjectorMap();
        Map map = Collections.emptyMap();
        return DispatchingAndroidInjector_Factory.newInstance(injectorMap, map);
    }

    /**
     * Builds a new insertion-ordered map on each call, keyed by activity class, with the matching
     * subcomponent factory provider as the value. Callers get an unmodifiable view, so a put on
     * the result throws UnsupportedOperationException.
     */
    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
        // Expected size 5 matches the five put calls, so the map takes all of them without
        // resizing.
        Map map = DaggerCollections.newLinkedHashMapWithExpectedSize(5);
        map.put(SplashActivity.class, this.splashActivitySubcomponentFactoryProvider);
        map.put(AuthActivity.class, this.authActivitySubcomponentFactoryProvider);
        map.put(SetupActivity.class, this.setupActivitySubcomponentFactoryProvider);
        map.put(MainActivity.class, this.mainActivitySubcomponentFactoryProvider);
        map.put(AddUserActivity.class, this.addUserActivitySubcomponentFactoryProvider);
        // The five puts above make the size 5, so the unmodifiable view is what callers receive.
        if (map.size() != 0) {
            return Collections.unmodifiableMap(map);
        }
        return Collections.emptyMap();
    }

    /**
     * Same body as dispatchingFragmentInjector but typed for framework android.app.Fragment. It
     * too resolves only the five activity classes.
     */
    public final DispatchingAndroidInjector<android.app.Fragment> dispatchingFrameworkFragmentInjector() {
        Map injectorMap = activityInjectorMap();
        Map map = Collections.emptyMap();
        return DispatchingAndroidInjector_Factory.newInstance(injectorMap, map);
    }

    /**
     * Creates a SplashActivity subcomponent on each create call. Nothing is cached between calls.
     */
    public final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Builder {
        /**
         * The marker argument is ignored. The enclosing AppComponentImpl instance is what ties
         * each new subcomponent to this component.
         */
        public SplashActivitySubcomponentFactory(SplashActivityFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(SplashActivity instance) {
            // A null activity skips the branch and reaches throw null, which raises
            // NullPointerException. A non-null one gets a fresh subcomponent bound to this
            // component's providers.
            SplashActivity splashActivity = (SplashActivity) instance;
            if (splashActivity != null) {
                return new AppComponentImpl.SplashActivitySubcomponentImpl(splashActivity);
            }
            throw null;
        }
    }

    public final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
        /**
         * The instance is not kept; the activity's fields are set later through inject.
         */
        public SplashActivitySubcomponentImpl(SplashActivity instance) {
        }

        @Override
        public void inject(SplashActivity instance) {
            SplashActivity obj = (SplashActivity) instance;
            // Uses the app-level injector, whose map lists only activity classes, so it holds no
            // fragment subcomponent entries for fragments hosted by SplashActivity.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(obj, AppComponentImpl.this.dispatchingFragmentInjector());
            AppComponentImpl.this.dispatchingFrameworkFragmentInjector();
            // viewModelFactoryProvider is DoubleCheck-wrapped, so this is the same
            // LockViewModelFactory every other screen receives.
            obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
        }
    }

    /**
     * Same pattern as the splash factory, for AuthActivity. The subcomponent constructor ignores
     * the null it passes as marker.
     */
    public final class AuthActivitySubcomponentFactory implements AuthActivitySubcomponent.Builder {
        public AuthActivitySubcomponentFactory(SplashActivityFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(AuthActivity instance) {
            // Null reaches throw null. Otherwise each call creates a new AuthActivity subcomponent
            // with its own seven fragment factory providers.
            AuthActivity authActivity = (AuthActivity) instance;
            if (authActivity != null) {
                return new AppComponentImpl.AuthActivitySubcomponentImpl(authActivity, null);
            }
            throw null;
        }
    }

    /**
     * Per-activity subcomponent for AuthActivity. Its fields are seven fragment factory providers,
     * each built with this subcomponent so the fragment subcomponents can reach both it and the
     * root component.
     */
    public final class AuthActivitySubcomponentImpl implements AuthActivitySubcomponent {
        public Provider<AuthFragmentSubcomponent.Builder> authFragmentSubcomponentFactoryProvider;
        public Provider<RegisterFragmentSubcomponent.Builder> registerFragmentSubcomponentFactoryProvider;
        public Provider<ConfirmationFragmentSubcomponent.Builder> confirmationFragmentSubcomponentFactoryProvider;
        public Provider<LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentFactoryProvider;
        public Provider<InvitationFragmentSubcomponent.Builder> invitationFragmentSubcomponentFactoryProvider;
        public Provider<ChooseInvitationTypeFragmentSubcomponent.Builder> chooseInvitationTypeFragmentSubcomponentFactoryProvider;
        public Provider<ResetPasswordFragmentSubcomponent.Builder> resetPasswordFragmentSubcomponentFactoryProvider;

        public AuthActivitySubcomponentImpl(AuthActivity instance, SplashActivityFactoryProvider marker) {
            // Each provider receives this subcomponent, not the activity, which is not kept. All
            // seven must be set before fragmentInjectorMap runs, and the constructor guarantees
            // that.
            this.authFragmentSubcomponentFactoryProvider = new AuthFragmentFactoryProvider(this);
            this.registerFragmentSubcomponentFactoryProvider = new RegisterFragmentFactoryProvider(this);
            this.confirmationFragmentSubcomponentFactoryProvider = new ConfirmationFragmentFactoryProvider(this);
            this.loginFragmentSubcomponentFactoryProvider = new LoginFragmentFactoryProvider(this);
            this.invitationFragmentSubcomponentFactoryProvider = new InvitationFragmentFactoryProvider(this);
            this.chooseInvitationTypeFragmentSubcomponentFactoryProvider = new ChooseInvitationTypeFragmentFactoryProvider(this);
            this.resetPasswordFragmentSubcomponentFactoryProvider = new ResetPasswordFragmentFactoryProvider(this);
        }

        /**
         * Returns a new unmodifiable twelve-entry map on each call: the five root activity
         * providers first, then this subcomponent's seven fragment providers. The expected size 12
         * equals the put count, so adding an entry without raising it still works but may trigger
         * a resize.
         */
        public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
            HashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(12);
            map.put(SplashActivity.class, AppComponentImpl.this.splashActivitySubcomponentFactoryProvider);
            map.put(AuthActivity.class, AppComponentImpl.this.authActivitySubcomponentFactoryProvider);
            map.put(SetupActivity.class, AppComponentImpl.this.setupActivitySubcomponentFactoryProvider);
            map.put(MainActivity.class, AppComponentImpl.this.mainActivitySubcomponentFactoryProvider);
            map.put(AddUserActivity.class, AppComponentImpl.this.addUserActivitySubcomponentFactoryProvider);
            map.put(AuthFragment.class, this.authFragmentSubcomponentFactoryProvider);
            map.put(RegisterFragment.class, this.registerFragmentSubcomponentFactoryProvider);
            map.put(ConfirmationFragment.class, this.confirmationFragmentSubcomponentFactoryProvider);
            map.put(LoginFragment.class, this.loginFragmentSubcomponentFactoryProvider);
            map.put(InvitationFragment.class, this.invitationFragmentSubcomponentFactoryProvider);
            map.put(ChooseInvitationTypeFragment.class, this.chooseInvitationTypeFragmentSubcomponentFactoryProvider);
            map.put(ResetPasswordFragment.class, this.resetPasswordFragmentSubcomponentFactoryProvider);
            if (map.size() != 0) {
                return Collections.unmodifiableMap(map);
            }
            return Collections.emptyMap();
        }

        @Override
        public void inject(AuthActivity instance) {
            // Cast to the parameter's own type and held as DaggerAppCompatActivity, since only the
            // injector field is set here.
            DaggerAppCompatActivity obj = (AuthActivity) instance;
            Map injectorMap = fragmentInjectorMap();
            Map map = Collections.emptyMap();
            // Fragments attached to AuthActivity are injected through this injector, so only the
            // twelve classes in fragmentInjectorMap resolve inside this activity.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(obj, DispatchingAndroidInjector_Factory.newInstance(injectorMap, map));
            // Builds the name-keyed injector map; the result is not kept.
            Map classMap = fragmentInjectorMap();
            Map stringMap = Collections.emptyMap();
            if (!classMap.isEmpty()) {
                HashMap namedMap = UiHelper.newHashMap(stringMap, classMap.size(), stringMap);
                // Each Class key becomes its getName() string, and the provider values stay
                // unchanged.
                for (Map.Entry entry : (Set<Map.Entry>) classMap.entrySet()) {
                    namedMap.put(((Class) entry.getKey()).getName(), entry.getValue());
                }
                Collections.unmodifiableMap(namedMap);
            }
        }

        /**
         * Static helper that takes the subcomponent explicitly. Each call rebuilds the
         * twelve-entry map and wraps it in a new injector, which the fragment subcomponents below
         * store on their fragments so nested fragments resolve against the same set.
         */
        public static DispatchingAndroidInjector dispatchingInjectorFor(AuthActivitySubcomponentImpl subcomponent) {
            Map injectorMap = subcomponent.fragmentInjectorMap();
            Map map = Collections.emptyMap();
            return DispatchingAndroidInjector_Factory.newInstance(injectorMap, map);
        }

        /**
         * Creates one AuthFragment subcomponent per call, bound through the enclosing instance to
         * this AuthActivity subcomponent.
         */
        public final class AuthFragmentSubcomponentFactory implements AuthFragmentSubcomponent.Builder {
            public AuthFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(AuthFragment instance) {
                AuthFragment authFragment = (AuthFragment) instance;
                // Same null rule as the other factories with the test inverted: null throws
                // NullPointerException, and anything else gets a new subcomponent.
                if (authFragment == null) {
                    throw null;
                }
                return new AuthFragmentSubcomponentImpl(authFragment);
            }
        }

        /**
         * Injects AuthFragment with an androidInjector only. Unlike most fragments here, it gets
         * no viewModelFactory.
         */
        public final class AuthFragmentSubcomponentImpl implements AuthFragmentSubcomponent {
            public AuthFragmentSubcomponentImpl(AuthFragment instance) {
            }

            @Override
            public void inject(AuthFragment instance) {
                // AuthActivitySubcomponentImpl.this is the activity subcomponent that created this
                // one, so the injector covers that activity's twelve classes.
                DaggerFragment_MembersInjector.injectAndroidInjector((AuthFragment) instance, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
            }
        }

        /**
         * Creates a RegisterFragment subcomponent for each call. A null fragment throws
         * NullPointerException through throw null.
         */
        public final class RegisterFragmentSubcomponentFactory implements RegisterFragmentSubcomponent.Builder {
            public RegisterFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(RegisterFragment instance) {
                RegisterFragment registerFragment = (RegisterFragment) instance;
                if (registerFragment != null) {
                    return new RegisterFragmentSubcomponentImpl(registerFragment);
                }
                throw null;
            }
        }

        public final class RegisterFragmentSubcomponentImpl implements RegisterFragmentSubcomponent {
            public RegisterFragmentSubcomponentImpl(RegisterFragment instance) {
            }

            @Override
            public void inject(RegisterFragment instance) {
                RegisterFragment obj = (RegisterFragment) instance;
                // Sets androidInjector before viewModelFactory. Both come from the enclosing
                // subcomponents, not from the fragment.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
                // The shared cached factory, the same instance the activities and every other
                // fragment receive.
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a ConfirmationFragment subcomponent per call, bound to this AuthActivity
         * subcomponent. Null throws NullPointerException.
         */
        public final class ConfirmationFragmentSubcomponentFactory implements ConfirmationFragmentSubcomponent.Builder {
            public ConfirmationFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(ConfirmationFragment instance) {
                ConfirmationFragment confirmationFragment = (ConfirmationFragment) instance;
                if (confirmationFragment != null) {
                    return new ConfirmationFragmentSubcomponentImpl(confirmationFragment);
                }
                throw null;
            }
        }

        public final class ConfirmationFragmentSubcomponentImpl implements ConfirmationFragmentSubcomponent {
            public ConfirmationFragmentSubcomponentImpl(ConfirmationFragment instance) {
            }

            @Override
            public void inject(ConfirmationFragment instance) {
                ConfirmationFragment obj = (ConfirmationFragment) instance;
                // Injector over the enclosing activity's twelve-entry map, rebuilt for this call
                // by dispatchingInjectorFor.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a LoginFragment subcomponent per call. A null fragment falls through to throw
         * null.
         */
        public final class LoginFragmentSubcomponentFactory implements LoginFragmentSubcomponent.Builder {
            public LoginFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(LoginFragment instance) {
                LoginFragment loginFragment = (LoginFragment) instance;
                if (loginFragment != null) {
                    return new LoginFragmentSubcomponentImpl(loginFragment);
                }
                throw null;
            }
        }

        public final class LoginFragmentSubcomponentImpl implements LoginFragmentSubcomponent {
            public LoginFragmentSubcomponentImpl(LoginFragment instance) {
            }

            @Override
            public void inject(LoginFragment instance) {
                LoginFragment obj = (LoginFragment) instance;
                // Gets the same kind of twelve-entry injector as its sibling fragments, then the
                // cached viewModelFactory below.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates an InvitationFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class InvitationFragmentSubcomponentFactory implements InvitationFragmentSubcomponent.Builder {
            public InvitationFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(InvitationFragment instance) {
                InvitationFragment invitationFragment = (InvitationFragment) instance;
                if (invitationFragment != null) {
                    return new InvitationFragmentSubcomponentImpl(invitationFragment);
                }
                throw null;
            }
        }

        public final class InvitationFragmentSubcomponentImpl implements InvitationFragmentSubcomponent {
            public InvitationFragmentSubcomponentImpl(InvitationFragment instance) {
            }

            @Override
            public void inject(InvitationFragment instance) {
                InvitationFragment obj = (InvitationFragment) instance;
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
                // Same cached factory instance as the other screens, since DoubleCheck returns the
                // first-created object.
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a ChooseInvitationTypeFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class ChooseInvitationTypeFragmentSubcomponentFactory implements ChooseInvitationTypeFragmentSubcomponent.Builder {
            public ChooseInvitationTypeFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(ChooseInvitationTypeFragment instance) {
                ChooseInvitationTypeFragment chooseInvitationTypeFragment = (ChooseInvitationTypeFragment) instance;
                if (chooseInvitationTypeFragment != null) {
                    return new ChooseInvitationTypeFragmentSubcomponentImpl(chooseInvitationTypeFragment);
                }
                throw null;
            }
        }

        public final class ChooseInvitationTypeFragmentSubcomponentImpl implements ChooseInvitationTypeFragmentSubcomponent {
            public ChooseInvitationTypeFragmentSubcomponentImpl(ChooseInvitationTypeFragment instance) {
            }

            @Override
            public void inject(ChooseInvitationTypeFragment instance) {
                // Like AuthFragment, this fragment gets only the androidInjector and no
                // viewModelFactory.
                DaggerFragment_MembersInjector.injectAndroidInjector((ChooseInvitationTypeFragment) instance, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
            }
        }

        /**
         * Creates a ResetPasswordFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class ResetPasswordFragmentSubcomponentFactory implements ResetPasswordFragmentSubcomponent.Builder {
            public ResetPasswordFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(ResetPasswordFragment instance) {
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) instance;
                if (resetPasswordFragment != null) {
                    return new ResetPasswordFragmentSubcomponentImpl(resetPasswordFragment);
                }
                throw null;
            }
        }

        public final class ResetPasswordFragmentSubcomponentImpl implements ResetPasswordFragmentSubcomponent {
            public ResetPasswordFragmentSubcomponentImpl(ResetPasswordFragment instance) {
            }

            @Override
            public void inject(ResetPasswordFragment instance) {
                ResetPasswordFragment obj = (ResetPasswordFragment) instance;
                // Twelve-entry injector from the enclosing AuthActivity subcomponent, followed by
                // the shared viewModelFactory.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, AuthActivitySubcomponentImpl.dispatchingInjectorFor(AuthActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }
    }

    /**
     * Same pattern as the splash factory, for SetupActivity. Each create builds a new, stateless
     * subcomponent.
     */
    public final class SetupActivitySubcomponentFactory implements SetupActivitySubcomponent.Builder {
        public SetupActivitySubcomponentFactory(SplashActivityFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(SetupActivity instance) {
            SetupActivity setupActivity = (SetupActivity) instance;
            if (setupActivity != null) {
                return new AppComponentImpl.SetupActivitySubcomponentImpl(setupActivity);
            }
            throw null;
        }
    }

    public final class SetupActivitySubcomponentImpl implements SetupActivitySubcomponent {
        public SetupActivitySubcomponentImpl(SetupActivity instance) {
        }

        @Override
        public void inject(SetupActivity instance) {
            SetupActivity obj = (SetupActivity) instance;
            // Like SplashActivity, SetupActivity gets the app-level injector, which lists only the
            // five activity classes.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(obj, AppComponentImpl.this.dispatchingFragmentInjector());
            AppComponentImpl.this.dispatchingFrameworkFragmentInjector();
            // Shared cached factory, so setup screens draw on the same map that includes the
            // SetupPresenter entry.
            obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
        }
    }

    /**
     * Factory for MainActivity subcomponents. Each create builds a new one with its own twelve
     * fragment factory providers.
     */
    public final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
        public MainActivitySubcomponentFactory(SplashActivityFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(MainActivity instance) {
            MainActivity mainActivity = (MainActivity) instance;
            if (mainActivity != null) {
                // The null marker is ignored by the subcomponent constructor, and a null activity
                // never gets here because of the check above.
                return new AppComponentImpl.MainActivitySubcomponentImpl(mainActivity, null);
            }
            throw null;
        }
    }

    /**
     * Per-activity subcomponent for MainActivity. Its twelve fields are fragment factory
     * providers, each built with this subcomponent so fragment injects reach both it and the root
     * component.
     */
    public final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
        public Provider<AccountSettingsFragmentSubcomponent.Builder> accountSettingsFragmentSubcomponentFactoryProvider;
        public Provider<AddLockFragmentSubcomponent.Builder> addLockFragmentSubcomponentFactoryProvider;
        public Provider<AddLockInvitationFragmentSubcomponent.Builder> addLockInvitationFragmentSubcomponentFactoryProvider;
        public Provider<AddUserFragmentSubcomponent.Builder> addUserFragmentSubcomponentFactoryProvider;
        public Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentFactoryProvider;
        public Provider<HistoryFragmentSubcomponent.Builder> historyFragmentSubcomponentFactoryProvider;
        public Provider<HistoryLogFragmentSubcomponent.Builder> historyLogFragmentSubcomponentFactoryProvider;
        public Provider<HomeFragmentSubcomponent.Builder> homeFragmentSubcomponentFactoryProvider;
        public Provider<LockChangeNameFragmentSubcomponent.Builder> lockChangeNameFragmentSubcomponentFactoryProvider;
        public Provider<LockSettingsFragmentSubcomponent.Builder> lockSettingsFragmentSubcomponentFactoryProvider;
        public Provider<LockUsersFragmentSubcomponent.Builder> lockUsersFragmentSubcomponentFactoryProvider;
        public Provider<SettingsFragmentSubcomponent.Builder> settingsFragmentSubcomponentFactoryProvider;

        public MainActivitySubcomponentImpl(MainActivity instance, SplashActivityFactoryProvider marker) {
            // Assignment order here matches the put order in fragmentInjectorMap, not the field
            // declaration order. Either order works, because all twelve are set before the map is
            // built.
            this.homeFragmentSubcomponentFactoryProvider = new HomeFragmentFactoryProvider(this);
            this.lockSettingsFragmentSubcomponentFactoryProvider = new LockSettingsFragmentFactoryProvider(this);
            this.lockUsersFragmentSubcomponentFactoryProvider = new LockUsersFragmentFactoryProvider(this);
            this.lockChangeNameFragmentSubcomponentFactoryProvider = new LockChangeNameFragmentFactoryProvider(this);
            this.addLockFragmentSubcomponentFactoryProvider = new AddLockFragmentFactoryProvider(this);
            this.addLockInvitationFragmentSubcomponentFactoryProvider = new AddLockInvitationFragmentFactoryProvider(this);
            this.addUserFragmentSubcomponentFactoryProvider = new AddUserFragmentFactoryProvider(this);
            this.historyFragmentSubcomponentFactoryProvider = new HistoryFragmentFactoryProvider(this);
            this.historyLogFragmentSubcomponentFactoryProvider = new HistoryLogFragmentFactoryProvider(this);
            this.settingsFragmentSubcomponentFactoryProvider = new SettingsFragmentFactoryProvider(this);
            this.accountSettingsFragmentSubcomponentFactoryProvider = new AccountSettingsFragmentFactoryProvider(this);
            this.changePasswordFragmentSubcomponentFactoryProvider = new ChangePasswordFragmentFactoryProvider(this);
        }

        /**
         * Returns a new unmodifiable seventeen-entry map on each call: the five root activity
         * providers, then the twelve fragment providers of this subcomponent. The expected size 17
         * equals the put count.
         */
        public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
            HashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(17);
            map.put(SplashActivity.class, AppComponentImpl.this.splashActivitySubcomponentFactoryProvider);
            map.put(AuthActivity.class, AppComponentImpl.this.authActivitySubcomponentFactoryProvider);
            map.put(SetupActivity.class, AppComponentImpl.this.setupActivitySubcomponentFactoryProvider);
            map.put(MainActivity.class, AppComponentImpl.this.mainActivitySubcomponentFactoryProvider);
            map.put(AddUserActivity.class, AppComponentImpl.this.addUserActivitySubcomponentFactoryProvider);
            map.put(HomeFragment.class, this.homeFragmentSubcomponentFactoryProvider);
            map.put(LockSettingsFragment.class, this.lockSettingsFragmentSubcomponentFactoryProvider);
            map.put(LockUsersFragment.class, this.lockUsersFragmentSubcomponentFactoryProvider);
            map.put(LockChangeNameFragment.class, this.lockChangeNameFragmentSubcomponentFactoryProvider);
            map.put(AddLockFragment.class, this.addLockFragmentSubcomponentFactoryProvider);
            map.put(AddLockInvitationFragment.class, this.addLockInvitationFragmentSubcomponentFactoryProvider);
            map.put(AddUserFragment.class, this.addUserFragmentSubcomponentFactoryProvider);
            map.put(HistoryFragment.class, this.historyFragmentSubcomponentFactoryProvider);
            map.put(HistoryLogFragment.class, this.historyLogFragmentSubcomponentFactoryProvider);
            map.put(SettingsFragment.class, this.settingsFragmentSubcomponentFactoryProvider);
            map.put(AccountSettingsFragment.class, this.accountSettingsFragmentSubcomponentFactoryProvider);
            map.put(ChangePasswordFragment.class, this.changePasswordFragmentSubcomponentFactoryProvider);
            if (map.size() != 0) {
                return Collections.unmodifiableMap(map);
            }
            return Collections.emptyMap();
        }

        @Override
        public void inject(MainActivity instance) {
            // Cast to the parameter's own type and held as DaggerAppCompatActivity, since only the
            // injector field is set.
            DaggerAppCompatActivity obj = (MainActivity) instance;
            Map injectorMap = fragmentInjectorMap();
            Map map = Collections.emptyMap();
            // Fragments attached to MainActivity resolve through this injector, so only the
            // seventeen classes above are injectable inside it.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(obj, DispatchingAndroidInjector_Factory.newInstance(injectorMap, map));
            // Builds the name-keyed injector map; the result is not kept.
            Map classMap = fragmentInjectorMap();
            Map stringMap = Collections.emptyMap();
            if (!classMap.isEmpty()) {
                HashMap namedMap = UiHelper.newHashMap(stringMap, classMap.size(), stringMap);
                // Converts each Class key to its getName() string and keeps the same provider as
                // the value.
                for (Map.Entry entry : (Set<Map.Entry>) classMap.entrySet()) {
                    namedMap.put(((Class) entry.getKey()).getName(), entry.getValue());
                }
                Collections.unmodifiableMap(namedMap);
            }
        }

        /**
         * Static helper taking the subcomponent explicitly. Each call rebuilds the seventeen-entry
         * map and wraps it in a new injector for a fragment of MainActivity.
         */
        public static DispatchingAndroidInjector dispatchingInjectorFor(MainActivitySubcomponentImpl subcomponent) {
            Map injectorMap = subcomponent.fragmentInjectorMap();
            Map map = Collections.emptyMap();
            return DispatchingAndroidInjector_Factory.newInstance(injectorMap, map);
        }

        /**
         * Creates a HomeFragment subcomponent per call, bound to this MainActivity subcomponent
         * through the enclosing instance.
         */
        public final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.Builder {
            public HomeFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(HomeFragment instance) {
                HomeFragment homeFragment = (HomeFragment) instance;
                // Non-null gets a new subcomponent. Null falls through to throw null and raises
                // NullPointerException.
                if (homeFragment != null) {
                    return new HomeFragmentSubcomponentImpl(homeFragment);
                }
                throw null;
            }
        }

        public final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
            public HomeFragmentSubcomponentImpl(HomeFragment instance) {
            }

            @Override
            public void inject(HomeFragment instance) {
                HomeFragment obj = (HomeFragment) instance;
                // MainActivitySubcomponentImpl.this is the subcomponent that created this one, so
                // the injector covers that activity's seventeen classes.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                // Same cached factory as every other screen, which also backs the HomeViewModel
                // entry that shares the LockManager.
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a LockSettingsFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class LockSettingsFragmentSubcomponentFactory implements LockSettingsFragmentSubcomponent.Builder {
            public LockSettingsFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(LockSettingsFragment instance) {
                LockSettingsFragment lockSettingsFragment = (LockSettingsFragment) instance;
                if (lockSettingsFragment != null) {
                    return new LockSettingsFragmentSubcomponentImpl(lockSettingsFragment);
                }
                throw null;
            }
        }

        public final class LockSettingsFragmentSubcomponentImpl implements LockSettingsFragmentSubcomponent {
            public LockSettingsFragmentSubcomponentImpl(LockSettingsFragment instance) {
            }

            @Override
            public void inject(LockSettingsFragment instance) {
                LockSettingsFragment obj = (LockSettingsFragment) instance;
                // Seventeen-entry injector from the enclosing MainActivity subcomponent, then the
                // shared viewModelFactory.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a LockUsersFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class LockUsersFragmentSubcomponentFactory implements LockUsersFragmentSubcomponent.Builder {
            public LockUsersFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(LockUsersFragment instance) {
                LockUsersFragment lockUsersFragment = (LockUsersFragment) instance;
                if (lockUsersFragment != null) {
                    return new LockUsersFragmentSubcomponentImpl(lockUsersFragment);
                }
                throw null;
            }
        }

        public final class LockUsersFragmentSubcomponentImpl implements LockUsersFragmentSubcomponent {
            public LockUsersFragmentSubcomponentImpl(LockUsersFragment instance) {
            }

            @Override
            public void inject(LockUsersFragment instance) {
                LockUsersFragment obj = (LockUsersFragment) instance;
                // Injector first, then the cached factory, matching the order used by the other
                // Main fragments.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a LockChangeNameFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class LockChangeNameFragmentSubcomponentFactory implements LockChangeNameFragmentSubcomponent.Builder {
            public LockChangeNameFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(LockChangeNameFragment instance) {
                LockChangeNameFragment lockChangeNameFragment = (LockChangeNameFragment) instance;
                if (lockChangeNameFragment != null) {
                    return new LockChangeNameFragmentSubcomponentImpl(lockChangeNameFragment);
                }
                throw null;
            }
        }

        public final class LockChangeNameFragmentSubcomponentImpl implements LockChangeNameFragmentSubcomponent {
            public LockChangeNameFragmentSubcomponentImpl(LockChangeNameFragment instance) {
            }

            @Override
            public void inject(LockChangeNameFragment instance) {
                LockChangeNameFragment obj = (LockChangeNameFragment) instance;
                // Gets a fresh injector over the enclosing activity's seventeen-entry map.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates an AddLockFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class AddLockFragmentSubcomponentFactory implements AddLockFragmentSubcomponent.Builder {
            public AddLockFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(AddLockFragment instance) {
                AddLockFragment addLockFragment = (AddLockFragment) instance;
                if (addLockFragment != null) {
                    return new AddLockFragmentSubcomponentImpl(addLockFragment);
                }
                throw null;
            }
        }

        public final class AddLockFragmentSubcomponentImpl implements AddLockFragmentSubcomponent {
            public AddLockFragmentSubcomponentImpl(AddLockFragment instance) {
            }

            @Override
            public void inject(AddLockFragment instance) {
                // AddLockFragment receives only the androidInjector. No viewModelFactory is set on
                // it.
                DaggerFragment_MembersInjector.injectAndroidInjector((AddLockFragment) instance, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
            }
        }

        /**
         * Creates an AddLockInvitationFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class AddLockInvitationFragmentSubcomponentFactory implements AddLockInvitationFragmentSubcomponent.Builder {
            public AddLockInvitationFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(AddLockInvitationFragment instance) {
                AddLockInvitationFragment addLockInvitationFragment = (AddLockInvitationFragment) instance;
                if (addLockInvitationFragment != null) {
                    return new AddLockInvitationFragmentSubcomponentImpl(addLockInvitationFragment);
                }
                throw null;
            }
        }

        public final class AddLockInvitationFragmentSubcomponentImpl implements AddLockInvitationFragmentSubcomponent {
            public AddLockInvitationFragmentSubcomponentImpl(AddLockInvitationFragment instance) {
            }

            @Override
            public void inject(AddLockInvitationFragment instance) {
                AddLockInvitationFragment obj = (AddLockInvitationFragment) instance;
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                // Shared cached factory, whose map includes the AddLockInvitationViewModel entry
                // added last in the constructor.
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates an AddUserFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class AddUserFragmentSubcomponentFactory implements AddUserFragmentSubcomponent.Builder {
            public AddUserFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(AddUserFragment instance) {
                AddUserFragment addUserFragment = (AddUserFragment) instance;
                if (addUserFragment != null) {
                    return new AddUserFragmentSubcomponentImpl(addUserFragment);
                }
                throw null;
            }
        }

        public final class AddUserFragmentSubcomponentImpl implements AddUserFragmentSubcomponent {
            public AddUserFragmentSubcomponentImpl(AddUserFragment instance) {
            }

            @Override
            public void inject(AddUserFragment instance) {
                AddUserFragment obj = (AddUserFragment) instance;
                // This fragment lives under MainActivity's subcomponent, so it uses the
                // seventeen-entry injector, not the app-level one given to AddUserActivity.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a HistoryFragment subcomponent per call. Null input throws NullPointerException.
         */
        public final class HistoryFragmentSubcomponentFactory implements HistoryFragmentSubcomponent.Builder {
            public HistoryFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(HistoryFragment instance) {
                HistoryFragment historyFragment = (HistoryFragment) instance;
                if (historyFragment != null) {
                    return new HistoryFragmentSubcomponentImpl(historyFragment);
                }
                throw null;
            }
        }

        public final class HistoryFragmentSubcomponentImpl implements HistoryFragmentSubcomponent {
            public HistoryFragmentSubcomponentImpl(HistoryFragment instance) {
            }

            @Override
            public void inject(HistoryFragment instance) {
                HistoryFragment obj = (HistoryFragment) instance;
                // Fresh seventeen-entry injector, then the shared viewModelFactory.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a HistoryLogFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class HistoryLogFragmentSubcomponentFactory implements HistoryLogFragmentSubcomponent.Builder {
            public HistoryLogFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(HistoryLogFragment instance) {
                HistoryLogFragment historyLogFragment = (HistoryLogFragment) instance;
                if (historyLogFragment != null) {
                    return new HistoryLogFragmentSubcomponentImpl(historyLogFragment);
                }
                throw null;
            }
        }

        public final class HistoryLogFragmentSubcomponentImpl implements HistoryLogFragmentSubcomponent {
            public HistoryLogFragmentSubcomponentImpl(HistoryLogFragment instance) {
            }

            @Override
            public void inject(HistoryLogFragment instance) {
                HistoryLogFragment obj = (HistoryLogFragment) instance;
                // Same two-step inject as the other Main fragments: injector first, factory
                // second.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a SettingsFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class SettingsFragmentSubcomponentFactory implements SettingsFragmentSubcomponent.Builder {
            public SettingsFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(SettingsFragment instance) {
                SettingsFragment settingsFragment = (SettingsFragment) instance;
                if (settingsFragment != null) {
                    return new SettingsFragmentSubcomponentImpl(settingsFragment);
                }
                throw null;
            }
        }

        public final class SettingsFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
            public SettingsFragmentSubcomponentImpl(SettingsFragment instance) {
            }

            @Override
            public void inject(SettingsFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector((SettingsFragment) instance, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                // Unlike the other fragments here, it receives no viewModelFactory. It calls the
                // module's static provider method directly with appModule and the Context from
                // contextProvider, which DoubleCheck creates once and then reuses.
                PreferenceRepositoryModule.providePreferenceRepository(AppComponentImpl.this.appModule, AppComponentImpl.this.contextProvider.get());
            }
        }

        /**
         * Creates an AccountSettingsFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class AccountSettingsFragmentSubcomponentFactory implements AccountSettingsFragmentSubcomponent.Builder {
            public AccountSettingsFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(AccountSettingsFragment instance) {
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) instance;
                if (accountSettingsFragment != null) {
                    return new AccountSettingsFragmentSubcomponentImpl(accountSettingsFragment);
                }
                throw null;
            }
        }

        public final class AccountSettingsFragmentSubcomponentImpl implements AccountSettingsFragmentSubcomponent {
            public AccountSettingsFragmentSubcomponentImpl(AccountSettingsFragment instance) {
            }

            @Override
            public void inject(AccountSettingsFragment instance) {
                AccountSettingsFragment obj = (AccountSettingsFragment) instance;
                // Seventeen-entry injector from the enclosing MainActivity subcomponent, then the
                // shared viewModelFactory.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }

        /**
         * Creates a ChangePasswordFragment subcomponent per call. Null input throws
         * NullPointerException.
         */
        public final class ChangePasswordFragmentSubcomponentFactory implements ChangePasswordFragmentSubcomponent.Builder {
            public ChangePasswordFragmentSubcomponentFactory(SplashActivityFactoryProvider marker) {
            }

            @Override
            public AndroidInjector create(ChangePasswordFragment instance) {
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) instance;
                if (changePasswordFragment != null) {
                    return new ChangePasswordFragmentSubcomponentImpl(changePasswordFragment);
                }
                throw null;
            }
        }

        public final class ChangePasswordFragmentSubcomponentImpl implements ChangePasswordFragmentSubcomponent {
            public ChangePasswordFragmentSubcomponentImpl(ChangePasswordFragment instance) {
            }

            @Override
            public void inject(ChangePasswordFragment instance) {
                ChangePasswordFragment obj = (ChangePasswordFragment) instance;
                // Injector over the enclosing activity's map, rebuilt for each inject call.
                DaggerFragment_MembersInjector.injectAndroidInjector(obj, MainActivitySubcomponentImpl.dispatchingInjectorFor(MainActivitySubcomponentImpl.this));
                obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
            }
        }
    }

    /**
     * Same pattern as the splash factory, for AddUserActivity. Each create builds a new, stateless
     * subcomponent.
     */
    public final class AddUserActivitySubcomponentFactory implements AddUserActivitySubcomponent.Builder {
        public AddUserActivitySubcomponentFactory(SplashActivityFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(AddUserActivity instance) {
            AddUserActivity addUserActivity = (AddUserActivity) instance;
            if (addUserActivity != null) {
                return new AppComponentImpl.AddUserActivitySubcomponentImpl(addUserActivity);
            }
            throw null;
        }
    }

    public final class AddUserActivitySubcomponentImpl implements AddUserActivitySubcomponent {
        public AddUserActivitySubcomponentImpl(AddUserActivity instance) {
        }

        @Override
        public void inject(AddUserActivity instance) {
            AddUserActivity obj = (AddUserActivity) instance;
            // AddUserActivity gets the app-level injector, so its map lists only the five activity
            // classes.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(obj, AppComponentImpl.this.dispatchingFragmentInjector());
            AppComponentImpl.this.dispatchingFrameworkFragmentInjector();
            // Shared cached factory, identical to the instance set on every other activity and
            // fragment.
            obj.viewModelFactory = AppComponentImpl.this.viewModelFactoryProvider.get();
        }
    }
}
