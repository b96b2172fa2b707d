/*
 * Base activity for screens that sell the two in-app products, built on the IabHelper billing
 * wrapper. onCreate creates the helper and starts setup. When setup finishes, it queries the store
 * inventory, and the inventory listener credits what it finds. An owned six_keys purchase is
 * consumed, and six keys are added in the consume callback. An owned unlock_all purchase writes a
 * fixed key value. Subclasses start purchases through buyUnlockAll or buy6Keys and react through
 * onCompletePurchase and onErrorPurchase. A successful return from either purchase screen repeats
 * the inventory query, and onDestroy disposes the helper.
 */
package com.rendalio.tickers.activities.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.foreground.billing.IabHelper;
import com.rendalio.tickers.foreground.billing.IabResult;
import com.rendalio.tickers.foreground.billing.Inventory;
import com.rendalio.tickers.foreground.billing.Purchase;

public abstract class AbstractBillingActivity extends BaseActivity {
    
    /**
     * SKU ids passed to the purchase flow and looked up in the inventory.
     */
    public static final String PRODUCT_SIX_KEYS = "six_keys";
    public static final String PRODUCT_UNLOCK_ALL = "unlock_all";
    
    private static final boolean DEBUG = false;
    private IabHelper mHelper;
    
    /**
     * Runs after consumeAsync finishes. On success it reads the current key count and adds six,
     * e.g. 4 keys become 10. Consuming the purchase is what lets the six_keys product be bought
     * again.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeKeysFinishedListener =
        new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                // We know this is the "six_keys" sku because it's the only one we consume, so we
                // don't check which sku was consumed.
                if (result.isFailure()) {
                    log("failed to consume 6 keys: " + result.getMessage());
                    onErrorPurchase();
                } else {
                    log("6 keys are purchased");
                    Model model = Model.getInstance(AbstractBillingActivity.this);
                    model.updateKeys(model.getKeys() + 6);
                    onCompletePurchase();
                }
            }
        };
    
    /**
     * Receives the purchase-screen outcome. Only unlock_all is credited here. A six_keys purchase
     * falls to the last branch and is credited later, when the inventory query finds and consumes
     * it.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
        new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                
                log("--purchased--" + result.getMessage());
                
                if (result.isFailure()) {
                    log("error on asking to buy item: " + result.getMessage());
                    onErrorPurchase();
                } else {
                    
                    if (purchase.getSku().equals(PRODUCT_UNLOCK_ALL)) {
                        log("unlocked all app");
                        Model model = Model.getInstance(AbstractBillingActivity.this);
                        // Passes a fixed value rather than the current count plus something, so
                        // crediting unlock_all again from a later inventory query gives the same
                        // stored value.
                        model.updateKeys(-10);
                        onCompletePurchase();
                    } else {
                        log("strange but we are here: " + purchase.toString() + ", "
                            + purchase.getSku());
                    }
                    
                }
                
            }
        };
    
    private String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
    
    private void log(String msg) {
    }
    
    /**
     * Inventory handler, reached after setup and after each successful purchase screen. The two
     * checks are independent, so an inventory holding both products credits both.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            
            if (result.isFailure()) {
                onErrorPurchase();
                log("couldn't get the inventory");
            } else {
                if (inventory.hasPurchase(PRODUCT_SIX_KEYS)) {
                    log("we already purchased all items, six items");
                    // The six keys are not added here but only after the store confirms the
                    // consume, in mConsumeKeysFinishedListener.
                    consumeKeys(inventory.getPurchase(PRODUCT_SIX_KEYS));
                }
                
                if (inventory.hasPurchase(PRODUCT_UNLOCK_ALL)) {
                    log("we already purchased all items, re-unlock all");
                    Model model = Model.getInstance(AbstractBillingActivity.this);
                    model.updateKeys(-10);
                    onCompletePurchase();
                } else {
                    log("the unlock_all item doesn't exist in inventory");
                }
            }
        };
    };

    public abstract void onCompletePurchase();
    
    public abstract void onErrorPurchase();
    
    private void consumeKeys(Purchase purchase) {
        mHelper.consumeAsync(purchase, mConsumeKeysFinishedListener);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // One helper per activity instance, released in onDestroy.
        mHelper = new IabHelper(this, base64PublicKey);
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    log("coudn't establish connection with google store");
                    onErrorPurchase();
                }
                
                // Now, let's get an inventory of stuff we own.
                log("query inventory");
                
                // Clears the helper's in-progress async flag before a new async call, so an
                // unfinished earlier operation does not block the inventory query. The purchase
                // methods below do the same before launching a flow.
                mHelper.flagEndAsync();
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        log("onActivityResult: requestCode:" + requestCode + " , resultCode:" + resultCode);
        // 10001 and 10002 are the request codes used by buyUnlockAll and buy6Keys. Only a
        // RESULT_OK return reruns the inventory query that credits the purchase.
        if (requestCode == 10002 || requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                mHelper.flagEndAsync();
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        // Nulled after dispose so the released helper is not reused.
        mHelper = null;
    }
    
    protected void buyUnlockAll() {
        mHelper.flagEndAsync();
        
        mHelper.launchPurchaseFlow(this, PRODUCT_UNLOCK_ALL, 10001, mPurchaseFinishedListener);
    }
    
    protected void buy6Keys() {
        // launch the six keys purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        mHelper.flagEndAsync();
        
        mHelper.launchPurchaseFlow(this, PRODUCT_SIX_KEYS, 10002, mPurchaseFinishedListener);
    }
    
}
