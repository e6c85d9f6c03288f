/*
 * Scans codes from the camera preview: onCreate builds a full-screen SurfaceView with a hint label
 * and starts a background decode thread, surfaceCreated opens and starts the camera, and a
 * one-shot preview callback hands a frame to that thread. A failed decode re-arms the one-shot
 * callback on the UI thread, so at most one frame is decoded at a time; a success returns the text
 * and finishes. The camera is released when the surface goes away and again on destroy, where
 * releaseCamera finds it already null, and the decode thread is stopped there.
 */
package com.brinerio.privater.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：用相机预览画面识别二维码，识别到后以结果码 2312、"RESULT_TEXT" 返回扫到的文字。
 * "ScanMode" 为 512 时只识别二维码。
 */
public class CommonScanActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int SCAN_MODE_QR_CODE = 512;
    private static final int RESULT_CODE_SCAN = 2312;

    private Camera camera;
    private TextView tv_hint;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set up in onCreate, then used only on the decode thread; the hints survive the reset after
     * each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        // A missing ScanMode extra defaults to 512, so QR only is the default; any other value
        // leaves the reader without format hints.
        if (getIntent().getIntExtra("ScanMode", SCAN_MODE_QR_CODE) == SCAN_MODE_QR_CODE) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            reader.setHints(hints);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_hint = new TextView(this);
        tv_hint.setTextColor(Color.WHITE);
        tv_hint.setText("将二维码放入取景框内，即可自动扫描");
        // 24 dp in pixels, e.g. 72 at density 3.0.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        tv_hint.setPadding(padding, padding, padding, padding);
        root.addView(tv_hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Camera setup waits for surfaceCreated, since the preview needs a ready surface.
        surfaceView.getHolder().addCallback(this);

        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        // Posting to this handler runs work on the decode thread's looper, off the UI thread.
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera and throws
            // RuntimeException when the camera can't be opened; both end in the same message.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            tv_hint.setText("没有可用的相机");
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Without a display the preview can't run, so the camera is released at once.
            releaseCamera();
            tv_hint.setText("相机打开失败");
            return;
        }
        // Rotates only the on-screen preview; frames given to onPreviewFrame keep the sensor
        // orientation.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only when the device lists it; otherwise the default focus mode
        // stays.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.startPreview();
        // Asks for a single frame; later frames are requested only after a failed decode.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Each preview frame is decoded off the main thread; when it holds no code, the next frame is
     * asked for.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is read before posting, so the decode thread never touches the Camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onScanned(text);
                        } else if (CommonScanActivity.this.camera != null) {
                            CommonScanActivity.this.camera.setOneShotPreviewCallback(CommonScanActivity.this);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        // Treats the first width × height bytes of the frame as luminance, the Y plane of the
        // default NV21 preview format, and decodes the whole frame without cropping.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after every attempt, found or not, clearing per-decode reader state.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        Intent data = new Intent();
        data.putExtra("RESULT_TEXT", text);
        // The result code is 2312, not RESULT_OK.
        setResult(RESULT_CODE_SCAN, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears the callback and stops the preview before release, then nulls the field so
            // later calls and the UI-thread check skip the camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        // quit discards decode tasks still queued on the thread.
        decodeThread.quit();
    }
}
