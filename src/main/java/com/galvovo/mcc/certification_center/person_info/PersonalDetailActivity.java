/*
 * Runs a personal-details form that loads the saved record, lets the user edit it, and sends it
 * back to the server. loadData fetches the record, fills the name, ID number, address, area and
 * three choice fields, and only then attaches the change and picker listeners. Face and ID-card
 * images arrive in one of two ways: the helper's scan flow through the listeners in
 * initFaceIdcard, or the system camera through onActivityResult and saveFile. Both ways end in
 * uploadImage, which takes a slot code ("10" face, "11" front, "12" back). Any edit sets isChange,
 * and saving always runs check before save. The loaded bean is shared state that check, save and
 * the upload-failure path all read.
 */
package com.galvovo.mcc.certification_center.person_info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.StringDef;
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
import java.util.HashMap;
import java.util.List;

public class PersonalDetailActivity extends MyBaseActivity {
    private ToolBarTitleView toolBarTitleView;
    private LinearLayout lin_marriage;
    private LinearLayout lin_live_time;
    private LinearLayout lin_degree;
    private LinearLayout layout_choose_home_area;
    private LinearLayout layout_choose_degree;
    private LinearLayout layout_choose_live_time;
    private LinearLayout layout_choose_marriage;
    private KDLCImageView iv_face_img;
    private KDLCImageView iv_idcard_img1;
    private KDLCImageView iv_idcard_img2;
    private TextView tv_home_area;
    private TextView tv_live_time;
    private TextView tv_degree;
    private TextView tv_marriage;
    private EditText et_home_address;
    private EditText et_card_name;
    private EditText et_card_number;
    private TextView tvJuveniles;
    /**
     * initFilePath sets all three before each camera launch, and saveFile reads imgPath and
     * imgFileName when the result comes back. A second launch before the first result arrives
     * therefore moves the target that the first result will look for.
     */
    public String imgPath, imgFileName, imgFileUri;
    private FaceIdcardHelper faceIdcardHelper;//人脸OCR辅助类

    /**
     * Holds the record from the last successful load and is null until then. check refuses to save
     * while it is null, which is what lets save and savePersonalInfo read it without a null test.
     */
    private GetPersonalDetailBean bean;

    /**
     * getCityJson fills this on a background thread. It is still null if the asset fails to parse
     * or if the area picker opens before parsing ends, and it is passed to the picker as it is.
     */
    private List<Province> cityJson = null;

    //人脸url
    private String facePic;
    //身份证图片url
    private String idcardPic1;
    private String idcardPic2;


    /**
     * Container for the custom numeric keyboard that the ID-number field shows in place of the
     * system keyboard.
     */
    private View llCustomerKb;

    /**
     * Holds the front-side recognition result. It is set only when uploadFacePlusIdcard succeeds,
     * cleared when the front is retaken with the plain camera, and read by the "11" upload
     * callback to fill the name and number.
     */
    private OCRResponseBean ocrBean;
    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before the private initView looks views up with findViewById.
        setContentView(R.layout.cc_personal_details_activity);
        initView();
        initFaceIdcard();
    }

    /**
     * Registers one listener each for the face, ID-front and ID-back results. The helper reports
     * through them after onActivityResult forwards results to it.
     */
    private void initFaceIdcard() {
        faceIdcardHelper = new FaceIdcardHelper(this, R.drawable.cc_personal_facepp_mask);
        faceIdcardHelper.setOnFaceLisenter(new OnFaceIdCardLisenter() {
            @Override
            public void onSuccess(String imagePath) {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-人脸识别结果","成功-1");
                facePic = "file://" + imagePath;
                setImageView(iv_face_img, facePic);
                uploadImage(TYPE_OCR, "10", facePic);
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
                // Status 1 uploads the front straight away without recognition. realVerifyStatus
                // is an int that stays 0 until loadData succeeds, so before that the recognition
                // path is taken.
                if (realVerifyStatus == 1) {
                    uploadImage(TYPE_OCR, "11", idcardPic1);
                }else{
                    Uri uri = Uri.parse(idcardPic1);
                    MyApplication.loadingDefault(activity);
                    FileBean bean = new FileBean();
                    bean.setUpLoadKey("image_file");
                    bean.setFileSrc(uri.getPath());
                    HttpApi.cc().uploadFacePlusIdcard(this, bean, new HttpCallback<OCRResponseBean>() {

                        @Override
                        public void onSuccess(int code, String message, OCRResponseBean data) {
                            ViewUtil.hideLoading();
                            BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证正面", "成功-1");
                            // ocrBean must be set before uploadImage runs, because the "11" upload
                            // callback reads it to fill in the name and ID number. A later plain
                            // camera shot of the front clears it.
                            ocrBean = data;
                            uploadImage(TYPE_OCR, "11", idcardPic1);
                        }

                        @Override
                        public void onFailed(HttpError error) {
                            ViewUtil.hideLoading();
                            BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证正面", "失败-0");
                            showToast("身份证识别失败！");
                        }


                    });
                }
                // The form is marked changed as soon as the image is shown, whatever the later
                // recognition or upload outcome.
                markChanged();

            }

            @Override
            public void onFail() {

                // Unlike the face and back listeners, a front failure records no tracking point.
                showToast("身份证识别失败！");
            }
        });
        faceIdcardHelper.setOnIdCardBackLisenter(new OnFaceIdCardLisenter() {
            @Override
            public void onSuccess(String imagePath) {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证反面结果","成功-1");
                idcardPic2 = "file://" + imagePath;
                setImageView(iv_idcard_img2, idcardPic2);
                uploadImage(TYPE_OCR, "12", idcardPic2);
                markChanged();

            }

            @Override
            public void onFail() {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证反面结果","失败-0");
                showToast("图片获取失败");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both tracking events fire on every resume, including a return from the camera, the
        // picker or the image viewer.
        BuriedPointCount.PersonInfor.buriedPoint("个人信息页面事件");
        BuriedPointCount.PersonInfor.buriedPoint("个人信息页面事件_添加用户信息", new HashMap<>());
    }

    private void initView() {
        lin_marriage = findViewById(R.id.lin_marriage);
        lin_live_time = findViewById(R.id.lin_live_time);
        lin_degree = findViewById(R.id.lin_degree);
        toolBarTitleView = findViewById(R.id.title);
        // The right button's click is wired in initLisenter, not here.
        toolBarTitleView.setRightButtonText("保存");

        llCustomerKb = findViewById(R.id.llCustomerKb);
        et_home_address = findViewById(R.id.et_home_address);
        et_card_name = findViewById(R.id.et_card_name);
        et_card_number = findViewById(R.id.et_card_number);
        tvJuveniles = findViewById(R.id.tvJuveniles);
        layout_choose_home_area = findViewById(R.id.layout_choose_home_area);
        layout_choose_degree = findViewById(R.id.layout_choose_degree);
        layout_choose_live_time = findViewById(R.id.layout_choose_live_time);
        layout_choose_marriage = findViewById(R.id.layout_choose_marriage);
        tv_home_area = findViewById(R.id.tv_home_area);
        tv_live_time = findViewById(R.id.tv_live_time);
        tv_degree = findViewById(R.id.tv_degree);
        tv_marriage = findViewById(R.id.tv_marriage);
        iv_face_img = findViewById(R.id.iv_face_img);
        iv_idcard_img1 = findViewById(R.id.iv_idcard_img1);
        iv_idcard_img2 = findViewById(R.id.iv_idcard_img2);

        // The tiles use type codes 1 front, 2 back and 3 face, and camera and saveFile reuse the
        // same codes as request codes. Both the custom keyboard and the system keyboard are hidden
        // before a sheet opens.
        iv_idcard_img1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证正面");
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证反面");
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-人脸识别");
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!StringUtil.isBlank(facePic)) {
                    imageAction(3);
                } else {
                    noImageAction(3);
                }
            }
        });

        // Parsing the city list starts this early so it is likely done before the area picker
        // opens. The ID-number watcher is attached before loadData fills the field, and its focus
        // test keeps that fill from triggering it.
        getCityJson();
        idCardNumberChangeLisenter();
    }

    /**
     * The whole asset is read into a buffer sized by available(), decoded as GB2312 and parsed
     * with fastjson into Province objects. The toast is posted through runOnUiThread because this
     * runs on a worker thread.
     */
    private void getCityJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = getAssets().open("city.txt");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    cityJson = JSON.parseArray(new String(buffer, "GB2312"), Province.class);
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

    /**
     * Set by markChanged from many paths, and nothing in this class sets it back to false.
     */
    private boolean isChange;

    private void markChanged() {
        isChange = true;
    }

    @Override
    public void onBackPressed() {
        // Picking save runs the same check-then-save as the toolbar button, and the screen closes
        // only if the save callback succeeds. Picking cancel drops the edits by finishing at once.
        if (isChange) {
            new AlertDialog(PersonalDetailActivity.this).builder().setCancelable(false).setMsg("是否要保存修改？")
                    .setPositiveBold().setPositiveButton("保存", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (check()) {
                                save();
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    //输入框内容变化时标记为已修改
    TextWatcher changeText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            markChanged();
        }
    };


    /**
     * Called at the end of a successful load. The pickers below read lists that only exist once
     * the load has run.
     */
    private void initLisenters() {
        et_home_address.addTextChangedListener(changeText);
        et_card_name.addTextChangedListener(changeText);
        et_card_number.addTextChangedListener(changeText);

        et_card_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tests whether the touch falls on the right-hand compound drawable, between width
                // minus total right padding and width minus plain right padding. Example: width
                // 600, total right padding 80 and right padding 20 give a clear zone of x between
                // 520 and 580.
                boolean drawableClick = event.getX() > et_card_number.getWidth() - et_card_number.getTotalPaddingRight()
                        && event.getX() < et_card_number.getWidth()
                        - et_card_number.getPaddingRight();
                if (drawableClick) {
                    et_card_number.setText("");
                }else {
                    if (!isKeyboardShow()) {
                        et_card_number.requestFocus();
                        showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.ID_CARD, et_card_number);
                    }
                }
                // Returning true consumes every touch, so the field's normal cursor and
                // system-keyboard handling never run and the custom ID keyboard is used instead.
                return true;
            }
        });


        layout_choose_home_area.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // The picker gets cityJson as it stands, which is null if the background parse has
                // not finished or failed.
                SelectorCityPicker menuWindow = new SelectorCityPicker(PersonalDetailActivity.this, cityJson, "选择地区");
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
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // focusView must be set before the picker opens, because the shared select
                // callback in intentPickerActivity reads it to decide which field the value
                // belongs to.
                focusView = 1;
                // If the server sent no options, nothing opens; this includes a press before the
                // load has finished.
                if (live_time_list != null && live_time_list.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (EnterTimeAndSalaryBean bean : live_time_list) {
                        list.add(bean.getName());
                    }
                    // live_time_pos is passed so the picker opens on the current choice.
                    intentPickerActivity(live_time_pos, list);
                }
            }
        });

        layout_choose_degree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                focusView = 2;
                if (degree_list != null && degree_list.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (EnterTimeAndSalaryBean bean : degree_list) {
                        list.add(bean.getName());
                    }
                    intentPickerActivity(degree_pos, list);
                }
            }
        });

        layout_choose_marriage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                focusView = 3;
                if (marriage_list != null && marriage_list.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (EnterTimeAndSalaryBean bean : marriage_list) {
                        list.add(bean.getName());
                    }
                    intentPickerActivity(marriage_pos, list);
                }
            }
        });
    }

    /**
     * Builds a three-item sheet for a tile that already has a picture: view large image, helper
     * scan, and plain camera. The scan item starts face liveness for type 3 and ID-card scanning
     * for types 1 and 2.
     */
    private void imageAction(final int type) {
        String cameraLabel = null;
        if (type == 1) {
            cameraLabel = "拍摄身份证正面照片";
        } else if (type == 2) {
            cameraLabel = "拍摄身份证反面照片";
        } else if (type == 3) {
            cameraLabel = "拍摄手持身份证照片";
        }
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                .addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The viewer gets position 0 and a one-element list. The list is empty
                        // only for a type outside 1 to 3, and then nothing starts.
                        Intent intent = new Intent(PersonalDetailActivity.this, ImageDetailActivity.class);
                        intent.putExtra("position", 0);
                        ArrayList<String> list = new ArrayList<>();
                        if (type == 1) {
                            list.add(idcardPic1);
                        }
                        if (type == 2) {
                            list.add(idcardPic2);
                        }
                        if (type == 3) {
                            list.add(facePic);
                        }
                        if (list.size() > 0) {
                            intent.putStringArrayListExtra("urls", list);
                            startActivity(intent);
                        }
                    }
                })
                .addSheetItem(type == 3 ? "智能识别（优先）" : "智能扫描（优先）", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (type == 3) {
                            toFace();
                        } else {
                            toIdCrad(type);
                        }
                    }
                })
                .addSheetItem(cameraLabel, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PersonalDetailActivity.this.camera(type);
                    }
                }).show();
    }

    /**
     * Same sheet as imageAction without the view item, because the tile has no picture to show
     * yet.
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
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                .addSheetItem(type == 3 ? "智能识别（优先）" : "智能扫描（优先）", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (type == 3) {
                            toFace();
                        } else {
                            toIdCrad(type);
                        }
                    }
                })
                .addSheetItem(cameraLabel, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PersonalDetailActivity.this.camera(type);
                    }
                }).show();
    }


    /**
     * 初始化图片路径
     */
    private void initFilePath() {
        // The path is the SD-card path, then the package name, then /img/. A millisecond timestamp
        // such as 1234567890123.jpg keeps each shot's file name separate.
        imgPath = ViewUtil.getSdCardPath() + "/" + this.getApplicationInfo().packageName + "/img/";
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        imgFileName = System.currentTimeMillis() + ".jpg";
        imgFileUri = "file://" + imgPath + imgFileName;
    }


    /**
     * type is both the slot code and the request code, so onActivityResult can send the photo to
     * the right tile. EXTRA_OUTPUT makes the camera write to imgFileUri, which saveFile then waits
     * for.
     */
    public void camera(final int type) {
        if (PermissionUtil.isCamareAviable(this)) {
            if (checkSD()) {
                try {
                    initFilePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(imgFileUri));
                    // resolveActivity returning null means no app handles image capture; the user
                    // then gets a toast and nothing starts.
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        Toast.makeText(this, "无法打开系统相机", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivityForResult(intent, type);
                    }
                } catch (ActivityNotFoundException e) {
                    // Reached only if startActivityForResult still throws
                    // ActivityNotFoundException. The dialog offers the app's system settings page.
                    new AlertDialog(PersonalDetailActivity.this).builder().setCancelable(false).setMsg("请设置相机权限").setPositiveBold()
                            .setPositiveButton("去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    return;
                                }
                            }).show();
                }
            }
        } else {
            // Camera permission is not available, so the user is sent to this app's details page
            // in system settings to grant it.
            new AlertDialog(PersonalDetailActivity.this).builder().setCancelable(false).setMsg("请设置相机权限").setPositiveBold()
                    .setPositiveButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    }).show();
        }


    }

    /**
     * Mounted external storage is required because the photo is written there. Any other state
     * shows a toast and returns false, and camera then does nothing further.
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
     * 调用拍照成功保存文件
     */
    private void saveFile(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (imgPath == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonalDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    boolean targetExist = false;
                    // Polls up to 6 times at 500 ms, about three seconds in all, because the
                    // camera app may still be writing the file when the result arrives.
                    for (int i = 0; i < 6; i++) {
                        if (null != (new File(imgPath)) && (new File(imgPath)).exists() && (new File(imgPath + imgFileName)).exists()) {
                            targetExist = true;
                            break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!targetExist) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PersonalDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // This local degree is the photo's rotation angle. It hides the education
                    // field of the same name inside this Runnable and does not touch that field.
                    int degree = ConvertUtil.getBitmapDegree(imgPath + imgFileName);
                    Bitmap bitmap = ConvertUtil.getCompressedBmp(imgPath + imgFileName);
                    if (degree > 0) {
                        bitmap = ConvertUtil.rotateBitmapByDegree(bitmap, degree);
                    }
                    // The compressed, rotated bitmap overwrites the original file, so the upload
                    // below sends the processed image.
                    ConvertUtil.saveBitmap(imgPath + imgFileName, bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1) {
                                idcardPic1 = "file://" + imgPath + imgFileName;
                                setImageView(iv_idcard_img1, idcardPic1);
                                // Clearing ocrBean stops the "11" upload callback from refilling
                                // the name and number with an earlier scan's result when the front
                                // comes from the plain camera.
                                ocrBean = null;
                                // Camera shots are always uploaded as TYPE_UNOCR, while the
                                // helper-scan paths use TYPE_OCR.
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
                }

            }
        }).start();
    }

    /**
     * true asks the helper for the front side and false for the back; any other type starts
     * nothing.
     */
    private void toIdCrad(final int type) {
        if (type == 1) {
            faceIdcardHelper.toIdCrad(true);
        } else if (type == 2) {
            faceIdcardHelper.toIdCrad(false);
        }
    }

    private void toFace() {
        faceIdcardHelper.toFaceLiveness();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper first so its scan listeners can fire. The camera codes 1
        // to 3 and 1001 are then handled here.
        faceIdcardHelper.onActivityResult(requestCode, resultCode, data);
        //拍照结果
        if ((requestCode == 1 || requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK) {
            saveFile(requestCode);
        }
        // Request 1001 returns a PoiItem under "result". Its title and snippet become the area
        // text, and save later sends its coordinates.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            poiItem = data.getParcelableExtra("result");
            tv_home_area.setText(poiItem.getTitle() + " — (" + poiItem.getSnippet() + ")");
            markChanged();
        }
    }


    private void setImageView(KDLCImageView view, String url) {
        MyApplication.getFrescoImageLoader().loadImage(url, view);
    }

    /**
     * The left arrow goes through onBackPressed so it gets the same unsaved-changes prompt as the
     * hardware back key. The right button logs the save and an operation record, then validates
     * and saves.
     */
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
                BuriedPointCount.PersonInfor.buriedPoint("个人信息-保存");
                UploadLocationService.uploadOperationLog(PersonalDetailActivity.this, 1);
                if (check()) {
                    save();
                }
            }
        });
    }

    /**
     * The select callback is registered on PickerActivity before the picker starts, and curPos
     * sets its first selection. The callback turns the chosen index back into a server code.
     * Example: picking index 2 while focusView is 2 sets degree to
     * degree_list.get(2).getDegrees().
     */
    private void intentPickerActivity(int curPos, ArrayList<CharSequence> list) {
        PickerActivity.setOnValueSelectEvent(new PickerActivity.OnValueSelectEvent() {
            @Override
            public void select(String value, int pos) {
                markChanged();
                if (focusView == 1) {
                    tv_live_time.setText(value);
                    live_time_pos = pos;
                    live_time = live_time_list.get(pos).getLive_time_type();
                } else if (focusView == 2) {
                    tv_degree.setText(value);
                    degree_pos = pos;
                    degree = degree_list.get(pos).getDegrees();
                } else if (focusView == 3) {
                    tv_marriage.setText(value);
                    marriage_pos = pos;
                    marriage = marriage_list.get(pos).getMarriage();
                }
            }
        });
        Intent intent = new Intent(PersonalDetailActivity.this, PickerActivity.class);
        intent.putCharSequenceArrayListExtra("data", list);
        intent.putExtra("pos", curPos);
        startActivity(intent);
        overridePendingTransition(R.animator.share_bottom_enter, R.animator.share_bottom_nomal);
    }

    /**
     * Still 0 if no picker has been opened, and the select callback ignores any value outside 1 to
     * 3.
     */
    private int focusView;//1 居住时间 2 学历 3 结婚


    /**
     * Each choice field has three parts: the server's option list, the selected code that save
     * sends, and the index that only sets the picker's first selection. Codes and indexes are 0
     * when the loaded value matches no option.
     */
    private List<EnterTimeAndSalaryBean> live_time_list;
    private int live_time;
    private int live_time_pos;
    private List<EnterTimeAndSalaryBean> degree_list;
    private int degree;
    private int degree_pos;
    private List<EnterTimeAndSalaryBean> marriage_list;
    private int marriage;
    private int marriage_pos;
    /**
     * Set only by a 1001 result. Until then save sends no coordinates.
     */
    private PoiItem poiItem;

    /**
     * Shows loading, fetches the record and fills the form from it. A null item, or any exception
     * while filling (for example a missing option list in a for-each), shows the same retry popup.
     * Status 1 locks the name and number fields and disables any image tile that already has a
     * picture. The listeners are attached only after everything is filled.
     */
    @Override
    public void loadData() {
        MyApplication.loadingDefault(this);
        HttpApi.cc().getPersonInfo(this, new BaseRequestBean(), new HttpCallback<GetPersonalDetailResponseBean>() {
            @Override
            public void onSuccess(int code, String message, GetPersonalDetailResponseBean data) {
                ViewUtil.hideLoading();
                try {
                    if (data == null || data.getItem() == null) {
                        showToast("网络出错,请稍候再试");
                        connectException(null, CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
                        return;
                    }
                    bean = data.getItem();
                    // Cached in realVerifyStatus because the front-scan listener checks it without
                    // going through bean.
                    realVerifyStatus = bean.getReal_verify_status();
                    if (bean.getReal_verify_status() == 1) {
                        disableChangeIdCard();
                    }

                    // The name and number are shown only if both are present; with just one, both
                    // fields stay empty.
                    if (!StringUtil.isBlank(bean.getName()) && !StringUtil.isBlank(bean.getId_number())) {
                        et_card_name.setText(bean.getName());
                        et_card_number.setText(bean.getId_number());
                        et_card_number.setSelection(et_card_number.length());
                        showAge20Tips(bean.getId_number());
                    }

                    if (!StringUtil.isBlank(bean.getFace_recognition_picture())) {
                        if (bean.getReal_verify_status() == 1) {
                            iv_face_img.setEnabled(false);
                        }
                        facePic = bean.getFace_recognition_picture();
                        setImageView(iv_face_img, facePic);
                    }
                    if (!StringUtil.isBlank(bean.getId_number_z_picture())) {
                        if (bean.getReal_verify_status() == 1) {
                            iv_idcard_img1.setEnabled(false);
                        }
                        idcardPic1 = bean.getId_number_z_picture();
                        setImageView(iv_idcard_img1, idcardPic1);
                    }
                    if (!StringUtil.isBlank(bean.getId_number_f_picture())) {
                        if (bean.getReal_verify_status() == 1) {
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
                    degree = bean.getDegrees();
                    degree_list = bean.getDegrees_all();
                    live_time = bean.getLive_period();
                    live_time_list = bean.getLive_time_type_all();
                    marriage = bean.getMarriage();
                    marriage_list = bean.getMarriage_all();
                    //回显已选项
                    for (EnterTimeAndSalaryBean bean :
                            live_time_list) {
                        if (live_time == bean.getLive_time_type()) {
                            tv_live_time.setText(bean.getName());
                            live_time_pos = live_time_list.indexOf(bean);
                        }
                    }
                    for (EnterTimeAndSalaryBean bean :
                            degree_list) {
                        if (degree == bean.getDegrees()) {
                            tv_degree.setText(bean.getName());
                            degree_pos = degree_list.indexOf(bean);
                        }
                    }
                    for (EnterTimeAndSalaryBean bean :
                            marriage_list) {
                        if (marriage == bean.getMarriage()) {
                            tv_marriage.setText(bean.getName());
                            marriage_pos = marriage_list.indexOf(bean);
                        }
                    }
                    // Hides a retry popup left by an earlier failed attempt.
                    CommonPopupWindowUtil.hidePopWin();
                    // initLisenters runs again on every successful reload, so the shared watcher
                    // can be attached more than once; marking the form changed twice has the same
                    // effect as once.
                    initLisenters();
                } catch (Exception e) {
                    showToast("网络出错,请稍候再试");
                    connectException(null, CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
                }

            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
                connectException(error, CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
            }
        });
    }

    /**
     * Makes the name and number fields read-only once the record is verified; save then also
     * leaves these two values out.
     */
    private void disableChangeIdCard() {
        et_card_name.setFocusable(false);
        et_card_name.setEnabled(false);
        et_card_number.setFocusable(false);
        et_card_number.setEnabled(false);
    }

    /**
     * The address, area and three codes are always sent, and coordinates only if a location was
     * picked on this screen. Verified records go to savePersonBaseInfo without the name and
     * number; the rest go to savePersonDetailInfo with them. Both calls share savePersonalInfo.
     */
    private void save() {
        MyApplication.loadingDefault(this);
        LendWorkDetailsRequestBean requestBean = new LendWorkDetailsRequestBean();
        requestBean.setAddress(et_home_address.getText().toString());
        requestBean.setAddress_distinct(tv_home_area.getText().toString());
        requestBean.setLive_time_type(live_time);
        requestBean.setDegrees(degree);
        requestBean.setMarriage(marriage);
        if (poiItem != null && poiItem.getLatLonPoint() != null) {
            requestBean.setLatitude(poiItem.getLatLonPoint().getLatitude() + "");
            requestBean.setLongitude(poiItem.getLatLonPoint().getLongitude() + "");
        }
        if (bean.getReal_verify_status() == 1) {
            HttpApi.cc().savePersonBaseInfo(this, requestBean, savePersonalInfo);
        } else {
            requestBean.setName(et_card_name.getText().toString());
            requestBean.setId_number(et_card_number.getText().toString());
            HttpApi.cc().savePersonDetailInfo(this, requestBean, savePersonalInfo);
        }

    }

    /**
     * For unverified records, success replaces the first character of the entered name with an
     * asterisk ("abc" becomes "*bc"). It stores that form in preferences and in the in-memory user
     * info, then closes the screen. A failure only shows the server message and leaves the screen
     * open.
     */
    private HttpCallback<String> savePersonalInfo = new HttpCallback<String>() {
        @Override
        public void onSuccess(int code, String message, String data) {
            BuriedPointCount.PersonInfor.buriedPoint("个人信息-保存结果", "成功-1");
            if (bean.getReal_verify_status() != 1) {
                String realname = et_card_name.getText().toString();
                // The length guard keeps substring from running on an empty name, which is stored
                // as "".
                if (realname.length() >= 1) {
                    realname = "*" + realname.substring(1, realname.length());
                }
                SPApi.user().setLoginRealName(realname);
                UserInfoBean info = UserCenter.instance().getUserInfo();
                if (info != null) {
                    info.setRealname(realname);
                    UserCenter.instance().setUserInfo(info);
                }
            }
            ViewUtil.hideLoading();
            showToast("保存成功");
            finish();
        }

        @Override
        public void onFailed(HttpError error) {
            BuriedPointCount.PersonInfor.buriedPoint("个人信息-保存结果", "失败-0");
            ViewUtil.hideLoading();
            showToast(error.getErrMessage());
        }
    };

    /**
     * Returns false and shows the first missing item's message, checked in this order: name and ID
     * number (when not yet verified), degree, area, then address. A null bean means the load never
     * succeeded.
     */
    private boolean check() {
        boolean result = false;
        if (bean == null) {
            showToast("数据拉取失败，请重新进入");
            return result;
        }
        // Verified records cannot edit the name and number, so those two are checked only for
        // unverified ones.
        if (bean.getReal_verify_status() != 1) {
            if (StringUtil.isBlankEdit(et_card_name)) {
                showToast("请输入姓名");
                return result;
            } else if (StringUtil.isBlankEdit(et_card_number)) {
                showToast("请输入身份证号");
                return result;
            }
        }

        // Live time and marriage are optional; only the degree, area and detailed address are
        // required.
        if (StringUtil.isBlankEdit(tv_degree)) {
            showToast("请选择学历");
        } else if (StringUtil.isBlankEdit(tv_home_area)) {
            showToast("请选择现居地址");
        } else if (StringUtil.isBlankEdit(et_home_address)) {
            showToast("请输入详细地址");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Shows the shared error popup, and its refresh action re-runs the whole loadData.
     */
    private void connectException(HttpError error, String style) {
        CommonPopupWindowUtil.showDefaultPopWin(this, error, new CommonPopupWindowUtil.IOnTouchRefresh() {
            @Override
            public void refresh() {
                loadData();
            }
        }, style);
    }


    /**
     * Limits uploadImage's ocrType argument to the two constants below during source checks. With
     * SOURCE retention the annotation is gone at runtime.
     */
    @StringDef({TYPE_OCR, TYPE_UNOCR})
    @Retention(RetentionPolicy.SOURCE)
    @interface OCRType {

    }

    private static final String TYPE_OCR = "1";
    private static final String TYPE_UNOCR = "2";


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
     * Each upload gets its own callback bound to its slot code. Uploads that overlap can then
     * finish in any order, and each one touches only its own tile.
     */
    private HttpCallback<String> createUpdateImgCallback(final String type) {
        return new HttpCallback<String>() {

            @Override
            public void onSuccess(int code, String message, String data) {
                ViewUtil.hideLoading();
                if (type.equals("10")) {
                    PersonalDetailActivity.this.showToast("人脸识别上传成功");
                }
                if (type.equals("11")) {
                    // ocrBean is null when the front came from the camera or the verified path,
                    // and the name and number fields are then left as they are.
                    if (ocrBean != null) {
                        et_card_name.setText(ocrBean.getName());
                        et_card_number.setText(ocrBean.getId_card_number());
                        showAge20Tips(ocrBean.getId_card_number());
                    }
                    BuriedPointCount.PersonInfor.buriedPoint("个人信息-人脸识别结果", "成功-1");
                    PersonalDetailActivity.this.showToast("身份证正面上传成功");
                }
                if (type.equals("12")) {
                    BuriedPointCount.PersonInfor.buriedPoint("个人信息-人脸识别结果", "失败-0");
                    PersonalDetailActivity.this.showToast("身份证背面上传成功");
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // Error code 1 shows the bare dialog and keeps the new local image in its slot.
                // Other errors restore the slot from the loaded record.
                if (error.getErrCode() == 1) {
                    AlertDialog alertDialog = new AlertDialog(context);
                    alertDialog.builder();
                    alertDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    alertDialog.show();
                } else {
                    PersonalDetailActivity.this.showToast(error.getErrMessage());
                    // Restoring from bean puts back the picture from the last load, so the tile
                    // matches what the server holds. If the load never succeeded, the slot keeps
                    // the local image.
                    if (bean != null) {
                        switch (type) {
                            case "10":
                                facePic = bean.getFace_recognition_picture();
                                setImageView(iv_face_img, facePic);
                                break;
                            case "11":
                                idcardPic1 = bean.getId_number_z_picture();
                                setImageView(iv_idcard_img1, idcardPic1);
                                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证正面结果", "失败-0");
                                break;
                            case "12":
                                idcardPic2 = bean.getId_number_f_picture();
                                setImageView(iv_idcard_img2, idcardPic2);
                                BuriedPointCount.PersonInfor.buriedPoint("个人信息-身份证反面结果", "失败-0");
                                break;
                            default:
                                break;

                        }
                    }

                }
            }
        };
    }

    /**
     * 身份证号监听，提示未成年人
     */
    private void idCardNumberChangeLisenter() {
        // The OCR fill and loadData call showAge20Tips directly, because the focus test below
        // skips text the code itself sets.
        et_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断监听的输入框必须获得焦点，否则身份证信息自己回显时会监听文本变更
                if (et_card_number.hasFocus()) {
                    showAge20Tips(et_card_number.getText().toString());
                }
            }
        });
    }

    /**
     * 未成年提示
     *
     * @param idCardNumber
     */
    private void showAge20Tips(String idCardNumber) {
        // Only 18-character numbers are checked; anything else, including an empty number, hides
        // the tip.
        if(TextUtils.isEmpty(idCardNumber) || (idCardNumber != null && idCardNumber.length() != 18)){
            tvJuveniles.setVisibility(View.GONE);
            return;
        }
        int age = getAgeByIdCard(idCardNumber);
        // Example: if the current year minus the year digits is 19, the tip shows; at 20 it is
        // hidden.
        if (age < 20) {
            tvJuveniles.setVisibility(View.VISIBLE);
        } else {
            tvJuveniles.setVisibility(View.GONE);
        }
    }

    /**
     * 根据身份证号获取年龄
     *
     * @param idCard
     * @return
     */
    private int getAgeByIdCard(String idCard) {
        // Takes characters 6 to 9 as the birth year and subtracts it from the current year, so the
        // month and day are ignored. Non-digit characters in that range make Integer.valueOf throw
        // NumberFormatException.
        Calendar cal = Calendar.getInstance();
        String year = idCard.substring(6, 10);
        int iCurrYear = cal.get(Calendar.YEAR);
        return iCurrYear - Integer.valueOf(year);
    }

    /**
     * Copied from the bean on each successful load; 1 is treated as verified, and the value stays
     * 0 before any load.
     */
    private int realVerifyStatus;//实名认证状态
}
