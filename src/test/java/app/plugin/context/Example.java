/*
 * Prints, on a Robolectric host, whether prepareContext returns the host context, the class of the
 * host's resources afterwards, and a string and theme colour read through a plug-in context.
 */
package app.plugin.context;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A plug-in framework's part, with Robolectric as the Android host. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Attaches the host as base context, then sets the inherited resources and theme fields
     * directly from the host's assets, metrics and configuration.
     */
    static class PluginContext extends PluginContextWrapper {
        PluginContext(Context host) {
            attachBaseContext(host);
            Resources hostResources = host.getResources();
            resources = new PluginResources(hostResources.getAssets(), hostResources.getDisplayMetrics(),
                    hostResources.getConfiguration());
            // The theme comes from the plug-in's own resources, so setTheme in run styles this
            // theme rather than the host's.
            theme = resources.newTheme();
        }
    }

    @Test
    public void run() {
        Application host = RuntimeEnvironment.getApplication();
        System.out.println("prepareContext returned the host: " + (PluginContextWrapper.prepareContext(host) == host));
        System.out.println("host resources: " + host.getResources().getClass().getSimpleName());

        PluginContext plugin = new PluginContext(host);
        System.out.println("plug-in string: " + plugin.getString(android.R.string.ok));
        plugin.setTheme(android.R.style.Theme_Material);
        TypedValue value = new TypedValue();
        // Resolving references leaves the colour itself in value.data, which is then printed as
        // hex.
        plugin.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        System.out.println("plug-in theme background: #" + Integer.toHexString(value.data));
    }
}
