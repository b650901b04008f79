/*
 * Handler tied to a ClockSettingActivity; handleMessage only calls the base Handler method, so it
 * takes no action for any message.
 */
package com.jallevia.widget.clock;

import android.os.Handler;
import android.os.Message;

class ClockSettingHandler extends Handler {

    final ClockSettingActivity activity;

    ClockSettingHandler(ClockSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
