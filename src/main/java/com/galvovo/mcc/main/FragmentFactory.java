/*
 * Switches bottom tabs inside one container. It hides the fragment shown last, then shows the
 * fragment for the requested status, or adds it the first time. lastFragment is static, so every
 * caller shares it. Fragments are added under their status name as the tag. None has no fragment
 * and changes nothing. When the user leaves the repayment fragment for another tab, its
 * voucher-dialog state is reset; entering RentLend asks it to show the voucher hint.
 */
package com.galvovo.mcc.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvovo.mcc.discover.DiscoverFragment;
import com.galvovo.mcc.lend.LendFragment;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.zshs.fragment.ZshsMineFragment;
import com.galvovo.mcc.zshs.fragment.ZshsRecyclingFragment;

/**
 * Maps each bottom-tab status to its fragment and shows it in the given container, hiding the
 * fragment shown before.
 */
public class FragmentFactory {

    public enum FragmentStatus {
        None, Recycling, Mine, Lend, RentLend, Disvocer, Account
    }

    /**
     * The fragment from the last successful changeFragment call; it is null until the first one.
     */
    private static Fragment lastFragment;

    public static void changeFragment(FragmentManager fm, FragmentStatus status, int containerId) {
        Fragment fragment = getFragment(status);
        // None, or any status without a case, returns before any change, so the screen and
        // lastFragment stay as they were.
        if (fragment == null) {
            return;
        }
        // Runs before the transaction, and only when moving from a RepaymentFragment to a
        // different fragment.
        if (lastFragment instanceof RepaymentFragment && lastFragment != fragment) {
            ((RepaymentFragment) lastFragment).resetCashVoucherDialogShowStatus();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // Nothing is hidden when the same tab is selected again or when the old fragment is no
        // longer added.
        if (lastFragment != null && lastFragment != fragment && lastFragment.isAdded()) {
            transaction.hide(lastFragment);
        }
        // The tag lookup checks whether this exact instance is already in the manager. For
        // example, after LendFragment.onDestroyView clears its instance, getInstance returns a new
        // object that does not match the tagged one, so the new object is added.
        if (fm.findFragmentByTag(status.name()) == fragment) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, status.name());
        }
        // Allows the commit even after the activity has saved its state; the change may then be
        // lost if the state is restored.
        transaction.commitAllowingStateLoss();
        lastFragment = fragment;
        // Runs after lastFragment is updated; the cast holds because getFragment maps RentLend to
        // RepaymentFragment.
        if (status == FragmentStatus.RentLend) {
            ((RepaymentFragment) fragment).showHintVoucherDialog();
        }
    }

    public static Fragment getLastFragment() {
        return lastFragment;
    }

    private static Fragment getFragment(FragmentStatus status) {
        switch (status) {
            case Recycling:
                return ZshsRecyclingFragment.getInstance();
            case Mine:
                return ZshsMineFragment.getInstance();
            case Lend:
                return LendFragment.getInstance();
            case RentLend:
                return RepaymentFragment.getInstance();
            case Disvocer:
                return DiscoverFragment.getInstance();
            case Account:
                return MoreFragment.getInstance();
            default:
                return null;
        }
    }
}
