package app.net;

import com.dorrivik.ymsh.model.AccountInfoBean;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.AppSetBean;
import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import com.dorrivik.ymsh.model.RalvaVikCategoryListData;
import com.dorrivik.ymsh.model.RalvaVikDetailData;
import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import com.dorrivik.ymsh.model.RalvaVikInfoListData;
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CheckUserAuthorizeStatusBean;
import com.dorrivik.ymsh.model.CollectionBean;
import com.dorrivik.ymsh.model.CommissionReportBean;
import com.dorrivik.ymsh.model.DeleteBean;
import com.dorrivik.ymsh.model.DrawRedPacketBean;
import com.dorrivik.ymsh.model.GoodsDetailBean;
import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.IntegralDescriptionBean;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.model.IsCollectionBean;
import com.dorrivik.ymsh.model.IsOpenGoodsRecommendBean;
import com.dorrivik.ymsh.model.JdGenByGoodsBean;
import com.dorrivik.ymsh.model.LimitBuyGoodsListData;
import com.dorrivik.ymsh.model.LimtBuyTimeData;
import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;
import com.dorrivik.ymsh.model.ListOfCollectBean;
import com.dorrivik.ymsh.model.NavTemplateBean;
import com.dorrivik.ymsh.model.PagingAccountDetailBean;
import com.dorrivik.ymsh.model.PagingIntegralRecordBean;
import com.dorrivik.ymsh.model.PagingOrderListBean;
import com.dorrivik.ymsh.model.PagingRedPacketRecordBean;
import com.dorrivik.ymsh.model.PagingUserMessageBean;
import com.dorrivik.ymsh.model.PagingWithdrawRecordBean;
import com.dorrivik.ymsh.model.PddGenByGoodsBean;
import com.dorrivik.ymsh.model.PersonalCenterTemplateBean;
import com.dorrivik.ymsh.model.RegisterOrLoginBean;
import com.dorrivik.ymsh.model.SearchGoodsBean;
import com.dorrivik.ymsh.model.SearchThinkListBean;
import com.dorrivik.ymsh.model.ShortLinkBean;
import com.dorrivik.ymsh.model.SignBean;
import com.dorrivik.ymsh.model.SmartSearchBean;
import com.dorrivik.ymsh.model.StorePrivilegeLinkBean;
import com.dorrivik.ymsh.model.UserAccountBean;
import com.dorrivik.ymsh.model.WithdrawInfoBean;
import com.dorrivik.ymsh.model.WithdrawListBean;
import com.dorrivik.ymsh.model.WithdrawSetInfoBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method is a form-encoded POST to the path in its @POST, with the request fields passed as one
 * string map through @FieldMap. Some methods declare HashMap and others Map, so callers must pass a
 * HashMap where one is declared. removeCollection and delete use the same collect/delete path but
 * read the reply as different bean types. Several replies reuse another call's bean:
 * saveAccountSet and applyRedPacketWithdraw read ApplyWithdrawBean, saveIsOpenGoodsRecommend reads
 * IntegralHomeDataBean, and userLookWindowRecord reads AppPageTemplateBean. gethighcomm, getratio
 * and getcouponlink use bare paths without the ymsh-service prefix that every other path carries.
 */
public interface PddAuthService {

  //分页查询订单
  @FormUrlEncoded
  @POST("ymsh-order-service/api/order/pagingOrderList")
  Call<PagingOrderListBean> pagingOrderList(@FieldMap Map<String, String> param);

  //检测授权状态
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/checkUserAuthorizeStatus")
  Call<CheckUserAuthorizeStatusBean> checkUserAuthorizeStatus(@FieldMap Map<String, String> param);

  //检测拼多多授权
  @FormUrlEncoded
  @POST("ymsh-service/api/user/checkPddAuth")
  Call<CheckPddAuthBean> checkPddAuth(@FieldMap HashMap<String, String> param);

  //注册或登陆
  @FormUrlEncoded
  @POST("ymsh-service/api/user/registerOrLogin")
  Call<RegisterOrLoginBean> registerOrLogin(@FieldMap Map<String, String> param);

  //校验app参数
  @FormUrlEncoded
  @POST("ymsh-service/api/merchantApp/appParamsVerify")
  Call<AppSetBean> appParamsVerify(@FieldMap HashMap<String, String> param);

  //获取用户提现设置信息
  @FormUrlEncoded
  @POST("ymsh-service/api/usrWithdrawSet/getWithdrawSetInfo")
  Call<WithdrawSetInfoBean> getWithdrawSetInfo(@FieldMap Map<String, String> param);

  //查询指定用户的账户详情
  @FormUrlEncoded
  @POST("ymsh-service/api/usrAccountDetail/pagingAccountDetail")
  Call<PagingAccountDetailBean> pagingAccountDetail(@FieldMap Map<String, String> param);

  //查询指定用户的账户信息
  @FormUrlEncoded
  @POST("ymsh-service/api/usrAccount/getUserAccount")
  Call<UserAccountBean> getUserAccount(@FieldMap Map<String, String> param);

  //用户提现申请
  @FormUrlEncoded
  @POST("ymsh-service/api/usrWithdraw/applyWithdraw")
  Call<ApplyWithdrawBean> applyWithdraw(@FieldMap Map<String, String> param);

  //用户提现列表
  @FormUrlEncoded
  @POST("ymsh-service/api/usrWithdraw/withdrawList")
  Call<WithdrawListBean> withdrawList(@FieldMap Map<String, String> param);

  //保存提现账户设置信息
  @FormUrlEncoded
  @POST("ymsh-service/api/usrAccountSet/saveAccountSet")
  Call<ApplyWithdrawBean> saveAccountSet(@FieldMap Map<String, String> param);

  //获取用户提现账户信息
  @FormUrlEncoded
  @POST("ymsh-service/api/usrAccountSet/getAccountInfo")
  Call<AccountInfoBean> getAccountInfo(@FieldMap Map<String, String> param);

  //保存商品是否开启猜你喜欢纪录
  @FormUrlEncoded
  @POST("ymsh-service/api/user/appSet/saveIsOpenGoodsRecommend")
  Call<IntegralHomeDataBean> saveIsOpenGoodsRecommend(@FieldMap HashMap<String, String> param);

  //获取商品是否开启猜你喜欢纪录
  @FormUrlEncoded
  @POST("ymsh-service/api/user/appSet/getIsOpenGoodsRecommend")
  Call<IsOpenGoodsRecommendBean> getIsOpenGoodsRecommend(@FieldMap HashMap<String, String> param);

  //登陆用户签到
  @FormUrlEncoded
  @POST("ymsh-service/api/integral/sign")
  Call<SignBean> signIn(@FieldMap Map<String, String> param);

  //获取积分介绍
  @FormUrlEncoded
  @POST("ymsh-service/api/integral/getIntegralDescription")
  Call<IntegralDescriptionBean> getIntegralDescription(@FieldMap Map<String, String> param);

  //获取积分签到首页数据
  @FormUrlEncoded
  @POST("ymsh-service/api/integral/getIntegralHomeData")
  Call<IntegralHomeDataBean> getIntegralHomeData(@FieldMap Map<String, String> param);

  //获取积分提现信息
  @FormUrlEncoded
  @POST("ymsh-service/api/integralWithdraw/getWithdrawInfo")
  Call<WithdrawInfoBean> getWithdrawInfo(@FieldMap Map<String, String> param);

  //分页查询用户的积分纪录
  @FormUrlEncoded
  @POST("ymsh-service/api/integral/pagingIntegralRecord")
  Call<PagingIntegralRecordBean> pagingIntegralRecord(@FieldMap Map<String, String> param);

  //分页查询用户的红包纪录
  @FormUrlEncoded
  @POST("ymsh-service/api/integral/pagingRedPacketRecord")
  Call<PagingRedPacketRecordBean> pagingRedPacketRecord(@FieldMap Map<String, String> param);

  //领取共享红包
  @FormUrlEncoded
  @POST("ymsh-service/api/integral/drawRedPacket")
  Call<DrawRedPacketBean> drawRedPacket(@FieldMap Map<String, String> param);

  //申请红包提现
  @FormUrlEncoded
  @POST("ymsh-service/api/redPacketWithdraw/applyWithdraw")
  Call<ApplyWithdrawBean> applyRedPacketWithdraw(@FieldMap Map<String, String> param);

  //分页查询用户的提现纪录
  @FormUrlEncoded
  @POST("ymsh-service/api/redPacketWithdraw/pagingWithdrawRecord")
  Call<PagingWithdrawRecordBean> pagingWithdrawRecord(@FieldMap Map<String, String> param);

  //查询指定用户消息查询
  @FormUrlEncoded
  @POST("ymsh-service/api/userMessage/pagingUserMessage")
  Call<PagingUserMessageBean> pagingUserMessage(@FieldMap Map<String, String> param);

  //计算佣金报表
  @FormUrlEncoded
  @POST("ymsh-service/api/usrAccount/getCommissionReport")
  Call<CommissionReportBean> getCommissionReport(@FieldMap Map<String, String> param);

  //根据店铺分类查询商品
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/listGoodsByMerchantCategory")
  Call<ListGoodsByMerchantCategoryBean> listGoodsByMerchantCategory(@FieldMap Map<String, String> param);

  //猜你喜欢商品列表
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getGuessLikeGoodsList")
  Call<GuessLikeGoodsListBean> getGuessLikeGoodsList(@FieldMap Map<String, String> param);

  //根据相似商品推荐
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getSimilarRecommendList")
  Call<GuessLikeGoodsListBean> getSimilarRecommendList(@FieldMap Map<String, String> param);

  //拼多多根据相似商品推荐
  @FormUrlEncoded
  @POST("ymsh-service/api/pdd/goods/getSimilarRecommendList")
  Call<GuessLikeGoodsListBean> pddGetSimilarRecommendList(@FieldMap HashMap<String, String> param);

  //京东根据相似商品推荐
  @FormUrlEncoded
  @POST("ymsh-service/api/jd/goods/getSimilarRecommendList")
  Call<GuessLikeGoodsListBean> jdGetSimilarRecommendList(@FieldMap HashMap<String, String> param);

  //通过关键字搜索商品
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/searchGoods")
  Call<SearchGoodsBean> searchGoods(@FieldMap Map<String, String> param);

  //搜索联想智能标签
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/smartSearch")
  Call<SmartSearchBean> smartSearch(@FieldMap HashMap<String, String> param);

  //搜索联想词查询
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/searchGoodsSuggestion")
  Call<SearchThinkListBean> searchGoodsSuggestion(@FieldMap Map<String, String> param);

  //拼多多通过关键字搜索商品
  @FormUrlEncoded
  @POST("ymsh-service/api/pdd/goods/getPddGoodsList")
  Call<SearchGoodsBean> getPddGoodsList(@FieldMap HashMap<String, String> param);

  //京东通过关键字搜索商品
  @FormUrlEncoded
  @POST("ymsh-service/api/jd/goods/getJdGoodsList")
  Call<SearchGoodsBean> getJdGoodsList(@FieldMap HashMap<String, String> param);

  //查询商城后台商品详情
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/goodsDetail")
  Call<GoodsDetailBean> goodsDetail(@FieldMap Map<String, String> param);

  //拼多多查询商城后台商品详情
  @FormUrlEncoded
  @POST("ymsh-service/api/pdd/goods/pddGoodsDetail")
  Call<GoodsDetailBean> pddGoodsDetail(@FieldMap HashMap<String, String> param);

  //获取京东商品详情
  @FormUrlEncoded
  @POST("ymsh-service/api/jd/goods/jdGoodsDetail")
  Call<GoodsDetailBean> jdGoodsDetail(@FieldMap HashMap<String, String> param);

  //获取商品高佣转链详情
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getGoodsPrivilegeLink")
  Call<GoodsPrivilegeLinkBean> getGoodsPrivilegeLink(@FieldMap Map<String, String> param);

  //获取淘礼金商品分享信息
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getTljGoodsShareInfo")
  Call<GoodsPrivilegeLinkBean> getTljGoodsShareInfo(@FieldMap HashMap<String, String> param);

  //获取店铺转链
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getStorePrivilegeLink")
  Call<StorePrivilegeLinkBean> getStorePrivilegeLink(@FieldMap Map<String, String> param);

  //拼多多推广位生成
  @FormUrlEncoded
  @POST("ymsh-service/api/pdd/goods/genByGoodsId")
  Call<PddGenByGoodsBean> pddGenByGoodsId(@FieldMap HashMap<String, String> param);

  //京东推广位生成
  @FormUrlEncoded
  @POST("ymsh-service/api/jd/goods/genByGoodsId")
  Call<JdGenByGoodsBean> jdGenByGoodsId(@FieldMap HashMap<String, String> param);

  //获取用户底部标签页面模板
  @FormUrlEncoded
  @POST("ymsh-service/api/merchantAppCustom/getNavTemplate")
  Call<NavTemplateBean> getNavTemplate(@FieldMap Map<String, String> param);

  //获取首页或多页面(积分签到,个人中心
  @FormUrlEncoded
  @POST("ymsh-service/api/merchantAppCustom/getAppPageTemplate")
  Call<AppPageTemplateBean> getAppPageTemplate(@FieldMap Map<String, String> param);

  //获取用户个性化展示页面模板
  @FormUrlEncoded
  @POST("ymsh-service/api/merchantAppCustom/getPersonalCenterTemplate")
  Call<PersonalCenterTemplateBean> getPersonalCenterTemplate(@FieldMap Map<String, String> param);

  //获取应用设置
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getAppSet")
  Call<AppSetBean> getAppSet(@FieldMap Map<String, String> param);

  //记录用户查看弹窗
  @FormUrlEncoded
  @POST("ymsh-service/api/merchantAppCustom/userLookWindowRecord")
  Call<AppPageTemplateBean> userLookWindowRecord(@FieldMap HashMap<String, String> param);

  //查询限时抢购数据时间段信息
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/getFlashSaleTime")
  Call<LimtBuyTimeData> getFlashSaleTime(@FieldMap Map<String, String> param);

  //拼多多爆款推荐接口
  @FormUrlEncoded
  @POST("ymsh-service/api/pdd/goods/top")
  Call<GuessLikeGoodsListBean> pddGoods(@FieldMap HashMap<String, String> param);

  //京东
  @FormUrlEncoded
  @POST("ymsh-service/api/jd/goods/channel")
  Call<GuessLikeGoodsListBean> jdGoods(@FieldMap HashMap<String, String> param);

  //查询指定类型下限时抢购首页中的活动商品列表
  @FormUrlEncoded
  @POST("ymsh-service/api/goods/shopFlashSale")
  Call<LimitBuyGoodsListData> shopFlashSale(@FieldMap Map<String, String> param);

  //大牌分类列表
  @FormUrlEncoded
  @POST("ymsh-service/api/hdk/getBrandCatList")
  Call<RalvaVikCategoryListData> getBrandCatList(@FieldMap Map<String, String> param);

  //大牌信息列表
  @FormUrlEncoded
  @POST("ymsh-service/api/hdk/getBrandInfoList")
  Call<RalvaVikInfoListData> getBrandInfoList(@FieldMap Map<String, String> param);

  //大牌及商品列表
  @FormUrlEncoded
  @POST("ymsh-service/api/hdk/getBrandAndGoodsList")
  Call<RalvaVikGoodsListData> getBrandAndGoodsList(@FieldMap Map<String, String> param);

  //单个大牌详情
  @FormUrlEncoded
  @POST("ymsh-service/api/hdk/singleBrandDetail")
  Call<RalvaVikDetailData> singleBrandDetail(@FieldMap Map<String, String> param);

  //高佣转链
  @FormUrlEncoded
  @POST("gethighcomm")
  Call<GoodsDetailBean> gethighcomm(@FieldMap Map<String, String> param);

  //获取佣金转链
  @FormUrlEncoded
  @POST("getratio")
  Call<GoodsDetailBean> getratio(@FieldMap Map<String, String> param);

  //获取优惠券转链
  @FormUrlEncoded
  @POST("getcouponlink")
  Call<GoodsDetailBean> getcouponlink(@FieldMap Map<String, String> param);

  //缩链接
  @FormUrlEncoded
  @POST("ymsh-service/api/activity/getActUrlByActId")
  Call<ShortLinkBean> getActUrlByActId(@FieldMap HashMap<String, String> param);

  //保存收藏
  @FormUrlEncoded
  @POST("ymsh-service/api/collect/save")
  Call<CollectionBean> savecollect(@FieldMap Map<String, String> param);

  //取消收藏
  @FormUrlEncoded
  @POST("ymsh-service/api/collect/delete")
  Call<CollectionBean> removeCollection(@FieldMap Map<String, String> param);

  //删除收藏
  @FormUrlEncoded
  @POST("ymsh-service/api/collect/delete")
  Call<DeleteBean> delete(@FieldMap Map<String, String> param);

  //收藏列表
  @FormUrlEncoded
  @POST("ymsh-service/api/collect/listOfCollect")
  Call<ListOfCollectBean> listOfCollect(@FieldMap Map<String, String> param);

  //判断商品是否收藏
  @FormUrlEncoded
  @POST("ymsh-service/api/collect/isCollect")
  Call<IsCollectionBean> isCollection(@FieldMap Map<String, String> param);

}
