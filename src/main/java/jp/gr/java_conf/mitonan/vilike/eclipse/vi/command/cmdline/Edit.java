/*
 * Handles ':e' or ':edit' followed by a path and opens that workspace file in the active page,
 * using the editor registered for it. A leading slash or backslash makes the path start at the
 * workspace root. Any other path is taken relative to the folder of the file in the current
 * editor. Returns false when the line doesn't match, the path is empty or the file doesn't exist.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * vilike: Edit<br>
 * <br>
 * ・指定したパスまたはファイル名のファイルを開く<br>
 * ・指定するパスは相対パス（開いているファイルのフォルダから）、<br>
 *   絶対パス（ワークスペースのルートから）のみ対応。<br>
 * ・（変数は対応していない）<br>
 * <br>
 */
public class Edit extends AbstractEclipseViCommandLogic {

	/**
	 * Group 2 is everything after one or more spaces, e.g. ':e src/A.java' gives src/A.java, while
	 * ':edit' with no space doesn't match.
	 */
	private Pattern pattern = Pattern.compile("^:e(dit)? +(.*)$");

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {

		boolean result = false;
		String cmdlineStr = viCommandParameter.getCmdlineStr();

		if (cmdlineStr == null) {
			return result;
		}

		String targetPathStr = null;
		Matcher matcher = pattern.matcher(cmdlineStr);
		if (matcher.matches()) {
			targetPathStr = matcher.group(2);
		}

		if (targetPathStr == null || targetPathStr.length() <= 0) {
			return result;
		}

		IFile file = createIFile(session.getEditor(), targetPathStr);
		if (file != null && file.exists()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			// The editor is chosen without asking the user.
			String editorId = IDE.getEditorDescriptor(file, true, false).getId();
			workbench.getActiveWorkbenchWindow().getActivePage().openEditor(new FileEditorInput(file), editorId);
			result = true;
		}

		return result;
	}

	/**
	 * ファイルオブジェクトを生成
	 * @param editor エディタ
	 * @param targetPathStr 開くファイルへのパス
	 */
	private IFile createIFile(ITextEditor editor, String targetPathStr){
		IEditorInput editorInput = editor.getEditorInput();
		IFile file = null;

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

		StringBuilder openFilePath = new StringBuilder();

		if (targetPathStr.startsWith("/") || targetPathStr.startsWith("\\")) {
			// 絶対パス指定（ワークスペースのルートから）の場合、入力パスをそのまま連結
			openFilePath.append(targetPathStr);
		} else {
			// 相対パス指定の場合、開いているファイルのフォルダ＋指定パス
			if (editorInput instanceof IPathEditorInput) {
				IPathEditorInput pathEditorInput = (IPathEditorInput) editorInput;
				IPath path = pathEditorInput.getPath();
				// The editor's file-system path is made relative to the workspace location, e.g.
				// /ws/proj/src/A.java gives proj/src/A.java. Its folder part proj/src is then
				// joined with the typed path.
				IPath relativePath = path.makeRelativeTo(root.getLocation());
				String pathStr = relativePath.toString();

				openFilePath.append(pathStr.substring(0, pathStr.lastIndexOf('/')));
				openFilePath.append("/");
				openFilePath.append(targetPathStr);

			}
		}

		IPath openPath = new Path(openFilePath.toString());
		// getFile only builds a handle for the path; doExecute checks whether the file exists
		// before opening it.
		file = root.getFile(openPath);

		return file;
	}

}
