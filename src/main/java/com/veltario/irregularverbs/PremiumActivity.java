/*
 * Shows a screen of in-app product buttons, fills each with its store price, starts a purchase
 * when one is tapped, and records verified purchases locally through UserData. onCreate wires the
 * views and starts a Remote Config fetch that replaces the order-ID white list. It then builds a
 * BillingClient; when setup succeeds, owned purchases are checked and product prices are
 * requested. New purchases arrive through the PurchasesUpdatedListener, and onResume queries owned
 * ones again; these paths and the owned-purchase check all call verifyPurchase. verifyPurchase
 * keeps a purchase only if it is PURCHASED and its order ID contains a white-list entry, then
 * acknowledges it. Every path finds its button in the shared SKU-to-button map, which is filled
 * before billing starts.
 */
package com.veltario.irregularverbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.FloatToast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity holding the purchase screen; its callbacks from Remote Config, BillingClient and the
 * views all read and write the fields below.
 */
public class PremiumActivity extends AppCompatActivity {
    /**
     * Used as the tag for Log calls and as the prefix of the Crashlytics breadcrumb in
     * checkExistProducts.
     */
    static final String TAG = "irregularverbs.Premium";

    private ImageButton buttonClose;
    private Button buttonInfo;
    /**
     * Tapping the crown image seven times clears the local purchase records (see
     * setButtonListeners).
     */
    private ImageView buttonCrown;

    /**
     * Overlay shown by goToMain before leaving the screen and hidden by activateButtons once a
     * product price arrives; setWaitScreen tolerates it being absent from the layout.
     */
    private RelativeLayout waitingScreen;

    /**
     * Reset to false in onCreate and set to true in verifyPurchase once a purchase passes the
     * check.
     */
    private boolean isSomePurchaseCompleted;

    /**
     * Receives the in_app_purchase_sku, in_app_purchase_restored and in_app_purchase_violence
     * events logged by verifyPurchase.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    //For remote config
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // SKU -> purchase button
    private Map<String, Button> buttons = new HashMap<>();

    /**
     * The activity itself, assigned in onCreate; used for UserData calls, resources, toasts and as
     * the Activity passed to launchBillingFlow.
     */
    private Activity context;

    // If this is not purchase, but restore previous purchases
    private boolean isRestore;

    /**
     * Counts crown taps; the reset runs once, at exactly seven taps, because the listener is then
     * removed.
     */
    int tapCounter = 0;


    //Used when user comes from lesson window
    private boolean returnToLesson = false;


    //  GPA white list
    private ArrayList<String> gpaWhiteList = new ArrayList<>();


    // In-app purchases
    BillingClient billingClient;

    // In-app product IDs
    public static final String SKU_PRACTICE_WRITING = "practice_writing";
    /**
     * Each product ID is used both as a key in buttons and in the list sent to
     * querySkuDetailsAsync, so the SkuDetails and Purchase objects returned by the store carry
     * these same strings back for the button lookup.
     */
    public static final String SKU_PRACTICE_CONTEXT = "practice_context";
    public static final String SKU_PRACTICE = "practice";

    public static final String SKU_TEST_WRITING_BASIC = "tests_writing_basic";
    public static final String SKU_TEST_WRITING_ADVANCED = "tests_writing_advanced";

    public static final String SKU_TEST_CONTEXT_BASIC = "tests_context_basic";
    public static final String SKU_TEST_CONTEXT_ADVANCED = "tests_context_advanced";

    public static final String SKU_TESTS = "tests";

    public static final String SKU_EXAMPLES = "examples";
    public static final String SKU_HINT = "hint";
    public static final String SKU_PRONUNCIATION = "pronunciation";

    public static final String SKU_NO_ADS = "no_ads";

    public static final String SKU_PREMIUM = "premium";


    /**
     * The steps run in order: views are looked up before listeners are attached to them, and the
     * buttons map is filled before billing starts. Billing callbacks look up buttons by SKU, so
     * the map must not be empty when they run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        context = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Looked up first so setWaitScreen has a view to toggle whenever a billing callback
        // arrives.
        waitingScreen=findViewById(R.id.waiting_screen);
        // Init button views
        initButtons();
        // Needs initButtons to have run; otherwise buttonClose, buttonInfo and buttonCrown are
        // null when the listeners are attached.
        setButtonListeners();

        // Remote config
        remoteConfig();

        // Check return parameters
        Intent prevIntent = getIntent();
        // Both extras default to false when the caller did not set them. isRestore only decides
        // whether verifyPurchase shows the "restored" toast.
        isRestore = prevIntent.getBooleanExtra("isRestore", false);
        // When true, goToMain goes back with onBackPressed instead of starting MainActivity.
        returnToLesson = prevIntent.getBooleanExtra("returnToLesson", false);
        isSomePurchaseCompleted = false;

        // In-app purchases
        initBillingClient();
    }


    /**
     * The status-bar style is chosen again on every menu preparation, so it follows the current
     * default night mode: dark icons in day mode, light icons in night mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            clearLightStatusBar();
        } else {
            setLightStatusBar();
        }

        return super.onPrepareOptionsMenu(menu);
    }


    // MARK: status bar color >>>
    private void setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and getColor(int, Theme) exist only from API 23 (M); on
        // older devices the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            // OR sets only the light-status-bar bit and keeps every other system UI flag that was
            // already on.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }
    }

    private void clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            int flags = window.getDecorView().getSystemUiVisibility();
            // AND with the inverted mask clears only the light-status-bar bit; the other flags
            // stay as they were.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
            // The same background colour is used in both modes; only the icon brightness differs.
            window.setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }
    }
    // MARK: status bar color <<<

    private void removePurchases() {
        // Writes an empty order for each of the 13 SKUs in buttons and recolours that SKU's button
        // from the stored state. Called by the seventh crown tap and by checkExistProducts when
        // the store reports no purchases.
        for (Map.Entry<String, Button> entry : buttons.entrySet()) {
            String sku = entry.getKey();
            Button button = entry.getValue();
            UserData.userData.setPurchase(context, sku, "");
            setButtonColors(button, sku);
        }
    }


    // Remote config >>>
    private void remoteConfig() {
        // Any exception thrown while setting up or starting the fetch is caught and printed;
        // gpaWhiteList then stays empty, so isOrderWhite uses its fallback.
        try {
            // Instantiate Firebase Remote Config.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Built with default settings.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // FETCH
            long cacheExpiration = 0;
            // A cache expiration of 0 seconds makes this fetch ask the server instead of reusing
            // cached values.
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Only a successful fetch updates the white list; on failure
                            // gpaWhiteList keeps its earlier value, which is an empty list at
                            // start.
                            if (task.isSuccessful()) {
                                // FETCH SUCCESS
                                mFirebaseRemoteConfig.fetchAndActivate();

                                // Set GPA white list
                                setGpaWhiteList();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGpaWhiteList() {
        // The raw comma-separated value goes through grabWhiteOrders, which never returns an empty
        // list.
        String whiteOrders = mFirebaseRemoteConfig.getString("gpa_white_list");
        gpaWhiteList = grabWhiteOrders(whiteOrders);
    }

    // Grab Orders names
    // whiteOrders: String like "GPA.11,GPA.23,GPA.33"
    // return: ArrayList<String> like ["GPA.11","GPA.23","GPA.33"]
    private ArrayList<String> grabWhiteOrders(String whiteOrders) {
        // Checking for empty passed words
        if (whiteOrders == null || whiteOrders.equals("")) {
            // A null or empty value is replaced by the default prefix, so the result is ["GPA"].
            whiteOrders = "GPA";
        }

        // Split passed input into array on comma
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(whiteOrders.split(",")));

        // Removing empty entries from array
        for (Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
            // Wrapping Arrays.asList in a new ArrayList makes the list resizable, so iter.remove()
            // works here; removing through the iterator also avoids a
            // ConcurrentModificationException. For example, ",GPA.11,,GPA.23" splits into ["",
            // "GPA.11", "", "GPA.23"] and leaves ["GPA.11", "GPA.23"].
            String entry = iter.next();

            if (entry.equals("")) {
                iter.remove();
            }
        }

        // If nothing is left use the default prefix
        if (list.size() == 0) {
            // String.split drops trailing empty strings, so an input of "," splits into nothing at
            // all and the list ends as ["GPA"].
            list.add("GPA");
        }

        return list;
    }
    // Remote Config <<<

    private void initButtons() {
        // Header
        buttonClose = (ImageButton) findViewById(R.id.button_close);
        // The casts assume these layout IDs hold an ImageButton, a Button and an ImageView; a
        // different view type throws ClassCastException here.
        buttonInfo = (Button) findViewById(R.id.button_info);
        buttonCrown = (ImageView) findViewById(R.id.crown);

        // Options IAP
        buttons.put(SKU_PRACTICE_WRITING, (Button) findViewById(R.id.button_get_practice_writing));
        buttons.put(SKU_PRACTICE_CONTEXT, (Button) findViewById(R.id.button_get_practice_context));
        buttons.put(SKU_PRACTICE, (Button) findViewById(R.id.button_get_practice_all));

        buttons.put(SKU_TEST_WRITING_BASIC, (Button) findViewById(R.id.button_get_test_writing_basic));
        buttons.put(SKU_TEST_WRITING_ADVANCED, (Button) findViewById(R.id.button_get_test_writing_advanced));
        buttons.put(SKU_TEST_CONTEXT_BASIC, (Button) findViewById(R.id.button_get_test_context_basic));
        buttons.put(SKU_TEST_CONTEXT_ADVANCED, (Button) findViewById(R.id.button_get_test_context_advanced));
        buttons.put(SKU_TESTS, (Button) findViewById(R.id.button_get_test_all));

        buttons.put(SKU_EXAMPLES, (Button) findViewById(R.id.button_get_examples));
        buttons.put(SKU_HINT, (Button) findViewById(R.id.button_get_hints));
        buttons.put(SKU_PRONUNCIATION, (Button) findViewById(R.id.button_get_pronunciation));
        buttons.put(SKU_NO_ADS, (Button) findViewById(R.id.button_get_no_ads));
        buttons.put(SKU_PREMIUM, (Button) findViewById(R.id.button_get_premium));
    }

    private void setButtonListeners() {
        // Close
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false is passed on as the isLessonOrTestCompleted extra when MainActivity is
                // started.
                goToMain(false);
            }
        });

        // Info
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from building or showing the floating hint are caught and printed
                // instead of propagating out of the click.
                try {
                    // Show "pay once" hint near the info button
                    new FloatToast(context, buttonInfo,
                            "" + getResources().getString(R.string.pay_once),
                            0.0f,
                            1,
                            0)
                            .makeToast().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Crown: seven taps reset all local purchases
        buttonCrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCounter++;
                // At the seventh tap the listener is removed first, so later taps do nothing and
                // removePurchases runs only once per activity instance.
                if (tapCounter == 7) {
                    buttonCrown.setOnClickListener(null);
                    removePurchases();
                }
            }
        });
    }

    // Purchased -> disabled button, otherwise enabled
    private void setButtonColors(Button button, String sku) {
        // If bought == disable button
        if (UserData.userData.isPurchase(context, sku)) {
            // Disable button
            button.setEnabled(false);
            // An owned SKU gets a disabled button in the light style, so it cannot start another
            // billing flow from this screen. An unowned SKU gets the black "get it" style and is
            // enabled again, which is how removePurchases re-enables buttons.
            button.setBackground(context.getResources().getDrawable(R.drawable.button_ui_disable_light_with_margin));
            button.setTextColor(context.getResources().getColor(R.color.textColorLIGHT));
        } else {
            button.setBackground(context.getResources().getDrawable(R.drawable.button_ui_getit_black_with_margin));
            button.setTextColor(context.getResources().getColor(android.R.color.white));
            button.setEnabled(true);
        }
    }

    /**
     * Matching uses substring containment, not equality or prefix. With the default list ["GPA"],
     * any order ID containing "GPA" passes. The list is empty only before a successful Remote
     * Config fetch, because grabWhiteOrders never returns an empty list.
     */
    private boolean isOrderWhite(String order) {
        Log.d(TAG, "isOrderWhite()");
        Log.d(TAG, "isOrderWhite():                order: " + order);
        Log.d(TAG, "isOrderWhite():         gpaWhiteList: " + gpaWhiteList);

        // Without a white list fall back to the default prefix
        if (gpaWhiteList != null && gpaWhiteList.size() > 0) {
            for (int i = 0; i < gpaWhiteList.size(); i++) {
                Log.d(TAG, "isOrderWhite():  gpaWhiteList.get(: " + i + "): " + gpaWhiteList.get(i));
                if (order.contains(gpaWhiteList.get(i))) {
                    return true;
                }
            }
        } else {
            // Fallback while no list is loaded: only orders containing "GPA.33" pass.
            return order.contains("GPA.33");
        }
        // Reached when a list exists but none of its entries occurs in the order ID.
        return false;
    }

    // In-app purchases >>>
    private void initBillingClient() {
        // The listener given to setListener receives the result of every billing flow started by
        // launchBillingFlow in activateButtons.
        Log.d(TAG, "initBillingClient()");
        billingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                // We will define a local listener
                .setListener(
                        new PurchasesUpdatedListener() {
                            @Override
                            public void onPurchasesUpdated(
                                    @NonNull BillingResult billingResult,
                                    @Nullable List<Purchase> list) {
                                Log.d(TAG, "initBillingClient(): onPurchasesUpdated: billingResult.getResponseCode(): " + billingResult.getResponseCode());
                                Log.d(TAG, "initBillingClient(): onPurchasesUpdated:                            list: " + list);

                                // A null list or a result code other than OK (for example, a
                                // cancelled flow) leaves local state unchanged.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && list != null) {
                                    for (Purchase purchase : list) {
                                        Log.d(TAG, "initBillingClient(): onPurchasesUpdated:     purchase.getPurchaseState(): " + purchase.getPurchaseState());
                                        Log.d(TAG, "initBillingClient(): onPurchasesUpdated:       purchase.isAcknowledged(): " + purchase.isAcknowledged());
                                        // Pending purchases and purchases that are already
                                        // acknowledged are skipped here; only newly completed ones
                                        // are verified, with isRestored false.
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                                && !purchase.isAcknowledged()) {
                                            verifyPurchase(purchase, false);
                                        }
                                    }
                                }
                            }
                        }).build();

        // The client must be connected before any query or billing flow can run; the queries start
        // in the setup callback.
        connectToGooglePlayBilling();
    }

    private void connectToGooglePlayBilling() {
        Log.d(TAG, "connectToGooglePlayBilling()");

        // The listener's callbacks drive the rest of the billing setup.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "connectToGooglePlayBilling(): onBillingServiceDisconnected()");
                // Each disconnect starts a new connection attempt right away, with no delay or
                // attempt limit.
                connectToGooglePlayBilling();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d(TAG, "connectToGooglePlayBilling(): onBillingSetupFinished()");
                Log.d(TAG, "connectToGooglePlayBilling(): billingResult.getResponseCode(): " + billingResult.getResponseCode());
                // Only a successful setup queries purchases and prices; otherwise the product
                // buttons keep their layout text and have no click listener. The two queries are
                // asynchronous, so their callbacks can arrive in either order.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Now let's find out if there are products that still exist
                    checkExistProducts();

                    // Let's find out the price of the products
                    getProductDetails();
                }
            }
        });
    }

    /**
     * Asks the store for the details of the same 13 SKUs that are keys in buttons. Each returned
     * product activates its button.
     */
    private void getProductDetails() {
        Log.d(TAG, "getProductDetails()");
        // Defining the list of products with which we will work in the service
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_PRACTICE_WRITING);
        skuList.add(SKU_PRACTICE_CONTEXT);
        skuList.add(SKU_PRACTICE);

        skuList.add(SKU_TEST_WRITING_BASIC);
        skuList.add(SKU_TEST_WRITING_ADVANCED);
        skuList.add(SKU_TEST_CONTEXT_BASIC);
        skuList.add(SKU_TEST_CONTEXT_ADVANCED);
        skuList.add(SKU_TESTS);

        skuList.add(SKU_EXAMPLES);
        skuList.add(SKU_HINT);
        skuList.add(SKU_PRONUNCIATION);

        skuList.add(SKU_NO_ADS);
        skuList.add(SKU_PREMIUM);

        // INAPP marks these as one-time products, not subscriptions.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();

        // Now let's get the products
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && list != null) {
                    Log.d(TAG, "getProductDetails():      list.size(): " + list.size());
                    // Only products the store returns get a price and a purchase listener; buttons
                    // for other SKUs stay inactive.
                    for (SkuDetails itemInfo : list) {
                        activateButtons(itemInfo);
                    }
                }
            }
        });

    }

    /**
     * Runs from the details callback; the view changes are posted with runOnUiThread. The
     * SkuDetails object is kept by the click listener so a tap launches the flow for exactly this
     * product.
     */
    private synchronized void activateButtons(SkuDetails itemInfo) {
        Log.d(TAG, "activateButtons()");
        String sku = itemInfo.getSku();
        String price = itemInfo.getPrice();
        Button button = buttons.get(sku);

        Log.d(TAG, "activateButtons(): button.setText(): " + price);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The price is the store's formatted price string, which replaces the button text.
                button.setText(price);

                Log.d(TAG, "activateButtons(): button.setOnClickListener()");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result of this flow is delivered to the PurchasesUpdatedListener set
                        // up in initBillingClient, not returned here.
                        billingClient.launchBillingFlow(
                                context,
                                BillingFlowParams.newBuilder()
                                        .setSkuDetails(itemInfo)
                                        .build()
                        );
                    }
                });

                // The first product that arrives hides the waiting overlay.
                setWaitScreen(false);
            }
        });
    }


    // Check what products have been purchased
    private void checkExistProducts() {
        Log.d(TAG, "checkExistProducts()");
        // Makes local records follow the store's list of owned one-time purchases.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            Log.d(TAG, "checkExistProducts(): list.size(): " + list.size());
            Log.d(TAG, "checkExistProducts():        list: " + String.valueOf(list));

            // No purchases: reset all locally stored ones
            if (list.size() == 0) {
                // An empty list clears every SKU's stored order. A non-empty list does not clear
                // SKUs missing from it; it only verifies the ones listed.
                Log.d(TAG, "checkExistProducts():         No product");
                removePurchases();
            } else {
                // Every returned purchase is verified as restored, whatever its state or
                // acknowledgement; one that is not PURCHASED or fails the white-list check takes
                // the rejection branch.
                for (Purchase purchase : list) {
                    Log.d(TAG, "checkExistProducts():     product: " + purchase.getSkus() + ", state: " + purchase.getPurchaseState() + ", order: " + purchase.getOrderId());

                    FirebaseCrashlytics.getInstance().log(TAG+": checkExistProducts(): product Exist: " + purchase.getSkus());

                    Log.d(TAG, "checkExistProducts():      product Exist: " + purchase.getSkus());
                    Log.d(TAG, "checkExistProducts():   isAcknowledged(): " + purchase.isAcknowledged());

                    // check all purchases
                    verifyPurchase(purchase, true);
                }
            }
        });
    }

    /**
     * Synchronized on the activity, so calls from the purchases listener, checkExistProducts and
     * onResume run one at a time.
     */
    private synchronized void verifyPurchase(Purchase purchase, boolean isRestored) {
        Log.d(TAG, "verifyPurchase()");
        Bundle bundle = new Bundle();
        // Only the first product ID of the purchase is used for storage, the button lookup and
        // analytics.
        String sku = purchase.getSkus().get(0); // Only the first product of the purchase is used
        String order = purchase.getOrderId();
        boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        // A purchase is kept only if both conditions hold; otherwise the rejection branch runs.
        boolean isGpaWhite = isOrderWhite(order);

        Log.d(TAG, "verifyPurchase(): isPurchased" + isPurchased + ", isOrderWhite: " + isGpaWhite);
        if (isPurchased && isGpaWhite) {
            Log.d(TAG, "verifyPurchase():        purchase.getSkus(): " + purchase.getSkus());

            // Save purchases
            UserData.userData.setPurchase(context, sku, order);

            Button button = buttons.get(sku);
            // View changes are posted to the UI thread, because this method can be reached from
            // billing callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setButtonColors(button, sku);
                }
            });

            // Show success message
            boolean showAlertDialog = false;
            // New purchases get Crashlytics breadcrumbs, an analytics event and a thank-you
            // dialog; restored ones get a different event and may get a toast.
            if (!isRestored) {
                FirebaseCrashlytics.getInstance().log("Purchase successful.");
                FirebaseCrashlytics.getInstance().log("purchase_complete_SKU: " + purchase.getSkus());
                FirebaseCrashlytics.getInstance().log("purchase_complete_State: " + purchase.getPurchaseState());
                FirebaseCrashlytics.getInstance().log("purchase_complete_Payload: " + purchase.getDeveloperPayload());
                FirebaseCrashlytics.getInstance().log("purchase_complete_Order: " + purchase.getOrderId());

                // Save analytics
                bundle.putInt("day", UserData.userData.getKDays(context));
                bundle.putString("sku", purchase.getSkus().get(0));
                bundle.putString("order", order);
                mFirebaseAnalytics.logEvent("in_app_purchase_sku", bundle);

                alert("Thank you for upgrading your learning plan!");
            } else {
                // The "restored" toast is shown only when the activity was opened with isRestore
                // and the purchase came from checkExistProducts.
                showAlertDialog = true;

                // Save analytics
                bundle.putString("sku", purchase.getSkus().get(0));
                bundle.putString("order", order);
                mFirebaseAnalytics.logEvent("in_app_purchase_restored", bundle);
            }

            if (isRestore && showAlertDialog) {
                Toast.makeText(context, "" + getResources().getString(R.string.purchase_has_been_restored), Toast.LENGTH_SHORT).show();
            }

            isSomePurchaseCompleted = true;

            // Acknowledge the purchase
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // Sent for every purchase that passes, including restored ones that may already be
            // acknowledged. The response toast is shown whatever result code comes back.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Toast.makeText(PremiumActivity.this, "Purchase acknowledged", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.d(TAG, "verifyPurchase(): in_app_purchase_violence");
            // Stores "0" for the SKU. The event packs the order ID, the SKU and the subscription
            // flag into one string joined by underscores.
            UserData.userData.setPurchase(context, sku, "0");
            Toast.makeText(context, "Wrong GPA order", Toast.LENGTH_SHORT).show();

            // Save analytics
            bundle.putString("isOrder", order + "_" + purchase.getSkus().get(0) + "_" + UserData.userData.isSubscribed(context));
            mFirebaseAnalytics.logEvent("in_app_purchase_violence", bundle);
        }
    }

    // Alert dialog to display info to user
    void alert(String message) {
        // A single neutral OK button with no listener just closes the dialog.
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Shows the overlay first, then navigates after a 200 ms delay. The Handler is bound to the
     * calling thread's looper, which is the main thread when called from the close button.
     */
    private void goToMain(final boolean isCompleted) {
        setWaitScreen(true);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // returnToLesson goes back to the previous screen. Otherwise MainActivity is
                // started with the completion flag, and this activity is not finished here.
                if (returnToLesson){
                    onBackPressed();
                }else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("isLessonOrTestCompleted", isCompleted);
                    startActivity(intent);
                }
            }
        }, 200);
    }

    private void setWaitScreen(boolean set) {
        // The null check keeps this safe to call if the layout has no waiting_screen view.
        if (waitingScreen != null) {
            if (set) {
                waitingScreen.setVisibility(View.VISIBLE);
            } else {
                waitingScreen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks up purchases completed while the screen was in the background and verifies them as new
     * ones. If the connection started in onCreate is not ready yet, the response code is not OK
     * and nothing is done; checkExistProducts covers owned purchases once setup finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume():  billingClient.queryPurchasesAsync");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                Log.d(TAG, "onResume():  onQueryPurchasesResponse");
                Log.d(TAG, "onResume():  billingResult.getResponseCode(): " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        // The same filter as the purchases listener: only PURCHASED and not yet
                        // acknowledged, so each completed purchase is acknowledged once instead of
                        // being verified again on every resume.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                && !purchase.isAcknowledged()) {
                            Log.d(TAG, "onResume():  billingResult.getResponseCode(): " + billingResult.getResponseCode());
                            Log.d(TAG, "onResume():      purchase.getPurchaseState(): " + purchase.getPurchaseState());
                            Log.d(TAG, "onResume():        purchase.isAcknowledged(): " + purchase.isAcknowledged());
                            verifyPurchase(purchase, false);
                        }
                    }
                }
            }
        });
    }
}
