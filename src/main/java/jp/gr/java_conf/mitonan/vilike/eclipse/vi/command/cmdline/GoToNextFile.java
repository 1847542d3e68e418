/*
 * Activates the editor tab after the active one in the active workbench page, wrapping from the
 * last tab to the first. It walks the page's editor references in order until it meets the active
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
 * vilike: GoToNextFile<br>
 * <br>
 * ・次のタブに遷移する<br>
 * <br>
 */
public class GoToNextFile extends AbstractEclipseViCommandLogic {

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

		// タブを順走査して現在ページの直後のページをわりだす

		IEditorPart editorPart = null;
		IEditorReference[] editorRefs = page.getEditorReferences();
		// idx ends just after the active editor's position, e.g. active at 1 of 3 tabs gives 2,
		// and active at 2 gives 3, which wraps to 0 below.
		int idx = 0;

		for (IEditorReference editorRef : editorRefs) {
			// Passing true restores editors that aren't created yet, so each one can be compared
			// with the active editor.
			editorPart = editorRef.getEditor(true);
			if (activeEditor.equals(editorPart)) {
				idx++;
				break;
			} else {
				idx++;
			}
		}

		if (editorRefs.length <= idx) {
			idx = 0;
		}

		page.activate(editorRefs[idx].getEditor(true));

		return true;
	}
}
