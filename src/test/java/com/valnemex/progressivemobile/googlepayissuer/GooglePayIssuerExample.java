/*
 * Drives GooglePayIssuer through one wallet session and prints every settled promise: wallet
 * lookup before and after creation, the hardware id, push provisioning with an address map, then
 * tokenization, token status and identity checks on the new card. Each call that opens a wallet
 * screen needs answerScreen before await, because its promise settles only when the activity
 * result comes back.
 */
package com.valnemex.progressivemobile.googlepayissuer;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.valnemex.progressivemobile.googlepayissuer.GooglePayIssuerHost.TestPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * React Native's part: registers the module, calls it as JavaScript would, answers the wallet
 * screens with RESULT_OK, and prints each promise's result.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayIssuerExample {
    @Test
    public void runsTheWholeFlow() throws Exception {
        ShadowLog.stream = System.out;
        // setup() carries the activity to resumed, and true hands it to the React context, so
        // calls that open screens have a current activity.
        GooglePayIssuerHost host = new GooglePayIssuerHost(Robolectric.buildActivity(Activity.class).setup().get(), true);
        GooglePayIssuer module = host.module;
        // initialize comes before any call; GooglePayIssuerTest shows an uninitialized module
        // rejecting with 13.
        module.initialize();

        TestPromise promise = new TestPromise();
        module.getActiveWalletId(promise);
        // With no wallet yet, this resolves walletCreationRequired true with an empty walletId.
        System.out.println("getActiveWalletId: " + promise.await());

        promise = new TestPromise();
        module.createWallet(promise);
        // Wallet creation is answered without an intent; pushProvision below passes the started
        // intent back, because its result carries the token id.
        host.answerScreen(Activity.RESULT_OK, false);
        System.out.println("createWallet: " + promise.await());

        promise = new TestPromise();
        module.getActiveWalletId(promise);
        System.out.println("getActiveWalletId: " + promise.await());

        promise = new TestPromise();
        module.getStableHardwareId(promise);
        System.out.println("getStableHardwareId: " + promise.await());

        WritableMap address = Arguments.createMap();
        address.putString("name", "Ada Lovelace");
        address.putString("address", "12 St James's Square");
        address.putString("locality", "London");
        address.putString("administrativeArea", "Greater London");
        address.putString("countryCode", "GB");
        address.putString("postalCode", "SW1Y 4JH");
        address.putString("phoneNumber", "+44 20 7946 0000");
        promise = new TestPromise();
        module.pushProvision("opaque-card-data", "VISA", "Ada's Visa", "4242", address, promise);
        host.answerScreen(Activity.RESULT_OK, true);
        System.out.println("pushProvision: " + promise.await());
        // This id, read from the resolved map, is what getTokenStatus needs below.
        String tokenReferenceId = promise.map().getString("tokenReferenceId");

        promise = new TestPromise();
        // Matching uses the last four digits and the network, here given in lower case.
        module.isTokenized("4242", "visa", promise);
        System.out.println("isTokenized: " + promise.await());

        promise = new TestPromise();
        module.getTokenStatus("VISA", tokenReferenceId, promise);
        System.out.println("getTokenStatus: " + promise.await());

        promise = new TestPromise();
        module.isIdentityVerificationRequired("4242", "VISA", promise);
        System.out.println("isIdentityVerificationRequired: " + promise.await());
    }
}
