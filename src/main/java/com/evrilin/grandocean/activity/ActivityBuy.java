/*
 * Shows the buy-now order form for one collectible and submits it. When data is initialised, two
 * requests start together: the address list fills the recipient block, and the confirm-order reply
 * fills the product summary and builds one input row per required order detail, either a text
 * field or an image slot. Text rows write into the shared detail objects as the buyer types. Image
 * slots store the tapped index in position, and the gallery or camera result attaches a file to
 * that index and shows a preview. The order button checks every detail, then posts them with the
 * address and invoice choice.
 */
package com.evrilin.grandocean.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.bean.Address;
import com.evrilin.grandocean.bean.SureOrder;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.StringUtil;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 填写信息，立即购买
 */
@ContentView(R.layout.activity_buy)
public class ActivityBuy extends ActivityBase {
    protected static final String TAG = "ActivityBuy";


    @ViewInject(R.id.ll_area)
    private LinearLayout ll_area;//收货地址的线性布局
    @ViewInject(R.id.tv_name)
    private TextView tv_name;//收件人
    @ViewInject(R.id.tv_area)
    private TextView tv_area;//收件人地址
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;//收件人联系方式
    @ViewInject(R.id.tv_product_detaile)
    private TextView tv_product_detaile;//产品的简介
    @ViewInject(R.id.iv_product_img)
    private ImageView iv_product_img;//产品的切图
    @ViewInject(R.id.tv_sum_price)
    private TextView tv_sum_price;//产品的总价
    @ViewInject(R.id.tv_sum)
    private TextView tv_sum;//产品的数量
    @ViewInject(R.id.ll_dynamic_add_edit_infomation)
    private LinearLayout ll_dynamic_add_edit_infomation;//动态添加编辑的容器

    @ViewInject(R.id.cb_is_invoice)
    private CheckBox cb_is_invoice;
    @ViewInject(R.id.et_invoice_infomation)
    private EditText et_invoice_infomation;
    /**
     * Sent as the invoice parameter, 1 when the checkbox is ticked and 0 otherwise; only the
     * checkbox listener changes it.
     */
    private int isInvoice = 0;//默认不开发票

    private String mProdcutId;//藏品ID
    /**
     * Read from the num extra and 0 if that is absent; sent as num to confirm_order and as nums
     * when ordering.
     */
    private int mNum;//购买藏品的数量
    private ImageLoader mImageLoader;
    /**
     * Parsed confirm_order reply; its detail entries are the very objects later held in
     * mGoosDetails, so edits made through either reference are shared.
     */
    private SureOrder mSureOrder;
    /**
     * Index into both mGoosDetails and ll_imgs of the image slot whose picker was last opened; set
     * by that slot's select button and read by the gallery and camera result handlers, so a result
     * lands in the most recently tapped slot.
     */
    private int position;//正在编辑的选图位置
    /**
     * Null until the address_list reply arrives; replaced by the whole list returned from the
     * address picker.
     */
    private Address mAddress;
    /**
     * Stays 0, the first address, until the picker returns another index.
     */
    private int mAddressPosition;//选中的收货地址位置

    @ViewInject(R.id.ll_down_order)
    private LinearLayout ll_down_order;//下单按钮
    /**
     * Shared by the address load and the order upload; each stores a new dialog here before its
     * request, and its callbacks dismiss whatever this field holds.
     */
    Dialog mDialog;

    @ViewInject(R.id.ll_no_data)
    private RelativeLayout ll_no_data;//无网络提示
    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;//页面内容
    @ViewInject(R.id.ic_area)
    private LinearLayout ic_area;//收货地址不为空时
    @ViewInject(R.id.ic_no_area)
    private LinearLayout ic_no_area;//收货地址为空的状态

    /**
     * Last bitmap decoded from a gallery pick.
     */
    private Bitmap bitmap;

    @Override
    public void initView() {
        // Binds the @ViewInject fields and the @OnClick handlers; the injected views stay null
        // until this runs.
        ViewUtils.inject(ActivityBuy.this);
        mImageLoader = ImageLoader.getInstance();
        mProdcutId = getIntent().getStringExtra("goods_id");
        mNum = getIntent().getIntExtra("num", 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("立即购买");
        // Both requests run at the same time; only the address request shows the loading dialog,
        // and only its failure switches to the no-network view.
        getAreaData();
        getNetData();
        cb_is_invoice.setOnCheckedChangeListener(myOnCheckChange);
    }

    private CompoundButton.OnCheckedChangeListener myOnCheckChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The title field is shown, and later sent, only while invoicing is chosen.
            if (isChecked) {
                //选中
                et_invoice_infomation.setVisibility(View.VISIBLE);
                isInvoice = 1;
            } else {
                //取消选中
                et_invoice_infomation.setVisibility(View.GONE);
                isInvoice = 0;
            }
        }
    };

    /**
     * Places the order. Every field the server asks for must be filled before anything is sent.
     * The loop below returns at the first missing picture, blank text or detail that cannot be
     * added, before the loading dialog is created, so nothing is left on screen.
     */
    @OnClick(R.id.ll_down_order)
    public void ll_down_orderOnClick(View view) {
        // Reads the list from getAreaData or from the picker, so an empty list blocks the order
        // with a toast.
        if (mAddress.data.size() != 0) {
            String url = Constant.BASE_URL + "/app/order/";
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = Util.cteateRequestParams(ActivityBuy.this);
            //藏品id
            params.put("goods_id", mProdcutId);
            //购买数量
            params.put("nums", mNum);
            //收货地址id
            params.put("add_id", mAddress.data.get(mAddressPosition).id);
            //invoice： 1=>要发票,0=>不要发票;
            params.put("invoice", isInvoice);
            if (isInvoice == 1) {
                //发票抬头：在发票有的情况下有此参数
                params.put("invoice_title", et_invoice_infomation.getText().toString().trim());
            }
            //备注
            params.put("postscript", "");
            // Tells the server how many numbered detail triples to expect; it counts every entry,
            // including any whose type is neither pic nor text, and those add no parameters.
            params.put("length", mGoosDetails.size());

            // Entry i becomes detail{i}, detailName{i} and detailType{i}; for example a picture
            // slot followed by a text field gives detail0 as the file, detail1 as the typed text,
            // and length 2.
            for (int i = 0; i < mGoosDetails.size(); i++) {
                SureOrder.GoodsData.GoosDetail _GoosDetail = mGoosDetails.get(i);
                try {
                    if (_GoosDetail.type.equals("pic")) {//图片上传
                        if (mGoosDetails.get(i).file == null) {
                            // The name is URL-decoded for display, as on the form labels.
                            Toast.makeText(ActivityBuy.this, "请上传 " + URLDecoder.decode(_GoosDetail.name, "UTF-8"), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The file was attached by the gallery or camera handler for this
                            // index, and is cleared again if its preview was tapped.
                            params.put("detail" + i, mGoosDetails.get(i).file);
                            params.put("detailName" + i, URLDecoder.decode(mGoosDetails.get(i).name, "UTF-8"));
                            params.put("detailType" + i, mGoosDetails.get(i).type);
                        }

                    } else if (_GoosDetail.type.equals("text")) {//文本
                        // The text is trimmed by the row's watcher, so input made only of spaces
                        // is left empty.
                        if (StringUtil.isBlank(mGoosDetails.get(i).text)) {
                            Toast.makeText(ActivityBuy.this, "请填写 " + URLDecoder.decode(_GoosDetail.name, "UTF-8"), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            params.put("detail" + i, mGoosDetails.get(i).text);
                            params.put("detailName" + i, URLDecoder.decode(mGoosDetails.get(i).name, "UTF-8"));
                            params.put("detailType" + i, mGoosDetails.get(i).type);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityBuy.this, "上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Overwrites the shared field, so the callbacks below dismiss this dialog.
            mDialog = Util.createLoadingDialog(ActivityBuy.this);

            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Toast.makeText(ActivityBuy.this, "上传成功", Toast.LENGTH_LONG).show();
                    Intent _Intent = new Intent(ActivityBuy.this, ActivityUploadSuccess.class);
                    mDialog.dismiss();
                    startActivity(_Intent);
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The form and the attached files stay as they were, so pressing the button
                    // again resends them.
                    mDialog.dismiss();
                    Toast.makeText(ActivityBuy.this, "上传失败", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(ActivityBuy.this, "地址不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

    private void getAreaData() {
        // Stored in the shared field so the callbacks below can dismiss it.
        mDialog = Util.createLoadingDialog(this);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constant.BASE_URL + "/app/address_list/";
        RequestParams params = Util.cteateRequestParams(ActivityBuy.this);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mDialog.dismiss();
                // The page content is revealed only once the address reply arrives, even though
                // the product data comes from a separate request.
                rl_data.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                String result = new String(responseBody);
                Gson _Gson = new Gson();
                // Replaces any earlier list; mAddressPosition is left as it is.
                mAddress = _Gson.fromJson(result, Address.class);
                // The first address in the list is shown and used for the order until the buyer picks another.
                if (mAddress.data.size() != 0) {
                    ic_area.setVisibility(View.VISIBLE);
                    ic_no_area.setVisibility(View.GONE);
                    tv_name.setText(mAddress.data.get(0).accept_name);
                    tv_phone.setText(mAddress.data.get(0).mobile);
                    // Province, city, district and street are joined with no separator.
                    tv_area.setText(mAddress.data.get(0).province + "" + mAddress.data.get(0).city
                            + mAddress.data.get(0).area + mAddress.data.get(0).address);
                } else {
                    ic_area.setVisibility(View.GONE);
                    ic_no_area.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "----------------------无网络----------------------");
                mDialog.dismiss();
                // Hides the whole page, not only the address block.
                rl_data.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.ll_area)
    public void ll_areaOnClick(View view) {
        Intent _Intent = new Intent(ActivityBuy.this, ActivityAreaList.class);
        // Request code 1 is not checked on return; the address branch below reacts to result code
        // 123 instead.
        startActivityForResult(_Intent, 1);
    }


    /**
     * 设置提交返回的地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 123 is how the address list returns a choice; it carries the whole list plus
        // the picked index, and both replace the current ones.
        if (resultCode == 123) {
            ic_area.setVisibility(View.VISIBLE);
            ic_no_area.setVisibility(View.GONE);
            mAddress = (Address) data.getSerializableExtra("address");
            mAddressPosition = data.getIntExtra("position", 0);
            Address.AddressData _AddressData = mAddress.data.get(mAddressPosition);
            tv_name.setText(_AddressData.accept_name);
            tv_phone.setText(_AddressData.mobile);
            tv_area.setText(_AddressData.province + "" + _AddressData.city + _AddressData.area + _AddressData.address);
        }

        // For a gallery pick, the row is looked up from the returned content URI and its column 1
        // is used as the file path.
        if (requestCode == SYS_INTENT_REQUEST
                && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                String imageFilePath = cursor.getString(1);

                // The full-size image is decoded only for the preview; the upload sends the file
                // itself.
                FileInputStream fis = new FileInputStream(imageFilePath);
                bitmap = BitmapFactory.decodeStream(fis);

                File file = new File(imageFilePath);
                // Attaches the file to the slot whose select button was last tapped.
                SureOrder.GoodsData.GoosDetail _GoosDetail = mGoosDetails.get(position);
                _GoosDetail.file = file;

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                System.out.println("压缩前的宽高----> width: " + width + " height:" + height);

                // false means the gallery image is not rotated.
                showImgs(bitmap, false);
                fis.close();
                cursor.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                cameraCamera(data);
            }
        }
    }

    //下单确认

    private final int SYS_INTENT_REQUEST = 0x00FF01;//系统相册
    /**
     * Compared in onActivityResult, together with the gallery code, to tell a camera shot from a
     * gallery pick.
     */
    private final int CAMERA_INTENT_REQUEST = 0x00FF02;//系统相机

    /**
     * One image container per detail row, added in the same loop pass as mGoosDetails, so index i
     * in both lists is the same row; text rows add their hidden container too, which keeps the
     * indices aligned.
     */
    private List<LinearLayout> ll_imgs = new ArrayList<LinearLayout>();

    /**
     * The order's detail entries in form order; ll_down_orderOnClick numbers its upload parameters
     * by this index.
     */
    private List<SureOrder.GoodsData.GoosDetail> mGoosDetails = new ArrayList<SureOrder.GoodsData.GoosDetail>();

    private void getNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constant.BASE_URL + "/app/confirm_order/";
        RequestParams params = Util.cteateRequestParams(ActivityBuy.this);
        //藏品id
        params.put("goods_id", mProdcutId);
        //购买数量
        params.put("num", mNum);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Gson _Gson = new Gson();
                mSureOrder = _Gson.fromJson(result, SureOrder.class);
                // The form rows and product summary are built only on success.
                setOtherInfomation();
                setCommodityInfo();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // No dialog or no-network view here; a failure leaves the product summary and the
                // detail rows empty.
                Log.e(TAG, "----------------------无网络----------------------");
            }
        });
    }

    private void setOtherInfomation() {
        final SureOrder.GoodsData _GoodsData = mSureOrder.data;
        // With no details, the inflated row is never attached, so the container stays empty and
        // the order sends length 0.
        if (_GoodsData.goodsDetail.size() == 0) {
            View _View = LayoutInflater.from(this).inflate(R.layout.order_sure_infomation, null);
            _View.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < _GoodsData.goodsDetail.size(); i++) {
            // Copied into a final local so each button's listener keeps its own row index.
            final int posi = i;
            final View _View = LayoutInflater.from(this).inflate(R.layout.order_sure_infomation, null);
            _View.setVisibility(View.VISIBLE);
            TextView tv_name = (TextView) _View.findViewById(R.id.tv_name);
            final EditText et_text_info = (EditText) _View.findViewById(R.id.et_text_info);
            LinearLayout ll_img = (LinearLayout) _View.findViewById(R.id.ll_img);
            TextView tv_select_pic = (TextView) _View.findViewById(R.id.tv_select_pic);
            final SureOrder.GoodsData.GoosDetail _GoosDetail = _GoodsData.goodsDetail.get(i);
            String _type = _GoosDetail.type;
            String _name = _GoosDetail.name;
            if (_type.equals("pic")) {
                et_text_info.setVisibility(View.GONE);
                ll_img.setVisibility(View.VISIBLE);
                tv_select_pic.setVisibility(View.VISIBLE);
                tv_select_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        position = posi;//选择的图片的位置
                        showCustomAlertDialog();
                    }
                });
            } else if (_type.equals("text")) {
                et_text_info.setVisibility(View.VISIBLE);
                ll_img.setVisibility(View.GONE);
                tv_select_pic.setVisibility(View.GONE);
                et_text_info.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Writes into the same object mGoosDetails holds, so the order handler
                        // sees the latest trimmed text without reading the view.
                        _GoosDetail.text = et_text_info.getText().toString().trim();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });//设置文本编辑事件，获取输入的文字
            }
            // Added whatever the type, so the index matches this row's position in the form.
            mGoosDetails.add(_GoosDetail);

            try {
                String sName = URLDecoder.decode(_name, "UTF-8");//必须进行一次解码
                tv_name.setText(sName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ll_imgs.add(ll_img);
            ll_dynamic_add_edit_infomation.addView(_View);
        }
    }
    }

    private void setCommodityInfo() {
        // The image path from the server is relative and is joined to BASE_URL.
        String imgUrl = Constant.BASE_URL + mSureOrder.data.img;
        mImageLoader.displayImage(imgUrl, iv_product_img);//图片
        tv_product_detaile.setText(mSureOrder.data.name);//简介
        tv_sum_price.setText(mSureOrder.data.sell_price);//单价
        tv_sum.setText(mSureOrder.data.num);//数量
    }

    //自定义选取图片类型
    private void showCustomAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the custom layout replaces the default content the
        // dialog installs when it is first shown.
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        // Makes the whole sheet 70% opaque; together with bottom gravity it appears as a
        // translucent bottom panel.
        lp.alpha = 0.7f;
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_buy);
        //取消
        Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                systemPhoto();
            }
        });
        Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cameraPhoto();
            }
        });
    }

    private void systemPhoto() {
        // The result comes back with SYS_INTENT_REQUEST and is handled in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }

    private void cameraPhoto() {
        // The camera result is saved under external storage, so capture is refused when that
        // storage is not mounted.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_INTENT_REQUEST);
        }
    }

    //图片压缩
    private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
        // Only images wider than 80 px are scaled; narrower ones come back untouched, and the
        // rotation is skipped for them as well.
        if (bitmap.getWidth() > 80) {//图片宽度大于输定值
            // Scale factor that brings the width to 80; for example a 400 px wide image gives 0.2,
            // so 400x300 becomes 80x60.
            float t = (float) 80 / bitmap.getWidth();//计算比例
            System.out.println("缩放比例---->" + t);
            Matrix matrix = new Matrix();
            if (isSysUp) {
                // setRotate is applied first and postScale after it, but t comes from the
                // unrotated width, so a 160x120 image comes out 60 wide and 80 high.
                matrix.setRotate(90f);//图片通过matrix旋转90度（系统拍照片问题）
            }
            matrix.postScale(t, t);//缩放图片
            Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            int widthTemp = destBitmap.getWidth();
            int heightTemp = destBitmap.getHeight();
            Log.i("dev.tester", "压缩后的宽高----> width: " + heightTemp + " height:" + widthTemp);
            // The source bitmap is not recycled, so the caller's reference stays usable.
            bitmap = destBitmap;
        }
        return bitmap;
    }

    private void cameraCamera(Intent data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The name is the current time down to milliseconds in the given pattern, 17 digits,
        // followed by .jpg.
        String name = formatter.format(System.currentTimeMillis()) + ".jpg";
        Log.i("dev.tester", "image name:" + name);
        Toast.makeText(ActivityBuy.this, name, Toast.LENGTH_LONG).show();
        // Without an output URI, the camera returns only a small bitmap in the data extra, and
        // that bitmap is what gets saved and uploaded.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        FileOutputStream out = null;
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path + "/myImage/");
        // Creates the folder and its parents on first use.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        String fileName = file.getPath() + "/" + name;
        Log.i("dev.tester", "camera file path:" + fileName);

        try {
            out = new FileOutputStream(fileName);
            // JPEG at quality 100; the finally block flushes and closes the stream whether or not
            // compress succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns before the slot is touched, so it keeps whatever file it had.
            return;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SureOrder.GoodsData.GoosDetail _GoosDetail = mGoosDetails.get(position);
        // The file is linked to the tapped slot only once it is written.
        _GoosDetail.file = new File(fileName);

        // true rotates only the preview by 90 degrees; the saved file keeps the camera's
        // orientation.
        showImgs(bitmap, true);
    }

    private void showImgs(Bitmap bitmap, boolean isSysUp) {
        // The container for the current slot; position must still be the slot the picker was
        // opened for.
        final LinearLayout ll_img = ll_imgs.get(position);
        // Removes the previous preview so each slot shows at most one image.
        if (ll_img.getChildCount() > 0) {
            ll_img.removeView(ll_img.getChildAt(0));
        }

        Bitmap _bitmap = compressionBigBitmap(bitmap, isSysUp);
        final ImageView im = new ImageView(this);
        im.setPadding(10, 0, 0, 0);
        im.setImageBitmap(_bitmap);
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ll_img.addView(im);
        // Captured now because position changes when another slot's picker is opened.
        final int _slot = position;
        // Tapping the preview frees its bitmap, removes it from the slot and clears the file
        // stored on that slot's detail entry.
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) im.getDrawable();
                if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled())
                    bitmapDrawable.getBitmap().recycle();

                ll_img.removeView(im);
                // With the file cleared, the order handler asks for this picture again.
                mGoosDetails.get(_slot).file = null;
            }
        });
    }
}
