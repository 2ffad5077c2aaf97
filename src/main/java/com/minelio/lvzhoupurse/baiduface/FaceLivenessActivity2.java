/*
 * Runs a face liveness check on the camera preview and, once it succeeds, registers the captured
 * face and submits the returned face token to a members service. The activity opens the front
 * camera, or camera 0 when there is none, both on resume and whenever the surface changes. It
 * feeds each preview frame to a liveness strategy that it takes lazily from the face SDK, until
 * liveness succeeds. The strategy reports back through onLivenessCompletion, which updates the
 * tips and, on an OK status, decodes the best image and saves it as head_tmp.jpg. After a 100 ms
 * delay that file is uploaded through the register client, and a successful result leads to a
 * signed POST of the face token; failed steps reset the strategy so detection can run again.
 */
package com.minelio.lvzhoupurse.baiduface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.face.stat.Ast;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.baiduface.a.FaceSdkException;
import com.minelio.lvzhoupurse.baiduface.b.FaceSearchResponse;
import com.minelio.lvzhoupurse.baiduface.utils.ApiCallback;
import com.minelio.lvzhoupurse.baiduface.utils.CameraUtils;
import com.minelio.lvzhoupurse.baiduface.utils.FileIoUtils;
import com.minelio.lvzhoupurse.baiduface.utils.FileUtils;
import com.minelio.lvzhoupurse.baiduface.utils.VolumeUtils;
import com.minelio.lvzhoupurse.baiduface.widget.FaceDetectRoundView;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the camera's error and preview callback, the surface holder's callback, the
 * liveness strategy's result callback and the volume listener, so all of these events arrive at
 * this one instance and share its fields.
 */
public class FaceLivenessActivity2 extends BaseActivity implements Camera.ErrorCallback,
        Camera.PreviewCallback, SurfaceHolder.Callback, ILivenessStrategyCallback,
        VolumeUtils.VolumeCallback {
    public static final String TAG = "FaceLivenessActivity2";

    protected Camera camera;
    protected Camera.Parameters cameraParameters;
    protected View rootView;
    protected FrameLayout surfaceLayout;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected TextView topTipsView;
    protected FaceDetectRoundView faceRoundView;
    /**
     * Display rotation in degrees computed in startCamera; a strategy created later in
     * onPreviewFrame receives it, and an existing one is updated in startCamera.
     */
    protected int previewDegree;
    /**
     * Preview size chosen by CameraPreviewUtils.getBestPreview against the screen size;
     * previewRect and the detect rect take the two values swapped, height first as width.
     */
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Created on the first preview frame and set back to null in stopCamera, so each camera
     * restart builds a new strategy with the current degree, sound flag and rects.
     */
    protected ILivenessStrategy livenessStrategy;
    protected FaceConfig faceConfig;
    protected HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Preview frame bounds in rotated form, filled in startCamera and handed to the strategy as
     * the preview box when it is created.
     */
    private Rect previewRect = new Rect();

    // 是否开启提示音
    protected volatile boolean soundEnabled = true;
    protected Drawable warningIcon;
    protected ImageView closeButton;
    protected ImageView soundButton;
    protected BroadcastReceiver volumeReceiver;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;
    protected boolean surfaceReady = false;
    // 是否已检测到活体
    protected boolean livenessDone = false;
    // 提示信息
    protected TextView bottomTipsView;
    protected ImageView successImage;
    /**
     * Screen size in pixels read in initData; used to size the surface, to pick the preview size
     * and to compute the detect rect.
     */
    protected int screenWidth2 = 0;
    protected int screenHeight = 0;

    private PrefsHelper sharedPrefs;
    private LoadingDialog loadingDialog;
    /**
     * Index of the camera chosen by openCamera; calculateDisplayRotation reads it, which is why
     * startCamera opens the camera before computing the rotation.
     */
    protected int cameraId;

    @Override
    protected int getLayoutId() {
        return R.layout.face_liveness;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onMyClick(View view) {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth2 = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        FaceLivenessManager.getInstance();

        // 人脸配置
        faceConfig = FaceSDKManager.getInstance().getFaceConfig();

        // 音量配置
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isVolumeOn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        // Sound starts on only when the music stream is above zero and the SDK config enables
        // sound; for example a volume of 0 forces it off whatever faceConfig.isSound says.
        soundEnabled = isVolumeOn ? faceConfig.isSound : false;

        rootView = findViewById(R.id.liveness_root_layout);
        // 相机插入布局container
        surfaceLayout = (FrameLayout) rootView.findViewById(R.id.liveness_surface_layout);
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setSizeFromLayout();
        // With this callback registered, surfaceChanged calls startCamera once the surface has a
        // size.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 预览区域占屏幕宽高的 75%，居中显示
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth2 * 0.75f),
                (int) (screenHeight * 0.75f), Gravity.CENTER);

        // The surface is 75% of each screen dimension, e.g. 810x1440 on a 1080x1920 screen, and
        // centred inside the container.
        surfaceView.setLayoutParams(lp);
        surfaceLayout.addView(surfaceView);

        rootView.findViewById(R.id.liveness_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // 圆形提示框
        faceRoundView = (FaceDetectRoundView) rootView
                .findViewById(R.id.liveness_face_round);
        // 关闭按钮
        closeButton = (ImageView) rootView.findViewById(R.id.liveness_close);
        // 声音按钮
        soundButton = (ImageView) rootView.findViewById(R.id.liveness_sound);
        // The icon mirrors the sound state decided above.
        soundButton.setImageResource(soundEnabled
                ? R.drawable.icon_enable_sound
                : R.drawable.icon_disable_sound);

        soundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling updates the icon and, if a strategy already exists, its sound setting;
                // a strategy created later reads soundEnabled in onPreviewFrame.
                soundEnabled = !soundEnabled;
                soundButton.setImageResource(soundEnabled
                        ? R.drawable.icon_enable_sound
                        : R.drawable.icon_disable_sound);
                if (livenessStrategy != null) {
                    livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
                }
            }
        });

        // 提示信息
        topTipsView = (TextView) rootView.findViewById(R.id.liveness_top_tips);
        bottomTipsView = (TextView) rootView.findViewById(R.id.liveness_bottom_tips);
        successImage = (ImageView) rootView.findViewById(R.id.liveness_success_image);
        if (extraParams != null) {
            extraParams.clear();

        }
    }

    @Override
    public void onResume() {
        // startCamera runs here and again from surfaceChanged, so the camera is started once more
        // when the surface gets its size.
        super.onResume();
        // Hardware volume keys then adjust the music stream, the same stream whose level decides
        // the sound state.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The receiver is registered once per visible period; onStop unregisters it and sets it
        // back to null so the next resume registers a new one.
        if (volumeReceiver == null) {
            volumeReceiver = VolumeUtils.registerVolumeReceiver(this, this);
        }

        if (topTipsView != null) {
            topTipsView.setText(R.string.detect_face_in);
        }
        startCamera();
    }

    @Override
    public void onPause() {
        // Every pause releases the camera and drops the strategy; onResume reopens them.
        super.onPause();
        stopCamera();
    }


    /**
     * Resets any remaining strategy and unregisters the volume receiver before the camera is
     * stopped; stopCamera checks for null, so running it again after onPause only removes the
     * surface callback.
     */
    @Override
    public void onStop() {
        if (livenessStrategy != null) {
            livenessStrategy.reset();
        }
        VolumeUtils.unregisterVolumeReceiver(this, volumeReceiver);
        volumeReceiver = null;

        super.onStop();
        stopCamera();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Here sound follows the volume level alone, without faceConfig.isSound: raising the volume
     * above zero turns sound on, and muting turns it off, updating both the icon and any existing
     * strategy.
     */
    @Override
    public void onVolumeChanged() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                boolean isVolumeOn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
                soundEnabled = isVolumeOn;
                soundButton.setImageResource(soundEnabled
                        ? R.drawable.icon_enable_sound
                        : R.drawable.icon_disable_sound);
                if (livenessStrategy != null) {
                    livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 优先打开前置摄像头，没有前置时打开 0 号摄像头
    @SuppressWarnings("deprecation")
    private Camera openCamera() {
        Camera camera = null;

        // With no cameras it returns null and startCamera stops there; Camera.open can still
        // throw, which startCamera catches.
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }

        // The loop stops at the first front-facing camera; if there is none, index ends equal to
        // numCameras and the else branch opens camera 0.
        int index = 0;
        while (index < numCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置
                break;
            }
            index++;
        }
        if (index < numCameras) {
            camera = Camera.open(index);
            cameraId = index;
        } else {
            camera = Camera.open(0);// 若无前置，打开后置
            cameraId = 0;
        }
        return camera;
    }

    /**
     * Opens the camera if needed, applies JPEG picture format, rotation and the best preview size,
     * then attaches the surface and restarts the preview with this activity as its preview
     * callback. If attaching or starting fails, the camera is released and left null so a later
     * call can try again.
     */
    protected void startCamera() {
        if (surfaceView != null && surfaceView.getHolder() != null) {
            // stopCamera removes this callback, so adding it back is what lets surfaceChanged
            // restart the camera after a pause.
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
        if (camera == null) {
            try {
                camera = openCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == camera) {
            return;
        }
        // Parameters are read only on the first call and then reused, also after stopCamera has
        // released the camera and a later call has reopened it.
        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        // 角度设置，保证预览角度正常
        int rotation = calculateDisplayRotation(this);
        camera.setDisplayOrientation(rotation);
        // The same angle is stored under the parameters' rotation key, so JPEG pictures carry the
        // preview's rotation.
        cameraParameters.set("rotation", rotation);
        previewDegree = rotation;
        // getBestPreview picks a supported preview size for the screen size; its x becomes the
        // preview width and its y the height.
        Point bestPoint = CameraPreviewUtils.getBestPreview(cameraParameters, new Point(
                screenWidth2, screenHeight));
        previewWidth = bestPoint.x;
        previewHeight = bestPoint.y;
        if (livenessStrategy != null) {
            livenessStrategy.setPreviewDegree(rotation);
        }
        // Width and height are swapped: a 1280x720 preview gives a rect 720 wide and 1280 tall.
        previewRect.set(0, 0, previewHeight, previewWidth);
        cameraParameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(cameraParameters);
        try {
            // Stopping the preview before the callbacks are set and it is started again lets a
            // repeated call on an open camera restart the preview with the new settings.
            camera.setPreviewDisplay(surfaceHolder);
            camera.stopPreview();
            camera.setErrorCallback(this);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
    }

    @SuppressWarnings("deprecation")
    protected void stopCamera() {
        if (camera != null) {
            try {
                camera.setErrorCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (livenessStrategy != null) {
            livenessStrategy = null;
        }
    }

    // 根据当前屏幕旋转角度计算相机预览角度
    private int calculateDisplayRotation(Context context) {
        int screenRotation = 0;
        int orientation = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (orientation) {
            case Surface.ROTATION_0:
                screenRotation = 0;
                break;
            case Surface.ROTATION_90:
                screenRotation = 90;
                break;
            case Surface.ROTATION_180:
                screenRotation = 180;
                break;
            case Surface.ROTATION_270:
                screenRotation = 270;
                break;
        }
        // Camera driver from 0-360
        int result = (360 + 0 - screenRotation) % 360;
        // Camera rotation is Clockwise,So we need 360 - degree
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Front camera example: sensor orientation 270 and screen rotation 0 give
            // (360+270+0)%360 = 270, then (360-270)%360 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // 前置摄像头为逆时针，和后置相反
                result = (360 + info.orientation + screenRotation) % 360;
                result = (360 - result) % 360;
            } else {
                // 后置摄像头为顺时针
                result = (360 + info.orientation - screenRotation) % 360;
            }
        }
        return result;
    }

    @Override
    public void onError(int errorNo, Camera camera) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    /**
     * Records the surface size and, when a surface is present, restarts the camera each time the
     * surface changes; this is where the preview begins once the view is laid out.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (holder.getSurface() == null) {
            return;
        }
        startCamera();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Ignores frames once liveness has succeeded. The strategy is created on the first frame after
     * each camera start, with the current degree, sound flag, preview rect and a detect rect
     * computed from the screen width and the swapped preview size. Every accepted frame is then
     * passed to it, and it reports back through onLivenessCompletion.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (livenessDone) {
            return;
        }
        if (livenessStrategy == null) {
            livenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
            livenessStrategy.setPreviewDegree(previewDegree);
            livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
            Rect detectRect = FaceDetectRoundView.getPreviewDetectRect(screenWidth2, previewHeight, previewWidth);
            livenessStrategy.setLivenessStrategyConfig(
                    faceConfig.getLivenessTypeList(), // 活体动作列表
                    previewRect, // 预览框坐标
                    detectRect, // 检测框坐标
                    this);
        }
        livenessStrategy.livenessStrategy(data);
    }

    /**
     * Called by the strategy with each status. The UI is updated for every status; only OK leads
     * to saving and registration, and the three timeout statuses only show a toast. Once
     * livenessDone is set, further calls return early until retryLiveness clears it.
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {

        if (livenessDone) {
            return;
        }
        handleLivenessStatus(status, message);

        // 检测成功后不再处理后续帧
        if (status == FaceStatusEnum.OK) {
            livenessDone = true;
        }

        Ast.getInstance().faceHit("liveness");

        if ((status == FaceStatusEnum.OK) && (livenessDone == true)) {

            // Only the image stored under the key bestImage0 is taken, and only when the map has
            // at least one entry; otherwise bestImage stays null.
            String bestImage = null;
            Iterator<String> iterator = base64ImageMap.keySet().iterator();
            if (iterator.hasNext()) {
                iterator.next();
                bestImage = base64ImageMap.get("bestImage0");
            }

            // Success needs head_tmp.jpg to exist and hold at least one byte; registration then
            // reads that same file after a 100 ms delay, while a failure restarts detection.
            if (saveAndCheckFace(decodeBase64ToBitmap(bestImage))) {
                Toast.makeText(FaceLivenessActivity2.this, "活体检测成功", Toast.LENGTH_SHORT).show();
                checkAndRegister(FileUtils.getFilePath(this, "head_tmp.jpg"));
            } else {
                Toast.makeText(FaceLivenessActivity2.this, "活体检测失败", Toast.LENGTH_SHORT).show();
                retryLiveness();
            }

        } else if ((status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout)) {

            Toast.makeText(FaceLivenessActivity2.this, "活体检测超时", Toast.LENGTH_SHORT).show();

        }
    }


    // 注册失败后重新开始检测
    private void retryLiveness() {
        // Clearing the flag lets onPreviewFrame and onLivenessCompletion process frames and
        // results again.
        livenessDone = false;
        if (livenessStrategy != null) {
            livenessStrategy.reset();
        }
    }

    /**
     * Decodes NO_WRAP Base64 text to bytes and then to a Bitmap; BitmapFactory returns null when
     * the bytes are not an image.
     */
    private static Bitmap decodeBase64ToBitmap(String base64ToBitmap) {
        byte[] data = Base64Utils.decode(base64ToBitmap, android.util.Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }


    /**
     * Maps each status to one of four UI states. Success shows the check mark. Pitch out of range
     * shows the warning tip, puts the message at the bottom and sets the circle to warning.
     * Expected in-progress actions show the message plainly. Every other status shows the message
     * with the circle in warning state.
     */
    private void handleLivenessStatus(FaceStatusEnum status, String message) {
        switch (status) {
            case OK:
            case Liveness_Completion:
            case Liveness_OK:
                showTips(false, message);
                bottomTipsView.setText("");
                faceRoundView.setWarningState(false);
                showSuccessImage(true);
                break;
            case Detect_PitchOutOfUpMaxRange:
            case Detect_PitchOutOfDownMaxRange:
            case Detect_PitchOutOfLeftMaxRange:
            case Detect_PitchOutOfRightMaxRange:
                showTips(true, message);
                bottomTipsView.setText(message);
                faceRoundView.setWarningState(true);
                showSuccessImage(false);
                break;
            // 部分状态不需要提示，在此处屏蔽，优化体验
            case Detect_DataNotReady:
            case Liveness_Eye:
            case Liveness_Mouth:
            case Liveness_HeadUp:
            case Liveness_HeadDown:
            case Liveness_HeadLeft:
            case Liveness_HeadRight:
            case Liveness_HeadLeftRight:
                // 正常检测中不加成功图标
                showTips(false, message);
                bottomTipsView.setText("");
                faceRoundView.setWarningState(false);
                showSuccessImage(false);
                break;
            default:
                showTips(false, message);
                bottomTipsView.setText("");
                faceRoundView.setWarningState(true);
                showSuccessImage(false);
                break;
        }
    }

    /**
     * In error mode the message is replaced by the fixed detect_standard text with a warning icon,
     * which is loaded, scaled to 70% and cached on first use. Otherwise the icon is removed and
     * the message is shown, but an empty message leaves the previous text in place.
     */
    private void showTips(boolean isError, String message) {
        if (isError) {
            if (warningIcon == null) {
                warningIcon = getResources().getDrawable(R.drawable.icon_liveness_warning);
                warningIcon.setBounds(0, 0, (int) (warningIcon.getMinimumWidth() * 0.7f),
                        (int) (warningIcon.getMinimumHeight() * 0.7f));
                topTipsView.setCompoundDrawablePadding(15);
            }
            topTipsView.setBackgroundResource(R.drawable.bg_tips);
            // 错误则显示标准提示
            topTipsView.setText(R.string.detect_standard);
            topTipsView.setCompoundDrawables(warningIcon, null, null, null);
        } else {
            topTipsView.setBackgroundResource(R.drawable.bg_tips_no);
            topTipsView.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(message)) {
                topTipsView.setText(message);
            }
        }
    }

    /**
     * On the first call the success image is placed centred on the face circle's x and straddling
     * its top edge, then tagged so this layout runs only once; e.g. a 60x60 image over a circle
     * centred at x=540 with top 300 gets margins 510 and 270.
     */
    private void showSuccessImage(boolean show) {

        if (successImage.getTag() == null) {
            Rect rect = faceRoundView.getFaceRoundRect();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) successImage
                    .getLayoutParams();
            lp.setMargins(rect.centerX() - successImage.getWidth() / 2,
                    rect.top - successImage.getHeight() / 2, 0, 0);
            successImage.setLayoutParams(lp);
            successImage.setTag("setlayout");
        }

        successImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Writes the bitmap to head_tmp.jpg when it is not null, then reports whether that file exists
     * and holds at least one byte; a read failure counts as empty.
     */
    private boolean saveAndCheckFace(Bitmap mbitmap) {
        if (mbitmap != null) {
            Log.d("save", "save bmp");
            FileUtils.saveBitmap(this, mbitmap, "head_tmp.jpg");
        }

        // 判断文件是否存在
        String tmpFilePath = FileUtils.getFilePath(FaceLivenessActivity2.this,
                "head_tmp.jpg");
        File file = new File(tmpFilePath);
        if (!file.exists()) {
            return false;
        }

        boolean fileNotEmpty = false;
        // 判断文件大小
        try {
            fileNotEmpty = FileIoUtils.readBytes(file).length > 0;
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!fileNotEmpty) {
            Log.d("fileSize", "file size >=-99");
        }
        return fileNotEmpty;
    }

    /**
     * 延时注册人脸
     *
     * @param savePath 人脸图片路径
     */
    private void checkAndRegister(String savePath) {
        final File file = new File(savePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        // A Handler created this way uses the calling thread's looper, so registerFace runs on
        // that thread 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                registerFace(file);
            }
        }, 100);
    }

    /**
     * 注册人脸，成功后提交 face token
     */
    private void registerFace(final File file) {
        showProgressDialog();
        // userId and loginName come from the lzb preferences; they are passed to the register
        // client and, on success, sent again with the token.
        sharedPrefs = new PrefsHelper(FaceLivenessActivity2.this, "lzb");
        final String userId = sharedPrefs.getString("userId");
        final String loginName = sharedPrefs.getString("loginName");
        FaceRegisterClient.getInstance().register(new ApiCallback<FaceSearchResponse>() {
            @Override
            public void onResult(FaceSearchResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getJsonRes());
                    Logger.log("注册结果    " + response.getJsonRes().toString());
                    // Registration counts as successful only when error_code is "0" and error_msg
                    // is "SUCCESS"; then the face_token inside result is submitted, while anything
                    // else dismisses the dialog and restarts detection.
                    if (jsonObject.get("error_code").toString().equals("0") && jsonObject.get("error_msg").toString().equals("SUCCESS")) {

                        JSONObject jsonObject2 = new JSONObject(jsonObject.get("result").toString());
                        submitFaceToken(jsonObject2.get("face_token").toString(), loginName, userId);
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(FaceLivenessActivity2.this, "人脸注册失败", Toast.LENGTH_SHORT).show();
                        retryLiveness();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(FaceSdkException exception) {
                Logger.log("注册失败" + exception);
                loadingDialog.dismiss();
                Toast.makeText(FaceLivenessActivity2.this, "人脸注册失败", Toast.LENGTH_SHORT).show();
                retryLiveness();
            }
        }, file, userId, loginName);
    }

    /**
     * Builds the text to sign from the parameters in alphabetical key order joined by &, plus one
     * more value after a final &. It hashes that text with md5 and posts the same parameters plus
     * sign, with headers from RequestSigner.
     */
    private void submitFaceToken(final String faceToken, final String loginName,final String userId) {
        Gson gson = new Gson();
        String preSignStr = new StringBuffer()
                .append("appKey=").append("YOUR_APP_KEY").append("&")
                .append("faceToken=").append(faceToken).append("&")
                .append("id=").append(userId).append("&")
                .append("loginName=").append(loginName).append("&")
                .append("sys_type=").append("demo_system")
                .append("&").append("YOUR_APP_SECRET").toString();

        // If hashing throws, sign stays empty and the request is still sent with it.
        String sign = "";

        try {
            sign= md5(preSignStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = null;
        Map<String, String> headers = null;
        try {

            param = new HashMap<String, String>();
            param.put("appKey", "YOUR_APP_KEY");
            param.put("loginName", loginName);
            param.put("faceToken", faceToken);
            param.put("id", userId);
            param.put("sys_type", "demo_system");
            param.put("sign", sign);
            Logger.log("loginName    " + loginName);
            Logger.log("userId    " + userId);
            headers = RequestSigner.sign(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.example/members/open/request/user/certificate/faceToken")
                .headers(headers)
                .params(param)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A transport failure keeps the activity open and restarts detection,
                        // whereas any answer from the server ends in finish().
                        loadingDialog.dismiss();
                        retryLiveness();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        Logger.log("人脸识别注册=======" + response);
                        try {

                            if (response != null) {

                                JSONObject jsonObject = new JSONObject(response);

                                if (jsonObject != null) {
                                    // A status of "200" means the token was accepted: MainActivity
                                    // is started and this activity finished; any other status
                                    // shows the server's message and finishes.
                                    if (jsonObject.getString("status").equals("200")) {
                                        Toast.makeText(FaceLivenessActivity2.this, "人脸注册成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(FaceLivenessActivity2.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(FaceLivenessActivity2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(FaceLivenessActivity2.this, "人脸注册失败", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {

                                Toast.makeText(FaceLivenessActivity2.this, "人脸注册失败", Toast.LENGTH_SHORT).show();
                                finish();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * MD5 摘要，返回大写十六进制字符串
     */
    public static String md5(String string) throws Exception {
        // Hashes the UTF-8 bytes, so for example "abc" gives 900150983CD24FB0D6963F7D28E17F72.
        return bytesToHex(MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8")));
    }

    /**
     * 字节数组转大写十六进制字符串
     */
    public static String bytesToHex(byte[] hash) {
        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Masking with 0xFF turns negative bytes into 0 to 255, e.g. -1 becomes ff; a
            // one-digit result such as "a" for 10 gets a leading 0, so each byte becomes exactly
            // two characters.
            String result = Integer.toHexString(0xFF & aHash);
            if (result.length() == 1) {
                hex.append('0');
            }
            hex.append(result.toUpperCase());
        }
        return hex.toString();
    }

    /*
     * 加载对话框
     */
    private void showProgressDialog() {
        // A new dialog is created on each call and kept in loadingDialog, which the network
        // callbacks dismiss; touches outside it do not close it.
        loadingDialog = new LoadingDialog(FaceLivenessActivity2.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
