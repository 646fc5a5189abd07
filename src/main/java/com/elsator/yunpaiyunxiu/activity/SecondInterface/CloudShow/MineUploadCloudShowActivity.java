/*
 * Lets a logged-in user pick a publish type, choose up to nine pictures and write text, then
 * publish them as a post. At start it fetches an upload token and the type list, and the type list
 * enables the type selector. Picture choices come back from the picker, preview or camera into
 * loadAdpater, which replaces ls_file_comment_picture and redraws the grid. Publishing compresses
 * the pictures and runs a chain through the handler: UPLOAD_NEXT_ICON uploads the picture at
 * curUploadPicIndex, each successful upload advances the index and posts UPLOAD_NEXT_ICON again,
 * and once past the end UPLOAD_INFO_NOW sends the post with the uploaded URLs. The isFristRefresh
 * flag marks a publish that is waiting for a token, and pageJsonRequest keeps the latest request
 * so that onDestroy can cancel it.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.DemandEvaluteServingActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentTopTitleItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.CloudShowModel;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PictureUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineUploadCloudShowActivity extends BaseActivity {

    /**
     * Message codes the handler switches on. The type-list request posts the bare codes 1 and 2
     * instead of named constants, so any new code must avoid 1 and 2 as well as these.
     */
    private static final int UPLOAD_INFO_NOW = 4;
    private static final int UPLOAD_NEXT_ICON = 5;
    private static final int GET_UPLOAD_TOKEN_FAIL = 7;
    private static final int GET_UPLOAD_TOKEN_SUCCESS = 8;
    /**
     * Upper limit on chosen pictures. It is passed to the picker as its maximum, and the adapter,
     * item click and delete handlers all compare the list size with it to decide whether grid cell
     * 0 is the add tile.
     */
    private static final int PICTURE_MAX_COUNT = 9;
    private MainOnClickListener mainOnClickListener;
    private ArrayList<CloudShowFragmentTopTitleItemBean> topItemBeanList;
    private CloudShowFragmentTopTitleItemBean selectedTitleItemBean;
    /**
     * Size of the type list from the last successful fetch. It is used only as the starting
     * capacity when the list is rebuilt from the type picker's result.
     */
    private int TOP_ITEM_BEAN_LIST_LENGTH;
    /**
     * Index into ls_file_compressd_picture of the picture now uploading. It advances only after a
     * successful upload, and it is reset to 0 when publishing starts, after a successful publish,
     * and when a retry is declined.
     */
    private int curUploadPicIndex;
    private UploadManager uploadManager; // 七牛云上传管理器
    /**
     * Filled by getUpLoadFileToken from the server reply. Publish checks it for emptiness to
     * decide whether it must fetch a token before uploading.
     */
    private String upLoadFileToken;// 七牛云上传token
    private AlertDialog.Builder uploadPictureFailDialog;
    private PhotoPickerImageCaptureManager captureManager;//拍照获取图片管理器
    /**
     * Local paths of the chosen pictures in display order. The grid, the preview and the picker
     * all read this list, and loadAdpater replaces its contents.
     */
    private ArrayList<String> ls_file_comment_picture;//用于图片显示
    /**
     * URLs of the pictures uploaded so far, in upload order, one added per successful upload. The
     * publish request joins them with '|'.
     */
    private ArrayList<String> ls_file_net_picture;//用于网址上传
    /**
     * Compressed copies of the chosen pictures, made when publishing starts. The upload chain
     * walks this list, not the originals.
     */
    private ArrayList<String> ls_file_compressd_picture;//用于压缩图片的路径
    /**
     * Side length in pixels of each picture cell. It is computed in initGridView and applied to
     * each newly inflated picture view.
     */
    private int columnWidth;
    private MainPictureListAdapter mainPictureListAdapter;
    /**
     * Holds only the most recent request. Each type-list, token or publish request overwrites it,
     * so onDestroy can cancel only that one.
     */
    private Request<JSONObject> pageJsonRequest;//当前网络请求，页面销毁时取消

    private ScrollView svMain;
    private TextView tvUploadTypes;
    private EditText edtWords;
    private TextView tvRestWords;
    private ModifiedGridView gvPictureList;
    private TextView tvPublishNow;
    /**
     * False while a publish is waiting for an upload token. The token success, failure and
     * no-network paths read it to decide whether to start uploading or to undo the publish state,
     * and then set it back to true.
     */
    private boolean isFristRefresh = true;
    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the activity. Network and upload callbacks post codes here, so that the UI changes
     * and the upload-chain steps run one at a time on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 发布类型获取成功
                    initMainFace();
                    hidLoadingDialog();
                    break;

                case 2: // 发布类型获取失败
                    hidLoadingDialog();
                    break;

                case GET_UPLOAD_TOKEN_SUCCESS:
                    // A success starts the upload chain only while publish is waiting for a token
                    // (isFristRefresh false); it then stops waiting, so a later reply starts nothing.
                    if (!isFristRefresh) handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                    isFristRefresh = true;
                    break;

                case GET_UPLOAD_TOKEN_FAIL:
                    CommonUtils.showMsg(context, "文件上传授权信息获取失败");
                    if (!isFristRefresh) {
                        isFristRefresh = true;
                        hidLoadingDialog();
                        setPublishNowEnable(true);
                    }
                    break;

                // Each step of the upload chain comes back through here. prepareNextPicture either
                // uploads the picture at curUploadPicIndex or, once the index is past the end,
                // posts UPLOAD_INFO_NOW.
                case UPLOAD_NEXT_ICON:
                    prepareNextPicture(ls_file_compressd_picture);
                    break;


                case UPLOAD_INFO_NOW:
                    upLoadArticalInfoNow();
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_cloud_show_upload_layout_view, null);
        svMain = (ScrollView) view.findViewById(R.id.sv_mine_cloud_show_upload_view_main);
        tvUploadTypes = (TextView) view.findViewById(R.id.tv_mine_cloud_show_upload_types);
        edtWords = (EditText) view.findViewById(R.id.edt_mine_cloud_show_upload_view_words);
        tvRestWords = (TextView) view.findViewById(R.id.tv_mine_cloud_show_upload_view_rest_words);
        gvPictureList = (ModifiedGridView) view.findViewById(R.id.gv_mine_cloud_show_upload_view_picture_list);
        tvPublishNow = (TextView) view.findViewById(R.id.tv_mine_cloud_show_upload_view_publish_now);
        return view;
    }

    @Override
    public void initData() {
        screenName = "发布秀页面";

        setTitle("发布秀");
        /**
         *  加载控件
         */
        initGridView();
        // Fetched ahead of time so that a later publish can start uploading without waiting.
        // isFristRefresh is true at this point, so the success reply starts nothing.
        getUpLoadFileToken();
        getDataFromNet();
        /**
         * 事件监听
         */
        initListener();

        /**
         *  加载适配器
         */
        loadAdpater(null);

    }

    /**
     * Both text views share one click listener that dispatches by view id. Grid item clicks and
     * the word counter have their own listeners.
     */
    private void initListener() {
        mainOnClickListener = new MainOnClickListener();

        tvPublishNow.setOnClickListener(mainOnClickListener);
        tvUploadTypes.setOnClickListener(mainOnClickListener);

        gvPictureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While fewer than PICTURE_MAX_COUNT pictures are chosen, cell 0 is the add tile,
                // so picture indexes are the position minus one; with the cap reached there is no
                // add tile.
                int addTiles = ls_file_comment_picture.size() < PICTURE_MAX_COUNT ? 1 : 0;
                if (position < addTiles) {
                    addPicture2PictureList();

                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
                    intent.setCurrentItem(position - addTiles);
                    intent.setReadOnly(false);
                    intent.setPhotoPaths(ls_file_comment_picture);
                    startActivityForResult(intent, 22);

                }
            }
        });


        edtWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                String strContent = str.toString();

                if (!TextUtils.isEmpty(strContent)) {
                    tvRestWords.setVisibility(View.VISIBLE);
                    int curTextAmount = strContent.length();

                    int needAmount = curTextAmount;
                    if (needAmount < 72) {
                        tvRestWords.setTextColor(Color.parseColor("#EEEEEE"));
                        tvRestWords.setText(needAmount + "/" + 72);

                    } else if (needAmount >= 72) {
                        tvRestWords.setTextColor(Color.RED);
                        tvRestWords.setText(needAmount + "/" + 72);
                    }

                } else {
                    tvRestWords.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the publish types. Without a network or a login it returns before showing the
     * loading dialog. A missing login opens the login screen instead.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        } else {
            if (!BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            showLoadingDialog(null);

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A non-null result stores the list and its size and then posts code 1. A null
                    // result is handled like an error with code 2, which only hides the dialog.
                    if (object != null) {
                        topItemBeanList = (ArrayList<CloudShowFragmentTopTitleItemBean>) object;
                        TOP_ITEM_BEAN_LIST_LENGTH = topItemBeanList.size();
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
            };
            pageJsonRequest = MainInterfaceModel.get().getCloudShowFragmentTopTitle(requestHandler);
        }

    }

    /**
     * Called once the types arrive, so that the type selector can be opened. That selector hands
     * the types to the type picker.
     */
    private void initMainFace() {
        tvUploadTypes.setEnabled(true);
    }

    private void setPublishNowEnable(boolean isEnable) {
        tvPublishNow.setEnabled(isEnable);
        tvPublishNow.setClickable(isEnable);
    }

    private void initGridView() {
        // The column count is the screen width in inches, which is pixels over dpi truncated, with
        // a minimum of 3. For example, 1080 pixels at 480 dpi gives 2, which is raised to 3.
        int cols = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        cols = cols < 3 ? 3 : cols;
        gvPictureList.setNumColumns(cols);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int columnSpace = getResources().getDimensionPixelOffset(R.dimen.space_size);
        // Splits the screen width among the columns after subtracting the gaps between them. With
        // 1080 pixels, 3 columns and a 10-pixel gap, the result is (1080 - 20) / 3 = 353.
        columnWidth = (screenWidth - ((cols - 1) * columnSpace)) / cols;


    }

    /**
     * Requests an upload token, both at startup and when publish finds none. Results go to the
     * handler as GET_UPLOAD_TOKEN_SUCCESS or GET_UPLOAD_TOKEN_FAIL. A null success reply posts
     * nothing.
     */
    private void getUpLoadFileToken() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            // A publish waiting for this token stops waiting.
            if (!isFristRefresh) {
                isFristRefresh = true;
                hidLoadingDialog();
                setPublishNowEnable(true);
            }
            return;
        } else {

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        upLoadFileToken = object.toString();
                        handler.sendEmptyMessage(GET_UPLOAD_TOKEN_SUCCESS);
                    }
                }

                @Override
                public void onError(String reason) {
                    CommonUtils.showMsg(context, reason);
                    handler.sendEmptyMessage(GET_UPLOAD_TOKEN_FAIL);
                }
            };
            pageJsonRequest = MainInterfaceModel.get().getUpLoadFileToken(requestHandler);
        }

    }

    /**
     * Uploads one file with the given token and no explicit key, so the storage service chooses
     * the key. On success it appends the file's URL and posts UPLOAD_NEXT_ICON to continue.
     * Failures open the retry dialog.
     */
    private void upLoadPicture2Server(String uploadToken, File uploadFile) {

        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            hidLoadingDialog();
            setPublishNowEnable(true);
            return;

        } else {
            // Created on first use and reused for every later picture.
            if (uploadManager == null) {
                uploadManager = new UploadManager(BaseWebService.getUploadConfiguration());
            }

            // The progress text names the picture by its 1-based position, so index 0 shows as
            // picture 1.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("正在上传第" + (curUploadPicIndex + 1) + "张图片...");

                }
            });


            uploadManager.put(uploadFile, null, uploadToken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                    // The key returned by the service is appended to the file base address to form
                    // the picture's URL. The index advances only here, so a retry sends the same
                    // picture again.
                    if (respInfo.isOK()) {

                        try {
                            String url = BaseWebService.getFileUri("http://cdn.example/") + jsonData.getString("key");
                            ls_file_net_picture.add(url);
                            curUploadPicIndex++;
                            handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                        } catch (JSONException e) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setPublishNowEnable(true);
                                    hidLoadingDialog();
                                    showUploadPictureFailDialog();

                                }
                            });
                        }

                    } else {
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
    }

    /**
     * Sends the post once every picture is uploaded, with the chosen type id, the text and the
     * uploaded URLs joined by '|'. Success broadcasts the type id, resets the page state and
     * closes the activity. An error shows the reason and re-enables publish so the user can try
     * again.
     */
    private void upLoadArticalInfoNow() {

        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            hidLoadingDialog();
            setPublishNowEnable(true);
            return;

        } else {
            if (!BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                setPublishNowEnable(true);
                return;
            }

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            // Other screens listening for this action receive the type id of the
                            // new post.
                            Intent intent = new Intent("cloud_show_publish_artical_success");
                            intent.putExtra("cloud_show_top_title_item_type_id", selectedTitleItemBean.i_show_type_id);
                            context.sendBroadcast(intent);

                            setPublishNowEnable(false);
                            ls_file_comment_picture.clear();
                            ls_file_compressd_picture.clear();
                            ls_file_net_picture.clear();
                            curUploadPicIndex = 0;
                            edtWords.setText("");
                            setPublishNowEnable(true);
                            loadAdpater(null);
                            finish();

                        }
                    });

                }

                @Override
                public void onError(String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPublishNowEnable(true);
                            CommonUtils.showMsg(context, reason);
                            hidLoadingDialog();

                        }
                    });

                }
            };

            // Sends the server URLs, not the local paths.
            String uploadString = getPictureShowUploadString(ls_file_net_picture);
            String textContent = edtWords.getText().toString();
            pageJsonRequest = CloudShowModel.get().addCloudShowForMe(selectedTitleItemBean.i_show_type_id, textContent, uploadString, requestHandler);


        }

    }

    /**
     * One step of the upload chain. It uploads the picture at curUploadPicIndex or, once the index
     * has passed the last entry, posts UPLOAD_INFO_NOW. For three pictures, indexes 0, 1 and 2
     * upload, and index 3 triggers the publish request.
     */
    private void prepareNextPicture(ArrayList<String> ls_file_picture) {
        if (ls_file_picture != null) {
            // Created on the first publish, with room for every picture.
            if (ls_file_net_picture == null) {
                ls_file_net_picture = new ArrayList<String>(ls_file_picture.size());
            }
            if (curUploadPicIndex <= ls_file_picture.size() - 1) {
                String fileUrl = ls_file_picture.get(curUploadPicIndex);
                File fileIcon = new File(fileUrl);
                upLoadPicture2Server(upLoadFileToken, fileIcon);
            } else {
                handler.sendEmptyMessage(UPLOAD_INFO_NOW);
            }

        }
    }

    private void showUploadPictureFailDialog() {
        // The builder is created once and shown again on later failures, titled with the
        // picture that failed this time.
        if (uploadPictureFailDialog == null) {
            uploadPictureFailDialog = new AlertDialog.Builder(context).setTitle("第" + (curUploadPicIndex + 1) + "张图片上传失败，是否重试？").setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry runs the step for the current index again, since the index did not
                    // advance after the failure.
                    handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CommonUtils.showMsg(context, "第" + (curUploadPicIndex + 1) + "张图片上传失败");
                    // Declining drops the compressed list and the uploaded URLs and rewinds the
                    // index, so the next publish starts from the first picture.
                    ls_file_compressd_picture.clear();
                    setPublishNowEnable(true);
                    ls_file_net_picture.clear();
                    curUploadPicIndex = 0;

                }
            });

            uploadPictureFailDialog.show();

        } else {
            uploadPictureFailDialog.setTitle("第" + (curUploadPicIndex + 1) + "张图片上传失败，是否重试？").show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    // The camera photo is added to the gallery and becomes the whole picture list,
                    // because loadAdpater replaces the list rather than appending to it.
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths);
                    }
                    break;

                case 22:
                    // The preview returns the full remaining list, which replaces the current
                    // pictures.
                    loadAdpater(data.getStringArrayListExtra("preview_result"));
                    break;

                case 11:
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    break;


                case 33:

                    // The type list is rebuilt from the type picker's reply. A missing bundle or
                    // list leaves it empty.
                    if (topItemBeanList == null) {
                        topItemBeanList = new ArrayList<CloudShowFragmentTopTitleItemBean>(TOP_ITEM_BEAN_LIST_LENGTH);
                    } else {
                        topItemBeanList.clear();
                    }

                    ArrayList<CloudShowFragmentTopTitleItemBean> itemBeanList = null;
                    Bundle bundle = data.getBundleExtra("from_cloud_show_publish_type_activity");
                    if (bundle != null) {
                        itemBeanList = bundle.getParcelableArrayList("from_cloud_show_publish_type_activity");
                    }

                    if (itemBeanList != null) {
                        topItemBeanList.addAll(itemBeanList);


                    }
                    reFreshSelectedType();

                    break;


            }
        }
    }

    /**
     * Selects the first type whose hasCached flag is set and shows its name. If no flag is set,
     * the earlier selection and label stay as they were.
     */
    private void reFreshSelectedType() {
        if (topItemBeanList != null) {
            int i = 0;
            for (int count = topItemBeanList.size(); i < count; i++) {
                CloudShowFragmentTopTitleItemBean itemBean = topItemBeanList.get(i);
                if (itemBean.hasCached) {
                    selectedTitleItemBean = itemBean;
                    break;
                }
            }
            if (selectedTitleItemBean != null) {
                tvUploadTypes.setText("发布类型：" + selectedTitleItemBean.str_show_type_name);
            }

        }
    }


    /**
     * When paths are given, they replace the picture list, and publish is enabled only if at least
     * one picture remains. A null argument keeps the list and the button as they are. Either way
     * the grid is refreshed, and the adapter is created on the first call.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (ls_file_comment_picture == null) {
            ls_file_comment_picture = new ArrayList<String>();
        }
        if (paths != null) {
            ls_file_comment_picture.clear();
            ls_file_comment_picture.addAll(paths);
            setPublishNowEnable(ls_file_comment_picture.size() > 0);
        }

        gvPictureList.setVisibility(View.VISIBLE);

        if (mainPictureListAdapter == null) {
            mainPictureListAdapter = new MainPictureListAdapter();
            gvPictureList.setAdapter(mainPictureListAdapter);
        } else {
            mainPictureListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends the current type list to the type picker and waits for code 33, whose reply
     * onActivityResult turns into the selected type.
     */
    public void redirect2CloudShowPublishTypeActivity() {
        Intent intent = new Intent(context, CloudShowPublishTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("to_cloud_show_publish_type_activity", topItemBeanList);
        intent.putExtra("to_cloud_show_publish_type_activity", bundle);
        context.startActivityForResult(intent, 33);
    }

    /**
     * Asks for storage and camera permissions before opening the multi-select picker with a camera
     * option. The picker is capped at PICTURE_MAX_COUNT and starts with the current pictures
     * selected. Its result comes back as code 11.
     */
    private void addPicture2PictureList() {
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        PhotoPickerIntent pickerIntent = new PhotoPickerIntent(context);
                        pickerIntent.setSelectModel(PhotoPickerSelectModel.MULTI);
                        pickerIntent.setShowCarema(true);
                        pickerIntent.setMaxTotal(PICTURE_MAX_COUNT);
                        pickerIntent.setSelectedPaths(ls_file_comment_picture);
                        startActivityForResult(pickerIntent, 11);

                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        CommonUtils.showMsg(context, permissions.toString() + "权限拒绝，无法查看图库");
                    }
                });
    }



    /**
     * 主界面适配器
     */
    private class MainPictureListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Below PICTURE_MAX_COUNT the grid has one extra add cell at the front. At the cap it
            // shows only pictures. For example, 4 pictures give 5 cells and 9 pictures give 9
            // cells.
            return ls_file_comment_picture != null ?
                    ls_file_comment_picture.size() >= PICTURE_MAX_COUNT ? ls_file_comment_picture.size() : 1 + ls_file_comment_picture.size() : 1;
        }

        @Override
        public String getItem(int position) {
            // Maps a cell position to a path with the same offset. With the add cell present,
            // position 3 is the picture at index 2. It is called only for picture cells.
            return ls_file_comment_picture != null ? ls_file_comment_picture.size() >= PICTURE_MAX_COUNT ? ls_file_comment_picture.get(position) : ls_file_comment_picture.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the add cell, found only at position 0 and only below the cap. Every other
            // cell is type 1, a picture cell.
            return (ls_file_comment_picture != null) ? (ls_file_comment_picture.size() < PICTURE_MAX_COUNT && position == 0) ? 0 : 1 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the grid recycle each view only for its own kind, since getView
            // casts the tag to that kind's holder.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            switch (type) {
                case 0: {
                    AddPictureViewHolder viewHolder = null;
                    if (convertView != null) {
                        viewHolder = (AddPictureViewHolder) convertView.getTag();
                    } else {
                        viewHolder = new AddPictureViewHolder();

                        convertView = inflater.inflate(R.layout.layout_mine_cloud_show_upload_view_add_picture, null);
                        viewHolder.rlAddPicture = (RelativeLayout) convertView.findViewById(R.id.rl_mine_cloud_show_upload_view_add_picture);
                        convertView.setTag(viewHolder);
                    }

                    // Tapping the add cell opens the picker through MainOnClickListener, just as
                    // an item click on position 0 does.
                    viewHolder.rlAddPicture.setOnClickListener(mainOnClickListener);


                }
                break;

                case 1: {
                    DemandEvaluteServingActivity.ImageListViewHolder viewHolder = null;
                    if (convertView != null) {
                        viewHolder = (DemandEvaluteServingActivity.ImageListViewHolder) convertView.getTag();

                        viewHolder.ivItemDelete.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder = new DemandEvaluteServingActivity.ImageListViewHolder();

                        convertView = inflater.inflate(R.layout.layout_demand_evalute_serving_picture_item, null);
                        viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_activity_demand_evalute_serving_picture_item);
                        viewHolder.ivItem = (ImageView) convertView.findViewById(R.id.iv_activity_demand_evalute_serving_picture_item);
                        viewHolder.ivItemDelete = (ImageView) convertView.findViewById(R.id.iv_activity_demand_evalute_serving_picture_item_delete);

                        // Newly inflated picture views get square cells of columnWidth.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
                        viewHolder.ivItem.setLayoutParams(params);
                        viewHolder.ivItemDelete.setVisibility(View.VISIBLE);

                        convertView.setTag(viewHolder);
                    }


                    Glide
                            .with((Activity) context)
                            .load(new File(getItem(position)))
                            .placeholder(R.mipmap.ic_fragment_cloud_show_default_pic)
                            .error(R.mipmap.ic_fragment_cloud_show_default_pic)
                            .centerCrop()
                            .crossFade()
                            .dontAnimate()
                            .into(viewHolder.ivItem);

                    // The delete icon carries its grid position so that the click handler can turn
                    // it back into a list index.
                    viewHolder.ivItemDelete.setTag(position);
                    viewHolder.ivItemDelete.setOnClickListener(mainOnClickListener);

                }
                break;

            }


            return convertView;
        }
    }

    private static class AddPictureViewHolder {
        RelativeLayout rlAddPicture;
    }

    /**
     * 主监听器类
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_mine_cloud_show_upload_types:
                    redirect2CloudShowPublishTypeActivity();
                    break;


                case R.id.tv_mine_cloud_show_upload_view_publish_now:
                    // After checkEmpty passes, shows the loading dialog, disables the button
                    // against a second tap, compresses the chosen pictures and resets the upload
                    // state. It then starts the upload chain at once, or after fetching a token.
                    if (checkEmpty()) {

                        showLoadingDialog("数据上传中...");
                        setPublishNowEnable(false);
                        ArrayList<String> compressFileList = PictureUtils.compressImage(context, ls_file_comment_picture, 100);
                        // An existing non-empty list is refilled in place. Otherwise the newly
                        // returned list is used directly.
                        if (ls_file_compressd_picture != null && ls_file_compressd_picture.size() > 0) {
                            ls_file_compressd_picture.clear();
                            ls_file_compressd_picture.addAll(compressFileList);
                        } else {
                            ls_file_compressd_picture = compressFileList;
                        }
                        curUploadPicIndex = 0;
                        if (ls_file_net_picture != null) ls_file_net_picture.clear();
                        if (TextUtils.isEmpty(upLoadFileToken)) {
                            // Without a token the upload waits: the token success message starts
                            // the chain.
                            isFristRefresh = false;
                            getUpLoadFileToken();
                        } else {
                            // Starts at curUploadPicIndex, which was reset to 0 above.
                            handler.sendEmptyMessage(UPLOAD_NEXT_ICON);
                        }

                    }
                    break;
                case R.id.iv_activity_demand_evalute_serving_picture_item_delete:
                    int curPosition = (int) view.getTag();
                    // 列表已满时没有“添加”项，位置即为图片下标
                    int removeIndex = ls_file_comment_picture.size() >= PICTURE_MAX_COUNT ? curPosition : curPosition - 1;
                    // Removes the picture and redraws the grid, which shows one fewer cell, or
                    // shows the add cell again after dropping below the cap.
                    ls_file_comment_picture.remove(removeIndex);
                    loadAdpater(null);

                    break;

                case R.id.rl_mine_cloud_show_upload_view_add_picture:
                    addPicture2PictureList();

                    break;


            }
        }

    }

    /**
     * Joins the entries with '|' and no trailing separator. For example, [a, b, c] gives "a|b|c",
     * a single entry gives just that entry, and an empty list gives an empty string.
     */
    private String getPictureShowUploadString(ArrayList<String> ls_file_comment_picture) {
        StringBuilder comment_picture = new StringBuilder("");
        for (int i = 0, count = ls_file_comment_picture.size(); i < count; i++) {
            if (i != count - 1) {
                comment_picture.append(ls_file_comment_picture.get(i) + "|");
            } else {
                comment_picture.append(ls_file_comment_picture.get(i));
            }
        }
        return comment_picture.toString();
    }

    /**
     * Requires a chosen type first and then at least one picture. It shows the first message that
     * applies and returns false. The text is optional.
     */
    private boolean checkEmpty() {

        boolean flag = true;
        String msg = "";
        if (selectedTitleItemBean == null) {
            flag = false;
            msg = "请选择发布类型";
        } else if (ls_file_comment_picture == null || ls_file_comment_picture.size() <= 0) {

            flag = false;
            msg = "请选择选择需要发布照片";
        }


        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showMsg(context, msg);
        }
        return flag;
    }

    /**
     * 取消未完成的网络请求
     */
    @Override
    protected void onDestroy() {
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished())
            pageJsonRequest.cancel();
        super.onDestroy();
    }



}
