/*
 * Derives the screens' billing state from the two LiveData fields of the application's
 * BillingClientLifecycle and forwards purchases to it. Each getter returns a fresh mapped
 * LiveData. The mapping therefore runs only while something observes it, and again for every value
 * the source emits. Nothing here caches results between calls.
 */
package com.welvotra.compass.digital.utils.iap;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.welvotra.compass.digital.CompassApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens read of billing: a product's details, the purchased SKUs, whether a SKU is
 * bought; and the purchase itself.
 */
public class BillingViewModel extends ViewModel {

    /** The application's billing, the one MainActivity binds to its lifecycle. */
    private final BillingClientLifecycle billing =
            ((CompassApplication) CompassApplication.getContext()).getBillingClientLifecycle();

    /** The product's title and price. */
    public LiveData<String> getSkuInfo(String sku) {
        // Example: details holding the SKU with title "Pro" and price "$2" give "Pro $2"; an
        // unknown SKU or the empty map left by a failed query gives null.
        return Transformations.map(billing.skuDetails, details -> {
            SkuDetails item = details.get(sku);
            return item != null ? item.getTitle() + " " + item.getPrice() : null;
        });
    }

    public LiveData<List<String>> getPurchasedSkus() {
        return Transformations.map(billing.purchases, purchases -> {
            List<String> skus = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A purchase can carry several SKUs, and all of them count; pending purchases
                    // contribute none.
                    skus.addAll(purchase.getSkus());
                }
            }
            return skus;
        });
    }

    public LiveData<Boolean> getPurchaseState(String sku) {
        // Has no value until purchases are first published, so while billing is unavailable
        // observers get nothing, not false.
        return Transformations.map(getPurchasedSkus(), skus -> skus.contains(sku));
    }

    public void buy(Activity activity, String sku) {
        billing.launchBillingFlow(activity, sku);
    }
}
