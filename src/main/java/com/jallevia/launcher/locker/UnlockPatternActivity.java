package com.jallevia.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

/**
 * Asks for the stored unlock pattern. Only that pattern answers RESULT_OK; a wrong one is refused
 * and the caller gets RESULT_CANCELED when the user leaves.
 */
public class UnlockPatternActivity extends Activity {

    private ChooseLockPattern.PatternPad mPad;

    /** The two trailing arguments are unused (callers pass null). */
    public static void startUnlockActivity(Context context, int requestCode, Object unused1, Object unused2) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        mPad = new ChooseLockPattern.PatternPad(this, R.string.unlock_pattern_title, R.string.unlock_pattern_draw,
                R.string.ok, v -> check());
    }

    private void check() {
        String stored = SettingData.getCommonChangeUnlockPattern(this);
        if (!TextUtils.isEmpty(stored) && stored.equals(mPad.pattern.toString())) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.pattern_wrong, Toast.LENGTH_SHORT).show();
            mPad.clear();
        }
    }
}
