/*
 * Shows a short toast through the application's base context, so callers need no Context; a null
 * message is shown as "null".
 */
package com.dorratia.mash.util;

import android.content.Context;
import android.widget.Toast;

import com.dorratia.mash.MyApplication;

public class ToastUtils {

    public static void showToast(String message) {
        Context context = MyApplication.getInstance().getBaseContext();
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }
}
