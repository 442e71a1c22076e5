/*
 * Serves resource, asset and theme lookups from the instance's own public fields instead of the
 * wrapped base context, and offers a static check that sets up host resources for contexts that do
 * not yet have them. prepareContext returns its argument on every path. Its only side effect is a
 * call to HostResourceHelper.init(), made when the context is not a PluginContextWrapper and its
 * resources are not already one of the recognised kinds. The resources and theme fields are filled
 * in after construction, since the protected constructor takes no arguments and passes a null
 * base. getAssets and getResources read the resources field directly, while getTheme and setTheme
 * use the theme field when it is set and otherwise fall back to ContextWrapper.
 */
package app.plugin.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;

/**
 * Context wrapper that serves its own resources and theme.
 */
public class PluginContextWrapper extends ContextWrapper {

    /**
     * Source for both getResources and getAssets; nothing in this class assigns it, so it must be
     * set before either is called. While it is null, getResources returns null and getAssets
     * throws NullPointerException. Because getResources returns this field, prepareContext's
     * instanceof tests on a PluginContextWrapper inspect whatever object is stored here.
     */
    public Resources resources;
	
    /**
     * Optional theme: when null, getTheme and setTheme defer to ContextWrapper; once set, setTheme
     * layers styles onto this object rather than replacing it.
     */
    public Resources.Theme theme;
	
    /**
     * Returns the context unchanged. If neither the context nor its resources are already
     * wrapped, the host resources are initialized first.
     */
    public static Context prepareContext(@NonNull Context context) {
		// Each block from here down repeats the same test on the same context and returns early
		// when the resources are a MiraResourcesWrapper and either the context is already a
		// PluginContextWrapper or the wrapped Resources is a PluginResources or
		// HostResourceHelper. Example: an ordinary context whose getResources yields a
		// MiraResourcesWrapper around a PluginResources returns here at the first block without
		// calling init. A context whose resources are plain Resources fails every block's outer
		// test and goes on to the final check.
		if (context.getResources() instanceof MiraResourcesWrapper) {
			// A PluginContextWrapper whose resources are a MiraResourcesWrapper is accepted as is,
			// whatever that wrapper holds inside.
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			// The wrapped Resources is read through MiraResourcesWrapper.getResources(). The
			// second instanceof is evaluated only when the first is false, because ||
			// short-circuits. When the inner object is neither kind, control drops out of the
			// block instead of returning.
			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		// Same condition and outcome as the block above: for a given context, if this test
		// returns, the first block would already have returned, so later blocks matter only if
		// getResources answers differently between calls.
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		// Last of the repeated early-return blocks; any context reaching the code below either has
		// resources that are not a MiraResourcesWrapper, or wraps something other than the two
		// accepted kinds inside a context that is not a PluginContextWrapper.
		if (context.getResources() instanceof MiraResourcesWrapper) {
			if ((context instanceof PluginContextWrapper)) {
				return context;
			}
			MiraResourcesWrapper wrapper;

			if ((((MiraResourcesWrapper)context.getResources()).getResources() instanceof PluginResources) || (((wrapper = (MiraResourcesWrapper)context.getResources()).getResources() instanceof HostResourceHelper))) {
				return context;
			}
		}
		// Decides whether host resources need setting up. All three conditions must hold, so a
		// PluginContextWrapper skips init even when its resources field holds plain Resources, and
		// so does any context whose getResources directly returns a PluginResources or
		// HostResourceHelper. Example: an ordinary context with plain Resources satisfies all
		// three and triggers init.
		if (!((context instanceof PluginContextWrapper)) 
                && !(context.getResources() instanceof PluginResources)
                && !(context.getResources() instanceof HostResourceHelper)) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Invoked at most once per prepareContext call, and only on the path described above;
            // nothing here records that it ran, so repeated calls with the same kind of context
            // call it again each time.
            HostResourceHelper.init();
        }
        // Every path returns the caller's own object, so the result cannot be used to tell whether
        // init was called, and callers may ignore it without losing any wrapping.
        return context;
   }
	
    /**
     * Assets come from the assigned resources rather than the base context, so asset lookups
     * always match the resources this wrapper serves. It requires the resources field to be
     * non-null.
     */
    @Override
    public AssetManager getAssets() {
        return this.resources.getAssets();
    }

    /**
     * Overrides ContextWrapper so that resource lookups never reach the base context; the value
     * may be null if the field was never assigned.
     */
    @Override
    public Resources getResources() {
        return this.resources;
    }

    /**
     * Uses the theme field when set. When it is null, the ContextWrapper implementation delegates
     * to the base context, which is null from the constructor until a base is attached.
     */
    @Override
    public Resources.Theme getTheme() {
        return this.theme == null ? super.getTheme() : this.theme;
    }

    /**
     * Keeps the theme in step with getTheme: while the field is null the request goes to
     * ContextWrapper, and once it is set the style is applied to the same Theme object that
     * getTheme returns.
     */
    @Override
    public void setTheme(int resId) {
        // Null test chooses between two behaviours: ContextWrapper's setTheme in one case, or
        // merging the style into the held theme in the other.
        if (this.theme == null) {
            super.setTheme(resId);
        } else {
            // Passing true as the force flag lets the style overwrite attributes the theme already
            // defines. Example: setTheme(A) followed by setTheme(B) leaves B's values for
            // attributes both styles define, and A's values for the rest, all in one Theme object.
            this.theme.applyStyle(resId, true);
        }
    }

    /**
     * Class-wide monitor: being static and final, it is the same object for every instance and
     * every caller, so all code that synchronizes on it is serialized together.
     */
    public static final Object lock = new Object();

    /**
     * Protected, so instances come only from subclasses or same-package code, which must then
     * assign resources and, if wanted, theme.
     */
    protected PluginContextWrapper() {
        // The base context starts as null. Inherited ContextWrapper methods that this class does
        // not override delegate to the base, so they, and the theme fallbacks above, need a base
        // attached through attachBaseContext before use.
        super(null);
    }
}
