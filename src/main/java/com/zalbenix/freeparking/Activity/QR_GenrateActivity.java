/*
 * Shows a booking token passed in the intent under Cons.qr_code_value, both as text and as a QR
 * code. ZXing's QRCodeWriter encodes the token into a 512 by 512 bit matrix, and toBitmap turns
 * that matrix into a black-and-white bitmap for the image view. If encoding throws, the error is
 * logged and toasted and the image stays empty.
 */
package com.zalbenix.freeparking.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

// A booking's token (Cons.qr_code_value) drawn as a QR code
public class QR_GenrateActivity extends AppCompatActivity {

    /**
     * Width and height in pixels requested from the encoder.
     */
    private static final int QR_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_genrate);
        AppController.getInstance().initHeader(this, "Booking QR Code");
        String token = getIntent().getStringExtra(Cons.qr_code_value);
        ((TextView) findViewById(R.id.qr_text)).setText(token);
        try {
            ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(toBitmap(
                    new QRCodeWriter().encode(token, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)));
        } catch (Exception e) {
            AppController.getInstance().createLog("QR code not generated " + e.toString());
            AppController.getInstance().showToast("QR code not generated");
        }
    }

    private Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are laid out row by row, so column x of row y lands at index y*width + x.
                // For example, x=3, y=2 in a 512-wide matrix is index 1027. Set cells become black
                // and clear ones white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
