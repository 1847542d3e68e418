/*
 * Base class for command logics. execute wraps doExecute and turns any Exception into false, so
 * callers only ever see a boolean. delegateOtherCommandLogic chains other logics from this
 * package, looked up by simple class name.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * vilike: AbstractEclipseViCommandLogic<br>
 * <br>
 * ・コマンドロジックの基底クラス<br>
 * ・処理中の例外は失敗（false）として扱う<br>
 * <br>
 */
public abstract class AbstractEclipseViCommandLogic {

	public boolean execute(ViCommandParameter viCommandParameter, EclipseEditorSession session) {
		boolean result = false;
		try {
			result = doExecute(viCommandParameter, session);
		} catch (Exception e) {
			// 例外は失敗（false）として扱う
		}
		return result;
	}

	protected abstract boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) throws Exception;

	/**
	 * このパッケージの指定したコマンドロジックを順に実行する。falseになった時点で中断する。
	 */
	protected boolean delegateOtherCommandLogic(ViCommandParameter viCommandParameter, EclipseEditorSession session,
			String... logicNames) throws Exception {
		boolean result = false;
		for (String logicName : logicNames) {
			// Each name is resolved in this package and instantiated through its no-argument
			// constructor on every call; a name that cannot be loaded throws. Example: 'GoToLine',
			// 'ToTheFirstNSCharOfTheLine' runs the second logic only if the first returns true. An
			// empty list returns false.
			Class<?> logicClass = Class.forName(AbstractEclipseViCommandLogic.class.getPackage().getName() + "." + logicName);
			AbstractEclipseViCommandLogic logic = (AbstractEclipseViCommandLogic) logicClass.getDeclaredConstructor().newInstance();
			result = logic.execute(viCommandParameter, session);
			if (!result) {
				break;
			}
		}
		return result;
	}
}
