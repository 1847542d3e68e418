/*
 * Highlights every match of the command-line search text across the whole document and moves the
 * caret to the first match found. It reuses the session's SearchCondition: old highlights from
 * this search are cleared, and SearchLogic runs once to find a match and record the pattern. A
 * second run with that recorded pattern then finds all matches. Document offsets are converted to
 * widget offsets before styling. The first match's offset, corrected for CRLF, becomes the start
 * of the next search.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStyleRangeUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * vilike: SearchAll<br>
 * <br>
 * ・コマンドラインから入力された文字列について<br>
 *   ドキュメント全体を走査し、一致箇所をすべてハイライトする。<br>
 * <br>
 */
public class SearchAll extends AbstractEclipseViCommandLogic {

	private SearchLogic logic = new SearchLogic();

	@Override
	protected boolean doExecute(ViCommandParameter viCommandParameter, EclipseEditorSession session) {

		SearchCondition condition = session.getSearchCondition();
		if (condition == null) {
			return false;
		}

		String cmdlineStr = viCommandParameter.getCmdlineStr();
		// A null command line keeps the text already in the condition and its current pattern
		// setting.
		if (cmdlineStr != null) {
			condition.setCmdlineStr(cmdlineStr);
			condition.setUseLastPattern(false);
		}

		IDocument realText = session.getDocument();

		StyledText styledText = session.getStyledText();

		// 既存の全検索ハイライトをクリアする
		ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastAllSearchResults());

		String content = realText.get();

		// 最初の一致文字列探索を行う
		ViRegion region = logic.search(content, condition);

		// 最後に検索した文字列を保存しておく
		condition.setLastSearchPattern(logic.getPattern());

		// With no match, the old highlights stay cleared and the pattern is still saved, but false
		// is returned.
		if (region == null) {
			return false;
		}

		// 一致文字列の全探索を行う
		int matchIdx = 0;
		// Reusing the pattern just saved makes searchAll find the same matches as the single
		// search above.
		condition.setUseLastPattern(true);
		ViRegion[] modelRegions = logic.searchAll(content, condition);

		// ドキュメント上の領域をウィジェット上の領域に変換し、
		// 最初の一致箇所に対応する位置を覚えておく
		ViRegion[] widgetRegions = new ViRegion[modelRegions.length];
		// matchIdx stays 0 if no document region starts at the first match's offset.
		for (int i = 0; i < widgetRegions.length; i++) {
			widgetRegions[i] = OffsetCalcUtil.modelRegion2WidgetRegion(session.getEditor(), realText, modelRegions[i]);
			if (region.getOffset() == modelRegions[i].getOffset()) {
				matchIdx = i;
			}
		}

		ViStyleRangeUtil.setSearchAllStyleRange(styledText, widgetRegions);
		// Storing the widget regions lets the next run clear exactly these ranges at the reset
		// above.
		condition.setLastAllSearchResults(widgetRegions);

		// The caret is placed at the widget offset of the first match, not at its document offset.
		styledText.setCaretOffset(widgetRegions[matchIdx].getOffset());

		// 改行コード(CRLF)分のオフセットを補正し、次回検索の開始位置とする
		OffsetCalcUtil.adjustOffsetByCRLF(realText.get(), region);
		condition.setStartOffset(region.getOffset());

		session.setSearchCondition(condition);

		return true;
	}
}
