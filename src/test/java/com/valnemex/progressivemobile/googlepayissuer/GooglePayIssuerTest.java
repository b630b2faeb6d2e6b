/*
 * Exercises each GooglePayIssuer call through the host, with a fresh resumed activity and an
 * initialized module per test, wallet screens answered by answerScreen, and promises awaited.
 * Helpers create the wallet and provision a card so that later calls have a token to query.
 * Rejections carry the status code both as the promise code string and as statusCode in userInfo,
 * with a statusMessage that the tests match by substring.
 */
package com.valnemex.progressivemobile.googlepayissuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tapandpay.TapAndPay;
import com.valnemex.progressivemobile.googlepayissuer.GooglePayIssuerHost.TestPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayIssuerTest {
    private Activity activity;
    private GooglePayIssuerHost host;
    private GooglePayIssuer module;

    @Before
    public void registerModule() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new GooglePayIssuerHost(activity, true);
        module = host.module;
        module.initialize();
    }

    /**
     * The wallet screen is answered OK with no intent, which is enough to create the wallet.
     */
    private TestPromise createWallet() throws InterruptedException {
        TestPromise promise = new TestPromise();
        module.createWallet(promise);
        host.answerScreen(Activity.RESULT_OK, false);
        return promise.await();
    }

    private WritableMap address() {
        WritableMap address = Arguments.createMap();
        // Fills all seven address fields, each with its own name followed by " value".
        for (String field : new String[] {"name", "address", "locality", "administrativeArea", "countryCode", "postalCode", "phoneNumber"}) {
            address.putString(field, field + " value");
        }
        return address;
    }

    /** Provisions a card and answers the screen, giving the new token's id. */
    private String provision(String network, String lastDigits) throws InterruptedException {
        TestPromise promise = new TestPromise();
        module.pushProvision("card", network, "Card", lastDigits, address(), promise);
        host.answerScreen(Activity.RESULT_OK, true);
        // The started intent was passed back, and its token id becomes the tokenReferenceId that
        // later status calls use.
        return promise.await().map().getString("tokenReferenceId");
    }

    private TestPromise isIdentityVerificationRequired(String lastFour, String brand) throws InterruptedException {
        TestPromise promise = new TestPromise();
        module.isIdentityVerificationRequired(lastFour, brand, promise);
        return promise.await();
    }

    private TestPromise getTokenStatus(String network, String tokenId) throws InterruptedException {
        TestPromise promise = new TestPromise();
        module.getTokenStatus(network, tokenId, promise);
        return promise.await();
    }

    private static void assertRejected(TestPromise promise, int statusCode, String messagePart) {
        assertEquals(String.valueOf(statusCode), promise.code);
        assertEquals(statusCode, promise.userInfo.getInt("statusCode"));
        assertTrue(promise.userInfo.getString("statusMessage"), promise.userInfo.getString("statusMessage").contains(messagePart));
    }

    @Test
    public void packageRegistersTheModuleAndInitializeMakesTheClient() throws Exception {
        // A second context and package give a module that has not had initialize called.
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
        reactContext.onHostResume(activity);
        List<NativeModule> modules = new GooglePayIssuerPackage().createNativeModules(reactContext);
        assertEquals(1, modules.size());
        assertEquals("GooglePayIssuer", modules.get(0).getName());

        GooglePayIssuer uninitialized = (GooglePayIssuer) modules.get(0);
        TestPromise promise = new TestPromise();
        uninitialized.getActiveWalletId(promise);
        // Without initialize, getActiveWalletId, createWallet and pushProvision all reject with
        // 13, naming the call.
        assertRejected(promise.await(), 13, "getActiveWalletIdHandler");
        promise = new TestPromise();
        uninitialized.createWallet(promise);
        assertRejected(promise.await(), 13, "createWallet: ");
        promise = new TestPromise();
        uninitialized.pushProvision("card", "VISA", "Card", "4242", address(), promise);
        assertRejected(promise.await(), 13, "pushProvision: ");

        // After initialize, the same module resolves, here asking for wallet creation since none
        // exists.
        uninitialized.initialize();
        promise = new TestPromise();
        uninitialized.getActiveWalletId(promise);
        assertTrue(promise.await().map().getBoolean("walletCreationRequired"));
    }

    @Test
    public void aModuleInitializedBeforeAnyActivityReachesTheWalletOnceOneResumes() throws Exception {
        GooglePayIssuerHost early = new GooglePayIssuerHost(activity, false);
        early.module.initialize();
        // initialize ran before any activity was resumed; the later resume is still enough for
        // createWallet to open its screen, so the activity is not fixed at initialize.
        early.reactContext.onHostResume(activity);
        TestPromise promise = new TestPromise();
        early.module.createWallet(promise);
        early.answerScreen(Activity.RESULT_OK, false);
        assertTrue(promise.await().map().getBoolean("walletCreated"));
    }

    @Test
    public void getActiveWalletIdAsksForAWalletUntilOneIsCreated() throws Exception {
        TestPromise promise = new TestPromise();
        module.getActiveWalletId(promise);
        // Before a wallet exists, the id is empty and creation is flagged; after createWallet, the
        // flag clears and an id appears.
        assertEquals("", promise.await().map().getString("walletId"));
        assertTrue(promise.map().getBoolean("walletCreationRequired"));

        createWallet();
        promise = new TestPromise();
        module.getActiveWalletId(promise);
        assertFalse(promise.await().map().getBoolean("walletCreationRequired"));
        assertFalse(promise.map().getString("walletId").isEmpty());
    }

    @Test
    public void createWalletResolvesWhenTheWalletScreenAnswersOk() throws Exception {
        assertTrue(createWallet().map().getBoolean("walletCreated"));
    }

    @Test
    public void pushProvisionResolvesWithTheIssuerTokenIdOfTheScreen() throws Exception {
        TestPromise promise = new TestPromise();
        module.pushProvision("card", "MASTERCARD", "Card", "5454", address(), promise);
        // The token id comes from the extra_issuer_token_id of the screen's intent, handed back
        // because answerScreen is told to return it.
        String startedTokenId = host.answerScreen(Activity.RESULT_OK, true).getStringExtra("extra_issuer_token_id");
        assertEquals(startedTokenId, promise.await().map().getString("tokenReferenceId"));
    }

    @Test
    public void isTokenizedMatchesLastFourAndNetwork() throws Exception {
        createWallet();
        provision("TOKEN_PROVIDER_VISA", "4242");
        // Each row is last four, network, expected. With a token for TOKEN_PROVIDER_VISA ending
        // 4242, only 4242 with visa matches; a different network or different digits give false.
        String[][] cases = {{"4242", "visa", "true"}, {"4242", "mastercard", "false"}, {"1111", "VISA", "false"}, {"4242", "AMEX", "false"}};
        for (String[] c : cases) {
            TestPromise promise = new TestPromise();
            module.isTokenized(c[0], c[1], promise);
            // The network doubles as the failure message, naming the failing row.
            assertEquals(c[1], Boolean.parseBoolean(c[2]), promise.await().map().getBoolean("isCardTokenized"));
        }
    }

    @Test
    public void getStableHardwareIdStaysTheSame() throws Exception {
        TestPromise first = new TestPromise();
        module.getStableHardwareId(first);
        TestPromise second = new TestPromise();
        // Both requests go out before either is awaited, and the two ids must be equal and
        // non-empty.
        module.getStableHardwareId(second);
        assertFalse(first.await().map().getString("deviceId").isEmpty());
        assertEquals(first.map().getString("deviceId"), second.await().map().getString("deviceId"));
    }

    @Test
    public void getTokenStatusDescribesKnownAndUnknownStates() throws Exception {
        createWallet();
        String tokenId = provision("VISA", "4242");
        TestPromise promise = getTokenStatus("VISA", tokenId);
        // A freshly provisioned token reports state 5, is selected, and has the active
        // description.
        assertEquals(5, promise.map().getInt("tokenStatusId"));
        assertTrue(promise.map().getBoolean("isSelected"));
        assertEquals("The token is active and available for payments.", promise.map().getString("tokenStatusDescription"));

        // Changing the token's state to 9 through the client makes the status report 9 with the
        // description Unknown.
        TapAndPay.getClient(activity).setTokenState(tokenId, 9);
        promise = getTokenStatus("VISA", tokenId);
        assertEquals(9, promise.map().getInt("tokenStatusId"));
        assertEquals("Unknown", promise.map().getString("tokenStatusDescription"));
    }

    @Test
    public void getTokenStatusRejectsAnUnknownTokenWith15003() throws Exception {
        createWallet();
        // A token id absent from the wallet rejects with 15003, whose message nests the code and
        // reason inside the getTokenStatusHandler error text.
        assertRejected(getTokenStatus("VISA", "no-such-token"), 15003,
                "ERROR-getTokenStatusHandler - StatusCode: 15003 - Reason: 15003: The indicated issuer token ID does not match a token in the active wallet.");
    }

    @Test
    public void identityVerificationIsRequiredInStates3And4Only() throws Exception {
        createWallet();
        String tokenId = provision("VISA", "4242");
        // A new token needs no verification; states 3 and 4 do.
        assertEquals(false, isIdentityVerificationRequired("4242", "VISA").value);
        for (int state : new int[] {3, 4}) {
            TapAndPay.getClient(activity).setTokenState(tokenId, state);
            assertEquals(true, isIdentityVerificationRequired("4242", "VISA").value);
        }
        // The token is still in state 4, yet asking with AMEX gives false, so the brand must match
        // the token as well.
        assertEquals(false, isIdentityVerificationRequired("4242", "AMEX").value);
    }

    @Test
    public void canceledScreensRejectWith16() throws Exception {
        TestPromise promise = new TestPromise();
        module.createWallet(promise);
        host.answerScreen(Activity.RESULT_CANCELED, false);
        // RESULT_CANCELED on either screen rejects with 16 and a cancel message naming the
        // request.
        assertRejected(promise.await(), 16, "User canceled wallet creation request.");

        promise = new TestPromise();
        module.pushProvision("card", "VISA", "Card", "4242", address(), promise);
        host.answerScreen(Activity.RESULT_CANCELED, false);
        assertRejected(promise.await(), 16, "User canceled provision request");
    }

    @Test
    public void otherResultCodesRejectWithTheirStatusReason() throws Exception {
        TestPromise promise = new TestPromise();
        module.pushProvision("card", "VISA", "Card", "4242", address(), promise);
        // pushProvision answered with 15005 rejects with 15005 and that code's reason.
        host.answerScreen(15005, false);
        assertRejected(promise.await(), 15005, "15005: Tokenization failed because the device did not pass a compatibility check.");

        promise = new TestPromise();
        module.createWallet(promise);
        // createWallet answered with 7 keeps 7 as the rejection code, while its message carries
        // the text shown for 13.
        host.answerScreen(7, false);
        assertRejected(promise.await(), 7, "13: Unknown error on processing request.");
    }

    @Test
    public void callsWithoutACurrentActivityRejectWith1() throws Exception {
        // A host left unresumed has no current activity, and this module is never initialized, so
        // the missing activity is what both calls report, with code 1.
        GooglePayIssuer noActivity = new GooglePayIssuerHost(activity, false).module;
        TestPromise promise = new TestPromise();
        noActivity.createWallet(promise);
        assertRejected(promise.await(), 1, "createWallet: Activity doesn't exist");

        promise = new TestPromise();
        noActivity.pushProvision("card", "VISA", "Card", "4242", address(), promise);
        assertRejected(promise.await(), 1, "pushProvision: Activity doesn't exist");
    }

    @Test
    public void pushProvisionRejectsAMissingAddressFieldWith13() throws Exception {
        WritableMap address = Arguments.createMap();
        address.putString("name", "Ada");
        TestPromise promise = new TestPromise();
        module.pushProvision("card", "VISA", "Card", "4242", address, promise);
        // An address holding only name rejects with 13, and the message reads pushProvision: null.
        assertRejected(promise.await(), 13, "pushProvision: null");
    }
}
