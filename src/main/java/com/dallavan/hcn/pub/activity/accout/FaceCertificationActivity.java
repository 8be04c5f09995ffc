/*
 * Collects an ID number, a name and a front-camera photo, sends the compressed photo as Base64
 * with the name and ID to a face authentication service, and on success registers a health card
 * and opens the card management screen. findView wires the views: the camera tap picks a fixed
 * file path, stores it in mPhotoPath and launches the system camera, onActivityResult previews
 * that file, and the submit tap checks the inputs before starting SubmitTask. SubmitTask's
 * onPostExecute starts GetCardTask when the service returns code "1". Both tasks reach the
 * activity only through a WeakReference and touch the UI only on the main thread.
 */
package com.dallavan.hcn.pub.activity.accout;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.aaa.activity.model.CardInfo;
import com.dallavan.hcn.pub.aaa.activity.model.CertificationResult;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.card.real.CardManageJiangSuActivity;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.model.my.UserInfoVo;
import com.dallavan.hcn.pub.util.ImageCompressUtil;
import com.dallavan.hcn.pub.util.StringUtils;
import com.dallavan.hcn.pub.util.ToastSingle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸认证
 */

public class FaceCertificationActivity extends BaseActivity {

    private EditText etIdCard; // 身份证号码
    private EditText etName; // 姓名
    private ImageView faceCertificationCamera; // 照相入口
    private TextView submitCertification; // 提交
    private ImageView faceCertificationPhoto; // 拍照照片

    // 拍照照片的路径
    String mPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_certification);
        // findView looks up views with findViewById, so it has to run after setContentView has
        // inflated the layout.
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("人脸认证");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        etIdCard = (EditText) findViewById(R.id.et_idCard);
        etName = (EditText) findViewById(R.id.et_name);
        faceCertificationCamera = (ImageView) findViewById(R.id.face_certification_camera);
        submitCertification = (TextView) findViewById(R.id.submit_certification);
        faceCertificationPhoto = (ImageView) findViewById(R.id.face_certification_photo);

        // The form is prefilled from the global user info. When the certificate source is "01",
        // the ID field gets the stored number and is made non-focusable, so it cannot be edited.
        UserInfoVo userInfoVo = AppApplication.userInfoVo;
        if ("01".equals(userInfoVo.certificate.source)) {
            etIdCard.setText(userInfoVo.certificate.certificateNo);
            etIdCard.setFocusable(false);
            etIdCard.setFocusableInTouchMode(false);
        }
        etName.setText(userInfoVo.personName);

        faceCertificationCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File externalCacheDirFile;
                String cachePath;
                // 使用系统相机
                externalCacheDirFile = FaceCertificationActivity.this.getExternalCacheDir();
                // The external cache dir is used when storage is mounted or not removable and
                // getExternalCacheDir returned a directory. Otherwise the internal cache dir is
                // used.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()) {
                    if (externalCacheDirFile != null) {
                        cachePath = externalCacheDirFile.getPath();
                    } else {
                        cachePath = FaceCertificationActivity.this.getCacheDir().getPath();
                    }
                } else {
                    cachePath = FaceCertificationActivity.this.getCacheDir().getPath();
                }
                File dir = new File(cachePath + File.separator + "img");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name is fixed, so each capture reuses the same file. Deleting it first means
                // a cancelled capture leaves no old photo for the submit check to accept.
                String fileName = "face_certification" + ".png";
                File finalFile = new File(dir.getPath(), fileName);
                if (finalFile.exists()) {
                    finalFile.delete();
                }
                // The path is stored before the camera starts, because onActivityResult and the
                // submit handler both read it back from this field.
                mPhotoPath = finalFile.getPath();

                openCamera(FaceCertificationActivity.this, finalFile);
            }
        });

        faceCertificationPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview retakes the photo through the same camera handler.
                faceCertificationCamera.performClick();
            }
        });

        submitCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order ID, name, photo, and the first failure shows a toast and
                // returns. Emptiness is tested on the raw text. Only the values passed to the task
                // are trimmed.
                Editable idCardEditable = etIdCard.getText();
                if (TextUtils.isEmpty(idCardEditable)) {
                    ToastSingle.showToast(FaceCertificationActivity.this, "身份证号码未填");
                    return;
                }
                Editable nameEditable = etName.getText();
                if (TextUtils.isEmpty(nameEditable)) {
                    ToastSingle.showToast(FaceCertificationActivity.this, "姓名未填");
                    return;
                }
                if (mPhotoPath == null || !new File(mPhotoPath).exists()) {
                    ToastSingle.showToast(FaceCertificationActivity.this, "没有拍照");
                    return;
                }
                SubmitTask submitTask = new SubmitTask(FaceCertificationActivity.this);
                // The argument order (photo path, name, ID) must match the params indices that
                // doInBackground reads.
                submitTask.execute(mPhotoPath, nameEditable.toString().trim(), idCardEditable.toString().trim());
            }
        });
    }

    /**
     * Compresses and uploads the photo, then either starts GetCardTask or shows why authentication
     * did not pass.
     */
    private static class SubmitTask extends AsyncTask<String, Void, ResultModel<CertificationResult>> {
        /**
         * A weak reference lets a closed activity be collected while the request runs.
         * onPostExecute skips all UI work once it is gone.
         */
        private WeakReference<Activity> mWeakReference;

        public SubmitTask(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FaceCertificationActivity activity = (FaceCertificationActivity) mWeakReference.get();
            activity.showLoadingDialog();
        }

        @Override
        protected ResultModel<CertificationResult> doInBackground(String... params) {

            // The photo is compressed to a stream, written as face_certification_small.png beside
            // the original, and then read back and Base64-encoded.
            InputStream inputStream = ImageCompressUtil.compressImage(params[0]);
            File smallPicFile = saveInputStream(inputStream, params[0]);

            // The service receives its arguments in this order: image string, name, ID number.
            List<Object> objectList = new ArrayList<>();
            objectList.add(bitmap2StrByBase64(smallPicFile.getPath()));
            objectList.add(params[1]);
            objectList.add(params[2]);

            // parserData takes the service name, method name and argument list, and returns a
            // ResultModel whose data is typed as CertificationResult.
            return HttpApi2.parserData(CertificationResult.class,
                    "*.jsonRequest",
                    "pcn.faceAuthService",
                    "faceAuthentication",
                    objectList);
        }

        @Override
        protected void onPostExecute(ResultModel<CertificationResult> resultModel) {
            super.onPostExecute(resultModel);
            FaceCertificationActivity activity = (FaceCertificationActivity) mWeakReference.get();
            if (activity != null) {
                activity.closeLoadingDialog();
                // There are four outcomes. If statue is 1 and the code is "1", card registration
                // starts. If statue is 1 and the code differs, the server message is shown when it
                // is not empty. If statue is 1 but there is no data, "认证失败" is shown. Any other
                // result shows "请求失败".
                if (resultModel != null && resultModel.statue == 1) {
                    if (resultModel.data != null) {
                        if (resultModel.data.getCode().equals("1")) {
                            // The dialog closed just above is reopened by GetCardTask's
                            // onPreExecute, so the user sees a loading dialog through both
                            // requests.
                            GetCardTask getCardTask = new GetCardTask(activity);
                            getCardTask.execute();
                        } else {
                            if (!StringUtils.isEmpty(resultModel.data.getMessage())) {
                                ToastSingle.showToast(activity, resultModel.data.getMessage());
                            }
                        }
                    } else {
                        ToastSingle.showToast(activity, "认证失败");
                    }
                } else {
                    ToastSingle.showToast(activity, "请求失败");
                }
            }
        }
    }

    /**
     * Registers a health card for the logged-in user's mpiId. The execute call passes no params,
     * and none are read.
     */
    private static class GetCardTask extends AsyncTask<String, Void, ResultModel<CardInfo>> {
        private WeakReference<Activity> mWeakReference;

        public GetCardTask(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FaceCertificationActivity activity = (FaceCertificationActivity) mWeakReference.get();
            activity.showLoadingDialog();
        }

        @Override
        protected ResultModel<CardInfo> doInBackground(String... params) {
            List<Object> objectList = new ArrayList<>();
            objectList.add(AppApplication.userInfoVo.mpiId);
            return HttpApi2.parserData(CardInfo.class,
                    "*.jsonRequest",
                    "pcn.healthCardService",
                    "registerCard",
                    objectList);
        }

        @Override
        protected void onPostExecute(ResultModel<CardInfo> resultModel) {
            super.onPostExecute(resultModel);
            FaceCertificationActivity activity = (FaceCertificationActivity) mWeakReference.get();
            if (activity != null) {
                activity.closeLoadingDialog();
                // Success needs statue 1 and a non-empty virtual card number. Otherwise the
                // server's message is shown.
                if (resultModel != null && resultModel.statue == 1) {
                    CardInfo cardInfo = resultModel.data;
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getVirtualCardNum())) {
                        ToastSingle.showToast(activity, "认证成功");
                        Log.i("registerCard", "申领健康卡成功");
                        // 显示已实名认证标识
                        Intent intent = new Intent();
                        // Other screens can react to this broadcast action. The global
                        // authentication flag is then set to true before the card intent is built.
                        intent.setAction("com.dallavan.mhealthp.my.auth");
                        activity.sendBroadcast(intent);
                        AppApplication.propertiesVo.authentication = true;
                        Intent intentCard = new Intent(activity, CardManageJiangSuActivity.class);
                        // The flag was set to true just above, so certification_tag is put as true
                        // on this path.
                        if (AppApplication.propertiesVo.authentication) {
                            intentCard.putExtra("certification_tag", true);
                        } else {
                            intentCard.putExtra("certification_tag", false);
                        }
                        activity.startActivity(intentCard);
                        // Finishing removes the form, so pressing back from the card screen does
                        // not return to it.
                        activity.finish();
                    } else {
                        ToastSingle.showToast(activity, resultModel.message);
                    }
                } else {
                    ToastSingle.showToast(activity, resultModel != null ? resultModel.message : "请求失败");
                }
            }
        }
    }

    /**
     * This request code ties onActivityResult to the camera launch in openCamera.
     */
    private static final int REQUESTCODE = 100;

    public void openCamera(Activity activity, File finalFile) {
        try {
            // 调用照相机拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image into finalFile, so
            // onActivityResult reads the file at mPhotoPath instead of the returned intent.
            Uri uri = Uri.fromFile(finalFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Asks for the front camera; camera apps are free to ignore this extra.
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            activity.startActivityForResult(intent, REQUESTCODE);
        } catch (Exception e) {
            // A failure to start the camera is only logged, and the user sees no message.
            Log.e("打开系统照相机异常", e.getLocalizedMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request changes the views. A cancelled capture leaves
        // them as they were.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            if (mPhotoPath != null && new File(mPhotoPath).exists()) {
                faceCertificationCamera.setVisibility(View.GONE);
                faceCertificationPhoto.setVisibility(View.VISIBLE);
                // Memory and disk caching are skipped because every capture reuses the same path.
                // A cached entry could otherwise show the earlier photo.
                Glide.with(this)
                        .load(new File(mPhotoPath))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(faceCertificationPhoto);
            } else {
                faceCertificationCamera.setVisibility(View.VISIBLE);
                faceCertificationPhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the whole file into an array sized by file.length(), with a single read call, and
     * encodes it.
     */
    private static String bitmap2StrByBase64(String smallPicPath) {
        File file = new File(smallPicPath);
        byte[] data = new byte[]{};
        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(file);
            data = new byte[(int) file.length()];
            inputFile.read(data);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // NO_WRAP keeps the encoded string free of line breaks. If the file could not be opened,
        // data stays empty and an empty string is sent.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Writes the stream to face_certification_small.png in the directory of filePath, replacing
     * any earlier copy. The buffer size comes from inputStream.available(), and the loop copies
     * until read returns -1.
     */
    private static File saveInputStream(InputStream inputStream, String filePath) {
        String fileName = "face_certification_small" + ".png";
        File file = new File(new File(filePath).getParent(), fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭输出流和输入流
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The File is returned even when writing failed, since exceptions are only printed.
        return file;
    }
}
