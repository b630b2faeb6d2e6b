/*
 * Bridges Google Pay push-provisioning calls from React Native JavaScript to a TapAndPayClient and
 * reports each outcome through a JavaScript promise. The query calls (active wallet id, tokenized
 * check, hardware id, identity-verification check, token status) each start a fresh thread that
 * calls the client and settles the promise from the returned Task's complete, failure and cancel
 * listeners. createWallet and pushProvision instead launch an activity flow: they park the promise
 * in mIssuerPromise, and the activity-result listener registered in the constructor settles and
 * clears it when a result arrives with their request code. Every rejection carries a numeric code,
 * as a string and inside a map with statusCode and statusMessage, so callers can branch on
 * statusCode. The client is built once in initialize and shared by every call after that.
 */
package com.valnemex.progressivemobile.googlepayissuer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/**
 * One instance holds one client and a single slot for the promise of the activity flow in
 * progress, so a second createWallet or pushProvision started before the first returns replaces
 * the stored promise.
 */
public class GooglePayIssuer extends ReactContextBaseJavaModule {
    /**
     * Used for most log lines; the handlers' entry logs use their own tag string instead.
     */
    private static final String TAG = "GooglePayIssuer";
    /**
     * Returned by getTokenServiceProvider for any name it does not map, and passed to the request
     * builders unchanged.
     */
    private static final int UNSUPPORTED_TOKEN_SERVICE_PROVIDER = -1;
    /**
     * Returned by getCardNetwork for any name it does not map;
     * isIdentityVerificationRequiredHandler then compares token networks against this value.
     */
    private static final int UNSUPPORTED_CARD_NETWORK = -1;

    /**
     * This is rejected when there is no current activity.
     */
    private static final int  STATUS_CODE_ACTIVITY_NOT_EXISTS       = 1;

    /**
     * The listener tells the two flows apart only by these codes, so the two values must stay
     * different.
     */
    private static final int REQUEST_CODE_PUSH_TOKENIZE = 3;
    private static final int REQUEST_CREATE_WALLET = 4;
    /**
     * Assigned once in initialize and read from every handler thread.
     */
    private TapAndPayClient tapAndPayClient;
    /**
     * Holds the last id returned by getStableHardwareId and is overwritten on each success; its
     * only reader is the map built right after it is set.
     */
    private String hardwareId;
    /**
     * Holds the last id returned by getActiveWalletId; on a 15002 result it keeps its earlier
     * value, while the caller receives an empty string.
     */
    private String walletId;
    /**
     * Set by createWallet and pushProvision just before they launch a flow, and cleared by the
     * activity-result listener once it has settled it.
     */
    private Promise mIssuerPromise;

    // The ActivityEventListener is used to listen to activity events such as onActivityResult()
    private final ActivityEventListener mActivityEventListener  = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // Request codes must match the ones passed to pushTokenize and createWallet. This
            // listener receives every activity result delivered to the module, not just its own,
            // and leaves the others to the components that asked for them.
            if (requestCode != REQUEST_CODE_PUSH_TOKENIZE && requestCode != REQUEST_CREATE_WALLET) {
                return;
            }
            // Each branch below returns after settling, so only result codes other than canceled
            // and OK fall through to the shared rejection after these blocks.
            if (requestCode == REQUEST_CODE_PUSH_TOKENIZE) {
                if (resultCode == Activity.RESULT_CANCELED) {
                        // The same code the task cancel listeners use, and the one getStatusReason
                        // words as a user cancel.
                        int statusCode = 16;

                        // Reject Promise. There is none when no call waits, as after a recreation.
                        if (mIssuerPromise != null) {
                            mIssuerPromise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, "User canceled provision request"));
                        }
                        // Cleared after settling so a later result with no call waiting finds null
                        // and touches no promise that has already been settled.
                        mIssuerPromise = null;
                        return;
                    }
                else if (resultCode == Activity.RESULT_OK) {
                    // getStringExtra returns null when the returned intent has no such extra, and
                    // that null is then put into the map as is.
                    String issuerTokenId = intent.getStringExtra("extra_issuer_token_id");

                    // Handle success of push provisioning RESULT.
                    WritableMap resolveMap = Arguments.createMap();
                    // JavaScript reads the new token's id under tokenReferenceId.
                    resolveMap.putString("tokenReferenceId", issuerTokenId);
                    if (mIssuerPromise != null) {
                        mIssuerPromise.resolve(resolveMap);
                    }
                    mIssuerPromise = null;
                    return;
                }
            }
            else if (requestCode == REQUEST_CREATE_WALLET)
            {
                if (resultCode == Activity.RESULT_CANCELED)
                {
                    // Same cancel code as the push-provisioning branch, with a message naming
                    // wallet creation.
                    int statusCode = 16;

                    // Reject Promise
                    if (mIssuerPromise != null) {
                        mIssuerPromise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, "User canceled wallet creation request."));
                    }
                    mIssuerPromise = null;
                    return;
                }
                else if (resultCode == Activity.RESULT_OK)
                {
                    // Handle success of createWallet RESULT.
                    WritableMap resolveMap = Arguments.createMap();
                    // The resolved value is always this fixed flag; no wallet id comes back here,
                    // so a caller wanting the id calls getActiveWalletId afterwards.
                    resolveMap.putBoolean("walletCreated", true);
                    if (mIssuerPromise != null) {
                        mIssuerPromise.resolve(resolveMap);
                    }
                    mIssuerPromise = null;
                    return;
                }
            }


            // Any result code other than canceled or OK ends up here.
            // The rejection code keeps the raw resultCode, and the text comes from
            // getStatusReason. For example, 15005 gives "15005: Tokenization failed…", while 7 is
            // rejected as "7" with the generic "13: Unknown error…" text.
            int statusCode = resultCode;
            String statusReason = getStatusReason(statusCode);

            // Logged at info level along with the worded reason, so both the raw code and its text
            // appear in the log.
            Log.i(TAG, "Error - (onActivityResult) - StatusCode: " + statusCode + " - Reason: " + statusReason);

            // Reject Promise
            if (mIssuerPromise != null) {
                mIssuerPromise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, statusReason));
                mIssuerPromise = null;
            }
        }
    };

    /**
     * Registering the listener in the constructor means results are heard from the moment the
     * module exists, before initialize has built the client.
     */
    public GooglePayIssuer(ReactApplicationContext context) {
        super(context);

        context.addActivityEventListener(mActivityEventListener);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds this module under this name in the native module registry, so changing
        // it breaks every caller.
        return "GooglePayIssuer";
    }

    @Override
    public void initialize() {
        // React calls this after construction; the client must exist before any ReactMethod call
        // reaches a handler.
        super.initialize();

        // Only used in the log line below; the placeholder string marks an activity whose package
        // name came back null.
        String packageName = "";
        // set up access to Google Pay API
        Activity activity = getCurrentActivity();
        // The client is created from the activity if one exists when the module initializes, and
        // from the application context otherwise. If getClient fails, tapAndPayClient stays null,
        // and each handler's call throws inside its try and rejects with 13.
        if (activity != null) {
            packageName = activity.getPackageName() != null ? activity.getPackageName() : "activityExists_pkgNameNull";
        }

        try {
            // A failure here is only logged. The client stays null and later calls are rejected as
            // described above. Only createWallet and pushProvision need an activity, and they pass
            // the current one.
            tapAndPayClient = activity != null ? TapAndPay.getClient(activity) : TapAndPay.getClient(getReactApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "Failed to get tapAndPayClient - " + e.getMessage());
        }

        // Logged at debug level so it is clear from the log whether later 13 rejections come from
        // a missing client.
        Log.d(TAG, "Client: " + (tapAndPayClient != null ? "tapAndPayClient Created!" : "tapAndPayClient Not Created!") + " - Activity: " + packageName);
    }

    @ReactMethod
    public void getActiveWalletId(Promise promise) {
        try {
            // The method returns at once; the promise is settled later by the handler's task
            // listeners on another thread.
            Thread thread = new Thread(() -> getActiveWalletIdHandler(promise));
            thread.start();
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "getActiveWalletId: " + e.getMessage()));
        }
    }

    @ReactMethod
    public void isTokenized(String fpanLastFour,
                            String network,
                            Promise promise) {
        try {
            // The arguments are captured by the lambda and reach the handler unchanged, including
            // null values.
            Thread thread = new Thread(() -> isTokenizedHandler(fpanLastFour, network, promise));
            thread.start();
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "isTokenized: " + e.getMessage()));
        }
    }

    @ReactMethod
    public void getStableHardwareId(Promise promise) {
        try {
            // Same threading pattern as getActiveWalletId; the result arrives as deviceId in the
            // resolved map.
            Thread thread = new Thread(() -> getStableHardwareIdHandler(promise));
            thread.start();
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "getStableHardwareId: " + e.getMessage()));
        }

    }

    @ReactMethod
    public void isIdentityVerificationRequired(String fpanLastFour,
                                               String brand,
                                               Promise promise) {
        try {
            // The brand goes through getCardNetwork inside the handler's task listener, not here.
            Thread thread = new Thread(() -> isIdentityVerificationRequiredHandler(fpanLastFour, brand, promise));
            thread.start();
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "isIdentityVerificationRequired: " + e.getMessage()));
        }
    }

    @ReactMethod
    public void getTokenStatus(String network,
                               String issuerTokenId,
                               Promise promise) {
        try {
            // The network string picks the token service provider passed to getTokenStatus.
            Thread thread = new Thread(() -> getTokenStatusHandler(network, issuerTokenId, promise));
            thread.start();
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "getTokenStatus: " + e.getMessage()));
        }
    }


    @ReactMethod
    public void createWallet(Promise promise) {
        Log.i(TAG, "Google connected -- createWallet");

        // Checked before mIssuerPromise is set, so a call rejected for having no activity leaves
        // any promise that is already waiting untouched.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Reject Promise.
            promise.reject(String.valueOf(STATUS_CODE_ACTIVITY_NOT_EXISTS), getPromiseRejectionMap(STATUS_CODE_ACTIVITY_NOT_EXISTS, "createWallet: Activity doesn't exist"));
            return;
        }

        // Save promise object for onActivityResult handler.
        mIssuerPromise = promise;

        try {
            // The catch below covers only creating and starting the thread. What the thread throws
            // is caught inside it and rejects the same way.
            Thread thread = new Thread(() -> {
                try {
                    // Launches the wallet creation flow from the captured activity; its outcome
                    // only comes back through onActivityResult.
                    tapAndPayClient.createWallet(activity, REQUEST_CREATE_WALLET);
                } catch (Exception e) {
                    // If the client is null or the launch throws, this thread rejects directly
                    // with 13 instead of waiting for an activity result.
                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "createWallet: " + e.getMessage()));
                }
            });
            thread.start();
        } catch (Exception e) {
            Log.i(TAG, "ERROR-createWallet - " + e.getMessage());

            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "createWallet: " + e.getMessage()));
        }
    }

    @ReactMethod
    public void pushProvision(String opaquePaymentCard,
                              String network,
                              String displayName, String lastDigits,
                              ReadableMap address,
                              Promise promise) {
        Log.i(TAG, "pushProvision called");

        try {
            // Looked up inside the try, so the outer catch also covers failures while the request
            // is being built.
            Activity activity = getCurrentActivity();
            if (activity == null) {
                // Reject Promise.
                promise.reject(String.valueOf(STATUS_CODE_ACTIVITY_NOT_EXISTS), getPromiseRejectionMap(STATUS_CODE_ACTIVITY_NOT_EXISTS, "pushProvision: Activity doesn't exist"));
                return;
            }

            // Save promise object for onActivityResult handler.
            mIssuerPromise = promise;

            // Construct UserAddress object.
            UserAddress userAddress = UserAddress.newBuilder()
                    .setName(Objects.requireNonNull(address.getString("name")))
                    .setAddress1(Objects.requireNonNull(address.getString("address")))
                    .setLocality(Objects.requireNonNull(address.getString("locality")))
                    .setAdministrativeArea(
                            Objects.requireNonNull(address.getString("administrativeArea")))
                    .setCountryCode(Objects.requireNonNull(address.getString("countryCode")))
                    .setPostalCode(Objects.requireNonNull(address.getString("postalCode")))
                    .setPhoneNumber(Objects.requireNonNull(address.getString("phoneNumber")))
                    .build();

            // Construct PushTokenizeRequest and set tokenization values.
            PushTokenizeRequest pushTokenizeRequest =
                    new PushTokenizeRequest.Builder()
                            .setOpaquePaymentCard(opaquePaymentCard.getBytes(StandardCharsets.UTF_8))
                            .setNetwork(getCardNetwork(network))
                            .setTokenServiceProvider(getTokenServiceProvider(network))
                            .setDisplayName(displayName)
                            .setLastDigits(lastDigits)
                            .setUserAddress(userAddress)
                            .build();

            // The opaque card is passed as the UTF-8 bytes of the string exactly as received. The
            // network string sets both the card network and the token service provider. What the
            // thread throws is caught inside it, since the catch below does not reach it.
            Thread thread = new Thread(() -> {
                try {
                    // The captured activity launches the flow, and its result is delivered to
                    // onActivityResult with REQUEST_CODE_PUSH_TOKENIZE.
                    tapAndPayClient.pushTokenize(activity, pushTokenizeRequest, REQUEST_CODE_PUSH_TOKENIZE);
                } catch (Exception e) {
                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "pushProvision: " + e.getMessage()));
                }
            });
            thread.start();
        } catch (Exception e) {
            // Covers both a null or incomplete address and a failure to create or start the
            // thread.
            Log.i(TAG, "ERROR-pushProvision - " + e.getMessage());

            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "pushProvision: " + e.getMessage()));
        }
    }

    /**
     * Resolves to a map with walletId and walletCreationRequired; a missing wallet, code 15002,
     * resolves with an empty id and the flag true instead of rejecting, while every other error
     * code rejects.
     */
    private void getActiveWalletIdHandler(Promise promise) {
        Log.d("GooglePayIssuer Module", "(getActiveWalletIdHandler) called.");

        String methodName = "getActiveWalletIdHandler";
        // A one-element array lets the anonymous listeners share a flag that can change, since a
        // captured local must be effectively final.
        final boolean[] isOnCompleteCalled = {false};

        try {
            // A null client throws here, and the catch at the end rejects with 13.
            tapAndPayClient.getActiveWalletId()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                                               @Override
                                               public void onComplete(@NonNull Task<String> task) {
                                                   Log.i(TAG, "onComplete (" + methodName + ") - Successful: " + task.isSuccessful());

                                                   if (task.isSuccessful()) {
                                                       // The id is kept in the field as well as returned to
                                                       // the caller.
                                                       walletId = task.getResult();

                                                       WritableMap resolveMap = Arguments.createMap();
                                                       resolveMap.putString("walletId", walletId);
                                                       resolveMap.putBoolean("walletCreationRequired", false);

                                                       Log.i(TAG, "SUCCESS-" + methodName);

                                                       // Resolve promise.
                                                       promise.resolve(resolveMap);
                                                   } else {
                                                       // A null exception leaves HandleError at its default
                                                       // code 13, with an empty message tail.
                                                       ApiException exception = (ApiException) task.getException();
                                                       HandleErrorResult result = HandleError(exception, methodName);
                                                       // 15002: there is no active wallet yet.
                                                       if (result.StatusCode == 15002) {
                                                           WritableMap resolveMap = Arguments.createMap();
                                                           resolveMap.putString("walletId", "");
                                                           // Example: a failed task with status 15002 resolves
                                                           // to walletId "" and walletCreationRequired true, so
                                                           // the caller can go on to createWallet.
                                                           resolveMap.putBoolean("walletCreationRequired", true);
                                                           // Resolve promise.
                                                           promise.resolve(resolveMap);
                                                       } else {
                                                           // The rejection code is the ApiException's own
                                                           // status code, so JavaScript sees the same number
                                                           // the API reported.
                                                           promise.reject(String.valueOf(result.StatusCode), getPromiseRejectionMap(result.StatusCode, result.StatusMessage));
                                                       }

                                                   }

                                                   // Set after the promise is settled, so the failure
                                                   // and cancel listeners can tell that completion
                                                   // already handled this task.
                                                   isOnCompleteCalled[0] = true;
                                               }
                                           }
                    )
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // If the complete listener has already settled the promise,
                                    // this listener returns so the promise is not settled a second
                                    // time.
                                    if (isOnCompleteCalled[0]) {
                                        
                                        return;
                                    }

                                    // The message always reports 13, whatever the exception was;
                                    // its own text is appended after the code.
                                    String statusReason = "Error - onFailure (" + methodName + ") - StatusCode: " + 13 + " - " + e.getMessage();

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, statusReason));

                                }
                            })
                    .addOnCanceledListener(
                            new OnCanceledListener() {
                                @Override
                                public void onCanceled() {
                                    // getActiveWalletId was canceled.
                                    if (isOnCompleteCalled[0]) {
                                        // Same guard as the failure listener: a promise settled by
                                        // the complete listener is left alone.
                                        return;
                                    }

                                    // 16 matches the cancel code the activity-result listener
                                    // uses, so every cancel reaches JavaScript with the same code.
                                    int statusCode = 16;
                                    String statusReason = "onCanceled (" + methodName + ") - StatusCode: " + statusCode;

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, statusReason));
                                }
                            });
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "getActiveWalletIdHandler: " + e.getMessage()));
        }
    }

    /**
     * Resolves to a map with isCardTokenized; the request is built from the last four digits and
     * the network string, and errors follow the same listener pattern as the other handlers.
     */
    private void isTokenizedHandler(String fpanLastFour,
                                    String network,
                                    Promise promise) {
        Log.d("GooglePayIssuer Module", "(isTokenizedHandler) called.");

        String methodName = "isTokenizedHandler";
        final boolean[] isOnCompleteCalled = {false};
        try {
            // Building the request inside the try means a null network, which makes the mappers
            // throw, becomes a 13 rejection.
            IsTokenizedRequest isTokenizedRequest =
                    new IsTokenizedRequest.Builder()
                            .setIdentifier(fpanLastFour)
                            .setNetwork(getCardNetwork(network))
                            .setTokenServiceProvider(getTokenServiceProvider(network))
                            .build();

            tapAndPayClient
                    .isTokenized(isTokenizedRequest)
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                               @Override
                                               public void onComplete(@NonNull Task<Boolean> task) {
                                                   Log.i(TAG, "onComplete (" + methodName + ") - Successful: " + task.isSuccessful());

                                                   if (task.isSuccessful()) {
                                                       // The API's Boolean is passed straight through as
                                                       // the caller's isCardTokenized value.
                                                       Boolean isInWallet = task.getResult();

                                                       WritableMap resolveMap = Arguments.createMap();
                                                       resolveMap.putBoolean("isCardTokenized", isInWallet);

                                                       Log.i(TAG, "SUCCESS-" + methodName);

                                                       // Resolve promise.
                                                       promise.resolve(resolveMap);
                                                   } else {
                                                       ApiException exception = (ApiException) task.getException();
                                                       HandleErrorResult result = HandleError(exception, methodName);

                                                       // As in the other handlers, the API status code
                                                       // becomes both the rejection code and the statusCode
                                                       // field.
                                                       promise.reject(String.valueOf(result.StatusCode), getPromiseRejectionMap(result.StatusCode, result.StatusMessage));
                                                   }

                                                   // Marks the task as handled so the failure and
                                                   // cancel listeners below skip their own rejection.
                                                   isOnCompleteCalled[0] = true;
                                               }
                                           }
                    )
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    if (isOnCompleteCalled[0]) {
                                        
                                        return;
                                    }

                                    String statusReason = "Error - onFailure (" + methodName + ") - StatusCode: " + 13 + " - " + e.getMessage();

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, statusReason));

                                }
                            })
                    .addOnCanceledListener(
                            new OnCanceledListener() {
                                @Override
                                public void onCanceled() {
                                    // isTokenized was canceled.
                                    if (isOnCompleteCalled[0]) {
                                        return;
                                    }

                                    int statusCode = 16;
                                    String statusReason = "onCanceled (" + methodName + ") - StatusCode: " + statusCode;

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, statusReason));
                                }
                            });
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "isTokenizedHandler: " + e.getMessage()));
        }
    }

    /**
     * Resolves to a map holding the stable hardware id under deviceId, and follows the same
     * listener and error pattern as the other handlers.
     */
    private void getStableHardwareIdHandler(Promise promise) {
        Log.d("GooglePayIssuer Module", "(getStableHardwareIdHandler) called.");

        String methodName = "getStableHardwareIdHandler";
        final boolean[] isOnCompleteCalled = {false};
        try {
             tapAndPayClient.getStableHardwareId()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                                               @Override
                                               public void onComplete(@NonNull Task<String> task) {
                                                   Log.i(TAG, "onComplete (" + methodName + ") - Successful: " + task.isSuccessful());

                                                   if (task.isSuccessful()) {
                                                       // Kept in the field as well as returned; each call
                                                       // fetches the id again rather than reusing this
                                                       // value.
                                                       hardwareId = task.getResult();

                                                       WritableMap resolveMap = Arguments.createMap();
                                                       resolveMap.putString("deviceId", hardwareId);

                                                       Log.i(TAG, "SUCCESS-" + methodName);

                                                       // Resolve promise.
                                                       promise.resolve(resolveMap);
                                                   } else {
                                                       ApiException exception = (ApiException) task.getException();
                                                       HandleErrorResult result = HandleError(exception, methodName);

                                                       // An ApiException code such as 15009 is passed
                                                       // through unchanged, with its reason text from
                                                       // getStatusReason.
                                                       promise.reject(String.valueOf(result.StatusCode), getPromiseRejectionMap(result.StatusCode, result.StatusMessage));
                                                   }

                                                   isOnCompleteCalled[0] = true;
                                               }
                                           }
                    )
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    if (isOnCompleteCalled[0]) {
                                        
                                        return;
                                    }

                                    String statusReason = "Error - onFailure (" + methodName + ") - StatusCode: " + 13 + " - " + e.getMessage();

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, statusReason));

                                }
                            })
                     .addOnCanceledListener(
                             new OnCanceledListener() {
                                 @Override
                                 public void onCanceled() {
                                     // getStableHardwareId was canceled.
                                     if (isOnCompleteCalled[0]) {
                                        return;
                                     }

                                     int statusCode = 16;
                                     String statusReason = "onCanceled (" + methodName + ") - StatusCode: " + statusCode;

                                     Log.i(TAG, statusReason);

                                     // Reject Promise.
                                     promise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, statusReason));
                                 }
                             });
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "getStableHardwareIdHandler: " + e.getMessage()));
        }
    }

    /**
     * Unlike the other handlers, this one resolves to a bare boolean rather than a map; the answer
     * comes from the token list, not from a request about one card.
     */
    private void isIdentityVerificationRequiredHandler(String fpanLastFour, String brand, Promise promise) {
        Log.d("GooglePayIssuer Module", "(isIdentityVerificationRequiredHandler) called.");

        String methodName = "isIdentityVerificationRequiredHandler";
        final boolean[] isOnCompleteCalled = {false};
        try {
             // listTokens returns every token in the wallet; the match is done here, on this side,
             // by last four digits and network.
             tapAndPayClient.listTokens()
                    .addOnCompleteListener(new OnCompleteListener<List<TokenInfo>>() {
                                               @Override
                                               public void onComplete(@NonNull Task<List<TokenInfo>> task) {
                                                   Log.i(TAG, "onComplete (" + methodName + ") - Successful: " + task.isSuccessful());

                                                   if (task.isSuccessful()) {
                                                       boolean isIdentityVerificationRequired = false;

                                                       // Mapped again inside the listener; an unmapped
                                                       // brand gives -1, and the loop then compares each
                                                       // token's network against -1.
                                                       int networkToCheck = getCardNetwork(brand);

                                                       // Only the first token matching the card is checked; states 3 and 4 count as requiring verification.
                                                       for (TokenInfo token : task.getResult()) {
                                                           // Example: fpanLastFour "1234" and brand "visa" give
                                                           // networkToCheck 4; the first token with last four
                                                           // "1234" and network 4 decides, state 3 giving true
                                                           // and state 5 giving false, and no match leaves
                                                           // false.
                                                           if (token.getFpanLastFour().equals(fpanLastFour) &&
                                                                   token.getNetwork() == networkToCheck) {
                                                               int tokenState = token.getTokenState();
                                                               isIdentityVerificationRequired = tokenState == 3 || tokenState == 4;
                                                               break;
                                                           }
                                                       }

                                                       Log.i(TAG, "SUCCESS-" + methodName);

                                                       // Resolve promise.
                                                       promise.resolve(isIdentityVerificationRequired);
                                                   } else {
                                                       ApiException exception = (ApiException) task.getException();
                                                       HandleErrorResult result = HandleError(exception, methodName);

                                                       promise.reject(String.valueOf(result.StatusCode), getPromiseRejectionMap(result.StatusCode, result.StatusMessage));
                                                   }

                                                   // Set on both the success and error paths, so
                                                   // neither of the later listeners rejects a second
                                                   // time.
                                                   isOnCompleteCalled[0] = true;
                                               }
                                           }
                    )
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    if (isOnCompleteCalled[0]) {
                                        
                                        return;
                                    }

                                    String statusReason = "Error - onFailure (" + methodName + ") - StatusCode: " + 13 + " - " + e.getMessage();

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, statusReason));

                                }
                            })
                     .addOnCanceledListener(
                             new OnCanceledListener() {
                                 @Override
                                 public void onCanceled() {
                                     // listTokens was canceled.
                                     if (isOnCompleteCalled[0]) {
                                        return;
                                     }

                                     int statusCode = 16;
                                     String statusReason = "onCanceled (" + methodName + ") - StatusCode: " + statusCode;

                                     Log.i(TAG, statusReason);

                                     // Reject Promise.
                                     promise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, statusReason));
                                 }
                             });
        } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "isIdentityVerificationRequiredHandler: " + e.getMessage()));
        }
    }

    /**
     * Looks a token up by the provider that the network string maps to and by the issuer token id,
     * then resolves with the token's state number, whether it is selected, and a text for that
     * state.
     */
    private void getTokenStatusHandler(String network, String issuerTokenId, Promise promise) {
        Log.d("GooglePayIssuer Module", "(getTokenStatusHandler) called: " + network);

        String methodName = "getTokenStatusHandler";
        final boolean[] isOnCompleteCalled = {false};
        try {
             // The card network is not used here, only the token service provider; an unmapped
             // network passes -1.
             tapAndPayClient.getTokenStatus(getTokenServiceProvider(network), issuerTokenId)
                    .addOnCompleteListener(new OnCompleteListener<TokenStatus>() {
                                               @Override
                                               public void onComplete(@NonNull Task<TokenStatus> task) {
                                                   Log.i(TAG, "onComplete (" + methodName + ") - Successful: " + task.isSuccessful());

                                                   if (task.isSuccessful()) {
                                                       // getResult is called twice and the same status
                                                       // object is read both times.
                                                       int tokenStatusId = task.getResult().getTokenState();
                                                       boolean isSelected = task.getResult().isSelected();

                                                       WritableMap resolveMap = Arguments.createMap();
                                                       resolveMap.putInt("tokenStatusId", tokenStatusId);
                                                       resolveMap.putBoolean("isSelected", isSelected);
                                                       // getTokenStatusDescription gives the text for this
                                                       // state; states it does not list come back as
                                                       // "Unknown".
                                                       resolveMap.putString("tokenStatusDescription", getTokenStatusDescription(tokenStatusId));

                                                       Log.i(TAG, "SUCCESS-" + methodName);

                                                       // Resolve promise.
                                                       promise.resolve(resolveMap);
                                                   } else {
                                                       ApiException exception = (ApiException) task.getException();
                                                       HandleErrorResult result = HandleError(exception, methodName);

                                                       // 15003 is the code getStatusReason words as an
                                                       // issuer token id with no matching token in the
                                                       // active wallet.
                                                       promise.reject(String.valueOf(result.StatusCode), getPromiseRejectionMap(result.StatusCode, result.StatusMessage));
                                                   }

                                                   isOnCompleteCalled[0] = true;
                                               }
                                           }
                    )
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    if (isOnCompleteCalled[0]) {
                                        
                                        return;
                                    }

                                    String statusReason = "Error - onFailure (" + methodName + ") - StatusCode: " + 13 + " - " + e.getMessage();

                                    Log.i(TAG, statusReason);

                                    // Reject Promise.
                                    promise.reject(String.valueOf(13), getPromiseRejectionMap(13, statusReason));

                                }
                            })
                     .addOnCanceledListener(
                             new OnCanceledListener() {
                                 @Override
                                 public void onCanceled() {
                                     // getTokenStatus was canceled.
                                     if (isOnCompleteCalled[0]) {
                                        return;
                                     }

                                     int statusCode = 16;
                                     String statusReason = "onCanceled (" + methodName + ") - StatusCode: " + statusCode;

                                     Log.i(TAG, statusReason);

                                     // Reject Promise.
                                     promise.reject(String.valueOf(statusCode), getPromiseRejectionMap(statusCode, statusReason));
                                 }
                             });
         } catch (Exception e) {
            // Reject Promise.
            promise.reject(String.valueOf(13), getPromiseRejectionMap(13, "getTokenStatusHandler: " + e.getMessage()));
        }
    }

    /**
     * Get status reason for provided Google Pay issuer API error code.
     */
    private String getStatusReason(int statusCode) {
        // Used by both the activity-result listener and HandleError; each returned text starts
        // with a code and a colon, and the codes it knows keep their own number as that prefix.
        String reason = "";

        switch (statusCode) {
            case 15002:
                reason = 15002 +
                        ": " + "There is no active wallet. Please create wallet and attempt to get active wallet Id again.";
                break;
            case 15003:
                reason = 15003 +
                        ": " + "The indicated issuer token ID does not match a token in the active wallet. This status can be returned by calls that specify an issuer token ID.";
                break;
            case 15004:
                reason = 15004 +
                        ": " + "The specified token was found but was not in a legal state for the operation to succeed.";
                break;
            case 15005:
                reason = 15005 +
                        ": " + "Tokenization failed because the device did not pass a compatibility check.";
                break;
            case 15009:
                reason = 15009 +
                        ": " + "The TapAndPay API cannot be called by the current application. Application fingerprint has not been added to wallet provider allowlist.";
                break;
            case 16:
                reason = 16 +
                        ": " + "User canceled request.";
                break;
            // Every code not listed above, including 0 and negatives, gets the 13 prefix, not the
            // input code.
            default:
                reason = 13 +
                        ": " + "Unknown error on processing request.";
        }
        return reason;
    }

    /**
     * Maps token states 1 to 6 to fixed texts; any other state gives "Unknown". The order of the
     * cases does not change the result.
     */
    private String getTokenStatusDescription(int statusId) {
        switch(statusId) {
            case 1:
                return "This state is visible but is not possible for push provisioning. You can safely ignore this state.";
            case 2:
                return "The token is not currently available for payments, but will be after some time.";
            case 4:
                return "The token has been temporarily suspended.";
            case 5:
                return "The token is active and available for payments.";
            case 6:
                return "Token has been issued by TSP but provisioning has not been completed.";
            case 3:
                return "The token needs identity verification before it can be used for payments.";
        }

        return "Unknown";
    }

    /**
     * Matching is case-insensitive through toUpperCase: "visa" gives 4,
     * "Token_Provider_Mastercard" gives 3, and "amex" gives -1. A null brand throws
     * NullPointerException.
     */
    private int getCardNetwork(String brand) {
        switch (brand.toUpperCase()) {
            case "VISA":
            case "TOKEN_PROVIDER_VISA":
                return 4;
            case "MASTERCARD":
            case "TOKEN_PROVIDER_MASTERCARD":
                return 3;
            default:
                return UNSUPPORTED_CARD_NETWORK;
        }
    }

    /**
     * Same names and numbers as getCardNetwork, but the result is fed to the token service
     * provider field of requests, and to getTokenStatus.
     */
    private int getTokenServiceProvider(String brand) {
        switch (brand.toUpperCase()) {
            case "VISA":
            case "TOKEN_PROVIDER_VISA":
                return 4;
            case "MASTERCARD":
            case "TOKEN_PROVIDER_MASTERCARD":
                return 3;
            default:
                return UNSUPPORTED_TOKEN_SERVICE_PROVIDER;
        }
    }

    /**
     * Builds the map sent with every rejection; callers pass the same code they give reject as a
     * string, so statusCode always matches the rejection's own code.
     */
    private WritableMap getPromiseRejectionMap(final int code, final String statusMessage) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putInt("statusCode", code);
        errorMap.putString("statusMessage", statusMessage);

        return errorMap;
    }

    /**
     * Carries the code and message that HandleError works out back to the listener that called it.
     */
    private static class HandleErrorResult {
        protected int StatusCode;
        protected String StatusMessage;
    }

    /**
     * Turns a failed task's exception into a code and a log message. Example: methodName
     * "isTokenizedHandler", code 15003 and message "x" give "ERROR-isTokenizedHandler -
     * StatusCode: 15003 - Reason: 15003: The indicated issuer token ID ... - x".
     */
    private HandleErrorResult HandleError(ApiException apiException, String methodName) {
        HandleErrorResult result = new HandleErrorResult();

        // The default stays when there is no ApiException, so such failures reject with 13.
        result.StatusCode = 13;

        String exceptionMessage = "";
        if (apiException != null) {
            result.StatusCode = apiException.getStatusCode();
            // The exception's message is appended at the end of StatusMessage, after the reason
            // text from getStatusReason.
            exceptionMessage = apiException.getMessage();
        }

        // The reason text already starts with the code, so the code appears twice in the message,
        // once in the StatusCode part and again in the Reason part.
        result.StatusMessage = "ERROR-" + methodName + " - StatusCode: " + result.StatusCode + " - Reason: " + getStatusReason(result.StatusCode) + " - " + exceptionMessage;

        Log.i(TAG, result.StatusMessage);

        return result;
    }
}
