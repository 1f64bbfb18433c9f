// Stand-in for the hjq Toaster library's setup call: keeps the Application for later toasts.
package com.hjq.toast;

import android.app.Application;

public class Toaster {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
