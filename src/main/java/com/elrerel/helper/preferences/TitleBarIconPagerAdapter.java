/*
 * Backs a pager of three pages, one for each title bar icon type. Each page is an IconTypeFragment
 * whose arguments hold its position as the icon type. Its single button commits that type to the
 * title bar preferences file. Page creation and detaching are left to PagerAdapterBase.
 */
package com.elrerel.helper.preferences;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.preferences.adapter.PagerAdapterBase;

/**
 * One page for each title bar icon type: 0 for no title bar, 1 for the old icons, 2 for the
 * current ones. A page's button stores its type as window_moving_titlebar_icon_type.
 */
public class TitleBarIconPagerAdapter extends PagerAdapterBase {

    public TitleBarIconPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public int getCount() {
        // Fixed at three types, so R.array.titlebar_icon_types needs at least three entries for
        // getPageTitle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new IconTypeFragment();
        Bundle args = new Bundle();
        // The type travels in the arguments bundle, so a fragment the manager recreates still
        // knows its page.
        args.putInt("icon_type", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 2, for example, reads the third entry of the array.
        return context.getResources().getStringArray(R.array.titlebar_icon_types)[position];
    }

    public static class IconTypeFragment extends Fragment implements View.OnClickListener {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Button button = new Button(getActivity());
            button.setText(R.string.use_icon_type);
            button.setOnClickListener(this);
            return button;
        }

        @SuppressLint("WorldReadableFiles")
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View view) {
            // commit writes at once, and the file is opened world-readable like the app's other
            // preference files.
            getActivity().getSharedPreferences(AppConstants.TITLEBAR_PREFS_NAME, Context.MODE_WORLD_READABLE)
                    .edit().putInt("window_moving_titlebar_icon_type", getArguments().getInt("icon_type")).commit();
        }
    }
}
