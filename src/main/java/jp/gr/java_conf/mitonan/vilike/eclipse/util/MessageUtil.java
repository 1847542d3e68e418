/*
 * When the class loads, NLS fills each public static String field, such as quit_0, from the
 * messages bundle in this package.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import org.eclipse.osgi.util.NLS;

/**
 * vilike: MessageUtil<br>
 * <br>
 * ・messages.propertiesのメッセージ<br>
 * <br>
 */
public class MessageUtil extends NLS {

	public static String quit_0;

	static {
		NLS.initializeMessages(MessageUtil.class.getPackage().getName() + ".messages", MessageUtil.class);
	}
}
