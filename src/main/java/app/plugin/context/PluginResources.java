/*
 * Resources built from caller-given assets, display metrics and configuration; prepareContext
 * leaves a context holding these resources unchanged.
 */
package app.plugin.context;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The plug-in's own resources.
 */
public class PluginResources extends Resources {

    public PluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }
}
