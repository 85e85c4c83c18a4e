/*
 * Shows and edits the signed-in user's profile. On create it shows the dialog and posts the user
 * id to fetch the profile, whose fields then fill the form. Tapping the head image opens a gallery
 * picker with square cropping, and the cropped file is shown as a circle and sent as a multipart
 * upload. Sex and birth date come from picker dialogs, and the birth date also sets the star sign.
 * The save button posts name, nickname, sex and birth date. Both Volley posts go through getData,
 * which picks its branch by flag, and a successful save or upload writes into the cached login
 * model and posts an EventBus string event.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kz.zhlproject.R;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.PersonMessageModel;
import com.kz.zhlproject.model.SuccessModel;
import com.kz.zhlproject.model.UploadPicModel;
import com.kz.zhlproject.network.PersonMessageNetwork;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.GlideCircleTransform;
import com.kz.zhlproject.utils.SingleRequestQueue;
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
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonMessageActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tv_bind_pbone)
    TextView tvBindPbone;
    @BindView(R.id.bind_pbone)
    TextView bindPbone;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.star)
    TextView star;
    @BindView(R.id.tv_nickname)
    EditText tvNickname;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ry_top_img)
    RelativeLayout ryTopImg;
    @BindView(R.id.ly_main)
    LinearLayout lyMain;
    /**
     * Holds this activity. It is assigned in onCreate before the dialog, login model and requests
     * that use it.
     */
    private PersonMessageActivity context;
    private TimePickerView pvTime;
    private MyDialog dialog;
    /**
     * Star sign text. It is set by the fetch response or by the time picker, and written to the
     * login model when a save succeeds.
     */
    private String stars;
    private RequestQueue CustomerQueue;
    private PersonMessageNetwork network;
    private LoginModel loginModel;
    private String userName;
    /**
     * Sex code sent as the "sex" parameter: "1" for 男 and "0" for 女 from the picker, or the
     * profile's code from a successful fetch. It stays null if neither has happened.
     */
    private String sexStr;
    /**
     * Read from tvBirth at save time, so it holds whatever that view shows; a date picked here has
     * the form "yyyy-MM-dd".
     */
    private String bithStr;
    private String nickName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的信息");
        context = this;
        // Only the year, month and day columns are enabled. Picking 21 March 1995 shows
        // "1995-03-21" in tvBirth and passes that same string to CommonUtil.dateStarsString, so
        // the birth and star texts stay in step.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    DateFormat daf = new SimpleDateFormat("yyyy-MM-dd");
                    tvBirth.setText(daf.format(date));
                    stars = CommonUtil.dateStarsString(daf.format(date));
                    tvStar.setText(stars);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
        // The dialog stays up until a response or error listener in getData dismisses it.
        dialog = new MyDialog(context);
        dialog.show();
        // Loaded once. Uploads and saves change this same instance and write it back through
        // setLoginModel.
        loginModel = CommonUtil.getLoginModel(context);
        network = new PersonMessageNetwork();
        getData();
    }

    /**
     * The fetch sends only the user id, read again from CommonUtil rather than from loginModel.
     * Flag 1000 routes the reply to the branch that fills the form.
     */
    private void getData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        getData(1000, UrlManager.getUserMessageUrl, params);

    }

    /**
     * Sends the values captured by the save click. LinkedHashMap keeps the parameters in insertion
     * order. Flag 2000 routes the reply to the save branch.
     */
    private void setData() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", CommonUtil.getLoginModel(context).getResult().getUserId());
        params.put("userName", userName);
        params.put("nickName", nickName);
        params.put("sex", sexStr);
        params.put("birthDate", bithStr);
        getData(2000, UrlManager.uploadPersonMessageUrl, params);
    }

    @OnClick({R.id.img_top, R.id.ly_back, R.id.tv_sex, R.id.tv_birth, R.id.tv_sure})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.img_top:
                // The request code must match the case in onActivityResult. Cropping is locked to
                // a square so the image fits the circular head view.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).enableCrop(true).withAspectRatio(1, 1).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.ly_back:
                finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_sex:
                final ArrayList<String> options1Items = new ArrayList<>();
                options1Items.add("男");
                options1Items.add("女");
                // The chosen index maps back to its label and the label to a code: index 0 (男)
                // gives "1", index 1 (女) gives "0".
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvSex.setText(options1Items.get(options1));
                        if ("男".equals(options1Items.get(options1))) {
                            sexStr = "1";
                        } else if ("女".equals(options1Items.get(options1))) {
                            sexStr = "0";
                        }
                    }
                }).build();
                pvOptions.setPicker(options1Items);//一级选择器

                pvOptions.show();
                break;
            case R.id.tv_birth:
                // Reuses the picker built in onCreate; its listener updates tvBirth, stars and
                // tvStar.
                pvTime.show();
                break;
            case R.id.tv_sure:
                // The form is copied into fields at click time so the save response writes to the
                // login model exactly what was sent, even if the form changes while the request is
                // in flight.
                userName = tvName.getText().toString();
                bithStr = tvBirth.getText().toString();
                nickName = tvNickname.getText().toString();
                // Name, birth date and nickname are checked in that order, and the first empty one
                // shows a toast and sends nothing. Sex is not checked.
                if (CommonUtil.isEmpty(userName)) {
                    Toasty.info(context, "请填写姓名").show();
                } else if (CommonUtil.isEmpty(bithStr)) {
                    Toasty.info(context, "请选择出生日期").show();
                } else if (CommonUtil.isEmpty(nickName)) {
                    Toasty.info(context, "请填写昵称").show();
                } else {
                    // Shown again for the save; getData's listeners dismiss it.
                    dialog.show();
                    setData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    //过滤掉不能上传的图片
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first selected item is used, and only if it was cropped. The
                        // new head is displayed before the upload, so it stays on screen even if
                        // the upload then fails.
                        if (selectList.get(0).isCut()) {
                            Glide.with(context)
                                    .load(selectList.get(0).getCutPath())
                                    .apply(new RequestOptions()
                                            .transform(new GlideCircleTransform(context))
                                            .placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(imgTop);
                            // uploadFile declares Exception; any exception it throws here is only
                            // printed.
                            try {
                                uploadFile(selectList.get(0).getCutPath(), UrlManager.uploadImgHeadUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
            }

        }
    }

    private void uploadFile(String path, String url) throws Exception {

        File file = new File(path);
        if (!file.exists() || file.length() <= 0) {
            Log.e("上传 Progress>>>>>", "文件不存在");
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, twenty seconds.
        client.setTimeout(20000);
        client.addHeader("zhou6Token", CommonUtil.getUerMessage(context, "zhou6Token"));
        RequestParams params = new RequestParams();
        params.put("userHead", file, "image/*");
        params.put("field", "userHead");
        params.put("userId", loginModel.getResult().getUserId());
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("上传 Progress>>>>>", "上传成功");
                // The body is decoded with the platform default charset before Gson maps it to
                // UploadPicModel.
                String responseText = new String(responseBody);
                Log.d("", responseText);
                Gson gson = new Gson();
                UploadPicModel uploadPicModel = gson.fromJson(responseText, UploadPicModel.class);
                // On state code 200, resultText is stored as the new head image address in the
                // cached login model. Listeners are then told through the "UpdatePersonHeadImg"
                // string event.
                if (uploadPicModel != null && uploadPicModel.getStateCode() == 200) {
                    loginModel.getResult().setUserHeadImg(uploadPicModel.getResultText());
                    CommonUtil.setLoginModel(context, loginModel);
                    EventBus.getDefault().post("UpdatePersonHeadImg");
                } else {
                    Toasty.info(context, "头像上传失败").show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure, including a non-2xx status, is logged with its status code and
                // shown with the same toast as a rejected upload.
                Log.e("上传 Progress>>>>>", "上传失败" + statusCode);
                error.printStackTrace();
                Toasty.info(context, "头像上传失败").show();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Percentage of bytes sent; 512 of 2048 gives 25.
                int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                Log.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
            }
        });

    }

    /**
     * Central Volley POST for both profile calls. The flag chooses the parser in network.loadData
     * and the branch in the listener, params become the form body through getParams, and headers
     * come from CommonUtil.getHeader. The queue comes from SingleRequestQueue.
     */
    public void getData(final int flag, String url, final Map<String, String> params) {
        CustomerQueue = SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TestData", response);
                        switch (flag) {
                            case 1000:
                                // loadData parses by flag and the result is cast to the model for
                                // that flag. A null result skips the branch without a message, but
                                // the dialog is still dismissed below.
                                PersonMessageModel personMessageModel = (PersonMessageModel) network.loadData(flag, response);
                                if (personMessageModel != null) {
                                    // Any state code other than 200 leaves the form unchanged and
                                    // shows nothing.
                                    switch (personMessageModel.getStateCode()) {
                                        case 200:
                                            Glide.with(context)
                                                    .load(personMessageModel.getResult().getUserHeadImg())
                                                    .apply(new RequestOptions()
                                                            .transform(new GlideCircleTransform(context))
                                                            .placeholder(R.mipmap.head_img_ico).diskCacheStrategy(DiskCacheStrategy.ALL))
                                                    .into(imgTop);
                                            tvName.setText(personMessageModel.getResult().getUserName());
                                            tvBindPbone.setText(personMessageModel.getResult().getPhoneNum());
                                            // sexStr keeps the server's code while tvSex shows its
                                            // text, so saving without touching the picker resends
                                            // the fetched code. stars likewise keeps the fetched
                                            // sign.
                                            sexStr = personMessageModel.getResult().getSex();
                                            tvSex.setText(personMessageModel.getResult().getSexStr());
                                            tvBirth.setText(personMessageModel.getResult().getBirthDateStr());
                                            stars = personMessageModel.getResult().getUserStarsStr();
                                            tvStar.setText(personMessageModel.getResult().getUserStarsStr());
                                            tvNickname.setText(personMessageModel.getResult().getNickName());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case 2000:
                                SuccessModel successModelCheck = (SuccessModel) network.loadData(flag, response);
                                if (successModelCheck != null) {
                                    // Any code other than 200 shows a save-failure toast and
                                    // leaves the login model as it was.
                                    switch (successModelCheck.getStateCode()) {
                                        case 200:
                                            // The cached login model takes the values that were
                                            // just sent, and only on state code 200. stars holds
                                            // the profile's star sign, or that of the last birth
                                            // date picked on this screen.
                                            loginModel.getResult().setUserName(userName);
                                            loginModel.getResult().setNickName(nickName);
                                            loginModel.getResult().setSex(sexStr);
                                            loginModel.getResult().setBirthDateStr(bithStr);
                                            loginModel.getResult().setUserStarsStr(stars);
                                            CommonUtil.setLoginModel(context, loginModel);
                                            // Other screens are told of the change by this string
                                            // event.
                                            EventBus.getDefault().post("UpdatePersonNickName");
                                            break;
                                        default:
                                            Toasty.info(context, "保存失败").show();
                                            break;
                                    }
                                }
                                break;
                            // Any flag other than 1000 or 2000 shows a generic request-failure
                            // toast.
                            default:
                                Toasty.info(context, "请求数据失败").show();
                                break;
                        }
                        // Runs after every branch, so the dialog closes whether the reply was
                        // parsed, null or rejected.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or parse error the dialog closes first, then a network
                        // toast shows.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toasty.error(context, "网络异常，请检查网络重新请求！").show();
                    }
                }
        ) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> superResponse = null;
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    String mString = new String(response.data, "UTF-8");
                    superResponse = Response.success(mString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    superResponse = Response.error(new ParseError(e));
                }
                return superResponse;
            }


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map given to getData; Volley encodes it as the POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Headers are fetched from CommonUtil each time the request asks for them.
                return CommonUtil.getHeader(context);
            }
        };
        // Twenty-second timeout with zero retries, so each profile save is sent only once. With no
        // retries, the default backoff multiplier never takes effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CustomerQueue.add(stringRequest);
    }
}
