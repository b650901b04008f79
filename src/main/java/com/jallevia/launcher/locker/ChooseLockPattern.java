/*
 * Runs two rounds on a PatternPad: a first pattern of at least four cells is kept in mFirst, and
 * the second must match it exactly. A match commits the pattern through SettingData, returns
 * RESULT_OK and finishes; a mismatch forgets the first pattern and starts over. PatternPad builds
 * the whole screen itself, records taps as digits 1 to 9 in tap order and disables each tapped
 * cell, so a pattern never repeats a cell and has at most nine digits. UnlockPatternActivity
 * reuses the same pad.
 */
package com.jallevia.launcher.locker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.launcher.ChoseAppsActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

/**
 * Records the unlock pattern: the user taps at least four cells of a 3x3 grid, then repeats them
 * to confirm. A confirmed pattern is stored (read by SettingData.getCommonChangeUnlockPattern) and
 * the caller gets RESULT_OK.
 */
public class ChooseLockPattern extends Activity {

    private PatternPad mPad;
    /**
     * Null while the first pattern is still to be drawn; holds it during confirmation.
     */
    private String mFirst;

    public static void startChooseLockActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, ChooseLockPattern.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPad = new PatternPad(this, R.string.choose_pattern_title, R.string.choose_pattern_draw,
                R.string.pattern_next, v -> onNext());
    }

    private void onNext() {
        String drawn = mPad.pattern.toString();
        if (mFirst == null) {
            // Each cell adds one digit, so length counts cells: tapping 1, 5, 9 gives "159", three
            // cells, which is refused.
            if (drawn.length() < 4) {
                Toast.makeText(this, R.string.pattern_too_short, Toast.LENGTH_SHORT).show();
            } else {
                mFirst = drawn;
                mPad.message.setText(R.string.choose_pattern_confirm);
            }
        } else if (mFirst.equals(drawn)) {
            SettingData.setCommonChangeUnlockPattern(this, drawn);
            setResult(RESULT_OK);
            finish();
            return;
        } else {
            mFirst = null;
            Toast.makeText(this, R.string.pattern_mismatch, Toast.LENGTH_SHORT).show();
            mPad.message.setText(R.string.choose_pattern_draw);
        }
        // Every path that stays on this screen empties the pad and re-enables all cells for the
        // next round.
        mPad.clear();
    }

    /** A 3x3 grid of numbered cells; a tapped cell adds its number to pattern and is disabled. */
    static class PatternPad {
        final StringBuilder pattern = new StringBuilder();
        final TextView message;
        private final Button[] mCells = new Button[9];

        PatternPad(Activity activity, int title, int message, int action, View.OnClickListener onAction) {
            activity.setTitle(title);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            this.message = new TextView(activity);
            this.message.setText(message);
            root.addView(this.message);
            for (int r = 0; r < 3; r++) {
                LinearLayout row = new LinearLayout(activity);
                for (int c = 0; c < 3; c++) {
                    // Cells are numbered row by row: row 1, column 2 gives 1*3 + 2 + 1 = 6.
                    final int n = r * 3 + c + 1;
                    Button cell = new Button(activity);
                    cell.setText(String.valueOf(n));
                    cell.setOnClickListener(v -> {
                        pattern.append(n);
                        v.setEnabled(false);
                    });
                    mCells[n - 1] = cell;
                    // Width 0 with weight 1 splits each row equally among its three cells; -2 is
                    // WRAP_CONTENT for the height.
                    row.addView(cell, new LinearLayout.LayoutParams(0, -2, 1f));
                }
                root.addView(row);
            }
            LinearLayout buttons = new LinearLayout(activity);
            root.addView(buttons);
            ChoseAppsActivity.addButton(buttons, R.string.pattern_clear, v -> clear());
            ChoseAppsActivity.addButton(buttons, action, onAction);
            activity.setContentView(root);
        }

        void clear() {
            pattern.setLength(0);
            for (Button cell : mCells) {
                cell.setEnabled(true);
            }
        }
    }
}
