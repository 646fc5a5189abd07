/*
 * Supplies the five pages of a ViewPager from fragment instances built once up front, mapping page
 * indices 0 to 4 to the main, order, need, cloud show and mine fragments in that order.
 */
package com.elsator.yunpaiyunxiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elsator.yunpaiyunxiu.fragment.CloudShowFragment;
import com.elsator.yunpaiyunxiu.fragment.MainFragment;
import com.elsator.yunpaiyunxiu.fragment.MineFragment;
import com.elsator.yunpaiyunxiu.fragment.NeedFragment;
import com.elsator.yunpaiyunxiu.fragment.OrderFragment;

/**点击底部导航栏对应的界面adapter
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;

    private MainFragment mainFragment;
    private OrderFragment orderFragment;
    private NeedFragment needFragment;
    private CloudShowFragment cloudShowFragment;
    private MineFragment mineFragment;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;

        // All five fragments are created here once, so getItem hands back the same instance for a
        // given index every time it is asked.
        mainFragment = new MainFragment();
        orderFragment = new OrderFragment();
        needFragment = new NeedFragment();
        cloudShowFragment = new CloudShowFragment();
        mineFragment = new MineFragment();
    }

    @Override
    public Fragment getItem(int idx) {
        switch (idx) {
            case 0:
                return mainFragment;
            case 1:
                return orderFragment;
            case 2:
                return needFragment;
            case 3:
                return cloudShowFragment;
            case 4:
                return mineFragment;
            default:
                // Any index outside 0 to 4 gives null; getCount reports five pages, so the pager
                // asks only for indices 0 to 4.
                return null;
        }
    }

    @Override
    public int getCount() {
        return 5;
    }

}
