/*
 * Draws one frame of a slideshow transition onto a canvas, fading the previous bitmap out over
 * black and bringing in the current one by the effect chosen in MyApplication.transitionEffect.
 * All progress lives in static fields that advance one step per draw call, so a transition's
 * frames must be drawn in order, with reset called before the next transition begins. Step sizes
 * come from MyApplication.frameRate, and positions assume a 400-by-400 frame, with rotation about
 * its centre.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import valbetix.slowmotionvideomaker.MyApplication;

public class TransitionRenderer {
    private static float fadeInAlpha;
    private static float fadeOutAlpha = 255.0f;
    private static int offsetX;
    private static int offsetY;
    private static float rotation;
    private static int previousOffsetX, previousOffsetY;
    private static int slideStep = 1;
    /**
     * Start x for the slide effect; reset moves it to 800.
     */
    private static int slideX = 400;
    /**
     * transitionEffect picks the effect (0 static, 1 fade, 2 rotate, 3 slide), and any other value
     * throws. The previous bitmap fades out first and the new one is drawn on top.
     */
    public static void draw(Canvas canvas, Bitmap previous, Bitmap current) {
        // With no canvas or no current bitmap nothing is drawn, and the step counters do not
        // advance.
        if (canvas == null || current == null) {
            return;
        }
        computeOffsets(previous, current);
        // With no previous bitmap, the canvas is cleared to black here so the area behind the
        // turning image is black; when there is one, drawFadeOut clears it.
        if (MyApplication.transitionEffect == 2 && previous == null) {
            canvas.drawColor(Color.BLACK);
        }
        if (previous != null) {
            drawFadeOut(canvas, previous);
        }
        switch (MyApplication.transitionEffect) {
            case 0:
                drawStatic(canvas, current);
                return;
            case 1:
                drawFade(canvas, current);
                return;
            case 2:
                drawRotate(canvas, current);
                return;
            case 3:
                drawSlide(canvas, current);
                return;
            default:
                throw new IllegalStateException("unexpected state");
        }
    }
    /**
     * Centres the image within 400 pixels along its short side only: a 400x300 bitmap gets offsetY
     * = (400 - 300) / 2 = 50 and offsetX = 0, and a square one gets 0 for both. The offsets of a
     * null bitmap keep their old values.
     */
    private static void computeOffsets(Bitmap previous, Bitmap current) {
        if (current != null) {
            int width = current.getWidth();
            int height = current.getHeight();
            if (width > height) {
                offsetX = 0;
                offsetY = (400 - height) / 2;
            } else if (height > width) {
                offsetX = (400 - width) / 2;
                offsetY = 0;
            } else {
                offsetX = 0;
                offsetY = 0;
            }
        }
        if (previous != null) {
            int previousWidth = previous.getWidth();
            int previousHeight = previous.getHeight();
            if (previousWidth > previousHeight) {
                previousOffsetX = 0;
                previousOffsetY = (400 - previousHeight) / 2;
            } else if (previousHeight > previousWidth) {
                previousOffsetX = (400 - previousWidth) / 2;
                previousOffsetY = 0;
            } else {
                previousOffsetX = 0;
                previousOffsetY = 0;
            }
        }
    }
    public static void reset() {
        fadeInAlpha = 0;
        fadeOutAlpha = 255.0f;
        rotation = 0;
        slideX = 800;
        slideStep = 1;
        offsetX = 0;
        offsetY = 0;
        previousOffsetX = 0;
        previousOffsetY = 0;
    }
    private static void drawStatic(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);
    }
    private static void drawFade(Canvas canvas, Bitmap bitmap) {
        Paint paint = new Paint();
        // With frameRate 30 the step is ceil(8.5) = 9, so alpha reaches 255 on the 29th frame (28
        // × 9 = 252, then clamped).
        fadeInAlpha += (int) Math.ceil(255.0 / MyApplication.frameRate);
        if (fadeInAlpha > 255.0f) {
            fadeInAlpha = 255.0f;
        }
        paint.setAlpha((int) fadeInAlpha);
        canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
    }
    private static void drawRotate(Canvas canvas, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preTranslate(offsetX, offsetY);
        rotation += Math.ceil(360 / MyApplication.frameRate);
        if (rotation > 360.0f) {
            rotation = 360.0f;
        }
        matrix.postRotate(rotation, 200.0f, 200.0f);
        canvas.drawBitmap(bitmap, matrix, null);
    }
    private static void drawSlide(Canvas canvas, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int step = 1;
        // For the first 29 calls the step grows as slideStep to the power 1.4, truncated (1, 2, 4,
        // 6, ...), and after that it stays 1; x stops at offsetX so the image settles in its
        // centred place.
        if (slideStep < 30) {
            step = (int) Math.pow(slideStep++, 1.4d);
        }
        slideX -= step;
        if (slideX < offsetX) {
            slideX = offsetX;
        }
        matrix.setTranslate(slideX, offsetY);
        canvas.drawBitmap(bitmap, matrix, null);
    }
    private static void drawFadeOut(Canvas canvas, Bitmap bitmap) {
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        // Uses the same step as the fade-in, so the old image disappears in as many frames as the
        // new one takes to appear.
        fadeOutAlpha -= (int) Math.ceil(255.0 / MyApplication.frameRate);
        if (fadeOutAlpha < 0.0f) {
            fadeOutAlpha = 0.0f;
        }
        paint.setAlpha((int) fadeOutAlpha);
        canvas.drawBitmap(bitmap, previousOffsetX, previousOffsetY, paint);
    }
}
