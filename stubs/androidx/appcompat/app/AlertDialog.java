// Stand-in for androidx.appcompat:appcompat; see the class comment.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the AppCompat library's AlertDialog: a framework AlertDialog, so the dialog a
 * Builder makes is the same object its button and item listeners receive (callers cast that
 * DialogInterface back to this class). The Builder sets title, message, content view, item list
 * and buttons on it itself.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Collects the dialog's parts; create() and show() make a new dialog from them. */
    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private int mViewLayoutId;
        private final CharSequence[] mButtonTexts = new CharSequence[2];
        private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[2];
        private CharSequence[] mItems;
        private DialogInterface.OnClickListener mItemListener;
        private boolean mSingleChoice;
        private int mCheckedItem = -1;
        private boolean mCancelable = true;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            this(context, 0);
        }

        /** A theme of 0 takes the context theme's alert dialog theme. */
        protected Builder(Context context, int themeResId) {
            mContext = context;
            mTheme = themeResId;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /** The layout is inflated with the dialog's themed context when the dialog is made. */
        public Builder setView(int layoutResId) {
            mView = null;
            mViewLayoutId = layoutResId;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            mViewLayoutId = 0;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(0, textId, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(1, textId, listener);
        }

        private Builder setButton(int index, int textId, DialogInterface.OnClickListener listener) {
            mButtonTexts[index] = mContext.getText(textId);
            mButtonListeners[index] = listener;
            return this;
        }

        /** A tap on an item calls the listener with its index and then dismisses the dialog. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            mSingleChoice = false;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setItems(mContext.getResources().getTextArray(itemsId), listener);
        }

        /** A tap checks the item and calls the listener; the dialog stays open. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            setItems(items, listener);
            mSingleChoice = true;
            mCheckedItem = checkedItem;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(mContext, mTheme);
            Context context = dialog.getContext();
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            View content = mView;
            if (mViewLayoutId != 0) {
                content = LayoutInflater.from(context).inflate(mViewLayoutId, null);
            }
            if (mItems != null) {
                content = createList(dialog, context);
            }
            if (content != null) {
                dialog.setView(content);
            }
            int[] which = {BUTTON_POSITIVE, BUTTON_NEGATIVE};
            for (int i = 0; i < mButtonTexts.length; i++) {
                if (mButtonTexts[i] != null) {
                    // The framework calls the listener with this dialog, then dismisses it.
                    dialog.setButton(which[i], mButtonTexts[i], mButtonListeners[i]);
                }
            }
            dialog.setCancelable(mCancelable);
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnDismissListener(mOnDismissListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView createList(final AlertDialog dialog, Context context) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, mSingleChoice
                    ? android.R.layout.select_dialog_singlechoice
                    : android.R.layout.select_dialog_item, android.R.id.text1, mItems));
            if (mSingleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (mCheckedItem >= 0) {
                    list.setItemChecked(mCheckedItem, true);
                    list.setSelection(mCheckedItem);
                }
            }
            final DialogInterface.OnClickListener listener = mItemListener;
            final boolean dismiss = !mSingleChoice;
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                if (dismiss) {
                    dialog.dismiss();
                }
            });
            return list;
        }
    }
}
