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

import call.ApiCall;
import http.MapParam;
import http.PostRequest;
import http.RequestPath;

/**
 * Each method is a POST to the path in its RequestPath, with the request fields passed as one
 * string map through MapParam. Some methods declare HashMap and others Map, so callers must pass a
 * HashMap where one is declared. removeCollection and delete use the same collect/delete path but
 * read the reply as different bean types. Several replies reuse another call's bean:
 * saveAccountSet and applyRedPacketWithdraw read ApplyWithdrawBean, saveIsOpenGoodsRecommend reads
 * IntegralHomeDataBean, and userLookWindowRecord reads AppPageTemplateBean. gethighcomm, getratio
 * and getcouponlink use bare paths without the ymsh-service prefix that every other path carries.
 */
public interface PddAuthService {

  //分页查询订单
  @PostRequest
  @RequestPath("ymsh-order-service/api/order/pagingOrderList")
  ApiCall<PagingOrderListBean> pagingOrderList(@MapParam Map<String, String> param);

  //检测授权状态
  @PostRequest
  @RequestPath("ymsh-service/api/goods/checkUserAuthorizeStatus")
  ApiCall<CheckUserAuthorizeStatusBean> checkUserAuthorizeStatus(@MapParam Map<String, String> param);

  //检测拼多多授权
  @PostRequest
  @RequestPath("ymsh-service/api/user/checkPddAuth")
  ApiCall<CheckPddAuthBean> checkPddAuth(@MapParam HashMap<String, String> param);

  //注册或登陆
  @PostRequest
  @RequestPath("ymsh-service/api/user/registerOrLogin")
  ApiCall<RegisterOrLoginBean> registerOrLogin(@MapParam Map<String, String> param);

  //校验app参数
  @PostRequest
  @RequestPath("ymsh-service/api/merchantApp/appParamsVerify")
  ApiCall<AppSetBean> appParamsVerify(@MapParam HashMap<String, String> param);

  //获取用户提现设置信息
  @PostRequest
  @RequestPath("ymsh-service/api/usrWithdrawSet/getWithdrawSetInfo")
  ApiCall<WithdrawSetInfoBean> getWithdrawSetInfo(@MapParam Map<String, String> param);

  //查询指定用户的账户详情
  @PostRequest
  @RequestPath("ymsh-service/api/usrAccountDetail/pagingAccountDetail")
  ApiCall<PagingAccountDetailBean> pagingAccountDetail(@MapParam Map<String, String> param);

  //查询指定用户的账户信息
  @PostRequest
  @RequestPath("ymsh-service/api/usrAccount/getUserAccount")
  ApiCall<UserAccountBean> getUserAccount(@MapParam Map<String, String> param);

  //用户提现申请
  @PostRequest
  @RequestPath("ymsh-service/api/usrWithdraw/applyWithdraw")
  ApiCall<ApplyWithdrawBean> applyWithdraw(@MapParam Map<String, String> param);

  //用户提现列表
  @PostRequest
  @RequestPath("ymsh-service/api/usrWithdraw/withdrawList")
  ApiCall<WithdrawListBean> withdrawList(@MapParam Map<String, String> param);

  //保存提现账户设置信息
  @PostRequest
  @RequestPath("ymsh-service/api/usrAccountSet/saveAccountSet")
  ApiCall<ApplyWithdrawBean> saveAccountSet(@MapParam Map<String, String> param);

  //获取用户提现账户信息
  @PostRequest
  @RequestPath("ymsh-service/api/usrAccountSet/getAccountInfo")
  ApiCall<AccountInfoBean> getAccountInfo(@MapParam Map<String, String> param);

  //保存商品是否开启猜你喜欢纪录
  @PostRequest
  @RequestPath("ymsh-service/api/user/appSet/saveIsOpenGoodsRecommend")
  ApiCall<IntegralHomeDataBean> saveIsOpenGoodsRecommend(@MapParam HashMap<String, String> param);

  //获取商品是否开启猜你喜欢纪录
  @PostRequest
  @RequestPath("ymsh-service/api/user/appSet/getIsOpenGoodsRecommend")
  ApiCall<IsOpenGoodsRecommendBean> getIsOpenGoodsRecommend(@MapParam HashMap<String, String> param);

  //登陆用户签到
  @PostRequest
  @RequestPath("ymsh-service/api/integral/sign")
  ApiCall<SignBean> signIn(@MapParam Map<String, String> param);

  //获取积分介绍
  @PostRequest
  @RequestPath("ymsh-service/api/integral/getIntegralDescription")
  ApiCall<IntegralDescriptionBean> getIntegralDescription(@MapParam Map<String, String> param);

  //获取积分签到首页数据
  @PostRequest
  @RequestPath("ymsh-service/api/integral/getIntegralHomeData")
  ApiCall<IntegralHomeDataBean> getIntegralHomeData(@MapParam Map<String, String> param);

  //获取积分提现信息
  @PostRequest
  @RequestPath("ymsh-service/api/integralWithdraw/getWithdrawInfo")
  ApiCall<WithdrawInfoBean> getWithdrawInfo(@MapParam Map<String, String> param);

  //分页查询用户的积分纪录
  @PostRequest
  @RequestPath("ymsh-service/api/integral/pagingIntegralRecord")
  ApiCall<PagingIntegralRecordBean> pagingIntegralRecord(@MapParam Map<String, String> param);

  //分页查询用户的红包纪录
  @PostRequest
  @RequestPath("ymsh-service/api/integral/pagingRedPacketRecord")
  ApiCall<PagingRedPacketRecordBean> pagingRedPacketRecord(@MapParam Map<String, String> param);

  //领取共享红包
  @PostRequest
  @RequestPath("ymsh-service/api/integral/drawRedPacket")
  ApiCall<DrawRedPacketBean> drawRedPacket(@MapParam Map<String, String> param);

  //申请红包提现
  @PostRequest
  @RequestPath("ymsh-service/api/redPacketWithdraw/applyWithdraw")
  ApiCall<ApplyWithdrawBean> applyRedPacketWithdraw(@MapParam Map<String, String> param);

  //分页查询用户的提现纪录
  @PostRequest
  @RequestPath("ymsh-service/api/redPacketWithdraw/pagingWithdrawRecord")
  ApiCall<PagingWithdrawRecordBean> pagingWithdrawRecord(@MapParam Map<String, String> param);

  //查询指定用户消息查询
  @PostRequest
  @RequestPath("ymsh-service/api/userMessage/pagingUserMessage")
  ApiCall<PagingUserMessageBean> pagingUserMessage(@MapParam Map<String, String> param);

  //计算佣金报表
  @PostRequest
  @RequestPath("ymsh-service/api/usrAccount/getCommissionReport")
  ApiCall<CommissionReportBean> getCommissionReport(@MapParam Map<String, String> param);

  //根据店铺分类查询商品
  @PostRequest
  @RequestPath("ymsh-service/api/goods/listGoodsByMerchantCategory")
  ApiCall<ListGoodsByMerchantCategoryBean> listGoodsByMerchantCategory(@MapParam Map<String, String> param);

  //猜你喜欢商品列表
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getGuessLikeGoodsList")
  ApiCall<GuessLikeGoodsListBean> getGuessLikeGoodsList(@MapParam Map<String, String> param);

  //根据相似商品推荐
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getSimilarRecommendList")
  ApiCall<GuessLikeGoodsListBean> getSimilarRecommendList(@MapParam Map<String, String> param);

  //拼多多根据相似商品推荐
  @PostRequest
  @RequestPath("ymsh-service/api/pdd/goods/getSimilarRecommendList")
  ApiCall<GuessLikeGoodsListBean> pddGetSimilarRecommendList(@MapParam HashMap<String, String> param);

  //京东根据相似商品推荐
  @PostRequest
  @RequestPath("ymsh-service/api/jd/goods/getSimilarRecommendList")
  ApiCall<GuessLikeGoodsListBean> jdGetSimilarRecommendList(@MapParam HashMap<String, String> param);

  //通过关键字搜索商品
  @PostRequest
  @RequestPath("ymsh-service/api/goods/searchGoods")
  ApiCall<SearchGoodsBean> searchGoods(@MapParam Map<String, String> param);

  //搜索联想智能标签
  @PostRequest
  @RequestPath("ymsh-service/api/goods/smartSearch")
  ApiCall<SmartSearchBean> smartSearch(@MapParam HashMap<String, String> param);

  //搜索联想词查询
  @PostRequest
  @RequestPath("ymsh-service/api/goods/searchGoodsSuggestion")
  ApiCall<SearchThinkListBean> searchGoodsSuggestion(@MapParam Map<String, String> param);

  //拼多多通过关键字搜索商品
  @PostRequest
  @RequestPath("ymsh-service/api/pdd/goods/getPddGoodsList")
  ApiCall<SearchGoodsBean> getPddGoodsList(@MapParam HashMap<String, String> param);

  //京东通过关键字搜索商品
  @PostRequest
  @RequestPath("ymsh-service/api/jd/goods/getJdGoodsList")
  ApiCall<SearchGoodsBean> getJdGoodsList(@MapParam HashMap<String, String> param);

  //查询商城后台商品详情
  @PostRequest
  @RequestPath("ymsh-service/api/goods/goodsDetail")
  ApiCall<GoodsDetailBean> goodsDetail(@MapParam Map<String, String> param);

  //拼多多查询商城后台商品详情
  @PostRequest
  @RequestPath("ymsh-service/api/pdd/goods/pddGoodsDetail")
  ApiCall<GoodsDetailBean> pddGoodsDetail(@MapParam HashMap<String, String> param);

  //获取京东商品详情
  @PostRequest
  @RequestPath("ymsh-service/api/jd/goods/jdGoodsDetail")
  ApiCall<GoodsDetailBean> jdGoodsDetail(@MapParam HashMap<String, String> param);

  //获取商品高佣转链详情
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getGoodsPrivilegeLink")
  ApiCall<GoodsPrivilegeLinkBean> getGoodsPrivilegeLink(@MapParam Map<String, String> param);

  //获取淘礼金商品分享信息
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getTljGoodsShareInfo")
  ApiCall<GoodsPrivilegeLinkBean> getTljGoodsShareInfo(@MapParam HashMap<String, String> param);

  //获取店铺转链
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getStorePrivilegeLink")
  ApiCall<StorePrivilegeLinkBean> getStorePrivilegeLink(@MapParam Map<String, String> param);

  //拼多多推广位生成
  @PostRequest
  @RequestPath("ymsh-service/api/pdd/goods/genByGoodsId")
  ApiCall<PddGenByGoodsBean> pddGenByGoodsId(@MapParam HashMap<String, String> param);

  //京东推广位生成
  @PostRequest
  @RequestPath("ymsh-service/api/jd/goods/genByGoodsId")
  ApiCall<JdGenByGoodsBean> jdGenByGoodsId(@MapParam HashMap<String, String> param);

  //获取用户底部标签页面模板
  @PostRequest
  @RequestPath("ymsh-service/api/merchantAppCustom/getNavTemplate")
  ApiCall<NavTemplateBean> getNavTemplate(@MapParam Map<String, String> param);

  //获取首页或多页面(积分签到,个人中心
  @PostRequest
  @RequestPath("ymsh-service/api/merchantAppCustom/getAppPageTemplate")
  ApiCall<AppPageTemplateBean> getAppPageTemplate(@MapParam Map<String, String> param);

  //获取用户个性化展示页面模板
  @PostRequest
  @RequestPath("ymsh-service/api/merchantAppCustom/getPersonalCenterTemplate")
  ApiCall<PersonalCenterTemplateBean> getPersonalCenterTemplate(@MapParam Map<String, String> param);

  //获取应用设置
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getAppSet")
  ApiCall<AppSetBean> getAppSet(@MapParam Map<String, String> param);

  //记录用户查看弹窗
  @PostRequest
  @RequestPath("ymsh-service/api/merchantAppCustom/userLookWindowRecord")
  ApiCall<AppPageTemplateBean> userLookWindowRecord(@MapParam HashMap<String, String> param);

  //查询限时抢购数据时间段信息
  @PostRequest
  @RequestPath("ymsh-service/api/goods/getFlashSaleTime")
  ApiCall<LimtBuyTimeData> getFlashSaleTime(@MapParam Map<String, String> param);

  //拼多多爆款推荐接口
  @PostRequest
  @RequestPath("ymsh-service/api/pdd/goods/top")
  ApiCall<GuessLikeGoodsListBean> pddGoods(@MapParam HashMap<String, String> param);

  //京东
  @PostRequest
  @RequestPath("ymsh-service/api/jd/goods/channel")
  ApiCall<GuessLikeGoodsListBean> jdGoods(@MapParam HashMap<String, String> param);

  //查询指定类型下限时抢购首页中的活动商品列表
  @PostRequest
  @RequestPath("ymsh-service/api/goods/shopFlashSale")
  ApiCall<LimitBuyGoodsListData> shopFlashSale(@MapParam Map<String, String> param);

  //大牌分类列表
  @PostRequest
  @RequestPath("ymsh-service/api/hdk/getBrandCatList")
  ApiCall<RalvaVikCategoryListData> getBrandCatList(@MapParam Map<String, String> param);

  //大牌信息列表
  @PostRequest
  @RequestPath("ymsh-service/api/hdk/getBrandInfoList")
  ApiCall<RalvaVikInfoListData> getBrandInfoList(@MapParam Map<String, String> param);

  //大牌及商品列表
  @PostRequest
  @RequestPath("ymsh-service/api/hdk/getBrandAndGoodsList")
  ApiCall<RalvaVikGoodsListData> getBrandAndGoodsList(@MapParam Map<String, String> param);

  //单个大牌详情
  @PostRequest
  @RequestPath("ymsh-service/api/hdk/singleBrandDetail")
  ApiCall<RalvaVikDetailData> singleBrandDetail(@MapParam Map<String, String> param);

  //高佣转链
  @PostRequest
  @RequestPath("gethighcomm")
  ApiCall<GoodsDetailBean> gethighcomm(@MapParam Map<String, String> param);

  //获取佣金转链
  @PostRequest
  @RequestPath("getratio")
  ApiCall<GoodsDetailBean> getratio(@MapParam Map<String, String> param);

  //获取优惠券转链
  @PostRequest
  @RequestPath("getcouponlink")
  ApiCall<GoodsDetailBean> getcouponlink(@MapParam Map<String, String> param);

  //缩链接
  @PostRequest
  @RequestPath("ymsh-service/api/activity/getActUrlByActId")
  ApiCall<ShortLinkBean> getActUrlByActId(@MapParam HashMap<String, String> param);

  //保存收藏
  @PostRequest
  @RequestPath("ymsh-service/api/collect/save")
  ApiCall<CollectionBean> savecollect(@MapParam Map<String, String> param);

  //取消收藏
  @PostRequest
  @RequestPath("ymsh-service/api/collect/delete")
  ApiCall<CollectionBean> removeCollection(@MapParam Map<String, String> param);

  //删除收藏
  @PostRequest
  @RequestPath("ymsh-service/api/collect/delete")
  ApiCall<DeleteBean> delete(@MapParam Map<String, String> param);

  //收藏列表
  @PostRequest
  @RequestPath("ymsh-service/api/collect/listOfCollect")
  ApiCall<ListOfCollectBean> listOfCollect(@MapParam Map<String, String> param);

  //判断商品是否收藏
  @PostRequest
  @RequestPath("ymsh-service/api/collect/isCollect")
  ApiCall<IsCollectionBean> isCollection(@MapParam Map<String, String> param);

}
