// Stand-in for React Native's ReactApplicationContext (react-android's bridge needs native
// libraries). onHostResume and onActivityResult are the host's part: the host calls them as the
// activity resumes and as a started screen answers, and each call logs under "ReactNative".
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private static final String TAG = "ReactNative";
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    /**
     * A strong reference, where React Native's ReactContext holds the activity weakly;
     * onHostResume here also informs no lifecycle listeners.
     */
    private volatile Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        Log.i(TAG, "onHostResume: " + activity);
        currentActivity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
