/*
 * Wraps a framework Dialog whose content is built in code: a title, a message, a list and a
 * right-aligned button row, all hidden at first. Each builder call fills one part, makes it
 * visible and returns this, so calls can be chained before show(), and parts never set stay GONE
 * and take no space. A list tap runs the caller's listener and then dismisses the dialog. Button
 * listeners are called exactly as given, so a button that should close the dialog must call
 * dismiss itself.
 */
package com.jallevia.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The launcher's own dialog: a title, a message, a list and up to two buttons; empty parts stay
 * hidden.
 */
public class MaterialDialog {
    private final Dialog mDialog;
    private final TextView mTitle, mMessage;
    private final ListView mList;
    private final Button mPositive, mNegative;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // Called before setContentView, as the framework requires for window features, so no
        // system title bar is drawn above the custom title.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mMessage = new TextView(context);
        mMessage.setPadding(0, pad / 2, 0, pad / 2);
        mList = new ListView(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mNegative = new Button(context);
        mPositive = new Button(context);
        // Negative is added before positive, so with END gravity the positive button sits
        // rightmost.
        buttons.addView(mNegative);
        buttons.addView(mPositive);
        // Hides every part, so a dialog given only a message shows no empty title, list or
        // buttons; the button row itself stays visible but holds nothing visible.
        for (View v : new View[]{mTitle, mMessage, mList, mNegative, mPositive}) {
            v.setVisibility(View.GONE);
        }
        root.addView(mTitle);
        root.addView(mMessage);
        root.addView(mList);
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    public MaterialDialog setTitle(int resId) {
        mTitle.setText(resId);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        mMessage.setText(resId);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        setButton(mPositive, resId, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        setButton(mNegative, resId, listener);
        return this;
    }

    private void setButton(Button b, int resId, View.OnClickListener listener) {
        b.setText(resId);
        b.setOnClickListener(listener);
        b.setVisibility(View.VISIBLE);
    }

    public MaterialDialog setItems(String[] items, AdapterView.OnItemClickListener listener) {
        // A later call replaces both the items and the click listener.
        mList.setAdapter(new ArrayAdapter<>(mDialog.getContext(), android.R.layout.simple_list_item_1, items));
        mList.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            // Dismiss runs after the caller's listener, so the listener still sees the dialog
            // showing.
            dismiss();
        });
        mList.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public Button getPositiveButton() {
        return mPositive;
    }

    public Button getNegativeButton() {
        return mNegative;
    }
}
