/*
 * Opens a screen that shows cargo for one saved route. The static starter puts the route in the
 * "data" extra. initView finds the cargo fragment declared in the layout, copies the route into
 * its arguments and hands it over through applyOftenRoute. The screen observes no actions.
 */
package com.renlevio.transport.driver.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;

public class ATRouteCargoList extends BaseActivity {

    public FragmentRouteCargo cargoFragment;

    public static void startRouteCargoList(Context context, OftenRoute oftenRoute) {
        Intent intent = new Intent(context, ATRouteCargoList.class);
        intent.putExtra("data", oftenRoute);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        cargoFragment = (FragmentRouteCargo) getSupportFragmentManager().findFragmentById(R.id.cargoFragment);
        // Without the extra, the fragment gets no arguments and no route, and loads with its
        // defaults.
        OftenRoute oftenRoute = (OftenRoute) getParcelable("data");
        if (oftenRoute != null) {
            Bundle data = new Bundle();
            data.putParcelable("data", oftenRoute);
            // Setting the arguments as well as calling applyOftenRoute puts the route into the
            // fragment's arguments, not only into the call.
            cargoFragment.setArguments(data);
            cargoFragment.applyOftenRoute(oftenRoute);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_cargo_list;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{};
    }

    @Override
    public void onReceiverNotify(int action, Object result, int status) {

    }
}
