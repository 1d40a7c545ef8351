/*
 * Hosts a ViewPager of nine category pages and recolors the root view whenever a page is selected.
 * onCreateView inflates the layout and keeps the root view and pager; onActivityCreated, which
 * runs after it, attaches a ScreenSlidePagerAdapter that builds a BottomActivity for each position
 * and registers the page-change listener. Each page has a day color and a dark color, picked by
 * AppCompatDelegate's default night mode at the moment the page is selected. mView and mPager are
 * shared by both callbacks and the listener, so they must be set in onCreateView before
 * onActivityCreated uses them.
 */
package com.zalrizo.bdyft;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomFragment extends Fragment {

    private ViewPager mPager;

    private PagerAdapter mPagerAdapter;

    /**
     * Root view from onCreateView; both the initial color below and the page-change listener paint
     * its background.
     */
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_screenslider, container, false);

        mView = rootView;
        mPager = (ViewPager) mView.findViewById(R.id.pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter uses the activity's fragment manager, not this fragment's child manager, so
        // the page fragments are added to the host activity's manager.
        mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The first color is always the day cyan, whatever the night mode; the listener registered
        // below changes it only when a page is selected.
        mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                           @Override
                                           public void onPageSelected(int position) {
                                               super.onPageSelected(position);
                                               // Read on every selection, so a mode changed
                                               // elsewhere takes effect on the next swipe; any mode
                                               // other than MODE_NIGHT_NO, such as following the
                                               // system, picks the dark variant.
                                               int mode = AppCompatDelegate.getDefaultNightMode();
                                               // Colors repeat from page 5: pages 0 and 5 get cyan,
                                               // 1 and 6 lime, 2 and 7 purple, 3 amber, 4 brown,
                                               // and page 8, the last of nine, falls to default and
                                               // gets lime. For example, selecting page 6 in night
                                               // mode sets colorDLime.
                                               switch (position) {
                                                   case 0:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDCyan));
                                                       break;
                                                   case 1:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDLime));
                                                       break;
                                                   case 2:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidPurple));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDPurple));
                                                       break;
                                                   case 3:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidAmber));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDAmber));
                                                       break;
                                                   case 4:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidBrown));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDBrown));
                                                       break;
                                                   case 5:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDCyan));
                                                       break;
                                                   case 6:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDLime));
                                                       break;
                                                   case 7:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidPurple));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDPurple));
                                                       break;

                                                   default:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                                                       else
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDLime));
                                                       break;
                                               }
                                           }
                                       }
        );
    }

    /**
     * Builds a new BottomActivity for each requested position; FragmentStatePagerAdapter can
     * destroy and restore off-screen pages, and the position stored in each page's arguments lets
     * the restored page show the right category.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return new BottomActivity(position);
        }

        @Override
        public int getCount() {
            // Nine pages, positions 0 to 8; this must agree with the switches in BottomActivity
            // and in the color listener above, where position 8 is handled by default.
            return 9;
        }
    }
}
