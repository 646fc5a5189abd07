/*
 * Hosts five tab pages in a NoScrollViewPager kept in step with a bottom RadioGroup. Checking a
 * radio button selects its page, and selecting a page checks its button, both through the TAB_
 * constants 0 to 4. onCreate asks for storage and camera permissions, starts an update check that
 * onDestroy cancels if it is unfinished, then sets up the adapter and auto login. onNewIntent can
 * jump to a tab. The back key first asks the current fragment, then needs a second press within
 * two seconds to leave.
 */
package com.elsator.yunpaiyunxiu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.adapter.FragmentAdapter;
import com.elsator.yunpaiyunxiu.fragment.BaseFragment;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.NoScrollViewPager;

import java.util.List;

import org.json.JSONObject;

/**
 * APP首页的Activity
 */
public class MainActivity extends AnimationActivity
{
    private Activity context = this;
    /**
     * Kept so onDestroy can cancel the update check if it is still running.
     */
    private Request<JSONObject> pageJsonRequest; // 页面Request
    /**
     * Set by the first back press and reset by handler message 2 two seconds later; a second press
     * while it is true lets the activity close.
     */
    private boolean isExit = false;//是否退出

    private NoScrollViewPager vp_main_content_main;
    private RadioGroup rg_main_bottom_tab;
    private RadioButton rb_main, rb_order, rb_need, rb_cloudShow, rb_mine;
    private FragmentAdapter fragmentAdapter;

    // 底部按钮的常量
    public static final int TAB_MAIN = 0;
    public static final int TAB_ORDER = 1;
    public static final int TAB_NEED = 2;
    public static final int TAB_CLOUD_SHOW = 3;
    public static final int TAB_MINE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initCheckPremission();//检查权限
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Example: an extra of 3 selects TAB_CLOUD_SHOW and the page listener then checks its
        // radio button; the default -1, or any value outside 0 to 4, leaves the current tab.
        int needShowPageIndex = intent.getIntExtra("to_main_activity", -1);
        if (needShowPageIndex > -1 && needShowPageIndex < 5)
        {
            vp_main_content_main.setCurrentItem(needShowPageIndex);
        }
    }

    //检查权限
    private void initCheckPremission()
    {
        // Requests storage and camera permissions; a grant needs no action, while a denial shows
        // the denied permission names. The update check that follows runs whatever the result.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .build(),
                new AcpListener()
                {
                    @Override
                    public void onGranted()
                    {
                    }

                    @Override
                    public void onDenied(List<String> permissions)
                    {
                        CommonUtils.showMsg(context, permissions.toString() + "权限拒绝");
                    }
                });
        //检查版本更新
        pageJsonRequest = CommonUtils.checkUpdateFromNet(context);
    }

    //初始化页面
    private void initView()
    {
        vp_main_content_main = (NoScrollViewPager) findViewById(R.id.vp_main_content_main);
        rg_main_bottom_tab = (RadioGroup) findViewById(R.id.rg_main_bottom_tab);
        rb_main = (RadioButton) findViewById(R.id.rb_main_tab_main);
        rb_order = (RadioButton) findViewById(R.id.rb_main_tab_order);
        rb_need = (RadioButton) findViewById(R.id.rb_main_tab_need);
        rb_cloudShow = (RadioButton) findViewById(R.id.rb_main_tab_rb_cloud_show);
        rb_mine = (RadioButton) findViewById(R.id.rb_main_tab_mine);
    }

    //初始化数据
    private void initData()
    {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp_main_content_main.setAdapter(fragmentAdapter);
        // A limit of 5 is more than the four other pages, so every tab page stays alive when
        // switching.
        vp_main_content_main.setOffscreenPageLimit(5);
        CommonUtils.autoLogin(context); //自动登录
    }

    //初始化监听事件
    private void initListener()
    {
        //主页底部标签监听
        rg_main_bottom_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Checking a button selects its page; onPageSelected then checks the same button
                // again, which fires no new change because it is already checked, so the two
                // listeners do not loop.
                switch (checkedId)
                {
                    case R.id.rb_main_tab_main:
                        vp_main_content_main.setCurrentItem(TAB_MAIN);
                        break;
                    case R.id.rb_main_tab_order:
                        vp_main_content_main.setCurrentItem(TAB_ORDER);
                        break;
                    case R.id.rb_main_tab_need:
                        vp_main_content_main.setCurrentItem(TAB_NEED);
                        break;
                    case R.id.rb_main_tab_rb_cloud_show:
                        vp_main_content_main.setCurrentItem(TAB_CLOUD_SHOW);
                        break;
                    case R.id.rb_main_tab_mine:
                        vp_main_content_main.setCurrentItem(TAB_MINE);
                        break;
                    default:
                        break;
                }
            }
        });

        //主页ViewPager页面滑动监听
        vp_main_content_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the bottom bar in step when the page changes from code, such as in
                // onNewIntent.
                switch (position)
                {
                    case TAB_MAIN:
                        rb_main.setChecked(true);
                        break;
                    case TAB_ORDER:
                        rb_order.setChecked(true);
                        break;
                    case TAB_NEED:
                        rb_need.setChecked(true);
                        break;
                    case TAB_CLOUD_SHOW:
                        rb_cloudShow.setChecked(true);
                        break;
                    case TAB_MINE:
                        rb_mine.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clears Glide's memory cache each time the activity leaves the screen.
        Glide.get(context).clearMemory();  // 清理Glide内存缓存
    }

    /**
     * 监听Back键按下事件，需连续按两次才退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            int currentIndex = vp_main_content_main.getCurrentItem();
            // The current fragment decides first: if its onBack returns false, the key is consumed
            // here without calling super, and the exit flag is not touched.
            BaseFragment baseFragment = (BaseFragment)fragmentAdapter.getItem(currentIndex);
            boolean isChildAgree = baseFragment.onBack();
            if(!isChildAgree) return false;
            // 如果已经点击过一次返回键，就真正退出
            if (isExit)
            {
                // A second press while isExit is set goes to super, which lets the activity close.
                return super.onKeyDown(keyCode, event);
            } else
            {
                isExit = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                // Example: a first press at 0 s sets isExit, shows the toast and queues message 2
                // for 2000 ms; a press at 1.5 s exits, while a press at 3 s starts over.
                handler.sendEmptyMessageDelayed(2, 2000);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the thread that created the activity; message 2 is the only one it acts on.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2:
                    isExit = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // Drops any pending reset message, then cancels the update request only when it is neither
        // cancelled nor finished.
        handler.removeCallbacksAndMessages(null);
        if (pageJsonRequest != null)
        {
            if (!pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished())
            {
                pageJsonRequest.cancel();
            }
        }
        super.onDestroy();
    }

}
