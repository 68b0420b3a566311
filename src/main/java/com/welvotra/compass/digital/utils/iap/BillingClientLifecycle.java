/*
 * Keeps one billing connection per Application, opened and closed by the lifecycle it observes,
 * and exposes two LiveData fields that BillingViewModel maps for the screens. On ON_CREATE it
 * builds a client with this object as purchase and connection listener and starts connecting. Once
 * setup reports OK, it queries the pro product's details and the owned in-app purchases. Results
 * of that query and of onPurchasesUpdated both pass through processPurchases, which publishes the
 * list and acknowledges new purchases. launchBillingFlow depends on the details having arrived
 * first, and every use checks billingClient because ON_DESTROY nulls it.
 */
package com.welvotra.compass.digital.utils.iap;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.welvotra.compass.digital.utils.DebugLog;
import com.welvotra.compass.digital.utils.PrefKeys;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play Billing (4.0) bound to a lifecycle: connects when it is created, asks for the pro
 * product and the purchases, and publishes them. Without the Play Store the client answers
 * "billing unavailable", so nothing is published and nothing counts as bought.
 */
public class BillingClientLifecycle implements LifecycleEventObserver, PurchasesUpdatedListener,
        BillingClientStateListener {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile BillingClientLifecycle instance;

    /** The purchases Google Play reported. */
    final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /** The products' details, by SKU. */
    final MutableLiveData<Map<String, SkuDetails>> skuDetails = new MutableLiveData<>();

    private final Application application;
    /**
     * Null before ON_CREATE and after ON_DESTROY; the asynchronous callbacks check it because they
     * can arrive after the connection has ended.
     */
    private BillingClient billingClient;

    private BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /** One instance for the application (a new Application, as in tests, gets its own). */
    public static BillingClientLifecycle getInstance(Application application) {
        // The outer check skips locking on the common path; the inner one repeats it under the
        // lock so that two racing threads create only one instance. The application is compared by
        // identity, so a different Application object replaces the instance.
        if (instance == null || instance.application != application) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null || instance.application != application) {
                    instance = new BillingClientLifecycle(application);
                }
            }
        }
        return instance;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // The billing library refuses to build a client unless enablePendingPurchases was
            // called. This object receives both purchase updates and connection state.
            billingClient = BillingClient.newBuilder(application).setListener(this)
                    .enablePendingPurchases().build();
            billingClient.startConnection(this);
        } else if (event == Lifecycle.Event.ON_DESTROY && billingClient != null) {
            billingClient.endConnection();
            // Clearing the field turns later callbacks and launchBillingFlow into no-ops instead
            // of calls on an ended client.
            billingClient = null;
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        DebugLog.logMessage("Billing", "setup", result.getResponseCode(), result.getDebugMessage());
        // A failed setup, such as "billing unavailable" without the Play Store, publishes nothing:
        // both LiveData fields stay without a value and their observers never fire.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || billingClient == null) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PrefKeys.SKU_PRO))
                .setType(BillingClient.SkuType.INAPP).build();
        // The map is posted even when the query fails or returns null, so observers then see an
        // empty map. postValue may be called from any thread and delivers on the main thread.
        billingClient.querySkuDetailsAsync(params, (skuResult, list) -> {
            Map<String, SkuDetails> details = new HashMap<>();
            if (list != null) {
                for (SkuDetails item : list) {
                    details.put(item.getSku(), item);
                }
            }
            skuDetails.postValue(details);
        });
        // Only an OK answer replaces the published purchases; a failed query leaves the previous
        // value in place.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (purchaseResult, list) -> {
            if (purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processPurchases(list);
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        DebugLog.logMessage("Billing", "disconnected");
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> list) {
        // A cancelled or failed purchase flow is only logged; the published purchases stay as they
        // were.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            processPurchases(list);
        } else {
            DebugLog.logMessage("Billing", "purchase", result.getResponseCode(), result.getDebugMessage());
        }
    }

    private void processPurchases(List<Purchase> list) {
        // The whole list replaces the previous value, so observers see the latest snapshot rather
        // than an accumulated set.
        purchases.postValue(list);
        // Google Play refunds a purchase that is not acknowledged within three days.
        for (Purchase purchase : list) {
            // Pending purchases are published but not acknowledged here; they are acknowledged
            // when a later query or update reports them as PURCHASED. Each acknowledgement's
            // result is only logged.
            if (billingClient != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(),
                        ack -> DebugLog.logMessage("Billing", "acknowledged", ack.getResponseCode()));
            }
        }
    }

    /** Starts Google Play's purchase screen for the SKU, once its details are known. */
    public void launchBillingFlow(Activity activity, String sku) {
        // getValue stays null until the details query's posted value has been delivered on the
        // main thread, so a call soon after setup can still find nothing and only log.
        Map<String, SkuDetails> details = skuDetails.getValue();
        SkuDetails item = details != null ? details.get(sku) : null;
        if (item == null || billingClient == null) {
            DebugLog.logMessage("Billing", "not available", sku);
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(item).build());
    }
}
