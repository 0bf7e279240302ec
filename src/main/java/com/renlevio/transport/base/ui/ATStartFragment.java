/*
 * Generic host Activity that shows any Fragment chosen by class name, with an optional title bar.
 * The static start overloads pack the class name, the title and the fragment arguments into an
 * Intent through createIntent. initData later reads them back, creates the Fragment by reflection
 * and adds it to the container with the class name as its tag.
 */
package com.renlevio.transport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.StringUtil;

public class ATStartFragment extends BaseActivity {

    private TitleBar titleBar;

    /**
     * All four overloads share this shape. A Class argument is reduced to its name, and a null
     * Bundle simply leaves the data extra out.
     */
    public static void start(Context context, String fragmentClassName, String title) {
        Intent intent = createIntent(context, fragmentClassName, title, null);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String fragmentClassName, String title,
                             Bundle fragmentBundle) {
        Intent intent = createIntent(context, fragmentClassName, title, fragmentBundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class fragmentClass, String title) {
        Intent intent = createIntent(context, fragmentClass.getName(), title, null);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class fragmentClass, String title,
                             Bundle fragmentBundle) {
        Intent intent = createIntent(context, fragmentClass.getName(), title, fragmentBundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The extra keys id, title and data must match what initData reads. A Context that is not an
     * Activity, such as the application context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity
     * throws.
     */
    private static Intent createIntent(Context context, String fragmentClassName, String title,
                                       Bundle fragmentBundle) {
        Intent intent = new Intent(context, ATStartFragment.class);
        intent.putExtra("id", fragmentClassName);
        intent.putExtra("title", title);
        if (fragmentBundle != null) {
            intent.putExtra("data", fragmentBundle);
        }

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object obj, int code) {

    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String fragmentClassName = getString("id");
        String title = getString("title");
        // A null or empty title hides the bar entirely rather than showing a blank title.
        if (StringUtil.isEmpty(title)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(title);
        }

        // This is null when no Bundle was passed; the Fragment then gets no arguments.
        Bundle fragmentBundle = getBundle().getBundle("data");
        Fragment fragment;
        try {
            // Needs a Fragment subclass with a public no-argument constructor. A wrong name, a
            // missing class or a failed cast is caught, and the screen is left with an empty
            // container.
            fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
            fragment.setArguments(fragmentBundle);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // When the Activity is re-created, the instance built above is dropped and the restored
        // Fragment keeps its state.
        if (fragmentManager.findFragmentByTag(fragmentClassName) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added only when no restored copy already exists under the same tag.
        transaction.add(R.id.container, fragment, fragmentClassName);
        transaction.commit();
    }
}
