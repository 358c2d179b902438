/*
 * Shows one of two benefit lists, cash vouchers or red packages, in a single fragment container
 * and switches between them with a radio group. Each fragment is created and tagged the first time
 * its button is checked; after that it is hidden and shown rather than replaced, so it keeps its
 * state. initView must run before initLisenter because it recovers any tagged fragments. Checking
 * the initial button at the end of initLisenter fires the listener, which adds the first fragment.
 */
package com.galvovo.mcc.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.coupon.cash_voucher.CashVoucherFragment;
import com.galvovo.mcc.coupon.red_package.RedPackageFragment;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

public class BenefitActivity extends MyBaseActivity {

  private ToolBarTitleView toolBarTitleView;
  private RadioGroup rg_benefit;
  private RadioButton rb_voucher;
  private RadioButton rb_redpackage;

  private Activity mActivity;
  private Fragment voucherFragment;
  private Fragment redPackageFragment;

  @Override
  public void initView(Bundle savedInstanceState) {
    mActivity = this;
    setContentView(R.layout.benefit_activity);
    toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
    rg_benefit = (RadioGroup) findViewById(R.id.rg_benefit);

    rb_voucher = (RadioButton) findViewById(R.id.rb_voucher);
    rb_redpackage = (RadioButton) findViewById(R.id.rb_redpackage);
    // After a recreation the fragment manager has restored the fragments added before.
    voucherFragment = getSupportFragmentManager().findFragmentByTag("voucher");
    redPackageFragment = getSupportFragmentManager().findFragmentByTag("redPackage");
  }

  @Override
  public void initLisenter() {

    toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View view) {
        finish();
      }
    });
    rg_benefit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every existing fragment is hidden first; the later show or add in the same transaction
        // leaves only the checked one visible.
        hideFragments(ft);
        switch (checkedId) {
          case R.id.rb_voucher:
            // The field is null only when this page was never created and was not restored by tag.
            // Adding it with the same tag lets initView find it after a recreation.
            if (voucherFragment == null) {
              voucherFragment = new CashVoucherFragment();
              ft.add(R.id.fragment_container, voucherFragment, "voucher");
            } else {
              ft.show(voucherFragment);
            }
            break;
          case R.id.rb_redpackage:
            if (redPackageFragment == null) {
              redPackageFragment = new RedPackageFragment();
              ft.add(R.id.fragment_container, redPackageFragment, "redPackage");
            } else {
              ft.show(redPackageFragment);
            }
            break;
          default:
            break;
        }
        ft.commit();
      }
    });

    // An absent extra or 0 selects vouchers, and any other value selects red packages. The
    // checked-change listener must already be registered so that this setChecked opens the page.
    int fragment = getIntent().getIntExtra("fragment", 0);
    if (fragment == 0) {
      rb_voucher.setChecked(true);
    } else {
      rb_redpackage.setChecked(true);
    }
  }

  @Override
  public void loadData() {
  }

  /**
   * Fragments not created yet are null and are skipped.
   */
  private void hideFragments(FragmentTransaction fragmentTransaction) {
    if (voucherFragment != null) {
      fragmentTransaction.hide(voucherFragment);
    }
    if (redPackageFragment != null) {
      fragmentTransaction.hide(redPackageFragment);
    }
  }
}
