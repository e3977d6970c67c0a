// Stand-in for androidx.activity's result launcher: key, contract and registry of one request.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentActivity;

public final class ActivityResultLauncher {
    public final String key;
    public final ActivityResultContract contract;
    public final FragmentActivity.Registry registry;

    public ActivityResultLauncher(String key, ActivityResultContract contract, FragmentActivity.Registry registry) {
        this.key = key;
        this.contract = contract;
        this.registry = registry;
    }
}
