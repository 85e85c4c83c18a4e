/*
 * Collects a feedback message with one gallery image and posts both as a multipart request to the
 * feedback URL. Tapping the upload image opens the picture selector, and onActivityResult shows
 * the chosen picture and stores its file path in path. The submit button reads the text into
 * messageContent and then calls uploadFile, which reads both fields. An image must therefore be
 * picked before submitting. The response handler shows a toast and closes the screen only when the
 * body reports success.
 */
package com.kz.zhlproject.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.UrlManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

public class FeedBackActivity  extends BaseActivity {

    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.ry_phone)
    RelativeLayout ryPhone;
    @BindView(R.id.ed_text)
    EditText edText;
    @BindView(R.id.img_upload)
    ImageView imgUpload;
    /**
     * Holds this activity for toasts, Glide and the anonymous response handler, where a bare this
     * would mean the handler instead.
     */
    private FeedBackActivity context;
    /**
     * Local file of the most recently picked image; null until a pick succeeds, and each later
     * pick replaces it.
     */
    private String path;
    /**
     * Set on every submit click, just before uploadFile reads it into the request.
     */
    private String messageContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView so the bound views exist; the annotated fields stay null
        // otherwise.
        ButterKnife.bind(this);
        context=this;
        tvTitle.setText("信息反馈");
        lyBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the ly_back button: finish, then the closing animation from
        // CommonUtil.
        finish();
        CommonUtil.setAnimationFinish(this);
    }

    /**
     * One handler for four views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.ly_back, R.id.tv_menu, R.id.img_upload,R.id.ry_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_menu:
                messageContent=  edText.getText().toString();
                // When CommonUtil judges the text empty, a toast asks for content and nothing is
                // sent, even if an image was picked.
                if(CommonUtil.isEmpty(messageContent)){
                    Toasty.info(context, "请输入反馈内容").show();
                    return;
                }
                // Errors thrown before the request is queued, such as no picked image, end up here
                // and are reported as a failed submit.
                try {
                    uploadFile(path,UrlManager.feedbackURL);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.info(context, "提交失败").show();
                }

                break;
            case R.id.img_upload:
                // Opens the gallery limited to images; the choice arrives in onActivityResult
                // under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.ry_phone:
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55501234"));
                // The call is only placed when the permission has already been granted
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intentPhone);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the earlier image and path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used; a null or empty list leaves path
                    // unchanged.
                    if (selectList != null && selectList.size() > 0) {
                        // When the selector compressed the image, the compressed file is both
                        // displayed and uploaded; otherwise the original path is used for both.
                        if (selectList.get(0).isCompressed()) {
                            Glide.with(context).load(selectList.get(0).getCompressPath()).apply(new RequestOptions().placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgUpload);
                            path = selectList.get(0).getCompressPath();
                        } else {
                            Glide.with(context).load(selectList.get(0).getPath()).apply(new RequestOptions().placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgUpload);
                            path = selectList.get(0).getPath();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The path parameter shadows the field; it receives the field's value from the submit handler.
     */
    private void uploadFile(String path, String UploadUrl) throws Exception {
        File file = new File(path);
        // Nothing is sent unless the file exists and is non-empty; otherwise a log line is written
        // and the submit is reported as failed.
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            // 20 * 1000 = 20000 milliseconds.
            client.setTimeout(20 * 1000);
            // Sends the stored user token with the request.
            client.addHeader("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
            RequestParams params = new RequestParams();
            params.put("feedBack", file, "image/*");
            params.put("field", "feedBack");
            // Sends the text the submit handler has just read.
            params.put("messageContent", messageContent);
            params.put("feedbackUserId", CommonUtil.getLoginModel(context).getResult().getUserId());
            // The post is asynchronous, so uploadFile returns once the request is queued. Network
            // and server errors reach onFailure, not the catch block around the call.
            client.post(UploadUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.e("上传 Progress>>>>>", "上传成功");
                    // Decodes the body with the platform default charset before parsing it as
                    // JSON.
                    String str = new String(responseBody);
                    Log.d("", str);
                    Gson gson = new Gson();
                    SuccessModel successModel = gson.fromJson(str, SuccessModel.class);
                    // Success is decided by the state code in the response body, not the HTTP
                    // status; only 200 closes the screen, and an empty body is a failure.
                    switch (successModel == null ? 0 : successModel.getStateCode()) {
                        case 200:
                            Toasty.info(context, "信息反馈成功").show();
                            // Closes without the CommonUtil animation used by the back paths.
                            finish();
                            break;
                        default:
                            Toasty.info(context, "提交失败").show();
                            break;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Called for a non-success HTTP status or a transport error such as the
                    // 20-second timeout.
                    Log.e("上传 Progress>>>>>", "上传失败" + statusCode);
                    error.printStackTrace();
                    Toasty.info(context, "提交失败").show();
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // Whole-number percentage, for example 512 of 2048 bytes gives 0.25 * 100 =
                    // 25.
                    int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                    //上传进度显示
                    Log.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
                }
            });
        } else {
            // Reached when the picked file is missing or has zero length.
            Log.e("上传 Progress>>>>>", "文件不存在");
            Toasty.info(context, "提交失败").show();
        }
    }
}
