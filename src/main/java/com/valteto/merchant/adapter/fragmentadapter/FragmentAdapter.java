/*
 * Supplies a pager with two fixed pages, a details fragment and an item-order fragment. Both are
 * built with the same index given at construction and titled from string resources.
 */
package com.valteto.merchant.adapter.fragmentadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valteto.merchant.R;
import com.valteto.merchant.feedback.feedbackfragment.FeedbackDetailsFragment;
import com.valteto.merchant.feedback.feedbackfragment.FeedbackItemOrderFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
    int index;
    private Context mcontext;

    public FragmentAdapter(Context context, int p_angPos, FragmentManager fm) {
        super(fm);
        mcontext = context;
        // Stored once and passed to both fragments' newInstance, so the two pages work from the
        // same index.
        index = p_angPos;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mcontext.getString(R.string.feedback_details);
        } else if (position == 1) {
            return mcontext.getString(R.string.feedback_item_order);
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FeedbackDetailsFragment.newInstance(index);

            case 1:
                return FeedbackItemOrderFragment.newInstance(index);

            default:
                return null;
        }
    }

    /**
     * Kept at 2 to match the positions handled in getItem and getPageTitle, so the null branches
     * there are not reached by the pager; adding a page needs a case in both methods.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
