package cn.melvirio.aframework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in order. Screens set a new adapter with new fragments when
 * their data reloads; being a state adapter, the old pages are removed and the new fragments are
 * the ones shown (a plain FragmentPagerAdapter would re-attach the old ones by tag).
 */
public class ZmPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragmentList;

    public ZmPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
