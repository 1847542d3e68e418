/*
 * Closes the current editor, or the whole multi-page editor when the session is inside one.
 * Unsaved changes block the close and show an error on the status line, unless the command id is
 * the ':q!' one.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.MessageUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.ui.IEditorPart;

/**
 * vilike: Quit<br>
 * <br>
 * ・エディタを閉じる<br>
 * <br>
 */
public class Quit extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {

		boolean result = false;
		String commandId = viCommandParameter.getCommandId();
		IEditorPart editorPart = null;

		if (session.isMultiPage()) {
			editorPart = session.getMultiPageEditorPart();
		} else {
			editorPart = session.getEditor();
		}

		// Only this exact command id forces the close; any other id with unsaved changes leaves
		// the editor open and returns false.
		if (editorPart.isDirty() && !"jp.gr.java_conf.mitonan.vilike.command.:q!".equals(commandId)) {
			session.setStatusLineErrorMessage(MessageUtil.quit_0);
		} else {
			// Passing false closes without asking to save, so the dirty check above is the only
			// thing that protects unsaved changes.
			editorPart.getSite().getPage().closeEditor(editorPart, false);
			result = true;
		}

		return result;
	}
}
