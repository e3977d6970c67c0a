/*
 * One handler class serving several unrelated callbacks. Each method casts the shared target to
 * the type it needs, so an instance only works for the role that matches what it was built with,
 * and any other method fails with ClassCastException. The roles are: action-menu presenter
 * callbacks on an ActionMenuPresenter, hover timing on a SubMenuPresenter, file-chooser results
 * for MainActivity, wiring a ComponentHolder from a Context, Reed-Solomon decoding over a
 * GenericGF, a Provider over a ContextProvider, and a guarded message send on a DelayedMessenger.
 */
package app.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.ActionMenuPresenter;

import app.loader.ProviderFactory;

import menu.CascadingEntry;
import menu.HoverRunnable;
import menu.MenuBuilder;
import menu.MenuItemImpl;
import menu.MenuPresenterCallback;
import menu.SubMenuBuilder;
import menu.SubMenuPresenter;

import reedsolomon.GenericGF;
import reedsolomon.ReedSolomonException;

import widget.DependencyFactory;
import widget.MenuCallback;
import widget.MenuItemHoverListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kr.go.renrero.activities.MainActivity;

import messaging.DelayedMessenger;

import inject.ContextProvider;
import inject.DoubleCheck;
import inject.Provider;

import runtime.ComponentHolder;
import runtime.ContextModule;

import factory.ProviderCombiner;
import services.ServiceFactory;
import listing.ListFactory;
import supply.Factory;
import refs.ProviderRef;

public final class MultiRoleHandler implements ActivityResultCallback, Provider, MenuCallback, MenuPresenterCallback, MenuItemHoverListener {

    /**
     * Not final. The no-argument constructor leaves it null.
     */
    public Object target;

    public MultiRoleHandler(Object target) {
        this.target = target;
    }

    /**
     * Closing a submenu also closes its root menu through the root's owner, with false passed to
     * close. After that, the presenter's own callback, if one is set, receives the original menu.
     */
    @Override // menu.MenuPresenterCallback
    public final void onMenuClosed(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        if (menuBuilder instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuBuilder).rootMenu.getMenuOwner().close(false);
        }
        MenuPresenterCallback menuPresenterCallback = ((ActionMenuPresenter) this.target).callback;
        if (menuPresenterCallback != null) {
            menuPresenterCallback.onMenuClosed(menuBuilder, allMenusAreClosing);
        }
    }

    /**
     * Delivers the chooser outcome to the WebView callback saved by
     * MainChromeClient.onShowFileChooser. For OK, URIs are taken from the first of these that
     * applies: the saved camera file when the intent has neither clip data nor a data string, each
     * clip item, a bitmap in the data extra, or the data string.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        MainActivity mainActivity = (MainActivity) this.target;
        Log.w("OSFU", "LL1");
        int resultCode = activityResult.getResultCode();
        // Only the OK branch below clears fileChooserCallback. This branch and the fallthrough at
        // the end leave it stored.
        if (resultCode == Activity.RESULT_CANCELED) {
            mainActivity.fileChooserCallback.onReceiveValue(null);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            Log.w("OSFU", "LL2");
            Uri[] uriArr;
            // When no intent comes back, null is delivered, even if a camera file path was saved.
            if (intent != null) {
                Log.w("OSFU", "LL3");
                // With no stored callback there is nothing to answer, so the result is dropped.
                if (mainActivity.fileChooserCallback == null) {
                    return;
                }
                String dataString = null;
                ClipData clipData;
                // Any exception here resets clipData to null. dataString keeps whatever was read
                // before the failure.
                try {
                    clipData = intent.getClipData();
                    dataString = intent.getDataString();
                } catch (Exception e) {
                    clipData = null;
                }
                String cameraFilePath;
                // For example, a camera app that returns an intent with neither data nor clips
                // yields the saved file: path as the single URI.
                if (clipData == null && dataString == null && (cameraFilePath = mainActivity.cameraFilePath) != null) {
                    uriArr = new Uri[]{Uri.parse(cameraFilePath)};
                } else if (clipData != null) {
                    // A multiple selection gives one URI per clip item, in clip order.
                    uriArr = new Uri[clipData.getItemCount()];
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        uriArr[index] = clipData.getItemAt(index).getUri();
                    }
                } else if (intent.getExtras() != null && intent.getExtras().get("data") != null) {
                    // A bitmap in the data extra is inserted into the media store, and the
                    // returned content string is parsed as the URI. Any failure leaves the array
                    // null.
                    String imagePath = null;
                    try {
                        Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        imagePath = MediaStore.Images.Media.insertImage(mainActivity.getApplicationContext().getContentResolver(), bitmap, null, null);
                    } catch (Exception e) {
                    }
                    uriArr = imagePath == null ? null : new Uri[]{Uri.parse(imagePath)};
                    Log.w("OSFU", "L4");
                } else if (intent.getDataString() == null) {
                    uriArr = null;
                } else {
                    try {
                        uriArr = new Uri[]{Uri.parse(intent.getDataString())};
                    } catch (Exception e) {
                        uriArr = null;
                    }
                }
            } else {
                uriArr = null;
            }
            // The callback is answered once here and then released, so that a later chooser
            // request can store a new one.
            mainActivity.fileChooserCallback.onReceiveValue(uriArr);
            mainActivity.fileChooserCallback = null;
            return;
        }
        // Result codes other than OK and CANCELED also pass null.
        mainActivity.fileChooserCallback.onReceiveValue(null);
    }

    /**
     * Schedules a delayed submenu open on hover. Every pending callback is cleared first, then the
     * hovered menu is looked up in showingMenus; a menu that is not showing schedules nothing. The
     * entry after it, or null when it is last, goes to a HoverRunnable posted 200 ms ahead on
     * uptime, with the menu as the token so cancelPendingOpen can remove it. For example, with
     * showingMenus [A, B], hovering in A passes B, and hovering in B passes null.
     */
    @Override
    public final void postOpenSubmenu(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        CascadingEntry cascadingEntry;
        SubMenuPresenter subMenuPresenter = (SubMenuPresenter) this.target;
        subMenuPresenter.handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = subMenuPresenter.showingMenus;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuBuilder == ((CascadingEntry) arrayList.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        int nextIndex = i + 1;
        if (nextIndex < arrayList.size()) {
            cascadingEntry = (CascadingEntry) arrayList.get(nextIndex);
        } else {
            cascadingEntry = null;
        }
        subMenuPresenter.handler.postAtTime(new HoverRunnable(this, cascadingEntry, menuItemImpl, menuBuilder), menuBuilder, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Removes only the callbacks posted with this menu as the token.
     */
    @Override
    public final void cancelPendingOpen(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((SubMenuPresenter) this.target).handler.removeCallbacksAndMessages(menuBuilder);
    }

    /**
     * A null menu reports that the selection was not handled. Otherwise the menu must be a
     * SubMenuBuilder whose item is non-null, or the cast or the getClass call throws. The answer
     * then comes from the presenter's callback, or is false when none is set.
     */
    @Override // menu.MenuPresenterCallback
    public final boolean onSubMenuSelected(MenuBuilder menuBuilder) {
        ActionMenuPresenter presenter = (ActionMenuPresenter) this.target;
        if (menuBuilder == null) {
            return false;
        }
        ((SubMenuBuilder) menuBuilder).item.getClass();
        MenuPresenterCallback menuPresenterCallback = presenter.callback;
        if (menuPresenterCallback != null) {
            return menuPresenterCallback.onSubMenuSelected(menuBuilder);
        }
        return false;
    }

    /**
     * Wires a ComponentHolder from the Context target. One ContextProvider feeds the
     * context-backed and combined providers. Those, with the base provider, feed the service,
     * dependency and list factories, whose combination becomes componentProvider. The same
     * combinedRef instance is passed to several factories, so they all share it. A null target
     * throws IllegalStateException naming Context.
     */
    public final ComponentHolder buildComponent() {
        Context context = (Context) this.target;
        if (context != null) {
            ComponentHolder holder = new ComponentHolder();
            holder.baseProvider = DoubleCheck.of(ContextModule.INSTANCE);
            ContextProvider contextProvider = new ContextProvider(context);
            holder.contextProvider = contextProvider;
            // A second handler in its Provider role; its get() builds a ProviderCombiner from this
            // ContextProvider's context.
            MultiRoleHandler multiRoleHandler = new MultiRoleHandler(contextProvider);
            holder.contextBackedProvider = DoubleCheck.of(new FontLoadHolder(contextProvider, multiRoleHandler, 2));
            Factory firstFactory = new Factory(contextProvider, 1);
            Factory secondFactory = new Factory(contextProvider, 0);
            ProviderRef combinedRef = DoubleCheck.of(new FontLoadHolder(firstFactory, secondFactory, 3));
            holder.combinedProvider = combinedRef;
            ProviderFactory providerFactory = new ProviderFactory(1);
            ProviderCombiner providerCombiner = new ProviderCombiner(contextProvider, combinedRef, providerFactory, 5);
            ProviderRef baseRef = holder.baseProvider;
            ProviderRef contextBackedRef = holder.contextBackedProvider;
            ServiceFactory serviceFactory = new ServiceFactory(baseRef, contextBackedRef, providerCombiner, combinedRef, combinedRef);
            DependencyFactory dependencyFactory = new DependencyFactory(contextProvider, contextBackedRef, combinedRef, providerCombiner, baseRef, combinedRef, combinedRef, 2);
            ListFactory listFactory = new ListFactory(baseRef, combinedRef, providerCombiner, combinedRef);
            holder.componentProvider = DoubleCheck.of(new ProviderCombiner(serviceFactory, dependencyFactory, listFactory, 3));
            return holder;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    // Reed-Solomon error correction of the received words in place
    public final void decode(int[] received, int twoS) throws ReedSolomonException {
        // Working polynomial, with the highest-degree coefficient first. received itself is
        // changed only at the end.
        int[] coefficients = received;
        GenericGF genericGF = (GenericGF) this.target;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Leading zero coefficients are dropped so that the first coefficient is nonzero, and an
        // all-zero word becomes the single coefficient 0. For example, {0, 0, 5, 3} becomes {5,
        // 3}.
        if (length > 1 && received[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int trimmedLength = length - firstNonZero;
                coefficients = new int[trimmedLength];
                System.arraycopy(received, firstNonZero, coefficients, 0, trimmedLength);
            }
        }
        // Syndrome i is the word evaluated at alpha raised to generatorBase + i, for i from 0 to
        // twoS - 1. With twoS equal to 0 there are no syndromes, and the word is returned
        // unchanged.
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        for (int i = 0; i < twoS; i++) {
            int point = genericGF.expTable[genericGF.generatorBase + i];
            int evaluation;
            // Point 0 gives the constant term, which is the last coefficient. Point 1 gives the
            // sum of all coefficients, which is XOR in this field. Any other point uses Horner's
            // rule from the leading coefficient: multiply, then add.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                evaluation = 0;
                for (int coefficient : coefficients) {
                    evaluation ^= coefficient;
                }
            } else {
                evaluation = coefficients[0];
                int coefficientCount = coefficients.length;
                for (int j = 1; j < coefficientCount; j++) {
                    evaluation = genericGF.multiply(point, evaluation) ^ coefficients[j];
                }
            }
            // Stored in reverse so the syndrome polynomial is also highest-degree first: syndrome
            // 0 lands at index twoS - 1, the constant term.
            syndromeCoefficients[(twoS - 1) - i] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
        }
        // If every syndrome is zero, the word is a codeword and nothing is changed.
        if (noError) {
            return;
        }
        FontLoadHolder dividend = new FontLoadHolder(genericGF, syndromeCoefficients);
        FontLoadHolder zero = genericGF.zero;
        if (twoS < 0) {
            throw new IllegalArgumentException();
        }
        // The monomial x^twoS: a leading 1 followed by twoS zeros. After the swap, the polynomial
        // of larger degree is the dividend.
        int[] monomialCoefficients = new int[twoS + 1];
        monomialCoefficients[0] = 1;
        FontLoadHolder divisor = new FontLoadHolder(genericGF, monomialCoefficients);
        if (divisor.degree() >= dividend.degree()) {
            FontLoadHolder swap = divisor;
            divisor = dividend;
            dividend = swap;
        }
        // Extended Euclid on x^twoS and the syndrome polynomial. Each round divides, sets t to
        // quotient times t plus the previous t, and shifts the pair, until the remainder's degree
        // falls below twoS / 2. For example, with twoS 4 the loop stops once the remainder has
        // degree 1 or less. At that point t is the unnormalized error locator and the remainder is
        // the error evaluator.
        FontLoadHolder t = genericGF.one;
        FontLoadHolder tLast = zero;
        while (divisor.degree() >= twoS / 2) {
            if (divisor.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            int leadingInverse = genericGF.inverse(divisor.getCoefficient(divisor.degree()));
            FontLoadHolder quotient = zero;
            FontLoadHolder term;
            // Long division: each step cancels the dividend's leading term by subtracting the
            // divisor, scaled by the ratio of leading coefficients and shifted by the degree gap.
            // The matching monomial is added to the quotient.
            for (; dividend.degree() >= divisor.degree() && !dividend.isZero(); dividend = dividend.addOrSubtract(term)) {
                int degreeDiff = dividend.degree() - divisor.degree();
                int scale = genericGF.multiply(dividend.getCoefficient(dividend.degree()), leadingInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                FontLoadHolder monomial;
                if (scale == 0) {
                    monomial = zero;
                } else {
                    int[] termCoefficients = new int[degreeDiff + 1];
                    termCoefficients[0] = scale;
                    monomial = new FontLoadHolder(genericGF, termCoefficients);
                }
                quotient = quotient.addOrSubtract(monomial);
                int[] divisorCoefficients = (int[]) divisor.coefficients;
                GenericGF divisorField = (GenericGF) divisor.field;
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                if (scale == 0) {
                    term = divisorField.zero;
                } else {
                    int divisorLength = divisorCoefficients.length;
                    // Shifting up by degreeDiff just appends zeros in highest-first order. For
                    // example, a 3-coefficient divisor with degreeDiff 2 gives a 5-coefficient
                    // product whose last two entries are 0.
                    int[] product = new int[degreeDiff + divisorLength];
                    for (int k = 0; k < divisorLength; k++) {
                        product[k] = divisorField.multiply(divisorCoefficients[k], scale);
                    }
                    term = new FontLoadHolder(divisorField, product);
                }
            }
            GenericGF quotientField = (GenericGF) quotient.field;
            if (!quotientField.equals(t.field)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            FontLoadHolder product;
            // Schoolbook multiplication: coefficient i of the quotient times coefficient j of t is
            // added into position i + j.
            if (!quotient.isZero() && !t.isZero()) {
                int[] quotientCoefficients = (int[]) quotient.coefficients;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = (int[]) t.coefficients;
                int tLength = tCoefficients.length;
                int[] productCoefficients = new int[(quotientLength + tLength) - 1];
                for (int i = 0; i < quotientLength; i++) {
                    int quotientCoefficient = quotientCoefficients[i];
                    for (int j = 0; j < tLength; j++) {
                        productCoefficients[i + j] ^= quotientField.multiply(quotientCoefficient, tCoefficients[j]);
                    }
                }
                product = new FontLoadHolder(quotientField, productCoefficients);
            } else {
                product = quotientField.zero;
            }
            FontLoadHolder nextT = product.addOrSubtract(tLast);
            // The remainder must have a lower degree than the divisor, or the loop would make no
            // progress.
            if (dividend.degree() >= divisor.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            FontLoadHolder remainder = dividend;
            dividend = divisor;
            divisor = remainder;
            tLast = t;
            t = nextT;
        }
        // Dividing by sigmaTilde(0) makes the locator's constant term 1. The evaluator is scaled
        // by the same factor, so the ratio between them is unchanged.
        int sigmaTildeAtZero = t.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        int inverse = genericGF.inverse(sigmaTildeAtZero);
        FontLoadHolder errorLocator = t.multiply(inverse);
        FontLoadHolder errorEvaluator = divisor.multiply(inverse);
        int numErrors = errorLocator.degree();
        int[] errorLocations;
        // A degree-1 locator 1 + cx gives its single error location c directly. Otherwise every
        // nonzero field element is tried as a root; each root i gives the location inverse(i), and
        // the number of roots found must equal the degree.
        if (numErrors == 1) {
            errorLocations = new int[]{errorLocator.getCoefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            for (int i = 1; i < genericGF.size && found < numErrors; i++) {
                if (errorLocator.evaluateAt(i) == 0) {
                    errorLocations[found] = genericGF.inverse(i);
                    found++;
                }
            }
            if (found != numErrors) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }
        int errorCount = errorLocations.length;
        int[] errorMagnitudes = new int[errorCount];
        for (int i = 0; i < errorCount; i++) {
            int locationInverse = genericGF.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < errorCount; j++) {
                if (i != j) {
                    int factor = genericGF.multiply(errorLocations[j], locationInverse);
                    // Forney's formula: the magnitude is the evaluator at the inverse location,
                    // divided by the product of (1 + X_j / X_i) over the other errors. Adding 1 in
                    // this field flips the lowest bit, so factor 6 becomes 7 and factor 5 becomes
                    // 4.
                    denominator = genericGF.multiply(denominator, (factor & 1) == 0 ? factor | 1 : factor & (-2));
                }
            }
            int magnitude = errorMagnitudes[i] = genericGF.multiply(errorEvaluator.evaluateAt(locationInverse), genericGF.inverse(denominator));
            // A nonzero generator base adds one more factor of the inverse location.
            if (genericGF.generatorBase != 0) {
                errorMagnitudes[i] = genericGF.multiply(magnitude, locationInverse);
            }
        }
        for (int i = 0; i < errorLocations.length; i++) {
            // The location's logarithm counts degrees from the end of the word, so the position
            // uses the untrimmed received length. For example, length 10 and log 3 correct index
            // 6. A location of 0 has no logarithm and is rejected.
            int lastIndex = received.length - 1;
            int location = errorLocations[i];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            int position = lastIndex - genericGF.logTable[location];
            // A logarithm that reaches past the start of the word means the location cannot belong
            // to it.
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            // The correction is XORed in, which subtracts the error in this field.
            received[position] ^= errorMagnitudes[i];
        }
    }

    /**
     * Provider role: each call builds a new ProviderCombiner from the wrapped context and two new
     * ProviderFactory instances.
     */
    @Override // inject.Provider
    public final Object get() {
        Context context = ((ContextProvider) this.target).context;
        return new ProviderCombiner(context, new ProviderFactory(3), new ProviderFactory(2), 4);
    }

    /**
     * Checks active and sends while holding the messenger's lock, so code that changes active
     * under the same lock cannot run between the check and the send.
     */
    public final void sendMessageIfActive() {
        synchronized (((DelayedMessenger) this.target).lock) {
            DelayedMessenger delayedMessenger = (DelayedMessenger) this.target;
            if (delayedMessenger.active) {
                delayedMessenger.handler.obtainMessage(2131230937).sendToTarget();
            }
        }
    }

    /**
     * Leaves target null; buildComponent then throws IllegalStateException.
     */
    public MultiRoleHandler() {
    }
}
