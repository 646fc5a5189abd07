/*
 * Lets the ordering side write or view an evaluation of the server side for the order named by the
 * intent extra "order_id_demand". initData fetches an upload token and the page data in parallel.
 * The page data's i_iscomment field decides whether the screen shows an existing comment read-only
 * or an editable form built in requestItemBean. On submit, the form is checked and the selected
 * pictures are compressed. They are then uploaded one at a time through a handler loop
 * (UPLOAD_NEXT_ICON, prepareNextPicture, upLoadPicture2Server, then UPLOAD_NEXT_ICON again),
 * stepped by curUploadPicIndex, and UPLOAD_INFO_NOW finally sends the form. When the submit
 * succeeds, the "demand_evalute_serving_success" broadcast is sent and the page data is reloaded.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.PhotoPickerImageCaptureManager;
import com.foamtrace.photopicker.PhotoPickerSelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.BaseEvaluationDataItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.DemandEvaluteServingRequestItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.EvaluteWebModel;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PictureUtils;
import com.elsator.yunpaiyunxiu.view.FlowLayout;
import com.elsator.yunpaiyunxiu.view.ModifiedGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求方对服务方的评价类
 */
public class DemandEvaluteServingActivity extends BaseActivity{

    /**
     * Message codes for handler. The page-data replies use the literal codes 1 (success) and 2
     * (failure) alongside these four.
     */
    private static final int GET_UPLOAD_TOKEN_FAIL = 7;
    private static final int GET_UPLOAD_TOKEN_SUCCESS = 8;
    private static final int UPLOAD_INFO_NOW = 4;
    private static final int UPLOAD_NEXT_ICON = 5;

    private String order_id_demand;//订单号
    /**
     * Holds only the most recent of the three request kinds (token, page data, submit), so
     * onDestroy can cancel only that one.
     */
    private Request<JSONObject> pageJsonRequest;//接口请求
    /**
     * Built on the first picture failure and reused for every later failure.
     */
    private AlertDialog.Builder uploadPictureFailDialog;
    /**
     * Set by each successful page-data reply and read by initMainFace and initRequestBean.
     */
    private BaseEvaluationDataItemBean pageInfoBean;

    /**
     * The first page-data reply adopts the bean's own list. Later replies clear it and copy the
     * new items in, so the list object stays the same.
     */
    private List<BaseEvaluationDataItemBean.CommentTypeBean> ls_comment_type;//评论项
    private MainOnCheckedChangeListener mainOnCheckedChangeListener;

    /**
     * The existing comment. Only the first page-data reply assigns it; later replies clear its
     * picture and type lists.
     */
    private BaseEvaluationDataItemBean.CommentBean commentBean;
    /**
     * The form sent on submit. It is null in review mode and rebuilt by initRequestBean on each
     * page load; the checkbox listener and the upload callback add to its lists.
     */
    private DemandEvaluteServingRequestItemBean requestItemBean;
    private ArrayList<String> ls_net_comment_picture;//网络图片列表
    private ArrayList<String> ls_file_comment_picture;//本地选择的图片列表
    private ArrayList<String> ls_file_compressd_picture;//压缩好的 本地要上传的图片列表
    /**
     * Created on the first loadAdpater call and only notified after that.
     */
    private MainPictureListAdapter mainPictureListAdapter;
    private PhotoPickerImageCaptureManager captureManager;


    /****************************************************************
     ** 1. view変数组
     ****************************************************************/
    private MainOnClickListener mainOnClickListener;

    private RelativeLayout rlHasSelectEmployInfo;//有选中某个服务人员信息块(整个)
    private CircleImageView ivHasSelectEmployPic;//选中的服务人图片
    private TextView tvHasSelectEmployName;//选中的服务人名字
    private TextView tvHasSelectEmployContact;//选中的服务人联系方式
    private TextView tvHasSelectEmployWorkQuarters;//选中的服务人岗位
    private TextView tvHasSelectEmployWorkYears;//选中的服务人从业年限

    /**
     * Read as an int, so a half star is dropped: a rating of 3.5 is scored as 3.
     */
    private RatingBar rbRatingbar;
    /**
     * Holds one checkbox per comment type; initDescription fills it.
     */
    private FlowLayout flEvalutionDescription;
    private EditText edtBookRemark;
    private ModifiedGridView gvPictureList;
    private LinearLayout llSelectPicture;
    private TextView tvSelectPictureButton;
    private TextView tvSubmitEvalutionButton;

    /**
     *gridview中图片相关
     * **/
    private int columnWidth;

    /**
     * Set from pageInfoBean.i_iscomment. It also decides which picture list the adapter and the
     * preview show: net URLs when true, local files when false.
     */
    private boolean isComment = false; // 是否已经点评过

    /****************************************************************
     ** 2. 底层处理变数组
     ****************************************************************/
    private boolean isFristRefresh = true;
    //执行过程中的handler
    private Handler handler = new Handler(){
        // The handler is created while the activity is constructed, so messages run on the UI
        // thread; network callbacks post here before they touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A success starts the upload chain only while the submit button waits for a token
                // (isFristRefresh false); it then stops waiting, so the token initData fetches, or
                // a later reply, only stores the token.
                case GET_UPLOAD_TOKEN_SUCCESS:
                    if (!isFristRefresh) {
                        // The pictures are compressed here too, as the submit button does with a token.
                        ls_file_compressd_picture = PictureUtils.compressImage(context, ls_file_comment_picture, 100);
                        handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                    }
                    isFristRefresh = true;
                    break;
                // The failure toast always shows. Only a submit that is waiting for the token
                // (isFristRefresh false) is ended, with its loading dialog hidden.
                case GET_UPLOAD_TOKEN_FAIL:
                    CommonUtils.showMsg(context, "文件上传授权信息获取失败");
                    if (!isFristRefresh) {
                        isFristRefresh = true;
                        hidLoadingDialog();
                    }
                    break;
                case 1://成功执行
                    // initMainFace rebuilds every view from the pageInfoBean that the reply just
                    // stored.
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2://执行失败
                    hidLoadingDialog();
                    break;

                case UPLOAD_NEXT_ICON://上传下一张图标

                    // Passes the field, so a token success that reassigns the field is picked up
                    // by the next step.
                    prepareNextPicture(ls_file_compressd_picture);
                    break;
                case UPLOAD_INFO_NOW://马上提交表单
                    upLoadPersonalInfoNow();
                    break;
            }
        }
    };
    /**
     * Empty until a token request succeeds. The submit button tests it to choose between uploading
     * at once and fetching a token first.
     */
    private String upLoadFileToken;
    /**
     * Created lazily on the first upload and reused for every later picture.
     */
    private UploadManager uploadManager;

    /**
     * 布局文件
     * **/
    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_demand_evalute_serving, null);

        rlHasSelectEmployInfo = (RelativeLayout) view.findViewById(R.id.rl_activity_demand_evalute_serving_has_select_employ_info);
        ivHasSelectEmployPic = (CircleImageView) view.findViewById(R.id.iv_activity_demand_evalute_serving_has_select_employ_pic);
        tvHasSelectEmployName = (TextView) view.findViewById(R.id.tv_activity_demand_evalute_serving_has_select_employ_name);
        tvHasSelectEmployContact = (TextView) view.findViewById(R.id.tv_activity_demand_evalute_serving_has_select_employ_contact);
        tvHasSelectEmployWorkQuarters = (TextView) view.findViewById(R.id.tv_activity_demand_evalute_serving_has_select_employ_work_quarters);
        tvHasSelectEmployWorkYears = (TextView) view.findViewById(R.id.tv_activity_demand_evalute_serving_has_select_employ_work_years);
        rbRatingbar = (RatingBar) view.findViewById(R.id.rb_activity_demand_evalute_serving_ratingbar);
        flEvalutionDescription = (FlowLayout) view.findViewById(R.id.fl_activity_demand_evalute_serving_evalution_description);
        edtBookRemark = (EditText) view.findViewById(R.id.edt_activity_demand_evalute_serving_book_remark);
        gvPictureList = (ModifiedGridView) view.findViewById(R.id.gv_activity_demand_evalute_serving_picture_list);
        llSelectPicture = (LinearLayout) view.findViewById(R.id.ll_activity_demand_evalute_serving_select_picture);
        tvSelectPictureButton = (TextView) view.findViewById(R.id.tv_activity_demand_evalute_serving_select_picture_button);
        tvSubmitEvalutionButton = (TextView) view.findViewById(R.id.tv_activity_demand_evalute_serving_submit_evalution_button);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "需求方评价服务方的界面";
        // The order id is the only input; every request for this page is keyed by it.
        order_id_demand = getIntent().getStringExtra("order_id_demand");

        // An empty or missing id closes the activity before any view or request is set up.
        if(TextUtils.isEmpty(order_id_demand)){
            CommonUtils.showMsg(context,"订单信息获取出现错误");
            context.finish();
        }else{
            // initGridView has to come first because it sets columnWidth for the adapter. The
            // token and page-data requests then run side by side, and their replies can come back
            // in either order.
            initGridView();
            getUpLoadFileToken();//获取图片上传授权信息
            getDataFromNet();

            initListener();
        }
    }

    /**
     * 初始化gridview
     * **/
    private void initGridView() {
        // Screen width in pixels divided by density gives the width in whole inches, with 3 as the
        // floor. Example: 1080 px at 480 dpi gives 2, which is raised to 3.
        int cols = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        cols = cols < 3 ? 3 : cols;
        gvPictureList.setNumColumns(cols);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        int columnSpace = getResources().getDimensionPixelOffset(R.dimen.space_size);
        // Splits the width into equal columns after the gaps. Example: 1080 px, 3 columns and a 10
        // px space give (1080 - 2 * 10) / 3 = 353 px.
        columnWidth = (screenWidth - (cols - 1) * columnSpace) / cols;
    }

    /**
     * 获取图片上传授权信息
     * **/
    private void getUpLoadFileToken(){
        // With no network, no request is made. A submit that was waiting for this token ends here
        // instead of waiting for a reply.
        if (! CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            // A submit waiting for this token stops waiting.
            if (!isFristRefresh) {
                isFristRefresh = true;
                hidLoadingDialog();
            }
            return;
        }

        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

            @Override
            public void onSuccess(Object object) {
                // A null result sends no message, so neither the token nor isFristRefresh changes.
                if (object != null) {
                    // The reply object's string form is used as the token as is.
                    upLoadFileToken = object.toString();
                    handler.sendEmptyMessage(GET_UPLOAD_TOKEN_SUCCESS);
                }
            }

            @Override
            public void onError(String reason) {
                CommonUtils.showMsg(context, reason);
                // The toast shows the server's reason, and the handler then shows its own failure
                // toast.
                handler.sendEmptyMessage(GET_UPLOAD_TOKEN_FAIL);
            }
        };

        //3. 发送接口请求
        pageJsonRequest = MainInterfaceModel.get().getUpLoadFileToken(requestHandler);
    }

    /**
     * 网络连接
     * **/
    public void getDataFromNet(){
        //1. 检查网络
        if (! CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        //2 检查登录
        if (! BaseWebService.checkLogin()) {
            // Without a login, the login screen opens and no loading dialog is shown, so nothing
            // needs hiding.
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        //3.2 组装等待
        showLoadingDialog("正在获取评论数据...");
        //3.3 请求的回调接口
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // The page-data model hands back the parsed bean as an Object, so it is cast
                    // here.
                    pageInfoBean = (BaseEvaluationDataItemBean) object;
                    // Refilling in place keeps the list that initDescription and initRequestBean
                    // read.
                    if (ls_comment_type != null) {
                        ls_comment_type.clear();

                        ls_comment_type.addAll(pageInfoBean.ls_comment_type);
                    } else {
                        ls_comment_type = pageInfoBean.ls_comment_type;
                    }

                    if (commentBean != null) {
                        commentBean.ls_comment_picture.clear();
                        commentBean.ls_comment_type.clear();
                    } else {
                        commentBean = pageInfoBean.commentBean;
                        if (commentBean != null) {
                            // The review list is the comment's own picture list, so
                            // loadAdpater(null) in review mode shows the saved URLs.
                            ls_net_comment_picture = commentBean.ls_comment_picture;
                        }
                    }
                    // UI work is handed to the handler, which hides the loading dialog and runs
                    // initMainFace.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(String reason) {
                // Only the loading dialog is hidden; the views keep whatever they showed before.
                handler.sendEmptyMessage(2);
                CommonUtils.showMsg(context, reason);
            }
        };
        //3.4 发送接口请求
        pageJsonRequest = EvaluteWebModel.get().getBaseEvaluationData(order_id_demand, requestHandler);
    }

    /**
     * 初始化主界面
     * **/
    private void initMainFace() {
        // A value of 1 means the order has already been evaluated; any other value opens the
        // editable form.
        isComment = pageInfoBean.i_iscomment == 1;

        // isComment must be set before these calls because each one branches on it.
        // loadAdpater(null) at the end then refreshes the grid without changing the picture lists.
        hidOrShowView();

        initRequestBean();
        mImageLoader.displayImage(pageInfoBean.str_member_avatar, ivHasSelectEmployPic, mOptions, mReleaseBitmapUtils);
        tvHasSelectEmployName.setText(pageInfoBean.str_member_serving_realname);
        tvHasSelectEmployContact.setText(pageInfoBean.str_member_serving_mobile);
        tvHasSelectEmployWorkQuarters.setText(pageInfoBean.str_serving_class_name);
        // Work experience is a number, shown through its string form.
        tvHasSelectEmployWorkYears.setText(String.valueOf(pageInfoBean.i_work_experience));

        if (isComment) {
            // Review mode shows the saved text and score. Edit mode resets both, so a reload does
            // not leave old input behind.
            edtBookRemark.setText(commentBean.str_comment_content);
            rbRatingbar.setRating(commentBean.i_comment_score);//评论星型
        } else {
            edtBookRemark.setText("");
            rbRatingbar.setRating(0);
        }

        initDescription();
        loadAdpater(null);
    }

    private void initRequestBean() {
        // The previous form's lists are emptied before the bean is replaced or dropped.
        if (requestItemBean != null) {
            requestItemBean.ls_comment_picture.clear();
            requestItemBean.ls_comment_type.clear();
        }

        // Review mode keeps no form, so checkbox changes and submits have nothing to write into.
        // The grid shows only when the saved comment has pictures.
        if (isComment) {
            requestItemBean = null;

            List<String> list = commentBean.ls_comment_picture;
            if (list != null && list.size() > 0) {
                gvPictureList.setVisibility(View.VISIBLE);
            } else {
                gvPictureList.setVisibility(View.GONE);
            }
        } else {
            // A new form carries the order and the evaluated member's id from the page data. The
            // score, text, types and picture URLs are added later.
            requestItemBean = new DemandEvaluteServingRequestItemBean();
            requestItemBean.i_comment_order = pageInfoBean.i_comment_order;
            requestItemBean.i_comment_service_id = pageInfoBean.i_to_member_id;

            // The capacity matches the picker's limit of 3 pictures.
            requestItemBean.ls_comment_picture = new ArrayList<String>(3);
            if (ls_comment_type != null) {
                requestItemBean.ls_comment_type = new ArrayList<Integer>(ls_comment_type.size());
            }

            // The grid stays hidden until loadAdpater finds local pictures to show.
            gvPictureList.setVisibility(View.GONE);
        }
    }

    private void hidOrShowView() {
        // Both branches set every control, because the same views switch between modes when a
        // reload changes isComment.
        if (isComment) {
            setTitle("查看评论");

            rbRatingbar.setIsIndicator(true);
            edtBookRemark.setFocusable(false);
            edtBookRemark.setEnabled(false);
            llSelectPicture.setVisibility(View.GONE);
            tvSubmitEvalutionButton.setVisibility(View.GONE);
        } else {
            setTitle("书写评论");

            rbRatingbar.setIsIndicator(false);
            edtBookRemark.setFocusable(true);
            edtBookRemark.setEnabled(true);
            llSelectPicture.setVisibility(View.VISIBLE);
            tvSubmitEvalutionButton.setVisibility(View.VISIBLE);
        }
    }

    private void initDescription() {
        // Old tags are removed so a reload does not add a second set.
        flEvalutionDescription.removeAllViews();
        // ls_comment_type must already be set by a page-data reply; initDescription is only
        // reached from initMainFace.
        int size = ls_comment_type.size();
        if (size > 0) {
            // One listener is shared by all checkboxes. It is created only when there is at least
            // one type.
            mainOnCheckedChangeListener = new MainOnCheckedChangeListener();

        }
        BaseEvaluationDataItemBean.CommentTypeBean itemBean;
        FrameLayout fl_tag;
        CheckBox checkBox;
        for (int i = 0; i < size; i++) {
            itemBean = ls_comment_type.get(i);
            fl_tag = (FrameLayout) inflater.inflate(R.layout.layout_demand_evalute_serving_tag_item, null);
            checkBox = (CheckBox) fl_tag.getChildAt(0);
            checkBox.setText(itemBean.str_comment_type_content);
            // The checkbox id is the comment type id, which lets the listener read the type from
            // getId.
            checkBox.setId(itemBean.i_comment_type_id);

            if (isComment) {
                checkBox.setEnabled(false);

                // The int id is boxed to Integer, so contains compares by value against the saved
                // type ids.
                if (commentBean.ls_comment_type.contains(itemBean.i_comment_type_id)) {
                    checkBox.setChecked(true);
                }
            } else {
                // Only editable checkboxes report changes, and they report into
                // requestItemBean.ls_comment_type.
                checkBox.setOnCheckedChangeListener(mainOnCheckedChangeListener);
            }

            flEvalutionDescription.addView(fl_tag);
        }
    }

    private void initListener() {
        mainOnClickListener = new MainOnClickListener();
        tvSelectPictureButton.setOnClickListener(mainOnClickListener);
        tvSubmitEvalutionButton.setOnClickListener(mainOnClickListener);

        gvPictureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview opens at the tapped picture. In edit mode its result comes back
                // under request code 22 and replaces the selection.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
                intent.setCurrentItem(position);
                intent.setReadOnly(isComment);

                if (isComment) {
                    intent.setPhotoPaths(ls_net_comment_picture);
                } else {
                    intent.setPhotoPaths(ls_file_comment_picture);
                }

                context.startActivityForResult(intent, 22);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the current picture lists stay as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 is a camera shot. Its single path replaces the whole selection.
                case 1: {
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();

                        ArrayList<String> ls = new ArrayList<String>();
                        ls.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(ls);
                    }
                    break;
                }
                // Code 11 is the picker; its "select_result" list replaces the selection, which
                // the picker was given beforehand.
                case 11: {
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    break;
                }
                // Code 22 is the preview; its "preview_result" holds whatever the preview kept.
                case 22: {
                    loadAdpater(data.getStringArrayListExtra("preview_result"));
                    break;
                }

            }
        }
    }

    /**
     * A non-null ls replaces the contents of the list for the current mode, and null keeps that
     * list as is. The list is created empty the first time it is needed, and the grid shows only
     * when the list has items.
     */
    private void loadAdpater(ArrayList<String> ls) {
        if (isComment) {
            if (ls_net_comment_picture == null) {
                ls_net_comment_picture = new ArrayList<String>();
            }

            if (ls != null) {
                // Clearing and refilling keeps the same list object, which the adapter and the
                // preview intent read.
                ls_net_comment_picture.clear();
                ls_net_comment_picture.addAll(ls);
            }

            if (ls_net_comment_picture.size() > 0) {
                gvPictureList.setVisibility(View.VISIBLE);
            } else {
                gvPictureList.setVisibility(View.GONE);
            }
        } else {
            if (ls_file_comment_picture == null) {
                ls_file_comment_picture = new ArrayList<String>();
            }

            if (ls != null) {
                ls_file_comment_picture.clear();
                ls_file_comment_picture.addAll(ls);
            }

            if (ls_file_comment_picture.size() > 0) {
                gvPictureList.setVisibility(View.VISIBLE);
            } else {
                gvPictureList.setVisibility(View.GONE);
            }
        }

        // The adapter reads the lists directly, so after the first call a notify is enough.
        if (mainPictureListAdapter == null) {
            mainPictureListAdapter = new MainPictureListAdapter();
            gvPictureList.setAdapter(mainPictureListAdapter);
        } else {
            mainPictureListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 上传下一张压缩好的图片，全部上传完后提交表单
     * **/
    private void prepareNextPicture(ArrayList<String> ls_file_compressd_picture) {
        // The index walks the compressed list. With 2 pictures, indexes 0 and 1 upload, and index
        // 2 is past size - 1 = 1, so the form is sent. An empty or null list sends the form at
        // once.
        if (ls_file_compressd_picture != null) {
            if(curUploadPicIndex<=ls_file_compressd_picture.size()-1){
                String fileUrl = ls_file_compressd_picture.get(curUploadPicIndex);
                File fileIcon = new File(fileUrl);
                upLoadPicture2Server(upLoadFileToken,fileIcon);
            }else {
                handler.sendEmptyMessage(UPLOAD_INFO_NOW);//说明上传图片已经全部完成
            }
        } else {
            handler.sendEmptyMessage(UPLOAD_INFO_NOW);
        }
    }

    /**
     * 当前上传的图片下标
     * **/
    private int curUploadPicIndex;

    /**
     * 七牛的图片上传技术
     * **/
    private void upLoadPicture2Server(String uploadToken, File uploadFile) {
        // With no network, the chain stops at the current index. The next submit starts again from
        // the first picture.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            hidLoadingDialog();
            return;
        }
        if (uploadManager == null) {
            uploadManager = new UploadManager(BaseWebService.getUploadConfiguration());
        }
        // The dialog text is 1-based: index 0 shows picture 1.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("正在上传第" + (curUploadPicIndex + 1) + "张图片...");
            }
        });

        // No key is passed; the stored name is read from the reply's "key" field.
        uploadManager.put(uploadFile, null, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo,
                                         JSONObject jsonData) {
                        // On success, the file URL (BaseWebService's file base followed by the
                        // returned key) is appended in upload order and the index moves on. The
                        // next message then uploads the following picture or sends the form.
                        if (respInfo.isOK()) {
                            try {
                                String url = BaseWebService.getFileUri("http://files.example/") + jsonData.getString("key");
                                requestItemBean.ls_comment_picture.add(url);
                                curUploadPicIndex++;

                                handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                            } catch (JSONException e) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hidLoadingDialog();
                                        showUploadPictureFailDialog();
                                    }
                                });
                            }
                        } else {
                            // On failure, the index is not advanced, so a retry from the dialog
                            // uploads the same picture again.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hidLoadingDialog();
                                    showUploadPictureFailDialog();
                                }
                            });
                        }
                    }
                }, null);
    }

    /**
     * In review mode there is no form, so nothing is sent.
     */
    private void upLoadPersonalInfoNow() {
        if (requestItemBean != null) {
            String evaluteContent = edtBookRemark.getText().toString().trim();
            // The score is truncated to an int, e.g. 4.5 stars is sent as 4; checkEmpty has
            // already required at least 1.
            int comment_score = (int) rbRatingbar.getRating();

            requestItemBean.i_comment_score = comment_score;
            requestItemBean.str_comment_content = evaluteContent;

            submitEvalutionInfo2Server();
        }
    }

    private void submitEvalutionInfo2Server() {
        //1. 检查网络
        if (! CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            hidLoadingDialog();
            return;
        }
        //2 检查登录
        if (! BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        //3.2 组装等待
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("正在上传您的评论数据...");
            }
        });

        //3.3 请求的回调接口
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

            @Override
            public void onSuccess(Object object) {
                // On success, the loading dialog is hidden, other receivers are told, and the page
                // is reloaded so it can switch to review mode. The upload index and lists are then
                // reset for any later submit.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                        context.sendBroadcast(new Intent("demand_evalute_serving_success"));

                        getDataFromNet();

                        curUploadPicIndex = 0;
                        ls_file_compressd_picture.clear();
                        requestItemBean.ls_comment_picture.clear();
                    }
                });
            }

            @Override
            public void onError(String reason) {
                // On error, only the dialog is hidden. The uploaded URLs and the index stay until
                // the next submit clears them.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                    }
                });
                CommonUtils.showMsg(context, reason);
            }
        };
        //3.4 发送接口请求
        pageJsonRequest = EvaluteWebModel.get().submitEvalutionInfo2Server(requestItemBean, requestHandler);
    }

    private void showUploadPictureFailDialog() {
        // The builder is created once and reused. Each show() call opens a new dialog from it,
        // titled with the picture that failed this time.
        if (uploadPictureFailDialog == null) {
            uploadPictureFailDialog = new AlertDialog.Builder(context)
                    .setTitle("第" + (curUploadPicIndex + 1) + "张图片上传失败，是否重试？")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Retry keeps curUploadPicIndex, so the picture that failed is
                            // uploaded again and the chain goes on from there.
                            handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            // Cancel drops the compressed list and any URLs already uploaded, and
                            // resets the index. The form is not sent.
                            CommonUtils.showMsg(context, "第" + (curUploadPicIndex + 1) + "张图片上传失败");

                            ls_file_compressd_picture.clear();
                            requestItemBean.ls_comment_picture.clear();
                            curUploadPicIndex = 0;
                        }
                    });

            uploadPictureFailDialog.show();
        } else {
            // Later failures reuse the builder, updating only the title with the current picture
            // number.
            uploadPictureFailDialog.setTitle("第" + (curUploadPicIndex + 1) + "张图片上传失败，是否重试？").show();
        }
    }

    /**
     * 表单验证
     * **/
    private boolean checkEmpty() {
        boolean flag = true;
        String msg = "";

        // Text is trimmed, so a remark made only of spaces counts as empty.
        String evaluteContent = edtBookRemark.getText().toString().trim();
        int comment_score = (int) rbRatingbar.getRating();

        // The score is checked first, and at most one message shows: a score of 0 with empty text
        // only asks for the score.
        if (comment_score <= 0) {
            flag = false;
            msg = "请输入评分";
        } else if (TextUtils.isEmpty(evaluteContent)) {
            flag = false;
            msg = "请输入文字评论";
        }

        if (! TextUtils.isEmpty(msg)) {
            CommonUtils.showMsg(context, msg);
        }

        return flag;
    }

    /****************************************************************
     ** 3. 系统、控件回调接口
     ****************************************************************/

    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Dispatches on view id. The delete icons in the grid share this listener through the
            // adapter.
            switch (view.getId()) {
                case R.id.tv_activity_demand_evalute_serving_select_picture_button://选择图片
                    // Storage and camera permissions are requested before the picker opens, since
                    // it can also take photos.
                    Acp.getInstance(context)
                            .request(new AcpOptions
                                            .Builder()
                                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA)
                                            .build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            PhotoPickerIntent intent = new PhotoPickerIntent(context);
                                            intent.setSelectModel(PhotoPickerSelectModel.MULTI);
                                            intent.setShowCarema(true);
                                            // Passing the current selection lets the picker return
                                            // the full new list, at most 3 paths, which replaces
                                            // the old one.
                                            intent.setMaxTotal(3);
                                            intent.setSelectedPaths(ls_file_comment_picture);

                                            context.startActivityForResult(intent, 11);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {
                                            // The denied permissions are listed in the toast.
                                            CommonUtils.showMsg(context, permissions.toString() + "权限拒绝，无法查看图库");
                                        }
                                    });
                    break;
                case R.id.tv_activity_demand_evalute_serving_submit_evalution_button://提交评论
                    // When validation fails, the upload state is left untouched.
                    if (checkEmpty()) {
                        showLoadingDialog("数据上传中...");
                        // Each submit uploads the current pictures from the first one, also after
                        // a failed or cut-off submit.
                        curUploadPicIndex = 0;
                        requestItemBean.ls_comment_picture.clear();
                        // With a token, the selected pictures are compressed and the upload chain
                        // starts. Without one, a new token is fetched, and its success message
                        // starts the chain.
                        if (!TextUtils.isEmpty(upLoadFileToken)) {
                            ArrayList<String> compressFileList = PictureUtils.compressImage(context, ls_file_comment_picture, 100);
                            // An existing compressed list is refilled in place; otherwise the new
                            // list is taken as is.
                            if (ls_file_compressd_picture != null && ls_file_compressd_picture.size() > 0) {
                                ls_file_compressd_picture.clear();
                                ls_file_compressd_picture.addAll(compressFileList);
                            } else {
                                ls_file_compressd_picture = compressFileList;
                            }
                            handler.sendEmptyMessage(UPLOAD_NEXT_ICON);//第一次进入上传第一张图片
                        } else {
                            isFristRefresh = false;
                            getUpLoadFileToken();
                        }
                    }
                    break;
                case R.id.iv_activity_demand_evalute_serving_picture_item_delete://删除所选图片
                    // The tag is the grid position set in getView, so it matches an index in
                    // ls_file_comment_picture.
                    int curPosition = (Integer) view.getTag();
                    ls_file_comment_picture.remove(curPosition);
                    // null keeps the shortened list and just refreshes the grid.
                    loadAdpater(null);
                    break;
            }
        }
    }

    /**
     * Keeps requestItemBean.ls_comment_type equal to the set of checked type ids, with no
     * duplicates. Checks made while no form exists are ignored.
     */
    private class MainOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int curId = buttonView.getId();
            if (requestItemBean != null) {
                if (isChecked) {
                    if (!requestItemBean.ls_comment_type.contains(curId)) {
                        requestItemBean.ls_comment_type.add(curId);
                    }
                } else {
                    if (requestItemBean.ls_comment_type.contains(curId)) {
                        // The cast selects remove(Object), so the id value is removed and not the
                        // element at index curId; with id 5 in [5], remove(5) as an int would
                        // target index 5.
                        requestItemBean.ls_comment_type.remove((Integer) curId);
                    }
                }
            }
        }
    }

    /**
     * Every method checks isComment on each call, so one adapter serves both modes across reloads.
     */
    private class MainPictureListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (isComment) {
                return ls_net_comment_picture != null ? ls_net_comment_picture.size() : 0;
            } else {
                return ls_file_comment_picture != null ? ls_file_comment_picture.size() : 0;
            }
        }

        @Override
        public String getItem(int position) {
            if (isComment) {
                return ls_net_comment_picture != null ? ls_net_comment_picture.get(position) : null;
            } else {
                return ls_file_comment_picture != null ? ls_file_comment_picture.get(position) : null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String picUrl = getItem(position);

            ImageListViewHolder viewHolder;
            // A recycled row keeps its holder; the delete icon's visibility is set again because
            // the mode may have changed.
            if (convertView != null) {
                viewHolder = (ImageListViewHolder) convertView.getTag();
                viewHolder.ivItemDelete.setVisibility(isComment ? View.GONE : View.VISIBLE);
            } else {
                viewHolder = new ImageListViewHolder();
                convertView = inflater.inflate(R.layout.layout_demand_evalute_serving_picture_item, null);
                viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_activity_demand_evalute_serving_picture_item);
                viewHolder.ivItem = (ImageView) convertView.findViewById(R.id.iv_activity_demand_evalute_serving_picture_item);
                viewHolder.ivItemDelete = (ImageView) convertView.findViewById(R.id.iv_activity_demand_evalute_serving_picture_item_delete);

                // Each picture is a square of columnWidth pixels so the cells fill the grid's
                // columns.
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
                viewHolder.ivItem.setLayoutParams(params);
                viewHolder.ivItemDelete.setVisibility(isComment ? View.GONE : View.VISIBLE);

                convertView.setTag(viewHolder);
            }

            // Review mode loads remote URLs through mImageLoader; edit mode loads local files
            // through Glide with a center crop.
            if (isComment) {
                mImageLoader.displayImage(picUrl, viewHolder.ivItem,
                        mOptions, mReleaseBitmapUtils);
            } else {
                Glide.with((Activity) context)
                        .load(new File(getItem(position)))
                        .placeholder(R.mipmap.photo_picker_default_error)
                        .error(R.mipmap.photo_picker_default_error)
                        .centerCrop()
                        .crossFade()
                        .into(viewHolder.ivItem);
            }

            // The position tag lets the shared click listener know which picture to delete.
            viewHolder.ivItemDelete.setTag(position);
            viewHolder.ivItemDelete.setOnClickListener(mainOnClickListener);
            return convertView;
        }
    }

    /****************************************************************
     ** 4. 辅助工具类
     ****************************************************************/
    public static class ImageListViewHolder{
        public RelativeLayout rlItem;
        public ImageView ivItem;
        public ImageView ivItemDelete;
    }

    /****************************************************************
     ** 5. 销毁回调
     ****************************************************************/
    @Override
    protected void onDestroy() {
        //1、将没有完成的请求关闭
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && ! pageJsonRequest.isFinished()) pageJsonRequest.cancel();
        super.onDestroy();
    }

}
