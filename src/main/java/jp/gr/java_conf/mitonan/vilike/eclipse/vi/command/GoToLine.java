/*
 * Moves the caret to the start of the line given by the 1-based input number, with an empty
 * selection.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * vilike: GoToLine<br>
 * <br>
 * ・入力された行番号の行頭にキャレットを移動する（0と1はどちらも先頭行）<br>
 * <br>
 */
public class GoToLine extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {
		// Example: input 3 gives line index 2, and input 0 or 1 gives 0. A number past the last
		// line makes getLineOffset throw, which execute reports as false.
		int line = Math.max(viCommandParameter.getInputNumber() - 1, 0);
		session.getEditor().selectAndReveal(session.getDocument().getLineOffset(line), 0);
		return true;
	}
}
