/*
 * Wraps one of several deferred UI actions in a Runnable, chosen by an integer kind that is fixed
 * at construction. Kind 0 shows a centred short toast with a custom layout for the messaging
 * service. Kind 1 opens or records the action menu's overflow popup, and kind 2 applies a loaded
 * typeface to a text view. Every other kind hands target to the argument's result callback. What
 * target and argument mean depends on kind, and run() casts them without checks, so the
 * constructor arguments must match the chosen kind.
 */
package ui;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuPresenter;

import views.PopupHelper;
import views.PendingTypefaceRequest;

import java.lang.ref.WeakReference;

import app.listeners.FontLoadHolder;

import kr.go.renrero.R;
import kr.go.renrero.fcm.MyFirebaseMessagingService;

import callbacks.ResultDispatcher;

public final class DeferredUiAction implements Runnable {
    public final int kind;

    public final Object target;

    public final Object argument;

    /**
     * Always builds a kind-0 toast action, with the service supplying the context and the argument
     * supplying the message text.
     */
    public DeferredUiAction(final MyFirebaseMessagingService target, final String argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Note the parameter order (argument, target, kind). For kind 2, the Typeface is the target
     * and the font holder is the argument.
     */
    public DeferredUiAction(final Object argument, final Object target, final int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind selects which deferred action this runnable performs
        switch (this.kind) {
            case 0: {
                final MyFirebaseMessagingService myFirebaseMessagingService = (MyFirebaseMessagingService) this.target;
                final String s = (String) this.argument;
                // Inflated with the service as context and no parent; the layout must contain a
                // TextView with id Msg.
                final View inflate = View.inflate(myFirebaseMessagingService, R.layout.toast, null);
                ((TextView) inflate.findViewById(R.id.Msg)).setText(s);
                final Toast toast = new Toast(myFirebaseMessagingService);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(inflate);
                toast.show();
                return;
            }
            case 1: {
                final PopupHelper popupHelper = (PopupHelper) this.target;
                final ActionMenuPresenter actionMenuPresenter = (ActionMenuPresenter) this.argument;
                View menuView = actionMenuPresenter.menuView;
                // The popup is shown only while menuView has a window token. It stays unassigned if
                // neither the showing nor the anchor check passes.
                if (menuView != null && menuView.getWindowToken() != null) {
                    // A popup that is already visible is only recorded. A hidden one is shown
                    // first, and only when it has an anchor.
                    if (popupHelper.isShowing()) {
                        actionMenuPresenter.overflowPopup = popupHelper;
                    } else if (popupHelper.anchor != null) {
                        popupHelper.showPopup(0, 0, false, false);
                        actionMenuPresenter.overflowPopup = popupHelper;
                    }
                }
                // postedOpenRunnable is cleared on every path, whether or not the popup was shown.
                actionMenuPresenter.postedOpenRunnable = null;
                return;
            }
            case 2: {
                final FontLoadHolder fontLoadHolder = (FontLoadHolder) this.argument;
                final Typeface typeface = (Typeface) this.target;
                final PendingTypefaceRequest pendingTypefaceRequest = (PendingTypefaceRequest) fontLoadHolder.request;
                final WeakReference textViewRef = (WeakReference) fontLoadHolder.textViewRef;
                // The typeface is applied only while the request is still pending, and it is
                // stored on the request even if the text view has already been collected.
                if (pendingTypefaceRequest.pending) {
                    pendingTypefaceRequest.typeface = typeface;
                    final TextView textView = (TextView) textViewRef.get();
                    if (textView != null) {
                        textView.setTypeface(typeface, pendingTypefaceRequest.style);
                    }
                }
                return;
            }
            // Any kind other than 0, 1 or 2 ends up here, with argument taken as the dispatcher
            // and target passed along as the result.
            default: {
                ((ResultDispatcher) this.argument).callback.onResult(this.target);
            }
        }
    }
}
