/*
 * Does nothing and reports success, so a particular command input can be disabled while still
 * being treated as handled.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * vilike: NoExecute<br>
 * <br>
 * ・何もしないコマンドロジックです。<br>
 * ・特定のコマンド入力を無効にする場合の実装として利用します。<br>
 * <br>
 */
public class NoExecute extends AbstractEclipseViCommandLogic {

	/**
	 * Returning true marks the input as handled even though neither the editor nor the session
	 * changes.
	 */
	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) {
		// 何もしない
		return true;
	}
}
