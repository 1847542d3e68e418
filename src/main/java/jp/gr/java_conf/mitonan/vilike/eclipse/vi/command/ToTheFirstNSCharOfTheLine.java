/*
 * Moves the caret to the first non-whitespace character on the line that holds the start of the
 * current selection.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * vilike: ToTheFirstNSCharOfTheLine<br>
 * <br>
 * ・キャレットのある行の最初の空白以外の文字にキャレットを移動する<br>
 * <br>
 */
public class ToTheFirstNSCharOfTheLine extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {
		ITextEditor editor = session.getEditor();
		IDocument document = session.getDocument();
		ITextSelection selection = (ITextSelection) editor.getSelectionProvider().getSelection();
		IRegion line = document.getLineInformationOfOffset(selection.getOffset());
		int offset = line.getOffset();
		// The line length excludes the line delimiter, so the loop stops at the line end. A line
		// of only spaces leaves the caret after its last space. Example: in 'one\n  two', the
		// second line starts at 4, and skipping two spaces gives 6.
		while (offset < line.getOffset() + line.getLength() && Character.isWhitespace(document.getChar(offset))) {
			offset++;
		}
		editor.selectAndReveal(offset, 0);
		return true;
	}
}
