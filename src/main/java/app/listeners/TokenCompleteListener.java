/*
 * Task completion callback that hands a successful string result both to an array the caller holds
 * and to the default preferences; a failed task is ignored and leaves both untouched.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.go.renrero.activities.MainActivity;

// 푸시 토큰을 받으면 token[0] 에 넣고 "token" 으로 저장한다 (requestVolunteerInfo 가 보낸다)
public final class TokenCompleteListener implements OnCompleteListener {
    public final MainActivity activity;
    /**
     * A one-slot array shared with the creator, which sees the result through its own reference.
     */
    public final String[] token;
    public final int kind;

    public TokenCompleteListener(MainActivity activity, String[] token, int kind) {
        this.activity = activity;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            token[0] = (String) task.getResult();
            // commit() writes synchronously, so the value is saved before onComplete returns.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("token", token[0]).commit();
        }
    }
}
