package com.google.pdf417.encoder;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;

public class PDF417WriterTest {

	// The four-argument encode draws what zxing core's own PDF417Writer draws.
	@Test
	public void encodeMatchesZxingCore() throws Exception {
		String text = "Slots Royale 12345";
		assertEquals(new com.google.zxing.pdf417.PDF417Writer().encode(text, BarcodeFormat.PDF_417, 420, 144),
				new PDF417Writer().encode(text, BarcodeFormat.PDF_417, 420, 144));
	}
}
