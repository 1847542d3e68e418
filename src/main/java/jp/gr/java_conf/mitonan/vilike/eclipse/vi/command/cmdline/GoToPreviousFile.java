/*
 * Activates the editor tab before the active one in the active workbench page, wrapping from the
 * first tab to the last. It walks the page's editor references in order until it meets the active
 * editor. Returns false when there is no active page or no active editor.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;

/**
 * vilike: GoToPreviousFile<br>
 * <br>
 * ・前のタブに遷移する<br>
 * <br>
 */
public class GoToPreviousFile extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {

		// 現在ページオブジェクト取得
		IWorkbench workBench = ViLikePlugin.getDefault().getWorkbench();
		IWorkbenchPage page = workBench.getActiveWorkbenchWindow().getActivePage();
		if (page == null) {
			return false;
		}

		// Editorオブジェクト取得
		IEditorPart activeEditor = page.getActiveEditor();
		if (activeEditor == null) {
			return false;
		}

		// タブを順走査して現在ページの直前ページをわりだす

		IEditorPart editorPart = null;
		IEditorReference[] editorRefs = page.getEditorReferences();
		// idx ends at the active editor's position and then steps back one, e.g. 1 of 3 tabs
		// becomes 0, and 0 becomes -1, which wraps to the last index, 2.
		int idx = 0;

		for (IEditorReference editorRef : editorRefs) {
			// Passing true restores editors that aren't created yet, so each one can be compared
			// with the active editor.
			editorPart = editorRef.getEditor(true);
			if (activeEditor.equals(editorPart)) {
				break;
			} else {
				idx++;
			}
		}

		idx--;
		if (idx < 0) {
			idx = editorRefs.length - 1;
		}

		page.activate(editorRefs[idx].getEditor(true));

		return true;
	}
}
