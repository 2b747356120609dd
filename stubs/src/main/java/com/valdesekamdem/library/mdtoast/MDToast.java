// Stand-in for the MD-Toast library class com.valdesekamdem.library.mdtoast.MDToast (not served
// by any registry here). Own code written from the app's callers.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

/** A toast whose view is its text in white on a background coloured by type. */
public class MDToast extends Toast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private static final int[] BACKGROUNDS = {0xff1976d2, 0xff388e3c, 0xfff57c00, 0xffd32f2f};

    public MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String text, int duration, int type) {
        MDToast toast = new MDToast(context);
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(BACKGROUNDS[type]);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // The toast is also given the text itself, so it reads as a text toast: Android 11+ takes
        // text only before a view is set, older versions only through the view's message TextView.
        if (Build.VERSION.SDK_INT >= 30) {
            toast.setText(text);
            toast.setView(view);
        } else {
            toast.setView(view);
            toast.setText(text);
        }
        toast.setDuration(duration);
        return toast;
    }
}
