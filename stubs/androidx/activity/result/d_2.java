// Stand-in for androidx.activity's result launcher: key, contract and registry of one request.
package androidx.activity.result;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.J_2;

public final class d_2 {
    public final String a;
    public final J_2 b;
    public final FragmentActivity.Registry c;

    public d_2(String key, J_2 contract, FragmentActivity.Registry registry) {
        this.a = key;
        this.b = contract;
        this.c = registry;
    }
}
