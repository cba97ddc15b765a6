/*
 * Turns text into a QR code bitmap. encodeAsMatrix encodes the content with zxing at the chosen
 * error-correction level using UTF-8. encodeAsBitmap then paints each dark module as a square of
 * the foreground colour on a square bitmap filled with the background colour. Empty content or an
 * encoding failure yields a null matrix, which encodeAsBitmap passes on as a null bitmap.
 */
package com.jaltetro.nativeapp.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import i.c0.d.l_2;
import i.e0.d;

import java.util.EnumMap;

public final class QrCodeEncoder {
    public static final QrCodeEncoder INSTANCE = new QrCodeEncoder();

    private QrCodeEncoder() {
    }

    public final Bitmap encodeAsBitmap(String content, int dimensionPixels) {
        l_2.e(content, "content");
        // Java sees only the full constructor, so every config argument after content and
        // dimension is given its default: QR format, text type, level M, black on white, no
        // padding, vCard on.
        return encodeAsBitmap(new QrCodeEncoderConfig(content, dimensionPixels, 1, 0, 0, 0xFF000000, 0xFFFFFFFF, 0, true));
    }

    public final Bitmap encodeAsBitmap(QrCodeEncoderConfig encoderConfig) {
        l_2.e(encoderConfig, "encoderConfig");
        ByteMatrix encodeAsMatrix = encodeAsMatrix(encoderConfig);
        if (encodeAsMatrix != null) {
            int dimension = encoderConfig.getDimension();
            int padding = encoderConfig.getPadding();
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            Paint paint = new Paint(1);
            paint.setColor(encoderConfig.getFColor());
            Bitmap createBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
            createBitmap.eraseColor(encoderConfig.getBColor());
            Canvas canvas = new Canvas(createBitmap);
            int width = encodeAsMatrix.getWidth();
            int height = encodeAsMatrix.getHeight();
            int scaledWidth = d.b(width, dimension);
            int scaledHeight = d.b(height, dimension);
            // Module size shrinks by the padding on both sides; the code is centred and shifted by the padding.
            int moduleSize = d.d(scaledWidth / width, scaledHeight / height) - padding * 2;
            // Integer division leaves leftover pixels, which are split evenly on both sides; e.g.
            // scaledWidth 300, width 29 and moduleSize 10 give offsetX (300 - 290) / 2 + 0 = 5.
            int offsetX = ((scaledWidth - (moduleSize * width)) / 2) + padding;
            int offsetY = ((scaledHeight - (moduleSize * height)) / 2) + padding;
            int row = 0;
            while (row < height) {
                int column = 0;
                while (column < width) {
                    int top = (row * moduleSize) + offsetY;
                    int left = (column * moduleSize) + offsetX;
                    // Cells equal to 1 are dark modules; every other cell keeps the background
                    // colour set by eraseColor.
                    if (encodeAsMatrix.get(column, row) == 1) {
                        canvas.drawRect(left, top, left + moduleSize, top + moduleSize, paint);
                    }
                    column++;
                }
                row++;
            }
            return createBitmap;
        }
        return null;
    }

    public final ErrorCorrectionLevel getLevel(int level) {
        // Maps 1 to L, 2 to H and 3 to Q; any other value, such as 0, falls back to M.
        return level != 1 ? level != 2 ? level != 3 ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.Q : ErrorCorrectionLevel.H : ErrorCorrectionLevel.L;
    }

    private final ByteMatrix encodeAsMatrix(QrCodeEncoderConfig config) {
        // Null or empty content returns null before zxing is called.
        if (TextUtils.isEmpty(config.getContent())) {
            return null;
        }
        EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Forces UTF-8 so that non-ASCII content is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        ByteMatrix byteMatrix = null;
        try {
            QRCode encode = Encoder.encode(config.getContent(), getLevel(config.getLevel()), hints);
            l_2.d(encode, "encoder");
            byteMatrix = encode.getMatrix();
            return byteMatrix;
        } catch (Exception unused) {
            return byteMatrix;
        }
    }
}
