/*
 * Supplies the backward iterator for resource-name completion, so each completion request moves to
 * the previous matching member of the container and wraps before the first one.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * vilike: PrevResourceNameCompletion<br>
 * <br>
 * ・AbstractResourceNameCompletionを継承したクラス<br>
 * <br>
 * ・前方向へのリソース名補完を行う<br>
 * ・抽象クラスの補完処理に対して逆順のIteratorを設定する<br>
 * <br>
 */
public class PrevResourceNameCompletion extends AbstractResourceNameCompletion {

	/**
	 * 逆順イテレータ実装
	 * <br>
	 */
	static class PrevResourceIterator extends ResourceIterator {

		PrevResourceIterator(CompletionCondition condition) throws CoreException {
			super(condition);
		}
		@Override
		public IResource next() {
			if (hasNext()) {
				// The index steps back before the member is read, so the previous match is
				// skipped; below zero it wraps, e.g. index 0 of 3 members goes to 2.
				currentIdx--;
				if (currentIdx < 0) {
					currentIdx = resources.length - 1;
				}
				return resources[currentIdx];
			}
			return null;
		}
	}

	@Override
	protected ResourceIterator getResourceIterator(CompletionCondition condition) throws CoreException {
		return new PrevResourceIterator(condition);
	}

}
