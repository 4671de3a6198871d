package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the LovelyDialog library's standard dialog: a builder over an android AlertDialog
 * whose top takes the top colour and whose button takes the buttons' colour.
 */
public class LovelyStandardDialog {

    public enum ButtonLayout {HORIZONTAL, VERTICAL}

    private final Context context;
    private final AlertDialog.Builder builder;
    private int topColor, buttonsColor;

    /**
     * The button layout is ignored here, while the library lays the buttons out horizontally or
     * vertically as asked.
     */
    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        topColor = context.getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = context.getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    public LovelyStandardDialog setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public LovelyStandardDialog setMessage(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    /** The listener, when there is one, gets the button's click; the dialog closes either way. */
    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, (dialog, which) -> {
            if (listener != null) listener.onClick(((AlertDialog) dialog).getButton(which));
        });
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonsColor);
        // The top colour goes on the platform AlertDialog's own topPanel, found by name and
        // skipped when absent, not on a coloured header as in the library.
        View top = dialog.findViewById(context.getResources().getIdentifier("topPanel", "id", "android"));
        if (top != null) top.setBackgroundColor(topColor);
        TextView title = dialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null) title.setTextColor(Color.WHITE);
        return dialog;
    }
}
