// Stand-in for the Google Pay TapAndPay library's TokenStatus (the library is not served).
package com.google.android.gms.tapandpay.issuer;

public final class TokenStatus {
    public static final int TOKEN_STATE_ACTIVE = 5;
    private final int tokenState;
    private final boolean selected;

    public TokenStatus(int tokenState, boolean selected) {
        this.tokenState = tokenState;
        this.selected = selected;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean isSelected() {
        return selected;
    }
}
