/*
 * Hosts two feedback tabs in one container and swaps between them as the radio group selection
 * changes. initView binds the views, and initLisenter wires the listeners and then checks the tab
 * chosen by the "fragment" intent extra; that check fires the group listener, which creates the
 * first fragment. Each fragment is created lazily on its first selection and added to
 * fragment_container. On later switches it is only hidden or shown, so its input survives tab
 * changes.
 */
package com.galvovo.mcc.ucenter.feedback;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.ucenter.feedback.collection.CollectionFragment;
import com.galvovo.mcc.ucenter.feedback.product.ProductFragment;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

public class FeedBackActivity extends MyBaseActivity {
    private ToolBarTitleView toolBarTitleView;
    private RadioGroup rg_feedback;
    private RadioButton rb_left, rb_right;

    /**
     * These static strings are intent extra keys, not values: orderId names the string extra
     * holding the order id, and collectionType names the int extra whose presence tells the
     * collection tab to use that id.
     */
    public static String orderId = "orderId";
    public static String collectionType = "collectionType";


    private ProductFragment productFragment;
    private CollectionFragment collectionFragment;

    private boolean sign1 = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_feedback);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        rg_feedback = (RadioGroup) findViewById(R.id.rg_feedback);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        rg_feedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Both existing fragments are hidden first, so after the commit only the one added
                // or shown below is visible.
                hideFragments(ft);
                switch (checkedId) {
                    case R.id.rb_left://产品建议
                        if (productFragment == null) {
                            productFragment = new ProductFragment();
                            ft.add(R.id.fragment_container, productFragment);
                        } else {
                            ft.show(productFragment);
                        }
                        break;
                    case R.id.rb_right://催收投诉
                        if (collectionFragment == null) {
                            collectionFragment = new CollectionFragment();
                            // getIntExtra returns -1 when the extra is absent, so the order id is
                            // attached only when the caller supplied collectionType. It is set
                            // before the add so the fragment already holds it when its submit
                            // runs.
                            if (getIntent().getIntExtra(collectionType, -1) != -1)
                                collectionFragment.setOrder_id(getIntent().getStringExtra(orderId));
                            ft.add(R.id.fragment_container, collectionFragment);

                        } else {
                            ft.show(collectionFragment);
                        }
                        break;
                }
                ft.commit();
            }
        });
        // Checking a button fires the group listener registered above, and that listener builds
        // the first fragment, so this step must follow the registration. A missing extra reads as
        // 0 and selects the left tab; any other value selects the right one.
        if (getIntent().getIntExtra("fragment", 0) == 0) {
            rb_left.setChecked(true);
        } else {
            rb_right.setChecked(true);
        }
    }

    /**
     * Null checks are needed because each fragment exists only after its tab has been selected
     * once.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (productFragment != null) {
            fragmentTransaction.hide(productFragment);
        }
        if (collectionFragment != null) {
            fragmentTransaction.hide(collectionFragment);
        }
    }

}
