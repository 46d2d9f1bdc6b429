/*
 * Scores a QR symbol matrix with four separate penalties (runs, uniform 2x2 blocks, finder-like
 * patterns and dark/light balance) and reports, for each of eight mask patterns, whether a given
 * cell is selected. Each penalty reads the ByteMatrix array directly, treats 1 as dark and only
 * returns a score, without changing the matrix.
 */
package com.google.zxing.qrcode.encoder;

final class MaskUtil {

    // Penalty for runs of five or more same-coloured cells, over rows and columns
    static int calculateRunPenalty(ByteMatrix matrix) {
        return computeRunPenalty(matrix, true) + computeRunPenalty(matrix, false);
    }

    /**
     * lastBit starts at -1, which no cell holds, so the first cell of each line always opens a new
     * run. A run of n >= 5 scores 3 + (n - 5), so a run of 7 adds 5.
     */
    private static int computeRunPenalty(ByteMatrix matrix, boolean horizontal) {

        int lineCount = horizontal ? matrix.getHeight() : matrix.getWidth();
        int lineLength = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();

        int penalty = 0;

        for (int i = 0; i < lineCount; i++) {

            byte lastBit = -1;
            int bitNum = 0;

            for (int j = 0; j < lineLength; j++) {

                byte bit = horizontal ? array[i][j] : array[j][i];

                if (bit == lastBit) {
                    bitNum++;
                } else {
                    if (bitNum >= 5) {
                        penalty += 3 + (bitNum - 5);
                    }
                    bitNum = 1;
                    lastBit = bit;
                }

            }

            // A run that reaches the end of the line is never closed by a colour change, so it is
            // scored here.
            if (bitNum >= 5) {
                penalty += 3 + (bitNum - 5);
            }

        }

        return penalty;
    }

    /**
     * Only patterns 0 to 7 are accepted and others throw. Example: pattern 5 at x = 2, y = 3 gives
     * temp 6 and (6 & 1) + (6 % 3) = 0, so the cell is selected. Pattern 4 at x = 4, y = 5 gives 2
     * + 1 = 3, which is odd, so it is not.
     */
    static boolean isMaskBitSet(int maskPattern, int x, int y) {
        int res;
        switch (maskPattern) {
            case 0:
                res = (y + x) & 0x1;
                break;
            case 1:
                res = y & 0x1;
                break;
            case 2:
                res = x % 3;
                break;
            case 3:
                res = (y + x) % 3;
                break;
            case 4:
                res = ((y / 2) + (x / 3)) & 0x1;
                break;
            case 5:
                int temp = y * x;
                res = (temp & 1) + (temp % 3);
                break;
            case 6:
                temp = y * x;
                res = ((temp & 1) + (temp % 3)) & 0x1;
                break;
            case 7:
                res = (((y * x % 3) + (y + x & 0x1))) & 0x1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return res == 0;
    }

    // Returns true iff row arr[start], ... arr[end - 1] has no black cells.
    private static boolean isRowClear(byte[] arr, int start, int end) {
        // Ranges that run off the row are clipped, so cells outside the matrix count as light, and
        // a range left empty after clipping counts as clear.
        start = Math.max(start, 0);
        end = Math.min(end, arr.length);
        for (int i = start; i < end; ++i) {
            if (arr[i] == 1)
                return false;
        }
        return true;
    }

    // Returns true iff cells matrix[start][x], ... matrix[end - 1][x] have no black cells.
    private static boolean isColumnClear(byte[][] matrix, int x, int start, int end) {
        start = Math.max(start, 0);
        end = Math.min(end, matrix.length);
        for (int i = start; i < end; ++i) {
            if (matrix[i][x] == 1)
                return false;
        }
        return true;
    }

    static int calculateBlockPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int p = 0;

        // Overlapping 2x2 squares each count, so a uniform 3x3 area holds four of them and scores
        // 12.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                // see if the byte is uniform
                byte base = array[y][x];
                if (base == array[y][x + 1] &&
                        base == array[y + 1][x] &&
                        base == array[y + 1][x + 1]) {
                    p++;
                }
            }
        }

        return p * 3;
    }

    static int calculateFinderPenalty(ByteMatrix matrix) {

        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int p = 0;

        // Each cell is tried as the start of a horizontal and a vertical
        // dark-light-dark-dark-dark-light-dark run, and each match adds 40. The light margin is
        // checked through the clipping helpers, so a pattern at the edge still counts when the
        // side beyond the matrix is empty.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                byte[] arrayY = array[y];

                // 1:1:3:1:1 pattern in the row with four light cells before or after it
                if (
                        x+6 < width &&
                                arrayY[x  ] == 1 &&
                                arrayY[x+1] == 0 &&
                                arrayY[x+2] == 1 &&
                                arrayY[x+3] == 1 &&
                                arrayY[x+4] == 1 &&
                                arrayY[x+5] == 0 &&
                                arrayY[x+6] == 1 &&
                                (isRowClear(arrayY, x - 4, x) || isRowClear(arrayY, x + 7, x + 11))
                ) p++;

                // the same pattern in the column
                if (
                        y+6 < height &&
                            array[y  ][x  ] == 1 &&
                            array[y+1][x  ] == 0 &&
                            array[y+2][x  ] == 1 &&
                            array[y+3][x  ] == 1 &&
                            array[y+4][x  ] == 1 &&
                            array[y+5][x  ] == 0 &&
                            array[y+6][x  ] == 1 &&
                            (isColumnClear(array, x, y - 4, y) || isColumnClear(array, x, y + 7, y + 11))
                ) p++;
            }

        return p * 40;

    }

    /**
     * Scores how far the dark share strays from half, in whole 5% steps worth 10 points each.
     */
    static int calculateBalancePenalty(ByteMatrix matrix) {

        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int p = 0;

        for (int y = 0; y < height; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == 1) p++;

            }
        }

        int cellCount = matrix.getHeight() * matrix.getWidth();
        int twiceDark = p<<1;

        // |2 * dark - cells| / cells is twice the deviation from 50%, so multiplying by 10 before
        // the integer division gives one step per 5%. Example: 300 dark cells of 441 give |600 -
        // 441| = 159, and 1590 / 441 = 3, so the score is 30.
        int imbalance = Math.abs(twiceDark - cellCount);

        imbalance *= 10;
        imbalance /= cellCount;
        imbalance *= 10;

        return imbalance;
    }

}
