/*
 * Converts JSON objects and arrays from server responses into the app's bean objects, with one
 * static method per screen or data shape. Nearly every field is read with an org.json opt getter,
 * so a missing key gives 0, an empty string or null instead of throwing. The exceptions are the
 * Enum.valueOf, Integer.valueOf and Integer.parseInt conversions, which can throw. Larger parsers
 * hand nested parts to smaller helpers, for example the province, city and county chain for the
 * AddressPicker, or the request, order, profession and type lists of the order page. Several
 * methods regroup a flat list into rows of two or three. The class has no fields, so its methods
 * can be called in any order and on any thread.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.bean.download.BaseEvaluationDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.BaseEvaluationDataItemBean.CommentBean;
import com.elsator.yunpaiyunxiu.bean.download.BaseEvaluationDataItemBean.CommentTypeBean;
import com.elsator.yunpaiyunxiu.bean.download.BusinessRecordItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowDetailCommentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentPictureAmountEnum;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentTopTitleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentItemType;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPackageVideoDetailInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPartBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPartType;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationPageInfoBean.MemberInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationTripleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineBankCardBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineCashTicketItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineChatFriendItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineChatSingleChatBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineChatTalkHistoryItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationHasEvaluatedItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationUnEvaluatedItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineFragmentPersonalInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionPromotionMakeMoneyPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionRecordRankingItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionTeamReportPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionTeamReportPageInfoBean.TeamlistBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean.NeedOrderStateBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean.OrderGrabBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean.ReceiveWorkAddressBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailTransportItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean.MineOrderInfoDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean.OrderInfoOrderStateItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailProgressPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailProgressPageInfoBean.OrderWorksBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailTeamItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailTeamItemBean.OrderServingerBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineWalletBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineWorkItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPageModuleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPagePageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean.MenuSpecificationItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean.ServingCommodiy;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean.ServingPackageBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageListItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageModuleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedMenuImproveOrderInformationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderDetailActivityOrderDeatilItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentOrderItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentServingProfessionItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentServingTypeItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ReturnReceiptOrderInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.ReturnReceiptOrderInfoBean.Voucher;
import com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean.MemberBean;
import com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean.ServiceMediaBean;
import com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean.UploadMediaBean;
import com.elsator.yunpaiyunxiu.bean.download.ServingOpusWorksPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.UpdateInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ViewServingEvaluationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.ViewServingEvaluationPageInfoBean.CommentServingInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WithdrawListDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WithdrawalApplicationBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean.WorksAppreciationMoreDoubleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean.WorksAppreciationMoreSingleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPageDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPageDataItemBean.ArticleListBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPictureDetailInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationVideoDetailInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Every result is built from the method's argument alone,
 * and a call never depends on what an earlier call parsed.
 */
public class JsonParser {
	
	/**
	 * 解析数据为MainFragmentPartItemBeanList
	 * @param jsonArray 待解析的数据 不可为空
	 * @return 解析以后的数据结构
	 */
	public static ArrayList<MainFragmentPartBean> parseJsonArray2MainFragmentPartBeanList(JSONArray jsonArray){
		// The result is sized to the input array, with one part bean per element in the same
		// order. Each part gets its own nested item list, so a part whose "item" key is missing
		// still ends up with an empty itemBeanList that is not null.
		ArrayList<MainFragmentPartBean> partBeanList;
		if (jsonArray==null || jsonArray.length()==0) {
			partBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			partBeanList = new ArrayList<>(count);
			MainFragmentPartBean partBean;
			JSONObject jsonObject;
			JSONArray itemJsonArray;
			for (int i = 0; i < count; i++) {
				partBean = new MainFragmentPartBean();
				// The raw element is cast straight to JSONObject, so every element of this
				// top-level array is expected to be an object. An element of any other type makes
				// the cast throw ClassCastException.
				jsonObject = (JSONObject) jsonArray.opt(i);
				partBean.int_special_id = jsonObject.optInt("special_id");
				partBean.str_title = jsonObject.optString("title");
				partBean.str_title_url = jsonObject.optString("title_url");
				// The server string is upper-cased before Enum.valueOf, so a lower-case value maps
				// to the upper-case constant name. A value that matches no MainFragmentPartType
				// constant throws IllegalArgumentException and stops the whole list. This includes
				// the empty string that optString returns for a missing key.
				partBean.item_type = Enum.valueOf(MainFragmentPartType.class, jsonObject.optString("item_type").toUpperCase());
				itemJsonArray = jsonObject.optJSONArray("item");
				// Delegates to the private item parser. That parser special-cases only null, so an
				// empty "item" array still comes back as an empty list through its zero-length
				// loop.
				partBean.itemBeanList = parseJsonArray2MainFragmentItemBeanList(itemJsonArray);
				partBeanList.add(partBean);
			}
		}
		return partBeanList;
	}
	
	/**
	 * 解析数据为MainFragmentItemBeanList
	 * @param jsonArray 待解析的数据 可为空
	 * @return 解析以后的数据结构
	 */
	private static ArrayList<MainFragmentItemBean> parseJsonArray2MainFragmentItemBeanList(JSONArray jsonArray){
		ArrayList<MainFragmentItemBean> itemBeanList;
		// Only null gets its own branch. An empty array falls through to the else branch and gives
		// an empty list with capacity 0, which matches the null case.
		if (jsonArray==null) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			MainFragmentItemBean itemBean;
			JSONObject jsonObject;
			for (int i = 0; i < count; i++) {
				itemBean = new MainFragmentItemBean();
				jsonObject = (JSONObject) jsonArray.opt(i);
				itemBean.str_title = jsonObject.optString("title");
				itemBean.str_datas = jsonObject.optString("datas");
				// Image and link strings pass through CommonUtils.checkUri before they are stored.
				// Title and datas are stored as received.
				itemBean.str_image =CommonUtils.checkUri(jsonObject.optString("image"));
				itemBean.str_item_url = CommonUtils.checkUri(jsonObject.optString("item_url"));
				// Uses the same upper-case-then-valueOf conversion as the part type, but against
				// MainFragmentItemType. An unknown or missing "type" throws
				// IllegalArgumentException.
				itemBean.type = Enum.valueOf(MainFragmentItemType.class, jsonObject.optString("type").toUpperCase());
				
				itemBeanList.add(itemBean);
			}
		}
		
		return itemBeanList;
	}
	
	/**
	 * 解析数据为MainFragmentDetailItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构
	 */
	public static MainFragmentDetailItemBean parseJsonObject2MainFragmentDetailItemBean(JSONObject jsonObject) {
		// Stays null for null input, so callers must check the result before reading any field.
		MainFragmentDetailItemBean itemBean = null;
		if (null != jsonObject) {
			itemBean = new MainFragmentDetailItemBean();
			itemBean.i_service_id = jsonObject.optInt("service_id");
			itemBean.i_service_type = jsonObject.optInt("service_type");
			itemBean.i_package_video_id = jsonObject.optInt("package_video_id");// 套餐视频id
			// The explicit "" fallback is the same value the one-argument optString returns for a
			// missing key, so the video URL behaves like the other string fields.
			itemBean.str_package_video_url = jsonObject.optString("package_video", "");// 套餐视频url
			itemBean.str_package_title = jsonObject.optString("package_title");// 标题
			itemBean.str_package_description = jsonObject.optString("package_description");// 描述
			itemBean.str_package_video_content = jsonObject.optString("package_video_content");// 视频简介
			itemBean.str_package_pic = jsonObject.optString("package_pic");// 视频封面
			JSONArray jsonArray = jsonObject.optJSONArray("package_picture_array");
			// The picture array is created only when package_picture_array has at least one entry.
			// Otherwise str_package_picture_array keeps whatever default the bean declares.
			if (null != jsonArray && jsonArray.length() > 0) {
				itemBean.str_package_picture_array = new String[jsonArray.length()];
				for (int i=0;i<jsonArray.length();i++) {
					// optString(i) returns each element's string form, so a numeric entry becomes
					// a digit string rather than being skipped.
					itemBean.str_package_picture_array[i] = jsonArray.optString(i);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为MainFragmentPackageVideoDetailInfoBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static MainFragmentPackageVideoDetailInfoBean parseJsonObject2MainFragmentPackageVideoDetailInfoBean(JSONObject jsonObject) {
		MainFragmentPackageVideoDetailInfoBean itemBean = null;
		// The empty branch leaves itemBean null. Most single-object parsers below use the same
		// null-in, null-out pattern, so the caller decides how to handle a missing object.
		if (null == jsonObject) {
			
		}else {
			itemBean = new MainFragmentPackageVideoDetailInfoBean();
			itemBean.i_package_video_id = jsonObject.optInt("package_video_id");
			itemBean.i_service_id = jsonObject.optInt("service_id");
			itemBean.str_service_documental = jsonObject.optString("service_documental");
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为OrderFragmentPageItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static OrderFragmentPageItemBean parseJsonObject2OrderFragmentPageItemBean(JSONObject jsonObject){
		// Builds the order page from one response object. Paging and filter ids come from its top
		// level, orders from data.order_serving, professions from serving_profession, and the
		// video and picture type filters from service_class. The profession list is always
		// assigned once the object is present. The order list is set only when "data" is an
		// object, and the two type lists are set only when a matching service_class entry exists.
		OrderFragmentPageItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// The request bean on the next step is parsed from this same top-level object, not
			// from a nested request object, so start_num and the filter ids sit beside the lists
			// in the response.
			itemBean = new OrderFragmentPageItemBean();
			// 解析request部分
			itemBean.requestItemBean = parseJsonObject2OrderFragmentRequestItemBean(jsonObject);
			// 解析数据列表的 data部分
			JSONObject orderJsonObject = jsonObject.optJSONObject("data");
			if (null != orderJsonObject) {
				// 构建orderList
				JSONArray orderJsonArray = orderJsonObject.optJSONArray("order_serving");
				// A missing or empty order_serving array gives an empty order list, because the
				// list parser returns a new empty list for both cases.
				itemBean.orderItemBeanList = parseJsonArray2OrderFragmentOrderItemBeanList(orderJsonArray);
			}
			
			// 分析ipopupwindow部分
			// 解析ProfessionList
			JSONArray professionJsonArray = jsonObject.optJSONArray("serving_profession");
			// The profession parser returns an empty list for a null or empty array, so this field
			// is never left null once the page object exists.
			itemBean.professionItemBeanList = parseJsonArray2OrderFragmentServingProfessionItemBeanList(professionJsonArray);
			// 解析typelist
			JSONArray serviceClassJsonArray = jsonObject.optJSONArray("service_class");
			// Each entry of the outer service_class array has its own nested service_class array
			// of types. Entries are routed to the video or the picture list by their
			// service_type_name.
			if (null != serviceClassJsonArray && serviceClassJsonArray.length() > 0) {
				JSONObject tempJsonObject = null;
				JSONArray videoJsonArray = null;
				JSONArray pictureJsonArray = null;
				for (int i=0;i<serviceClassJsonArray.length();i++) {
					tempJsonObject =  serviceClassJsonArray.optJSONObject(i);
					// Only a trimmed name equal to "视频" fills the video list. Every other name,
					// including an empty one, fills the picture list. If two entries route to the
					// same side, the later one replaces the list built from the earlier one.
					if (tempJsonObject.optString("service_type_name").trim().equals("视频")) {
						videoJsonArray = tempJsonObject.optJSONArray("service_class");
						itemBean.typeVideoItemBeanList = parseJsonArray2OrderFragmentServingTypeItemBeanList(videoJsonArray);
					}else {
						pictureJsonArray = tempJsonObject.optJSONArray("service_class");
						itemBean.typePictureItemBeanList = parseJsonArray2OrderFragmentServingTypeItemBeanList(pictureJsonArray);
					}
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为OrderFragmentRequestItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static OrderFragmentRequestItemBean parseJsonObject2OrderFragmentRequestItemBean(JSONObject jsonObject) {
		OrderFragmentRequestItemBean requestItemBean = null;
		if (null == jsonObject) {
			
		}else {
			// 解析门户RequestItemBean
			requestItemBean =  new OrderFragmentRequestItemBean();
			// start_num is read as a string with "0" as the fallback and converted by
			// Integer.valueOf. A missing key gives 0 and "20" gives 20, while a string that is not
			// a plain integer throws NumberFormatException.
			requestItemBean.i_start_num = Integer.valueOf(jsonObject.optString("start_num", "0"));
			// The remaining ids use optInt, which gives 0 when the key is missing or its value
			// cannot be read as a number.
			requestItemBean.i_serving_profession_id = jsonObject.optInt("serving_profession_id");
			requestItemBean.i_orderstr = jsonObject.optInt("orderstr");
			requestItemBean.i_service_id = jsonObject.optInt("service_id");
		}
		return requestItemBean;
	}
	
	/**
	 * 解析数据为ArrayList<OrderFragmentOrderItemBean>
	 * @param orderJsonArray 待解析的数据 可为null
	 * @return 解析以后的数据结构
	 */
	public static ArrayList<OrderFragmentOrderItemBean> parseJsonArray2OrderFragmentOrderItemBeanList(JSONArray orderJsonArray) {
		ArrayList<OrderFragmentOrderItemBean> orderItemBeanList = null;
		
		// Null and empty input both return a new zero-capacity list, never null, so the result can
		// be iterated without a null check.
		if (null == orderJsonArray || orderJsonArray.length() == 0) {
			// 返回空内容
			orderItemBeanList = new ArrayList<>(0);
		}else {
			// 返回正常内容
			orderItemBeanList = new ArrayList<>(orderJsonArray.length());
			OrderFragmentOrderItemBean orderFragmentOrderItemBean = null;
			JSONObject jsonObject = null;
			
			int count = orderJsonArray.length();
			for (int i=0;i<count;i++) {
				// Elements are read with optJSONObject and copied field by field. Ids are ints (0
				// when absent), and addresses, amounts, names and times are strings, so the
				// amounts keep the exact text the server sent.
				jsonObject = orderJsonArray.optJSONObject(i);
				orderFragmentOrderItemBean = new OrderFragmentOrderItemBean();
				orderFragmentOrderItemBean.i_order_id_serving = jsonObject.optInt("order_id_serving");//  订单id
				orderFragmentOrderItemBean.i_package_days = jsonObject.optInt("package_days");//  工作天数
				orderFragmentOrderItemBean.i_send_by_post = jsonObject.optInt("send_by_post");//  是否寄送实物
				orderFragmentOrderItemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");//  服务商品id
				orderFragmentOrderItemBean.i_service_id = jsonObject.optInt("service_id");//  服务id
				orderFragmentOrderItemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");//  职业类型id
				orderFragmentOrderItemBean.i_serving_num = jsonObject.optInt("serving_num");// 工作人员数
				orderFragmentOrderItemBean.i_serving_responsible = jsonObject.optInt("serving_responsible");// 工作任务
				orderFragmentOrderItemBean.i_grab_id = jsonObject.optInt("grab_id");//  预留接单id
				
				orderFragmentOrderItemBean.str_order_address = jsonObject.optString("order_address");// 定单地址
				orderFragmentOrderItemBean.str_order_amount_serving = jsonObject.optString("order_amount_serving");// 工作预算
				orderFragmentOrderItemBean.str_order_amount_serving_show = jsonObject.optString("order_amount_serving_show");//  显示的工作预算
				orderFragmentOrderItemBean.str_order_remark = jsonObject.optString("order_remark");//  订单说明
				orderFragmentOrderItemBean.str_service_commodity_name = jsonObject.optString("service_commodity_name");//  服务商品名称
				orderFragmentOrderItemBean.str_service_name = jsonObject.optString("service_name");//  服务名称
				orderFragmentOrderItemBean.str_service_type_name = jsonObject.optString("service_type_name");//  服务类型名称
				orderFragmentOrderItemBean.str_serving_class_name = jsonObject.optString("serving_class_name");//  工作者类型名称
				orderFragmentOrderItemBean.str_shooting_start_time = jsonObject.optString("shooting_start_time");//  期望时间
				
				orderItemBeanList.add(orderFragmentOrderItemBean);
			}
		}
		
		
		return orderItemBeanList;
	}
	
	/**
	 * 解析数据为ArrayList<OrderFragmentServingProfessionItemBean>
	 * @param professionJsonArray 待解析的数据 可为null
	 * @return 解析以后的数据结构
	 */
	public static ArrayList<OrderFragmentServingProfessionItemBean> parseJsonArray2OrderFragmentServingProfessionItemBeanList(JSONArray professionJsonArray){
		ArrayList<OrderFragmentServingProfessionItemBean> professionItemBeanList = null;
		
		// Follows the same contract as the order list: null or empty input gives a new empty list,
		// and otherwise there is one bean per element in server order.
		if (null == professionJsonArray || professionJsonArray.length() == 0) {
			professionItemBeanList = new ArrayList<>(0);
		}else {
			professionItemBeanList = new ArrayList<>(professionJsonArray.length());
			OrderFragmentServingProfessionItemBean orderFragmentServingProfessionItemBean = null;
			JSONObject jsonObject = null;
			
			int count = professionJsonArray.length();
			for (int i=0;i<count;i++) {
				jsonObject = professionJsonArray.optJSONObject(i);
				orderFragmentServingProfessionItemBean = new OrderFragmentServingProfessionItemBean();
				orderFragmentServingProfessionItemBean.i_serving_profession_id = jsonObject.optInt("serving_profession_id");//  拍摄服务输出方式id
				orderFragmentServingProfessionItemBean.str_serving_profession_name = jsonObject.optString("serving_profession_name");//  输出方式名称;
			
				professionItemBeanList.add(orderFragmentServingProfessionItemBean);
			}
		}
		
		return professionItemBeanList;
	}
	
	/**
	 * 解析数据为ArrayList<OrderFragmentServingTypeItemBean>
	 * @param typeJsonArray 待解析的数据 可为null
	 * @return 解析以后的数据结构
	 */
	public static ArrayList<OrderFragmentServingTypeItemBean> parseJsonArray2OrderFragmentServingTypeItemBeanList(JSONArray typeJsonArray){
		ArrayList<OrderFragmentServingTypeItemBean> typeItemBeanList = null;
		
		// Shared by the order page and by both order-info parsers below. It turns a service_class
		// array into a list of id and name pairs, or an empty list when the array is null or
		// empty.
		if (null == typeJsonArray || typeJsonArray.length() == 0) {
			typeItemBeanList = new ArrayList<>(0);
		}else {
			typeItemBeanList = new ArrayList<>(typeJsonArray.length());
			OrderFragmentServingTypeItemBean orderFragmentServingTypeItemBean = null;
			JSONObject jsonObject = null;
			
			int count = typeJsonArray.length();
			for (int i=0;i<count;i++) {
				jsonObject = typeJsonArray.optJSONObject(i);
				orderFragmentServingTypeItemBean = new OrderFragmentServingTypeItemBean();
				orderFragmentServingTypeItemBean.i_service_id = jsonObject.optInt("service_id");//  拍摄服务类型1
				orderFragmentServingTypeItemBean.str_service_name = jsonObject.optString("service_name");//  拍摄服务类型2
				
				typeItemBeanList.add(orderFragmentServingTypeItemBean);
			}
		}
		
		return typeItemBeanList;
	}
	
	/**
	 * 解析数据为OrderDetailActivityOrderDeatilItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static OrderDetailActivityOrderDeatilItemBean parseJsonObject2OrderDetailItemBean(JSONObject jsonObject) {
		// Fields are copied flat from the object, and any missing int field defaults to 0. The
		// serving order serial number is read with optLong, so values beyond the int range are
		// kept intact.
		OrderDetailActivityOrderDeatilItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			itemBean = new OrderDetailActivityOrderDeatilItemBean();
			itemBean.i_serving_package_id = jsonObject.optInt("serving_package_id");//   套餐id
			itemBean.i_package_days = jsonObject.optInt("package_days");//   工作天数
			itemBean.i_send_by_post = jsonObject.optInt("send_by_post");//   是否寄送实物
			itemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");//   服务商品id
			itemBean.i_serving_responsible = jsonObject.optInt("serving_responsible");//   工作者任务id
			itemBean.i_service_process = jsonObject.optInt("service_process");//   是否允许评论
			itemBean.l_order_sn_serving = jsonObject.optLong("order_sn_serving");//   工作订单号
			// order_grab is read as an int here. The my-order detail parser below reads a key with
			// the same name as an array of grab objects.
			itemBean.i_order_grab = jsonObject.optInt("order_grab");
			
			itemBean.str_order_address = jsonObject.optString("order_address");//   订单地址
			itemBean.str_order_amount_serving = jsonObject.optString("order_amount_serving");//   总额
			itemBean.str_order_amount_serving_show = jsonObject.optString("order_amount_serving_show");//   显示的总额
			itemBean.str_order_remark = jsonObject.optString("order_remark");//   订单说明
			itemBean.str_service_name = jsonObject.optString("service_name");//   根服务名称
			itemBean.str_serving_class_name = jsonObject.optString("serving_class_name");//   工作者名称
			itemBean.str_shooting_start_time = jsonObject.optString("shooting_start_time");//   期望时间
			
			itemBean.str_serving_duty = jsonObject.optString("serving_duty");//   服务责任
			itemBean.str_service_inkind = jsonObject.optString("service_inkind");//   服务物料
			itemBean.str_service_duty = jsonObject.optString("service_duty");//   服务责任
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为NeedFragmentMainPagePageItemBean
	 * @param jsonObject 待解析的数据 可为空
	 * @return 解析以后的数据结构 
	 */
	public static NeedFragmentMainPagePageItemBean parseJsonObject2NeedFragmentMainPagePageItemBean(JSONObject jsonObject) {
		NeedFragmentMainPagePageItemBean pageItemBean = null;
		if (null == jsonObject) {
			
		}else {
			pageItemBean = new NeedFragmentMainPagePageItemBean();
			// service_style_id is read first and on its own; the two lists below depend only on
			// their own arrays.
			pageItemBean.service_style_id = jsonObject.optInt("service_style_id");// 风格
			
			// 解析ActivityJsonArray 为 activityItemBeanList
			JSONArray activityJsonArray = jsonObject.optJSONArray("service_activity");
			if (null != activityJsonArray && activityJsonArray.length() > 0) {
				// Items parsed here get isActivity set to true. Children of ordinary modules,
				// parsed further down, get false, so each item records which source it came from.
				pageItemBean.activityItemBeanList = parseJsonArray2NeedFragmentMainPageItemList(activityJsonArray, true);
			}
			
			// 解析dataJsonArray 为 contentItemBeanList
			JSONArray contentJsonArray = jsonObject.optJSONArray("data");
			if (null != contentJsonArray && contentJsonArray.length() > 0) {	
				int count = contentJsonArray.length();
				// The capacity is count + 1 because one activity module is inserted before the
				// count content modules. With 4 data entries, the list ends with 5 modules.
				ArrayList<NeedFragmentMainPageModuleItemBean> moduleItemBeanList = new ArrayList<>(count + 1);
				
				// 先把活动推荐加入进去
				NeedFragmentMainPageModuleItemBean moduleItemBean;
				moduleItemBean = new NeedFragmentMainPageModuleItemBean();
				// The activity module's parent bean has only its service name set, and every other
				// field keeps the bean default.
				moduleItemBean.parentItemBean = new NeedFragmentMainPageItemBean(); 
				moduleItemBean.parentItemBean.str_service_name = "活动推荐";
				// The activity module shares the very list object stored in
				// pageItemBean.activityItemBeanList, not a copy. That field is assigned above only
				// when service_activity had entries, so here it is null when the array was missing
				// or empty.
				moduleItemBean.ItemBeanList = pageItemBean.activityItemBeanList;
				moduleItemBeanList.add(moduleItemBean);
				
				// 开始解析其他
				JSONObject contentJsonObject = null;
				for (int i=0;i<count;i++) {
					contentJsonObject = contentJsonArray.optJSONObject(i);
					moduleItemBean = new NeedFragmentMainPageModuleItemBean();
					// Each data entry becomes a module. Its parent is parsed from the entry itself
					// and its items come from the entry's "children" array, and a missing children
					// array gives an empty item list.
					moduleItemBean.parentItemBean = parseJsonObject2NeedFragmentMainPageItemBean(contentJsonObject);
					moduleItemBean.ItemBeanList = parseJsonArray2NeedFragmentMainPageItemList(contentJsonObject.optJSONArray("children"), false);
					moduleItemBeanList.add(moduleItemBean);
				}
				// contentItemBeanList is assigned only inside this branch, so it keeps its bean
				// default when "data" is missing or empty, even if activities were parsed.
				pageItemBean.contentItemBeanList = moduleItemBeanList;
			}
		}
		return pageItemBean;
	}
	
	/**
	 * 解析数据为 ArrayList<NeedFragmentMainPageItemBean>
	 * @param activityjsonArray 待解析的数据 可为null
	 * @return 解析以后的数据结构
	 */
	public static ArrayList<NeedFragmentMainPageItemBean> parseJsonArray2NeedFragmentMainPageItemList(JSONArray activityjsonArray, boolean isActivity) {
		ArrayList<NeedFragmentMainPageItemBean> itemBeanList;
		// Null and a non-positive length both count as empty, which means no activities or
		// children, and a new empty list is returned.
		if (null == activityjsonArray || activityjsonArray.length() <=0) {
			// 没有活动
			itemBeanList = new ArrayList<>(0);
		}else {
			// 有活动
			int count = activityjsonArray.length();
			itemBeanList = new ArrayList<>(count);
			NeedFragmentMainPageItemBean itemBean = null;
			JSONObject activityJsonObject = null;
			for (int i=0;i<count;i++) {
				activityJsonObject = activityjsonArray.optJSONObject(i);
				// Each element is parsed by the single-item parser below and then stamped with the
				// caller's isActivity flag. The same helper therefore serves both the activity
				// list and the module children.
				itemBean = parseJsonObject2NeedFragmentMainPageItemBean(activityJsonObject);
				itemBean.isActivity = isActivity;
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}
	
	/**
	 * 解析数据为NeedFragmentMainPageItemBean
	 * @param jsonObject 待解析的数据 可为空
	 * @return 解析以后的数据结构 
	 */
	public static NeedFragmentMainPageItemBean parseJsonObject2NeedFragmentMainPageItemBean(JSONObject jsonObject) {
		NeedFragmentMainPageItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise every service field is copied flat, with ints
			// defaulting to 0 and strings to "".
			itemBean = new NeedFragmentMainPageItemBean();
			itemBean.i_service_activity = jsonObject.optInt("service_activity");
			itemBean.i_service_arrangement = jsonObject.optInt("service_arrangement");
			itemBean.i_service_deep = jsonObject.optInt("service_deep");
			itemBean.i_service_id = jsonObject.optInt("service_id");
			itemBean.i_service_parent_id = jsonObject.optInt("service_parent_id");
			itemBean.i_service_process = jsonObject.optInt("service_process");
			itemBean.i_service_recommend = jsonObject.optInt("service_recommend");
			itemBean.i_service_sort = jsonObject.optInt("service_sort");
			itemBean.i_service_type = jsonObject.optInt("service_type");
			itemBean.str_service_duty = jsonObject.optString("service_duty");
			itemBean.str_service_inkind = jsonObject.optString("service_inkind");
			itemBean.str_service_name = jsonObject.optString("service_name");
			// Only the picture field goes through CommonUtils.checkUri. Duty, in-kind text and
			// name are stored as received.
			itemBean.str_service_pic = CommonUtils.checkUri(jsonObject.optString("service_pic"));
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为NeedFragmentMenuPageItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static NeedFragmentMenuPageItemBean parseJsonObject2NeedFragmentMenuPageItemBean(JSONObject jsonObject) {
		NeedFragmentMenuPageItemBean pageItemBean = null;
		if (null == jsonObject) {
			
		}else {
			// The paging and filter fields come from the top level of the menu page. The style
			// modules come from its "data" array.
			pageItemBean = new NeedFragmentMenuPageItemBean();
			pageItemBean.i_service_arrangement = jsonObject.optInt("service_arrangement");//   扩展属性
			pageItemBean.i_service_type_id = jsonObject.optInt("service_type_id");//   服务类型id
			pageItemBean.str_areainfo = jsonObject.optString("areainfo");//   服务s商品属性
			pageItemBean.str_service_id = jsonObject.optString("service_id");//   服务id
		
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			// The capacity is taken from the raw length of the data array before filtering, so the
			// final list can hold fewer entries than it was sized for.
			pageItemBean.data_list = new ArrayList<>(jsonArray.length());
			NeedFragmentMenuPageModuleItemBean  itemBean = null;
			JSONObject object = null;
			for (int i=0;i<jsonArray.length();i++) {
				object = jsonArray.optJSONObject(i);
				itemBean = parseJsonObject2NeedFragmentMenuPageModuleItemBean(object);
				// A module is kept only when the parser returned a bean and its style name is not
				// empty. With three data entries, one of which has an empty service_style_name,
				// data_list holds two modules in server order.
				if (null != itemBean && !TextUtils.isEmpty(itemBean.str_service_style_name)) {
					pageItemBean.data_list.add(itemBean);
				}
			}
		}
		return pageItemBean;
	}
	
	/**
	 * 解析数据为NeedFragmentMenuPageModuleItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static NeedFragmentMenuPageModuleItemBean parseJsonObject2NeedFragmentMenuPageModuleItemBean(JSONObject jsonObject) {
		NeedFragmentMenuPageModuleItemBean moduleItemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the style ids and name are copied and the
			// packages are parsed.
			moduleItemBean = new NeedFragmentMenuPageModuleItemBean();
			
			moduleItemBean.i_service_style_id = jsonObject.optInt("service_style_id");
			moduleItemBean.i_service_id = jsonObject.optInt("service_id");
			moduleItemBean.i_service_style_sort = jsonObject.optInt("service_style_sort");
			
			moduleItemBean.str_service_style_name = jsonObject.optString("service_style_name");//   拍摄风格
			
			JSONArray jsonArray = jsonObject.optJSONArray("package_list");
			// package_list is assigned only when package_list has entries. For a missing or empty
			// array, the field keeps the bean default.
			if (null != jsonArray && jsonArray.length() > 0) {
				moduleItemBean.package_list = new ArrayList<>(jsonArray.length());
				NeedFragmentMenuPageListItemBean listItemBean = null;
				JSONObject object = null;
				for (int i=0;i<jsonArray.length();i++) {
					object = jsonArray.optJSONObject(i);
					// Each package entry is parsed by the list-item parser below and added as
					// returned. A non-object entry comes back as null and is still added, so
					// positions match the JSON array.
					listItemBean = parseJsonObject2NeedFragmentMenuPageListItemBean(object);
					moduleItemBean.package_list.add(listItemBean);
				}
			}
		}
		return moduleItemBean;
	}
	
	/**
	 * 解析数据为NeedFragmentMenuPageListItemBean
	 * @param jsonObject 待解析的数据 可为空
	 * @return 解析以后的数据结构
	 */
	public static NeedFragmentMenuPageListItemBean parseJsonObject2NeedFragmentMenuPageListItemBean(JSONObject jsonObject) {
		NeedFragmentMenuPageListItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Copies the package fields flat. Unlike the detail-page parser, none of the picture
			// or video strings here pass through CommonUtils.checkUri.
			itemBean = new NeedFragmentMenuPageListItemBean();
			itemBean.i_package_id = jsonObject.optInt("package_id");
			itemBean.i_package_video_id = jsonObject.optInt("package_video_id");
			itemBean.i_package_video_sort = jsonObject.optInt("package_video_sort");
			itemBean.i_range_id = jsonObject.optInt("range_id");
			itemBean.i_service_id = jsonObject.optInt("service_id");
			itemBean.i_service_style_id = jsonObject.optInt("service_style_id");
			itemBean.i_serving_grade_id = jsonObject.optInt("serving_grade_id");
			itemBean.str_package_description = jsonObject.optString("package_description");
			itemBean.str_package_material = jsonObject.optString("package_material");
			itemBean.str_package_name = jsonObject.optString("package_name");
			itemBean.str_package_original_price = jsonObject.optString("package_original_price");
			itemBean.str_package_pic = jsonObject.optString("package_pic");
			itemBean.str_package_picture = jsonObject.optString("package_picture");
			itemBean.str_package_price = jsonObject.optString("package_price");
			itemBean.str_package_time = jsonObject.optString("package_time");
			itemBean.str_package_video = jsonObject.optString("package_video");
			itemBean.str_package_video_content = jsonObject.optString("package_video_content");
			itemBean.str_package_video_name = jsonObject.optString("package_video_name");
			itemBean.str_service_process_url = jsonObject.optString("service_process_url");
			
			JSONArray jsonarray = jsonObject.optJSONArray("package_picture_array");
			// The string array is sized from package_picture_array and filled with each element's
			// string form in order.
			itemBean.str_package_picture_array = new String[jsonarray.length()];
			for (int i=0;i<jsonarray.length();i++) {
				itemBean.str_package_picture_array[i] = jsonarray.optString(i);
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为ArrayList<ProvinceItemBean>
	 * @param provinceJsonArray 待解析的数据 可为空
	 * @return 解析以后的数据结构
	 */
	public static ArrayList<AddressPicker.Province> parseJsonArray2ProvinceList(JSONArray provinceJsonArray) {
		ArrayList<AddressPicker.Province> provinceList;
		// Null or empty input gives an empty list. Otherwise each province object is parsed
		// together with its nested cities and counties, giving the three-level tree the
		// AddressPicker works with.
		if (null == provinceJsonArray || provinceJsonArray.length() <= 0) {
			// 没有省份列表
			provinceList = new ArrayList<>(0);
		}else {
			// 有省份列表
			provinceList = new ArrayList<>(provinceJsonArray.length());
			int count = provinceJsonArray.length();
			AddressPicker.Province province = null;
			JSONObject jsonObject = null;
			for (int i=0;i<count;i++) {
				jsonObject = provinceJsonArray.optJSONObject(i);
				// A non-object element gives a null Province, which is still added, so list index
				// i always matches JSON index i.
				province = parseJsonObject2ProvinceItemBean(jsonObject);
				provinceList.add(province);
			}
		}
		return provinceList;
	}
	
	/**
	 * 解析数据为ProvinceItemBean
	 * @param jsonObject 待解析的数据 可为空
	 * @return 解析以后的数据结构
	 */
	public static AddressPicker.Province parseJsonObject2ProvinceItemBean(JSONObject jsonObject) {
		AddressPicker.Province itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Province, city and county all use the same area_id and area_name keys. Only the key
			// of the child list differs: cityList here and areaList one level down.
			itemBean = new AddressPicker.Province();
			itemBean.setArea_id(jsonObject.optInt("area_id"));
			itemBean.setArea_name(jsonObject.optString("area_name"));
			
			JSONArray jsonArray = jsonObject.optJSONArray("cityList");
			int count = jsonArray.length();
			ArrayList<AddressPicker.City> cityList = new ArrayList<AddressPicker.City>(count);
			AddressPicker.City city = null;
			JSONObject cityObject = null;
			for (int i=0;i<count;i++) {
				cityObject = jsonArray.optJSONObject(i);
				city = parseJsonObject2CityItemBean(cityObject);
				cityList.add(city);
			}
			// The city list is passed to the setter only after every city and its counties have
			// been parsed.
			itemBean.setCityList(cityList);
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为CityItemBean
	 * @param jsonObject 待解析的数据 可为空
	 * @return 解析以后的数据结构
	 */
	private static AddressPicker.City parseJsonObject2CityItemBean(JSONObject jsonObject) {
		AddressPicker.City itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Mirrors the province parser one level down. It reads the city's own id and name,
			// then its counties from areaList.
			itemBean = new AddressPicker.City();
			itemBean.setArea_id(jsonObject.optInt("area_id"));
			itemBean.setArea_name(jsonObject.optString("area_name"));
			
			JSONArray jsonArray = jsonObject.optJSONArray("areaList");
			int count = jsonArray.length();
			ArrayList<AddressPicker.County> countyList = new ArrayList<>(count);
			AddressPicker.County county = null;
			JSONObject countyObject = null;
			for (int i=0;i<count;i++) {
				countyObject = jsonArray.optJSONObject(i);
				county = parseJsonObject2CountyItemBean(countyObject);
				countyList.add(county);
			}
			// As at the province level, the county list is set only once it is complete.
			itemBean.setAreaList(countyList);
		}
		
		return itemBean;
	}

	/**
	 * 解析数据为CountyItemBean
	 * @param jsonObject 待解析的数据 可为空
	 * @return 解析以后的数据结构
	 */
	private static AddressPicker.County parseJsonObject2CountyItemBean(JSONObject jsonObject) {
		AddressPicker.County itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// This is the leaf level: a county has only an id and a name, with no child list.
			itemBean = new AddressPicker.County();
			itemBean.setArea_id(jsonObject.optInt("area_id"));
			itemBean.setArea_name(jsonObject.optString("area_name"));
		}
		return itemBean;
	}

	/**
	 * 解析数据为NeedFragmentMenuDetailPageItemBean
	 * @param jsonObject 待解析的数据 可为null
	 * @return 解析以后的数据结构 
	 */
	public static NeedFragmentMenuDetailPageItemBean parseJsonObject2NeedFragmentMenuDetailPageItemBean(JSONObject jsonObject) {
		NeedFragmentMenuDetailPageItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the package fields are copied flat and four
			// optional collections are filled: pictures, commodities, serving packages and
			// formats. Each collection is assigned only when its JSON array has entries.
			itemBean = new NeedFragmentMenuDetailPageItemBean();
			itemBean.i_package_id = jsonObject.optInt("package_id");
			itemBean.i_package_video_id = jsonObject.optInt("package_video_id");
			itemBean.i_package_video_sort = jsonObject.optInt("package_video_sort");
			itemBean.i_range_id = jsonObject.optInt("range_id");
			itemBean.i_service_id = jsonObject.optInt("service_id");
			itemBean.i_service_style_id = jsonObject.optInt("service_style_id");
			itemBean.i_service_type = jsonObject.optInt("service_type");
			itemBean.i_serving_grade_id = jsonObject.optInt("serving_grade_id");
			
			itemBean.str_area_info = jsonObject.optString("area_info");
			itemBean.str_package_description = jsonObject.optString("package_description");
			itemBean.str_package_material = jsonObject.optString("package_material");
			itemBean.str_package_name = jsonObject.optString("package_name");
			itemBean.str_package_original_price = jsonObject.optString("package_original_price");
			itemBean.str_package_pic = jsonObject.optString("package_pic");
			itemBean.str_package_picture = jsonObject.optString("package_picture");
			itemBean.str_package_price = jsonObject.optString("package_price");
			itemBean.str_package_time = jsonObject.optString("package_time");
			itemBean.str_package_video = jsonObject.optString("package_video");
			itemBean.str_package_video_content = jsonObject.optString("package_video_content");
			itemBean.str_package_video_name = jsonObject.optString("package_video_name");
			itemBean.str_service_inkind = jsonObject.optString("service_inkind");
			itemBean.str_serving_grade_name = jsonObject.optString("serving_grade_name");
			
			// 渲染picJsonArray
			JSONArray picJsonArray = jsonObject.optJSONArray("package_picture_array");
			if (null != picJsonArray && picJsonArray.length() > 0) {
				int count = picJsonArray.length();
				// Pictures are stored as checked URIs in a list. The menu list parser, by
				// contrast, keeps raw strings in an array.
				itemBean.package_picture_array = new ArrayList<>(count);
				String picAddress;
				for (int i=0;i<count;i++) {
					picAddress =  CommonUtils.checkUri(picJsonArray.optString(i));
					itemBean.package_picture_array.add(picAddress);
				}
			}
			
			// 渲染serviceCommodityJsonArray
			JSONArray serviceCommodityJsonArray = jsonObject.optJSONArray("service_commodity");
			if (null != serviceCommodityJsonArray && serviceCommodityJsonArray.length() > 0) {
				int count = serviceCommodityJsonArray.length();
				itemBean.service_commodity = new ArrayList<>(count);
				NeedFragmentMenuDetailPageItemBean.ServingCommodiy serviceCommodiy = null; 
				for (int i=0;i<count;i++) {
					// Each commodity element is parsed by the private helper. A non-object element
					// gives null, which is still added.
					serviceCommodiy = parseJsonObject2ServingCommodiyItemBean(serviceCommodityJsonArray.optJSONObject(i));
					itemBean.service_commodity.add(serviceCommodiy);
				}
			}
			
			// 渲染servicePackageJsonArray
			JSONArray servicePackageJsonArray = jsonObject.optJSONArray("serving_package");
			if (null != servicePackageJsonArray && servicePackageJsonArray.length() > 0) {
				int count = servicePackageJsonArray.length();
				itemBean.serving_package = new ArrayList<>(count);
				NeedFragmentMenuDetailPageItemBean.ServingPackageBean servingPackageBean = null;
				for (int i=0;i<count;i++) {
					// Serving packages follow the same pattern through their own helper, one bean
					// per element in server order.
					servingPackageBean = parseJsonObject2ServingPackageBeanItemBean(servicePackageJsonArray.optJSONObject(i));
					itemBean.serving_package.add(servingPackageBean);
				}
			}
			
			// 渲染formatJsonArray
			JSONArray formatJsonArray = jsonObject.optJSONArray("package_format");
			if (null != formatJsonArray && formatJsonArray.length() > 0) {
				int count = formatJsonArray.length();
				// All formats are first parsed into a flat list and then regrouped. The first
				// three always go to menuSpecificationFirstItem, and any further formats go to
				// menuSpecificationOtherList in rows of three.
				ArrayList<NeedFragmentMenuDetailPageItemBean.MenuSpecificationItemBean> dataList = new ArrayList<>(count);
				NeedFragmentMenuDetailPageItemBean.MenuSpecificationItemBean menuSpecificationItemBean = null;
				for (int i=0;i<count;i++) {
					menuSpecificationItemBean =  parseJsonObject2MenuSpecificationItemBean(formatJsonArray.optJSONObject(i));
					dataList.add(menuSpecificationItemBean);
				}
				// The first row is always created here. It is filled from the flat list in one of
				// the two branches below.
				itemBean.menuSpecificationFirstItem = new MenuSpecificationTripleItemBean();
				// With three or fewer formats, only the first row is filled and
				// menuSpecificationOtherList is not assigned.
				if (count <=3) {
					// No case breaks until case 1, so the cases fall through. With count 3, slots
					// 3, 2 and 1 are all set; with 2, slots 2 and 1; with 1, only slot 1. A count
					// of 0 cannot reach this switch, because the enclosing check needs at least
					// one format.
					switch (count) {
					case 3:
						itemBean.menuSpecificationFirstItem.itemBean_3 = dataList.get(2);
					case 2:
						itemBean.menuSpecificationFirstItem.itemBean_2 = dataList.get(1);
					case 1:
						itemBean.menuSpecificationFirstItem.itemBean_1 = dataList.get(0);
						break;
					}
				}else {
					// 先构建第一组三个
					itemBean.menuSpecificationFirstItem.itemBean_1 = dataList.get(0);
					// From four formats up, the first row takes formats 0, 1 and 2 in list order,
					// before they are removed below.
					itemBean.menuSpecificationFirstItem.itemBean_2 = dataList.get(1);
					itemBean.menuSpecificationFirstItem.itemBean_3 = dataList.get(2);
					
					// Removing index 0 three times drops the first three elements, because each
					// removal shifts the rest left by one. The rows below are built from what
					// remains: 8 formats leave 5.
					dataList.remove(0);
					dataList.remove(0);
					dataList.remove(0);
					// 再构建其他组的三个
					int length = dataList.size()/3;
					// length is the remaining count divided by three, rounded up, and other is the
					// size of the final partial row. Five remaining formats give 1 full row plus 1
					// partial, so length is 2 and other is 2.
					int other = dataList.size()%3;
					if (other != 0) {
						length++;
					}
					ArrayList<MenuSpecificationTripleItemBean> tripleItemBeanList = new ArrayList<>(length);
					MenuSpecificationTripleItemBean tripleItemBean = null;
					// The loop builds length rows. Only the last row needs the remainder logic,
					// and every earlier row is full.
					for (int i=0;i<length;i++) {
						tripleItemBean = new MenuSpecificationTripleItemBean();
						// The last triple takes the trailing formats in list order. With 8 formats
						// the second triple holds original index 6 in slot 1 and index 7 in
						// slot 2, and slot 3 stays empty.
						if (i == length-1) {
							// 最后一个
							switch (other) {
							// One leftover format sets only slot 1 of the last row. With 7
							// formats, 4 remain and the last of them sits alone in the second row.
							case 1:
								// 剩余1个
								tripleItemBean.itemBean_1 = dataList.get(dataList.size()-1);
								break;
							// Two leftovers fill slots 1 and 2 from the last two elements, and
							// slot 3 stays empty.
							case 2:
								// 剩余2个
								tripleItemBean.itemBean_1 = dataList.get(dataList.size()-2);
								tripleItemBean.itemBean_2 = dataList.get(dataList.size()-1);
								break;
							// other is 0 here, so the last group is full and takes the last
							// three elements in list order.
							default:
								// 剩余3个
								tripleItemBean.itemBean_1 = dataList.get(dataList.size()-3);
								// These two lines complete the full last row with the
								// second-to-last and last elements.
								tripleItemBean.itemBean_2 = dataList.get(dataList.size()-2);
								tripleItemBean.itemBean_3 = dataList.get(dataList.size()-1);
								break;
							}
						}else {
							// Rows before the last read directly from index i*3. Row 0 takes
							// remainder indices 0, 1 and 2, which are original indices 3, 4 and 5.
							tripleItemBean.itemBean_1 = dataList.get(i*3);
							tripleItemBean.itemBean_2 = dataList.get(i*3+1);
							tripleItemBean.itemBean_3 = dataList.get(i*3+2);
						}
						// Rows are appended in order, so the row position in the list matches the
						// order of the formats on the server.
						tripleItemBeanList.add(tripleItemBean);
					}
					// This field is assigned only on this branch. It keeps the bean default when
					// there are three or fewer formats.
					itemBean.menuSpecificationOtherList = tripleItemBeanList;
				}
			}
		}
		return itemBean;
	}
	
	private static ServingCommodiy parseJsonObject2ServingCommodiyItemBean(JSONObject jsonObject) {
		ServingCommodiy itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the commodity id, sort order and name are
			// copied.
			itemBean =  new NeedFragmentMenuDetailPageItemBean.ServingCommodiy();
			itemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");
			itemBean.i_service_commodity_sort = jsonObject.optInt("service_commodity_sort");
			itemBean.str_service_commodity_name = jsonObject.optString("service_commodity_name");
		}
		return itemBean;
	}
	
	private static ServingPackageBean parseJsonObject2ServingPackageBeanItemBean(JSONObject jsonObject) {
		ServingPackageBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the serving-package ids, flags and counts are
			// copied as ints, and duty, name and price as strings, so the price keeps its exact
			// text.
			itemBean =  new NeedFragmentMenuDetailPageItemBean.ServingPackageBean();
			itemBean.i_package_id = jsonObject.optInt("package_id");
			itemBean.i_range_id = jsonObject.optInt("range_id");
			itemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");
			itemBean.i_serving_class_number = jsonObject.optInt("serving_class_number");
			itemBean.i_serving_must_area = jsonObject.optInt("serving_must_area");
			itemBean.i_serving_package_id = jsonObject.optInt("serving_package_id");
			itemBean.i_serving_package_sort = jsonObject.optInt("serving_package_sort");
			itemBean.i_serving_publish = jsonObject.optInt("serving_publish");
			itemBean.i_serving_publish_demand = jsonObject.optInt("serving_publish_demand");
			itemBean.i_serving_responsible = jsonObject.optInt("serving_responsible");
			itemBean.str_serving_duty = jsonObject.optString("serving_duty");
			itemBean.str_serving_package_name = jsonObject.optString("serving_package_name");
			itemBean.str_serving_package_price = jsonObject.optString("serving_package_price");
		}
		return itemBean;
		
	}
	
	private static MenuSpecificationItemBean parseJsonObject2MenuSpecificationItemBean(JSONObject jsonObject) {
		MenuSpecificationItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Only the format picture goes through
			// CommonUtils.checkUri.
			itemBean =  new NeedFragmentMenuDetailPageItemBean.MenuSpecificationItemBean();
			itemBean.i_meal_id = jsonObject.optInt("meal_id");
			itemBean.str_meal_name = jsonObject.optString("meal_name");
			itemBean.str_meal_pic = CommonUtils.checkUri(jsonObject.optString("meal_pic"));
		}
		return itemBean;
	}

	/**
	 * 解析数据为MineFragmentPersonalInfoItemBean
	 * @param jsonObject 不可为空
	 * @return 解析结果
	 */
	public static MineFragmentPersonalInfoItemBean parseJsonObject2PersonalInfoBean(JSONObject jsonObject) {
		MineFragmentPersonalInfoItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the member flags and ids are copied as ints
			// and the profile strings as received, except where noted.
			itemBean = new MineFragmentPersonalInfoItemBean();
			
			itemBean.i_count = jsonObject.optInt("count");//   设备数
			itemBean.i_is_wechat = jsonObject.optInt("is_wechat");
			itemBean.i_member_id = jsonObject.optInt("member_id");//   会员id
			itemBean.i_member_mobile_bind = jsonObject.optInt("member_mobile_bind");//   是否绑定手机 1 已绑定
			itemBean.i_member_sex = jsonObject.optInt("member_sex");//   性别
			itemBean.i_new_member_id = jsonObject.optInt("new_member_id");//   旧id（旧系统为0，新系统为1）
			
			itemBean.str_headimgurl = jsonObject.optString("headimgurl");//   微信头像
			itemBean.str_member_avatar = jsonObject.optString("member_avatar");
			itemBean.str_member_mobile = jsonObject.optString("member_mobile");//   手机
			itemBean.str_member_name = jsonObject.optString("member_name");//   会员姓名
			itemBean.str_member_real_name = jsonObject.optString("member_real_name");//   真实姓名
			// Nickname, old member id and openid go through CommonUtils.checkEmpty. The other
			// profile strings, including both avatar fields, are stored as received.
			itemBean.str_nickname = CommonUtils.checkEmpty(jsonObject.optString("nickname"));//   微信昵称
			itemBean.str_old_member_id = CommonUtils.checkEmpty(jsonObject.optString("old_member_id"));//   老会员id
			itemBean.str_openid = CommonUtils.checkEmpty(jsonObject.optString("openid"));//   微信id
		}
		return itemBean;
	}

	/**
	 * 解析数据为WebDataContentMoodel
	 * @param jsonObject 不可为空
	 * @return 解析结果
	 */
	public static WebDataContentItemBean parseJsonObject2WebDataContentItemBean(JSONObject jsonObject) {
		WebDataContentItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Maps the article keys onto shorter bean fields: article_title to str_title,
			// article_content to str_content and article_description to str_description.
			itemBean = new WebDataContentItemBean();
			itemBean.str_title = jsonObject.optString("article_title");
			itemBean.str_content = jsonObject.optString("article_content");
			itemBean.str_description = jsonObject.optString("article_description");
		}
		return itemBean;
	}
	
	
	/**
	 * 解析数据为ReturnReceiptOrderInfoBean
	 * @param jsonObject 不可为空
	 * @return 解析结果
	 */
	public static ReturnReceiptOrderInfoBean parseJsonObject2ReturnReceiptOrderInfoBean(JSONObject jsonObject) {
		ReturnReceiptOrderInfoBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the order's text fields, its serial number as
			// a long and its ids as ints (0 when absent) are copied, followed by the voucher list.
			itemBean = new ReturnReceiptOrderInfoBean();
			
			itemBean.str_add_time = jsonObject.optString("add_time");//   添加时间
			itemBean.str_order_address = jsonObject.optString("order_address");//   服务地点
			itemBean.str_order_amount_demand = jsonObject.optString("order_amount_demand");//   预算
			itemBean.str_order_contacts = jsonObject.optString("order_contacts");//   联系人
			itemBean.str_order_phone = jsonObject.optString("order_phone");//   联系方式
			itemBean.str_order_remark = jsonObject.optString("order_remark");//   订单说明
			itemBean.str_service_commodity_name = jsonObject.optString("service_commodity_name");//   包名
			itemBean.str_service_name = jsonObject.optString("service_name");//   服务名
			itemBean.str_shooting_start_time = jsonObject.optString("shooting_start_time");//   活动开始时间
			
			// order_sn_demand is read as a long, so values beyond the int range are kept intact.
			itemBean.l_order_sn_demand = jsonObject.optLong("order_sn_demand");//   订单号
			
			itemBean.i_area_id = jsonObject.optInt("area_id");//   区县id
			itemBean.i_city_id = jsonObject.optInt("city_id");//   市级id
			itemBean.i_order_state_demand = jsonObject.optInt("order_state_demand");//   订单状态
			itemBean.i_package_days = jsonObject.optInt("package_days");//   拍摄天数
			itemBean.i_package_video_id = jsonObject.optInt("package_video_id");//   视频id
			itemBean.i_province_id = jsonObject.optInt("province_id");//   省级id
			itemBean.i_send_by_post = jsonObject.optInt("send_by_post");//   是否寄送实物
			itemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");//   包id
			itemBean.i_service_id = jsonObject.optInt("service_id");//   服务id
			
			// 解析 voucherJsonArray 为 vouchList
			JSONArray voucherJSONArray = jsonObject.optJSONArray("voucher");
			// A null or empty voucher array gives an empty list, so voucherList is always assigned
			// once the order object is present.
			if (null == voucherJSONArray || voucherJSONArray.length() <= 0) {
				// 没有内容
				itemBean.voucherList = new ArrayList<>(0);
			}else {
				// 有内容
				int count = voucherJSONArray.length();
				// Each voucher keeps its id as an int and its name and price as strings, one bean
				// per element in server order.
				itemBean.voucherList = new ArrayList<>(count);
				Voucher voucher = null;
				JSONObject voucherJSONObject = null;
				for (int i=0;i<count;i++) {
					voucher = new Voucher();
					voucherJSONObject = voucherJSONArray.optJSONObject(i);
					voucher.i_voucher_id = voucherJSONObject.optInt("voucher_id");
					voucher.str_voucher_name = voucherJSONObject.optString("voucher_name");
					voucher.str_voucher_price = voucherJSONObject.optString("voucher_price");
					itemBean.voucherList.add(voucher);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为 MineOrderInfoItemBean
	 * @param jsonObject 不可为空
	 * @return 解析结果
	 */
	public static MineOrderInfoItemBean parseJsonObject2MineOrderInfoItemBean(JSONObject jsonObject) {
		MineOrderInfoItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the page fields, the video and picture type
			// filters and the detail rows are read. The two type lists and infoDetailList are
			// always assigned.
			itemBean = new MineOrderInfoItemBean();
			
			itemBean.i_service_id = jsonObject.optInt("service_id");//   服务id
			
			itemBean.str_member_mobile = jsonObject.optString("member_mobile");//   电话
			itemBean.str_service_name = jsonObject.optString("service_name");//   服务名
			// start_num is kept as a string here. The order page converts the same key to an int.
			itemBean.str_start_num = jsonObject.optString("start_num");//   请求第几页
		
			// 渲染视频和图片的json列表
			JSONArray jsonServiceClassArray = jsonObject.optJSONArray("service_class");
			// When service_class is missing or empty, both type lists become empty lists, so
			// neither is left unassigned.
			if (null == jsonServiceClassArray || jsonServiceClassArray.length() < 1) {
				itemBean.videoTypeList = new ArrayList<>(0);
				itemBean.pictureTypeList = new ArrayList<>(0);
			}else {
				 // Only the first two entries are used, as the video and picture pair, and any
				 // entries after the second are not read. The first entry's name alone decides
				 // which entry is which.
				 JSONObject videoJsonObject = jsonServiceClassArray.optJSONObject(0);
				 JSONObject pictureJsonObject = jsonServiceClassArray.optJSONObject(1);
				 // If the first entry is named "视频", entry 0 feeds the video list and entry 1 the
				 // picture list. For any other name the two roles swap.
				 if (videoJsonObject.optString("service_type_name").trim().equals("视频")) {
					// 第一个是视频
					 itemBean.videoTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(videoJsonObject.optJSONArray("service_class"));
					 itemBean.pictureTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(pictureJsonObject.optJSONArray("service_class"));
				}else {
					// 第一个是图片
					 itemBean.pictureTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(videoJsonObject.optJSONArray("service_class"));
					 itemBean.videoTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(pictureJsonObject.optJSONArray("service_class"));
				}
			}
			
			// 渲染信息列表
			JSONArray jsonDataArray = jsonObject.optJSONArray("data");
			// A missing or empty "data" array gives an empty infoDetailList. Otherwise each
			// element becomes one detail bean, in the same order.
			if (null == jsonDataArray || jsonDataArray.length() <= 0) {
				itemBean.infoDetailList = new ArrayList<>(0);
			}else {
				// 渲染所有的信息
				int count = jsonDataArray.length();
				itemBean.infoDetailList = new ArrayList<>(count);
				MineOrderInfoDetailItemBean detailInfoBean = null;
				JSONObject jsonDetailObject = null;
				for (int i=0;i<count;i++) {
					detailInfoBean = new MineOrderInfoDetailItemBean();
					jsonDetailObject = jsonDataArray.optJSONObject(i);
					
					detailInfoBean.i_order_id_demand = jsonDetailObject.optInt("order_id_demand");//   订单原始id
					detailInfoBean.i_order_state_demand = jsonDetailObject.optInt("order_state_demand");//   订单状态
					detailInfoBean.i_package_days = jsonDetailObject.optInt("package_days");//   天数
					detailInfoBean.i_package_video_id = jsonDetailObject.optInt("package_video_id");//   视频id
					detailInfoBean.i_send_by_post = jsonDetailObject.optInt("send_by_post");//   是否寄送实物
					detailInfoBean.i_service_commodity_id = jsonDetailObject.optInt("service_commodity_id");//   包id
					
					detailInfoBean.str_order_remark = jsonDetailObject.optString("order_remark");//   订单说明
					detailInfoBean.str_order_address = jsonDetailObject.optString("order_address");//   服务地点
					detailInfoBean.str_order_amount_demand = jsonDetailObject.optString("order_amount_demand");//   预算
					detailInfoBean.str_service_commodity_name = jsonDetailObject.optString("service_commodity_name");//   包名
					detailInfoBean.str_service_name = jsonDetailObject.optString("service_name");//   服务名
					detailInfoBean.str_service_pic = jsonDetailObject.optString("service_pic");//   包图片url
					detailInfoBean.str_serving_class_name = jsonDetailObject.optString("serving_class_name");//   工作者类型
					detailInfoBean.str_shooting_start_time = jsonDetailObject.optString("shooting_start_time");//   开始时间
					
					// The demand order serial number is read as a long, like the other order
					// serial fields in this class.
					detailInfoBean.l_order_sn_demand = jsonDetailObject.optLong("order_sn_demand");//   订单号
					
					// 渲染订单状态
					JSONArray jsonStateArray = jsonDetailObject.optJSONArray("order_state");
					// order_state is a short array whose elements 0 and 1 go to the state bean.
					// With a single element, optString(1) supplies "" for the second argument.
					// Without the array, order_state keeps the bean default.
					if (null != jsonStateArray && jsonStateArray.length() >= 1) {
						detailInfoBean.order_state = new OrderInfoOrderStateItemBean(jsonStateArray.optString(0), jsonStateArray.optString(1));
					}
					itemBean.infoDetailList.add(detailInfoBean);
				}
			}
		}
		return itemBean;
	}
	
	
	/**
	 * 解析数据为 MineServingOrderInfoItemBean
	 * @param jsonObject 不可为空
	 * @return 解析结果
	 */
	public static MineServingOrderInfoItemBean parseJsonObject2MineServingOrderInfoItemBean(JSONObject jsonObject) {
		MineServingOrderInfoItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. This uses the same layout as the demand-side order info
			// parser, but the detail rows carry serving-side ids, amounts and the worker class.
			itemBean = new MineServingOrderInfoItemBean();
			
			itemBean.i_service_id = jsonObject.optInt("service_id");//   服务id
			// This order_state is a top-level int for the whole page. It is separate from the
			// per-row order_state array read further down.
			itemBean.i_order_state = jsonObject.optInt("order_state");
			
			itemBean.str_service_name = jsonObject.optString("service_name");//   服务名
			itemBean.str_start_num = jsonObject.optString("start_num");//   请求第几页
		
			// 渲染视频和图片的json列表
			JSONArray jsonServiceClassArray = jsonObject.optJSONArray("service_class");
			if (null == jsonServiceClassArray || jsonServiceClassArray.length() < 1) {
				itemBean.videoTypeList = new ArrayList<>(0);
				itemBean.pictureTypeList = new ArrayList<>(0);
			}else {
				 JSONObject videoJsonObject = jsonServiceClassArray.optJSONObject(0);
				 JSONObject pictureJsonObject = jsonServiceClassArray.optJSONObject(1);
				 // Routes video and picture in the same way as the order-info parser: entry 0 is
				 // video only when its trimmed name is "视频".
				 if (videoJsonObject.optString("service_type_name").trim().equals("视频")) {
					// 第一个是视频
					 itemBean.videoTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(videoJsonObject.optJSONArray("service_class"));
					 itemBean.pictureTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(pictureJsonObject.optJSONArray("service_class"));
				}else {
					// 第一个是图片
					 itemBean.pictureTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(videoJsonObject.optJSONArray("service_class"));
					 itemBean.videoTypeList = parseJsonArray2OrderFragmentServingTypeItemBeanList(pictureJsonObject.optJSONArray("service_class"));
				}
			}
			
			// 渲染信息列表
			JSONArray jsonDataArray = jsonObject.optJSONArray("data");
			if (null == jsonDataArray || jsonDataArray.length() <= 0) {
				itemBean.infoDetailList = new ArrayList<>(0);
			}else {
				// 渲染所有的信息
				int count = jsonDataArray.length();
				// There is one detail bean per data element, in server order. The loop only runs
				// when the array has at least one element.
				itemBean.infoDetailList = new ArrayList<>(count);
				MineServingOrderInfoDetailItemBean detailInfoBean = null;
				JSONObject jsonDetailObject = null;
				for (int i=0;i<count;i++) {
					detailInfoBean = new MineServingOrderInfoDetailItemBean();
					jsonDetailObject = jsonDataArray.optJSONObject(i);
					
					detailInfoBean.i_package_days= jsonDetailObject.optInt("package_days");//   天数
					detailInfoBean.i_service_commodity_id= jsonDetailObject.optInt("service_commodity_id");//   包id
					detailInfoBean.i_order_id_serving= jsonDetailObject.optInt("order_id_serving");//   订单id
					detailInfoBean.i_order_state_serving= jsonDetailObject.optInt("order_state_serving");// 订单状态
					detailInfoBean.i_serving_package_id= jsonDetailObject.optInt("serving_package_id");// 包id
					detailInfoBean.i_serving_responsible= jsonDetailObject.optInt("serving_responsible");// 工作者id
					detailInfoBean.i_send_by_post= jsonDetailObject.optInt("send_by_post");// 是否寄送实物
					
					// The serving order serial number is read as a long.
					detailInfoBean.l_order_sn_serving = jsonDetailObject.optLong("order_sn_serving");//   订单号
					
					detailInfoBean.str_order_address= jsonDetailObject.optString("order_address");//订单地点
					detailInfoBean.str_shooting_start_time= jsonDetailObject.optString("shooting_start_time");//开始时间
					detailInfoBean.str_service_commodity_name= jsonDetailObject.optString("service_commodity_name");//包名称
					detailInfoBean.str_service_type_name= jsonDetailObject.optString("service_type_name");//视频 或者 图片
					detailInfoBean.str_service_name= jsonDetailObject.optString("service_name");// 服务名称
					detailInfoBean.str_serving_class_name= jsonDetailObject.optString("serving_class_name");//	工作者名称
					detailInfoBean.str_order_amount_serving= jsonDetailObject.optString("order_amount_serving");//工作预算
					detailInfoBean.str_order_amount_serving_show= jsonDetailObject.optString("order_amount_serving_show");//	 显示的工作预算

					// 渲染订单状态
					JSONArray jsonStateArray = jsonDetailObject.optJSONArray("order_state");
					// Uses the same two-element state handling as the order-info rows. A
					// one-element array gives "" as the second value.
					if (null != jsonStateArray && jsonStateArray.length() >= 1) {
						detailInfoBean.order_state = new OrderInfoOrderStateItemBean(jsonStateArray.optString(0), jsonStateArray.optString(1));
					}
					itemBean.infoDetailList.add(detailInfoBean);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为MineServingOrderDetailItemBean
	 * @param jsonObject 不可为空
	 * @return 解析以后的数据结构
	 */
	public static MineServingOrderDetailItemBean parseJsonObject2MineServingOrderDetailItemBean(JSONObject jsonObject) {
		MineServingOrderDetailItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Both submitted and in-kind work lists are always
			// assigned once the object exists.
			itemBean = new MineServingOrderDetailItemBean();
			itemBean.l_order_sn_serving = jsonObject.optLong("order_sn_serving");//   服务订单
			itemBean.l_order_sn_demand = jsonObject.optLong("order_sn_demand");//   需求订单
			
			// These five flags use -1 as the fallback, so a missing key can be told apart from an
			// explicit 0 sent by the server.
			itemBean.i_mustupload = jsonObject.optInt("mustupload", -1);//   必须上传作品
			itemBean.i_mustpending = jsonObject.optInt("mustpending", -1);//   必须作品审核中
			itemBean.i_noupload = jsonObject.optInt("noupload", -1);//  无上传作品
			itemBean.i_isselectyou = jsonObject.optInt("isselectyou", -1);//   是否选中自己
			itemBean.i_musttransport = jsonObject.optInt("musttransport", -1);//   货运单物料实物
			
			// The ids and counts below use optInt's plain 0 fallback. Unlike the flags above, 0
			// here cannot be told apart from a missing key.
			itemBean.i_order_id_serving = jsonObject.optInt("order_id_serving");// 服务订单id                
			itemBean.i_order_id_demand = jsonObject.optInt("order_id_demand");//需求订单id                
			itemBean.i_serving_package_id = jsonObject.optInt("serving_package_id");//工作包id     
			itemBean.i_member_id_demand = jsonObject.optInt("member_id_demand");//需求客户id    
			itemBean.i_member_id_serving = jsonObject.optInt("member_id_serving");//服务客户id   
			itemBean.i_province_id = jsonObject.optInt("province_id");//省级id      
			itemBean.i_city_id = jsonObject.optInt("city_id");//市级id                
			itemBean.i_area_id = jsonObject.optInt("area_id");//区县id                  
			itemBean.i_order_state_serving = jsonObject.optInt("order_state_serving");//订单状态
			itemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");//    工作者类型id                  
			itemBean.i_serving_responsible = jsonObject.optInt("serving_responsible");// 工作者职责id
			itemBean.i_serving_responsible_id = jsonObject.optInt("serving_responsible_id");// 工作者id  
			itemBean.i_serving_responsible_implement = jsonObject.optInt("serving_responsible_implement");// 工作者实现id
			itemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");// 服务商品 id  
			itemBean.i_send_by_post = jsonObject.optInt("send_by_post");//是否寄送实物
			itemBean.i_package_days = jsonObject.optInt("package_days");//拍摄天数
			
			itemBean.str_unpaid = jsonObject.optString("unpaid");//未付款（跳转到支付页面）
			itemBean.str_noselection = jsonObject.optString("noselection");//未选服务商 （选择工作者）
			itemBean.str_order_address = jsonObject.optString("order_address");//订单地址
			itemBean.str_shooting_start_time = jsonObject.optString("shooting_start_time");//开始时间
			itemBean.str_order_amount_serving = jsonObject.optString("order_amount_serving");// 总额
			itemBean.str_order_amount_serving_show = jsonObject.optString("order_amount_serving_show");//  显示的总额
			itemBean.str_service_type_name = jsonObject.optString("service_type_name");//  视频 或者 图片
			itemBean.str_service_name = jsonObject.optString("service_name");//  根服务名称  
			itemBean.str_serving_class_name = jsonObject.optString("serving_class_name");//  工作者类型名称  
			itemBean.str_order_contacts = jsonObject.optString("order_contacts");//  联系人     
			itemBean.str_order_phone = jsonObject.optString("order_phone");//  联系方式          
			itemBean.str_order_remark = jsonObject.optString("order_remark");// 订单说明           
			itemBean.str_works_cloud_remark = jsonObject.optString("works_cloud_remark");//  云作品              
			
			// 解析提交作品
			JSONArray jsonSubmittedworksArray = jsonObject.optJSONArray("submittedworks");
			// Each submitted work entry is stored as its string form. A missing or empty array
			// gives an empty list, so strl_submittedworks is always assigned.
			if (null != jsonSubmittedworksArray && jsonSubmittedworksArray.length() > 0) {
				int count = jsonSubmittedworksArray.length();
				itemBean.strl_submittedworks = new ArrayList<>(count);
				String str = null;
				for (int i=0;i<count;i++) {
					str = jsonSubmittedworksArray.optString(i);
					itemBean.strl_submittedworks.add(str);
				}
			}else {
				itemBean.strl_submittedworks = new ArrayList<>();
			}
			
			// 解析实物作品
			JSONArray jsonInkindworksArray = jsonObject.optJSONArray("inkindworks");
			// The same rule applies to inkindworks: the list is always assigned, and it is empty
			// when the key is missing or the array is empty.
			if (null != jsonInkindworksArray && jsonInkindworksArray.length() > 0) {
				int count = jsonInkindworksArray.length();
				itemBean.strl_inkindworks = new ArrayList<>(count);
				String str = null;
				for (int i=0;i<count;i++) {
					str = jsonInkindworksArray.optString(i);
					itemBean.strl_inkindworks.add(str);
				}
			}else {
				itemBean.strl_inkindworks = new ArrayList<>();
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为MineOrderDetailItemBean
	 * @param jsonObject 不可为空
	 * @return 解析以后的数据结构
	 */
	public static MineOrderDetailItemBean parseJsonObject2MineOrderDetailItemBean(JSONObject jsonObject) {
		MineOrderDetailItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The grab and state lists are always assigned, while the
			// address bean is set only when address_info is an object.
			itemBean = new MineOrderDetailItemBean();
			itemBean.l_order_sn_demand = jsonObject.optLong("order_sn_demand");//   需求订单
			
			itemBean.i_address_id = jsonObject.optInt("address_id");// 地址id                   
			itemBean.i_inkind_state = jsonObject.optInt("inkind_state");//物流进度                  
			itemBean.i_member_id_demand = jsonObject.optInt("member_id_demand");//需求客户id
			itemBean.i_order_id_demand = jsonObject.optInt("order_id_demand");//需求订单id                          
			itemBean.i_order_state_demand = jsonObject.optInt("order_state_demand");//订单状态        
			itemBean.i_package_days = jsonObject.optInt("package_days");//拍摄天数                       
			itemBean.i_send_by_post = jsonObject.optInt("send_by_post");//是否寄送实物                     
			itemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");//包id                              
			itemBean.i_service_type = jsonObject.optInt("service_type");// 服务类型id                    
			itemBean.i_serving_num = jsonObject.optInt("serving_num");//拍摄人数                        
			itemBean.i_show = jsonObject.optInt("show");//0 repository库存 1 handled履约 2 selfie自拍                                
			itemBean.i_works_cloud_serving = jsonObject.optInt("works_cloud_serving");//作品服务id（demand需求，serving服务）
			itemBean.i_works_cloud_state = jsonObject.optInt("works_cloud_state");//作品状态                 
			
			itemBean.str_inkind_sn = jsonObject.optString("inkind_sn");//物流单号                            
			itemBean.str_order_address = jsonObject.optString("order_address");//需求地址                              
			itemBean.str_order_amount_demand = jsonObject.optString("order_amount_demand");//总额 
			itemBean.str_service_commodity_name = jsonObject.optString("service_commodity_name");//服务名                     
			itemBean.str_service_name = jsonObject.optString("service_name");// 服务字段              
			itemBean.str_shooting_start_time = jsonObject.optString("shooting_start_time");//开始时间                
			// The cloud password, remark and URL, and their sample counterparts, go through
			// CommonUtils.checkEmpty. The other strings are stored as received.
			itemBean.str_works_cloud_psd = CommonUtils.checkEmpty(jsonObject.optString("works_cloud_psd"));//作品密码                
			itemBean.str_works_cloud_remark = CommonUtils.checkEmpty(jsonObject.optString("works_cloud_remark"));//作品说明              
			itemBean.str_works_cloud_url = CommonUtils.checkEmpty(jsonObject.optString("works_cloud_url"));// 作品url
			itemBean.str_works_sample_cloud_psd = CommonUtils.checkEmpty(jsonObject.optString("works_sample_cloud_psd"));// 作品样片                    
			itemBean.str_works_sample_cloud_url = CommonUtils.checkEmpty(jsonObject.optString("works_sample_cloud_url"));// 作品样片url                  
	
			// 渲染地址对象
			JSONObject jsonAddressObject = jsonObject.optJSONObject("address_info");
			if (null != jsonAddressObject) {
				// The address helper copies only the content, name and phone strings.
				itemBean.receiveWorkAddressBean = parseJsonObject2ReceiveWorkAddressBean(jsonAddressObject);
			}
			
			// 渲染订单参数order_grabArray
			JSONArray jsonOrderGrabArray = jsonObject.optJSONArray("order_grab");
			// A missing or empty order_grab array gives an empty list, so order_grabList is always
			// assigned.
			if (null == jsonOrderGrabArray || jsonOrderGrabArray.length() <= 0) {
				itemBean.order_grabList = new ArrayList<>();
			}else {
				int count = jsonOrderGrabArray.length();
				itemBean.order_grabList = new ArrayList<>(count);
				OrderGrabBean orderGrabBean = null;
				for (int i=0;i<count;i++) {
					// Each grab entry is parsed by the public grab parser. A non-object element
					// gives null, which is still added.
					orderGrabBean = parseJsonObject2OrderGrabBean(jsonOrderGrabArray.optJSONObject(i));
					itemBean.order_grabList.add(orderGrabBean);
				}
			}
			
			// 渲染作品流程参数orderStateArray
			JSONArray jsonOrderStateArray = jsonObject.optJSONArray("order_state");
			if (null != jsonOrderStateArray && jsonOrderStateArray.length()>0) {
				int count = jsonOrderStateArray.length();
				itemBean.order_stateList = new ArrayList<>(count);
				NeedOrderStateBean orderStateBean = null;
				JSONArray jsonOrderStateItemArray = null;
				for (int i=0;i<count;i++) {
					orderStateBean = new NeedOrderStateBean();
					// Each order_state element is itself an array read by position: element 0 is
					// the step index and element 1 is the label. So [[1,"a"],[2,"b"]] becomes two
					// beans with indices 1 and 2 and labels "a" and "b".
					jsonOrderStateItemArray = jsonOrderStateArray.optJSONArray(i);
					orderStateBean.i_index = jsonOrderStateItemArray.optInt(0);
					orderStateBean.str_state = jsonOrderStateItemArray.optString(1);
					itemBean.order_stateList.add(orderStateBean);
				}
			}else {
				// A missing or empty order_state array gives an empty list, so order_stateList is
				// always assigned.
				itemBean.order_stateList = new ArrayList<>();
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为NeedMenuImproveOrderInformationPageInfoMoodel
	 * @param jsonObject 不可为空
	 * @return 解析以后的数据结构
	 */
	public static NeedMenuImproveOrderInformationPageInfoBean parseJsonObject2NeedMenuImproveOrderInformationPageInfoBean(JSONObject jsonObject) {
		NeedMenuImproveOrderInformationPageInfoBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. It carries the same ids and cloud fields as the
			// my-order detail, without the grab list, state list or address.
			itemBean = new NeedMenuImproveOrderInformationPageInfoBean();
			
			itemBean.l_order_sn_demand = jsonObject.optLong("order_sn_demand");//   需求订单
			itemBean.i_address_id = jsonObject.optInt("address_id");//   地址id
			itemBean.i_order_id_demand = jsonObject.optInt("order_id_demand");//    订单id
			itemBean.i_inkind_state = jsonObject.optInt("inkind_state");//    物流状态
			itemBean.i_member_id_demand = jsonObject.optInt("member_id_demand");//    客户id
			itemBean.i_order_state_demand = jsonObject.optInt("order_state_demand");//    订单状态
			itemBean.i_package_days = jsonObject.optInt("package_days");//    拍摄天数
			itemBean.i_send_by_post = jsonObject.optInt("send_by_post");//    是否寄送实物
			itemBean.i_service_commodity_id = jsonObject.optInt("service_commodity_id");//    商品包id
			itemBean.i_works_cloud_serving = jsonObject.optInt("works_cloud_serving");//    作品服务id（demand需求，serving服务）
			itemBean.i_works_cloud_state = jsonObject.optInt("works_cloud_state");//    作品状态
			itemBean.i_province_id = jsonObject.optInt("province_id");//    省id
			itemBean.i_city_id = jsonObject.optInt("city_id");//    市id
			itemBean.i_area_id = jsonObject.optInt("area_id");//    区县id
			itemBean.i_service_id = jsonObject.optInt("service_id");//    服务id
			itemBean.i_package_video_id = jsonObject.optInt("package_video_id");//    视频id
			
			// serving_class_id is read as a string here, where other parsers read the same key as
			// an int, so a list-like value from the server is kept whole.
			itemBean.str_serving_class_id = jsonObject.optString("serving_class_id");//    支持的类型
			itemBean.str_order_qudi= jsonObject.optString("order_qudi");//    订单区域
			itemBean.str_inkind_sn = jsonObject.optString("inkind_sn");//    物流号
			itemBean.str_order_address = jsonObject.optString("order_address");//     订单地址
			itemBean.str_order_amount_demand = jsonObject.optString("order_amount_demand");//     拍摄费用
			itemBean.str_service_commodity_name = jsonObject.optString("service_commodity_name");//     商品包名称
			itemBean.str_service_name = jsonObject.optString("service_name");//     服务名称
			itemBean.str_shooting_start_time = jsonObject.optString("shooting_start_time");//     拍摄时间
			// The five cloud fields go through CommonUtils.checkEmpty, the same as in the my-order
			// detail parser.
			itemBean.str_works_cloud_psd = CommonUtils.checkEmpty(jsonObject.optString("works_cloud_psd"));//     作品密码
			itemBean.str_works_cloud_remark = CommonUtils.checkEmpty(jsonObject.optString("works_cloud_remark"));//     作品说明
			itemBean.str_works_cloud_url = CommonUtils.checkEmpty(jsonObject.optString("works_cloud_url"));//     作品云链接
			itemBean.str_works_sample_cloud_psd = CommonUtils.checkEmpty(jsonObject.optString("works_sample_cloud_psd"));//     作品样片云密码
			itemBean.str_works_sample_cloud_url = CommonUtils.checkEmpty(jsonObject.optString("works_sample_cloud_url"));//     作品样片云链接
		}
		return itemBean;
	}
	
	private static ReceiveWorkAddressBean parseJsonObject2ReceiveWorkAddressBean(JSONObject jsonObject) {
		ReceiveWorkAddressBean receiveWorkAddressBean = null;
		
		if (null == jsonObject) {
			
		}else {
			// Used by both the my-order detail and transport parsers. It returns null for null
			// input and otherwise copies the content, name and phone strings.
			receiveWorkAddressBean = new ReceiveWorkAddressBean();
			receiveWorkAddressBean.str_address_content = jsonObject.optString("address_content");
			receiveWorkAddressBean.str_address_name = jsonObject.optString("address_name");
			receiveWorkAddressBean.str_address_phone = jsonObject.optString("address_phone");
		}
		return receiveWorkAddressBean;
	}
	
	/**
	 * 解析数据为OrderGrabBean
	 * @param jsonObject 不可为null
	 * @return 获取的ItemBean
	 */
	public static OrderGrabBean parseJsonObject2OrderGrabBean(JSONObject jsonObject) {
		OrderGrabBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the grab's member, order, service and class
			// ids and its work experience are copied as ints.
			itemBean = new OrderGrabBean();
			itemBean.i_member_id = jsonObject.optInt("member_id");//   用户id
			itemBean.i_order_id_serving = jsonObject.optInt("order_id_serving");//   订单id
			itemBean.i_service_id = jsonObject.optInt("service_id");//   服务id
			itemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");
			itemBean.i_work_experience = jsonObject.optInt("work_experience");
			
			// Only the avatar goes through CommonUtils.checkUri. Mobile, real name and grade name
			// are stored as received.
			itemBean.str_member_avatar = CommonUtils.checkUri(jsonObject.optString("member_avatar"));//   头像
			itemBean.str_member_serving_mobile = jsonObject.optString("member_serving_mobile");//   电话
			itemBean.str_member_serving_realname = jsonObject.optString("member_serving_realname");//   姓名
			itemBean.str_serving_grade_name = jsonObject.optString("serving_grade_name");//   等级名称
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为ServiceWorkPageItemBean
	 * @param dataObject 不可为null
	 * @return 获取的ItemBean
	 */
	public static ServiceWorkPageItemBean parseJsonObject2ServiceWorkPageItemBean(JSONObject dataObject) {
		ServiceWorkPageItemBean pageInfoBean = null;
		if (null == dataObject) {
			
		}else {
			pageInfoBean = new ServiceWorkPageItemBean();
			// avg and count come from the top level. The member and media lists come from the
			// nested "data" object, and when "data" is missing those fields keep their bean
			// defaults.
			pageInfoBean.i_avg = dataObject.optInt("avg");//   平均分
			pageInfoBean.i_count = dataObject.optInt("count");//   总数
			
			JSONObject jsonObject = dataObject.optJSONObject("data");
			// Inside "data", a missing member object gives a null member, because the member
			// helper returns null for null input.
			if (null != jsonObject) {
				// 解析 成员
				pageInfoBean.member = parseJsonObject2ServiceWorkPageItemBeanMemberBean(jsonObject.optJSONObject("member"));
				
				// 解析json数组
				JSONArray jsonVideoArray = jsonObject.optJSONArray("video");
				// Four arrays are read: video and picture are nested two levels deep, while
				// upload_pic and upload_vid are flat lists of objects.
				JSONArray jsonPicArray = jsonObject.optJSONArray("picture");
				JSONArray jsonUploadPicArray = jsonObject.optJSONArray("upload_pic");
				JSONArray jsonUploadVideoArray = jsonObject.optJSONArray("upload_vid");
				
				// 解析媒体assets
				pageInfoBean.ls_mediaBean_video = parseJsonObject2ServiceWorkPageItemBeanServiceMediaBean(jsonVideoArray);
				
				// Video and picture entries are flattened by the media helper. Uploaded pictures
				// and videos use the upload helper. Each helper returns an empty list for a
				// missing array.
				pageInfoBean.ls_mediaBean_picture = parseJsonObject2ServiceWorkPageItemBeanServiceMediaBean(jsonPicArray);
				
				pageInfoBean.ls_uploadMediaBean_upload_pic = parseJsonObject2ServiceWorkPageItemBeanUploadMediaBean(jsonUploadPicArray);
				
				pageInfoBean.ls_uploadMediaBean_upload_vid = parseJsonObject2ServiceWorkPageItemBeanUploadMediaBean(jsonUploadVideoArray);
			}
		}
		return pageInfoBean;
	}
	
	/**
	 * 解析数据为ServiceWorkPageItemBeanServiceMediaBean
	 * @param jsonArray 不可为null
	 * @return 获取的ItemBean
	 */
	private static List<ServiceMediaBean> parseJsonObject2ServiceWorkPageItemBeanServiceMediaBean(JSONArray jsonArray) {
		// 解析提交作品
		List<ServiceMediaBean> itemBeanList;
		// Null or empty input gives an empty list. Otherwise the list grows from the default
		// capacity, because the flattened size is not known until all inner arrays are read.
		if (null == jsonArray || jsonArray.length() == 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>();
			ServiceMediaBean itemBean;
			JSONObject jsonJobObject;
			JSONArray jsonJobArray;
			for (int i = 0; i < count; i++) {
				// Each outer element is expected to be an array. Non-array outer elements are
				// skipped, and so are non-object elements inside the inner arrays. [[a, b], [c]]
				// flattens to [a, b, c], keeping the original order.
				jsonJobArray = jsonArray.optJSONArray(i);// [[对象]]
				if (null != jsonJobArray && jsonJobArray.length() > 0) {
					int length = jsonJobArray.length();
					for (int j = 0; j < length; j++) {
						jsonJobObject = jsonJobArray.optJSONObject(j);// [对象]
						if (null != jsonJobObject) {
							// Each media bean copies the service ids, class and grade ids, area
							// and publish flags, and the class name and duty text.
							itemBean = new ServiceMediaBean();
							itemBean.i_service_id = jsonJobObject.optInt("service_id");
							itemBean.i_service_type = jsonJobObject.optInt("service_type");
							itemBean.str_service_name = jsonJobObject.optString("service_name");
							itemBean.i_serving_class_id = jsonJobObject.optInt("serving_class_id");
							itemBean.i_serving_grade_id = jsonJobObject.optInt("serving_grade_id");
							itemBean.i_serving_must_area = jsonJobObject.optInt("serving_must_area");
							itemBean.i_serving_profession_id = jsonJobObject.optInt("serving_profession_id");
							itemBean.i_serving_publish = jsonJobObject.optInt("serving_publish");
							itemBean.i_serving_publish_demand = jsonJobObject.optInt("serving_publish_demand");
							itemBean.str_serving_class_name = jsonJobObject.optString("serving_class_name");
							itemBean.str_serving_duty = jsonJobObject.optString("serving_duty");
							itemBeanList.add(itemBean);
						}
					}
				}
			}
		}
		return itemBeanList;
	}
	
	/**
	 * 解析数据为UploadMediaBean
	 * @param uploadPicJsonArray 不可为null
	 * @return 获取的ItemBean
	 */
	private static List<UploadMediaBean> parseJsonObject2ServiceWorkPageItemBeanUploadMediaBean(JSONArray uploadPicJsonArray) {
		// 解析提交作品
		List<UploadMediaBean> itemBeanList;
		// Null or empty input gives an empty list. Otherwise there is at most one bean per
		// element.
		if (null == uploadPicJsonArray || uploadPicJsonArray.length() == 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = uploadPicJsonArray.length();
			itemBeanList = new ArrayList<>(count);
			UploadMediaBean itemBean;
			JSONObject jsonObject;
			for (int i = 0; i < count; i++) {
				jsonObject = uploadPicJsonArray.optJSONObject(i);
				// Non-object entries are skipped rather than added as null, so the result can be
				// shorter than the input array.
				if (null != jsonObject) {
					itemBean = new UploadMediaBean();
					itemBean.i_article_id = jsonObject.optInt("article_id");
					itemBean.i_article_type = jsonObject.optInt("article_type");
					itemBean.str_article_defaultpic = CommonUtils.checkUri(jsonObject.optString("article_defaultpic"));// 全路径
					itemBean.str_article_photo = CommonUtils.checkUri(jsonObject.optString("article_photo"));// 全路径
					itemBean.str_article_title = jsonObject.optString("article_title");
					// The video path also goes through CommonUtils.checkUri. Only the title is
					// stored as received.
					itemBean.str_article_video = CommonUtils.checkUri(jsonObject.optString("article_video"));
					itemBeanList.add(itemBean);
				}
			}
		}
		return itemBeanList;
	}
	
	/**
	 * 解析数据为MemberBean
	 * @param jsonObject 不可为null
	 * @return 获取的ItemBean
	 */
	private static MemberBean parseJsonObject2ServiceWorkPageItemBeanMemberBean(JSONObject jsonObject) {
		MemberBean itemBean;
		if (null == jsonObject) {
			itemBean = null;
		}else {
			// Returns null for null input. Otherwise the member id, a checked avatar, and mobile
			// and name strings are copied.
			itemBean = new MemberBean();
			itemBean.i_member_id = jsonObject.optInt("member_id");
			itemBean.str_member_avatar =CommonUtils.checkUri(jsonObject.optString("member_avatar"));
			// Mobile and real name give an explicit "" fallback. That is the same value the
			// one-argument optString returns, so all four strings behave alike for a missing key.
			itemBean.str_member_mobile = jsonObject.optString("member_mobile", "");
			itemBean.str_member_name = jsonObject.optString("member_name");
			itemBean.str_member_real_name = jsonObject.optString("member_real_name", "");
			itemBean.str_member_serving_mobile = jsonObject.optString("member_serving_mobile");
		}
		
		return itemBean;
	}
	
	/**
	 * 解析数据为ServingOpusWorksPageInfoBean
	 * @param jsonObject 不可为null
	 * @return 获取的ItemBean
	 */
	public static ServingOpusWorksPageInfoBean parseJsonObject2ServingOpusWorksPageInfoBean(JSONObject jsonObject) {
		ServingOpusWorksPageInfoBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the article type, content and title are
			// copied, and the default picture and video paths are checked with
			// CommonUtils.checkUri.
			itemBean = new ServingOpusWorksPageInfoBean();
			
			itemBean.i_article_type = jsonObject.optInt("article_type");
			itemBean.str_article_content = jsonObject.optString("article_content");
			itemBean.str_article_title = jsonObject.optString("article_title");
			itemBean.str_article_defaultpic = CommonUtils.checkUri(jsonObject.optString("article_defaultpic"));
			itemBean.str_article_video = CommonUtils.checkUri(jsonObject.optString("article_video"));
			
			
			JSONArray jsonArray = jsonObject.optJSONArray("article_photo");
			// article_photo holds an array of paths, each checked with CommonUtils.checkUri.
			// ls_article_photo is assigned only when the array has entries.
			if (null != jsonArray && jsonArray.length() > 0) {
				int count = jsonArray.length();
				itemBean.ls_article_photo = new ArrayList<>(count);
				String str_photo;
				for (int i=0;i<count;i++) {
					str_photo = CommonUtils.checkUri(jsonArray.optString(i));
					itemBean.ls_article_photo.add(str_photo);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为List<MineServingOrderDetailTeamItemBean>
	 * @param jsonArray 可为null
	 * @return 获取的ItemBean
	 */
	public static List<MineServingOrderDetailTeamItemBean> parseJsonArray2MineServingOrderDetailTeamBeanList(JSONArray jsonArray) {
		List<MineServingOrderDetailTeamItemBean> itemBeanList;
		
		// Null or empty input gives an empty list. Each element is parsed by the private team
		// parser and added even when that parser returns null.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			MineServingOrderDetailTeamItemBean itemBean;
			for (int i=0;i<count;i++) {
				itemBean = parseJsonObject2MineServingOrderDetailTeamItemBean(jsonArray.optJSONObject(i));
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}
	
	/**
	 * 解析数据为MineServingOrderDetailTeamItemBean
	 * @param jsonObject 不可为null
	 * @return 获取的ItemBean
	 */
	private static MineServingOrderDetailTeamItemBean parseJsonObject2MineServingOrderDetailTeamItemBean(JSONObject jsonObject) {
		MineServingOrderDetailTeamItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the serving member, order and class ids and
			// the class name are copied before the member list.
			itemBean = new MineServingOrderDetailTeamItemBean();
			itemBean.i_member_id_serving = jsonObject.optInt("member_id_serving");
			
			itemBean.i_order_id_serving = jsonObject.optInt("order_id_serving");
			itemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");
			
			itemBean.str_serving_class_name = jsonObject.optString("serving_class_name");
			
			JSONArray jsonArray = jsonObject.optJSONArray("order_servinger");
			// Team members come from order_servinger. ls_order_servinger is assigned only when
			// that array has entries, and otherwise keeps the bean default.
			if (null != jsonArray && jsonArray.length() > 0) {
				int count = jsonArray.length();
				itemBean.ls_order_servinger = new ArrayList<>(count);
				OrderServingerBean orderServingerBean;
				JSONObject jsonDataObject;
				for (int i=0;i<count;i++) {
					jsonDataObject = jsonArray.optJSONObject(i);
					orderServingerBean = new MineServingOrderDetailTeamItemBean.OrderServingerBean();
					orderServingerBean.i_member_id = jsonDataObject.optInt("member_id");
					orderServingerBean.i_work_experience = jsonDataObject.optInt("work_experience");
					// The avatar goes through CommonUtils.checkUri. Mobile, real name and grade
					// name are stored as received.
					orderServingerBean.str_member_avatar = CommonUtils.checkUri(jsonDataObject.optString("member_avatar"));
					orderServingerBean.str_member_serving_mobile = jsonDataObject.optString("member_serving_mobile");
					orderServingerBean.str_member_serving_realname = jsonDataObject.optString("member_serving_realname");
					orderServingerBean.str_serving_grade_name = jsonDataObject.optString("serving_grade_name");
					itemBean.ls_order_servinger.add(orderServingerBean);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为MineServingOrderDetailProgressPageInfoBean
	 * @param jsonObject 不可为null
	 * @return 获取的ItemBean
	 */
	public static MineServingOrderDetailProgressPageInfoBean parseJsonArray2MineServingOrderDetailProgressPageInfoBean(JSONObject jsonObject) {
		MineServingOrderDetailProgressPageInfoBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Takes a JSONObject and returns null for null input. It reads the worker role and
			// upload type, then the order_works list, which is assigned only when the array has
			// entries.
			itemBean = new MineServingOrderDetailProgressPageInfoBean();
			
			itemBean.i_serving_responsible = jsonObject.optInt("serving_responsible");// 工作者role类型                        
			itemBean.i_upload_type = jsonObject.optInt("upload_type");// 上传类型                        
			
			itemBean.str_serving_class_name = jsonObject.optString("serving_class_name");// 工作者类型                     
			
			JSONArray jsonArray = jsonObject.optJSONArray("order_works");
			if (null != jsonArray && jsonArray.length() > 0) {
				int count = jsonArray.length();
				itemBean.ls_order_works = new ArrayList<>(count);
				OrderWorksBean orderServingerBean;
				JSONObject jsonDataObject;
				for (int i=0;i<count;i++) {
					jsonDataObject = jsonArray.optJSONObject(i);
					orderServingerBean = new MineServingOrderDetailProgressPageInfoBean.OrderWorksBean();
					orderServingerBean.i_works_type = jsonDataObject.optInt("works_type");
					orderServingerBean.i_works_state = jsonDataObject.optInt("works_state");
					orderServingerBean.i_order_id_serving = jsonDataObject.optInt("order_id_serving");
					orderServingerBean.str_serving_class_name = jsonDataObject.optString("serving_class_name");
					// The cloud URL, password and remark are stored without the
					// CommonUtils.checkEmpty pass that the my-order detail parser applies to keys
					// of the same name.
					orderServingerBean.str_works_cloud_url = jsonDataObject.optString("works_cloud_url");
					orderServingerBean.str_works_cloud_psd = jsonDataObject.optString("works_cloud_psd");
					orderServingerBean.str_works_cloud_remark = jsonDataObject.optString("works_cloud_remark");
					
					itemBean.ls_order_works.add(orderServingerBean);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为 MineOrderDetailTransportItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineOrderDetailTransportItemBean parseJsonArray2MineOrderDetailTransportItemBean(JSONObject jsonObject) {

		MineOrderDetailTransportItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the delivery address, logistics state,
			// service id, tracking number and in-kind text are copied.
			itemBean = new MineOrderDetailTransportItemBean();
			
			JSONObject jsonAddressObject = jsonObject.optJSONObject("address");
			// The address helper returns null when "address" is missing, so receiveWorkAddressBean
			// can be null on an otherwise filled bean.
			itemBean.receiveWorkAddressBean = parseJsonObject2ReceiveWorkAddressBean(jsonAddressObject);
			
			itemBean.i_inkind_state = jsonObject.optInt("inkind_state");
			itemBean.i_service_id = jsonObject.optInt("service_id");
			
			itemBean.str_inkind_sn = jsonObject.optString("inkind_sn");
			itemBean.str_service_inkind = jsonObject.optString("service_inkind");
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为BaseEvaluationDataItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static BaseEvaluationDataItemBean parseJsonObject2BaseEvaluationDataItemBean(JSONObject jsonObject) {
		BaseEvaluationDataItemBean dataItemBean = null;
		if (null == jsonObject) {
			
		}else {
			dataItemBean = new BaseEvaluationDataItemBean();// 1已评论 0未评论 
			// iscomment is read from the top level. The reviewed worker's details come from "data"
			// and any existing review from "comment", and each nested part is skipped when its
			// object is missing.
			dataItemBean.i_iscomment = jsonObject.optInt("iscomment");
			
			// 渲染data
			JSONObject jsonDataObject = jsonObject.optJSONObject("data");
			if (null != jsonDataObject) {
				dataItemBean.i_comment_order = jsonDataObject.optInt("comment_order");
				dataItemBean.i_to_member_id = jsonDataObject.optInt("to_member_id");
				dataItemBean.i_work_experience = jsonDataObject.optInt("work_experience");
				
				// Only the avatar goes through CommonUtils.checkUri. Mobile, real name, service,
				// class and grade strings are stored as received.
				dataItemBean.str_member_avatar =  CommonUtils.checkUri(jsonDataObject.optString("member_avatar"));
				dataItemBean.str_member_serving_mobile = jsonDataObject.optString("member_serving_mobile");
				dataItemBean.str_member_serving_realname = jsonDataObject.optString("member_serving_realname");
				dataItemBean.str_service_name = jsonDataObject.optString("service_name");
				dataItemBean.str_serving_class_name = jsonDataObject.optString("serving_class_name");
				dataItemBean.str_serving_grade = jsonDataObject.optString("serving_grade");
				
				JSONArray jsonArray = jsonDataObject.optJSONArray("comment_type");
				// The comment_type array here is a list of selectable tag objects. The review's
				// own comment_type, parsed below, is a comma-separated string of ids.
				dataItemBean.ls_comment_type = parseJsonArrayt2CommentTypeBeanList(jsonArray);
			}
			
			// 渲染comment
			JSONObject jsonCommentObject = jsonObject.optJSONObject("comment");
			if (null != jsonCommentObject) {
				// 不为空的时候才渲染数据
				CommentBean commentBean = parseJsonObject2CommentBean(jsonCommentObject);
				// commentBean stays at its bean default when "comment" is missing.
				dataItemBean.commentBean = commentBean;
			}
		}
		return dataItemBean;
	}
	
	/**
	 * 解析数据为ArrayList<CommentTypeBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	private static ArrayList<CommentTypeBean> parseJsonArrayt2CommentTypeBeanList(JSONArray jsonArray) {
		ArrayList<CommentTypeBean> itemBeanlist;
		// Null or empty input gives an empty list. Each tag object becomes a bean holding its id,
		// sort order and text.
		if (null == jsonArray || jsonArray.length()<=0) {
			itemBeanlist = new ArrayList<CommentTypeBean>(0);
		}else {
			int count = jsonArray.length();
			itemBeanlist = new ArrayList<>(count);
			CommentTypeBean itemBean;
			JSONObject jsonObject;
			for (int i=0;i<count;i++) {
				jsonObject = jsonArray.optJSONObject(i);
				itemBean =  new  CommentTypeBean();
				itemBean.i_comment_sort = jsonObject.optInt("comment_sort");
				itemBean.str_comment_type_content =jsonObject.optString("comment_type_content");
				itemBean.i_comment_type_id =jsonObject.optInt("comment_type_id");
				itemBeanlist.add(itemBean);
			}
		}
		return itemBeanlist;
	}
	
	/**
	 * 解析数据为CommentBean
	 * @param jsonObject 不可为null
	 * @return 解析结果
	 */
	private static CommentBean parseJsonObject2CommentBean(JSONObject jsonObject) {
		CommentBean itemBean = null;

		if (null == jsonObject) {
			// 为空，不进行解析
		}else {
			// Returns null for null input. Otherwise the score, text, picture list and selected
			// tag ids of one review are copied.
			itemBean = new CommentBean();
			itemBean.i_comment_score = jsonObject.optInt("comment_score");
			itemBean.str_comment_content = jsonObject.optString("comment_content");
			
			JSONArray jsonPicArray = jsonObject.optJSONArray("comment_picture");
			// ls_comment_picture is assigned only when comment_picture has entries. Each path then
			// goes through CommonUtils.checkUri.
			if (null == jsonPicArray || jsonPicArray.length()<=0) {
				// 没有 评论图片
			}else {
				// 有 评论图片
				int count = jsonPicArray.length();
				itemBean.ls_comment_picture = new ArrayList<>(count);
				String str;
				for(int i=0;i<count;i++) {
					str = jsonPicArray.optString(i);
					itemBean.ls_comment_picture.add(CommonUtils.checkUri(str));
				}
			}
			
			String strType = jsonObject.optString("comment_type");// 字符"5,6,7"需要自行分割解析
			// TextUtils.isEmpty covers both null and "", and either one gives an empty type list.
			if (TextUtils.isEmpty(strType)) {
				// 没有数据
				itemBean.ls_comment_type = new ArrayList<>(0);
			}else {
				// 有数据
				// 进行分割解析
				String[] split = strType.split(",");
				// The string is split on commas and each piece parsed as an int, so "5,6,7"
				// becomes [5, 6, 7]. Integer.parseInt does not trim, so a piece such as " 6", or
				// the empty first piece of ",5", throws NumberFormatException. String.split drops
				// trailing empty pieces, so "5,6," parses to [5, 6].
				int count = split.length;
				itemBean.ls_comment_type = new ArrayList<>(count);
				int itype;
				for (int i=0;i<count;i++) {
					itype = Integer.parseInt(split[i]);
					itemBean.ls_comment_type.add(itype);
				}
			}
		}
		return itemBean;
	}
	
	/**
	 * 解析数据为 ViewServingEvaluationPageInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static ViewServingEvaluationPageInfoBean parseJsonObject2ViewServingEvaluationPageInfoBean(JSONObject jsonObject) {
		ViewServingEvaluationPageInfoBean dataItemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the score summary, filter ids and page start
			// are read, then the tag list and the review list.
			dataItemBean = new ViewServingEvaluationPageInfoBean();
			
			dataItemBean.i_avg = jsonObject.optInt("avg");// 平均分                                
			dataItemBean.i_count = jsonObject.optInt("count");// 总数                                
			
			// The service id, selected type id and start page are kept as strings, exactly as the
			// server sent them.
			dataItemBean.str_comment_service_id = jsonObject.optString("comment_service_id");// 服务商品id                  
			dataItemBean.str_comment_type_id = jsonObject.optString("comment_type_id");// 评价类型id                   
			dataItemBean.str_start_num = jsonObject.optString("start_num");// 起始页                            
			
			JSONArray jsonCommentTypeArray = jsonObject.optJSONArray("comment_type");
			if (null == jsonCommentTypeArray || jsonCommentTypeArray.length()<=0) {
				// 没有评价类型
				dataItemBean.ls_comment_type = new ArrayList<>(0);
				// A "查看全部" entry with id 0 always comes first, so the type list is never empty: no
				// tags give 1 entry.
				dataItemBean.ls_comment_type.add(generateFirstCommentTypeBean());
			}else {
				// 有评价类型
				dataItemBean.ls_comment_type = new ArrayList<>(jsonCommentTypeArray.length()+1);
				// The capacity is the tag count plus one for the default entry. Four tags give 5
				// entries, with the default first and the tags after it in server order.
				dataItemBean.ls_comment_type.add(generateFirstCommentTypeBean());// 添加第一默认的评论
				dataItemBean.ls_comment_type.addAll(parseJsonArrayt2CommentTypeBeanList(jsonCommentTypeArray));
			}
			
			// 解析数据data
			JSONArray jsonDataArray = jsonObject.optJSONArray("data");
			// ls_comment_list is always assigned, and it is empty when "data" is missing or empty.
			dataItemBean.ls_comment_list = parseJsonArray2CommentServingInfoBeanArray(jsonDataArray);
		}
		return dataItemBean;
	}
	
	/**
	 * @return 生成第一默认的评论类型
	 */
	private static CommentTypeBean generateFirstCommentTypeBean() {
		// Returns a new bean on each call, so two pages never share the same default entry object.
		CommentTypeBean itemBean = new  CommentTypeBean();
		itemBean.i_comment_type_id = 0;
		itemBean.i_comment_sort = 0;
		itemBean.str_comment_type_content = "查看全部";
		return itemBean;
	}
	
	/**
	 * 解析数据为ArrayList<CommentServingInfoBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<CommentServingInfoBean> parseJsonArray2CommentServingInfoBeanArray(JSONArray jsonArray) {
		ArrayList<CommentServingInfoBean> itemBeanList;
		
		// Null or empty input gives an empty list. Otherwise there is one bean per review, in
		// server order.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			CommentServingInfoBean itemBean;
			JSONObject jsonObject;
			JSONArray jsonPicArray;
			for (int i=0;i<count;i++) {
				jsonObject = jsonArray.optJSONObject(i);
				itemBean = new CommentServingInfoBean();
				
				itemBean.i_comment_id = jsonObject.optInt("comment_id");
				itemBean.i_comment_member_id = jsonObject.optInt("comment_member_id");
				itemBean.i_comment_order = jsonObject.optInt("comment_order");
				itemBean.i_comment_score = jsonObject.optInt("comment_score");
				itemBean.i_comment_service_id = jsonObject.optInt("comment_service_id");
				
				itemBean.str_comment_content = jsonObject.optString("comment_content");
				// comment_picture is read as a single checked path. pshow supplies the separate
				// list of checked picture paths.
				itemBean.str_comment_picture = CommonUtils.checkUri(jsonObject.optString("comment_picture"));
				itemBean.str_comment_time = jsonObject.optString("comment_time");
				itemBean.str_comment_type_id = jsonObject.optString("comment_type_id");
				// Here the avatar is stored as received, without CommonUtils.checkUri.
				itemBean.str_member_avatar = jsonObject.optString("member_avatar");
				itemBean.str_member_name = jsonObject.optString("member_name");
				itemBean.str_member_real_name = jsonObject.optString("member_real_name");
				
				jsonPicArray = jsonObject.optJSONArray("pshow");
				// A missing or empty pshow gives an empty ls_picture_show, so that list is always
				// assigned.
				if (null == jsonPicArray || jsonPicArray.length() <= 0) {
					// 没有 评论图片
					itemBean.ls_picture_show = new ArrayList<>(0);
				}else {
					// 有 评论图片
					int picCount = jsonPicArray.length();
					itemBean.ls_picture_show = new ArrayList<>(picCount);
					for (int j=0;j<picCount;j++) {
						itemBean.ls_picture_show.add(CommonUtils.checkUri(jsonPicArray.optString(j)));
					}
				}
				itemBeanList.add(itemBean);
			}
		}
		
		return itemBeanList;
	}

	/**
	 * 解析数据为 ArrayList<MineEvaluationHasEvaluatedItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineEvaluationHasEvaluatedItemBean> parseJsonArray2MineEvaluationHasEvaluatedItemBeanArray(JSONArray jsonArray) {
		ArrayList<MineEvaluationHasEvaluatedItemBean> itemBeanList;
		
		// Null or empty input gives an empty list. Otherwise each reviewed order becomes one bean
		// with its ids, text fields and picture list.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			MineEvaluationHasEvaluatedItemBean itemBean;
			JSONObject jsonObject;
			JSONArray jsonPicArray;
			
			for (int i=0;i<count;i++) {
				jsonObject = jsonArray.optJSONObject(i);
				itemBean = new MineEvaluationHasEvaluatedItemBean();
				
				itemBean.i_comment_id = jsonObject.optInt("comment_id");
				itemBean.i_comment_member_id = jsonObject.optInt("comment_member_id");
				itemBean.i_comment_order = jsonObject.optInt("comment_order");
				itemBean.i_comment_score = jsonObject.optInt("comment_score");
				itemBean.i_comment_service_id = jsonObject.optInt("comment_service_id");
				itemBean.i_comment_state = jsonObject.optInt("comment_state");
				itemBean.i_member_id_demand = jsonObject.optInt("member_id_demand");
				itemBean.i_member_id_serving = jsonObject.optInt("member_id_serving");
				itemBean.i_order_id_demand = jsonObject.optInt("order_id_demand");
				itemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");
				
				itemBean.str_comment_content = jsonObject.optString("comment_content");
				// comment_picture is stored without CommonUtils.checkUri here. The avatar and each
				// pshow path, by contrast, are checked.
				itemBean.str_comment_picture = jsonObject.optString("comment_picture");
				itemBean.str_comment_time = jsonObject.optString("comment_time");
				itemBean.str_comment_type_id = jsonObject.optString("comment_type_id");
				itemBean.str_member_avatar = CommonUtils.checkUri(jsonObject.optString("member_avatar"));
				itemBean.str_member_name = jsonObject.optString("member_name");
				itemBean.str_member_serving_realname = jsonObject.optString("member_serving_realname");
				
				jsonPicArray = jsonObject.optJSONArray("pshow");
				// A missing or empty pshow gives an empty list, the same as in the
				// serving-evaluation list.
				if (null == jsonPicArray || jsonPicArray.length() <= 0) {
					// 没有 评论图片
					itemBean.ls_picture_show = new ArrayList<>(0);
				}else {
					// 有 评论图片
					int picCount = jsonPicArray.length();
					itemBean.ls_picture_show = new ArrayList<>(picCount);
					for (int j=0;j<picCount;j++) {
						itemBean.ls_picture_show.add(CommonUtils.checkUri(jsonPicArray.optString(j)));
					}
				}
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 ArrayList<MineEvaluationUnEvaluatedItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineEvaluationUnEvaluatedItemBean> parseJsonArray2MineEvaluationUnEvaluatedItemBeanArray(JSONArray jsonArray) {
		ArrayList<MineEvaluationUnEvaluatedItemBean> itemBeanList;
		
		// Null or empty input gives an empty list. Each row for an order not yet reviewed holds
		// ids and names only, with the avatar checked through CommonUtils.checkUri.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			MineEvaluationUnEvaluatedItemBean itemBean;
			JSONObject jsonObject;
			
			for (int i=0;i<count;i++) {
				jsonObject = jsonArray.optJSONObject(i);
				itemBean = new MineEvaluationUnEvaluatedItemBean();
				
				itemBean.i_comment_state = jsonObject.optInt("comment_state");
				itemBean.i_member_id_demand = jsonObject.optInt("member_id_demand");
				itemBean.i_member_id_serving = jsonObject.optInt("member_id_serving");
				itemBean.i_order_id_demand = jsonObject.optInt("order_id_demand");
				itemBean.i_order_id_serving = jsonObject.optInt("order_id_serving");
				itemBean.i_serving_class_id = jsonObject.optInt("serving_class_id");
				itemBean.i_service_id = jsonObject.optInt("service_id");
				itemBean.i_serving_responsible = jsonObject.optInt("serving_responsible");
				
				itemBean.str_member_avatar = CommonUtils.checkUri(jsonObject.optString("member_avatar"));
				itemBean.str_member_name = jsonObject.optString("member_name");
				itemBean.str_member_serving_realname = jsonObject.optString("member_serving_realname");
				itemBean.str_service_name = jsonObject.optString("service_name");
				itemBean.str_serving_class_name = jsonObject.optString("serving_class_name");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 WeChatPaymentItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static PayReq parseJsonObject2WeChatPaymentItemBean(JSONObject jsonObject) {
		PayReq peq = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the server's lower-case payment keys are
			// mapped onto the SDK's PayReq fields: "package" to packageValue, "partnerid" to
			// partnerId and "noncestr" to nonceStr. Every value, including the timestamp, is
			// copied as a string.
			peq = new PayReq();
			peq.appId = jsonObject.optString("appid");
			peq.packageValue = jsonObject.optString("package");
			peq.partnerId = jsonObject.optString("partnerid");
			peq.prepayId = jsonObject.optString("prepayid");
			peq.sign = jsonObject.optString("sign");
			peq.nonceStr = jsonObject.optString("noncestr");
			peq.timeStamp = jsonObject.optString("timestamp");
		}
		return peq;
	}

	/**
	 * 解析数据为 MineChatFriendItemBean
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineChatFriendItemBean> parseJsonArray2MineChatFriendItemBeanArray(JSONArray jsonArray) {
		ArrayList<MineChatFriendItemBean> itemBeanList;

		// Null or empty input gives an empty list. Otherwise there is one friend bean per element,
		// in server order.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			MineChatFriendItemBean itemBean;
			JSONObject jsonObject;
			
			for (int i=0;i<count;i++) {
				jsonObject = jsonArray.optJSONObject(i);
				itemBean = new MineChatFriendItemBean();
				
				// Each friend row keeps both ends of the connection, from_member and to_member,
				// plus the display names and an avatar checked with CommonUtils.checkUri.
				itemBean.i_connection_id = jsonObject.optInt("connection_id");
				itemBean.i_to_member_id = jsonObject.optInt("to_member_id");
				
				itemBean.str_to_member = jsonObject.optString("to_member");
				itemBean.str_to_member_name = jsonObject.optString("to_member_name");
				
				itemBean.str_member_name = jsonObject.optString("member_name");
				itemBean.str_member_avatar = CommonUtils.checkUri(jsonObject.optString("member_avatar"));
				
				itemBean.str_from_member = jsonObject.optString("from_member");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 MineChatSingleChatBaseDataItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineChatSingleChatBaseDataItemBean parseJsonObject2MineChatSingleChatBaseDataItemBean(JSONObject jsonObject) {
		MineChatSingleChatBaseDataItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Both avatars are stored as received here, without
			// CommonUtils.checkUri.
			itemBean = new MineChatSingleChatBaseDataItemBean();
			itemBean.str_from_member = jsonObject.optString("from_member");
			itemBean.str_from_member_avatar = jsonObject.optString("from_member_avatar");
			itemBean.str_to_member = jsonObject.optString("to_member");
			itemBean.str_to_member_avatar = jsonObject.optString("to_member_avatar");
			itemBean.str_to_member_real_name = jsonObject.optString("to_member_real_name");
		}
		return itemBean;
	}

	/**
	 * 解析数据为 ArrayList<MineChatTalkHistoryItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineChatTalkHistoryItemBean> parseJsonArray2MineChatTalkHistoryItemBeanArray(JSONArray jsonArray) {
		ArrayList<MineChatTalkHistoryItemBean> itemBeanlist;

		// Null or empty input gives an empty list. Otherwise there is one message bean per
		// element, in server order.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanlist = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanlist = new ArrayList<>(count);
			
			MineChatTalkHistoryItemBean itemBean;
			JSONObject jsonObject;
			
			for (int i=0;i<count;i++) {
				itemBean = new MineChatTalkHistoryItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				// timestamp is read twice, as a long into l_timestamp and again as a string into
				// str_timestamp, so both forms come from one message.
				itemBean.l_timestamp = jsonObject.optLong("timestamp");
				
				itemBean.i_talk_destory_id = jsonObject.optInt("talk_destory_id");
				
				// Every bodies_* field is kept as a string, including latitude, longitude and
				// length, so no number parsing happens here.
				itemBean.str_bodies_addr = jsonObject.optString("bodies_addr");
				itemBean.str_bodies_filename = jsonObject.optString("bodies_filename");
				itemBean.str_bodies_lat = jsonObject.optString("bodies_lat");
				itemBean.str_bodies_length = jsonObject.optString("bodies_length");
				itemBean.str_bodies_lng = jsonObject.optString("bodies_lng");
				itemBean.str_bodies_msg = jsonObject.optString("bodies_msg");
				itemBean.str_bodies_secret = jsonObject.optString("bodies_secret");
				itemBean.str_bodies_type = jsonObject.optString("bodies_type");
				itemBean.str_bodies_url = jsonObject.optString("bodies_url");
				itemBean.str_from_member = jsonObject.optString("from_member");
				itemBean.str_msg_id = jsonObject.optString("msg_id");
				itemBean.str_timestamp = jsonObject.optString("timestamp");
				itemBean.str_to_member = jsonObject.optString("to_member");
				itemBean.str_chat_type = jsonObject.optString("chat_type");
				itemBean.str_type = jsonObject.optString("type");
				
				itemBeanlist.add(itemBean);
			}
		}
		return itemBeanlist;
	}

	/**
	 * 解析数据为 ArrayList<MineWorkItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineWorkItemBean> parseJsonArray2MineWorkItemBeanArray(JSONArray jsonArray) {
		ArrayList<MineWorkItemBean> itemBeanlist;

		// Null or empty input gives an empty list. Otherwise there is one work bean per element.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanlist = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanlist = new ArrayList<>(count);
			
			MineWorkItemBean itemBean;
			JSONObject jsonObject;
			
			for (int i=0;i<count;i++) {
				itemBean = new MineWorkItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_article_id = jsonObject.optInt("article_id");
				itemBean.i_article_type = jsonObject.optInt("article_type");
				
				itemBean.str_article_content = jsonObject.optString("article_content");
				// The media paths are stored as received, without CommonUtils.checkUri, unlike the
				// upload parser above.
				itemBean.str_article_defaultpic = jsonObject.optString("article_defaultpic");
				itemBean.str_article_photo = jsonObject.optString("article_photo");
				itemBean.str_article_time = jsonObject.optString("article_time");
				itemBean.str_article_title = jsonObject.optString("article_title");
				itemBean.str_article_video = jsonObject.optString("article_video");
				
				itemBeanlist.add(itemBean);
			}
		}
		return itemBeanlist;
	}

	/**
	 * 解析数据为 ArrayList<MineCashTicketItemBean>
	 * @param jsonArray jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineCashTicketItemBean> parseJsonArray2MineCacheTicketItemBeanArray(JSONArray jsonArray) {
		ArrayList<MineCashTicketItemBean> itemBeanList;

		// Null or empty input gives an empty list. Otherwise there is one voucher bean per
		// element.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			MineCashTicketItemBean itemBean;
			JSONObject jsonObject;
			
			for (int i=0;i<count;i++) {
				itemBean = new MineCashTicketItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_voucher_id = jsonObject.optInt("voucher_id");
				// voucher_price is read as an int here, while the return-receipt voucher parser
				// keeps the same key as a string. optInt truncates a fractional price, so 9.5
				// becomes 9.
				itemBean.i_voucher_price = jsonObject.optInt("voucher_price");
				
				itemBean.str_use_state = jsonObject.optString("use_state");
				itemBean.str_voucher_desc = jsonObject.optString("voucher_desc");
				itemBean.str_voucher_end_time = jsonObject.optString("voucher_end_time");
				itemBean.str_voucher_pic = jsonObject.optString("voucher_pic");
				itemBean.str_voucher_start_time = jsonObject.optString("voucher_start_time");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 MineWalletBaseDataItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineWalletBaseDataItemBean parseJsonObject2MineWalletBaseDataItemBean(JSONObject jsonObject) {
		MineWalletBaseDataItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. bink is read as an int flag and the balance as a
			// string, and only the avatar goes through CommonUtils.checkEmpty.
			itemBean = new MineWalletBaseDataItemBean();
			
			itemBean.i_bink = jsonObject.optInt("bink");
			
			itemBean.str_available_predeposit = jsonObject.optString("available_predeposit");
			itemBean.str_member_avatar = CommonUtils.checkEmpty(jsonObject.optString("member_avatar"));
		}
		return itemBean;
	}

	/**
	 * 解析数据为 MineBankCardBaseDataItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineBankCardBaseDataItemBean parseJsonObject2MineBankCardBaseDataItemBean(JSONObject jsonObject) {
		MineBankCardBaseDataItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Only the bank image goes through
			// CommonUtils.checkEmpty, and the card number stays a string, so leading zeros and its
			// full length are kept.
			itemBean = new MineBankCardBaseDataItemBean();
			itemBean.i_add = jsonObject.optInt("add");
			itemBean.i_card_id = jsonObject.optInt("card_id");
			
			itemBean.str_bankcontent = jsonObject.optString("bankcontent");
			itemBean.str_bankimage = CommonUtils.checkEmpty(jsonObject.optString("bankimage"));
			itemBean.str_bankname = jsonObject.optString("bankname");
			itemBean.str_banktype = jsonObject.optString("banktype");
			itemBean.str_card_number = jsonObject.optString("card_number");
		}
		return itemBean;
	}

	/**
	 * 解析数据为 ArrayList<BusinessRecordItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<BusinessRecordItemBean> parseJsonArray2BusinessRecordItemBeanArray(JSONArray jsonArray) {
		ArrayList<BusinessRecordItemBean> itemBeanList;
		// Null or empty input gives an empty list. Each record keeps type, time and amount as
		// strings, with no conversion.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			BusinessRecordItemBean itemBean;
			JSONObject jsonObject;
			for (int i=0;i<count;i++) {
				itemBean =  new BusinessRecordItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.str_predeposit_type = jsonObject.optString("predeposit_type");
				itemBean.str_predeposit_add_time = jsonObject.optString("predeposit_add_time");
				itemBean.str_predeposit_amount = jsonObject.optString("predeposit_amount");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 WithdrawalApplicationBaseDataItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static WithdrawalApplicationBaseDataItemBean parseJsonObject2WithdrawalApplicationBaseDataItemBean(JSONObject jsonObject) {
		WithdrawalApplicationBaseDataItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. money and withdrawing_money are read with optInt, so a
			// fractional amount is truncated and a missing key gives 0.
			itemBean = new WithdrawalApplicationBaseDataItemBean();
			itemBean.i_add = jsonObject.optInt("add");
			itemBean.i_money = jsonObject.optInt("money");
			itemBean.i_withdrawing_money = jsonObject.optInt("withdrawing_money");
			
			itemBean.str_card_number = jsonObject.optString("card_number");
		}
		return itemBean;
	}

	/**
	 * 解析数据为 ArrayList<WithdrawListDataItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<WithdrawListDataItemBean> parseJsonArray2WithdrawListDataItemBeanList(JSONArray jsonArray) {
		ArrayList<WithdrawListDataItemBean> itemBeanList;
		// Null or empty input gives an empty list. Otherwise there is one withdrawal bean per
		// element.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			WithdrawListDataItemBean itemBean;
			JSONObject jsonObject;
			for (int i=0;i<count;i++) {
				itemBean = new WithdrawListDataItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				itemBean.str_bankname = jsonObject.optString("bankname");
				itemBean.str_card_number = jsonObject.optString("card_number");
				// card_number and cardnumber are separate keys, and each is read into its own
				// field.
				itemBean.str_cardnumber = jsonObject.optString("cardnumber");
				itemBean.str_operate_time = jsonObject.optString("operate_time");
				itemBean.str_record_money = jsonObject.optString("record_money");
				itemBean.str_record_time = jsonObject.optString("record_time");
				
				// record_status is the only int. Every other withdrawal field is a string.
				itemBean.i_record_status = jsonObject.optInt("record_status");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 ArrayList<CloudShowFragmentItemBean>
	 * @param jsonArray 不可为 null 重载一 （没有 avatar与realName）
	 * @return 解析结果
	 */
	public static ArrayList<CloudShowFragmentItemBean> parseJsonArray2CloudShowFragmentItemBeanArray(JSONArray jsonArray) {
		// Passes null for both extras, so the full overload leaves its flag false and every row
		// uses its own avatar and name.
		return parseJsonArray2CloudShowFragmentItemBeanArray(jsonArray, null, null);
	}
	
	
	/**
	 * 解析数据为 ArrayList<CloudShowFragmentItemBean>
	 * @param jsonArray 不可为 null 重载二  （有 avatar与realName）
	 * @return 解析结果
	 */
	public static ArrayList<CloudShowFragmentItemBean> parseJsonArray2CloudShowFragmentItemBeanArray(JSONArray jsonArray, String member_avatar, String member_real_name) {
		ArrayList<CloudShowFragmentItemBean> itemBeanList;
		boolean flag = false;
		String str_member_avatar = "";
		String str_member_real_name = "";
		// The override applies only when both the avatar and the real name are non-empty. If
		// either is missing, each row keeps the values from its own JSON. The shared avatar is
		// checked once here instead of once per row.
		if (!TextUtils.isEmpty(member_avatar) && !TextUtils.isEmpty(member_real_name)) {
			flag = true;
			str_member_avatar = CommonUtils.checkUri(member_avatar);
			str_member_real_name = member_real_name;
		}
		// Null or empty input gives an empty list. Otherwise there is one row per element, built
		// by the single-row parser with the shared values.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			CloudShowFragmentItemBean itemBean;
			for (int i=0;i<count;i++) {
				// A non-object element gives a null row, which is still added.
				itemBean = parseJsonObject2CloudShowFragmentItemBean(jsonArray.optJSONObject(i), str_member_avatar, str_member_real_name, flag);
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 CloudShowFragmentItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static CloudShowFragmentItemBean parseJsonObject2CloudShowFragmentItemBean(JSONObject jsonObject,String str_member_avatar, String str_member_real_name, boolean flag) {
		CloudShowFragmentItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Otherwise the counters and ids are copied as ints, the
			// vote flag and display fields are derived, and then the pictures are read.
			itemBean = new CloudShowFragmentItemBean();
			itemBean.i_member_id = jsonObject.optInt("member_id");
			itemBean.i_comment_count = jsonObject.optInt("comment_count");
			itemBean.i_show_hits = jsonObject.optInt("show_hits");
			itemBean.i_show_id = jsonObject.optInt("show_id");
			itemBean.i_show_like = jsonObject.optInt("show_like");
			itemBean.i_show_member_id = jsonObject.optInt("show_member_id");
			itemBean.i_show_share = jsonObject.optInt("show_share");
			itemBean.i_vote_member_id = jsonObject.optInt("vote_member_id");
			
			// is_vote equal to 1 gives true. Any other value, including 0 for a missing key, gives
			// false.
			itemBean.b_isPraise = jsonObject.optInt("is_vote") == 1;
			
			itemBean.str_add_time = jsonObject.optString("add_time");
			// With the flag set, every row shows the same caller-supplied avatar and name, and the
			// row's own member_avatar and member_real_name are not read.
			if (flag) {
				itemBean.str_member_avatar = str_member_avatar;
				itemBean.str_member_real_name = str_member_real_name;
			}else {
				itemBean.str_member_avatar = CommonUtils.checkUri(jsonObject.optString("member_avatar"));
				itemBean.str_member_real_name = jsonObject.optString("member_real_name");
			}
			itemBean.str_show_declaration = jsonObject.optString("show_declaration");
			
			JSONArray jsonPicArray = jsonObject.optJSONArray("show_picture_array");
			if (null == jsonPicArray || jsonPicArray.length() <= 0) {
				itemBean.ls_show_picture_array = new ArrayList<>(0);
				// picAmount is derived from the picture count through
				// CloudShowFragmentPictureAmountEnum, with count 0 when the array is missing or
				// empty.
				itemBean.picAmount = CloudShowFragmentPictureAmountEnum.getPictureAmountByCount(0);
			}else {
				int picCount = jsonPicArray.length();
				itemBean.picAmount = CloudShowFragmentPictureAmountEnum.getPictureAmountByCount(picCount);
				itemBean.ls_show_picture_array = new ArrayList<>(picCount);
				for (int i=0;i<picCount;i++) {
					// Each picture path is checked with CommonUtils.checkUri and kept in server
					// order.
					itemBean.ls_show_picture_array.add(CommonUtils.checkUri(jsonPicArray.optString(i)));
				}
			}
		}
		return itemBean;
	}

	/**
	 * 解析数据为 CloudShowBaseDataItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static CloudShowBaseDataItemBean parseJsonObject2CloudShowBaseDataItemBean(JSONObject jsonObject) {
		CloudShowBaseDataItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The publish id and counters default to 0, and the
			// avatar goes through CommonUtils.checkUri.
			itemBean  = new CloudShowBaseDataItemBean();
			itemBean.i_publish_id = jsonObject.optInt("publish_id");
			itemBean.i_show_comment_count = jsonObject.optInt("show_comment_count");
			itemBean.i_show_like_count = jsonObject.optInt("show_like_count");
			
			itemBean.str_member_avatar =  CommonUtils.checkUri(jsonObject.optString("member_avatar"));
			itemBean.str_member_real_name =  jsonObject.optString("member_real_name");
		}
		return itemBean;
	}

	/**
	 * 解析数据为 ArrayList<CloudShowDetailCommentItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<CloudShowDetailCommentItemBean> parseJsonArray2cloudShowDetailCommentItemBeanList(JSONArray jsonArray) {
		ArrayList<CloudShowDetailCommentItemBean> itemBeanList;

		// Null or empty input gives an empty list. Otherwise there is one comment bean per
		// element.
		if (null == jsonArray || jsonArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);

			CloudShowDetailCommentItemBean itemBean;
			JSONObject jSonObject;
			for (int i=0;i<count;i++) {
				itemBean = new CloudShowDetailCommentItemBean();
				jSonObject = jsonArray.optJSONObject(i);
				
				// Each comment keeps both the commenter's real name and a separate service-side
				// real name, plus a checked avatar.
				itemBean.str_member_real_name_service = jSonObject.optString("member_real_name_service");
				itemBean.str_member_real_name = jSonObject.optString("member_real_name");
				itemBean.str_member_avatar = CommonUtils.checkUri(jSonObject.optString("member_avatar"));
				itemBean.str_comment_time = jSonObject.optString("comment_time");
				itemBean.str_comment_content = jSonObject.optString("comment_content");
				
				itemBean.i_comment_id = jSonObject.optInt("comment_id");
				// comment_delete is read as an int flag next to the comment, member and service
				// ids.
				itemBean.i_comment_delete = jSonObject.optInt("comment_delete");
				itemBean.i_comment_member_id = jSonObject.optInt("comment_member_id");
				itemBean.i_comment_service_id = jSonObject.optInt("comment_service_id");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 MineAttestationPageInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineAttestationPageInfoBean parseJsonObject2MineAttestationPageInfoBean(JSONObject jsonObject) {
		MineAttestationPageInfoBean infoBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. Video and picture certifications go through the same
			// triple grouper, and member_info is parsed separately and is null when absent.
			infoBean = new MineAttestationPageInfoBean();
			
			// 渲染视频和图片的数据
			JSONArray jsonPictureArray = jsonObject.optJSONArray("legalize_picture");
			JSONArray jsonVideoArray = jsonObject.optJSONArray("legalize_video");

			infoBean.videoItemBeanList = parseJsonArray2MineAttestationTripleItemBeanList(jsonVideoArray);
			infoBean.pictureItemBeanList = parseJsonArray2MineAttestationTripleItemBeanList(jsonPictureArray);
			
			// 渲染member数据
			infoBean.memberInfoBean = parseJsonObject2MineAttestationPageInfoBeanMemberInfoBean(jsonObject.optJSONObject("member_info"));
		}
		return infoBean;
	}

	/**
	 * 解析数据为 ArrayList<MineAttestationTripleItemBean>
	 * @param jsonDataArray 不可为 null
	 * @return 解析结果
	 */
	private  static ArrayList<MineAttestationTripleItemBean> parseJsonArray2MineAttestationTripleItemBeanList(JSONArray jsonDataArray) {
		ArrayList<MineAttestationTripleItemBean> itemBeanList;
		
		// Null or empty input gives an empty list. Otherwise the rows from every profession are
		// collected into one list.
		if (null == jsonDataArray || jsonDataArray.length() <= 0) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonDataArray.length();
			itemBeanList = new ArrayList<>(count);
			
			JSONObject jsonDataObject;
			String str_serving_profession_name;
			JSONArray jsonArray;
			
			ArrayList<MineAttestationItemBean> singitemBeanList;
			ArrayList<MineAttestationTripleItemBean> tripleItemBeanList;
			MineAttestationTripleItemBean tripleItemBean;
			
			for (int i=0;i<count;i++) {
				jsonDataObject = jsonDataArray.optJSONObject(i);

				// Each element is one profession with its own item list. The items are grouped
				// into rows of three, and every row is tagged with the profession's name.
				jsonArray = jsonDataObject.optJSONArray("serving_profession_list");
				str_serving_profession_name = jsonDataObject.optString("serving_profession_name");

				singitemBeanList = parseJsonArray2MineAttestationItemBeanList(jsonArray);
				// The row count is the item count divided by three, rounded up. Seven items give
				// length 3 and other 1, producing rows of 3, 3 and 1. An empty item list gives no
				// rows for that profession.
				int length = singitemBeanList.size()/3;
				int other = singitemBeanList.size()%3;
				if (other != 0) {
					length++;
				}
				tripleItemBeanList = new ArrayList<MineAttestationTripleItemBean>(length);
				for (int j=0;j<length;j++) {
					tripleItemBean = new MineAttestationTripleItemBean();
					tripleItemBean.str_serving_profession_name = str_serving_profession_name;
					tripleItemBean.itemBeanList = new ArrayList<>(3);
					// The last row takes the tail according to how many items are left over. When
					// other is 0, the final row is full and takes the last three items.
					if (j == length-1) {
						// 最后一个
						if (other == 1) {
							// 只有一个
							tripleItemBean.itemBeanList.add(singitemBeanList.get(singitemBeanList.size()-1));
						}else if (other == 2) {
							// 有两个
							tripleItemBean.itemBeanList.add(singitemBeanList.get(singitemBeanList.size()-2));
							tripleItemBean.itemBeanList.add(singitemBeanList.get(singitemBeanList.size()-1));
						}else {
							// 有三个
							tripleItemBean.itemBeanList.add(singitemBeanList.get(singitemBeanList.size()-3));
							tripleItemBean.itemBeanList.add(singitemBeanList.get(singitemBeanList.size()-2));
							tripleItemBean.itemBeanList.add(singitemBeanList.get(singitemBeanList.size()-1));
						}
					}else {
						// 不是最后一个
						tripleItemBean.itemBeanList.addAll(singitemBeanList.subList(j*3, j*3+3));
					}
					// Each row is built with capacity 3 and holds one to three items in server
					// order.
					tripleItemBeanList.add(tripleItemBean);
				}
				// Rows from every profession are appended to one flat list in profession order.
				itemBeanList.addAll(tripleItemBeanList);
			}
		}
		return itemBeanList;
	}
	
	/**
	 * 解析数据为 ArrayList<MineAttestationItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	private static ArrayList<MineAttestationItemBean> parseJsonArray2MineAttestationItemBeanList(JSONArray jsonArray) {
		ArrayList<MineAttestationItemBean> itemBeanList;
		// Only null gets its own branch. Each item keeps its grade id and service name.
		if (null == jsonArray) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			MineAttestationItemBean itemBean;
			JSONObject jsonObject;
			for (int i=0;i<count;i++) {
				itemBean = new MineAttestationItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_serving_grade_id = jsonObject.optInt("serving_grade_id");
				itemBean.str_service_name = jsonObject.optString("service_name");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 MemberInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	private static MemberInfoBean parseJsonObject2MineAttestationPageInfoBeanMemberInfoBean(JSONObject jsonObject) {
		MemberInfoBean memberInfoBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The certification counts are ints, and only the avatar
			// is checked with CommonUtils.checkUri.
			memberInfoBean = new MemberInfoBean();
			
			memberInfoBean.i_legalize_not = jsonObject.optInt("legalize_not");
			memberInfoBean.i_legalize_number = jsonObject.optInt("legalize_number");
			
			memberInfoBean.str_member_avatar = CommonUtils.checkUri(jsonObject.optString("member_avatar"));
			memberInfoBean.str_member_real_name = jsonObject.optString("member_real_name");
		}
		return memberInfoBean;
	}

	/**
	 * 解析数据为 ArrayList<WorksAppreciationPageDataItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<WorksAppreciationPageDataItemBean> parseJsonArray2WorksAppreciationPageDataItemBeanArray(JSONArray jsonArray) {
		ArrayList<WorksAppreciationPageDataItemBean> itemBeanList;
		// Only null gets its own branch. Each section keeps its type, id and name, plus its
		// article list from the helper below.
		if (null == jsonArray) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			JSONObject jsonObject;
			WorksAppreciationPageDataItemBean itemBean;
			for (int i=0;i<count;i++) {
				itemBean = new WorksAppreciationPageDataItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_service_type = jsonObject.optInt("service_type");
				itemBean.i_service_id = jsonObject.optInt("service_id");
				
				itemBean.str_service_name = jsonObject.optString("service_name");
	
				itemBean.ls_article_list = parseJsonArray2ArticleListBeanArray(jsonObject.optJSONArray("article_list"));
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}
	
	/**
	 * 解析数据为 ArrayList<ArticleListBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	private static ArrayList<ArticleListBean> parseJsonArray2ArticleListBeanArray(JSONArray jsonArray) {
		ArrayList<ArticleListBean> itemBeanList;
		// Only null gets its own branch. Each article copies its id, title and three checked media
		// paths.
		if (null == jsonArray) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			ArticleListBean itemBean;
			JSONObject jsonObject;
			
			for (int i=0;i<count;i++) {
				itemBean = new ArticleListBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_article_id = jsonObject.optInt("article_id");
				
				itemBean.str_article_defaultpic = CommonUtils.checkUri(jsonObject.optString("article_defaultpic"));
				itemBean.str_article_photo = CommonUtils.checkUri(jsonObject.optString("article_photo"));
				itemBean.str_article_title = jsonObject.optString("article_title");
				itemBean.str_article_video = CommonUtils.checkUri(jsonObject.optString("article_video"));
				// result_url is trimmed and must match a
				// WorksAppreciationPageDataItemBean.ArticalType constant name exactly, case
				// included. Any other value, including "" from a missing key, throws
				// IllegalArgumentException.
				itemBean.articalType = WorksAppreciationPageDataItemBean.ArticalType.valueOf(jsonObject.optString("result_url").trim());
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 WorksAppreciationVideoDetailInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static WorksAppreciationVideoDetailInfoBean parseJsonObject2WorksAppreciationVideoDetailInfoBean(JSONObject jsonObject) {
		WorksAppreciationVideoDetailInfoBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The default picture and video paths are checked with
			// CommonUtils.checkUri, and content and title are stored as received.
			itemBean = new WorksAppreciationVideoDetailInfoBean();
			
			itemBean.str_article_content = jsonObject.optString("article_content");
			itemBean.str_article_defaultpic = CommonUtils.checkUri(jsonObject.optString("article_defaultpic"));
			itemBean.str_article_video = CommonUtils.checkUri(jsonObject.optString("article_video"));
			itemBean.str_article_title = jsonObject.optString("article_title");
			
		}
		return itemBean;
	}

	/**
	 * 解析数据为 WorksAppreciationPictureDetailInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static WorksAppreciationPictureDetailInfoBean parseJsonObject2WorksAppreciationPictureDetailInfoBean(JSONObject jsonObject) {
		WorksAppreciationPictureDetailInfoBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The photo paths are kept as raw strings through the
			// generic string helper, without CommonUtils.checkUri.
			itemBean = new WorksAppreciationPictureDetailInfoBean();
			
			itemBean.str_article_content = jsonObject.optString("article_content");
			itemBean.str_article_title = jsonObject.optString("article_title");
			
			JSONArray jsonArray = jsonObject.optJSONArray("article_photo");
			itemBean.ls_article_photo = parseJsonArray2StringArray(jsonArray);
		}
		return itemBean;
	}

	/**
	 * 解析数据为 ArrayList<String>
	 * @param jsonArray 可为 null
	 * @return 解析结果
	 */
	public static ArrayList<String> parseJsonArray2StringArray(JSONArray jsonArray) {
		ArrayList<String> itemBeanList;
		// A generic helper used for photo lists and version notes. Null gives an empty list, and
		// otherwise each element is stored as its string form, in order.
		if (null == jsonArray) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			String itemBean;
			
			for (int i=0;i<count;i++) {
				itemBean = jsonArray.optString(i);
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 WorksAppreciationMorePageInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static WorksAppreciationMorePageInfoBean parseJsonObject2WorksAppreciationMorePageInfoBean(JSONObject jsonObject) {
		WorksAppreciationMorePageInfoBean infoBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The page fields are strings, and the "data" array is
			// regrouped into rows of two by the helper below.
			infoBean = new WorksAppreciationMorePageInfoBean();
			
			infoBean.str_start_num = jsonObject.optString("start_num");
			infoBean.str_service_name = jsonObject.optString("service_name");
			
			infoBean.ls_data = parseJsonArray2WorksAppreciationMoreDoubleItemBeanArray(jsonObject.optJSONArray("data"));
		}
		return infoBean;
	}

	/**
	 * 解析数据为 ArrayList<WorksAppreciationMoreDoubleItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<WorksAppreciationMoreDoubleItemBean> parseJsonArray2WorksAppreciationMoreDoubleItemBeanArray(JSONArray jsonArray) {
		ArrayList<WorksAppreciationMoreDoubleItemBean> doubleItemBeanList;
		if (null == jsonArray) {
			// Only null gets its own branch. Otherwise every item is parsed into a flat list first
			// and then paired into rows of two.
			doubleItemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			int length;
			int other;
			ArrayList<WorksAppreciationMoreSingleItemBean> singleItemBeanList = new ArrayList<>(count);
			
			JSONObject jsonObject ;
			WorksAppreciationMoreSingleItemBean singleItemBean;
			
			for (int i=0;i<count;i++) {
				jsonObject = jsonArray.optJSONObject(i);
				singleItemBean = new WorksAppreciationMoreSingleItemBean();
				
				// result_url must match a WorksAppreciationMorePageInfoBean.ArticalType constant
				// name exactly, with no trimming or case change, or valueOf throws
				// IllegalArgumentException.
				singleItemBean.articalType = WorksAppreciationMorePageInfoBean.ArticalType.valueOf(jsonObject.optString("result_url"));
				
				singleItemBean.i_article_id = jsonObject.optInt("article_id");
				singleItemBean.i_service_id = jsonObject.optInt("service_id");
				singleItemBean.i_service_type = jsonObject.optInt("service_type");
				
				singleItemBean.str_article_defaultpic = CommonUtils.checkUri(jsonObject.optString("article_defaultpic"));
				singleItemBean.str_article_photo = CommonUtils.checkUri(jsonObject.optString("article_photo"));
				singleItemBean.str_article_video = CommonUtils.checkUri(jsonObject.optString("article_video"));
				singleItemBean.str_article_title = jsonObject.optString("article_title");
				
				singleItemBeanList.add(singleItemBean);
			}
			
			// The row count is the item count divided by two, rounded up. Five items give length 3
			// and other 1, four items give length 2 and other 0, and zero items give no rows.
			length = count/2;
			other = count%2;
			if (other != 0) {
				length++;
			}
			doubleItemBeanList = new ArrayList<>(length);
			WorksAppreciationMoreDoubleItemBean doubleItemBean;
			for (int i=0;i<length;i++) {
				doubleItemBean = new WorksAppreciationMoreDoubleItemBean();
				// With an odd count, the last row has only itemBean1 set: with 5 items it holds
				// item 4. Otherwise the last row holds items i*2 and i*2+1.
				if (i == length-1) { 
					// 最后一个
					if (other == 1) {
						// 奇数
						doubleItemBean.itemBean1 = singleItemBeanList.get(i*2);
					}else {
						// 偶数
						doubleItemBean.itemBean2 = singleItemBeanList.get(i*2+1);
						doubleItemBean.itemBean1 = singleItemBeanList.get(i*2);
					}
				}else {
					// 非最后一个
					doubleItemBean.itemBean2 = singleItemBeanList.get(i*2+1);
					// Rows before the last always pair indices i*2 and i*2+1, so row 1 takes items
					// 2 and 3.
					doubleItemBean.itemBean1 = singleItemBeanList.get(i*2);
				}
				doubleItemBeanList.add(doubleItemBean);
			}
		}
		return doubleItemBeanList;
	}

	/**
	 * 解析数据为 UpdateInfoItemBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static UpdateInfoItemBean parseJsonObject2UpdateInfoItemBean(JSONObject jsonObject) {
		UpdateInfoItemBean itemBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. version_code is an int and the download path is checked
			// with CommonUtils.checkUri.
			itemBean = new UpdateInfoItemBean();
			
			itemBean.i_version_code = jsonObject.optInt("version_code");
			itemBean.str_version_name = jsonObject.optString("version_name");
			itemBean.str_version_download = CommonUtils.checkUri(jsonObject.optString("version_download"));
			
			// The version notes come from the string helper, so a missing version_info gives an
			// empty list.
			itemBean.ls_version_info = parseJsonArray2StringArray(jsonObject.optJSONArray("version_info"));
		}
		return itemBean;
	}

	/**
	 * 解析数据为 MineGetCommisionPageInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineGetCommisionPageInfoBean parseJsonObject2MineGetCommisionPageInfoBean(JSONObject jsonObject) {
		MineGetCommisionPageInfoBean pageInfoBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The profits are read with optInt, so fractional values
			// are truncated, and the portrait string is stored as received.
			pageInfoBean  = new MineGetCommisionPageInfoBean();
			
			pageInfoBean.str_portrait = jsonObject.optString("portrait");
			pageInfoBean.i_today_profit = jsonObject.optInt("today_profit");
			pageInfoBean.i_total_profit = jsonObject.optInt("total_profit");
		}
		return pageInfoBean;
	}

	/**
	 * 解析数据为 ArrayList<MineGetCommisionRecordRankingItemBean>
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<MineGetCommisionRecordRankingItemBean> parseJsonArray2MineGetCommisionRecordRankingItemBeanList(JSONArray jsonArray) {
		ArrayList<MineGetCommisionRecordRankingItemBean> itemBeanList;
		// Only null gets its own branch. Otherwise there is one ranking bean per element, in
		// server order.
		if (null == jsonArray) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			MineGetCommisionRecordRankingItemBean itemBean;
			JSONObject jsonObject;
			for (int i=0;i<count;i++) {
				itemBean = new MineGetCommisionRecordRankingItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_member_id = jsonObject.optInt("member_id");
				itemBean.str_member_name = jsonObject.optString("member_name");
				itemBean.str_member_real_name = jsonObject.optString("member_real_name");
				itemBean.str_nickname = jsonObject.optString("nickname");
				// profit is stored as a string with no conversion, unlike the int profits on the
				// commission page.
				itemBean.str_profit = jsonObject.optString("profit");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}

	/**
	 * 解析数据为 MineGetCommisionPromotionMakeMoneyPageInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineGetCommisionPromotionMakeMoneyPageInfoBean parseJsonObject2MineGetCommisionPromotionMakeMoneyPageInfoBean(JSONObject jsonObject) {
		MineGetCommisionPromotionMakeMoneyPageInfoBean pageInfoBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The qcode path goes through CommonUtils.checkUri, and
			// parent_id defaults to 0.
			pageInfoBean = new MineGetCommisionPromotionMakeMoneyPageInfoBean();
			
			pageInfoBean.str_qcode = CommonUtils.checkUri(jsonObject.optString("qcode"));
			pageInfoBean.i_parent_id = jsonObject.optInt("parent_id");
		}
		return pageInfoBean;
	}

	/**
	 * 解析数据为 MineGetCommisionTeamReportPageInfoBean
	 * @param jsonObject 不可为 null
	 * @return 解析结果
	 */
	public static MineGetCommisionTeamReportPageInfoBean parseJsonObject2MineGetCommisionTeamReportPageInfoBean(JSONObject jsonObject) {
		MineGetCommisionTeamReportPageInfoBean pageInfoBean = null;
		if (null == jsonObject) {
			
		}else {
			// Returns null for null input. The team counts are ints, and the profit fields are
			// doubles.
			pageInfoBean = new MineGetCommisionTeamReportPageInfoBean();
			
			pageInfoBean.i_team_order_nums = jsonObject.optInt("team_order_nums");
			pageInfoBean.i_team_nums = jsonObject.optInt("team_nums");
			// myprofit uses optDouble, which gives NaN rather than 0 when the key is missing or
			// not numeric.
			pageInfoBean.d_myprofit = jsonObject.optDouble("myprofit");
			
			JSONObject jsonDataObject = jsonObject.optJSONObject("teamlist");
			// teamlist is read as a single object, not an array. When it is missing, the teamlist
			// field keeps its bean default.
			if (null != jsonDataObject) {
				TeamlistBean teamlistBean = new MineGetCommisionTeamReportPageInfoBean.TeamlistBean();
				// lowers_profit also uses optDouble, so it is NaN when missing, while the counts
				// fall back to 0.
				teamlistBean.d_lowers_profit = jsonDataObject.optDouble("lowers_profit");
				teamlistBean.i_lowers_order_nums = jsonDataObject.optInt("lowers_order_nums");
				teamlistBean.i_team_nums = jsonDataObject.optInt("team_nums");
				teamlistBean.str_reg_date = jsonDataObject.optString("reg_date");
				
				pageInfoBean.teamlist = teamlistBean;
			}
		}
		return pageInfoBean;
	}

	/**
	 * 解析数据为 ArrayList<CloudShowFragmentTopTitleItemBean> 
	 * @param jsonArray 不可为 null
	 * @return 解析结果
	 */
	public static ArrayList<CloudShowFragmentTopTitleItemBean> parseJsonArray2CloudShowFragmentTopTitleItemBeanArray(JSONArray jsonArray) {
		ArrayList<CloudShowFragmentTopTitleItemBean> itemBeanList;
		// Only null gets its own branch. Each tab entry keeps its type id, sort order, name and
		// real name, in server order.
		if (null == jsonArray) {
			itemBeanList = new ArrayList<>(0);
		}else {
			int count = jsonArray.length();
			itemBeanList = new ArrayList<>(count);
			
			CloudShowFragmentTopTitleItemBean itemBean;
			JSONObject jsonObject;
			for (int i=0;i<count;i++) {
				itemBean = new CloudShowFragmentTopTitleItemBean();
				jsonObject = jsonArray.optJSONObject(i);
				
				itemBean.i_show_type_id = jsonObject.optInt("show_type_id");
				itemBean.i_show_type_sort = jsonObject.optInt("show_type_sort");
				
				itemBean.str_show_type_name = jsonObject.optString("show_type_name");
				itemBean.str_show_type_real_name = jsonObject.optString("show_type_real_name");
				
				itemBeanList.add(itemBean);
			}
		}
		return itemBeanList;
	}
}
