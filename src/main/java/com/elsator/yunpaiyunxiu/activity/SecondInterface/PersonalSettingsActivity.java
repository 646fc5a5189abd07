/*
 * Shows a signed-in member's profile and lets them edit the avatar, name, phone number and sex. On
 * start it fetches the member info, and the handler applies it on the main thread to fill the
 * views and seed the update bean. Name and phone each swap between a read-only TextView and an
 * EditText, and text is copied back when the edit box loses focus. A new avatar is picked by
 * camera or gallery, cropped, and uploaded at once, with the save button disabled until the upload
 * answers. Saving validates the shown values, uploads the bean and broadcasts success.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineFragmentPersonalInfoItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.PersonalSettingsModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONObject;

public class PersonalSettingsActivity extends BaseActivity {

    private CircleImageView ivHeadIcon;
    private EditText edtNickname;
    private TextView tvNickname;
    private EditText edtPhoneNumber;
    private TextView tvPhoneNumber;
    private RadioGroup rgSex;
    private RadioButton rbFemale;
    private RadioButton rbMale;
    private TextView tvSaveInfo;
    private AlertDialog changeHeadIconDialog;

    private CropParams mCropParams;
    private Bitmap bm_result_headIcon;
    private boolean isHeadIconChanged = false;
    private File f_headIcon;
    private MineCropHandler cropHandler;
    private MainOnFocusChangeListener mainOnFocusChangeListener;
    private MainOnEditorActionListener mainOnEditorActionListener;
    private Request<JSONObject> pageJsonRequest;

    /**
     * Holds the values sent on save: it is seeded from the server data, then overwritten by the
     * sex listener, the avatar upload and checkEmpty.
     */
    private UpdatePersonalInfoItemBean updateInfoItemBean;
    private MineFragmentPersonalInfoItemBean personalInfoBean;
    /**
     * Built during activity construction, so it runs on the main thread and lets network callbacks
     * touch views. Message 1 means personalInfoBean was just set, so the views are filled before
     * the loading dialog hides; message 2 only hides the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initMainInterFace();
                    hidLoadingDialog();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_personal_settings, null);
        ivHeadIcon = (CircleImageView) view.findViewById(R.id.iv_activity_personal_settings_head_icon);
        edtNickname = (EditText) view.findViewById(R.id.edt_activity_personal_settings_nickname);
        tvNickname = (TextView) view.findViewById(R.id.tv_activity_personal_settings_nickname);
        edtPhoneNumber = (EditText) view.findViewById(R.id.edt_activity_personal_settings_phone_number);
        tvPhoneNumber = (TextView) view.findViewById(R.id.tv_activity_personal_settings_phone_number);
        rgSex = (RadioGroup) view.findViewById(R.id.rg_activity_personal_settings_sex);
        rbFemale = (RadioButton) view.findViewById(R.id.rb_activity_personal_settings_female);
        rbMale = (RadioButton) view.findViewById(R.id.rb_activity_personal_settings_male);
        tvSaveInfo = (TextView) view.findViewById(R.id.tv_activity_personal_settings_save_info);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "个人设置界面";
        setTitle("个人设置");
        cropHandler = new MineCropHandler();
        mCropParams = new CropParams(context);
        updateInfoItemBean = new UpdatePersonalInfoItemBean();
        getPersonalInfo();
        initOnClickListener();
    }

    /**
     * Sex code 1 checks the male button and 2 the female one; any other code leaves both
     * unchecked, so checkEmpty will ask for a choice. The phone view keeps its layout text when
     * the server sends an empty number.
     */
    private void initMainInterFace() {
        //在这里初始化  个人信息界面
        mImageLoader.displayImage(CommonUtils.checkUri(personalInfoBean.str_member_avatar), ivHeadIcon, mOptions, mReleaseBitmapUtils);
        if (TextUtils.isEmpty(personalInfoBean.str_member_real_name)) {
            tvNickname.setText("");
        } else {
            tvNickname.setText(personalInfoBean.str_member_real_name);
        }
        if (personalInfoBean.i_member_sex == 1) {
            rbMale.setChecked(true);
        }
        if (personalInfoBean.i_member_sex == 2) {
            rbFemale.setChecked(true);
        }
        if (!TextUtils.isEmpty(personalInfoBean.str_member_mobile)) {
            tvPhoneNumber.setText(personalInfoBean.str_member_mobile);
        }
        // Copying the fetched values means a save without edits sends them back unchanged, and the
        // avatar address survives when no new picture is uploaded.
        updateInfoItemBean.i_member_sex = personalInfoBean.i_member_sex;
        updateInfoItemBean.str_member_mobile = personalInfoBean.str_member_mobile;
        updateInfoItemBean.str_member_real_name = personalInfoBean.str_member_real_name;
        updateInfoItemBean.str_headIcon_address = personalInfoBean.str_member_avatar;
    }

    private void initOnClickListener() {
        ivHeadIcon.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        tvPhoneNumber.setOnClickListener(this);
        tvSaveInfo.setOnClickListener(this);
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Uses the same codes as the server data: female 2, male 1.
                switch (checkedId) {
                    case R.id.rb_activity_personal_settings_female:
                        updateInfoItemBean.i_member_sex = 2;
                        break;
                    case R.id.rb_activity_personal_settings_male:
                        updateInfoItemBean.i_member_sex = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        // One shared focus listener and one shared editor listener serve both edit boxes; each
        // tells them apart by view id.
        mainOnFocusChangeListener = new MainOnFocusChangeListener();
        edtNickname.setOnFocusChangeListener(mainOnFocusChangeListener);
        edtPhoneNumber.setOnFocusChangeListener(mainOnFocusChangeListener);
        mainOnEditorActionListener = new MainOnEditorActionListener(this);
        edtNickname.setOnEditorActionListener(mainOnEditorActionListener);
        edtPhoneNumber.setOnEditorActionListener(mainOnEditorActionListener);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_activity_personal_settings_head_icon:
                changeHeadIcon();
                break;
            case R.id.tv_activity_personal_settings_nickname:
                EditContent(tvNickname, edtNickname);
                break;
            case R.id.tv_activity_personal_settings_phone_number:
                EditContent(tvPhoneNumber, edtPhoneNumber);
                break;
            case R.id.tv_activity_personal_settings_save_info:
                saveInfoAndUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the label, shows the edit box with the label's current text, and gives it focus so the
     * focus listener fires when editing ends.
     */
    public static void EditContent(TextView textView, EditText editText) {
        textView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        editText.setText(textView.getText());
    }

    /**
     * The text is trimmed, and an empty result leaves the label's old text in place, so clearing a
     * field cannot blank it. The label shows again and the edit box hides either way.
     */
    public static void addContent(TextView textView, EditText editText) {
        String strContent = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(strContent)) {
            textView.setText(strContent);
        }
        textView.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
    }

    /**
     * Nothing is sent unless checkEmpty passes, and checkEmpty also writes the name, sex and phone
     * into the bean. On success the server's message is shown and an
     * "update_personal_info_success" broadcast goes out.
     */
    private void saveInfoAndUpdate() {
        if (checkEmpty()) {
            pageJsonRequest = PersonalSettingsModel.get().upLoadPersonalInfo(updateInfoItemBean, new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    CommonUtils.showMsg(context, object.toString());
                    context.sendBroadcast(new Intent("update_personal_info_success"));
                }

                @Override
                public void onError(String reason) {
                    CommonUtils.showMsg(context, reason);
                }
            });
        }
    }

    /**
     * Reads the labels, not the edit boxes, so text reaches it only after addContent has copied it
     * over on loss of focus. Checks run in order: empty name, empty phone, phone format, then sex.
     * The first failure shows its message and returns false.
     */
    public boolean checkEmpty() {
        boolean result = false;
        clearFocus();
        String userName = tvNickname.getText().toString();
        String cellNumber = tvPhoneNumber.getText().toString();
        // Each flag is its code or 0. For example, with male checked, gender1 is 0 and gender2 is
        // 1, so the sex stored is 1; with neither checked both are 0 and the check fails.
        int gender1 = rbFemale.isChecked() ? 2 : 0;
        int gender2 = rbMale.isChecked() ? 1 : 0;
        if (TextUtils.isEmpty(userName)) {
            CommonUtils.showMsg(context, "昵称为空");
        } else if (TextUtils.isEmpty(cellNumber)) {
            CommonUtils.showMsg(context, "手机号为空");
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(cellNumber)) {
            CommonUtils.showMsg(context, "手机号不合法");
        } else if (gender1 == 0 && gender2 == 0) {
            CommonUtils.showMsg(context, "请选择性别");
        } else {
            updateInfoItemBean.str_member_real_name = userName;
            updateInfoItemBean.i_member_sex = gender1 != 0 ? gender1 : gender2;
            updateInfoItemBean.str_member_mobile = cellNumber;
            result = true;
        }
        return result;
    }

    /**
     * Stops early with a message when there is no network. When not logged in it opens the login
     * screen and returns before any loading dialog is shown.
     */
    public void getPersonalInfo() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        showLoadingDialog(null);
        pageJsonRequest = LoginWebModel.get().getMemberInfo(new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // A result of any other type still sends message 2, so the loading dialog is
                // dismissed even though the views stay unfilled.
                if (object != null && object instanceof MineFragmentPersonalInfoItemBean) {
                    personalInfoBean = (MineFragmentPersonalInfoItemBean) object;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onError(String reason) {
                CommonUtils.showMsg(context, reason);
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * refreshUri runs before every showing so each pick gets a fresh target. The dialog is built
     * once and reused on later taps.
     */
    private void changeHeadIcon() {
        mCropParams.refreshUri();

        if (changeHeadIconDialog == null) {
            changeHeadIconDialog = new AlertDialog.Builder(this)
                    .setTitle("我的头像")
                    .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            switch (which) {
                                case 0:
                                    // Both choices set compress to false, so crop results arrive
                                    // at onPhotoCropped, which only acts in that case.
                                    mCropParams.enable = true;
                                    mCropParams.compress = false;
                                    intent = CropHelper.buildCameraIntent(mCropParams);
                                    // The request code given here must match what
                                    // CropHelper.handleResult expects when the result comes back
                                    // through onActivityResult.
                                    startActivityForResult(intent, 128);
                                    break;
                                case 1:
                                    mCropParams.enable = true;
                                    mCropParams.compress = false;
                                    intent = CropHelper.buildGalleryIntent(mCropParams);
                                    startActivityForResult(intent, 127);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).create();
        }
        changeHeadIconDialog.show();
    }

    /**
     * Receives crop outcomes from CropHelper and supplies the shared mCropParams to it.
     */
    public class MineCropHandler implements CropHandler {

        @Override
        public void onPhotoCropped(Uri uri) {
            // Decodes the cropped picture for instant display, keeps its file for upload, and
            // locks the save button before starting the upload.
            if (!mCropParams.compress) {
                bm_result_headIcon = BitmapUtil.decodeUriAsBitmap(context, uri);
                f_headIcon = new File(uri.getPath());//这里保存的就是真实的图像路径
                isHeadIconChanged = true;
                ivHeadIcon.setImageBitmap(bm_result_headIcon);
                disableSave("图片保存中...");
                saveImage2Server();
            }
        }

        @Override
        public void onCompressed(Uri uri) {
            bm_result_headIcon = BitmapUtil.decodeUriAsBitmap(context, uri);
            f_headIcon = new File(uri.getPath());//这里保存的就是真实的图像路径
            isHeadIconChanged = true;
            ivHeadIcon.setImageBitmap(bm_result_headIcon);
            disableSave("图片保存中...");
            saveImage2Server();
        }

        @Override
        public void onCancel() {
            CommonUtils.showMsg(context, "取消裁剪");
        }

        @Override
        public void onFailed(String message) {
            CommonUtils.showMsg(context, message);
        }

        @Override
        public void handleIntent(Intent intent, int requestCode) {
            // Launches follow-up intents from CropHelper so their results also come back through
            // onActivityResult.
            context.startActivityForResult(intent, requestCode);
        }

        @Override
        public CropParams getCropParams() {
            return mCropParams;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to CropHelper, which calls back into cropHandler.
        CropHelper.handleResult(cropHandler, requestCode, resultCode, data);
    }

    /**
     * Uploads f_headIcon and stores the returned string as the avatar address in the bean for the
     * next profile save. The save button is enabled again on success and on error, so it never
     * stays locked after the upload answers.
     */
    public void saveImage2Server() {
        //调用保存图片接口
        pageJsonRequest = PersonalSettingsModel.get().upLoadheadIcon(f_headIcon, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                updateInfoItemBean.str_headIcon_address = object.toString();
                CommonUtils.showMsg(context, "头像已保存");
                enableSave("保存修改");
            }

            @Override
            public void onError(String reason) {
                enableSave("保存修改");
                CommonUtils.showMsg(context, reason);
            }
        });
    }

    /**
     * The view change is posted with runOnUiThread, so it can be called from any thread.
     */
    public void enableSave(final String msg) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSaveInfo.setBackgroundResource(R.color.base_fragment_topbar_blue_background_color);
                tvSaveInfo.setClickable(true);
                tvSaveInfo.setText(msg);
            }
        });
    }

    /**
     * Graying the button and making it unclickable keeps a profile save from starting with the old
     * avatar address while an upload is pending.
     */
    public void disableSave(final String msg) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSaveInfo.setBackgroundResource(android.R.color.darker_gray);
                tvSaveInfo.setClickable(false);
                tvSaveInfo.setText(msg);
            }
        });
    }

    /**
     * Only loss of focus matters here; gaining focus is ignored because EditContent has already
     * filled the edit box.
     */
    private class MainOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                switch (view.getId()) {
                    case R.id.edt_activity_personal_settings_nickname:
                        addContent(tvNickname, edtNickname);
                        break;
                    case R.id.edt_activity_personal_settings_phone_number:
                        addContent(tvPhoneNumber, edtPhoneNumber);
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * Static, so it takes a Context for the input method service; INPUT_METHOD_SERVICE is
     * reachable because it is nested in an activity.
     */
    public static class MainOnEditorActionListener implements TextView.OnEditorActionListener {
        private Context context;

        public MainOnEditorActionListener(Context context) {
            this.context = context;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            boolean flag = false;
            // The keyboard's Done action and a hardware or keypad Enter key both finish an edit;
            // with a null event only the Done action counts.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                flag = true;
            } else if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                flag = true;
            }
            if (flag) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Clearing focus triggers the focus listener, which copies the text into the label
                // and hides the edit box. Returning true consumes the event.
                v.clearFocus();
                handled = true;
            }
            return handled;
        }
    }

    @Override
    protected void onDestroy() {
        // pageJsonRequest holds whichever request was started last, and that request is cancelled
        // here only if it is still running.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * The payload that PersonalSettingsModel.upLoadPersonalInfo sends. Sex uses 1 for male and 2
     * for female.
     */
    public static class UpdatePersonalInfoItemBean {
        public int i_member_sex;
        public String str_member_real_name;
        public String str_member_mobile;
        public String str_headIcon_address;
    }
}
