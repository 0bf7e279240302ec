/*
 * Hosts two HomeFragment tabs in one container and switches between them with two buttons.
 * selectTab builds one fragment transaction that hides both existing tabs, then either adds the
 * chosen tab (creating it on first use) or shows it again, and commits. onCreate must set
 * fragmentManager and look up any restored tabs by tag before the first selectTab call, and it
 * opens the second tab at start. Each newly created tab gets its template loaded 500 ms later from
 * a Handler.
 */
package com.dorrivik.ymsh.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrivik.ymsh.R;

import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import app.home.HomeFragment;
import app.presenter.AccountInfoPresenter;
import app.presenter.ShopEmptyView;

public class MainActivity extends BaseGoodsActivity implements ShopEmptyView, View.OnClickListener {
    /**
     * Assigned in onCreate; selectTab dereferences it, so selectTab must not run before onCreate.
     */
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public HomeFragment firstTabFragment;
    public HomeFragment secondTabFragment;

    /**
     * idx 0 selects the first tab and 1 the second; any other value only hides both. Example:
     * selectTab(0) with both tabs existing hides both, shows the first, and commits once.
     */
    public void selectTab(int idx) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing tab first leaves exactly the chosen one visible after commit,
        // whichever was showing before.
        if (firstTabFragment != null) {
            fragmentTransaction.hide(firstTabFragment);
        }
        if (secondTabFragment != null) {
            fragmentTransaction.hide(secondTabFragment);
        }
        if (idx == 0) {
            if (firstTabFragment == null) {
                firstTabFragment = new HomeFragment();
                // The tag must match the one onCreate looks up, or a recreated activity would add
                // a second copy.
                fragmentTransaction.add(R.id.main_container1, firstTabFragment, "firstTab");
                // Load the tab's content once the fragment has been attached
                new Handler().postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void run() {
                        // The field is read when the Runnable runs, not when it is posted.
                        firstTabFragment.loadTemplate("48");
                    }
                }, 500);
            } else {
                fragmentTransaction.show(firstTabFragment);
            }
        } else if (idx == 1) {
            if (secondTabFragment == null) {
                secondTabFragment = new HomeFragment();
                fragmentTransaction.add(R.id.main_container1, secondTabFragment, "secondTab");
                // Load the tab's content once the fragment has been attached
                new Handler().postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void run() {
                        secondTabFragment.loadTemplate("54");
                    }
                }, 500);
            } else {
                fragmentTransaction.show(secondTabFragment);
            }
        }
        // Unlike commit(), this does not throw if the activity state is already saved, but the
        // change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn1) {
            selectTab(0);
        } else if (v.getId() == R.id.btn2) {
            selectTab(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ymsh_2021_activity_main);

        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager brings back added fragments; finding them by tag
        // lets selectTab hide or show them instead of adding duplicates. On first launch both
        // lookups give null.
        firstTabFragment = (HomeFragment) fragmentManager.findFragmentByTag("firstTab");
        secondTabFragment = (HomeFragment) fragmentManager.findFragmentByTag("secondTab");
        selectTab(1);
    }

    @Override
    public BasePresenter createPresenter() {
        return new AccountInfoPresenter(this);
    }
}
