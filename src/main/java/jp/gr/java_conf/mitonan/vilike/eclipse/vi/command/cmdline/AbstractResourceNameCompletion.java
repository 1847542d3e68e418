/*
 * Completes a file or folder name typed on the command line by cycling through the members of one
 * workspace container. doExecute builds a CompletionCondition from the completion state and the
 * editor's path. That condition resolves the typed path from the workspace root or from the
 * editor's folder, compiles a prefix pattern and picks the container to list. A subclass supplies
 * a ResourceIterator that walks those members in one direction with wrap-around, starting past the
 * index of the previous match. The first member whose full path matches becomes the completion,
 * its index is saved for the next call, and the command line buffer is rebuilt with its name.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPathEditorInput;

/**
 * vilike: AbstractResourceNameCompletion<br>
 * <br>
 * ・コマンドラインに入力されたパスを元にリソース名の補完を行う。<br>
 * ・補完の都度、実際のリソース情報から最新の情報を取得して処理している。<br>
 * ・入力しているパスは絶対パス、相対パスのみ対応。（変数は対応していない）<br>
 * <br>
 */
public abstract class AbstractResourceNameCompletion extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception {

		boolean result = false;
		String resourceName = null;

		LastCompletion lastCompletion = session.getLastCompletion();
		IEditorInput editorInput = session.getEditor().getEditorInput();
		// Only editors backed by a file path can be completed; any other editor returns false and
		// leaves everything unchanged.
		if (editorInput instanceof IPathEditorInput == false) {
			return result;
		}
		IPathEditorInput pathEditorInput = (IPathEditorInput) editorInput;

		CompletionCondition condition = new CompletionCondition(pathEditorInput, lastCompletion);

		Matcher matcher;
		ResourceIterator resourceItr = getResourceIterator(condition);

		// The iterator cycles without end, so count bounds the scan. With 3 members, non-matches
		// at count 0 to 3 continue and the fifth non-match breaks, so at most 5 members are tried.
		int count = 0;
		while (resourceItr.hasNext()) {
			IResource resource = resourceItr.next();
			matcher = condition.searchPattern.matcher(resource.getFullPath().toString());
			if (matcher.matches()) {
				resourceName = resource.getName();
				// Saving this index makes the next call start just past this member, so repeated
				// completion steps through each match in turn.
				lastCompletion.setMatchIdx(resourceItr.getCurrentIdx());
				break;
			} else if (resourceItr.getResourceCount() < count++) {
				break;
			}
		}

		// When nothing matches, the buffer keeps what the user typed and false is returned.
		if (resourceName != null) {
			session.setCurrentBuffer(createStatusLineContent(lastCompletion, resourceName));
			result = true;
		}

		return result;
	}

	protected abstract ResourceIterator getResourceIterator(CompletionCondition condition) throws CoreException;

	/**
	 * ・コマンドライン入力を元にしたパッケージ・ファイル補完のための検索条件
	 * <br>
	 */
	static class CompletionCondition {
		/**
		 * searchPath is a workspace path. For example, input sub/Fo from an editor on
		 * /proj/src/A.java gives /proj/src/sub/Fo. searchPattern matches full paths beginning with
		 * it, and searchContainer is the folder whose members are scanned.
		 */
		LastCompletion lastCompletion;
		private IWorkspaceRoot root;
		private IPath inputPath;
		private IPath searchPath;
		private Pattern searchPattern;
		private IContainer searchContainer;
		CompletionCondition(IPathEditorInput pathEditorInput, LastCompletion lastCompletion) {
			init(pathEditorInput, lastCompletion);
		}

		private void init(IPathEditorInput pathEditorInput, LastCompletion lastCompletion) {
			this.lastCompletion = lastCompletion;
			// How the argument parses as a Path decides between absolute input, counted from the
			// workspace root, and relative input, counted from the editor's folder.
			this.inputPath = new Path(lastCompletion.getArgStr());
			this.root = ResourcesPlugin.getWorkspace().getRoot();	// ワークスペースのルート取得
			if (inputPath.isAbsolute()) {
				// 入力が絶対パスの場合は入力パスがそのまま検索パス
				this.searchPath = new Path(inputPath.toString());
			} else {
				// 入力パスが相対パスの場合は、エディタの入力パスのフォルダと入力パスを連結
				IPath path = makeRelativePath(pathEditorInput.getPath(), root.getLocation());
				IContainer currentFolder = root.getFile(path).getParent();
				this.searchPath = currentFolder.getFullPath().append(inputPath);
			}

			prepareSearchPattern();

			prepareSearchContainer();
		}

		/**
		 * フォルダ／ファイルの相対パスを取得する<br>
		 * @param replacePath 変換対象のパス
		 * @param relativePath 相対元
		 * @return 相対パス
		 */
		private IPath makeRelativePath(IPath replacePath, IPath relativePath){

			// Only the segment count of relativePath is used, so replacePath is expected to lie
			// under it.
			IPath basePath = replacePath.removeFirstSegments(relativePath.segmentCount());
			String deviceStr = basePath.getDevice();
			String replacedStr = basePath.toString();
			// A device such as a drive letter would stay in the string, so its text is removed to
			// leave a plain workspace path.
			if(deviceStr != null && deviceStr.length() > 0){
				// デバイス部分を取り除く
				replacedStr = replacedStr.replace(deviceStr,"");
			}
			return new Path(replacedStr);
		}

		/**
		 * ・パッケージ・ファイルにマッチさせるためのパターンを構築
		 * <br>
		 *
		 */
		private void prepareSearchPattern() {
			// Quoting makes characters such as '.' in the path match literally; the trailing '.*'
			// turns the pattern into a prefix match on full paths.
			StringBuilder patternStr = new StringBuilder(Pattern.quote(searchPath.toString()));
			// With empty input the search path is the folder itself. The added "/" limits matches
			// to its members: /proj/src/A.java rather than /proj/src2.
			if (inputPath.toString().equals("")) {
				patternStr.append("/");
			}
			patternStr.append(".*");
			this.searchPattern = Pattern.compile(patternStr.toString());
		}

		/**
		 * ・検索対象とするコンテナを取得する
		 * ・絶対パスと相対パスとで異なる処理を行う
		 * <br>
		 *
		 */
		private void prepareSearchContainer() {
			// Input that ends with a separator, or empty relative input, names the folder itself.
			// Otherwise the last segment is a partial name and its parent is searched, e.g.
			// /proj/src/Fo searches /proj/src.
			if (inputPath.isAbsolute()) {
				if (inputPath.toString().endsWith("/") || inputPath.toString().endsWith("\\")) {
					// The container is looked up by its file-system location; if no container is
					// found, searchContainer is null and the iterator finds nothing.
					this.searchContainer = root.getContainerForLocation(root.getLocation().append(searchPath));
				} else {
					this.searchContainer = root.getContainerForLocation(root.getLocation().append(searchPath.removeLastSegments(1)));
				}
			} else {
				if (inputPath.toString().equals("") || inputPath.toString().endsWith("/")
						|| inputPath.toString().endsWith("\\")) {
					this.searchContainer = root.getContainerForLocation(root.getLocation().append(searchPath));
				} else {
					this.searchContainer = root.getContainerForLocation(root.getLocation().append(searchPath.removeLastSegments(1)));
				}
			}
		}
	}

	/**
	 * ・コマンドライン入力を元にしたパッケージ・ファイル補完のためのIterator
	 * <br>
	 */
	static abstract class ResourceIterator implements Iterator<IResource> {
		/**
		 * currentIdx starts at the previous match index, so the first next() call moves one step
		 * past that member before returning anything.
		 */
		protected CompletionCondition condition;
		protected IResource[] resources;
		protected int startIdx;
		protected int currentIdx;
		protected boolean isTurned = false;

		/**
		 * コンストラクタ
		 * @param condition リソース検索条件
		 * @throws CoreException
		 */
		ResourceIterator(CompletionCondition condition) throws CoreException {

			this.condition = condition;

			// A missing container leaves resources null, which makes hasNext false and
			// getResourceCount zero.
			if (condition.searchContainer != null) {
				this.resources = condition.searchContainer.members(true);
			}

			// Without completion state, startIdx keeps its default of 0.
			if (condition.lastCompletion != null) {
				this.startIdx = condition.lastCompletion.getMatchIdx();
			}
			this.currentIdx = startIdx;
		}

		/**
		 * Returns true whenever any member exists, and because the walk wraps around it never ends
		 * by itself, so callers must bound the loop.
		 */
		public boolean hasNext() {
			if (resources == null || resources.length <= 0) {
				return false;
			}
			return true;
		}

		public void remove() {
			throw new UnsupportedOperationException("remove() operation is not supported.");
		}

		public int getCurrentIdx () {
			return this.currentIdx;
		}

		/**
		 * doExecute uses this as the bound that stops the wrap-around scan.
		 */
		public int getResourceCount() {
			if (resources == null) {
				return 0;
			}
			return resources.length;
		}
	}

	/**
	 * ・ステータスバーに表示する内容を構築する
	 * <br>
	 * <br>
	 * @param lastCompletion 補完情報
	 * @param resourceName リソース名
	 * @return コマンドライン表示構文
	 */
	protected String createStatusLineContent(LastCompletion lastCompletion, String resourceName) {
		// Rebuilds the command line as the command text, the spacing the user typed, the folder
		// part of the input and the chosen name, e.g. input sub/Fo with name Foo.java ends in
		// sub/Foo.java.
		StringBuilder content = new StringBuilder();
		IPath inputPath = new Path(lastCompletion.getArgStr());

		content.append(lastCompletion.getCmdStr());
		content.append(lastCompletion.getSpaceStr());

		boolean isFileSpecify = false;
		String inputFolderStr = null;
		if (inputPath.toString().equals("") || inputPath.toString().endsWith("/")
				|| inputPath.toString().endsWith("\\")) {
			inputFolderStr = inputPath.toString();
		} else {
			// Input /Fo reduces to '/', which already ends in a separator, and input Fo reduces to
			// an empty string; neither gets the extra '/' below.
			inputFolderStr = inputPath.removeLastSegments(1).toString();
			isFileSpecify = true;
		}
		content.append(inputFolderStr);
		if (inputFolderStr != null && inputFolderStr.length() > 0 && !"/".equals(inputFolderStr) && isFileSpecify) {
			// 入力の最終セグメントを取り除いた場合は末尾にセパレータがないため、
			// ここでセパレータをつける
			content.append("/");
		}
		content.append(resourceName);

		return content.toString();
	}
}
