/*
 * Shows a paged list of the cargo posted by one cargo owner, reusing the list machinery and click
 * handling inherited from FindCargoFragment. newInstance packs the owner and a boolean flag into
 * the arguments. initView builds the list and its adapter, and initData reads the arguments and
 * starts the first refresh, so initView must run first. Each page request goes from the list's
 * load listener through onLoadMore to loadCargoList, and the reply comes back through
 * onReceiverNotify into the same list.
 */
package app.driver.owner;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.FindCargoFragment;
import com.renlevio.transport.driver.ui.home.adapter.CargOwnerCargoAdapter;
import com.hyy.phb.driver.R;

import activity.CargoLogic;

public class OwnerCargoListFragment extends FindCargoFragment {

    public CargoOwnerUser owner;
    /**
     * Passed unchanged as the last argument of getCargoListByUser.
     */
    public boolean typeFlag;

    public static OwnerCargoListFragment newInstance(CargoOwnerUser cargoOwnerUser, boolean type) {
        Bundle args = new Bundle();
        args.putParcelable("data", cargoOwnerUser);
        args.putBoolean("type", type);
        OwnerCargoListFragment fragment = new OwnerCargoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cargos;
    }

    @Override
    public void initData() {
        // Argument values overwrite anything initView restored from saved state, but only for the
        // keys actually present.
        if (getArguments() != null) {
            if (getArguments().containsKey("data")) {
                owner = getArguments().getParcelable("data");
            }
            if (getArguments().containsKey("type")) {
                typeFlag = getArguments().getBoolean("type");
            }
        }
        // Without an owner no refresh is started, because loadCargoList reads owner.getId().
        if (owner != null) {
            cargoRecyclerView.refresh();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The flag is restored only when "data" is also present, and it falls back to its current
        // value.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            owner = savedInstanceState.getParcelable("data");
            typeFlag = savedInstanceState.getBoolean("type", typeFlag);
        }
        cargoRecyclerView = (PagerRecyclerView) findViewById(R.id.listView);
        cargoRecyclerView.setEmptyViewNestedScrollingEnabled(false);
        cargoRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        findCargoAdapter = new CargOwnerCargoAdapter();
        findCargoAdapter.setLifecycleOwner(this);
        cargoRecyclerView.setAdapter(findCargoAdapter);
        // Each page the list asks for is routed through onLoadMore to loadCargoList.
        cargoRecyclerView.setLoadListener(this::onLoadMore);
        // Tapping a whole row opens the detail screen, while taps on child views go to the
        // inherited handleCargoClick.
        findCargoAdapter.setOnItemClickListener(this::openCargoDetail);
        findCargoAdapter.setOnItemChildClickListener(this::onCargoItemClick);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int stateCode) {
        super.onReceiverNotify(action, data, stateCode);
        // Only list-by-user results are fed to the list; every other action is left to super.
        if (action == Actions.Cargo.ACTION_CARGO_LIST_BY_USER) {
            cargoRecyclerView.onReceiverNotify(data, stateCode);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("type", typeFlag);
    }

    private void openCargoDetail(BaseQuickAdapter adapter, View view, int position) {
        startActivity(ATCargoDetail.buildIntentFromList(getAttachActivity(), findCargoAdapter.getItem(position)));
    }

    private void onCargoItemClick(BaseQuickAdapter adapter, View view, int position) {
        handleCargoClick(findCargoAdapter.getItem(position));
    }

    private void onLoadMore(int page, int pageSize) {
        loadCargoList(page, pageSize);
    }

    /**
     * The inherited countdown hooks do nothing in this list.
     */
    @Override
    public void stopCountDown() {

    }

    @Override
    public void startCountDown() {

    }

    @Override
    public void loadCargoList(int page, int pageSize) {
        // The action wrapped by multiAction is the one onReceiverNotify matches, so the reply
        // reaches cargoRecyclerView.
        CargoLogic.getInstance().getCargoListByUser(multiAction(Actions.Cargo.ACTION_CARGO_LIST_BY_USER), owner.getId(), page, pageSize, typeFlag);
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }
}
