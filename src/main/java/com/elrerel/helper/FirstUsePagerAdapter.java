/*
 * Builds the first-use pager from a list of page numbers. Each position becomes a PageFragment
 * that carries only its number. The tab title and the page text are both found by locating that
 * number in first_use_pages and reading the same index of first_use_titles and first_use_texts.
 * The three resource arrays must therefore keep the same order and length.
 */
package com.elrerel.helper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.helper.preferences.adapter.PagerAdapterBase;

import java.util.List;

/** The first-use pages, one fragment each, in the order given. */
public class FirstUsePagerAdapter extends PagerAdapterBase {
    /**
     * Page numbers as they appear in first_use_pages, not indexes. A shorter or reordered list
     * gives fewer or reordered pages.
     */
    final List<Integer> pages;

    public FirstUsePagerAdapter(Context context, FragmentManager fragmentManager, List<Integer> pages) {
        super(context, fragmentManager);
        this.pages = pages;
    }

    /** The index of a page number in the first-use arrays */
    static int indexOf(Context context, int page) {
        // This is a linear search. For example, with first_use_pages {3, 5, 8}, page 5 gives index
        // 1.
        int[] numbers = context.getResources().getIntArray(R.array.first_use_pages);
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == page) {
                return i;
            }
        }
        // A number missing from the array throws instead of showing another page's text.
        throw new IllegalArgumentException("no first-use page " + page);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PageFragment();
        Bundle args = new Bundle();
        // Only the number is passed, through the arguments, so the system can rebuild the fragment
        // after recreation without the adapter's list.
        args.putInt("page", pages.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getStringArray(R.array.first_use_titles)[indexOf(context, pages.get(position))];
    }

    /** One page: its title over its text */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int index = indexOf(getActivity(), getArguments().getInt("page"));
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getActivity());
            title.setTextSize(24);
            title.setText(getResources().getStringArray(R.array.first_use_titles)[index]);
            layout.addView(title);
            TextView text = new TextView(getActivity());
            text.setText(getResources().getStringArray(R.array.first_use_texts)[index]);
            layout.addView(text);
            return layout;
        }
    }
}
