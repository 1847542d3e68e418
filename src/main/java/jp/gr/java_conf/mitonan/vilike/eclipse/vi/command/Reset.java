/*
 * Clears the highlight of the most recent nearest search result, if a search condition exists. It
 * then puts the editor back into normal mode and clears the session.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStyleRangeUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * vilike: Reset<br>
 * <br>
 * ・直近の検索ハイライトを消去し、ノーマルモードに戻してセッションをクリアする<br>
 * <br>
 */
public class Reset extends AbstractEclipseViCommandLogic {

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) {
		SearchCondition condition = session.getSearchCondition();
		StyledText styledText = session.getStyledText();
		// A null condition means no search has been made, so there is no highlight to remove.
		if (condition != null) {
			ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastNearestSearchResult());
		}
		// Normal mode is restored on the same text widget whose highlight was reset above.
		session.getViModeManager().toNormalMode(styledText);
		session.clear();
		return true;
	}
}
