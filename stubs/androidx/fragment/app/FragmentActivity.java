// Stand-in for androidx.fragment FragmentActivity: an Activity with the activity-result registry it uses.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends the platform Activity directly, whereas the AndroidX FragmentActivity extends
 * ComponentActivity, which owns the result registry.
 */
public class FragmentActivity extends Activity {
    /** Counts the registry keys. */
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final Registry activityResultRegistry = new Registry();

    public final class Registry {
        public final HashMap<String, Integer> codes = new HashMap<>();
        public final HashMap<Integer, ActivityResultContract> contracts = new HashMap<>();
        public final HashMap<Integer, ActivityResultCallback> callbacks = new HashMap<>();

        /** Registers a request under key and returns its launcher. */
        public ActivityResultLauncher register(String key, Object owner, ActivityResultContract contract, ActivityResultCallback callback) {
            // Codes run 0x10000, 0x10001 and so on in registration order, and owner is ignored;
            // AndroidX draws codes at random above 0x10000, reuses a key's code when the key is
            // registered again, and throws if the owner has already started.
            int code = 0x10000 + codes.size();
            codes.put(key, code);
            contracts.put(code, contract);
            callbacks.put(code, callback);
            return new ActivityResultLauncher(key, contract, this);
        }

        /** Launches the registered request with input. */
        public void launch(String key, ActivityResultContract contract, Object input) {
            // An unregistered key fails here with a NullPointerException from unboxing, where
            // AndroidX throws IllegalStateException.
            startActivityForResult(contract.createIntent(FragmentActivity.this, input), codes.get(key));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = activityResultRegistry.callbacks.get(requestCode);
        // Any matching code is delivered at once, even one never launched; AndroidX keeps a result
        // pending unless its key was launched and its callback is active.
        if (callback != null) {
            callback.onActivityResult(activityResultRegistry.contracts.get(requestCode).parseResult(resultCode, data));
        }
    }
}
