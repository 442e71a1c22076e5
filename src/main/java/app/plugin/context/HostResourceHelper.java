package app.plugin.context;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * The host application's resources, installed in place of the ones it started with.
 */
public class HostResourceHelper extends Resources {

    /**
     * Shares the host's assets, so host resource ids resolve unchanged.
     */
    HostResourceHelper(Resources host) {
        super(host.getAssets(), host.getDisplayMetrics(), host.getConfiguration());
    }

    /**
     * Wraps the running host application's resources and installs the wrapper as the resources of
     * its base context. Does nothing once they are installed.
     */
    public static void init() {
        synchronized (PluginContextWrapper.lock) {
            Application application = ActivityThread.currentApplication();
            // Application reads resources through its base context, so a wrapper here means an
            // earlier call installed it.
            if (application.getResources() instanceof HostResourceHelper) {
                return;
            }
            Context base = application.getBaseContext();
            try {
                // getDeclaredField searches only the base context's own class, not its
                // superclasses.
                Field field = base.getClass().getDeclaredField("mResources");
                field.setAccessible(true);
                field.set(base, new HostResourceHelper(application.getResources()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot install the host resources", e);
            }
        }
    }
}
