// Stand-in for the maker's HTTP client library (com.base.http), which no registry serves: only
// the application context it hands out is used.
package com.base.http;

import android.app.ActivityThread;
import android.content.Context;

public class HttpClient {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
