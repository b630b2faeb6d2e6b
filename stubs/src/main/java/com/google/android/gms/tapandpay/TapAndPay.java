// Stand-in for the Google Pay TapAndPay library, which is not served and whose wallet belongs to
// the device: getClient gives a client on this application's in-memory wallet.
package com.google.android.gms.tapandpay;

import android.content.Context;
import android.util.Log;

public final class TapAndPay {
    public static TapAndPayClient getClient(Context context) {
        Log.i(TapAndPayClient.TAG, "getClient: " + context);
        return new TapAndPayClient(context);
    }
}
