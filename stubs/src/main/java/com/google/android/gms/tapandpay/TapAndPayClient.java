// Stand-in for the Google Pay TapAndPay client, which is not served and needs the device's
// wallet: one in-memory wallet per application. Each call logs under "TapAndPay" and returns a
// real Task; while there is no wallet the lookups fail with status 15002, and an unknown issuer
// token id fails with 15003. The wallet and provisioning screens are started for result, and the
// host answers them.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class TapAndPayClient {
    static final String TAG = "TapAndPay";
    public static final String ACTION_CREATE_WALLET = "com.google.android.gms.tapandpay.CREATE_WALLET";
    public static final String ACTION_PUSH_TOKENIZE = "com.google.android.gms.tapandpay.PUSH_TOKENIZE";
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";
    private static final int STATUS_NO_ACTIVE_WALLET = 15002;
    private static final int STATUS_TOKEN_NOT_FOUND = 15003;
    private static final Map<Context, Wallet> WALLETS = new WeakHashMap<>();

    private static class Wallet {
        String walletId;
        /**
         * A random id made once per in-memory wallet, so each new process gets another, where the
         * real client's id stays with the device.
         */
        final String hardwareId = UUID.randomUUID().toString();
        final List<TokenInfo> tokens = new ArrayList<>();
    }

    private final Wallet wallet;

    TapAndPayClient(Context context) {
        synchronized (WALLETS) {
            wallet = WALLETS.computeIfAbsent(context.getApplicationContext(), application -> new Wallet());
        }
    }

    public Task<String> getActiveWalletId() {
        synchronized (wallet) {
            Log.i(TAG, "getActiveWalletId: " + wallet.walletId);
            return wallet.walletId == null ? noWallet() : Tasks.forResult(wallet.walletId);
        }
    }

    public Task<String> getStableHardwareId() {
        Log.i(TAG, "getStableHardwareId: " + wallet.hardwareId);
        return Tasks.forResult(wallet.hardwareId);
    }

    public Task<Boolean> isTokenized(IsTokenizedRequest request) {
        synchronized (wallet) {
            Log.i(TAG, "isTokenized: " + request.getIdentifier() + " network=" + request.getNetwork() + " tsp=" + request.getTokenServiceProvider());
            if (wallet.walletId == null) {
                return noWallet();
            }
            for (TokenInfo token : wallet.tokens) {
                if (token.getFpanLastFour().equals(request.getIdentifier())
                        && token.getNetwork() == request.getNetwork()
                        && token.getTokenServiceProvider() == request.getTokenServiceProvider()) {
                    return Tasks.forResult(true);
                }
            }
            return Tasks.forResult(false);
        }
    }

    public Task<List<TokenInfo>> listTokens() {
        synchronized (wallet) {
            Log.i(TAG, "listTokens: " + wallet.tokens.size() + " tokens");
            return wallet.walletId == null ? noWallet() : Tasks.forResult(new ArrayList<>(wallet.tokens));
        }
    }

    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        synchronized (wallet) {
            Log.i(TAG, "getTokenStatus: tsp=" + tokenServiceProvider + " " + issuerTokenId);
            if (wallet.walletId == null) {
                return noWallet();
            }
            int index = indexOf(issuerTokenId);
            TokenInfo token = index < 0 ? null : wallet.tokens.get(index);
            if (token == null || token.getTokenServiceProvider() != tokenServiceProvider) {
                return Tasks.forException(new ApiException(new Status(STATUS_TOKEN_NOT_FOUND)));
            }
            // The first token added counts as selected, where the real wallet reports the card the
            // user made the default.
            return Tasks.forResult(new TokenStatus(token.getTokenState(), index == 0));
        }
    }

    public void createWallet(Activity activity, int requestCode) {
        synchronized (wallet) {
            if (wallet.walletId == null) {
                // Set before the screen starts and kept whatever the host answers, where the real
                // flow makes a wallet only once the user finishes it.
                wallet.walletId = UUID.randomUUID().toString();
            }
            Log.i(TAG, "createWallet: " + wallet.walletId + " requestCode=" + requestCode);
        }
        activity.startActivityForResult(new Intent(ACTION_CREATE_WALLET), requestCode);
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        String issuerTokenId = UUID.randomUUID().toString();
        synchronized (wallet) {
            // Stored as active before the screen starts, with or without a wallet, where the real
            // client adds a token only once the user finishes provisioning.
            wallet.tokens.add(new TokenInfo(issuerTokenId, request.getLastDigits(), request.getNetwork(),
                    request.getTokenServiceProvider(), TokenStatus.TOKEN_STATE_ACTIVE));
        }
        Log.i(TAG, "pushTokenize: " + issuerTokenId + " for " + request.getDisplayName() + " " + request.getLastDigits()
                + " network=" + request.getNetwork() + " address=" + request.getUserAddress() + " requestCode=" + requestCode);
        activity.startActivityForResult(new Intent(ACTION_PUSH_TOKENIZE).putExtra(EXTRA_ISSUER_TOKEN_ID, issuerTokenId), requestCode);
    }

    /** The host's (a test's) part: what the issuer's server would change about a token. */
    public void setTokenState(String issuerTokenId, int tokenState) {
        synchronized (wallet) {
            int index = indexOf(issuerTokenId);
            TokenInfo token = wallet.tokens.get(index);
            wallet.tokens.set(index, new TokenInfo(issuerTokenId, token.getFpanLastFour(),
                    token.getNetwork(), token.getTokenServiceProvider(), tokenState));
        }
    }

    private int indexOf(String issuerTokenId) {
        for (int i = 0; i < wallet.tokens.size(); i++) {
            if (wallet.tokens.get(i).getIssuerTokenId().equals(issuerTokenId)) {
                return i;
            }
        }
        return -1;
    }

    private static <T> Task<T> noWallet() {
        return Tasks.forException(new ApiException(new Status(STATUS_NO_ACTIVE_WALLET)));
    }
}
