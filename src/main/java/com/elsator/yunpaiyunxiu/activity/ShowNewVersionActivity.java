/*
 * Shows the details of an available app update and, on request, downloads the new APK and opens it
 * for installation. The update data arrives as a parcelable extra: its version name and list of
 * change notes fill the screen, and its download address feeds a NoHttp download into a fixed file
 * on external storage. A horizontal progress dialog tracks the download, and cancelling the dialog
 * cancels the request and closes the activity. When the download finishes, the file goes to the
 * installer only if its package name and signatures match the running app; otherwise it is
 * deleted.
 */
package com.elsator.yunpaiyunxiu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.bean.download.UpdateInfoItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.io.File;
import java.util.Arrays;

public class ShowNewVersionActivity extends AnimationActivity implements View.OnClickListener
{
    /**
     * Refers to this activity, so the anonymous listeners below can reach activity methods through
     * one field.
     */
    private Activity context;
    private LayoutInflater inflater;
    private View rootView;

    private UpdateInfoItemBean updateInfoItemBean;

    private RelativeLayout rlVersionMain;
    private ImageView ivVersionClose;
    private TextView tvVersionTitle;
    private TextView tvVersionLastVersionName;

    private ListView lvVersionUpdateInfo;
    private TextView tvVersionUpdateNow;

    /**
     * The download request gets FILE_PATH plus the literal file name, while installApp reads
     * FILE_NAME, so the two names must stay identical.
     */
    private final static String FILE_PATH = Environment.getExternalStorageDirectory() + "/YunPaiYunXiu/";
    private final static String FILE_NAME = FILE_PATH + "YunPaiYunXiu.apk";

    private ProgressDialog downLoadProgressDialog;
    private DownloadRequest downLoadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = LayoutInflater.from(context);

        rootView = initView();
        setContentView(rootView);
        initData();
    }

    public View initView()
    {
        View view = inflater.inflate(R.layout.activity_show_new_version, null);

        rlVersionMain = (RelativeLayout) view.findViewById(R.id.rl_show_new_version_main);
        ivVersionClose = (ImageView) view.findViewById(R.id.iv_show_new_version_close);
        tvVersionTitle = (TextView) view.findViewById(R.id.tv_show_new_version_title);
        tvVersionLastVersionName = (TextView) view.findViewById(R.id.tv_show_new_version_last_version_name);

        lvVersionUpdateInfo = (ListView) view.findViewById(R.id.lv_show_new_version_update_info);
        tvVersionUpdateNow = (TextView) view.findViewById(R.id.tv_show_new_version_update_now);

        return view;
    }

    public void initData()
    {
        screenName = "展示版本更新数据的页面";

        // The launching intent must carry the bean under this key; without it, the screen shows an
        // error and closes before any view is filled.
        updateInfoItemBean = getIntent().getParcelableExtra("to_new_version_activity");

        if (updateInfoItemBean == null)
        {
            CommonUtils.showMsg(context, "参数传递错误");
            context.finish();
            return;
        }

        initMainFace();
        initListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(screenName);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(screenName);
    }

    private void initMainFace()
    {
        tvVersionLastVersionName.setText("最新版本v" + updateInfoItemBean.str_version_name);
        // Each entry of ls_version_info becomes one list row using the given item layout.
        lvVersionUpdateInfo.setAdapter(new ArrayAdapter(context, R.layout.layout_update_info_list_item, updateInfoItemBean.ls_version_info));
    }

    private void initListener()
    {
        ivVersionClose.setOnClickListener(this);
        tvVersionUpdateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_show_new_version_close:
                context.finish();
                break;
            case R.id.tv_show_new_version_update_now:
                // Hides the update card and makes the root background fully transparent (color 0),
                // so only the progress dialog stays visible.
                rlVersionMain.setVisibility(View.GONE);
                rootView.setBackgroundColor(0);

                showDownLoadDialog();
                downloadFileFromNet();
                break;
        }
    }

    /**
     * The dialog and its cancel listener are created only on the first call; later calls just show
     * it again if it is hidden.
     */
    private void showDownLoadDialog()
    {
        if (downLoadProgressDialog == null)
        {
            downLoadProgressDialog = new ProgressDialog(this);
            downLoadProgressDialog.setTitle("正在下载...");
            downLoadProgressDialog.setCancelable(true);
            downLoadProgressDialog.setIcon(R.mipmap.ic_launcher);
            downLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downLoadProgressDialog.show();
            downLoadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // 判断后取消
                    if (downLoadRequest != null && !downLoadRequest.isCanceled())
                    {
                        downLoadRequest.cancel();
                        context.finish();
                    }
                }
            });
        }
        else
        {
            if (!downLoadProgressDialog.isShowing())
            {
                downLoadProgressDialog.show();
            }
        }
    }

    private void downloadFileFromNet()
    {
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            // showDownLoadDialog has already shown the dialog, so it is dismissed before the
            // activity closes.
            downLoadProgressDialog.dismiss();
            context.finish();
        }
        else
        {
            File file_path = new File(FILE_PATH);
            if (!file_path.exists())
            {
                // mkdir creates only the last directory level, under the external storage root.
                file_path.mkdir();
            }
            downLoadRequest = BaseWebService.createDownLoadRequest(updateInfoItemBean.str_version_download, FILE_PATH, "YunPaiYunXiu.apk");
            BaseWebService.getDownloadQueue().add(0, downLoadRequest, new DownloadListener()
            {
                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount)
                {
                    // The progress values from onProgress are applied directly against this fixed
                    // maximum of 100.
                    downLoadProgressDialog.setMax(100);
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed)
                {
                    downLoadProgressDialog.setProgress(progress);
                }

                @Override
                public void onFinish(int what, String filePath)
                {
                    downLoadProgressDialog.dismiss();
                    // installApp reads FILE_NAME rather than the filePath argument.
                    installApp();
                }

                @Override
                public void onDownloadError(int what, Exception exception)
                {
                    CommonUtils.showMsg(context, "下载发生错误！");
                    Log.e("FILE_DOWNLOAD", String.valueOf(exception));
                    downLoadProgressDialog.dismiss();
                    context.finish();
                }

                @Override
                public void onCancel(int what)
                {
                    // Only shows a message; after a user cancel, the dialog's cancel listener is
                    // what closes the activity.
                    CommonUtils.showMsg(context, "下载已经取消");
                }
            });
        }
    }

    /**
     * If the downloaded file is missing, nothing happens and the activity stays open.
     */
    private void installApp()
    {
        File appFile = new File(FILE_NAME);
        if (appFile.exists())
        {
            if (!isSignedLikeThisApp(appFile))
            {
                appFile.delete();
                CommonUtils.showMsg(context, "安装包校验失败！");
                context.finish();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);

            context.finish();
        }
    }

    /**
     * Compares the downloaded APK with the installed app. It returns false when the archive cannot
     * be parsed, its package name differs, it carries no signatures, or the installed package
     * cannot be found. Arrays.equals requires the same signatures in the same order.
     */
    private boolean isSignedLikeThisApp(File apkFile)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName))
        {
            return false;
        }
        try
        {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
