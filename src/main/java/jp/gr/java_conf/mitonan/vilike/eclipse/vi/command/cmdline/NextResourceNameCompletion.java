/*
 * Supplies the forward iterator for resource-name completion, so each completion request moves to
 * the next matching member of the container and wraps after the last one.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * vilike: NextResourceNameCompletion<br>
 * <br>
 * ・AbstractResourceNameCompletionを継承したクラス<br>
 * <br>
 * ・次方向へのリソース名補完を行う<br>
 * ・抽象クラスの補完処理に対して順送りのIteratorを設定する<br>
 * <br>
 */
public class NextResourceNameCompletion extends AbstractResourceNameCompletion {

	/**
	 * 順送りイテレータ実装
	 * <br>
	 */
	static class NextResourceIterator extends ResourceIterator {

		NextResourceIterator(CompletionCondition condition) throws CoreException {
			super(condition);
		}
		@Override
		public IResource next() {
			if (hasNext()) {
				// The index steps before the member is read, so the previous match is skipped;
				// past the end it wraps, e.g. index 2 of 3 members goes to 0.
				currentIdx++;
				if (resources.length <= currentIdx) {
					currentIdx = 0;
				}
				return resources[currentIdx];
			}
			return null;
		}
	}

	@Override
	protected ResourceIterator getResourceIterator(CompletionCondition condition) throws CoreException {
		return new NextResourceIterator(condition);
	}

}
