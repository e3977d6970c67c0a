// Stand-in for androidx.fragment FragmentActivity: an Activity with the activity-result registry it uses.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.d_2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentActivity extends Activity {
    /** Counts the registry keys. */
    public final AtomicInteger h = new AtomicInteger();
    /** The activity-result registry. */
    public final Registry i = new Registry();

    public final class Registry {
        public final HashMap<String, Integer> codes = new HashMap<>();
        public final HashMap<Integer, J_2> contracts = new HashMap<>();
        public final HashMap<Integer, ActivityResultCallback> callbacks = new HashMap<>();

        /** Registers a request under key and returns its launcher. */
        public d_2 c(String key, Object owner, J_2 contract, ActivityResultCallback callback) {
            int code = 0x10000 + codes.size();
            codes.put(key, code);
            contracts.put(code, contract);
            callbacks.put(code, callback);
            return new d_2(key, contract, this);
        }

        /** Launches the registered request with input. */
        public void b(String key, J_2 contract, Object input) {
            startActivityForResult(contract.createIntent(FragmentActivity.this, input), codes.get(key));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = i.callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(i.contracts.get(requestCode).parseResult(resultCode, data));
        }
    }
}
