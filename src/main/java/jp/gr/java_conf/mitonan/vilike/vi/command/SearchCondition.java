/*
 * Mutable search state shared through the session: which command line or last pattern to search
 * with, where to start, and the results of earlier searches.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * vilike: SearchCondition<br>
 * <br>
 * ・検索条件と直近の検索結果を保持する<br>
 * <br>
 */
public class SearchCondition {

	private String cmdlineStr;

	/**
	 * When true, SearchLogic ignores cmdlineStr and searches with lastSearchPattern instead.
	 */
	private boolean useLastPattern;

	private String lastSearchPattern;

	/**
	 * SearchLogic clamps this value to the content length and wraps to offset 0 when nothing
	 * matches from this point on.
	 */
	private int startOffset;

	private ViRegion lastNearestSearchResult;

	private ViRegion[] lastAllSearchResults;

	public String getCmdlineStr() {
		return cmdlineStr;
	}

	public void setCmdlineStr(String cmdlineStr) {
		this.cmdlineStr = cmdlineStr;
	}

	public boolean isUseLastPattern() {
		return useLastPattern;
	}

	public void setUseLastPattern(boolean useLastPattern) {
		this.useLastPattern = useLastPattern;
	}

	public String getLastSearchPattern() {
		return lastSearchPattern;
	}

	public void setLastSearchPattern(String lastSearchPattern) {
		this.lastSearchPattern = lastSearchPattern;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public ViRegion getLastNearestSearchResult() {
		return lastNearestSearchResult;
	}

	public ViRegion[] getLastAllSearchResults() {
		return lastAllSearchResults;
	}

	public void setLastAllSearchResults(ViRegion[] lastAllSearchResults) {
		this.lastAllSearchResults = lastAllSearchResults;
	}
}
