package com.welvotra.compass.digital.utils.iap;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens read of billing: a product's details, the purchased SKUs, whether a SKU is
 * bought; and the purchase itself.
 */
public class BillingViewModel extends AndroidViewModel {

    private final BillingClientLifecycle billing;

    public BillingViewModel(@NonNull Application application) {
        super(application);
        billing = BillingClientLifecycle.getInstance(application);
    }

    /** The product's title and price. */
    public LiveData<String> getSkuInfo(String sku) {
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
                    skus.addAll(purchase.getSkus());
                }
            }
            return skus;
        });
    }

    public LiveData<Boolean> getPurchaseState(String sku) {
        return Transformations.map(getPurchasedSkus(), skus -> skus.contains(sku));
    }

    public void buy(Activity activity, String sku) {
        billing.launchBillingFlow(activity, sku);
    }
}
