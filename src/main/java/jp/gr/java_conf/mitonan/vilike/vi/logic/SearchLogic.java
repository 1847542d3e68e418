/*
 * Runs regular-expression searches over a content string. The pattern is taken from a
 * SearchCondition and kept in the pattern field, so getPattern returns the pattern of the last
 * search.
 */
package jp.gr.java_conf.mitonan.vilike.vi.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

/**
 * vilike: SearchLogic<br>
 * <br>
 * ・正規表現による文字列検索を行う<br>
 * ・検索パターンはコマンドライン入力の先頭の「/」以降、または前回のパターン<br>
 * <br>
 */
public class SearchLogic {

	private String pattern;

	/**
	 * 開始位置以降で最初の一致箇所を探す。無ければ先頭に戻って探す。
	 * @return 一致箇所。一致しない場合はnull
	 */
	public ViRegion search(String content, SearchCondition condition) {
		ViRegion result = null;
		Matcher matcher = createMatcher(content, condition);
		// find(start) scans from the clamped start offset; if that fails, find(0) wraps to the
		// top. Example on 'ab aab' with 'a+b': start 4 finds 'ab' at 4 with length 2, and start 5
		// finds nothing after it and wraps to 0.
		if (matcher.find(Math.min(condition.getStartOffset(), content.length())) || matcher.find(0)) {
			result = new ViRegion(matcher.start(), matcher.end() - matcher.start());
		}
		return result;
	}

	/**
	 * 全ての一致箇所を先頭から順に探す。
	 */
	public ViRegion[] searchAll(String content, SearchCondition condition) {
		List<ViRegion> result = new ArrayList<ViRegion>();
		Matcher matcher = createMatcher(content, condition);
		while (matcher.find()) {
			result.add(new ViRegion(matcher.start(), matcher.end() - matcher.start()));
		}
		return result.toArray(new ViRegion[result.size()]);
	}

	public String getPattern() {
		return pattern;
	}

	private Matcher createMatcher(String content, SearchCondition condition) {
		if (condition.isUseLastPattern()) {
			pattern = condition.getLastSearchPattern();
		} else {
			// substring(1) drops the leading '/', so '/a+b' searches for 'a+b'. An invalid
			// expression makes compile throw PatternSyntaxException.
			pattern = condition.getCmdlineStr().substring(1);
		}
		return Pattern.compile(pattern).matcher(content);
	}
}
