/*
 * Wraps an activity in a ReactApplicationContext, takes the module from GooglePayIssuerPackage,
 * and lets tests play both sides of the wallet screens. answerScreen feeds a result back through
 * the context for the module's next started screen. TestPromise records the first resolve or
 * reject, and await pumps the main looper until one arrives. Both waits fail the test after
 * TIMEOUT_MILLIS.
 */
package com.valnemex.progressivemobile.googlepayissuer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;

/**
 * React Native's part, for the example and the tests: registers the module through its package,
 * hands it promises, and answers the screens that it starts.
 */
final class GooglePayIssuerHost {
    /**
     * Five seconds bounds each wait, so a module that never starts a screen or never settles fails
     * the test instead of hanging it.
     */
    private static final long TIMEOUT_MILLIS = 5000;

    final Activity activity;
    final ReactApplicationContext reactContext;
    final GooglePayIssuer module;

    GooglePayIssuerHost(Activity activity, boolean resumed) {
        this.activity = activity;
        reactContext = new ReactApplicationContext(activity.getApplicationContext());
        if (resumed) {
            // Resuming makes the activity current for the context; passing false leaves the module
            // with no activity, which the rejection-with-1 test relies on.
            reactContext.onHostResume(activity);
        }
        module = (GooglePayIssuer) new GooglePayIssuerPackage().createNativeModules(reactContext).get(0);
    }

    /** Waits for the module to start a screen, then answers it with resultCode. */
    Intent answerScreen(int resultCode, boolean withStartedIntent) throws InterruptedException {
        ShadowActivity shadowActivity = shadowOf(activity);
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        ShadowActivity.IntentForResult started;
        // Polls until the module has started a screen; each successful call consumes one recorded
        // start, so the next answerScreen waits for the next screen.
        while ((started = shadowActivity.getNextStartedActivityForResult()) == null) {
            if (System.currentTimeMillis() > deadline) {
                fail("no screen was started");
            }
            Thread.sleep(10);
        }
        // The started request code is sent back so the module recognises its own request; the
        // intent is passed only when the test asks for it.
        reactContext.onActivityResult(activity, started.requestCode, resultCode, withStartedIntent ? started.intent : null);
        return started.intent;
    }

    /** A promise that the test waits on, idling the main looper where Task listeners run. */
    static final class TestPromise implements Promise {
        /**
         * Counts down once, so the first resolve or reject releases await; a later call only
         * overwrites the fields.
         */
        private final CountDownLatch settled = new CountDownLatch(1);
        volatile Object value;
        volatile String code;
        volatile WritableMap userInfo;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled.countDown();
        }

        @Override
        public void reject(String code, WritableMap userInfo) {
            this.code = code;
            this.userInfo = userInfo;
            settled.countDown();
        }

        TestPromise await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
            while (settled.getCount() > 0) {
                if (System.currentTimeMillis() > deadline) {
                    fail("the promise was not settled");
                }
                // Idling runs whatever is queued on Robolectric's main looper; without it, the
                // listeners that settle the promise would never run and the loop would time out.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }

        WritableMap map() {
            return (WritableMap) value;
        }

        @Override
        public String toString() {
            return code == null ? "resolved " + value : "rejected " + code + " " + userInfo;
        }
    }
}
