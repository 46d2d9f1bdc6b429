/*
 * Turns a string into a PDF417 barcode image. encode reads optional hints into a PDF417 encoder, a
 * margin and an error-correction level. encodeLowLevel then runs the encoder, turns the symbol to
 * match the requested shape and picks one whole-number scale that fits it. toBitMatrix copies the
 * result into a BitMatrix with a margin. The encoder's matrix is scaled so rows are four times as
 * tall as the module width, and that 1:4 ratio is kept at every scale.
 */
package com.google.pdf417.encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * PDF417 ZXing writer
 */
public final class PDF417Writer implements Writer {

    private static BitMatrix encodeLowLevel(PDF417 pdf417, String msg, int ecl, int width, int height, int margin) throws WriterException {
        pdf417.generateBarcodeLogic(msg, ecl);

        byte[][] scaledMatrix = pdf417.getBarcodeMatrix().getScaledMatrix(1, 4);

        boolean rotated = false;
        // Rotates when the orientations disagree: a target taller than wide needs a matrix taller
        // than wide, and any other target needs one at least as wide as tall.
        if((height > width) ^ (scaledMatrix[0].length < scaledMatrix.length)) {
            scaledMatrix = rotateMatrix(scaledMatrix);
            rotated = true;
        }

        // Example: a 400x200 target and a base matrix 100 wide and 40 tall give scaleX 4 and
        // scaleY 5, so both become 4, and the rescale at 4 by 16 yields 400 by 160, which fits. A
        // target smaller than the matrix gives 0, and the unscaled matrix is kept.
        int scaleX = width / scaledMatrix[0].length;
        int scaleY = height / scaledMatrix.length;

        if(scaleX < scaleY) {
            scaleY = scaleX;
        } else {
            scaleX = scaleY;
        }

        // No need to scale the final image if the one found is just 1:1
        if(scaleX > 1) {
            // scaleX << 2 keeps rows four times the module width, as in the base matrix.
            scaledMatrix = pdf417.getBarcodeMatrix().getScaledMatrix(scaleX, scaleX << 2);
            // Applies the same rotation to the rescaled matrix
            if(rotated) {
                // getScaledMatrix works on the encoder's unrotated matrix, so the rotation has to
                // be applied again.
                scaledMatrix = rotateMatrix(scaledMatrix);
            }
        }

        return toBitMatrix(scaledMatrix, margin);
    }

    /**
     * Rows are written from the bottom up, so input row 0 lands on the last row inside the margin.
     * The margin is added on every side: a 400x160 matrix with margin 30 becomes 460 by 220.
     */
    private static BitMatrix toBitMatrix(byte[][] input, int margin) {

        int marginInput = margin << 1;
        BitMatrix output = new BitMatrix(input[0].length + marginInput, input.length + marginInput);
        output.clear();

        for(int y = 0, yOut = output.getHeight() - margin - 1; y < input.length; y++, yOut--) {
            for(int x = 0; x < input[0].length; x++) {
                // Zero is white in the byte matrix
                if(input[y][x] == 1) {
                    output.set(x + margin, yOut);
                }
            }
        }

        return output;
    }

    /**
     * Turns the matrix a quarter turn: cell [y][x] moves to [x][rows - 1 - y], so the top row
     * becomes the rightmost column and a 2-row, 3-column input becomes 3 rows by 2 columns.
     */
    private static byte[][] rotateMatrix(byte[][] matrix) {
        byte[][] transformedMatrix = new byte[matrix[0].length][matrix.length];
        for (int y = 0; y < matrix.length; y++) {
            int flippedY = matrix.length - y - 1;
            for (int x = 0; x < matrix[0].length; x++) {
                transformedMatrix[x][flippedY] = matrix[y][x];
            }
        }
        return transformedMatrix;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        // These defaults hold unless a hint overrides them: a 30-cell margin and error-correction
        // level 2.
        PDF417 encoder = new PDF417();
        int margin = 30;
        int correction = 2;

        if (hints != null) {

            // Hint values are read through toString, so typed values and strings both parse. A
            // compaction name must match a Compaction constant, a margin or level must parse as an
            // int and the dimensions hint must be a Dimensions object, or an exception is thrown.
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }

            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                correction = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }

        }

        return encodeLowLevel(encoder, contents, correction, width, height, margin);
    }

}
