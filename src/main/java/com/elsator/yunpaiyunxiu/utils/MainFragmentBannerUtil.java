/*
 * Runs an endlessly looping image banner on a ViewPager, with optional indicator dots. initVps
 * builds n+2 ImageViews, where the first shows the last bean's image and the last shows the first
 * bean's. It then wires the adapter, touch listener and page-change listener, and starts a Handler
 * loop that advances one page every delayTime milliseconds. When a page change lands on either
 * padding page, the listener jumps without animation to the matching real page and lights the dot
 * for it. Touches pause the loop until the finger lifts, and destroyBanner stops the loop and
 * releases views and bitmaps.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.adapter.BannerViewPagerAdapter;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentItemBean;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentBannerUtil {
    private ArrayList<ImageView> dotList;
    private ArrayList<ImageView> imageList;



    private BannerViewPagerAdapter mimageViewPagerAdapter;

    /**
     * Direction of the last page change, true for forward moves; it decides which callback
     * performs the jump off a padding page.
     */
    private boolean isRight = true;
    /**
     * Page index selected before the current one; starts at 1 to match the first real page that
     * initVps shows.
     */
    private int lastPosition = 1;
    /**
     * Position the auto-scroll runnable advances from; onPageSelected overwrites it, so after a
     * manual swipe auto-scroll resumes from the visible page.
     */
    private int autoIndex = 1;
    /**
     * Real page number 1..n for the current position, with padding pages mapped to their twins;
     * dot i is lit when i equals currentIndex - 1.
     */
    private int currentIndex = 0;
    private int delayTime = 5000;
    /**
     * Page count including both padding pages (n+2), set by setImg only for a non-empty list; the
     * runnable checks it is above 0 before using it as a modulus.
     */
    private int imgsize = 0;
    private OnBannerItemClickListener onBannerItemClickListener;

    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotlayout;
    private List<MainFragmentItemBean> bannerBeanList;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private ReleaseBitmapUtils mReleaseBitmapUtils;

    /**
     * Whether a delayed run is pending; start posts only when false and stop removes only when
     * true, so repeated calls never double-post.
     */
    private boolean isLoop = false;

    /**
     * Dot size and margin in dp, converted by dip2px; the three-argument constructor keeps these
     * defaults and leaves dotlayout null, so no dots are built.
     */
    private int dotsize = 8;
    private int dotoffset = 4;
    private OnBannerPageChangeListener onBannerPageChangeListener;

    public MainFragmentBannerUtil(Context context, ViewPager viewPager,LinearLayout dotlayout,
                                  int dotsize, int dotoffset, List<MainFragmentItemBean> bannerBeanList) {
        this.context=context;
        this.viewPager=viewPager;
        this.dotlayout=dotlayout;
        this.dotsize=dotsize;
        this.dotoffset=dotoffset;
        this.bannerBeanList=bannerBeanList;
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions= ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils= ImageLoaderCompat.getReleaseBitmapUtils();
    }

    public MainFragmentBannerUtil(Context context, ViewPager viewPager,List<MainFragmentItemBean> bannerBeanList){
        this.context=context;
        this.viewPager=viewPager;
        this.bannerBeanList=bannerBeanList;
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions= ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils= ImageLoaderCompat.getReleaseBitmapUtils();
    }

    public void setOnBannerPageChangeListener(OnBannerPageChangeListener onBannerPageChangeListener) {
        this.onBannerPageChangeListener = onBannerPageChangeListener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }


    /**
     * Allocates n+2 full-size FIT_XY ImageViews, then has setImg fill them using that total count.
     */
    private void initAdimgs(List<MainFragmentItemBean> bannerBeanList) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int length= bannerBeanList.size();
        imageList = new ArrayList<ImageView>(length + 2);
        for (int i = 0; i < length + 2; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageList.add(imageView);
        }
        setImg(length + 2, bannerBeanList);
    }


    // 首尾各多一页，用于无限循环
    private void setImg(int length, List<MainFragmentItemBean> bannerBeanList) {

        // For an empty list no image loads and imgsize keeps its previous value.
        if(bannerBeanList.size()>0){
            imgsize = length;
            for (int i = 0; i < length; i++) {

                // Only indices 1..n get bean i's image and a click listener; the padding pages at
                // 0 and n+1 stay unclickable.
                if (i < (length - 2)) {
                    // Captured copy so the listener reports the 0-based bean index; for example,
                    // page 2 reports position 1.
                    final int index=i;
                    mImageLoader.displayImage(bannerBeanList.get(i).str_image,imageList.get(i + 1),mOptions,mReleaseBitmapUtils);

                    imageList.get(i + 1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onBannerItemClickListener!=null){
                                onBannerItemClickListener.onItemClick(imageList.get(index + 1),index);
                            }
                        }
                    });
                }
            }

            // Index 0 mirrors the last bean and index length-1 mirrors the first, so sliding past
            // either end shows the image the jump will land on.
            mImageLoader.displayImage(bannerBeanList.get(bannerBeanList.size()-1).str_image,imageList.get(0),mOptions,mReleaseBitmapUtils);
            mImageLoader.displayImage(bannerBeanList.get(0).str_image,imageList.get(length - 1),mOptions,mReleaseBitmapUtils);
        }
    }

    public void initVps() {
        initAdimgs(bannerBeanList);
        initDots(bannerBeanList.size());  //传递需要初始化的点的数目

        //初始化ViewPager
        if(mimageViewPagerAdapter!=null){
            // On a rebuild, the old adapter's images are released before a new adapter takes the
            // fresh imageList.
            mimageViewPagerAdapter.removeAllImages();
            mimageViewPagerAdapter = null;
        }
        mimageViewPagerAdapter = new BannerViewPagerAdapter(
                context,imageList);
        viewPager.setAdapter(mimageViewPagerAdapter);
        // Keeps every page, padding pages included, attached, so the instant jumps between a
        // padding page and its twin do not recreate views.
        viewPager.setOffscreenPageLimit(imageList.size());
        // 开启轮询
        startLoopViewPager();

        // Down or move pauses auto-scroll; up or cancel resumes it. isLoop is forced before each
        // call because stop acts only when it is true and start only when it is false.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isLoop = true;
                        stopLoopViewPager();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isLoop = false;
                        startLoopViewPager();
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });

        // 图片滚动事件监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

                // Forward moves jump once the state is no longer dragging; with n=3, landing on
                // page 4 jumps to 1 and landing on 0 jumps to 3.
                if (isRight && ( state != ViewPager.SCROLL_STATE_DRAGGING)) {
                    if (lastPosition == 0) {
                        viewPager.setCurrentItem(imgsize - 2, false);
                    } else if (lastPosition == imgsize - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if(onBannerPageChangeListener!=null){
                    onBannerPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Backward moves jump from onPageScrolled as soon as the offset is nearly zero,
                // meaning the padding page is fully in view.
                if (!isRight && positionOffset < 0.01) {
                    if (position == 0) {
                        viewPager.setCurrentItem(imgsize - 2, false);
                    } else if (position == imgsize - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if(onBannerPageChangeListener!=null){
                    onBannerPageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {

                autoIndex = position;

                // Direction is inferred from lastPosition, and the padding-index checks keep a
                // jump from flipping it. With n=3, going from 4 to 1 keeps isRight true: the
                // else-if on the last index applies, and the second block is skipped because
                // lastPosition equals imgsize - 1.
                if ((lastPosition < position && lastPosition != 0)) {
                    isRight = true;
                } else if (lastPosition == imgsize - 1) {
                    isRight = true;
                }

                if ((lastPosition > position && lastPosition != imgsize - 1)) {
                    isRight = false;
                } else if (lastPosition == 0) {
                    isRight = false;
                }

                lastPosition = position;
                // Padding pages map to their twins: with imgsize 5, position 0 gives 3 and
                // position 4 gives 1.
                if (position == 0) {
                    currentIndex = imgsize - 2;
                } else if (position == imgsize - 1) {
                    currentIndex = 1;
                } else {
                    currentIndex = position;
                }
                if (dotList != null) {
                    for (int i = 0; i < dotList.size(); i++) {
                        if (i == currentIndex - 1) {
                            dotList.get(i).setSelected(true);
                        } else {
                            dotList.get(i).setSelected(false);
                        }
                    }
                }
                if(onBannerPageChangeListener!=null){
                    onBannerPageChangeListener.onPageSelected(position);
                }
            }

        });

        // Starts on the first real page; the listener is attached first so the dots and indices
        // follow this move.
        viewPager.setCurrentItem(1);
    }

    // 初始化dot  数量
    public void initDots(int stepNum) {
        if(dotlayout!=null){
            dotlayout.removeAllViews();
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    dip2px(context, dotsize), dip2px(context, dotsize));

            mParams.setMargins(dip2px(context, dotoffset), 0, dip2px(context, dotoffset), 0);

            dotList = new ArrayList<ImageView>(stepNum);
            for (int i = 0; i < stepNum; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(mParams);
                imageView.setImageResource(R.drawable.ic_main_fragment_main_indicator_dot_selector);
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                dotList.add(imageView);
                dotlayout.addView(imageView);
            }
        }
    }

    // 图片轮播
    private void startLoopViewPager() {
        // Posts at most one delayed run, so calling this again while a run is pending does
        // nothing.
        if (!isLoop) {
            if(viewPager!=null){
                handler.postDelayed(runnable, delayTime);
                isLoop = true;
            }
        }
    }

    // 暂停轮播
    private void stopLoopViewPager() {
        if (isLoop && viewPager!=null) {
            handler.removeCallbacks(runnable);
            isLoop = false;
        }
    }

    // 轮播runnable
    Handler handler=new Handler();
    /**
     * The Handler is bound to the looper of the thread that built this object. Each run reposts
     * itself before advancing; with n=3, at page 3 it moves to padding page 4, after which the
     * listener jumps to page 1 and resets autoIndex. When the pager has no children or imgsize is
     * 0, the runnable neither advances nor reposts.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(viewPager.getChildCount()>0 && imgsize>0){
                handler.postDelayed(this, delayTime);
                autoIndex++;
                viewPager.setCurrentItem(autoIndex % imgsize, true);
            }
        }
    };

    // 向上更新banner 数据源
    public void updateDataCource() {
        // Re-runs initVps on the list reference given at construction, so callers change that
        // list's contents before calling this.
        if (dotlayout != null) {
            dotlayout.removeAllViews();
        }
        initVps();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dipValue) {
        // Rounds to the nearest pixel; for example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 销毁
     */
    public void destroyBanner(){
        // Requires a prior initVps, since the adapter and imageList are dereferenced without null
        // checks.
        stopLoopViewPager();
        mimageViewPagerAdapter.removeAllImages();
        if (dotList != null) {
            dotList.clear();
        }
        imageList.clear();
        mReleaseBitmapUtils.cleanBitmapList();
    }

    /**
     * Receives ViewPager's page events unchanged, so positions are raw pager indices that include
     * padding pages, unlike the 0-based index passed to the click callback.
     */
    public interface OnBannerPageChangeListener {
        /**
         * 页面滚动状态改变
         * @param state
         */
        public void onPageScrollStateChanged(int state);

        /**
         * 页面滚动事件
         * @param position
         * @param positionOffset
         * @param positionOffsetPixels
         */
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels);

        /**
         * 选中页面事件
         * @param position 索引从0开始
         */
        public void onPageSelected(int position);
    }

    /**
     * Called only for real pages, with the clicked ImageView and the 0-based bean index.
     */
    public interface OnBannerItemClickListener {
        /**
         * 条目点击事件
         * @param imageView 载入的imageview
         * @param position 索引从0开始
         */
        public void onItemClick(View imageView, int position);
    }

}
