/*
 * Checks the plug-in context wrapper on a Robolectric application. prepareContext must return its
 * argument and install HostResourceHelper as the application's resources once, except for contexts
 * whose resources already belong to a plug-in or to host helper resources. A plug-in serves
 * resources and assets from its own field, and its theme calls go to its own theme when set, else
 * to the base context's.
 */
package app.plugin.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginContextWrapperTest {

    static class Plugin extends PluginContextWrapper {
        Plugin(Context base) {
            attachBaseContext(base);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns a context whose getResources yields the given object while all else goes to base, so
     * prepareContext can be fed any resources type.
     */
    private static Context withResources(Context base, Resources resources) {
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private PluginResources pluginResources() {
        Resources host = app.getResources();
        return new PluginResources(host.getAssets(), host.getDisplayMetrics(), host.getConfiguration());
    }

    @Test
    public void prepareContextInstallsHostResourcesOnce() {
        String ok = app.getString(android.R.string.ok);

        assertSame(app, PluginContextWrapper.prepareContext(app));
        Resources installed = app.getResources();
        assertTrue(installed instanceof HostResourceHelper);
        assertEquals(ok, installed.getString(android.R.string.ok));

        // A second call finds HostResourceHelper already installed and keeps the same instance.
        assertSame(app, PluginContextWrapper.prepareContext(app));
        assertSame(installed, app.getResources());
    }

    @Test
    public void prepareContextSkipsWrappedContextsButNotOtherMiraResources() {
        Resources host = app.getResources();
        // Each must leave the application's resources untouched: a plug-in context, plug-in
        // resources, and MiraResourcesWrapper over plug-in or host helper resources.
        Context[] wrapped = {
            new Plugin(app),
            withResources(app, pluginResources()),
            withResources(app, new MiraResourcesWrapper(pluginResources())),
            withResources(app, new MiraResourcesWrapper(new HostResourceHelper(host))),
        };
        for (Context context : wrapped) {
            assertSame(context, PluginContextWrapper.prepareContext(context));
            assertSame(host, app.getResources());
        }

        // A MiraResourcesWrapper over plain host resources is not skipped, so the helper is
        // installed, and only once.
        Context other = withResources(app, new MiraResourcesWrapper(host));
        assertSame(other, PluginContextWrapper.prepareContext(other));
        assertTrue(app.getResources() instanceof HostResourceHelper);
        Resources installed = app.getResources();
        PluginContextWrapper.prepareContext(other);
        assertSame(installed, app.getResources());
    }

    @Test
    public void servesItsOwnResourcesAndAssets() {
        Plugin plugin = new Plugin(app);
        assertNull(plugin.getResources());
        // getAssets reads through the resources field, so with none set it throws.
        assertThrows(NullPointerException.class, plugin::getAssets);

        PluginResources resources = pluginResources();
        plugin.resources = resources;
        assertSame(resources, plugin.getResources());
        assertSame(resources.getAssets(), plugin.getAssets());
    }

    private static boolean isLight(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // True only when the attribute resolves and its data is non-zero.
        return theme.resolveAttribute(android.R.attr.isLightTheme, value, true) && value.data != 0;
    }

    @Test
    public void themeIsItsOwnOrTheBaseContexts() {
        Plugin plugin = new Plugin(app);
        Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(android.R.style.Theme_Material_Light, true);
        plugin.theme = theme;
        // With its own theme set, setTheme applies the dark style to that theme, turning it from
        // light to dark, and leaves the application's light theme alone.
        plugin.setTheme(android.R.style.Theme_Material);
        assertSame(theme, plugin.getTheme());
        assertFalse(isLight(theme));
        assertTrue(isLight(app.getTheme()));

        plugin.theme = null;
        // With no own theme, getTheme and setTheme fall through to the application's theme, which
        // the dark style now changes.
        plugin.setTheme(android.R.style.Theme_Material);
        assertSame(app.getTheme(), plugin.getTheme());
        assertFalse(isLight(app.getTheme()));
    }
}
