/*
 * Wraps a frame's byte array without copying and exposes a rectangle of its Y plane to zxing. Row
 * and matrix reads index straight into the Y plane with stride dataWidth, and crop returns a new
 * source over the same array with its offsets added.
 */
package com.belvalix.mobile.libcommon.zxing.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of a crop of a camera frame in a planar YUV format (NV21 and the like): the first
 * dataWidth * dataHeight bytes are the Y plane, which is all zxing needs.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * @throws IllegalArgumentException when the crop does not lie inside the frame, or the data is
     *                                  shorter than the Y plane
     */
    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);
        // Example: a 720x1280 frame accepts a 450x450 crop at (134, 414), since 584 <= 720 and 864
        // <= 1280; a negative offset or an empty size is refused.
        if (left < 0 || top < 0 || width <= 0 || height <= 0
                || left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        if (yuvData == null || yuvData.length < dataWidth * dataHeight) {
            throw new IllegalArgumentException("Image data is smaller than its size.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A row buffer that is long enough is reused as it is and may keep old bytes past width.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop starts at row y + top of the Y plane; with dataWidth 720, left 134 and
        // top 414, row 0 begins at index 298214.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // The whole frame is the crop: hand out the Y plane as it is.
        if (width == dataWidth && height == dataHeight && yuvData.length == width * height) {
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // Offsets are relative to this crop and are added to its own, so the new source still
        // indexes the full frame.
        return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left,
                this.top + top, width, height);
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    /**
     * @return the crop as an opaque grey bitmap of the same size
     */
    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // The mask turns the signed byte into 0..255, and multiplying by 0x010101 copies
                // it into red, green and blue: byte -56 becomes 200 and the pixel 0xFFC8C8C8.
                int grey = yuvData[inputOffset + x] & 0xff;
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
