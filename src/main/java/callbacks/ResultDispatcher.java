package callbacks;

// Hands a result on to callback.
public final class ResultDispatcher {
    public interface Callback {
        void onResult(Object result);
    }

    public Callback callback;
}
