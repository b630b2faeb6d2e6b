// Stand-in for the Google Pay TapAndPay library, which is not served and whose wallet belongs to
// the device: getClient gives a client on this application's in-memory wallet.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.util.Log;

public final class TapAndPay {
    public static TapAndPayClient getClient(Activity activity) {
        Log.i(TapAndPayClient.TAG, "getClient: " + activity);
        return new TapAndPayClient(activity);
    }
}
