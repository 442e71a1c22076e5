package com.bytedance.frameworks.plugin.core.res;

import android.content.res.Resources;

/**
 * Resources that wrap other resources, built over their assets, display metrics and configuration.
 */
public class MiraResourcesWrapper extends Resources {

    /**
     * Kept so the original instance stays reachable; this object shares its assets but is not it.
     */
    private final Resources resources;

    public MiraResourcesWrapper(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.resources = resources;
    }

    /**
     * Returns the wrapped resources.
     */
    public Resources getResources() {
        return this.resources;
    }
}
