/*
 * Bundle activator that keeps the running instance in a static field while the bundle is started,
 * so getDefault returns it between start and stop and null before start or after stop.
 */
package jp.gr.java_conf.mitonan.vilike;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * vilike: ViLikePlugin<br>
 * <br>
 * ・プラグインのアクティベータ<br>
 * <br>
 */
public class ViLikePlugin extends AbstractUIPlugin {

	private static ViLikePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ViLikePlugin getDefault() {
		return plugin;
	}
}
