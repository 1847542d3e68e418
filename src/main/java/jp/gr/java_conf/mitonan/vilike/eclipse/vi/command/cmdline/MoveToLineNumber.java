/*
 * Moves to the line number typed after ':' on the command line. The number is set as the input
 * number, and the work is passed to the GoToLine and ToTheFirstNSCharOfTheLine command logics.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;

/**
 * vilike: MoveToLineNumber<br>
 * <br>
 * ・コマンドラインモードで行番号とともにコマンドが入力された場合に<br>
 *   指定行に移動する<br>
 * <br>
 */
public class MoveToLineNumber extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {
		String commandLine = viCommandParameter.getCmdlineStr();

		// Everything after the first ':' is parsed, e.g. ':25' gives 25, and text that isn't a
		// number makes parseInt throw NumberFormatException.
		String inputNumberStr = commandLine.substring(commandLine.indexOf(':') + 1);

		int lineNumber = Integer.parseInt(inputNumberStr);

		IDocument realText = session.getDocument();

		// Accepts 0 up to the document's line count; e.g. 100 in a 99-line document returns false
		// without moving.
		if (lineNumber < 0 || realText.getNumberOfLines() < lineNumber) {
			// 対象行が存在しない場合何もしない
			return false;
		}

		// goTo系コマンドロジックを併用し行移動
		viCommandParameter.setInputNumber(lineNumber);
		return delegateOtherCommandLogic(viCommandParameter, session, "GoToLine", "ToTheFirstNSCharOfTheLine");

	}

}
