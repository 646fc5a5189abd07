package com.elsator.yunpaiyunxiu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.adapter.BannerViewPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页顶部的图片轮播（图片地址列表）。
 * <p>
 * Like MainFragmentBannerUtil, the pager holds two extra mirror pages: slot 0 repeats the last
 * picture and slot n+1 the first, and picture i sits at slot i+1. When the pager comes to rest on
 * a mirror it jumps without animation to the page it copies. With more than one picture the banner
 * advances every 5 seconds, pausing while touched.
 */
public class DetailBannerUtil {

    private static final int DELAY_TIME = 5000;

    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private int dotsize;
    private int dotoffset;
    private List<String> urls;

    private ArrayList<ImageView> imageList;
    private ArrayList<ImageView> dotList;
    private BannerViewPagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private ReleaseBitmapUtils mReleaseBitmapUtils;

    private OnBannerItemClickListener onBannerItemClickListener;
    private OnBannerPageChangeListener onBannerPageChangeListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isLoop = false;
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            isLoop = false;
            if (viewPager != null && imageList != null && imageList.size() > 3) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                startLoop();
            }
        }
    };

    public DetailBannerUtil(Context context, ViewPager viewPager, LinearLayout dotLayout,
                            int dotsize, int dotoffset, List<String> urls) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
        this.dotsize = dotsize;
        this.dotoffset = dotoffset;
        this.urls = urls != null ? urls : new ArrayList<String>();
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    public void setOnBannerPageChangeListener(OnBannerPageChangeListener onBannerPageChangeListener) {
        this.onBannerPageChangeListener = onBannerPageChangeListener;
    }

    /**
     * 创建页面、指示点并开始轮播
     */
    public void initVps() {
        stopLoop();
        final int count = urls.size();
        initImages(count);
        initDots(count);

        if (adapter != null) {
            adapter.removeAllImages();
        }
        adapter = new BannerViewPagerAdapter(context, imageList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(Math.max(1, imageList.size()));

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onBannerPageChangeListener != null) {
                    onBannerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position, count);
                if (onBannerPageChangeListener != null) {
                    onBannerPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A mirror is swapped for the page it copies once the pager is at rest.
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 0) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (onBannerPageChangeListener != null) {
                    onBannerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startLoop();
                        break;
                }
                // The swipe itself is left to the pager.
                return false;
            }
        });

        if (count > 0) {
            viewPager.setCurrentItem(1, false);
            updateDots(1, count);
        }
        startLoop();
    }

    private void initImages(int count) {
        imageList = new ArrayList<>();
        if (count == 0) {
            return;
        }
        for (int slot = 0; slot < count + 2; slot++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Slot 0 shows the last picture, slot count+1 the first.
            final int index = slot == 0 ? count - 1 : (slot == count + 1 ? 0 : slot - 1);
            mImageLoader.displayImage(urls.get(index), imageView, mOptions, mReleaseBitmapUtils);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(v, index);
                    }
                }
            });
            imageList.add(imageView);
        }
    }

    private void initDots(int count) {
        dotList = new ArrayList<>();
        if (dotLayout == null) {
            return;
        }
        dotLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(dotsize), dip2px(dotsize));
        params.setMargins(dip2px(dotoffset), 0, dip2px(dotoffset), 0);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.ic_main_fragment_main_indicator_dot_selector);
            dot.setSelected(i == 0);
            dotList.add(dot);
            dotLayout.addView(dot);
        }
    }

    /**
     * Selects the dot of the picture shown at this pager slot (mirrors count as their copy).
     */
    private void updateDots(int slot, int count) {
        if (dotList == null || count == 0) {
            return;
        }
        int index = slot == 0 ? count - 1 : (slot == count + 1 ? 0 : slot - 1);
        for (int i = 0; i < dotList.size(); i++) {
            dotList.get(i).setSelected(i == index);
        }
    }

    private void startLoop() {
        if (!isLoop && imageList != null && imageList.size() > 3) {
            isLoop = true;
            handler.postDelayed(loopRunnable, DELAY_TIME);
        }
    }

    private void stopLoop() {
        if (isLoop) {
            handler.removeCallbacks(loopRunnable);
            isLoop = false;
        }
    }

    private int dip2px(float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 销毁：停止轮播，释放图片
     */
    public void destroyBanner() {
        stopLoop();
        if (adapter != null) {
            adapter.removeAllImages();
        }
        if (dotList != null) {
            dotList.clear();
        }
        if (dotLayout != null) {
            dotLayout.removeAllViews();
        }
        if (mReleaseBitmapUtils != null) {
            mReleaseBitmapUtils.cleanBitmapList();
        }
    }

    /**
     * Positions are pager slots including the mirrors, so slot 1 is the first picture.
     */
    public interface OnBannerPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public interface OnBannerItemClickListener {
        /**
         * @param view     被点击的图片
         * @param position 图片在列表中的索引，从0开始
         */
        void onItemClick(View view, int position);
    }
}
