/*
 * Shows a short, vertically centered toast with a custom layout whenever a broadcast carries a
 * non-empty message extra. MainActivity registers it for the SHOW_PUSH_MESSAGE action.
 */
package kr.go.renrero.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kr.go.renrero.R;

class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String msg;
        // A null intent, or a missing or empty message, shows nothing.
        if (intent != null && (msg = intent.getStringExtra("message")) != null && msg.length() > 0) {
            View layout = View.inflate(context, R.layout.toast, null);
            // 메시지 내용 설정
            TextView text = layout.findViewById(R.id.Msg);
            text.setText(msg);
            // 토스트 설정
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }
}
