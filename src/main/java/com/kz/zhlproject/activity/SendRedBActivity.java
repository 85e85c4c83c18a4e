/*
 * Collects a red packet's title, description, total amount, count and photos, then posts them as
 * one multipart upload. The photo grid is backed by a list of picked images with one add tile at
 * the end. Tapping that tile opens the picture picker, and onActivityResult merges the picked
 * images back into the list. On send the fields are checked, the busy dialog is shown, each photo
 * file is renamed from its size and position, and everything is posted with the coordinates passed
 * in by the starting activity. A reply with state 200 returns result 1000 and closes the screen.
 */
package com.kz.zhlproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kz.zhlproject.R;
import com.kz.zhlproject.adapter.PhotoAdapter;
import com.kz.zhlproject.baseclasss.BaseActivity;
import com.kz.zhlproject.customeview.MyDialog;
import com.kz.zhlproject.customeview.MyGridView;
import com.kz.zhlproject.model.PhotoModel;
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
import java.util.ArrayList;
import java.util.List;

public class SendRedBActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SendRedBActivity context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ly_menu)
    LinearLayout lyMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.ed_introduce)
    EditText edIntroduce;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.gridview_photo)
    MyGridView gridviewPhoto;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_title_hint)
    TextView tvTitleHint;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_all_money_unit)
    TextView tvAllMoneyUnit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_num_unit)
    TextView tvNumUnit;
    /**
     * Holds the picked photos plus at most one add tile (addFlag true), which is always the last
     * item; at first it holds only the tile.
     */
    private PhotoAdapter adapter;
    private ArrayList<PhotoModel> list;
    /**
     * These four strings are copied from the edit texts when send is tapped and posted as entered.
     */
    public String redbagTitle;
    public String redbagCenter;
    public String redbagNum;
    public String redbagMoney;
    //红包类型
    public String redbagType="1";
    //红包定位范围
    public String redbagRange="2000";
    //红包坐标(Lat,Lng)
    public String redbagPositionLat;
    /**
     * Both coordinates come from intent extras in onCreate and are null if the caller leaves them
     * out.
     */
    public String redbagPositionLng;
    /**
     * Shown when a send starts and dismissed by the upload callbacks.
     */
    private MyDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_redb);
        // Binding must come before tvTitle and the other bound views are used.
        ButterKnife.bind(this);
        context = this;
        tvTitle.setText("发红包");
        // Read from the "positionLat" and "positionLng" extras set by the starting activity.
        redbagPositionLat=getIntent().getStringExtra("positionLat");
        redbagPositionLng=getIntent().getStringExtra("positionLng");
        list=new ArrayList<>();
        // The grid starts with just the add tile so the user can open the picker.
        PhotoModel model=new PhotoModel();
        model.setAddFlag(true);
        model.setDrawble(R.mipmap.add_pic);
        list.add(model);
        dialog=new MyDialog(context);
        adapter=new PhotoAdapter(context,list);
        gridviewPhoto.setAdapter(adapter);
        gridviewPhoto.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add tile opens the picker; tapping a photo does nothing.
        if(list.get(position).isAddFlag()){
            // The list size includes the add tile, so 10 minus it caps the total at 9 photos; for
            // example, 3 photos plus the tile give size 4 and allow 6 more.
            int number=list.size();
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())// 仅选择图片
                    .maxSelectNum(10-number)// 最大图片选择数量 int
                    .compress(true)// 是否压缩 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                // CHOOSE_REQUEST matches the request code passed to forResult in onItemClick.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList!=null){
                        if(selectList.size()>0){
                            // The tile is first only when there are no photos yet, so the list is
                            // cleared; otherwise the trailing tile is removed so new photos append
                            // after the old ones.
                            if(list.get(0).isAddFlag()){
                                list.clear();
                            }else{
                                list.remove(list.size()-1);
                            }
                            for(int i=0;i<selectList.size();i++){
                                // Only compressed images are added, matching compress(true) in the
                                // picker request; others are skipped.
                                if(selectList.get(i).isCompressed()){
                                    try{
                                        PhotoModel photoModel=new PhotoModel();
                                        photoModel.setAddFlag(false);
                                        // The compressed path, width, height and MIME type are
                                        // kept because uploadFile builds the new file name from
                                        // them.
                                        photoModel.setPath(selectList.get(i).getCompressPath());
                                        photoModel.setWidth(selectList.get(i).getWidth());
                                        photoModel.setHight(selectList.get(i).getHeight());
                                        photoModel.setPictureType(selectList.get(i).getPictureType());
                                        list.add(photoModel);
                                    }catch(Exception e){

                                    }
                                }
                            }
                            // The tile is re-added only while there are fewer than 9 photos; at 9
                            // the picker can no longer be opened.
                            if(list.size()<9){
                                PhotoModel model=new PhotoModel();
                                model.setAddFlag(true);
                                model.setDrawble(R.mipmap.add_pic);
                                list.add(model);
                            }
                            gridviewPhoto.setFocusable(true);
                            gridviewPhoto.setFocusableInTouchMode(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Renames each photo file, then posts all form fields and the renamed files; the callbacks
     * report the result and dismiss the dialog.
     */
    private void uploadFile(String serverURL)throws Exception{
        ArrayList<File> files=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            // The add tile has no file and is skipped.
            if(!list.get(i).isAddFlag()){
                File file=new File(list.get(i).getPath());
                if(file.exists()&&file.length()>0){
                    //修改文件名称
                    String newPath=file.getAbsoluteFile().getAbsolutePath().replace(file.getName(),"")+list.get(i).getWidth()+"_"+list.get(i).getHight()+"_"+(i+1)+"."+list.get(i).getPictureType().replace("image/","");
                    Log.d("fileRename","fileRename:"+newPath);
                    File newFile=new File(newPath);
                    boolean result=file.renameTo(newFile);
                    // If the rename fails, that photo is left out of the upload. The list follows the
                    // new name, so a send repeated after a failed one still finds the photo.
                    if(result){
                        list.get(i).setPath(newPath);
                        files.add(newFile);
                    }
                }else{
                    //文件不存在
                    dialog.dismiss();
                    Log.e("上传 Progress>>>>>", "文件不存在");
                }
            }
        }
        // Only photos whose rename worked are in this array.
        File[] photoFiles=files.toArray(new File[files.size()]);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        // The token header is read from the stored user data.
        client.addHeader("zhou6Token",CommonUtil.getUerMessage(context,"zhou6Token"));
        RequestParams params = new RequestParams();
        // The files go under the field userRedBag, and the "field" parameter names that field.
        params.put("userRedBag", photoFiles);
        //照片字段名
        params.put("field", "userRedBag");
        //用户编号
        params.put("userId",CommonUtil.getLoginModel(context).getResult().getUserId());
        //标题
        params.put("redbagTitle", redbagTitle);
        //内容
        params.put("redbagCenter",redbagCenter);
        //金额
        params.put("redbagMoney",redbagMoney);
        //红包个数
        params.put("redbagNum", redbagNum);
        //红包类型
        params.put("redbagType", redbagType);
        //红包定位范围
        params.put("redbagRange",redbagRange);
        //红包坐标
        params.put("redbagPositionLat",redbagPositionLat);
        // These coordinates are the ones passed in through the intent, not a new fix.
        params.put("redbagPositionLng",redbagPositionLng);
        client.post(serverURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.e("上传 Progress>>>>>", "上传成功");
                // The body is decoded with the platform default charset before Gson parses it.
                String decodeData=new String(bytes);
                Log.d("Progress",decodeData);
                SuccessModel successModel=new Gson().fromJson(decodeData,SuccessModel.class);
                switch (successModel.getStateCode()){
                    case 200:
                        Toasty.info(context,"发送红包成功").show();
                        // Result code 1000 tells the starting activity the packet was sent.
                        setResult(1000);
                        context.finish();
                        CommonUtil.setAnimationFinish(context);
                        break;
                    default:
                        Toasty.info(context,"发送红包失败").show();
                        break;
                }
                // Reached after both the success and the failure state, closing the dialog shown
                // in onViewClicked.
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("上传 Progress>>>>>", "上传失败"+statusCode);
                // A failed upload keeps the form open so the user can send again.
                dialog.dismiss();
                throwable.printStackTrace();
            }
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                int count = (int) (bytesWritten * 1.0 / totalSize * 100);
                // 上传进度日志
                Log.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
            }
        });
    }
    @OnClick({R.id.ly_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                this.finish();
                CommonUtil.setAnimationFinish(this);
                break;
            case R.id.tv_send:
                // The values are read only at send time, so later edits are picked up by the next
                // tap.
                redbagTitle=edTitle.getText().toString();
                redbagCenter=edIntroduce.getText().toString();
                redbagNum=edNum.getText().toString();
                redbagMoney=edMoney.getText().toString();
                // Checks run in order, and only the first empty field is reported.
                if(CommonUtil.isEmpty(redbagTitle)){
                    Toasty.info(context,"请填写标题").show();
                }else if(CommonUtil.isEmpty(redbagCenter)){
                    Toasty.info(context,"请填写描述").show();
                }else if(CommonUtil.isEmpty(redbagMoney)){
                    Toasty.info(context,"请填写红包金额").show();
                }else if(CommonUtil.isEmpty(redbagNum)){
                    Toasty.info(context,"请填写红包个数").show();
                }else{
                    // There must be at least one packet, and the average per packet must be at
                    // least 0.1 yuan. For example, 1.0 split into 10 packets passes, while 0.9 split
                    // into 10 (0.09 each) or any amount split into 0 is rejected.
                    if(Integer.valueOf(redbagNum)<1||Double.valueOf(redbagMoney)/Integer.valueOf(redbagNum)<0.1){
                        Toasty.info(context,"单个红包金额不能低于0.1元").show();
                    }else{
                        try {
                            // Shown before the upload and closed by its callbacks; exceptions
                            // thrown by uploadFile are only printed.
                            dialog.show();
                            String url=UrlManager.SendRedBagUrl;
                            uploadFile(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
