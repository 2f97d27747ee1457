/*
 * Builds the whole view tree in the constructor: a white rounded vertical layout with an optional
 * marker or progress bar, two text views and a button row. The setters return the dialog so calls
 * chain before show(), and the title and content stay hidden until their text is set. Both buttons
 * go through click, whose lambdas read the listener fields at click time, so listeners set after
 * construction still apply.
 */
package com.alnovia.tuscombisdriver.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An alert dialog built in code: a round coloured marker (1 error, 2 success, 3 warning) or a
 * spinner (5 progress, no confirm button) above a title, a content text and confirm / cancel
 * buttons. Type 0 shows no marker. The cancel button shows only once a cancel text is set.
 */
public class SweetAlertDialog extends Dialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    /**
     * Indexed by type minus one: type 2 takes index 1.
     */
    private static final int[] MARKER_COLORS = {0xFFE53935, 0xFF43A047, 0xFFFB8C00};

    private final float density;
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        // Window features must be requested before setContentView, which comes last here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded corners of the layout's own background
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // At density 1.5, dp(280) makes the dialog at least 420 px wide.
        root.setMinimumWidth(dp(280));
        root.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        // Any type other than 1, 2, 3 or 5, such as 0 or 4, adds no marker; only type 5 also hides
        // the confirm button.
        if (type == 5) {
            root.addView(new ProgressBar(context));
        } else if (type >= 1 && type <= 3) {
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(MARKER_COLORS[type - 1]);
            View marker = new View(context);
            marker.setBackground(oval);
            root.addView(marker, new LinearLayout.LayoutParams(dp(56), dp(56)));
        }
        titleView = addText(root, 22);
        contentView = addText(root, 16);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // Cancel is added before confirm, so it sits to its left once shown.
        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> click(cancelListener));
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        // A progress dialog has no confirm button, and without a cancel text it shows no button at
        // all.
        confirmButton.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(v -> click(confirmListener));
        buttons.addView(confirmButton);
        root.addView(buttons);

        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setTitleTextSizeInDp(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Dismisses at once; no animation is run.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    /** A button without a listener closes the dialog. */
    private void click(OnSweetClickListener listener) {
        // A set listener replaces the default, so it must call dismiss itself for the dialog to
        // close.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * Views start GONE, so a title or content never set takes no space.
     */
    private TextView addText(LinearLayout root, int sizeDp) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, dp(8));
        view.setVisibility(View.GONE);
        root.addView(view);
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 gives 24 px.
        return Math.round(value * density);
    }
}
