/*
 * Value passed to each command logic: the command id, the raw command line, and a number that
 * stays 0 unless setInputNumber is called.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * vilike: ViCommandParameter<br>
 * <br>
 * ・コマンドロジックに渡すパラメータ<br>
 * <br>
 */
public class ViCommandParameter {

	private String commandId;

	private String cmdlineStr;

	private int inputNumber;

	public ViCommandParameter(String commandId, String cmdlineStr) {
		this.commandId = commandId;
		this.cmdlineStr = cmdlineStr;
	}

	public String getCommandId() {
		return commandId;
	}

	public String getCmdlineStr() {
		return cmdlineStr;
	}

	public int getInputNumber() {
		return inputNumber;
	}

	public void setInputNumber(int inputNumber) {
		this.inputNumber = inputNumber;
	}
}
