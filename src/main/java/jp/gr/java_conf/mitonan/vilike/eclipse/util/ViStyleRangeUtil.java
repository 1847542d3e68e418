/*
 * Sets and clears the yellow background that marks search matches in a StyledText; clearing
 * applies a style range with no colors over the same span.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

/**
 * vilike: ViStyleRangeUtil<br>
 * <br>
 * ・検索結果のハイライトを設定・解除する<br>
 * <br>
 */
public class ViStyleRangeUtil {

	public static void setSearchAllStyleRange(StyledText styledText, ViRegion[] regions) {
		for (ViRegion region : regions) {
			styledText.setStyleRange(new StyleRange(region.getOffset(), region.getLength(), null,
					styledText.getDisplay().getSystemColor(SWT.COLOR_YELLOW)));
		}
	}

	/**
	 * 解除する領域が編集で縮んだテキストの外にある場合は何もしない
	 */
	public static void resetStyleRange(StyledText styledText, ViRegion region) {
		// Example: a stored region at offset 2 with length 4 needs 6 characters; against a text of
		// 5 characters it is skipped instead of being passed to setStyleRange. A null region is
		// skipped as well.
		if (region != null && region.getOffset() + region.getLength() <= styledText.getCharCount()) {
			styledText.setStyleRange(new StyleRange(region.getOffset(), region.getLength(), null, null));
		}
	}

	public static void resetStyleRange(StyledText styledText, ViRegion[] regions) {
		if (regions != null) {
			for (ViRegion region : regions) {
				resetStyleRange(styledText, region);
			}
		}
	}
}
