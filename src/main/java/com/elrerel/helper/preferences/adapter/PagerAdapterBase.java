/*
 * Gives the app's pagers framework fragments as pages. Calls between the pager's update steps
 * share one transaction. A page's fragment is added the first time under a tag built from the
 * container id and the position, and detached rather than removed when it leaves the screen. On
 * return the fragment is found by its tag and attached again, so its state survives. finishUpdate
 * commits the batch and runs it at once.
 */
package com.elrerel.helper.preferences.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of this app's pager adapters: each page is a framework fragment, added once under a tag
 * of the pager and its position, and detached while it is off screen.
 */
public abstract class PagerAdapterBase extends PagerAdapter {
    protected final Context context;
    private final FragmentManager fragmentManager;
    /**
     * The open transaction, started lazily and kept until finishUpdate; null between update
     * passes.
     */
    private FragmentTransaction transaction;

    public PagerAdapterBase(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page, created when the page is first shown */
    public abstract Fragment getItem(int position);

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, container id 5 at position 1 gives "pager:5:1", so two pagers with
        // different container ids keep their pages apart.
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment found here was detached earlier; attaching it rebuilds its view without
        // calling getItem again.
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detach keeps the fragment in the manager under its tag, so instantiateItem can find it
        // again later.
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Nothing was queued if no transaction was started, so there is nothing to commit.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit now, so the fragments' views exist when the pager calls
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A detached fragment has no view, so it matches no page view.
        return ((Fragment) object).getView() == view;
    }
}
