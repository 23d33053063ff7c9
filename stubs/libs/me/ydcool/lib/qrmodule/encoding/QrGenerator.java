package me.ydcool.lib.qrmodule.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for ydcool's QrModule QrGenerator (qrmodule is not served by any registry): the Builder
 * hands the content to zxing core's QRCodeWriter and paints the matrix into a square Bitmap of the
 * given size, margin (in modules), colours and error correction level.
 */
public final class QrGenerator {

    private QrGenerator() {
    }

    public static class Builder {

        private String content;
        private int qrSize = 256;
        private int margin = 4;
        private int color = 0xFF000000;
        private int bgColor = 0xFFFFFFFF;
        private ErrorCorrectionLevel ecc = ErrorCorrectionLevel.L;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder qrSize(int qrSize) {
            this.qrSize = qrSize;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder ecc(ErrorCorrectionLevel ecc) {
            this.ecc = ecc;
            return this;
        }

        public Bitmap encode() throws WriterException {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            hints.put(EncodeHintType.ERROR_CORRECTION, ecc);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? color : bgColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}
