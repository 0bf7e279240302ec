/*
 * Builds HTTP requests for cargo listings, saved routes, browsing records, negotiation and price
 * history, and turns their JSON replies into UI notifications. Each request method sends its call
 * through HttpHelper with this singleton as the callback, passing along the caller's action
 * number. When a reply arrives, success maps that number through BaseLogic.getLogicAction to
 * choose a parser and then calls ObserverManager.notifyUi. Results go out with code 0 and error
 * messages with code 3. Several branches report success's object argument, so they return the
 * entity a request acted on only if HttpHelper carries the request's last argument through to
 * success.
 */
package activity;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.entity.ChangePriceHistory;
import com.renlevio.transport.driver.entity.OftenRoute;

import java.util.List;

/**
 * The String type argument matches the raw JSON text that success receives as data.
 */
public class CargoLogic extends BaseLogic<String> {

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it, another
     * thread could see a reference to an object that has not finished being constructed.
     */
    public static volatile CargoLogic instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating their own instance.
     */
    public static CargoLogic getInstance(){
        if(instance==null){
            synchronized(CargoLogic.class) {
                if (instance == null) {
                    instance = new CargoLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the user id from SpUtils.getUserInfo() without a null check, so it must only be called
     * while user info is stored.
     */
    public void addContactRecord(int action,String cargoSourceId){
        HttpParams params=new HttpParams().addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("cargoSourceId",cargoSourceId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                action,
                UrlConstants.Cargo.CARGO_ADD_CONTACT_RECORD,
                params,
                this,
                null
        );
    }

    /**
     * Sends every route field, with isOpen turned into a string by appending "". The id goes
     * through addParamNotNull, so a new route's request carries no id at all. The route itself is
     * the last argument, which the ACTION_ADD_OFTEN_ROUTE branch in success reports back.
     */
    public void saveOftenRoute(int action,OftenRoute route){
        HttpParams params=new HttpParams();
        params.addParam("sendCodeA",route.getSendCodeA())
                .addParam("sendNameA",route.getSendNameA())
                .addParam("sendCodeB",route.getSendCodeB())
                .addParam("sendNameB",route.getSendNameB())
                .addParam("sendCodeC",route.getSendCodeC())
                .addParam("sendNameC",route.getSendNameC())
                .addParam("gatherCodeA",route.getGatherCodeA())
                .addParam("gatherNameA",route.getGatherNameA())
                .addParam("gatherCodeB",route.getGatherCodeB())
                .addParam("gatherNameB",route.getGatherNameB())
                .addParam("gatherCodeC",route.getGatherCodeC())
                .addParam("gatherNameC",route.getGatherNameC())
                .addParam("truckType",route.getTruckType())
                .addParam("truckSize",route.getTruckSize())
                .addParam("isOpen",route.getIsOpen()+""  )
                .addParam("driverId", SpUtils.getUserInfo().getId())
                .addParamNotNull("id",route.getId());
        // a route without id is new, otherwise it is an update
        if(StringUtil.isEmpty(route.getId())) {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    action,
                    UrlConstants.Route.OFTEN_ROUTE_ADD,
                    params,
                    this,
                    route
            );
        } else {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    action,
                    UrlConstants.Route.OFTEN_ROUTE_UPDATE,
                    params,
                    this,
                    route
            );
        }
    }

    /**
     * Adds one "ids" entry per route under the same key, so an empty list sends a request with no
     * ids. The params object is joined straight onto the URL, so its string conversion has to
     * produce the query text.
     */
    public void deleteOftenRoutes(int action,List<OftenRoute> routes){
        HttpParams httpParams=new HttpParams();
        for(OftenRoute route:routes){
            httpParams.addParam("ids", route.getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Route.OFTEN_ROUTE_DELETE + httpParams,
                this,
                routes
        );
    }


    /**************************GET******************************/

    public void getBrowserRecords(int action,int pageNumber,int pageSize){
        // Starts from the common params and adds paging as strings. No "?" is added here, unlike
        // in getCargoDetail, so the separator must come from the URL constant or from
        // getParamString.
        HttpParams params=BaseLogic.getCommonParams().addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Cargo.CARGO_BROWSER_RECORD + params.getParamString(),
                this,
                null
        );
    }

    /**
     * userId is added only when stored user info exists and is not the empty user, so a visitor
     * who is not logged in can still load a cargo detail.
     */
    public void getCargoDetail(int action,String cargoId){
        HttpParams params=new HttpParams().addParam("id",cargoId);
        if(SpUtils.getUserInfo()!=null&&!SpUtils.getUserInfo().isEmptyUser()){
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Cargo.CARGO_DETAIL + "?" + params.getParamString(),
                this,
                null
        );
    }

    public void getCargoList(int action, HttpParams params){
        // A null argument is replaced with a fresh HttpParams. Otherwise the caller's own object
        // is changed in place when userId is added.
        params=params==null?new HttpParams():params;
        // Unlike getCargoDetail, this does not check getUserInfo() for null first, so stored user
        // info is a precondition.
        if(!SpUtils.getUserInfo().isEmptyUser()){
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                action,
                UrlConstants.Cargo.CARGO_LIST,
                params,
                this,
                null
        );
    }

    /**
     * Both branches send the same carrierId and paging params. isVip only picks the endpoint.
     */
    public void getCargoListByUser(int action, String userId, int pageNum, int pageSize,boolean isVip){
        HttpParams params=BaseLogic.getCommonParams();
        params.addParam("carrierId",userId).addParam("pageNumber",""+pageNum)
                .addParam("pageSize",""+pageSize);
        if(isVip) {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    action,
                    UrlConstants.Cargo.CARGO_LIST_BY_USER_VIP,
                    params,
                    this,
                    null
            );
        } else {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    action,
                    UrlConstants.Cargo.CARGO_LIST_BY_USER,
                    params,
                    this,
                    null
            );
        }
    }

    public void getFollowCargoList(int action,HttpParams params){
        // Follows the same null-to-empty and in-place userId pattern as getCargoList.
        params=params==null?new HttpParams():params;
        if(!SpUtils.getUserInfo().isEmptyUser()){
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                action,
                UrlConstants.Cargo.FOLLOW_CARGO_LIST,
                params,
                this,
                null
        );
    }

    public void getOftenRouteBadgeNumber(int action){
        // The params object is joined onto the URL without getParamString, as in
        // deleteOftenRoutes.
        HttpParams params=new HttpParams().addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Route.OFTEN_ROUTE_BADGE_NUMBER+params,
                this,
                null
        );
    }

    public void getOftenRouteList(int action,int pageNumber,int pageSize){
        // Unlike getBrowserRecords, this starts from an empty HttpParams rather than the common
        // params, so only the paging values are sent.
        HttpParams params=new HttpParams().addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Route.OFTEN_ROUTE + params.getParamString(),
                this,
                null
        );
    }

    public void getRecommendCargoList(int action,HttpParams params){
        // No userId is added here, so the request is the same whether or not a user is logged in.
        params=params==null?new HttpParams():params;
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                action,
                UrlConstants.Cargo.RECOMMEND_CARGO_LIST,
                params,
                this,
                null
        );
    }

    public void getSubscribeRouteCargoList(int action,HttpParams params){
        params=params==null?new HttpParams():params;
        if(!SpUtils.getUserInfo().isEmptyUser()){
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                action,
                UrlConstants.Cargo.CARGO_LIST_SUBSCRIBE_ROUTE,
                params,
                this,
                null
        );
    }

    public void toggleOftenRouteVoice(int action,boolean open){
        // The boolean is sent as "1" for true and "0" for false.
        HttpParams params=new HttpParams().addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("open",open?"1":"0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Route.OFTEN_ROUTE_VOICE + params.getParamString(),
                this,
                null
        );
    }

    /**************************RESPONSE******************************/

    @Override
    public void success(int requestAction, int responseAction, String data, Object object) {
        // The mapped id is used only to pick a branch. notifyUi still receives the original
        // responseAction so that the UI can match it.
        int actionId=BaseLogic.getLogicAction(responseAction);
        // The first parse reads just the success flag. Each branch then parses the same text again
        // into its own concrete type. If the text cannot be parsed, dr is null and control goes to
        // the error branch. A successful reply whose id matches no branch sends no notification.
        DataResponse<Object> dr=GsonHelper.fromJson(data,new TypeToken<DataResponse<Object>>(){}.getType());
        if(dr!=null&&dr.isSuccess()){
            if(actionId==Actions.Cargo.ACTION_CARGO_LIST){
                DataPagerListResponse<CargoListBean> res=GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<CargoListBean>>(){}.getType());
                LocationBean location= LocationUtils.getLastLocation();
                // Distances are filled in only when both a list and a last known location exist.
                // Otherwise the list, or even a null res, is still passed on, just without
                // distances.
                if(res!=null&&location!=null&&StringUtil.isListValidate(res.getDataList())){
                    for(CargoListBean bean:res.getDataList()){
                        // The try sits inside the loop, so one item whose coordinates fail only
                        // misses its own distance, and the rest of the list is still processed.
                        try {
                            String mile=CargoListBean.calDiastance(bean.getLatLon(),location);
                            bean.setDistance(mile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ObserverManager.getInstence().notifyUi(responseAction,res,0);
            }else if(actionId==Actions.Cargo.ACTION_CARGO_LIST_BY_USER){
                // Same parse and distance steps as the cargo list branch, for a user's listings.
                DataPagerListResponse<CargoListBean> res=GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<CargoListBean>>(){}.getType());
                LocationBean location= LocationUtils.getLastLocation();
                if(res!=null&&location!=null&&StringUtil.isListValidate(res.getDataList())){
                    for(CargoListBean bean:res.getDataList()){
                        try {
                            String mile=CargoListBean.calDiastance(bean.getLatLon(),location);
                            bean.setDistance(mile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ObserverManager.getInstence().notifyUi(responseAction,res,0);
            } else if(actionId==Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT){
                // The negotiating list comes as a DataListResponse without paging, so its items
                // are read from getData rather than getDataList.
                DataListResponse<CargoListBean> res=GsonHelper.fromJson(data,new TypeToken<DataListResponse<CargoListBean>>(){}.getType());
                LocationBean location= LocationUtils.getLastLocation();
                if(res!=null&&location!=null&&StringUtil.isListValidate(res.getData())){
                    for(CargoListBean bean:res.getData()){
                        try {
                            String mile=CargoListBean.calDiastance(bean.getLatLon(),location);
                            bean.setDistance(mile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ObserverManager.getInstence().notifyUi(responseAction,res,0);
            } else if(actionId==Actions.Cargo.ACTION_CARGO_DETAIL){
                DataResponse<CargoBean> res=GsonHelper.fromJson(data,new TypeToken<DataResponse<CargoBean>>(){}.getType());
                // A reply flagged as successful but with no data still reaches the UI as an error:
                // the message from getMsg is sent with code 3.
                if(res!=null&&res.getData()!=null) {
                    ObserverManager.getInstence().notifyUi(responseAction,res.getData(),0);
                } else {
                    ObserverManager.getInstence().notifyUi(responseAction,BaseLogic.getMsg(data),3);
                }
            } else if(actionId==Actions.Cargo.ACTION_CARGO_START_NEGOTIATE){
                // Reports the object argument instead of parsing data, which is the cargo passed
                // to negotiateCargo if it comes through.
                ObserverManager.getInstence().notifyUi(responseAction,object,0);
            } else if(actionId==Actions.Cargo.ACTION_CARGO_CANCEL_ORDER){
                // Likewise reports the object argument, which is the cargo passed to cancelOrder
                // if it comes through.
                ObserverManager.getInstence().notifyUi(responseAction,object,0);
            }else if(actionId==Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY){
                DataResponse<ChangePriceHistory> res=GsonHelper.fromJson(data,new TypeToken<DataResponse<ChangePriceHistory>>(){}.getType());
                // Unlike the detail branch, missing data here is sent as null with code 0, so the
                // UI treats it as an empty result rather than an error.
                if(res!=null&&res.getData()!=null) {
                    ObserverManager.getInstence().notifyUi(responseAction,res.getData(),0);
                } else {
                    ObserverManager.getInstence().notifyUi(responseAction,null,0);
                }
            } else if(actionId==Actions.Cargo.ACTION_ADD_OFTEN_ROUTE){
                // Reports the saved route that saveOftenRoute passed along, not a parsed body.
                ObserverManager.getInstence().notifyUi(responseAction,object,0);
            } else if(actionId==Actions.Cargo.ACTION_OFTEN_ROUTE_LIST){
                DataPagerListResponse<OftenRoute> res=GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<OftenRoute>>(){}.getType());
                // res is sent even if parsing returns null, so UI handlers must allow a null
                // result.
                ObserverManager.getInstence().notifyUi(responseAction,res,0);
            } else if(actionId==Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE){
                // Reports the list of routes that was deleted, when it comes through as the object
                // argument.
                ObserverManager.getInstence().notifyUi(responseAction,object,0);
            } else if(actionId==Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE){
                ObserverManager.getInstence().notifyUi(responseAction,object,0);
            } else if(actionId==Actions.Common.ACTION_ROUTE_BADGE_NUMBER){
                // Sends only the value of the top-level "data" field, extracted by
                // GsonHelper.getValue, instead of a typed response.
                ObserverManager.getInstence().notifyUi(responseAction,GsonHelper.getValue(data,"data"),0);
            } else if(actionId==Actions.Cargo.ACTION_BROWSER_RECORD){
                // Browsing records get the same distance step as the cargo list branch.
                DataPagerListResponse<CargoListBean> res=GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<CargoListBean>>(){}.getType());
                LocationBean location= LocationUtils.getLastLocation();
                if(res!=null&&location!=null&&StringUtil.isListValidate(res.getDataList())){
                    for(CargoListBean bean:res.getDataList()){
                        try {
                            String mile=CargoListBean.calDiastance(bean.getLatLon(),location);
                            bean.setDistance(mile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ObserverManager.getInstence().notifyUi(responseAction,res,0);
            }
        } else{
            // Reached both when the success flag is false and when the reply cannot be parsed. The
            // message from getError is sent with code 3.
            ObserverManager.getInstence().notifyUi(responseAction,BaseLogic.getError(data),3);

        }
    }

    /**
     * The cargo id is joined straight onto the URL, so cargoBean must not be null. It is also
     * passed as the callback object, which the cancel-order branch reports.
     */
    public void cancelOrder(int action,CargoBean cargoBean){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Cargo.CARGO_CANCEL_ORDER+cargoBean.getId(),
                this,
                cargoBean
        );
    }

    /**
     * Sends no parameters. When it is called with the negotiating-list action, the reply is parsed
     * as a plain DataListResponse with distances added.
     */
    public void getNegotiateList(int action){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Cargo.CARGO_NEGOTIATE_LIST,
                this,
                null
        );
    }

    /**
     * The id goes on the URL as in cancelOrder, and cargoBean is passed along for the
     * start-negotiate branch to report.
     */
    public void negotiateCargo(int action,CargoBean cargoBean){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Cargo.CARGO_NEGOTIATE+cargoBean.getId(),
                this,
                cargoBean
        );
    }

    /**
     * The reply is parsed by the price-history branch, which reports its data, or null with code
     * 0, rather than cargoBean.
     */
    public void getChangePriceHistory(int action,CargoBean cargoBean){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                action,
                UrlConstants.Cargo.CARGO_CHANGE_PRICE_HISTORY+cargoBean.getId(),
                this,
                cargoBean
        );
    }

}
