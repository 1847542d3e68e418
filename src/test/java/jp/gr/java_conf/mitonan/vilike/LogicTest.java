/*
 * Plain tests of SearchLogic and OffsetCalcUtil against fixed strings, plus a check that the
 * bundle activator has run in the test runtime.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.junit.jupiter.api.Test;

public class LogicTest {

	@Test
	public void bundleIsActive() {
		assertNotNull(ViLikePlugin.getDefault());
	}

	@Test
	public void searchFindsAtOrAfterStartAndWraps() {
		SearchLogic logic = new SearchLogic();
		SearchCondition condition = new SearchCondition();
		condition.setCmdlineStr("/a+b");
		condition.setStartOffset(3);
		// In 'ab aab', the match found from 3 is 'aab'. Starting at 4 skips the first 'a', so the
		// greedy match shrinks to 'ab' with length 2.
		assertEquals(3, logic.search("ab aab", condition).getOffset());
		condition.setStartOffset(4);
		ViRegion region = logic.search("ab aab", condition);
		assertEquals(4, region.getOffset());
		assertEquals(2, region.getLength());
		condition.setStartOffset(5);
		// From 5 only 'b' remains, so the search wraps to 0. searchAll ignores the start offset
		// and finds the matches at 0 and 3.
		assertEquals(0, logic.search("ab aab", condition).getOffset());
		assertEquals(2, logic.searchAll("ab aab", condition).length);
		assertEquals("a+b", logic.getPattern());
		condition.setCmdlineStr("/x");
		assertNull(logic.search("ab aab", condition));
		condition.setLastSearchPattern("b");
		condition.setUseLastPattern(true);
		// With useLastPattern set, the '/x' command line is ignored, and 'b' is found at 5 because
		// the start offset is still 5.
		assertEquals(5, logic.search("ab aab", condition).getOffset());
	}

	@Test
	public void offsetBetweenCrAndLfMovesPastLf() {
		ViRegion region = new ViRegion(2, 0);
		// Offset 2 in 'a\r\nb' lies between CR and LF and moves to 3; offset 1 lies before the CR
		// and stays.
		OffsetCalcUtil.adjustOffsetByCRLF("a\r\nb", region);
		assertEquals(3, region.getOffset());
		region = new ViRegion(1, 0);
		OffsetCalcUtil.adjustOffsetByCRLF("a\r\nb", region);
		assertEquals(1, region.getOffset());
	}
}
