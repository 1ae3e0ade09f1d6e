/* Stand-in for zbar (com.yanzhenjie.zbar; its AAR holds Android-only native code that cannot load on the
 * JVM): hands on to zxing: the image's Y plane goes through
 * a PlanarYUVLuminanceSource into MultiFormatReader (TRY_HARDER, all formats), first with the hybrid,
 * then with the global-histogram binarizer; several barcodes are found with GenericMultipleBarcodeReader. */
package com.yanzhenjie.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    /** @return the number of barcodes found (0 when none, or the image is unusable) */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        results = new SymbolSet(found);
        if (image == null || image.getData() == null || image.getWidth() <= 0 || image.getHeight() <= 0
                || image.getData().length < image.getWidth() * image.getHeight()) {
            return 0;
        }
        // Image.getFormat() is never read, so any data is scanned as Y800 luminance bytes, while
        // zbar itself scans only Y800 or GRAY images.
        LuminanceSource source = new PlanarYUVLuminanceSource(image.getData(), image.getWidth(),
                image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Set<String> seen = new LinkedHashSet<>();
        BinaryBitmap[] bitmaps = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))
        };
        for (BinaryBitmap bitmap : bitmaps) {
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            try {
                for (Result r : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)) {
                    if (r.getText() != null && seen.add(r.getBarcodeFormat() + ":" + r.getText())) {
                        found.add(new Symbol(r.getText(), r.getBarcodeFormat().name()));
                    }
                }
            } catch (NotFoundException e) {
                // nothing with this binarizer
            } catch (RuntimeException e) {
                // a damaged symbol may throw inside zxing; treat it as not found
            }
            if (!found.isEmpty()) {
                break;
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
