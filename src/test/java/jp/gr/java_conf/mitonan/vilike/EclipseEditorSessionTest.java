/*
 * UI tests that open files in a fresh project named p, wait for the startup hook to attach its
 * session, and then drive the session by sending KeyDown events to the editor's StyledText. Each
 * test checks the document text, the caret line, the style ranges or the active editor. tearDown
 * closes editors without saving and deletes the project, so each test can reuse the same file
 * names.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Types keys into text editors of the running workbench, as a user does.
 */
public class EclipseEditorSessionTest {

	private IProject project;

	private IWorkbenchPage page;

	@BeforeEach
	public void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
		// The project is created and then opened, since files can only be created in an open
		// project.
		project.create(null);
		project.open(null);
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@AfterEach
	public void tearDown() throws Exception {
		// false skips the save prompt, so editors left dirty by the quit test do not block
		// teardown.
		page.closeAllEditors(false);
		project.delete(true, null);
	}

	private IFile file(String path, String content) throws Exception {
		IFile file = project.getFile(path);
		// The content bytes use the platform's default charset.
		file.create(new ByteArrayInputStream(content.getBytes()), true, null);
		return file;
	}

	/** Opens the file and waits until the startup has attached its session. */
	private ITextEditor open(String path, String content) throws Exception {
		ITextEditor editor = (ITextEditor) IDE.openEditor(page, file(path, content));
		StyledText text = styledText(editor);
		// The session is attached through asyncExec, so this loop pumps the display's event queue,
		// sleeping briefly when it is idle, until the widget data appears or 10 seconds pass. On
		// timeout it returns the editor anyway.
		long end = System.currentTimeMillis() + 10000;
		while (text.getData(EclipseEditorSession.class.getName()) == null && System.currentTimeMillis() < end) {
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return editor;
	}

	private static StyledText styledText(ITextEditor editor) {
		return (StyledText) editor.getAdapter(Control.class);
	}

	private static void type(ITextEditor editor, String keys) {
		for (char key : keys.toCharArray()) {
			key(editor, key, 0);
		}
	}

	private static void key(ITextEditor editor, char key, int stateMask) {
		Event event = new Event();
		event.character = key;
		// keyCode mirrors character; the session reads only character and stateMask.
		event.keyCode = key;
		event.stateMask = stateMask;
		event.doit = true;
		styledText(editor).notifyListeners(SWT.KeyDown, event);
	}

	private static String text(ITextEditor editor) {
		return editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
	}

	private static int caretLine(ITextEditor editor) {
		StyledText text = styledText(editor);
		// Zero-based line index, so the second line is 1.
		return text.getLineAtOffset(text.getCaretOffset());
	}

	private String activeName() {
		return page.getActiveEditor().getEditorInput().getName();
	}

	@Test
	public void openedEditorGetsCommandLine() throws Exception {
		ITextEditor editor = open("a.txt", "one\ntwo\nthree\n");
		// ':abc' matches no command, and Esc cancels it, so the text must stay unchanged; ':2'
		// then puts the caret on the second line.
		type(editor, ":abc\u001b");
		assertEquals("one\ntwo\nthree\n", text(editor));
		type(editor, ":2\r");
		assertEquals(1, caretLine(editor));
	}

	@Test
	public void normalModeSwallowsPrintableKeys() throws Exception {
		ITextEditor editor = open("a.txt", "one\n");
		type(editor, "x");
		assertEquals("one\n", text(editor));
	}

	@Test
	public void escapeLeavesCommandLine() throws Exception {
		ITextEditor editor = open("a.txt", "one\ntwo\n");
		// After Esc, the 'x' is typed in normal mode and swallowed. If it had joined the buffer,
		// ':2' would not run, so the caret test shows that Esc left command-line mode.
		type(editor, ":ab\u001bx:2\r");
		assertEquals(1, caretLine(editor));
	}

	@Test
	public void backspaceEditsCommandLineAndLeavesItWhenEmpty() throws Exception {
		ITextEditor editor = open("a.txt", "1\n2\n3\n");
		type(editor, ":34\b\r");
		assertEquals(2, caretLine(editor));
		// The test expects Backspace on ':' alone to leave command-line mode, so the 'x' is
		// swallowed and ':2' still runs.
		type(editor, ":\bx:2\r");
		assertEquals(1, caretLine(editor));
		assertEquals("1\n2\n3\n", text(editor));
	}

	@Test
	public void editOpensRelativeAndAbsolutePaths() throws Exception {
		project.getFolder("sub").create(true, true, null);
		file("b.txt", "b");
		file("sub/c", "c");
		ITextEditor editor = open("a.txt", "a");
		// The test expects a relative name to resolve next to the current file, and a path
		// starting with '/p' to resolve from the workspace root.
		type(editor, ":e b.txt\r");
		assertEquals("b.txt", activeName());
		type((ITextEditor) page.getActiveEditor(), ":edit /p/sub/c\r");
		assertEquals("c", activeName());
	}

	@Test
	public void editOfEmptyOrMissingPathOpensNothing() throws Exception {
		ITextEditor editor = open("a.txt", "a");
		// Both an empty argument and a missing file are expected to leave only the original editor
		// open.
		type(editor, ":e \r:e missing.txt\r");
		assertEquals(1, page.getEditorReferences().length);
	}

	@Test
	public void nextFileWrapsToFirst() throws Exception {
		open("a.txt", "a");
		ITextEditor editor = open("b.txt", "b");
		// From the last editor opened, ':bn' is expected to wrap to the first.
		type(editor, ":bn\r");
		assertEquals("a.txt", activeName());
	}

	@Test
	public void previousFileWrapsToLast() throws Exception {
		ITextEditor editor = open("a.txt", "a");
		open("b.txt", "b");
		// a.txt is made active again, so ':bp' from the first editor is expected to wrap to the
		// last.
		page.activate(editor);
		type(editor, ":bp\r");
		assertEquals("b.txt", activeName());
	}

	@Test
	public void lineNumberMovesToFirstNonBlankButNotPastTheEnd() throws Exception {
		ITextEditor editor = open("a.txt", "one\n  two\n");
		type(editor, ":2\r");
		assertEquals(1, caretLine(editor));
		assertEquals(6, styledText(editor).getCaretOffset());
		type(editor, ":999\r");
		assertEquals(6, styledText(editor).getCaretOffset());
	}

	@Test
	public void tabCompletesNamesForward() throws Exception {
		file("Foo1.txt", "1");
		file("Foo2.txt", "2");
		ITextEditor editor = open("a.txt", "a");
		// The first Tab is expected to complete 'Fo' to Foo1.txt and the second to Foo2.txt, so
		// Enter opens Foo2.txt.
		type(editor, ":e Fo\t\t\r");
		assertEquals("Foo2.txt", activeName());
	}

	@Test
	public void shiftTabCompletesNamesBackwardFromWorkspaceRoot() throws Exception {
		project.getFolder("sub").create(true, true, null);
		file("sub/Foo1.txt", "1");
		file("sub/Foo2.txt", "2");
		file("sub/Foo3.txt", "3");
		ITextEditor editor = open("a.txt", "a");
		// Two Tabs reach Foo2.txt, and the Shift+Tab sent next steps back to Foo1.txt.
		type(editor, ":e /p/sub/Fo\t\t");
		key(editor, '\t', SWT.SHIFT);
		type(editor, "\r");
		assertEquals("Foo1.txt", activeName());
	}

	@Test
	public void tabWithoutMatchLeavesCommandLineAsTyped() throws Exception {
		file("b.txt", "b");
		ITextEditor editor = open("a.txt", "a");
		// With no match for 'zz', Tab is expected to leave ':e zz' as typed, so two Backspaces and
		// 'b.txt' give ':e b.txt'.
		type(editor, ":e zz\t\b\bb.txt\r");
		assertEquals("b.txt", activeName());
	}

	@Test
	public void quitKeepsDirtyEditorUnlessForced() throws Exception {
		ITextEditor editor = open("a.txt", "a");
		// Setting the document makes the editor dirty, so ':q' must keep it open and ':q!' must
		// close it without saving. A clean editor then closes with plain ':q'.
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set("changed");
		type(editor, ":q\r");
		assertEquals(1, page.getEditorReferences().length);
		type(editor, ":q!\r");
		assertEquals(0, page.getEditorReferences().length);
		editor = open("b.txt", "b");
		type(editor, ":q\r");
		assertEquals(0, page.getEditorReferences().length);
	}

	@Test
	public void searchHighlightsAllMatchesAndKeepsPattern() throws Exception {
		ITextEditor editor = open("a.txt", "bar foo fooo");
		StyledText text = styledText(editor);
		// 'fo+' on 'bar foo fooo' matches at 4 (length 3) and at 8 (length 4), giving two
		// highlights, and the caret goes to the first match, at 4.
		type(editor, "/fo+\r");
		StyleRange[] ranges = text.getStyleRanges();
		assertEquals(2, ranges.length);
		assertEquals(8, ranges[1].start);
		assertEquals(4, ranges[1].length);
		assertEquals(4, text.getCaretOffset());
		text.setCaretOffset(0);
		// A bare '/' repeats 'fo+' from offset 0, so the caret lands on 4 again and both
		// highlights remain.
		type(editor, "/\r");
		assertEquals(4, text.getCaretOffset());
		assertEquals(2, text.getStyleRanges().length);
		// A pattern with no match clears the earlier highlights.
		type(editor, "/nomatch\r");
		assertTrue(text.getStyleRanges().length == 0);
		type(editor, "/fo+\r");
		// The old regions from 'bar foo fooo' now reach past the end of the 4-character text.
		// Clearing must skip them, and '/o' then highlights the o at 1 and the o at 3.
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set("fofo");
		type(editor, "/o\r");
		assertEquals(2, text.getStyleRanges().length);
	}
}
