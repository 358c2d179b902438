/*
 * Loads the user's stored personal details from the server into an editable form, lets the user
 * capture a face image and both sides of an ID card, uploads each image as soon as it is captured,
 * and saves the form before moving on to the emergency-contact screen. loadData fills the shared
 * bean, the option lists and the fields, and only then calls initLisenters, so editing, picking
 * and saving are wired after the data is present. Images arrive along two paths. The helper's scan
 * and liveness callbacks upload directly, while system-camera photos go through onActivityResult
 * and saveFile, where they are compressed and rotated before uploadImage. Shared state ties the
 * steps together: markChanged sets isChange, which onBackPressed reads; focusView routes
 * PickerActivity's static callback to the right field; ocrBean carries recognized card text to the
 * front-image upload result.
 */
package com.galvovo.mcc.certification_center.person_info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.StringDef;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.bean.city.Province;
import com.galvovo.mcc.certification_center.common.PickerActivity;
import com.galvovo.mcc.certification_center.emergency_contact.NewAuthEmergencyContactActivity;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.image.ImageDetailActivity;
import com.galvovo.mcc.common.upload.UploadLocationService;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.megvii_face.OCRResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.personal.EnterTimeAndSalaryBean;
import com.galvovo.mcc.repository.http.entity.cc.personal.GetPersonalDetailBean;
import com.galvovo.mcc.repository.http.entity.cc.personal.GetPersonalDetailResponseBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.FileBean;
import com.galvovo.mcc.repository.http.param.cc.personal.LendWorkDetailsRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.popwindow.SelectorCityPicker;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.util.CommonPopupWindowUtil;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.ActionSheetDialog;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.PermissionUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.megvii.FaceIdcardHelper;
import com.megvii.OnFaceIdCardLisenter;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen state is held in fields that the server load, the image flows and the save request all
 * read and write. The overrides initView(Bundle), initLisenter and loadData are hooks supplied by
 * MyBaseActivity.
 */
public class NewPersonalDetailActivity extends MyBaseActivity {

    private LinearLayout layout_choose_home_area;//选择居住地区
    private LinearLayout layout_choose_degree;//选择学历
    private LinearLayout layout_choose_live_time;//选择现居住住址时长
    private LinearLayout layout_choose_marriage;//选择婚姻状况

    private TextView tv_save_next;
    private EditText et_home_address;
    private TextView tv_home_area;
    private TextView tv_live_time;
    private TextView tv_degree;
    private TextView tv_marriage;
    private EditText et_card_name;
    private EditText et_card_number;
    private LinearLayout lin_marriage,lin_live_time,lin_degree;

    private KDLCImageView iv_face_img, iv_idcard_img1, iv_idcard_img2;//人脸识别， 身份证正反面
    private FaceIdcardHelper faceIdcardHelper;

    /**
     * initFilePath sets these three before each camera launch, and saveFile reads them back. A
     * second launch overwrites them, so only the latest capture's file is processed.
     */
    public String imgFileName;
    public String imgPath;
    public String imgFileUri;

    private String facePic; //人脸识别照片地址
    private String idcardPic1; //身份证正面照片地址
    private String idcardPic2; //身份证反面照片地址
    /**
     * live_time, degree and marriage hold the server codes that save() sends. Each *_pos is the
     * index of the chosen entry in the matching list and is passed to the picker as its starting
     * position.
     */
    private int live_time, degree, live_time_pos, degree_pos, marriage, marriage_pos;
    /**
     * It is set by the picker-row click just before intentPickerActivity, and read inside the
     * static select callback when the user picks.
     */
    private int focusView; //1:现居住时长  ， 2: 学历 ， 3：婚姻状况

    /**
     * It stays null until loadData succeeds. check() refuses to save while it is null, and the
     * image-upload failure path uses it to restore the server's images.
     */
    private GetPersonalDetailBean bean;
    private List<EnterTimeAndSalaryBean> degree_list,live_time_list,marriage_list;
    private View llCustomerKb;
    private ToolBarTitleView toolBarTitleView;
    /**
     * Set by markChanged and never cleared in this class. Once set, back navigation asks for
     * confirmation until the screen finishes.
     */
    private boolean isChange;
    private TextView tvJuveniles;
    /**
     * This is a copy of bean's real_verify_status. A value of 1 makes a front-card scan skip the
     * recognition request and upload at once.
     */
    private int realVerifyStatus;

    /**
     * Filled by a successful recognition of the front card. The "11" upload success reads it to
     * fill the name and number fields.
     */
    private OCRResponseBean ocrBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before initView() looks up views. The face/ID helper is created
        // afterwards and its listeners touch the views only when results arrive.
        setContentView(R.layout.cc_new_personal_details_activity);
        initView();
        initFaceIdcard();
    }

    private void initFaceIdcard(){
        // The helper is bound to this activity and a mask drawable. Its results come back through
        // the three listeners registered below, after onActivityResult forwards each result to it.
        faceIdcardHelper = new FaceIdcardHelper(this, R.drawable.cc_personal_facepp_mask);
        faceIdcardHelper.setOnFaceLisenter(new OnFaceIdCardLisenter() {
            @Override
            public void onSuccess(String imagePath) {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-人脸识别结果","成功-1");
                facePic = "file://" + imagePath;
                setImageView(iv_face_img, facePic);
                // Liveness images are uploaded with TYPE_OCR and type code "10". The same code
                // selects the face branch in createUpdateImgCallback.
                uploadImage(TYPE_OCR, "10", facePic);//人脸识别照片直接上传
                markChanged();
            }

            @Override
            public void onFail() {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-人脸识别结果","失败-0");
                showToast("图片获取失败");
            }
        });

        faceIdcardHelper.setOnIdCardFrontLisenter(new OnFaceIdCardLisenter() {
            @Override
            public void onSuccess(String imagePath) {
                idcardPic1 = "file://" + imagePath;
                setImageView(iv_idcard_img1, idcardPic1);
                // When verification status is 1, the name and number fields are locked, so the
                // recognition call is skipped and the image goes straight to the attach upload.
                if (realVerifyStatus == 1){
                    uploadImage(TYPE_OCR, "11", idcardPic1);
                }else{
                    // In the other case, the image is first sent to uploadFacePlusIdcard under key
                    // "image_file". The loading shown here is hidden only in onFailed. On success,
                    // uploadImage shows loading again and its callback hides it.
                    Uri uri = Uri.parse(idcardPic1);
                    MyApplication.loadingDefault(activity);
                    FileBean bean = new FileBean();
                    bean.setUpLoadKey("image_file");
                    bean.setFileSrc(uri.getPath());
                    HttpApi.cc().uploadFacePlusIdcard(this, bean, new HttpCallback<OCRResponseBean>() {
                        @Override
                        public void onSuccess(int code, String message, OCRResponseBean data) {
                            BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证正面结果","成功-1");
                            // A later plain camera photo of the front clears ocrBean, and so
                            // leaves the typed name and number alone.
                            ocrBean = data;
                            // The attach upload is chained after recognition, so ocrBean is
                            // already set when the "11" branch of createUpdateImgCallback reads
                            // it.
                            uploadImage(TYPE_OCR, "11", idcardPic1);
                        }

                        @Override
                        public void onFailed(HttpError error) {
                            ViewUtil.hideLoading();
                            BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证正面结果","失败-0");
                            showToast("身份证识别失败！");
                        }
                    });
                }
                // The change flag is set as soon as the capture succeeds, whatever the later
                // recognition or upload outcome.
                markChanged();
            }

            @Override
            public void onFail() {
                showToast("身份证识别失败！");
            }
        });

        faceIdcardHelper.setOnIdCardBackLisenter(new OnFaceIdCardLisenter() {
            @Override
            public void onSuccess(String imagePath) {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证反面结果","成功-1");
                idcardPic2 = "file://" + imagePath;
                setImageView(iv_idcard_img2, idcardPic2);
                uploadImage(TYPE_OCR, "12", idcardPic2);//身份证反面照片直接上传
                markChanged();
            }

            @Override
            public void onFail() {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证反面结果","失败-0");
                showToast("图片获取失败");
            }
        });

    }

    /**
     * Binds views, wires the three image taps, starts the city load and adds the age watcher.
     * Text-change tracking, pickers and the save button wait for initLisenters after the data
     * loads.
     */
    private void initView() {
        lin_marriage = (LinearLayout) findViewById(R.id.lin_marriage);
        lin_live_time = (LinearLayout) findViewById(R.id.lin_live_time);
        lin_degree = (LinearLayout) findViewById(R.id.lin_degree);
        tv_save_next = (TextView) findViewById(R.id.tv_save_next);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        llCustomerKb = findViewById(R.id.llCustomerKb);
        et_home_address = (EditText) findViewById(R.id.et_home_address);
        et_card_name = (EditText) findViewById(R.id.et_card_name);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        tvJuveniles = (TextView) findViewById(R.id.tvJuveniles);

        layout_choose_home_area = (LinearLayout) findViewById(R.id.layout_choose_home_area);
        layout_choose_degree = (LinearLayout) findViewById(R.id.layout_choose_degree);
        layout_choose_live_time = (LinearLayout) findViewById(R.id.layout_choose_live_time);
        layout_choose_marriage = (LinearLayout) findViewById(R.id.layout_choose_marriage);

        tv_home_area = (TextView) findViewById(R.id.tv_home_area);
        tv_live_time = (TextView) findViewById(R.id.tv_live_time);
        tv_degree = (TextView) findViewById(R.id.tv_degree);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
        iv_face_img = (KDLCImageView) findViewById(R.id.iv_face_img);
        iv_idcard_img1 = (KDLCImageView) findViewById(R.id.iv_idcard_img1);
        iv_idcard_img2 = (KDLCImageView) findViewById(R.id.iv_idcard_img2);
        // Image type numbers used throughout: 1 is the card front, 2 the card back, 3 the face.
        // With an existing image the menu also offers the view-large option.
        iv_idcard_img1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // hideKeyboard closes the custom number keyboard, and the InputMethodManager call
                // closes the system soft input, so neither covers the menu.
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!StringUtil.isBlank(idcardPic1)) {
                    imageAction(1);
                } else {
                    noImageAction(1);
                }
            }
        });
        iv_idcard_img2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!StringUtil.isBlank(idcardPic2)) {
                    imageAction(2);
                } else {
                    noImageAction(2);
                }
            }
        });
        iv_face_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!StringUtil.isBlank(facePic)) {
                    imageAction(3);
                } else {
                    noImageAction(3);
                }
            }
        });
        // The city list is parsed on a background thread. The area picker is built with whatever
        // cityJson holds at click time, which is null until parsing finishes or if it failed.
        getCityJson();
        // The age watcher is registered here, before loadData fills the fields. It acts only while
        // the number field has focus, so server-filled values call showAge20Tips directly instead.
        idCardNumberChangeLisenter();
    }

    /**
     * Written by the loader thread and read on the UI thread when the area picker opens.
     */
    private List<Province> cityJson = null;

    /**
     * Reads the asset "city.txt" into memory, decodes it and parses it into a Province list with
     * JSON.parseArray. Any exception leaves cityJson null and posts a toast to the UI thread.
     */
    private void getCityJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is;
                try {
                    is = NewPersonalDetailActivity.this.getAssets().open("city.txt");
                    // The buffer is sized from available() and filled by one read call before the
                    // stream is closed.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    // The bytes are decoded as GB2312, so the asset must be stored in that
                    // encoding. Another encoding would garble the Chinese names or make parsing
                    // throw.
                    String jsonStr = new String(buffer,"GB2312");
                    cityJson = JSON.parseArray(jsonStr,Province.class);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("获取城市列表失败");
                        }
                    });
                }
            }
        }).start();
    }

    private void markChanged(){
        isChange = true;
    }
    @Override
    public void onBackPressed() {
        if (isChange){
            int cancelColor = ContextCompat.getColor(context, R.color.color_333333);
            new AlertDialog(context).builder().setCancelable(false).setWidth(0.8f)
                    .setTitleBlod(false).setTitle("温馨提示").setMsgColor(Color.parseColor("#6B6A6A"))
                    .setNegativeIntColor(Color.parseColor("#989899"))
                    .setMsg("有内容尚未保存，您确定要退出？")
                    .setNegativeButton("确定",false,cancelColor, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Called only from loadData's success branch. The text watchers are attached after loadData's
     * setText calls, so filling in server values does not mark the form changed.
     */
    private void initLisenters() {
        et_home_address.addTextChangedListener(changeText);
        et_card_name.addTextChangedListener(changeText);
        et_card_number.addTextChangedListener(changeText);

        tv_save_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() must pass before save(), which relies on bean being non-null.
                if (check()) {
                    save();
                }
            }
        });

        et_card_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The hit test checks whether the touch lies in the right compound-drawable zone,
                // between width minus totalPaddingRight and width minus paddingRight. With width
                // 600, total right padding 80 and padding 20, touches with x from 520 to 580 clear
                // the field.
                boolean drawableClick = event.getX() > (et_card_number.getWidth() - et_card_number.getTotalPaddingRight()) &&
                        event.getX() < (et_card_number.getWidth() - et_card_number.getPaddingRight());
                if (drawableClick) {
                    et_card_number.setText("");
                } else {
                    // Elsewhere in the field, a touch focuses it and opens the custom ID-card
                    // keyboard, but only if that keyboard is not already showing.
                    if (!isKeyboardShow()){
                        et_card_number.requestFocus();
                        showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.ID_CARD, et_card_number);
                    }
                }
                // Returning true consumes every touch, so the EditText's own handling does not
                // run, including cursor placement and the system keyboard.
                return true;
            }
        });

        layout_choose_home_area.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // The picker receives the current cityJson and the title "选择地区". Its callback
                // writes the chosen city string into tv_home_area and marks the form changed.
                SelectorCityPicker menuWindow = new SelectorCityPicker(NewPersonalDetailActivity.this, cityJson, "选择地区");
                menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                menuWindow.setSelectCityEvent(new SelectorCityPicker.SelectCityEvent() {
                    @Override
                    public void onSelectCity(String city) {
                        markChanged();
                        tv_home_area.setText(city);
                    }
                });
            }
        });

        layout_choose_live_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // focusView is set before the list check. The picker opens only for a non-empty
                // list, and names are added in list order so the returned position indexes
                // straight back into live_time_list.
                focusView = 1;
                if (live_time_list != null && live_time_list.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (EnterTimeAndSalaryBean bean : live_time_list) {
                        list.add(bean.getName());
                    }
                    intentPickerActivity(live_time_pos,list);
                }
            }
        });
        layout_choose_degree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Same pattern for education: focusView 2 routes the pick to degree, degree_pos
                // and tv_degree.
                focusView = 2;
                if (degree_list != null && degree_list.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (EnterTimeAndSalaryBean bean : degree_list) {
                        list.add(bean.getName());
                    }
                    intentPickerActivity(degree_pos,list);
                }
            }
        });
        layout_choose_marriage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Same pattern for marital status: focusView 3 routes the pick to marriage,
                // marriage_pos and tv_marriage.
                focusView = 3;
                if (marriage_list != null && marriage_list.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (EnterTimeAndSalaryBean bean : marriage_list) {
                        list.add(bean.getName());
                    }
                    intentPickerActivity(marriage_pos,list);
                }

            }
        });
    }


    /**
     * 图片操作
     */
    private void imageAction(final int type) {
        // The label stays null for any type other than 1–3. Callers in this class only pass 1, 2
        // or 3.
        String cameraLabel = null;
        if (type == 1) {
            cameraLabel = "拍摄身份证正面照片";
        } else if (type == 2) {
            cameraLabel = "拍摄身份证反面照片";
        } else if (type == 3) {
            cameraLabel = "拍摄手持身份证照片";
        }
        // Offers three actions: view the current image large, use the helper's scan or liveness
        // flow, or take a plain camera photo. The large view gets "position" 0 and a one-element
        // "urls" list.
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(false).addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(NewPersonalDetailActivity.this, ImageDetailActivity.class);
                        intent.putExtra("position", 0);
                        ArrayList<String> list = new ArrayList<String>();
                        if (type == 1) {
                            list.add(idcardPic1);
                        }
                        if (type == 2) {
                            list.add(idcardPic2);
                        }
                        if (type == 3) {
                            list.add(facePic);
                        }
                        // The list is empty only for a type outside 1–3, and in that case nothing
                        // is started.
                        if (list.size() > 0) {
                            intent.putStringArrayListExtra("urls", list);
                            startActivity(intent);
                        }
                    }
                }).addSheetItem(type == 3 ? "智能识别（优先）" : "智能扫描（优先）", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (type == 3) {
                    toFace();
                } else {
                    toIdCrad(type);
                }
            }
        }).addSheetItem(cameraLabel, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                camera(type);
            }
        }).show();
    }

    /**
     * Same menu as imageAction without the view-large item, used when the slot has no image yet.
     */
    private void noImageAction(final int type) {
        String cameraLabel = null;
        if (type == 1) {
            cameraLabel = "拍摄身份证正面照片";
        } else if (type == 2) {
            cameraLabel = "拍摄身份证反面照片";
        } else if (type == 3) {
            cameraLabel = "拍摄手持身份证照片";
        }
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(false).addSheetItem(type == 3 ? "智能识别（优先）" : "智能扫描（优先）", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (type == 3) {
                    toFace();
                } else {
                    toIdCrad(type);
                }
            }
        }).addSheetItem(cameraLabel, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                camera(type);
            }
        }).show();
    }

    /**
     * 图片路径初始化
     */
    private void initFilePath() {
        imgPath = ViewUtil.getSdCardPath() + "/" + getApplicationInfo().packageName + "/img/";
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        imgFileName = System.currentTimeMillis() + ".jpg";
        imgFileUri = "file://" + imgPath + imgFileName;
    }

    /**
     * Limits uploadImage's ocrType argument to TYPE_OCR "1" or TYPE_UNOCR "2" for lint. SOURCE
     * retention means nothing of it remains at runtime.
     */
    @StringDef({TYPE_OCR, TYPE_UNOCR})
    @Retention(RetentionPolicy.SOURCE)
    @interface OCRType{}

    /**
     * TYPE_OCR is sent for images from the helper's flows, and TYPE_UNOCR for photos from the
     * system camera via saveFile.
     */
    private static final String TYPE_OCR = "1";
    private static final String TYPE_UNOCR = "2";

    /**
     * The camera request codes 1, 2 and 3 equal the image type numbers. onActivityResult passes
     * requestCode straight to saveFile as the type.
     */
    private static final int TAKE_PHOTO_IDCARD = 1;
    private static final int HANDLER_WHAT_IDCARD_FAONT = 1;
    private static final int HANDLER_WHAT_IDCARD_BACK = 2;
    private static final int HANDLER_WHAT_IDCARD_FACE = 3;
    private static final int HANDLER_WHAT_IDCARD_NET_ERR = 4;
    private static final int HANDLER_WHAT_IDCARD_OCR_ERR = 5;
    private static final int TAKE_PHOTO_IDCARD_BACK = 2;
    private static final int TAKE_PHOTO_FACE = 3;
    /**
     * Launches the system camera for image type 1–3 after a permission check and a storage check.
     * The request code is the type, so the result routes back to saveFile.
     */
    public void camera(int type) {
        // Without camera permission, a dialog offers the app's details settings page, and the
        // method returns without launching.
        if (!PermissionUtil.isCamareAviable(this)) {
            new AlertDialog(this).builder().setCancelable(false)
                    .setMsg("请设置相机权限").setPositiveBold().setPositiveButton("设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI);
                    startActivity(intent);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
            return;
        }
        if (checkSD()) {
            try {
                initFilePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the image to imgFileUri. saveFile therefore
                // reads the photo from that file rather than from the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(imgFileUri));
                // If no activity can handle the capture intent, only a toast is shown.
                if (intent.resolveActivity(this.getPackageManager()) == null) {
                    Toast.makeText(this, "无法打开系统相机", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(intent, type);
                }
            } catch (ActivityNotFoundException e) {
                // 没有找到
                new AlertDialog(this).builder().setCancelable(false)
                        .setMsg("请设置相机权限").setPositiveBold().setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                packageURI);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        }
    }

    /**
     * Returns true only when external storage is MEDIA_MOUNTED. Otherwise it shows a toast and
     * camera stops before creating paths.
     */
    private boolean checkSD() {
        boolean result = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        } else {
            Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    /**
     * Runs off the UI thread. It waits for the captured file, compresses and rotates it, writes it
     * back over the same path, then switches to the UI thread to set the slot's path, show the
     * preview and upload with TYPE_UNOCR.
     */
    private void saveFile(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (imgPath != null) {
                    boolean targetExist = false;
                    // Checks up to six times and sleeps 500 ms after each miss, so it waits at
                    // most about 3 s. If the file appears on the third check, about 1 s has
                    // passed.
                    for (int i = 0; i < 6; i++) {
                        if (new File(imgPath) != null && new File(imgPath).exists() && new File(imgPath + imgFileName).exists()) {
                            targetExist = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!targetExist) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NewPersonalDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // The bitmap is rotated by the degree getBitmapDegree reports, then saved over
                    // the original file. The upload therefore sends the compressed, rotated
                    // version.
                    int degree = ConvertUtil.getBitmapDegree(imgPath + imgFileName);
                    Bitmap bitmap = ConvertUtil.getCompressedBmp(imgPath + imgFileName);
                    if (degree > 0) {
                        bitmap = ConvertUtil.rotateBitmapByDegree(bitmap, degree);
                    }
                    ConvertUtil.saveBitmap(imgPath + imgFileName, bitmap);
                    // The bitmap is not used after saving, so it is recycled here, off the UI
                    // thread.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 1 clears ocrBean before uploading, so the "11" success branch
                            // leaves the typed name and number alone. Types 2 and 3 only set the
                            // path, preview and upload.
                            if (type == 1) {
                                idcardPic1 = "file://" + imgPath + imgFileName;
                                setImageView(iv_idcard_img1, idcardPic1);
                                ocrBean = null;
                                uploadImage(TYPE_UNOCR, "11", idcardPic1);
                                markChanged();
                            } else if (type == 2) {
                                idcardPic2 = "file://" + imgPath + imgFileName;
                                setImageView(iv_idcard_img2, idcardPic2);
                                uploadImage(TYPE_UNOCR, "12", idcardPic2);
                                markChanged();
                            } else if (type == 3) {
                                facePic = "file://" + imgPath + imgFileName;
                                setImageView(iv_face_img, facePic);
                                uploadImage(TYPE_UNOCR, "10", facePic);
                                markChanged();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewPersonalDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * true selects the card front (type 1), false the back (type 2). Other values do nothing.
     */
    private void toIdCrad(int type) {
        if (type == 1) {
            faceIdcardHelper.toIdCrad(true);
        } else if (type == 2) {
            faceIdcardHelper.toIdCrad(false);
        }
    }

    private void toFace() {
        faceIdcardHelper.toFaceLiveness();
    }

    private static final int INTO_IDCARDSCAN_PAGE = 101;
    private static final int INTO_IDCARDSCAN_PAGE_BACK = 102;
    private static final int PAGE_INTO_LIVENESS = 100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        faceIdcardHelper.onActivityResult(requestCode,resultCode,data);
        if ((requestCode == TAKE_PHOTO_FACE
                || requestCode == TAKE_PHOTO_IDCARD
                || requestCode == TAKE_PHOTO_IDCARD_BACK)
                && resultCode == Activity.RESULT_OK) {
            saveFile(requestCode);
        }
        // The returned PoiItem is kept: its title and snippet become the area text, and its
        // coordinates go into the next save().
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            poiItem = data.getParcelableExtra("result");
            // For title "X" and snippet "Y", the area text reads "X — (Y)".
            tv_home_area.setText(poiItem.getTitle() + " — (" + poiItem.getSnippet() + ")");
            markChanged();
        }
    }

    private void setImageView(KDLCImageView imgView, String imgUrl) {
        MyApplication.getFrescoImageLoader().loadImage(imgUrl,imgView);
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onBackPressed();
            }
        });
        toolBarTitleView.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (check()) {
                    save();
                }
            }
        });
    }

    private void intentPickerActivity(int curPos, ArrayList<CharSequence> list){
        // PickerActivity takes a static callback set before launch and is started without a result
        // code. The choice comes back through select, which reads focusView at that moment to pick
        // the target field.
        PickerActivity.setOnValueSelectEvent(new PickerActivity.OnValueSelectEvent() {
            @Override
            public void select(String value,int pos) {
                markChanged();
                if (focusView == 1){
                    tv_live_time.setText(value);
                    live_time_pos = pos;
                    // pos indexes the same list the names were built from, so the matching entry
                    // supplies the code that save() sends.
                    live_time = live_time_list.get(pos).getLive_time_type();
                }else if (focusView == 2){
                    tv_degree.setText(value);
                    degree_pos = pos;
                    degree = degree_list.get(pos).getDegrees();
                }else if (focusView == 3){
                    tv_marriage.setText(value);
                    marriage_pos = pos;
                    marriage = marriage_list.get(pos).getMarriage();
                }
            }
        });
        Intent intent = new Intent(this, PickerActivity.class);
        // The picker receives the names under "data" and the current index under "pos". The
        // animation pair makes it slide in from the bottom.
        intent.putCharSequenceArrayListExtra("data", list);
        intent.putExtra("pos",curPos);
        startActivity(intent);
        overridePendingTransition(R.animator.share_bottom_enter, R.animator.share_bottom_nomal);
    }

    @Override
    public void loadData() {
        // Shows loading and requests the stored details. Failure, a missing item, or any exception
        // while filling the form shows a toast and the retry popup, whose refresh calls loadData
        // again.
        MyApplication.loadingDefault(this);
        HttpApi.cc().getPersonInfo(this, new BaseRequestBean(), new HttpCallback<GetPersonalDetailResponseBean>() {
            @Override
            public void onSuccess(int code, String message, GetPersonalDetailResponseBean responseBean) {
                ViewUtil.hideLoading();
                try {
                    if (responseBean != null && responseBean.getItem() != null) {
                        bean = responseBean.getItem();
                        realVerifyStatus = bean.getReal_verify_status();
                        // Status 1 locks the name and number and hides the bottom save button. The
                        // toolbar save stays active and sends only base info.
                        if (bean.getReal_verify_status() == 1){
                            disableChangeIdCard();
                            tv_save_next.setVisibility(View.GONE);
                        }else{
                            tv_save_next.setVisibility(View.VISIBLE);
                        }
                        // Name and number are filled only when both are non-blank, and the cursor
                        // is moved to the end of the number.
                        if (!StringUtil.isBlank(bean.getName()) && !StringUtil.isBlank(bean.getId_number())) {
                            et_card_name.setText(bean.getName());
                            et_card_number.setText(bean.getId_number());
                            et_card_number.setSelection(et_card_number.length());
                            // Called directly because the number watcher ignores changes made
                            // while the field lacks focus.
                            showAge20Tips(bean.getId_number());
                        }
                        if (!StringUtil.isBlank(bean.getFace_recognition_picture())) {
                            // With status 1, an image slot that already has a server image is
                            // disabled, so taps do nothing. Slots with no server image stay
                            // tappable.
                            if (bean.getReal_verify_status() == 1){
                                iv_face_img.setEnabled(false);
                            }
                            facePic = bean.getFace_recognition_picture();
                            setImageView(iv_face_img, facePic);
                        }
                        if (!StringUtil.isBlank(bean.getId_number_z_picture())) {
                            if (bean.getReal_verify_status() == 1){
                                iv_idcard_img1.setEnabled(false);
                            }
                            idcardPic1 = bean.getId_number_z_picture();
                            setImageView(iv_idcard_img1, idcardPic1);
                        }
                        if (!StringUtil.isBlank(bean.getId_number_f_picture())) {
                            if (bean.getReal_verify_status() == 1){
                                iv_idcard_img2.setEnabled(false);
                            }
                            idcardPic2 = bean.getId_number_f_picture();
                            setImageView(iv_idcard_img2, idcardPic2);
                        }
                        if (!StringUtil.isBlank(bean.getAddress())) {
                            et_home_address.setText(bean.getAddress());
                            et_home_address.setSelection(et_home_address.length());
                        }
                        if (!StringUtil.isBlank(bean.getAddress_distinct())) {
                            tv_home_area.setText(bean.getAddress_distinct());
                        }
                        // Stored codes and option lists come from the server, and any list may be
                        // null or empty.
                        degree = bean.getDegrees();
                        degree_list = bean.getDegrees_all();
                        live_time = bean.getLive_period();
                        live_time_list = bean.getLive_time_type_all();
                        marriage = bean.getMarriage();
                        marriage_list = bean.getMarriage_all();

                        // A section is shown only for a non-empty list. The loop sets the text and
                        // index of every entry whose code equals the stored one, so the last match
                        // wins. For example, if the code matches the third entry, live_time_pos
                        // becomes 2. With no match, the text is untouched and the index keeps its
                        // previous value, initially 0.
                        if (live_time_list!=null && !live_time_list.isEmpty()){
                            lin_live_time.setVisibility(View.VISIBLE);
                            for (EnterTimeAndSalaryBean timeBean:live_time_list){
                                if (live_time == timeBean.getLive_time_type()){
                                    tv_live_time.setText(timeBean.getName());
                                    live_time_pos = live_time_list.indexOf(timeBean);
                                }
                            }
                        } else{
                            lin_live_time.setVisibility(View.GONE);
                        }

                        // Same lookup for education, comparing each entry's getDegrees with the
                        // stored degree.
                        if (degree_list!=null && !degree_list.isEmpty()){
                            lin_degree.setVisibility(View.VISIBLE);
                            for (EnterTimeAndSalaryBean degreeBean : degree_list) {
                                if (degree == degreeBean.getDegrees()) {
                                    tv_degree.setText(degreeBean.getName());
                                    degree_pos = degree_list.indexOf(degreeBean);
                                }
                            }
                        } else {
                            lin_degree.setVisibility(View.GONE);
                        }

                        // Same lookup for marital status, comparing each entry's getMarriage with
                        // the stored marriage.
                        if (marriage_list!=null && !marriage_list.isEmpty()){
                            lin_marriage.setVisibility(View.VISIBLE);
                            for (EnterTimeAndSalaryBean marriageBean : marriage_list) {
                                if (marriage == marriageBean.getMarriage()) {
                                    tv_marriage.setText(marriageBean.getName());
                                    marriage_pos = marriage_list.indexOf(marriageBean);
                                }
                            }
                        } else {
                            lin_marriage.setVisibility(View.GONE);
                        }
                        // Hides any retry popup from an earlier failure, then wires the remaining
                        // listeners.
                        CommonPopupWindowUtil.hidePopWin();
                        initLisenters();
                    } else {
                        showToast("网络出错,请稍候再试");
                        connectException(null,CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
                    }
                } catch (Exception e) {
                    showToast("网络出错,请稍候再试");
                    connectException(null,CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
                connectException(error,CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
            }
        });
    }

    /**
     * Both identity fields become unfocusable and disabled. A disabled view does not pass touches
     * to its OnTouchListener, so the custom keyboard cannot open either.
     */
    private void disableChangeIdCard(){
        et_card_name.setFocusable(false);
        et_card_name.setEnabled(false);
        et_card_number.setFocusable(false);
        et_card_number.setEnabled(false);
    }

    /**
     * Logs the operation, shows loading and builds the request from the form fields, the stored
     * codes and, when a location was picked, its coordinates. With status 1, only base info goes
     * to savePersonBaseInfo. Otherwise, name and number are added and sent to
     * savePersonDetailInfo. Both calls share savePersonalInfo.
     */
    private void save() {

        UploadLocationService.uploadOperationLog(this, 1);

        MyApplication.loadingDefault(this);
        LendWorkDetailsRequestBean requestBean = new LendWorkDetailsRequestBean();
        requestBean.setAddress(et_home_address.getText().toString());
        requestBean.setAddress_distinct(tv_home_area.getText().toString());
        requestBean.setLive_time_type(live_time);
        requestBean.setDegrees(degree);
        requestBean.setMarriage(marriage);
        if (poiItem != null && poiItem.getLatLonPoint() != null){
            // Coordinates become strings by concatenation, so 31.2 is sent as "31.2".
            requestBean.setLatitude(poiItem.getLatLonPoint().getLatitude() +"");
            requestBean.setLongitude(poiItem.getLatLonPoint().getLongitude() +"");
        }

        if (bean.getReal_verify_status() == 1){
            HttpApi.cc().savePersonBaseInfo(this, requestBean, savePersonalInfo);
        }else{
            requestBean.setName(et_card_name.getText().toString());
            requestBean.setId_number(et_card_number.getText().toString());
            HttpApi.cc().savePersonDetailInfo(this, requestBean, savePersonalInfo);
        }
    }

    /**
     * On success, both endpoints finish this screen. Only when status is not 1 does it also cache
     * a masked name and open the emergency-contact screen.
     */
    private HttpCallback<String> savePersonalInfo = new HttpCallback<String>() {
        @Override
        public void onSuccess(int code, String message, String data) {
            ViewUtil.hideLoading();
            showToast("保存成功");
            if (bean.getReal_verify_status() != 1){
                String name = et_card_name.getText().toString();
                // The first character is replaced with "*", so "ABC" becomes "*BC". An empty name
                // stays empty because substring is skipped.
                if (name.length() >= 1){
                    name = "*" + name.substring(1, name.length());
                }
                // The masked name is stored in preferences and, if a user info object exists, in
                // the user center too.
                SPApi.user().setLoginRealName(name);
                UserInfoBean userInfoBean = UserCenter.instance().getUserInfo();
                if (userInfoBean != null){
                    userInfoBean.setRealname(name);
                    UserCenter.instance().setUserInfo(userInfoBean);
                }
                Intent intent = new Intent(context, NewAuthEmergencyContactActivity.class);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void onFailed(HttpError error) {
            // On failure the form stays open with its values, and only the server's message is
            // shown.
            ViewUtil.hideLoading();
            showToast(error.getErrMessage());
        }
    };

    /**
     * Blocks saving until loadData has produced bean. Name and number are checked for blanks only
     * when real_verify_status is not 1, the case that sends them; nothing else is required here.
     */
    private boolean check() {
        if (bean == null) {
            showToast("数据拉取失败，请重新进入");
            return false;
        }
        if (bean.getReal_verify_status() != 1){
            if (StringUtil.isBlankEdit(et_card_name)) {
                showToast("请输入姓名");
                return false;
            }
            if (StringUtil.isBlankEdit(et_card_number)) {
                showToast("请输入身份证号");
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by the address, name and number fields. Any completed edit marks the form changed,
     * including programmatic setText after the watcher is attached, such as recognized card text.
     */
    TextWatcher changeText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            markChanged();
        }
    };

    /**
     * Shows the default popup in the given style. error is null when the response lacked data, and
     * the popup's refresh re-runs loadData.
     */
    private void connectException(HttpError error, String style){
        CommonPopupWindowUtil.showDefaultPopWin(this, error, new CommonPopupWindowUtil.IOnTouchRefresh() {
            @Override
            public void refresh() {
                loadData();
            }
        },style);
    }

    private void uploadImage(@OCRType String ocrType, String type, String imgFileUri) {
        MyApplication.loadingDefault(this);
        FileBean bean = new FileBean();
        bean.setUpLoadKey("attach");
        bean.addExtraParms("type", type);
        bean.addExtraParms("ocrtype", ocrType);
        bean.setFileSrc(Uri.parse(imgFileUri).getPath());
        HttpApi.cc().uploadImage(this, bean, createUpdateImgCallback(type));
    }

    /**
     * The callback captures the type code so one factory serves all three slots. Success shows a
     * per-slot toast, and for "11" it also applies ocrBean's name, number and age tip when ocrBean
     * is set.
     */
    private HttpCallback<String> createUpdateImgCallback(final String type) {
        return new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                ViewUtil.hideLoading();
                if (type.equals("10")) {
                    showToast("人脸识别上传成功");
                }
                if (type.equals("11")) {
                    if (ocrBean != null){
                        et_card_name.setText(ocrBean.getName());
                        et_card_number.setText(ocrBean.getId_card_number());
                        showAge20Tips(ocrBean.getId_card_number());
                    }
                    showToast("身份证正面上传成功");
                }

                if (type.equals("12")) {
                    showToast("身份证背面上传成功");
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // Error code 1 shows an AlertDialog with no message set here and an empty-labelled
                // button whose handler does nothing. In this case no toast is shown and the image
                // is not rolled back.
                if (error.getErrCode() == 1){
                    AlertDialog alertDialog = new AlertDialog(context);
                    alertDialog.builder();
                    alertDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    alertDialog.show();
                }else{
                    showToast(error.getErrMessage());
                    // For other errors, once bean is loaded, the slot's path and preview revert to
                    // the server's value. If that value is blank, the next tap shows the no-image
                    // menu.
                    if (bean != null) {
                        switch (type) {
                            case "10":
                                facePic = bean.getFace_recognition_picture();
                                setImageView(iv_face_img, facePic);
                                break;
                            case "11":
                                idcardPic1 = bean.getId_number_z_picture();
                                setImageView(iv_idcard_img1, idcardPic1);
                                break;
                            case "12":
                                idcardPic2 = bean.getId_number_f_picture();
                                setImageView(iv_idcard_img2, idcardPic2);
                                break;
                        }
                    }
                }
            }

        };
    }

    /**
     * Set only by a RESULT_OK for request 1001 and null until then. save() adds coordinates only
     * when it and its LatLonPoint are present.
     */
    private PoiItem poiItem;

    /**
     * Updates the under-20 tip on each number change, but only while the field has focus. Fills
     * done while it lacks focus rely on callers invoking showAge20Tips themselves.
     */
    private void  idCardNumberChangeLisenter(){
        et_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_card_number.hasFocus()){
                    showAge20Tips(et_card_number.getText().toString());
                }

            }
        });
    }

    /**
     * The tip shows only for an 18-character number whose computed age is under 20. Any other
     * length, empty, or null hides it; a 17-character number, for example, hides it.
     */
    private void showAge20Tips(String idCardNumber){
        if (TextUtils.isEmpty(idCardNumber) || idCardNumber.length() != 18){
            tvJuveniles.setVisibility(View.GONE);
        }else{
            if (getAgeByIdCard(idCardNumber) < 20){
                tvJuveniles.setVisibility(View.VISIBLE);
            }else{
                tvJuveniles.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes characters 6 to 9 as the birth year and subtracts it from the current calendar year,
     * ignoring month and day. If the current year is Y and those characters read Y−19, the result
     * is 19 and the tip shows.
     */
    private int getAgeByIdCard(String idCard) {
        Calendar cal = Calendar.getInstance();
        String yearBirth = idCard.substring(6, 10);
        int iCurrYear = cal.get(Calendar.YEAR);
        return iCurrYear - Integer.valueOf(yearBirth);
    }
}
