package com.music.player.download.mp3.player.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars standing round a circle, one per sampled point of the waveform captured from an audio
 * session. The circle's radius is the view's half size divided by 1.58, the size of the album art
 * that VisualizerFragment lays over the middle; a silent point gives no bar, a full one reaches
 * the view's edge.
 */
public class CircleBarVisualizer extends View {
    private static final int BARS = 60;
    private byte[] bytes;
    private Paint paint = new Paint();
    private Visualizer visualizer;

    public CircleBarVisualizer(Context context) {
        super(context);
        init();
    }

    public CircleBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleBarVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(6);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Captures the waveform of the given audio session and redraws on each capture. Needs the
     * RECORD_AUDIO permission; the Visualizer constructor throws without it.
     */
    public void setPlayer(int audioSessionId) {
        visualizer = new Visualizer(audioSessionId);
        visualizer.setEnabled(false);
        // 256 bytes lies inside the capture size range of every device.
        visualizer.setCaptureSize(256);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                bytes = waveform;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void release() {
        visualizer.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float inner = outer / 1.58f;
        for (int i = 0; i < BARS; i++) {
            // Waveform samples are unsigned 8 bit with silence at 128.
            int amplitude = Math.abs((bytes[i * bytes.length / BARS] & 0xFF) - 128);
            float length = (outer - inner) * amplitude / 128f;
            double angle = 2 * Math.PI * i / BARS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * inner, cy + sin * inner, cx + cos * (inner + length), cy + sin * (inner + length), paint);
        }
    }
}
