/*
 * Holds the app's server endpoints as static String fields: two absolute base addresses and many
 * relative paths grouped by screen or feature, each path starting with a slash. Nothing here
 * builds a request; callers pair a base with a path. Most fields are final, but the commission and
 * chat entries near the end are plain static fields, so any code can reassign them at runtime. The
 * upload-token path is the one entry whose last segment carries no file extension.
 */
package com.elsator.yunpaiyunxiu.utils;

/**
 * Declares no instance members; every field is a static String read directly by name.
 */
public class UriUtils {
//	服务器
	public static final String mBaseUri="https://www.appserver.example";
	/**
	 * Unlike the main base, which has no trailing slash, this base ends with one. Relative paths
	 * starting with a slash therefore join the main base with a single separator under plain
	 * concatenation, while keys appended here should have no leading slash.
	 */
	public static final String mQiNiuYunBaseUri="http://fm.appserver.example/";


//	首页
	public static final String mainFragment_BaseDataUri="/android/index/index.html";

	/**
	 * Image detail and video detail below resolve to one identical path, so the two constants are
	 * separate only by name.
	 */
	public static final String MainFragment_ImageDetailUri="/android/video_list/sampledetailForAndroid.html";
	/**
	 * Editing this path does not change the image-detail constant above, so moving the endpoint
	 * means updating both to keep them on one address.
	 */
	public static final String MainFragment_videoDetailUri="/android/video_list/sampledetailForAndroid.html";
	/**
	 * Lives in the same video_list directory as the detail paths above and below.
	 */
	public static final String Mainfragment_getPackageVideoIdUrl="/android/video_list/getPackageVideoId.html";

	/**
	 * Category path for the cloud show screen, read next to the list path that follows.
	 */
	public static final String cloudShowFragment_topTitle="/android/cloud_show/showType.html";
	/**
	 * List endpoint in the same cloud_show directory as the category path and the later
	 * mine-section cloud show entries.
	 */
	public static final String cloudShowFragment_articalList="/android/cloud_show/index.html";

	/**
	 * Account endpoints share the login directory; the captcha path further down lives in that
	 * same directory.
	 */
	public static final String Login_LoginUrl="/android/login/deallogin.html";
	/**
	 * Code-based login differs from the password login above only in file name.
	 */
	public static final String Dynamic_CodeLoginUrl="/android/login/codelogin.html";
	/**
	 * Password reset path, also within the login directory.
	 */
	public static final String Forget_FindBackPwdUrl="/android/login/editpsd.html";
	/**
	 * Registration path, the last of the account group sharing this directory.
	 */
	public static final String Regist_RegisterIDUrl="/android/login/dealreg.html";

//	Web端
	public static final String arcdetailUri="/android/video_list/arcdetail.html";
	/**
	 * Same path as arcdetailUri above; both names point at one endpoint and must be kept in step
	 * by hand.
	 */
	public static final String WebView_ArticalUrl="/android/video_list/arcdetail.html";

//	作品欣赏
	public static final String worksAppreciation_pageBaseData="/android/video_list/works.html";
	/**
	 * The first works path serves the initial page, and this one serves follow-up pages of the
	 * same list.
	 */
	public static final String worksAppreciation_getMoreData="/android/video_list/worksList.html";
	/**
	 * Unlike the main-screen detail pair, picture and video detail for works use two distinct
	 * files.
	 */
	public static final String worksAppreciation_pictureDetailUri="/android/video_list/picdetail.html";
	/**
	 * Video counterpart of the picture detail path above, in the same directory.
	 */
	public static final String worksAppreciation_videoDetailUri="/android/video_list/videodetail.html";

//	获取短信验证码
	public static final String Login_MessageCodeUrl="/android/login/getcaptcha.html";

	/**
	 * Profile edit and avatar upload both sit in the member directory, alongside the member info
	 * path below.
	 */
	public static final String Upload_personalInfoUrl="/android/member/memberedit.html";
	/**
	 * Avatar upload path, separate from the profile edit path though in the same directory.
	 */
	public static final String Upload_headIconUrl="/android/member/upload.html";

	/**
	 * Member info is read from the same directory that the two upload paths write to.
	 */
	public static final String Login_getMemberInfoUrl="/android/member/memberinfo.html";


//	验证升级
	public static final String mainFragment_checkUpdateVersion="/android/index/getversion.html";


//	订单详情数据--webview
	public static final String orderDetailUri="/android/compete_orders/competedocumentalshow.html";

//	需求模块
	public static final String needFragment_needListUri="/android/generate_orders/serviceclass.html";
//	需求菜单  ---get请求
	public static final String needFragment_MenuInfo="/android/generate_orders/packageSelect.html";

//	需求菜单-----跳详情页
	public static final String needFragment_MenuDetailInfo="/android/generate_orders/packageDocumentalCommodity.html";

//	常规提交---post请求
	public static final String Submit_time_OrderUrl="/android/generate_orders/generateDocumental.html";

	//	商品提交 --- post请求
	public static final String Submit_product_OrderUrl="/android/generate_orders/generateDocumentalCommodity.html";

//	订单模块
	public static final String orderFragment_orderListUri="/android/compete_orders/index.html";
	/**
	 * Shares the compete_orders directory with orderDetailUri and the order list path above,
	 * differing only by file name.
	 */
	public static final String orderfragment_GetOrderNowByOrderId="/android/compete_orders/competedocumental.html";


//	我的----订单相关
//	我的  --- 我的订单  菜单列表
	public static final String Minefragment_mineOrderList="/android/order_demand/index.html";

//	我的  --- 我的订单 取消封装或取消订单
	public static final String Minefragment_updateMineOrderById="/android/order_demand/orderunlock.html";

//	我的订单需求独享/封装---获取订单详情
	public static final String Minefragment_mineOrderDetail="/android/order_demand/documentalShow.html";

//  点支付按钮  获取支付信息
	public static final String Minefragment_getUpdateOrderPageInfoById="/android/order_demand/billWrite.html";

//  点支付按钮  获取支付信息--->确认支付
	public static final String Minefragment_payOrderById="/android/order_demand/packagePay.html";

//	我的订单草图审稿--上传审稿意见
	public static final String Minefragment_mineOrderDetail_documental_auditingNoPass="/android/order_demand/demandWorksSampleNoPassed.html";

//	我的订单草图审稿--通过审稿意见
	public static final String Minefragment_mineOrderDetail_documental_auditingPass="/android/order_demand/demandWorksSamplePassed.html";

//	我的订单确认草图 雇佣服务团队
	public static final String Minefragment_mineOrderDetail_documental_employServing="/android/order_demand/documentalDemandSelectServing.html";
//	我的订单独享成片--- 主动联系服务团队
	public static final String Minefragment_mineOrderDetail_documentalOnly_employServing="/android/order_demand_only/documentalDemandSelectServing.html";
	/**
	 * Shares its file name with the two employ-serving paths above; the directory segment is what
	 * tells the three apart.
	 */
	public static final String Minefragment_mineOrderDetail_documentalNoSelection_employServing="/android//order_demand_no_election/documentalDemandSelectServing.html";

//	我的订单-封装，确认草图---确认郵寄+填写郵寄地址
	public static final String Minefragment_mineOrderDetail_auditingPass_documental_fillAddress="/android/order_demand/demandWorksSampleMiddlePassed.html";
//	我的订单-封装---终稿无实物，用户确认收货
	public static final String Minefragment_mineOrderDetail_auditingPass_documentalNoInKind_ensureDelivery="/android/order_demand/demandWorksEndPassedNoInkind.html";
//	我的订单-封装，终稿---用户确认收货
	public static final String Minefragment_mineOrderDetail_auditingPass_documental_ensureDelivery="/android/order_demand/demandWorksEndPassed.html";
//	我的订单独享终稿---用户确认收货
	public static final String Minefragment_mineOrderDetail_auditingPass_documentalOnly_ensureDelivery="/android/order_demand_only/demandWorksEndPassed.html";

//  我的订单 --- 确认用户退单
	public static final String Need_menu_cancle_order="/android/order_demand/orderdemandcancel.html";

//支付完成后，返回网页显示
	public static final String Need_menu_submit_order_return_receipt="/android/order_demand/documentalPayShow.html";


//	我的----订单相关  ----服务方面
//	我的--服务-----列表
	public static final String Minefragment_mineServingList="/android/order_serving/index.html";
//	我的--服务订单详情页
	public static final String Minefragment_mineServingDetail="/android/order_serving/documentalShow.html";

	//	我的--服务订单详情页-----点击响应团队
	public static final String Minefragment_mineServingDetail_choseTeam="/android/order_serving/documentalSelectServing.html";
//	我的--服务订单详情页-----响应后---取消响应
	public static final String Minefragment_mineServingCancleOrder="/android/order_serving/cancelOrderServing.html";

	//	我的--服务订单详情页-----点击响应确认提交团队
	public static final String Minefragment_mineServingDetail_submitChosedTeam="/android/order_serving/documentalSelectServingConfirm.html";
	//	我的--服务订单详情页-----点击响应确认提交团队--如果需按照需求提供样片
	public static final String Minefragment_mineServingDetail_submitSampleWork="/android/order_serving/submittedSampleWorks.html";
	//	我的--服务订单详情页-----点击响应确认提交团队--如果需按照需求提供商品
	public static final String Minefragment_mineServingDetail_submitWork="/android/order_serving/submittedWorks.html";
//	我的-服务订单详情页--封装草图---通过草图审稿
	public static final String Minefragment_mineServingDetail_auditingPass="/android/order_serving/servingWorksPassed.html";
//	我的-服务订单详情页--封装草图---不通过草图审稿
	public static final String Minefragment_mineServingDetail_auditingNoPass="/android/order_serving/servingWorksNoPassed.html";
//	我的-服务订单详情页--封装草图---提交草图实物快递信息
	public static final String Minefragment_mineServingDetail_submitTransportDeliveryWayInfo="/android/order_serving/servingWorksInkind.html";
//	我的-服务订单详情页--封装草图---获取物流公司数据
	public static final String Minefragment_mineServingDetail_getTransportInfo="/android/order_serving/documentalTransport.html";
//	我的-服务订单详情页--封装草图独享样片终稿---查看进度
	public static final String Minefragment_mineServingDetail_viewCurProgress="/android/order_serving/documentalUpload.html";

//	我的-优惠券相关数据
//	获取我的优惠券列表
	public static final String Minefragment_getMineCashTicketListData="/android/coupons/coupons.html";

//	开始上传优惠券 抵用券码
	public static final String Minefragment_takeOutCashTicketByVoucherCode="/android/coupons/codecoupons.html";

//	提现钱包相关
//	我的钱包数据
	public static final String Minefragment_getMineWalletBaseData="/android/wallet/wallet.html";
//	提现申请数据
	public static final String Minefragment_getWithdrawalApplicationBaseData="/android/wallet/withdraw.html";
//	业务流水记录数据
	public static final String Minefragment_getBusinessRecordListData="/android/wallet/record.html";
//	我的银行卡基本数据
	public static final String Minefragment_getMineBankCardBaseData="/android/wallet/mybankcard.html";
//	添加到服务器
	public static final String Minefragment_addBankCardForMineWallet="/android/wallet/addcard.html";
//	从服务器上删除提交的银行卡
	public static final String Minefragment_deleteMineBankCardfromServer="/android/wallet/deletecard.html";
//	提现申请页面---提交金额---申请成功
	public static final String Minefragment_withdrawNowFromServer="/android/wallet/addwithdraw.html";
//	提现申请页--获得提现状态列表
	public static final String Minefragment_getWithdrawListFromServer="/android/wallet/withdrawList.html";

//	mine---作品相关
//	浏览作品
	public static final String Minefragment_viewMineWorks="/android/works/works.html";
//	点删除之后提交数据
	public static final String Minefragment_deleteMineWorks="/android/works/worksdelete.html";

//	mine---个人身份认证相关数据从服务器获取
	public static final String Minefragment_getMineAttestationBaseDataFromServer="/android/legalize/index.html";

//	mine---云秀--发布列表转发
	public static final String Minefragment_getCloudShowHomePageDataList="/android/cloud_show/homePage.html";

//	mine--云秀  ---发布云秀-- 基础类别相关数据
	public static final String Minefragment_getCloudShowBaseData="/android/cloud_show/cloudUploadType.html";

//	mine--云秀   ---获取详情界面数据
	public static final String Minefragment_getCloudShowDetailPageData="/android/cloud_show/showdetail.html";

//	mine--云秀   ---点赞----增加点赞
	public static final String Minefragment_praiseCloudShowById="/android/cloud_show/addLikes.html";

//	mine--云秀   ---删除
	public static final String Minefragment_deleteCloudShowById="/android/cloud_show/deleteshow.html";

//	mine--云秀   --- 发布云秀网络请求
	public static final String Minefragment_addCloudShowForMe="/android/cloud_show/addshow.html";

//	mine--云秀   --- 获取别人的空间网络请求数据
	public static final String Minefragment_getOtherMemberCloudShowBaseData="/android/cloud_show/membergetinfo.html";


//	mine--云秀  --- 获取服务团队详情数据 在商品橱窗
	public static final String Minefragment_mineOrderDetail_ServiceWorks="/android/member/serviceworks.html";
//	mine--云秀  ---商品橱窗里  跳作品详情页
	public static final String ServiceWorks_getArticalDetail="/android/member/worksdetial.html";


//	mine--云秀  ---发布云秀--获取token
	public static final String Minefragment_getUpLoadFileToken="/android/Qiniuyun/upToken";

//	mine--添加评论
	public static final String Minefragment_addComment4Artical="/android/cloud_show/addcomment.html";

//	mine--删除评论
	public static final String Minefragment_deleteComment4Artical="/android/cloud_show/deletecomment.html";

//	mine--我的--我的佣金
//	首页
	public static String Minefragment_GetCommision_getCommisionBaseData="/android/distribution/index.html";
//	排行榜
	public static String Minefragment_GetCommision_getRankingListData="/android/distribution/ranking.html";
//	团队报表页
	public static String Minefragment_GetCommision_getCommisionTeamReportPageData="/android/distribution/getteamreport.html";
//	分享赚钱页面
	public static String Minefragment_GetCommision_getPromotionMakeMoneyData="/android/distribution/myqcode.html";

//	查看我收到的评价列表
	public static final String Minefragment_EvaluationModule_mineEvaluationAimedMe="/android/comment/commenta.html";
	//我的评价列表
	public static final String Minefragment_EvaluationModule_mineEvaluationMineEvaluation="/android/comment/commentb.html";
//	获取具体项目评论基础数据
	public static final String Minefragment_EvaluationModule_getBaseEvaluationData="/android/comment/commentCommit.html";
//	获取具体项目评论首页基础数据
	public static final String Minefragment_EvaluationModule_getServingEvaluationListData="/android/comment/commentServing.html";
//	提交星级/文字评论 信息到服务器
	public static final String Minefragment_EvaluationModule_submitEvalutionInfo2Server="/android/comment/commentAdd.html";

//	聊天相关接口


	//	请求我的 聊天列表
	public static String Minefragment_EaseUiChatModule_getMineChatFriendListData="/android/easemob/index.html";
	//	请求历史聊天信息
	public static String Minefragment_EaseUiChatModule_getHistoryTalkMessage="/android/easemob/talkRoomDestory.html";

	//	进入聊天页面，获取聊天基础信息
	public static String Minefragment_EaseUiChatModule_getSingleChatBaseInfo="/android/easemob/talkroom.html";
	//	发送聊天信息到服务器
	public static String Minefragment_EaseUiChatModule_sendTalkMessage2Server="/android/easemob/sendTalkMessage.html";
}
