/*
 * Gives each text editor in the workbench one EclipseEditorSession, both for editors already open
 * at startup and for editors opened later. earlyStartup posts its work to the display thread,
 * where it registers this object as a window listener and replays windowOpened for every open
 * window. windowOpened registers a part listener and replays partOpened for the editors already on
 * each page. partOpened splits a multi-page editor into its nested editors and passes each one to
 * attach. attach stores the session in the StyledText's widget data, so a repeated notification
 * for the same widget finds it there and creates no second session.
 */
package jp.gr.java_conf.mitonan.vilike;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * vilike: ViLikeStartup<br>
 * <br>
 * ・ワークベンチ起動時に、開いている／開かれるテキストエディタにセッションを付ける<br>
 * ・マルチページエディタはテキストのページにセッションを付ける<br>
 * <br>
 */
public class ViLikeStartup implements IStartup, IWindowListener, IPartListener2 {

	/**
	 * Widget data key for the session; the tests poll the same class name to know when a session
	 * has been attached.
	 */
	private static final String SESSION_KEY = EclipseEditorSession.class.getName();

	@Override
	public void earlyStartup() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// earlyStartup may run off the UI thread, so listener registration and all widget access
		// are posted to the display with asyncExec.
		workbench.getDisplay().asyncExec(() -> {
			workbench.addWindowListener(this);
			for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
				windowOpened(window);
			}
		});
	}

	@Override
	public void windowOpened(IWorkbenchWindow window) {
		window.getPartService().addPartListener(this);
		for (IWorkbenchPage page : window.getPages()) {
			for (IEditorReference editorRef : page.getEditorReferences()) {
				partOpened(editorRef);
			}
		}
	}

	@Override
	public void windowActivated(IWorkbenchWindow window) {
	}

	@Override
	public void windowDeactivated(IWorkbenchWindow window) {
	}

	@Override
	public void windowClosed(IWorkbenchWindow window) {
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
		// getPart(false) does not restore an editor that has not been created yet; it returns
		// null, and attach ignores null because null is not an ITextEditor.
		IWorkbenchPart part = partRef.getPart(false);
		if (part instanceof MultiPageEditorPart) {
			MultiPageEditorPart multiPageEditorPart = (MultiPageEditorPart) part;
			for (IEditorPart editor : multiPageEditorPart.findEditors(multiPageEditorPart.getEditorInput())) {
				attach(editor, multiPageEditorPart);
			}
		} else {
			attach(part, null);
		}
	}

	/**
	 * テキストエディタに１度だけセッションを付ける
	 */
	private void attach(IWorkbenchPart part, MultiPageEditorPart multiPageEditorPart) {
		if (part instanceof ITextEditor) {
			Control control = part.getAdapter(Control.class);
			if (control instanceof StyledText && control.getData(SESSION_KEY) == null) {
				control.setData(SESSION_KEY, new EclipseEditorSession((ITextEditor) part, multiPageEditorPart));
			}
		}
	}
}
