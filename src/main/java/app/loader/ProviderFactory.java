/*
 * Serves several unrelated roles selected by kind: a ViewModel factory, a clock, a no-op menu
 * listener and a provider of a scheduling configuration. get builds a SchedulingConfig whose clock
 * is a new kind-3 instance, so now() on it returns wall-clock time.
 */
package app.loader;

import android.os.SystemClock;

import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import menu.Listener;
import menu.Target;
import priority.Priority;
import inject.Provider;
import scheduling.BackendPriority;
import scheduling.JobFlag;
import scheduling.SchedulingConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Behaviour of each method depends on the kind given at construction.
public class ProviderFactory implements ViewModelProvider.Factory, Provider, Listener {
    public static ProviderFactory instance = null;
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    public ProviderFactory(FragmentHostCallback host) {
        // The host argument is not used; the instance gets kind 4.
        this.kind = 4;
    }

    @Override
    public void onCloseMenu(Target target, boolean closeAll) {
    }

    @Override
    public ViewModel create(Class cls) {
        switch (this.kind) {
            case 0:
                return new LoaderViewModel();
            case 6:
                return new FragmentManagerViewModel(true);
            default:
                try {
                    // Any kind other than 0 and 6 creates cls reflectively through its no-argument
                    // constructor. A missing or inaccessible constructor becomes a
                    // RuntimeException naming the class.
                    return (ViewModel) cls.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                } catch (IllegalAccessException e2) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e2);
                }
        }
    }

    public long now() {
        switch (this.kind) {
            case 2:
                // Kind 2 counts milliseconds since boot, including sleep, so wall-clock changes do
                // not affect it. Every other kind returns System.currentTimeMillis.
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    @Override
    public boolean onOpenSubMenu(Target target) {
        // Returning false leaves sub-menu opening unhandled by this listener.
        return false;
    }

    @Override
    public Object get() {
        ProviderFactory providerFactory = new ProviderFactory(3);
        Map hashMap = new HashMap();
        Set emptySet = Collections.emptySet();
        hashMap.put(Priority.DEFAULT, new BackendPriority(30000, 86400000, emptySet));
        hashMap.put(Priority.HIGHEST, new BackendPriority(1000, 86400000, emptySet));
        Set unmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(JobFlag.NETWORK_UNMETERED, JobFlag.DEVICE_IDLE)));
        hashMap.put(Priority.VERY_LOW, new BackendPriority(86400000, 86400000, unmodifiableSet));
        // Three priorities get entries, and the key count is checked against all Priority
        // constants. A Priority constant without an entry here therefore makes get throw
        // IllegalStateException.
        if (hashMap.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        return new SchedulingConfig(providerFactory, hashMap);
    }
}
