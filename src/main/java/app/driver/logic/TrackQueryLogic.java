/*
 * Wraps the vehicle-tracking, payment, information-submission and truck-sale requests; each public
 * method fills HttpParams and issues a GET or POST. All of them use this object as the callback
 * except queryDictionary, which uses its own anonymous listener and forwards to a caller-supplied
 * callback. Two methods first upload files through AppUploadManager and post only after the upload
 * emits. Replies reach success, which rejects a failed envelope with status 3 and otherwise picks
 * a parser from the action in the request code, notifying the UI with status 0. Track-detail
 * coordinates are converted from WGS-84 to GCJ-02 before delivery.
 */
package app.driver.logic;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GpsUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.entity.TrackHistoryBean;
import com.renlevio.transport.driver.service.track.bean.AlipayOrderBean;
import com.renlevio.transport.driver.service.track.bean.PayStateBean;
import com.renlevio.transport.driver.service.track.bean.QueryIsNetworkBean;
import com.renlevio.transport.driver.service.track.bean.SubmitInfoBean;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;
import com.renlevio.transport.driver.service.track.bean.WXPayOrderBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * 车辆追踪逻辑层
 */
public class TrackQueryLogic extends BaseLogic<String> {

	/**
	 * 支付结果查询接口
	 *
	 * @param orderId
	 */
	public void checkPayState(int requestCode, String orderId) {
		HttpParams params = new HttpParams()
				.addParam("orderId", orderId);

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doPost(requestCode, UrlConstants.TrackQuery.CHECK_PAY_STATE, params, this, null);
	}

	/**
	 * 查询字典表
	 * @param paramAll
	 * @param callback
	 */
	public void queryDictionary(String paramAll, final BaseLogic<List<DictBean>> callback) {
		// OkHttp may serve a cached reply up to five minutes old, and a stale one up to a minute
		// past that, so lookups repeated within that window can skip the network.
		CacheControl cacheControl = new CacheControl.Builder()
				.maxAge(5, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
		// The id is fixed at -1; the reply goes to the anonymous listener below, not to this
		// class's action routing in success.
		final int requestId = -1;
		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestId, UrlConstants.Dict.DICT_URL + paramAll, cacheControl, new BaseLogic<String>() {
					@Override
					public void success(int action, int requestCode, String url, Object result) {
						DataListResponse<DictBean> response = GsonHelper.fromJson(url,
								new TypeToken<DataListResponse<DictBean>>() {
								}.getType());
						// With a null callback the parsed response is simply discarded.
						if (callback != null) {
							final DataListResponse<DictBean> dictResponse = response;
							// Delivery is posted through ObserverManager rather than called
							// directly from this listener.
							ObserverManager.getInstence().post(new Runnable() {
								@Override
								public void run() {
									// The caller receives the original action, request code -1,
									// and null data when the body did not parse.
									callback.onSuccess(action, -1
											, dictResponse == null ? null : dictResponse.getData(), null);
								}
							});
						}
					}

					@Override
					public void onFailure(int action, int requestCode, String error, Object transfer) {
						if (callback != null) {
							ObserverManager.getInstence().post(new Runnable() {
								@Override
								public void run() {
									// Failure is also reported through onSuccess, with action -1
									// and null data, so the callback method alone does not tell a
									// failed request from an unparsable reply.
									callback.onSuccess(requestId, -1, null, null);
								}
							});
						}
					}
				}, null);
	}

	/**
	 * 获取最新的车辆上一条轨迹描述信息
	 *
	 * @param trackRecordId
	 */
	public void queryNewestTrackDetail(int requestCode, String trackRecordId) {
		// The trackRecordId argument is sent under the vclN key; userIdentity is fixed at "2" here
		// and in most requests of this class.
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("vclN", trackRecordId);

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.URL_NEWEST_TRACK_DETAIL + params.getParamString(), this, null);
	}

	/**
	 * 获取轨迹描述信息
	 *
	 * @param vclN 车牌号
	 * @param date
	 */
	public void queryTrackDetail(int requestCode, String vclN, String date) {
		// When the request code maps to ACTION_TRACK_DETAIL, success converts the reply's track
		// and parking coordinates before the UI sees them.
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("vclN", vclN)
				.addParam("vco", "2")
				.addParam("date", date);

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.URL_TRACK_DETAIL + params.getParamString(), this, null);
	}

	/**
	 * 轨迹查询-历史已有轨迹
	 */
	public void queryTrackHistory(int requestCode, String vclN, String time) {
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("vclN", vclN)
				.addParam("vco", "2")
				.addParam("time", time);

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.URL_TRACK_HISTORY + params.getParamString(), this, null);
	}


	/**
	 * 获取轨迹查询记录
	 *
	 * @param vclN       车牌号
	 * @param pageNumber
	 * @param pageSize
	 */
	public void queryTrackRecords(int requestCode, String vclN, int pageNumber, int pageSize, String lonAndLat) {
		// lonAndLat is passed through unchanged as a single string, and the paging values are sent
		// as decimal strings.
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("vclN", vclN)
				.addParam("vco", "2")
				.addParam("pageNumber", String.valueOf(pageNumber))
				.addParam("pageSize", String.valueOf(pageSize))
				.addParam("lonAndLat", lonAndLat);

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.GET_TRACK_QUERY_RECORD + params.getParamString(), this, null);
	}


	/**
	 * 查询是否购买车联网业务
	 *
	 * @param vclN 车牌号
	 */
	public void queryIsNetwork(int requestCode, String vclN) {
		HttpParams params = new HttpParams()
				.addParam("vclN", vclN)
				.addParam("vco", "2")
				.addParam("userIdentity","2");
		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.QUERY_IS_NETWORK + params.getParamString(), this, null);
	}

	/**
	 * 查询最新一条轨迹
	 *
	 * @param vclN 车牌号
	 */
	public void queryNewestTrack(int requestCode, String vclN) {
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("vclN", vclN);
		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.QUERY_NEWEST_TRACK + params.getParamString(), this, null);
	}

	/**
	 * Uploads the vehicle image first, then posts the sale form to SELL_TRUCK; provinceCode and
	 * cityCode are dereferenced for region id and name inside the upload consumer, so null values
	 * would throw there.
	 */
	public void sellTruck(int requestCode
			, AttachFileBean physicalFile
			, String userName
			, String cellphone
			, String brand
			, String emissionStandard
			, String licensePlateType
			, CityBean provinceCode
			, CityBean cityCode
			, String registrationDate
			, boolean openAll
			, String vehicleLength
			, String vehicleType
			, String carInsurance
			, String mileage
			, String horsepower) {
		// The sale request is posted only after the image upload emits. An upload failure is
		// reported with status 3, like server errors.
		new AppUploadManager().uploadFile(physicalFile).subscribe(new Consumer<AttachFileBean[]>() {
			@Override
			public void accept(AttachFileBean[] fileBeans) throws Throwable {
				HttpParams params = new HttpParams()
						.addParam("source", "1")
						.addParam("userName", userName)
						.addParam("cellphone", cellphone)
						.addParam("brand", brand)
						.addParam("emissionStandard", emissionStandard)
						.addParam("licensePlateType", licensePlateType)
						.addParam("provinceCode", provinceCode.getRegionId())
						.addParam("provinceName", provinceCode.getName())
						.addParam("cityCode", cityCode.getRegionId())
						.addParam("cityName", cityCode.getName())
						.addParam("registrationDate", registrationDate)
						.addParam("upgrade", openAll ? "0" : "1")
						.addParam("vehicleLength", vehicleLength)
						.addParam("vehicleType", vehicleType)
						.addParam("carInsurance", carInsurance)
						.addParam("mileage", mileage)
						.addParam("horsepower", horsepower)
						.addParamNotNull("vehicleImages", physicalFile == null ? null : physicalFile.getPath());

				// The reply returns to this class's success, which for ACTION_SELL_TRUCK sends the
				// server's message text with status 0.
				HttpHelper.getInstance(BaseApplication.getMyAppContext())
						.doPost(requestCode, UrlConstants.Truck.SELL_TRUCK, params, TrackQueryLogic.this, null);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Throwable {
				ObserverManager.getInstence().notifyUi(requestCode, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
			}
		});

	}

	/**
	 * 上传进件车辆信息
	 *
	 * @param submitInfoBean
	 */
	public void uploadAndSubmitInfo(int requestCode, SubmitInfoBean submitInfoBean,AttachFileBean frontFile,AttachFileBean versoFile) {
		//上传车主证件
		List<AttachFileBean> fileList = new ArrayList<>();
		// The front file is added before the verso file; the consumer below reads the paths from
		// these same two objects, not from the emitted array.
		fileList.add(frontFile);
		fileList.add(versoFile);
		new AppUploadManager().uploadFile(fileList).subscribe(new Consumer<AttachFileBean[]>() {
			@Override
			public void accept(AttachFileBean[] fileBeans) throws Throwable {
				// The paths are written into the caller's SubmitInfoBean, so that bean is changed
				// as a side effect of the upload.
				submitInfoBean.drivingPermitFront = frontFile.path;
				submitInfoBean.drivingPermitVerso = versoFile.path;
				Log.e("CY_提交资料",GsonHelper.toJson(submitInfoBean));
				HttpParams params = new HttpParams()
						.addParam("userIdentity", submitInfoBean.userIdentity)
						.addParam("truckPlateNumber", submitInfoBean.truckPlateNumber)
						.addParam("truckPlateColour", submitInfoBean.truckPlateColour)
						.addParam("drivingPermitFront", submitInfoBean.drivingPermitFront)
						.addParam("drivingPermitVerso", submitInfoBean.drivingPermitVerso);
				HttpHelper.getInstance(BaseApplication.getMyAppContext())
						.doPost(requestCode, UrlConstants.TrackQuery.SUBMIT_INFO, params, TrackQueryLogic.this, null);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Throwable {
				// An upload failure is reported with a message string and the status 3 used for
				// server errors.
				ObserverManager.getInstence().notifyUi(requestCode, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
			}
		});
	}

	public void submitPlateNumber(int requestCode,String plateNumber){
		// Posts to the same SUBMIT_INFO endpoint as uploadAndSubmitInfo, but sends only the plate,
		// with identity "2", plate colour "2" and no licence images.
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("truckPlateNumber", plateNumber)
				.addParam("truckPlateColour", "2");
		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doPost(requestCode, UrlConstants.TrackQuery.SUBMIT_INFO, params, this, null);
	}

	/**
	 * 轨迹查询支付
	 *
	 * @param status     支付方式
	 * @param vclN       车牌号
	 * @param dateList   需要下载轨迹的月份
	 */
	public void payTrackQuery(int requestCode, String status, String vclN, String dateList) {
		// status is sent as the payment method, but success picks the WeChat or Alipay parser from
		// the action in requestCode, so the two must agree.
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2")
				.addParam("status", status)
				.addParam("vclN", vclN)
				.addParam("vco", "2")
				.addParam("dateList", dateList);

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doPost(requestCode, UrlConstants.TrackQuery.TRACK_PAY, params, TrackQueryLogic.this, null);
	}

	/**
	 * 轨迹查询查询记录
	 */
	public void queryTrackQueryHistory(int requestCode) {
		HttpParams params = new HttpParams()
				.addParam("userIdentity", "2");

		HttpHelper.getInstance(BaseApplication.getMyAppContext())
				.doGet(requestCode, UrlConstants.TrackQuery.TRACK_QUERY_HISTORY + params.getParamString(), this, null);
	}

	@Override
	public void success(int action, int requestCode, String url, Object result) {
		// The action encoded in requestCode decides which typed parse below runs.
		int actionForLogic = BaseLogic.getLogicAction(requestCode);

		// The string passed as url is the JSON body; this untyped parse only checks the envelope
		// before any typed parse.
		DataResponse response = GsonHelper.fromJson(url, new TypeToken<DataResponse<Object>>() {
		}.getType());
		// A null parse and an unsuccessful envelope are both reported as status 3 with the
		// extracted error text, and nothing further runs.
		if (response == null || !response.isSuccess()) {
			ObserverManager.getInstence().notifyUi(requestCode, BaseLogic.getError(url), 3);
			return;
		}

		// Each branch parses the same body again with its own type; an action that matches no
		// branch produces no notification.
		if (actionForLogic == Actions.TrackQuery.ACTION_QUERY_IS_NETWORK) {
			DataResponse<QueryIsNetworkBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<QueryIsNetworkBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY) {
			DataResponse<List<TrackQueryHistoryBean>> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<List<TrackQueryHistoryBean>>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_SUBMIT_INFO) {
			// Submission results carry no typed data; the text from BaseLogic.getError is passed
			// on with status 0.
			ObserverManager.getInstence().notifyUi(requestCode, BaseLogic.getError(url), 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_TRACK_PAY_WECHAT) {
			DataResponse<WXPayOrderBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<WXPayOrderBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_TRACK_PAY_ALIPAY) {
			DataResponse<AlipayOrderBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<AlipayOrderBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_TRACK_HISTORY) {
			// Track history uses a list envelope, and only its data list is sent.
			DataListResponse<TrackHistoryBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataListResponse<TrackHistoryBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_TRACK_DETAIL) {
			DataResponse<TrackBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<TrackBean>>() {
					}.getType());
			// Conversion runs only when data is present and at least one of the track or park
			// lists passes StringUtil.isListValidate; points are changed in place in the parsed
			// bean.
			if (mResponse != null && mResponse.getData() != null) {
				TrackBean trackBean = mResponse.getData();
				if (StringUtil.isListValidate(trackBean.getTrackArray()) || StringUtil.isListValidate(trackBean.getParkArray())) {
					//轨迹
					List<TrackBean.TrackArrayDTO> trackArrayList = trackBean.getTrackArray();
					if (StringUtil.isListValidate(trackArrayList)) {
						for (TrackBean.TrackArrayDTO trackItem : trackArrayList) {
							//wgs84_02
							double[] gps02 = GpsUtils.gps84_To_Gcj02(trackItem.getLat(), trackItem.getLon());
							trackItem.setLat(gps02[0]);
							trackItem.setLon(gps02[1]);
						}
					}
					//停车点
					List<TrackBean.ParkArrayDTO> parkArrayList = mResponse.getData().getParkArray();
					if (StringUtil.isListValidate(parkArrayList)) {
						for (TrackBean.ParkArrayDTO parkItem : parkArrayList) {
							//wgs84_02
							double[] gps02 = GpsUtils.gps84_To_Gcj02(parkItem.getParkLat(), parkItem.getParkLon());
							parkItem.setParkLat(gps02[0]);
							parkItem.setParkLon(gps02[1]);
						}
					}
				}
			}
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_TRACK_DETAIL_HISTORY) {
			// Detail history keeps its paging envelope, so the whole response goes to the UI.
			DataPagerListResponse<TrackBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataPagerListResponse<TrackBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse, 0);
		} else if (actionForLogic == Actions.TrackQuery.ACTION_QUERY_NEWEST_TRACK) {
			DataResponse<TrackBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<TrackBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		}else if (actionForLogic == Actions.TrackQuery.ACTION_CHECK_PAY_STATE) {
			DataResponse<PayStateBean> mResponse = GsonHelper.fromJson(url,
					new TypeToken<DataResponse<PayStateBean>>() {
					}.getType());
			ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
		} else if (actionForLogic == Actions.Truck.ACTION_SELL_TRUCK) {
			// Sale replies send the server's message text from BaseLogic.getMsg rather than a
			// parsed bean.
			ObserverManager.getInstence().notifyUi(requestCode, BaseLogic.getMsg(url), 0);
		}
	}
}
