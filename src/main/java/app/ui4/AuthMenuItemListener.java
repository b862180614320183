package app.ui4;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import app.auth.ProviderConfig;
import app.auth.ReminderPrefs;
import app.authdata.FlowParams;
import app.authintent.HelperIntents;
import app.authutil.ProviderAvailability;
import app.check.Checks;
import app.common.BaseDialog;
import app.core.SdkApp;
import app.credentials.CredentialsAccess;
import app.flow.AuthContinuation;
import app.gms.Availability;
import app.gms.AvailabilityCheck;
import app.main.UptimeClock;
import app.signin.SignInClients;
import app.tasks.TaskMapper;
import app.text.Texts;
import app.util.compat.ActionBarBase;
import com.veltario.irregularverbs.MainActivity;
import com.facebook.login.LoginManager;
import com.facebook.t_2;
import com.firebase.ui.auth.KickoffActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.H_2;
import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One listener for two menu items, chosen by mode: 0 starts the sign-in flow and any other value
 * signs out. Both branches return false, so the click is not reported as consumed.
 */
public final class AuthMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final MainActivity activity;

    public AuthMenuItemListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0: {
                // Configure the sign-in providers and launch the sign-in flow
                int requestCode = 2003;

                // Each provider id must be in one of the two known-provider sets before its config
                // is built. An unknown id throws IllegalArgumentException at click time. The
                // request code set above is the one the activity gets back in onActivityResult.
                Bundle passwordParams = new Bundle();
                if (!ReminderPrefs.SUPPORTED_PROVIDERS.contains("password")
                        && !ReminderPrefs.SOCIAL_PROVIDERS.contains("password")) {
                    String message = "Unknown provider: ".concat("password");
                    throw new IllegalArgumentException(message);
                }
                ProviderConfig passwordConfig = new ProviderConfig("password", passwordParams);

                Bundle googleParams = new Bundle();
                if (!ReminderPrefs.SUPPORTED_PROVIDERS.contains("google.com")
                        && !ReminderPrefs.SOCIAL_PROVIDERS.contains("google.com")) {
                    String message = "Unknown provider: ".concat("google.com");
                    throw new IllegalArgumentException(message);
                }
                // The bundle was just created, so this key is never present yet and the Google
                // options are always built here.
                if (!googleParams.containsKey("extra_google_sign_in_options")) {
                    // A string resource still holding the "CHANGE-ME" placeholder means the client
                    // id was never configured. Fail here rather than build options with a
                    // placeholder id.
                    if (ReminderPrefs.appContext.getString((new int[]{2131820716})[0]).equals("CHANGE-ME")) {
                        throw new IllegalStateException("Check your google-services plugin configuration, the default_web_client_id string wasn't populated.");
                    }
                    // This list is empty, so the loop below adds no scopes.
                    List<String> extraScopes = Collections.emptyList();
                    GoogleSignInOptions defaults = GoogleSignInOptions.w;
                    new HashSet<>();
                    new HashMap<>();
                    H_2.h(defaults);
                    ArrayList defaultScopes = defaults.b;
                    HashSet scopes = new HashSet<>(defaultScopes);
                    boolean idTokenRequested = defaults.d;
                    String serverClientId = defaults.s;
                    Account account = defaults.c;
                    String hostedDomain = defaults.t;
                    HashMap extensions = GoogleSignInOptions.B(defaults.u);
                    String sessionId = defaults.v;
                    scopes.add(GoogleSignInOptions.x);
                    for (String scopeName : extraScopes) {
                        Scope scope = new Scope(1, scopeName);
                        Scope[] moreScopes = new Scope[0];
                        scopes.add(scope);
                        scopes.addAll(Arrays.asList(moreScopes));
                    }
                    // When scope A is present, scope z is removed, so the two never go into the
                    // options together.
                    if (scopes.contains(GoogleSignInOptions.A)) {
                        Scope excludedScope = GoogleSignInOptions.z;
                        if (scopes.contains(excludedScope)) {
                            scopes.remove(excludedScope);
                        }
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.y);
                    }
                    ArrayList scopeList = new ArrayList<>(scopes);
                    boolean offlineAccess = defaults.e;
                    boolean forceRefresh = defaults.f;
                    GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, idTokenRequested,
                            offlineAccess, forceRefresh, serverClientId, hostedDomain, extensions, sessionId);
                    String optionsClientId = options.s;
                    // This guards against overwriting options already stored in the bundle. With
                    // the fresh bundle above it never fires.
                    if (googleParams.containsKey((new String[]{"extra_google_sign_in_options"})[0])) {
                        throw new IllegalStateException("Cannot overwrite previously set sign-in options.");
                    }
                    new HashSet<>();
                    new HashMap<>();
                    HashSet finalScopes = new HashSet<>(scopeList);
                    Account optionsAccount = options.c;
                    String optionsDomain = options.t;
                    HashMap optionsExtensions = GoogleSignInOptions.B(options.u);
                    String optionsSessionId = options.v;
                    String clientId;
                    // Precedence: a server client id already in the options wins. Otherwise the
                    // configured string resource is used, after the same placeholder check.
                    if (optionsClientId == null) {
                        if (ReminderPrefs.appContext.getString((new int[]{2131820716})[0]).equals("CHANGE-ME")) {
                            throw new IllegalStateException("Check your google-services plugin configuration, the default_web_client_id string wasn't populated.");
                        }
                        clientId = ReminderPrefs.appContext.getString(2131820716);
                    } else {
                        clientId = optionsClientId;
                    }
                    // Warn when no 'email' scope is requested
                    Iterator iterator = new ArrayList<>(scopeList).iterator();
                    // Scan for a scope named "email". If none is found, only a warning is logged
                    // and the flow goes on.
                    do {
                        if (!iterator.hasNext()) {
                            Log.w("AuthUI",
                                    "The GoogleSignInOptions passed to setSignInOptions does not request the 'email' scope. In most cases this is a mistake! Call requestEmail() on the GoogleSignInOptions object.");
                            break;
                        }
                    } while (!"email".equals(((Scope) iterator.next()).b));
                    H_2.e(clientId);
                    // Because clientId is taken from the options whenever they carry one, this
                    // check only fails if the two ids differ.
                    H_2.a("two different server client ids provided",
                            optionsClientId == null || optionsClientId.equals(clientId));
                    if (finalScopes.contains(GoogleSignInOptions.A)) {
                        Scope excludedScope = GoogleSignInOptions.z;
                        if (finalScopes.contains(excludedScope)) {
                            finalScopes.remove(excludedScope);
                        }
                    }
                    if (optionsAccount == null || !finalScopes.isEmpty()) {
                        finalScopes.add(GoogleSignInOptions.y);
                    }
                    ArrayList finalScopeList = new ArrayList<>(finalScopes);
                    boolean optionsOfflineAccess = options.e;
                    boolean optionsForceRefresh = options.f;
                    // The stored options always request an ID token with clientId as the server
                    // client id, whatever the defaults had for idTokenRequested.
                    googleParams.putParcelable("extra_google_sign_in_options",
                            new GoogleSignInOptions(3, finalScopeList, optionsAccount, true, optionsOfflineAccess,
                                    optionsForceRefresh, clientId, optionsDomain, optionsExtensions, optionsSessionId));
                }
                ProviderConfig googleConfig = new ProviderConfig("google.com", googleParams);

                Bundle facebookParams = new Bundle();
                if (!ReminderPrefs.SUPPORTED_PROVIDERS.contains("facebook.com")
                        && !ReminderPrefs.SOCIAL_PROVIDERS.contains("facebook.com")) {
                    throw new IllegalArgumentException("Unknown provider: facebook.com");
                }
                // Facebook is always part of the provider list, so a missing login library makes
                // this click throw rather than drop the provider.
                if (!ProviderAvailability.FACEBOOK_AVAILABLE) {
                    throw new RuntimeException("Facebook provider cannot be configured without dependency. Did you forget to add 'com.facebook.android:facebook-login:VERSION' dependency?");
                }
                // An unconfigured app id is fatal. The Custom Tabs placeholder checked next only
                // logs a warning.
                if (ReminderPrefs.appContext.getString((new int[]{2131820771})[0]).equals("CHANGE-ME")) {
                    throw new IllegalStateException("Facebook provider unconfigured. Make sure to add a `facebook_application_id` string. See the docs for more info: https://github.com/firebase/FirebaseUI-Android/blob/master/auth/README.md#facebook");
                }
                if (ReminderPrefs.appContext.getString(2131820772).equals("fbYOUR_APP_ID")) {
                    Log.w("FacebookBuilder", "Facebook provider unconfigured for Chrome Custom Tabs.");
                }

                // Authentication providers supported in the app
                activity.idpConfigs = Arrays.asList(new ProviderConfig[]{
                        passwordConfig,
                        googleConfig,
                        new ProviderConfig("facebook.com", facebookParams)
                });

                ReminderPrefs configuration = ReminderPrefs.getInstance(SdkApp.getInstance());
                ArrayList providers = new ArrayList<>();
                List configs = activity.idpConfigs;
                Checks.notNull(configs, "idpConfigs cannot be null");
                // Anonymous sign-in alone is rejected. With the three configs set above this never
                // fires.
                if (configs.size() == 1 && ((ProviderConfig) configs.get(0)).providerId.equals("anonymous")) {
                    throw new IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.");
                }
                providers.clear();
                // Duplicates are found with contains, that is by ProviderConfig equality. A
                // repeated provider throws instead of being silently dropped.
                for (ProviderConfig config : (List<ProviderConfig>) configs) {
                    if (providers.contains(config)) {
                        String message = Texts.join(new StringBuilder("Each provider can only be set once. "),
                                config.providerId, " was set twice.");
                        throw new IllegalArgumentException(message);
                    }
                    providers.add(config);
                }
                SdkApp app = configuration.app;
                app.checkNotDeleted();
                Context appContext = app.context;
                Object[] formatArgs = new Object[0];
                try {
                    // The theme id must resolve to a style resource. A missing id
                    // (NotFoundException) and a non-style type both become the same
                    // IllegalArgumentException.
                    if (!"style".equals(appContext.getResources().getResourceTypeName(2131886095))) {
                        String message = String.format("theme identifier is unknown or not a style definition", formatArgs);
                        throw new IllegalArgumentException(message);
                    }
                } catch (Resources.NotFoundException e) {
                    String message = String.format("theme identifier is unknown or not a style definition", formatArgs);
                    throw new IllegalArgumentException(message);
                }
                // An empty list falls back to email/password alone. With three configs above, the
                // list is never empty here.
                if (providers.isEmpty()) {
                    Bundle defaultParams = new Bundle();
                    if (!ReminderPrefs.SUPPORTED_PROVIDERS.contains("password")
                            && !ReminderPrefs.SOCIAL_PROVIDERS.contains("password")) {
                        String message = "Unknown provider: ".concat("password");
                        throw new IllegalArgumentException(message);
                    }
                    providers.add(new ProviderConfig("password", defaultParams));
                }
                app.checkNotDeleted();
                app.checkNotDeleted();
                String appName = app.name;
                // The theme id here must match the one validated above.
                FlowParams flowParams = new FlowParams(appName, providers, null, 2131886095, 2131165443, null, null,
                        true, true, false, false, false, null, null, null);

                // Create and launch sign-in intent
                activity.startActivityForResult(
                        HelperIntents.create(appContext, KickoffActivity.class, flowParams), requestCode);

                return false;
            }
            default: {
                // Sign out
                ReminderPrefs authUi = ReminderPrefs.getInstance(SdkApp.getInstance());
                AvailabilityCheck availability = Availability.INSTANCE;
                int versionCode = AvailabilityCheck.CLIENT_VERSION;

                // A status of 0 means Play services can be used. Credential work and Google
                // sign-out run only in that case.
                boolean playServicesAvailable = availability.statusFor(activity, versionCode) == 0;
                if (!playServicesAvailable) {
                    Log.w("AuthUI", "Google Play services not available during signOut");
                }

                Task authUiDeleteCompleteTask;
                if (playServicesAvailable) {
                    com.google.android.gms.common.api.k_2 credentialsApiClient =
                            ActionBarBase.createCredentialClient(activity);

                    final com.google.android.gms.common.api.p_2 pendingResult =
                            CredentialsAccess.API.disableAutoSignIn(
                                    credentialsApiClient.asGoogleApiClient());

                    final UptimeClock deleteTimer = new UptimeClock(24);

                    final TaskCompletionSource deleteTaskSource =
                            new TaskCompletionSource<>();

                    pendingResult.addStatusListener(
                            new z_2(
                                    pendingResult, deleteTaskSource, deleteTimer));

                    authUiDeleteCompleteTask = deleteTaskSource.getTask();
                } else {
                    // Without Play services this step counts as already complete, so whenAll below
                    // does not wait on it.
                    authUiDeleteCompleteTask = Tasks.forResult(null);
                }
                // The task returned by continueWith is discarded. The whenAll call below waits on
                // the original task.
                authUiDeleteCompleteTask.continueWith(new TaskMapper(8));

                // Facebook sign-out runs only when the login library is present. The preference
                // change is written with apply(), so it is saved asynchronously.
                if (ProviderAvailability.FACEBOOK_AVAILABLE) {
                    LoginManager manager = LoginManager.a();
                    com.facebook.c_2.a().f(null, true);
                    t_2.x().O(null, true);
                    SharedPreferences.Editor editor = manager.a.edit();
                    editor.putBoolean("express_login_allowed", false);
                    editor.apply();
                }

                // Availability is queried again here instead of reusing playServicesAvailable.
                // whenAll completes only after both the Google sign-out and the credentials step
                // have finished, whether they succeeded or failed.
                Tasks.whenAll(availability.statusFor(activity, versionCode) == 0
                                        ? SignInClients.getClient(activity, GoogleSignInOptions.w).signOut()
                                        : Tasks.forResult(null),
                                authUiDeleteCompleteTask)
                        .continueWith(new AuthContinuation(authUi, 4))
                        .addOnCompleteListener(new AppUpdateListener(activity))
                        .addOnFailureListener(new BaseDialog(28));

                return false;
            }
        }
    }
}
