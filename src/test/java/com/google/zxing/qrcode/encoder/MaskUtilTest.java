package com.google.zxing.qrcode.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MaskUtilTest {

	// Row 0: 1 0 1 1 1 0 1 0 0 0 0 (a finder-like pattern), row 1: eleven light cells.
	@Test
	public void penaltiesOfASmallMatrix() {
		ByteMatrix m = new ByteMatrix(11, 2);
		m.clear((byte) 0);
		for (int x : new int[] { 0, 2, 3, 4, 6 }) {
			m.set(x, 0, 1);
		}
		// row 1 is one run of 11: 3 + (11 - 5); row 0's longest run is 4
		assertEquals(9, MaskUtil.calculateRunPenalty(m));
		// light 2x2 blocks start at x = 7, 8, 9
		assertEquals(9, MaskUtil.calculateBlockPenalty(m));
		// one 1:1:3:1:1 pattern, light on its right
		assertEquals(40, MaskUtil.calculateFinderPenalty(m));
		// 5 dark of 22: |10 - 22| * 10 / 22 = 5, times 10
		assertEquals(50, MaskUtil.calculateBalancePenalty(m));
		assertTrue(MaskUtil.isMaskBitSet(0, 1, 1));
		assertFalse(MaskUtil.isMaskBitSet(0, 1, 0));
	}
}
