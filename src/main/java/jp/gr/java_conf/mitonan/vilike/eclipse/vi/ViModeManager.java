/*
 * A single flag that tells EclipseEditorSession whether keys belong to the command line; it starts
 * in normal mode, and toNormalMode only clears the flag.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import org.eclipse.swt.custom.StyledText;

/**
 * vilike: ViModeManager<br>
 * <br>
 * ・ノーマルモードとコマンドラインモードを切り替える<br>
 * <br>
 */
public class ViModeManager {

	private boolean commandLineMode = false;

	public boolean isCommandLineMode() {
		return commandLineMode;
	}

	public void toCommandLineMode() {
		commandLineMode = true;
	}

	public void toNormalMode(StyledText styledText) {
		commandLineMode = false;
	}
}
