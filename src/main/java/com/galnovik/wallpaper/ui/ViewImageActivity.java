/*
 * Shows one wallpaper image full screen and lets the user drag and pinch-zoom it before applying
 * it. onCreate takes the image source from the intent data or from a "wallpaper" extra, loads a
 * bitmap, stretches it to the display size and fits it with centerInside, which stores the fitted
 * placement in baseMatrix and baseValues. onTouch rebuilds imageMatrix from savedMatrix snapshots.
 * On release it either snaps back to baseMatrix when zoomed out or animates back to the base
 * translation at base scale. saveImage captures the view as shown and passes it to
 * WallpaperApplier; onPause cancels that work and onDestroy clears the cache.
 */
package com.galnovik.wallpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluefay.android.Callback;
import com.bluefay.android.Utils;
import com.bluefay.core.Log2;
import com.galnovik.dialer.util.ContactPhotoLoader;
import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.FileNotFoundException;

public class ViewImageActivity extends Activity implements View.OnTouchListener {
    ImageView imageView;
    Button actionButton;
    private WallpaperApplier loadTask;
    private TextView hintText;
    /**
     * This is the matrix currently applied to imageView, and touch handling rebuilds it from
     * savedMatrix on every move.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a drag or pinch starts, so each move applies the total
     * change since then instead of compounding.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Fitted placement from centerInside; it is the target for snapping back and the scale floor
     * checked on release.
     */
    Matrix baseMatrix = new Matrix();
    private WallpaperItem wallpaperItem;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; it is the divisor of the zoom ratio.
     */
    private float oldDistance;
    private float minScale = 1f; // 最小缩放比例
    private float maxScale = 1f; // 最大缩放比例
    /**
     * 0 means no gesture, 1 means drag and 2 means pinch zoom.
     */
    private int touchMode = 0;
    Bitmap bitmap;
    private boolean exportFlag = true;
    private boolean useBitmapSource;
    private View topBar;
    private View bottomBar;

    /**
     * The nine values of baseMatrix, cached by centerInside so onTouch can compare scale and
     * translation against them directly.
     */
    private float[] baseValues = new float[9];

    /**
     * These fade the top and bottom bars out while a finger is down and back in on release;
     * setFillAfter in onCreate keeps the end alpha.
     */
    private final Animation fadeInAnimation = new AlphaAnimation(0.1f, 1);
    private final Animation fadeOutAnimation = new AlphaAnimation(1f, 0.1f);

    /**
     * Distance between the first two pointers, so it is valid only while two are down; for points
     * (0,0) and (30,40) it gives 50.
     */
    private static float spacing(final MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    // Turns the shown image and the bitmap a quarter turn clockwise, then centres it again.
    static void rotateImage(ViewImageActivity activity) {
        // The base matrix turns at once for the redraw, but centerInside below resets it to scale
        // and translate only, so the lasting turn comes from the rotated bitmap.
        activity.baseMatrix.postRotate(90.0F);
        activity.imageMatrix.set(activity.baseMatrix);
        activity.imageView.setImageMatrix(activity.imageMatrix);
        Matrix rotation = new Matrix();
        rotation.postRotate(90.0F);
        // The new bitmap replaces the field, so later fits and captures use its swapped width and
        // height.
        Bitmap rotated = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(),
                activity.bitmap.getHeight(), rotation, true);
        activity.imageView.setImageBitmap(rotated);
        activity.bitmap = rotated;
        activity.centerInside();
    }

    /**
     * Fits the bitmap inside the display without enlarging it, centres it and stores the result as
     * the base for touch handling. For example, a 2160x1920 bitmap on a 1080x1920 screen gets
     * scale min(0.5, 1.0) = 0.5, which gives 1080x960 placed at left 0 and top 480. A bitmap that
     * already fits keeps scale 1 and is only centred.
     */
    final void centerInside() {
        int screenWidth = getWindowManager().getDefaultDisplay()
                .getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay()
                .getHeight();

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        float scale = 1f;
        if (imageWidth > screenWidth || imageHeight > screenHeight) {
            scale = Math.min((float) screenWidth / imageWidth,
                    (float) screenHeight / imageHeight);
        }
        // Adding 0.5 before the int cast rounds each offset to the nearest whole pixel.
        float left = (int) ((screenWidth - imageWidth * scale) * 0.5f + 0.5f);
        float top = (int) ((screenHeight - imageHeight * scale) * 0.5f + 0.5f);
        Log2.log("centerInside scale:" + scale, new Object[0]);
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate(left, top);
        baseMatrix.getValues(baseValues);
        imageMatrix.set(baseMatrix);
        imageView.setImageMatrix(imageMatrix);
    }

    static void openMainActivity(ViewImageActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    private View.OnClickListener clickListener = new ViewImageClickListener(this);

    protected final void saveImage() {
        // When useBitmapSource is set, the view is captured at its own size, so the user's current
        // pan and zoom is what gets applied; otherwise the item's uri is passed. Either way the
        // task is kept in loadTask so onPause can cancel it.
        actionButton.setEnabled(false);
        String uri = wallpaperItem.uri;
        if (useBitmapSource) {
            Bitmap cropped = Utils
                    .captureView(imageView, imageView.getWidth(),
                            imageView.getHeight());
            String inputUri = TempImageCache.cacheBitmap(cropped);
            loadTask = new WallpaperApplier(this, inputUri, progressListener, exportFlag);
        } else {
            loadTask = new WallpaperApplier(this, uri, progressListener, exportFlag);
        }
        loadTask.apply();
    }

    private com.bluefay.a.h progressListener = new ViewImageListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Intent data, when present, takes precedence over the parcelable extra; export defaults
        // to false when absent.
        if (intent.getData() != null) {
            wallpaperItem = new WallpaperItem();
            wallpaperItem.uri = intent.getData().toString();
        } else {
            wallpaperItem = (WallpaperItem) intent
                    .getParcelableExtra("wallpaper");
        }
        exportFlag = intent
                .getBooleanExtra("export", false);

        if (wallpaperItem != null && wallpaperItem.uri != null) {
            // An http URI is replaced by the item's local copy before loading.
            if (wallpaperItem.uri.startsWith("http://")) {
                wallpaperItem.uri = wallpaperItem.getLocalUri();
            }
        }

        setContentView(LayoutIds.activity_view_image);
        topBar = findViewById(ViewIds.top_bar);
        bottomBar = findViewById(ViewIds.bottom_bar);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setFillAfter(true);

        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setFillAfter(true);

        hintText = (TextView) findViewById(ViewIds.hint_text);
        actionButton = (Button) findViewById(ViewIds.action_button);
        actionButton.setText(StringIds.action_button_label);
        actionButton.setOnClickListener(clickListener);

        findViewById(ViewIds.secondary_button).setOnClickListener(clickListener);

        useBitmapSource = true;
        hintText.setText(StringIds.view_image_hint);
        imageView = (ImageView) findViewById(ViewIds.image_view);
        // The MATRIX scale type is what makes the later setImageMatrix calls take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        String path = wallpaperItem != null ? wallpaperItem.uri : null;
        if (path == null) {
            bitmap = null;
        } else if (path.startsWith("content://")) {
            try {
                bitmap = ContactPhotoLoader.load(this, Uri.parse(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (path.startsWith("android.resource://")) {
            try {
                bitmap = ContactPhotoLoader.load(this, Uri.parse(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = Utils.loadBitmap(this, wallpaperItem.uri);
        }
        // A failed load ends the activity before any touch listener is attached.
        if (bitmap == null) {
            Utils.showToast(StringIds.image_load_failed);
            finish();
        } else {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            int swidth = size.x;
            int sheight = size.y;
            Log2.log("width:%s,height:%s", swidth, sheight);
            Bitmap tempBitmap = bitmap;
            int width = tempBitmap.getWidth();
            int height = tempBitmap.getHeight();

            Matrix scaleMatrix = new Matrix();

            // X and Y are scaled separately, so the bitmap is stretched to exactly the display
            // size without keeping its aspect ratio. For example, 540x960 on 1080x1920 doubles
            // both sides, but 1000x1000 becomes 1080x1920. centerInside then normally finds a fit
            // at scale 1.
            float scaleX = ((float) swidth) / width;
            float scaleY = ((float) sheight) / height;
            scaleMatrix.postScale(scaleX, scaleY);
            bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height,
                    scaleMatrix, true);
            imageView.setImageBitmap(bitmap);
            if (useBitmapSource) {
                centerInside();
                imageView.setOnTouchListener(this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with TempImageCache.cacheBitmap in saveImage.
        TempImageCache.clearBitmap();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending apply is cancelled when the activity leaves the foreground, and the field is
        // cleared.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        Log2.log(event.toString(), new Object[0]);
        float[] values = new float[9];

        // Masking with ACTION_MASK removes the pointer index, so second-finger down and up events
        // match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                Log2.log(imageMatrix.toString(), new Object[0]);
                // A drag starts from a snapshot of the current matrix and the touch point.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                Log2.log("ACTION_DOWN mode=DRAG", new Object[0]);
                touchMode = 1; // drag
                topBar.startAnimation(fadeOutAnimation);
                bottomBar.startAnimation(fadeOutAnimation);
                break;

            case MotionEvent.ACTION_UP:
                Log2.log("ACTION_UP",  new Object[0]);
                Log2.log(baseMatrix.toString(), new Object[0]);
                Log2.log(imageView.getImageMatrix().toString(), new Object[0]);
                // On release, a scale that is not finite or is below the fitted scale resets the
                // image to the base fit.
                imageView.getImageMatrix().getValues(values);
                Float curScale = values[Matrix.MSCALE_X];
                if (curScale.isNaN() || curScale.isInfinite() || values[Matrix.MSCALE_X] < baseValues[Matrix.MSCALE_X]) {
                    Log2.log("x:" + midPoint.x + " y:" + midPoint.y, new Object[0]);
                    Log2.log("start x:" + startPoint.x + " mStart.y:" + startPoint.y, new Object[0]);
                    imageMatrix.set(baseMatrix);
                    imageView.setImageMatrix(imageMatrix);
                }
                // When the scale equals the fitted scale exactly, the image animates from its
                // current translation back to the base one and keeps its scale. A fitted image
                // dragged 200 px right slides back to its base left offset, while a zoomed-in
                // image keeps its pan.
                if (values[Matrix.MSCALE_X] == baseValues[Matrix.MSCALE_X]) {
                    float pivotX = event.getX();
                    float pivotY = event.getY();
                    Log2.log(imageView.getImageMatrix().toString(), new Object[0]);
                    Log2.log(imageMatrix.toString(), new Object[0]);
                    values = new float[9];
                    imageView.getImageMatrix().getValues(values);
                    float baseX = baseValues[Matrix.MTRANS_X];
                    float baseY = baseValues[Matrix.MTRANS_Y];
                    float currentX = values[Matrix.MTRANS_X];
                    float currentY = values[Matrix.MTRANS_Y];
                    Log2.log("mPivotX:" + pivotX + " mPivotY:" + pivotY, new Object[0]);
                    ImageMatrixAnimator animator = new ImageMatrixAnimator(this, currentX, baseX, currentY, baseY);
                    animator.setDuration();
                    animator.setScale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);
                    animator.start();
                }
                topBar.startAnimation(fadeInAnimation);
                bottomBar.startAnimation(fadeInAnimation);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch ends gesture handling until the next
                // ACTION_DOWN, so the remaining finger does not drag.
                touchMode = 0;
                Log2.log("ACTION_POINTER_UP mode=NONE", new Object[0]);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                Log2.log("oldDist=" + oldDistance, new Object[0]);
                // Pointers closer than 10 px are ignored so the later ratio never has a near-zero
                // divisor; the midpoint between them becomes the zoom pivot.
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2;
                    Log2.log("ACTION_POINTER_DOWN mode=ZOOM", new Object[0]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {// 是拖拉图片
                    // Each move resets to the snapshot and applies the full offset since
                    // ACTION_DOWN, so offsets do not add up across moves.
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                            - startPoint.y);
                } else if (touchMode == 2) {
                    float newDist = spacing(event);
                    Log2.log("newDist=" + newDist, new Object[0]);
                    if (newDist > 10f) {
                        // For example, fingers spread from 100 to 150 px give scale 1.5 about the
                        // pinch midpoint, relative to the matrix when the pinch started.
                        float scale = newDist / oldDistance;// newDist /
                        // oldDist缩放比例
                        imageMatrix.set(savedMatrix);
                        Log2.log("ACTION_MOVE scale:" + scale + "  mMiddle.x:"
                                + midPoint.x + "  mMiddle.y:" + midPoint.y, new Object[0]);
                        imageMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }

                }
                break;
            default:
                break;
        }
        // The matrix is pushed to the view after every event. Returning true consumes ACTION_DOWN,
        // so the later events of the gesture keep arriving here.
        view.setImageMatrix(imageMatrix);
        return true;
    }

}
