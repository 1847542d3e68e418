/*
 * State kept between Tab presses: the command line split into command, spaces and argument, plus
 * the index of the current match.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

/**
 * vilike: LastCompletion<br>
 * <br>
 * ・リソース名補完の入力内容と直近の一致位置を保持する<br>
 * <br>
 */
public class LastCompletion {

	private String cmdStr;

	private String spaceStr;

	private String argStr;

	/**
	 * -1 means no match has been chosen yet.
	 */
	private int matchIdx = -1;

	public LastCompletion(String cmdStr, String spaceStr, String argStr) {
		this.cmdStr = cmdStr;
		this.spaceStr = spaceStr;
		this.argStr = argStr;
	}

	public String getCmdStr() {
		return cmdStr;
	}

	public String getSpaceStr() {
		return spaceStr;
	}

	public String getArgStr() {
		return argStr;
	}

	public int getMatchIdx() {
		return matchIdx;
	}

	public void setMatchIdx(int matchIdx) {
		this.matchIdx = matchIdx;
	}
}
