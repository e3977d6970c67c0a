// Stand-in for AndroidX Fragment (fragment host).
package androidx.fragment.app;

public class FragmentHostCallback {
}
