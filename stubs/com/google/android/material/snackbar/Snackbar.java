// Stands in for Material's Snackbar: a tap on its action runs the action's listener.
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar {
    public static void a(Snackbar snackbar, View.OnClickListener listener, View view) {
        listener.onClick(view);
    }
}
