/*
 * Converts ViRegion values from document coordinates to widget coordinates, and moves offsets that
 * would land between the two characters of a CRLF pair.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Region;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * vilike: OffsetCalcUtil<br>
 * <br>
 * ・ドキュメント上のオフセットとウィジェット上のオフセットの変換・補正を行う<br>
 * <br>
 */
public class OffsetCalcUtil {

	/**
	 * ドキュメント上の領域を、折りたたみを考慮してウィジェット上の領域に変換する
	 */
	public static ViRegion modelRegion2WidgetRegion(ITextEditor editor, IDocument document, ViRegion region) {
		// If the viewer does not implement ITextViewerExtension5, the same region object is
		// returned unchanged.
		ViRegion result = region;
		Object viewer = editor.getAdapter(ITextOperationTarget.class);
		if (viewer instanceof ITextViewerExtension5) {
			IRegion widgetRegion = ((ITextViewerExtension5) viewer).modelRange2WidgetRange(
					new Region(region.getOffset(), region.getLength()));
			result = new ViRegion(widgetRegion.getOffset(), widgetRegion.getLength());
		}
		return result;
	}

	/**
	 * CRとLFの間を指すオフセットをLFの後ろに補正する
	 */
	public static void adjustOffsetByCRLF(String content, ViRegion region) {
		// Changes the region in place. Example: in 'a\r\nb', offset 2 sits between CR and LF and
		// becomes 3, while offset 1 (just after 'a') stays. The bounds checks keep offset 0 and
		// offsets at or past the end from indexing outside the string.
		int offset = region.getOffset();
		if (0 < offset && offset < content.length() && content.charAt(offset - 1) == '\r'
				&& content.charAt(offset) == '\n') {
			region.setOffset(offset + 1);
		}
	}
}
