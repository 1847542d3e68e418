/*
 * Controller for a single editor, installed as a VerifyKeyListener on that editor's StyledText. In
 * normal mode it swallows printable keys, and ':' or '/' switches to command-line mode. In
 * command-line mode, typed characters collect in keyBuffer and are shown on the status line. Enter
 * matches the buffer against commandTable and runs the first logic that matches; Esc, Backspace
 * and Tab or Shift+Tab go to their own logics. Each logic receives this session and calls back
 * into setCurrentBuffer, clear, the search condition and the other accessors, so all state for one
 * editor lives here.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.NoExecute;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.Reset;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.DeleteLastCharOfKeyBuffer;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.Edit;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.GoToNextFile;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.GoToPreviousFile;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.MoveToLineNumber;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.NextResourceNameCompletion;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.PrevResourceNameCompletion;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.Quit;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.SearchAll;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * vilike: EclipseEditorSession<br>
 * <br>
 * ・エディタ１つ分の状態（入力バッファ、モード、検索条件、補完）を保持する<br>
 * ・エディタへのキー入力をモードに応じてコマンドロジックに振り分ける<br>
 * <br>
 */
public class EclipseEditorSession implements VerifyKeyListener {

	/**
	 * Put in front of the key or the matched command token to form the command id; for ':bn' the
	 * id ends in ':bn'.
	 */
	private static final String COMMAND_ID_PREFIX = "jp.gr.java_conf.mitonan.vilike.command.";

	/** 補完対象のコマンドライン（コマンド、空白、引数） */
	private static final Pattern COMPLETION_PATTERN = Pattern.compile("^(\\S+)( +)(.*)$");

	/** コマンドライン（グループ1がコマンド）とコマンドロジックの対応 */
	private final Map<Pattern, AbstractEclipseViCommandLogic> commandTable = new LinkedHashMap<Pattern, AbstractEclipseViCommandLogic>();

	private final ITextEditor editor;

	private final StyledText styledText;

	private final IDocument document;

	private final MultiPageEditorPart multiPageEditorPart;

	/**
	 * Command-line text typed so far, including the leading ':' or '/'. It changes only through
	 * setCurrentBuffer, which also copies it to the status line, so the two stay equal.
	 */
	private final StringBuilder keyBuffer = new StringBuilder();

	private final ViModeManager viModeManager = new ViModeManager();

	/**
	 * Null until the first '/' command creates it. clear does not reset it, so the last pattern
	 * and results persist between searches.
	 */
	private SearchCondition searchCondition;

	/**
	 * Split of the command line kept between Tab presses. It is dropped when a printable key edits
	 * the buffer or clear runs, so the next Tab parses the new text.
	 */
	private LastCompletion lastCompletion;

	public EclipseEditorSession(ITextEditor editor, MultiPageEditorPart multiPageEditorPart) {
		this.editor = editor;
		this.multiPageEditorPart = multiPageEditorPart;
		this.styledText = (StyledText) editor.getAdapter(Control.class);
		this.document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// LinkedHashMap keeps insertion order, so patterns are tried in this order and the first
		// match wins. Group 1 of each pattern is the token added to the command id; for example
		// ':12' matches only the first pattern and gives the token ':'.
		commandTable.put(Pattern.compile("^(:)\\d+$"), new MoveToLineNumber());
		commandTable.put(Pattern.compile("^(:e|:edit) .*$"), new Edit());
		commandTable.put(Pattern.compile("^(:q!?)$"), new Quit());
		commandTable.put(Pattern.compile("^(:bn)$"), new GoToNextFile());
		commandTable.put(Pattern.compile("^(:bp)$"), new GoToPreviousFile());
		commandTable.put(Pattern.compile("^(/).*$"), new SearchAll());
		styledText.addVerifyKeyListener(this);
	}

	@Override
	public void verifyKey(VerifyEvent event) {
		char key = event.character;
		String keyStr = String.valueOf(key);
		boolean normalMode = !viModeManager.isCommandLineMode();
		// Branch order matters: Esc is handled in both modes, the next three branches apply only
		// in normal mode, and the remaining branches apply only in command-line mode.
		if (key == SWT.ESC) {
			execute(new Reset(), keyStr, keyBuffer.toString());
		} else if (normalMode && (key == ':' || key == '/')) {
			viModeManager.toCommandLineMode();
			setStatusLineErrorMessage(null);
			setCurrentBuffer(keyStr);
		} else if (normalMode && !Character.isISOControl(key)) {
			execute(new NoExecute(), keyStr, keyBuffer.toString());
		} else if (normalMode) {
			return;
		} else if (key == SWT.BS) {
			execute(new DeleteLastCharOfKeyBuffer(), keyStr, keyBuffer.toString());
		} else if (key == SWT.TAB) {
			completeResourceName((event.stateMask & SWT.SHIFT) != 0);
		} else if (key == SWT.CR) {
			executeCommandLine();
		} else if (!Character.isISOControl(key)) {
			// Typing drops any completion in progress, so the next Tab starts from the new text.
			lastCompletion = null;
			setCurrentBuffer(keyBuffer.toString() + key);
		} else {
			// Unhandled control keys in command-line mode also pass through to the widget.
			return;
		}
		// Each handled branch reaches this line, which stops the key from changing the text.
		event.doit = false;
	}

	private void execute(AbstractEclipseViCommandLogic logic, String commandStr, String cmdlineStr) {
		// The logic's boolean result is discarded here, so a failed command leaves no trace in the
		// session.
		logic.execute(new ViCommandParameter(COMMAND_ID_PREFIX + commandStr, cmdlineStr), this);
	}

	private void completeResourceName(boolean backward) {
		// The first Tab splits keyBuffer into command, spaces and argument, for example ':e Fo'
		// into ':e', ' ', 'Fo'. A buffer with no space after the command does not match, so Tab
		// does nothing. Later Tabs reuse the stored split, so cycling keeps the original prefix.
		if (lastCompletion == null) {
			Matcher matcher = COMPLETION_PATTERN.matcher(keyBuffer);
			if (!matcher.matches()) {
				return;
			}
			lastCompletion = new LastCompletion(matcher.group(1), matcher.group(2), matcher.group(3));
		}
		if (backward) {
			execute(new PrevResourceNameCompletion(), lastCompletion.getCmdStr(), keyBuffer.toString());
		} else {
			execute(new NextResourceNameCompletion(), lastCompletion.getCmdStr(), keyBuffer.toString());
		}
	}

	/**
	 * ノーマルモードに戻し、コマンドラインをコマンド表から探して実行する
	 */
	private void executeCommandLine() {
		// The text is copied before clear empties the buffer. The mode and buffer are reset before
		// matching, so a line that matches no pattern, such as ':abc', is dropped and the session
		// is back in normal mode.
		String cmdlineStr = keyBuffer.toString();
		viModeManager.toNormalMode(styledText);
		clear();
		for (Map.Entry<Pattern, AbstractEclipseViCommandLogic> command : commandTable.entrySet()) {
			Matcher matcher = command.getKey().matcher(cmdlineStr);
			if (matcher.matches()) {
				// The condition is created once, on the first '/' command, and reused afterwards.
				if (cmdlineStr.startsWith("/") && searchCondition == null) {
					searchCondition = new SearchCondition();
				}
				// A bare '/' is passed with a null command line; the tests expect it to repeat the
				// previous pattern.
				execute(command.getValue(), matcher.group(1), "/".equals(cmdlineStr) ? null : cmdlineStr);
				break;
			}
		}
	}

	private IStatusLineManager getStatusLineManager() {
		return editor.getEditorSite().getActionBars().getStatusLineManager();
	}

	public void setCurrentBuffer(String buffer) {
		keyBuffer.replace(0, keyBuffer.length(), buffer);
		// The status line always shows the buffer, so an empty buffer clears the message.
		getStatusLineManager().setMessage(buffer);
	}

	public void deleteLastCharOfKeyBuffer() {
		if (!isEmptyKeyBuffer()) {
			setCurrentBuffer(keyBuffer.substring(0, keyBuffer.length() - 1));
		}
	}

	public boolean isEmptyKeyBuffer() {
		return keyBuffer.length() == 0;
	}

	public void setStatusLineErrorMessage(String message) {
		getStatusLineManager().setErrorMessage(message);
	}

	/**
	 * 入力バッファとステータスラインを空にし、補完情報を破棄する（検索条件は残す）
	 */
	public void clear() {
		setCurrentBuffer("");
		lastCompletion = null;
	}

	public ITextEditor getEditor() {
		return editor;
	}

	public StyledText getStyledText() {
		return styledText;
	}

	public IDocument getDocument() {
		return document;
	}

	public boolean isMultiPage() {
		return multiPageEditorPart != null;
	}

	public MultiPageEditorPart getMultiPageEditorPart() {
		return multiPageEditorPart;
	}

	public ViModeManager getViModeManager() {
		return viModeManager;
	}

	public SearchCondition getSearchCondition() {
		return searchCondition;
	}

	public void setSearchCondition(SearchCondition searchCondition) {
		this.searchCondition = searchCondition;
	}

	public LastCompletion getLastCompletion() {
		return lastCompletion;
	}
}
