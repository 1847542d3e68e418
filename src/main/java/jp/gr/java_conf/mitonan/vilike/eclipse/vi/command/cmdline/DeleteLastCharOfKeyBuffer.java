/*
 * While a command is being typed, removes the last character from the pending key buffer and
 * switches back to normal mode once nothing is left; it always returns true.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * vilike: DeleteLastCharOfKeyBuffer<br>
 * <br>
 * ・コマンド入力中に入力バッファの内容を１文字消す<br>
 * <br>
 */
public class DeleteLastCharOfKeyBuffer extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {

		// Deletion comes first so that the emptiness check below sees the shortened buffer.
		session.deleteLastCharOfKeyBuffer();

		// 入力バッファが空になったらノーマルモードに戻す
		if (session.isEmptyKeyBuffer()) {
			StyledText styledText = session.getStyledText();
			session.getViModeManager().toNormalMode(styledText);
		}
		return true;
	}
}
