/*
 * Builds a ConfirmDialog and shows it. The two shorter overloads pass null for the title, and the
 * first one also passes null for both button labels. Both then call the full overload, which sets
 * every field before it shows the dialog.
 */
package com.ex.huigou.util;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.ex.huigou.widget.dialog.ConfirmDialog;

public class DialogUtil {

    public static void showConfirmDialog(String content, FragmentManager fragmentManager, ConfirmDialog.OnDialogCallback callback) {
        showConfirmDialog(null, content, null, null, fragmentManager, callback);
    }

    public static void showConfirmDialog(String content, @Nullable String cancelText, @Nullable String confirmText,
                                         FragmentManager fragmentManager,
                                         ConfirmDialog.OnDialogCallbackAdapter callback) {
        // Callers of this overload must pass the adapter type, which the full overload accepts as
        // an OnDialogCallback.
        showConfirmDialog(null, content, cancelText, confirmText, fragmentManager, callback);
    }


    public static void showConfirmDialog(
            String title, String content, @Nullable String cancelText, @Nullable String confirmText,
            FragmentManager fragmentManager,
            ConfirmDialog.OnDialogCallback callback) {

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setOnDialogCallback(callback);
        dialog.setContent(content);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setTitle(title);
        // Every dialog shown from here uses the class's simple name as its fragment tag.
        dialog.show(fragmentManager, ConfirmDialog.class.getSimpleName());
    }
}
