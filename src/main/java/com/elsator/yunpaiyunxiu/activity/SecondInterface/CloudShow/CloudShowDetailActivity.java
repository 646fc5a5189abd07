/*
 * Shows one cloud-show article with its pictures and a paged comment list, and lets the user like
 * it, comment or reply to a comment, delete a comment and delete the article. initData reads the
 * article id from the intent into a paging request bean, then getDataFromNet fetches the article
 * and one page of comments. Its callback merges the comments into the shared list according to the
 * isRefresh and isLoadMore flags and posts message 1, so initMainFace fills the views and adapters
 * through the handler. Scrolling to the bottom asks for the next page, and adding or deleting a
 * comment resets paging and reloads. Both adapters read the activity's fields directly, and every
 * request is stored in one field that onDestroy cancels if it is still running.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowDetailCommentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.CloudShowModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CloudShowViewUtil;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;
import com.elsator.yunpaiyunxiu.view.ModifiedScrollView;
import com.elsator.yunpaiyunxiu.view.ScaleImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/*******************************************************************************
 * function:  云秀场的文章详情界面
 ******************************************************************************/
public class CloudShowDetailActivity extends BaseActivity {

	/**
	 * One listener instance serves the header views, the send button and the per-row avatar and
	 * delete views, and it branches on view id.
	 */
	private MainOnClicklistener mainOnClicklistener;

	// 是否第一次请求（第一次请求时显示加载框）
	private boolean isFirstRequest = true;
	// 是否正在上拉获取更多
	private boolean isLoadMore = false;
	// 是下拉刷新还是上拉获取更多
	private boolean isRefresh = true;

	// 输入法操作
	private InputMethodManager inputManager;

	private ModifiedScrollView svMainface;
	private LinearLayout llRoot;
	private RelativeLayout rlTopRoot;

	private CircleImageView ivHeadicon;
	private TextView tvUsername;
	private TextView tvTime;
	private TextView tvViewTimes;

	private FrameLayout flPicContent;
	private ModifiedListView lvPictureList;

	private LinearLayout llBottomRoot;
	private TextView tvComment;
	private CheckBox cbPraiseCount;
	private TextView tvPicCommentCount;
	private TextView tvDelete;

	private TextView tvBottomCommentCount;
	private ModifiedListView lvCommentList;

	// 评论数据请求的数据源
	private PullLoadMoreItemBean requestItemBean;
	/**
	 * Holds whichever request was sent last (page load, like, comment or delete), since each send
	 * overwrites it; onDestroy cancels only this one.
	 */
	private Request<JSONObject> pageJsonRequest;
	// 当前文章的内容
	private CloudShowFragmentItemBean cloudShowFragmentItemBean;
	// 文章的评论集合，可能为空
	private ArrayList<CloudShowDetailCommentItemBean> cloudShowDetailCommentList;
	// 点击评论列表的哪一项 ,如果是点击评论区域的空白处，则为null
	private CloudShowDetailCommentItemBean curSelectedCommentItemBean;

	/**
	 * Both adapters are created on the first successful load in initMainFace and read the activity
	 * fields directly rather than holding their own copies.
	 */
	private MainCommentListAdapter mainCommentListAdapter;
	private MainPictureListAdapter mainPictureListAdapter;

	/**
	 * Avatar display options, used for the author's icon and for every comment row's icon.
	 */
	private DisplayImageOptions headIconOption;

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_cloud_show_detail, null);
		this.svMainface = (ModifiedScrollView) view.findViewById(R.id.sv_cloud_show_detail_mainface);
		this.llRoot = (LinearLayout) view.findViewById(R.id.ll_fragment_cloud_show_root);
		this.rlTopRoot = (RelativeLayout) view.findViewById(R.id.rl_fragment_cloud_show_top_root);

		this.ivHeadicon = (CircleImageView) view.findViewById(R.id.iv_fragment_cloud_show_headicon);
		this.tvUsername = (TextView) view.findViewById(R.id.tv_fragment_cloud_show_username);
		this.tvTime = (TextView) view.findViewById(R.id.tv_fragment_cloud_show_time);
		this.tvViewTimes = (TextView) view.findViewById(R.id.tv_fragment_cloud_show_view_times);

		this.flPicContent = (FrameLayout) view.findViewById(R.id.fl_fragment_cloud_show_pic_content);

		this.llBottomRoot = (LinearLayout) view.findViewById(R.id.ll_fragment_cloud_show_bottom_root);

		this.tvComment = (TextView) view.findViewById(R.id.tv_fragment_cloud_show_comment);
		this.cbPraiseCount = (CheckBox) view.findViewById(R.id.cb_fragment_cloud_show_praise_count);
		this.tvPicCommentCount = (TextView) view.findViewById(R.id.tv_fragment_cloud_show_comment_count);
		this.tvDelete = (TextView) view.findViewById(R.id.tv_fragment_cloud_show_delete);

		this.tvBottomCommentCount = (TextView) view.findViewById(R.id.tv_cloud_show_detail_comment_count);
		// 底部评论列表
		this.lvCommentList = (ModifiedListView) view.findViewById(R.id.lv_cloud_show_detail_comment_list);

		// 加载图片内容布局的listview
		this.lvPictureList = (ModifiedListView) inflater.inflate(R.layout.layout_fragment_main_listview, null);
		// The picture list sits inside the frame layout; its adapter is attached later in
		// initMainFace, once article data exists.
		this.flPicContent.addView(lvPictureList);
		return view;

	}

	@Override
	public void initData() {
		super.initData();

		this.screenName = "云秀场的详情页面";

		this.inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 进入界面时始终隐藏输入法键盘
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 准备数据
		this.initRequestItemBean(this.getIntent());
		this.setTitle("详情");
		this.initHeadIconOption();
		// getDataFromNet reads requestItemBean, so initRequestItemBean must run first; the scroll
		// listener attached next also pages through that same bean.
		this.getDataFromNet();
		this.initListener();
	}

	/*****************************************************************************************************
	 * function:
	 * 界面已存在时再次进入另一篇文章，需要重新初始化请求数据并重新加载
	 *****************************************************************************************************/
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the running activity for a new article: initRequestItemBean clears the old
		// article, comments and paging and sets isRefresh and isFirstRequest, so the reload
		// replaces the list and shows the loading dialog again.
		this.initRequestItemBean(intent);
		this.getDataFromNet();
	}

	private void initListener() {
		// Comment rows attach this same listener in getView, so it has to exist before the comment
		// adapter first draws rows.
		this.mainOnClicklistener = new MainOnClicklistener();
		this.ivHeadicon.setOnClickListener(mainOnClicklistener);
		this.tvDelete.setOnClickListener(mainOnClicklistener);
		this.cbPraiseCount.setOnClickListener(mainOnClicklistener);
		this.tvPicCommentCount.setOnClickListener(mainOnClicklistener);
		// tvChatSendButton comes from initBottomView, so that view must already be inflated when
		// this runs.
		this.tvChatSendButton.setOnClickListener(mainOnClicklistener);

		this.lvCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Remembers the tapped comment as the reply target; the send button later passes
				// its i_comment_member_id as the reply id, and tapping the comment-count text
				// clears it again.
				curSelectedCommentItemBean = mainCommentListAdapter.getItem(position);
				edtChatSendContent.setHint("回复：" + curSelectedCommentItemBean.str_member_real_name);

			}
		});

		// 设置滑动到底部监听器
		this.svMainface.setOnScrollToBottomLintener(new ModifiedScrollView.OnScrollToBottomListener() {

			@Override
			public void onScrollBottomListener(boolean isBottom) {
				// The isLoadMore guard drops repeated bottom events while a page is in flight; the
				// flag is cleared in the success callback or by cancelLoadMore on failure.
				if (isBottom && !isLoadMore) {

					isLoadMore = true;

					requestItemBean.getNextPage();
					// The page size is set back to 8 because a comment deletion sets i_get_num to
					// the whole remaining count for its reload.
					requestItemBean.i_get_num = 8;
					getDataFromNet();
				}
			}
		});

	}

	private void initRequestItemBean(Intent intent) {

		// The article id arrives as a string extra and is parsed below; a value that is not a
		// valid integer lands in the NumberFormatException branch, which also shows the message
		// and finishes.
		String str_artical_id = intent.getStringExtra("view_cloud_show_artical_id");
		if (TextUtils.isEmpty(str_artical_id)) {
			CommonUtils.showMsg(this.context, "参数传递错误");
			this.context.finish();
		}
		try {
			// 控制滚动条置于顶部
			CloudShowViewUtil.scrollToTop(this.svMainface);

			// 构造网络请求的bean
			this.requestItemBean = new PullLoadMoreItemBean();
			// 开始的位置
			this.requestItemBean.i_start_num = 0;
			// 每一次得到的数据量
			this.requestItemBean.i_get_num = 8;

			// 当前要得到的文章的id
			int i_artical_id = Integer.parseInt(str_artical_id);
			// With i_start_num 0 and i_get_num 8, the first load asks for comments 0 through 7 of
			// this article.
			this.requestItemBean.i_service_id = i_artical_id;
			// 对数据集合进行清空
			if (this.cloudShowFragmentItemBean != null) {
				// Clearing the pictures and then nulling the article gives the picture adapter a
				// count of 0, so the notify calls below redraw both lists empty before the new
				// article arrives.
				this.cloudShowFragmentItemBean.ls_show_picture_array.clear();
			}
			this.cloudShowFragmentItemBean = null;

			if (this.cloudShowDetailCommentList != null) {
				this.cloudShowDetailCommentList.clear();
			}
			if (this.mainPictureListAdapter != null) {
				this.mainPictureListAdapter.notifyDataSetChanged();
			}
			if (this.mainCommentListAdapter != null) {
				this.mainCommentListAdapter.notifyDataSetChanged();
			}
			// Both flags are set so the next response replaces the comments instead of appending
			// them, and the loading dialog is shown once more.
			this.isRefresh = true;
			this.isFirstRequest = true;

		} catch (NumberFormatException e) {
			CommonUtils.showMsg(this.context, "参数传递错误");
			this.context.finish();
		}
	}

	private void initHeadIconOption() {
		this.headIconOption = ImageLoaderCompat.getHeadIconOption();
	}

	public void getDataFromNet() {

		// Without a network, any pending load-more is rolled back, so the next scroll retries the
		// same page.
		if (!CommonUtils.checkNetState(this.context)) {
			CommonUtils.showMsg(this.context, "网络未连接，请核对后重试");
			cancelLoadMore();
		} else {

			// Only the first request for an article shows the loading dialog; later pages and
			// reloads after a comment change load without it.
			if (this.isFirstRequest) {
				this.showLoadingDialog(null);
				this.isFirstRequest = false;
			}

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
				@Override
				public void onSuccess(Object object) {
					// 得到的内容不为空的话，就给对应的集合传值
					if (object != null) {
						// A non-null result is cast to the page bean, which carries both the
						// article and this page of comments.
						CloudShowDetailPageItemBean pageInfoBean = (CloudShowDetailPageItemBean) object;
						ArrayList<CloudShowDetailCommentItemBean> itemBeanList = pageInfoBean.cloudShowDetailCommentList;
						// 评论列表————
						if (isRefresh) {
							isRefresh = false;
							if (cloudShowDetailCommentList != null) {
								cloudShowDetailCommentList.clear();
								if (itemBeanList != null) {
									cloudShowDetailCommentList.addAll(itemBeanList);
								}
							} else {
								// The first time, the list is created by adopting the server's
								// list object; later refreshes clear and refill it in place.
								cloudShowDetailCommentList = itemBeanList;
							}
						} else if (isLoadMore) {
							isLoadMore = false;
							if (itemBeanList != null && itemBeanList.size() > 0) {
								if (cloudShowDetailCommentList == null) {
									cloudShowDetailCommentList = new ArrayList<CloudShowDetailCommentItemBean>();
								}
								cloudShowDetailCommentList.addAll(itemBeanList);
							} else {
								// An empty next page rolls the paging bean back, so a later scroll
								// asks for the same page again instead of moving past it.
								requestItemBean.back2LastPage();
							}
						}
						// The list changed here, so the list view learns it now: a layout before
						// the handler's message would otherwise meet a changed adapter.
						if (mainCommentListAdapter != null) {
							mainCommentListAdapter.notifyDataSetChanged();
						}

						// 文章内容
						if (pageInfoBean.cloudShowFragmentItemBean != null) {
							// The old picture list is cleared before the field points at the new
							// article; a response without an article keeps the current one.
							if (cloudShowFragmentItemBean != null) {
								cloudShowFragmentItemBean.ls_show_picture_array.clear();
							}
							cloudShowFragmentItemBean = pageInfoBean.cloudShowFragmentItemBean;
						}

						// Message 1 moves the view updates to the handler, where initMainFace
						// reads cloudShowFragmentItemBean.
						handler.sendEmptyMessage(1);
					} else {
						// A null result is handled like an error: message 2 hides the dialog and
						// undoes any pending load-more.
						handler.sendEmptyMessage(2);
					}
				}

				@Override
				public void onError(String reason) {

					// Errors and null results share message 2; only the error path also shows the
					// reason text.
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};

			// 发送请求
			this.pageJsonRequest = CloudShowModel.get().getCloudShowDetailPageData(requestItemBean, requestHandler);
		}
	}

	/**
	 * Created without an explicit Looper, this handler binds to the Looper of the thread that
	 * constructs the activity, and it dispatches on the what codes 1 and 2 sent by the page-load
	 * callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 请求成功，刷新界面
				hidLoadingDialog();
				initMainFace();
				break;

			case 2:// 请求失败
				hidLoadingDialog();
				cancelLoadMore();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Undoes a load-more that did not complete: it clears the flag so the next bottom scroll can
	 * fire, and it steps the paging bean back to the page before.
	 */
	private void cancelLoadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			requestItemBean.back2LastPage();
		}
	}

	/**
	 * Fills the header, pictures, counts and comment list from cloudShowFragmentItemBean. It runs
	 * after each successful load, so the adapters are created once and only notified afterwards.
	 */
	private void initMainFace() {

		// 头像的背景
		this.mImageLoader.displayImage(cloudShowFragmentItemBean.str_member_avatar, this.ivHeadicon, this.headIconOption, this.mReleaseBitmapUtils);
		// 用户名
		this.tvUsername.setText(cloudShowFragmentItemBean.str_member_real_name);

		// 时间
		this.tvTime.setText(cloudShowFragmentItemBean.str_add_time);

		// 浏览次数
		this.tvViewTimes.setText(String.valueOf(cloudShowFragmentItemBean.i_show_hits));

		// 图片列表
		if (mainPictureListAdapter == null) {
			mainPictureListAdapter = new MainPictureListAdapter();
			this.lvPictureList.setAdapter(mainPictureListAdapter);
		} else {
			this.mainPictureListAdapter.notifyDataSetChanged();
		}

		// 文章的说明——不为空，就显示
		if (!TextUtils.isEmpty(cloudShowFragmentItemBean.str_show_declaration)) {
			this.tvComment.setText(cloudShowFragmentItemBean.str_show_declaration);
			this.tvComment.setVisibility(View.VISIBLE);
		} else {
			// 默认地情况下，是不显示底部的说明的，除非内容不为空
			this.tvComment.setVisibility(View.GONE);
		}

		// 点赞次数
		this.cbPraiseCount.setText(String.valueOf(cloudShowFragmentItemBean.i_show_like));
		// The check state comes from the server flag, so the box shows whether this viewer already
		// liked the article.
		this.cbPraiseCount.setChecked(cloudShowFragmentItemBean.b_isPraise);

		// 评论的次数
		this.tvPicCommentCount.setText(String.valueOf(cloudShowFragmentItemBean.i_comment_count));

		// 删除——如果是自己的才就删除，否则不显示
		if (cloudShowFragmentItemBean.i_show_member_id == cloudShowFragmentItemBean.i_member_id) {
			// 是自己进入详情页面的，才有删除的按钮显示
			this.tvDelete.setVisibility(View.VISIBLE);
		} else {
			// Delete is visible only when the author id i_show_member_id equals the viewer id
			// i_member_id, so the delete click case can only be reached by the author.
			this.tvDelete.setVisibility(View.GONE);
		}

		// 底部 共有？条评论
		this.tvBottomCommentCount.setText("共有" + cloudShowFragmentItemBean.i_comment_count + "条评论");

		// 下面的评论列表
		if (this.mainCommentListAdapter == null) {
			mainCommentListAdapter = new MainCommentListAdapter();
			this.lvCommentList.setAdapter(mainCommentListAdapter);
		} else {
			this.mainCommentListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关闭键盘事件
	 */
	protected void hideKeyboard() {
		// Posting to the decor view runs this after the current UI event; the edit text's window
		// token identifies the window whose input method is hidden.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					edtChatSendContent.requestFocus();
					imm.hideSoftInputFromWindow(edtChatSendContent.getWindowToken(), 0);
				}
			}
		});
	}

	/*******************************************
	 * function:显示键盘，将焦点定位到输入框
	 ******************************************/
	protected void showKeyboard() {
		// showSoftInput targets the given view, so the view is focused first; posting lets the
		// click that triggered this finish before the keyboard is requested.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					edtChatSendContent.requestFocus();
					imm.showSoftInput(edtChatSendContent, 0);
				}
			}
		});
	}

	/**
	 * Builds the reply text in two colours. Example: name A and content hi give "回复  " in grey
	 * followed by "A:  hi" in the black text colour.
	 */
	private SpannableStringBuilder getSpannableString(String str_member_real_name_service, String str_comment_content) {
		SpannableStringBuilder msb = new SpannableStringBuilder();

		String syr_head = "回复  ";
		String syr_end = str_member_real_name_service + ":" + "  " + str_comment_content;

		SpannableString str_head = new SpannableString(syr_head);
		SpannableString str_end = new SpannableString(syr_end);
		ForegroundColorSpan future_color = new ForegroundColorSpan(Color.parseColor("#A6A6A6"));
		ForegroundColorSpan active_color = new ForegroundColorSpan(context.getResources().getColor(R.color.black_text_color));
		// Each span covers only its own piece, so after both pieces are appended the grey and
		// black ranges stay separate.
		str_head.setSpan(future_color, 0, syr_head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str_end.setSpan(active_color, 0, syr_end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msb.append(str_head);
		msb.append(str_end);
		return msb;
	}

	/*
	 * 文章删除服务——该任务在界面销毁中取消
	 */
	public void deleteArticalById(String artical_id) {
		// Checks the network and then the login state (opening LoginActivity instead of deleting)
		// before it shows the progress dialog and sends the delete.
		if (!CommonUtils.checkNetState(this.context)) {
			CommonUtils.showMsg(this.context, "网络未连接，请核对后重试");
		} else {// 没有登录——去往登录操作
			if (!BaseWebService.checkLogin()) {
				this.context.startActivity(new Intent(context, LoginActivity.class));
			} else {
				this.showLoadingDialog("文章删除中...");
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
					@Override
					public void onSuccess(Object object) {

						// These callbacks switch to the UI thread with runOnUiThread before they
						// touch dialogs, while the page load goes through the handler instead.
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								// 显示删除成功的提示，并发送删除成功的广播
								showDeleteArticalSuccessDialog("该文章已经被成功删除");
								// The broadcast tells other screens that the article is gone; the
								// success dialog's button then finishes this activity.
								context.sendBroadcast(new Intent("cloud_show_delete_artical_success"));
							}
						});
					}

					@Override
					public void onError(final String reason) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								CommonUtils.showMsg(context, reason);
							}
						});

					}
				};

				// 发送请求
				this.pageJsonRequest = CloudShowModel.get().deleteCloudShowById(artical_id, requestHandler);
			}
		}
	}

	/*******************************************
	 * function:删除文章的确认对话框
	 ******************************************/
	private AlertDialog.Builder deleteArticalConfirmDialog;

	/**
	 * The builder is created once and reused; each later call rebinds the positive button because
	 * the first listener captured the first article id.
	 */
	private void showDeleteArticalConfirmDialog(final String artical_id) {
		if (this.deleteArticalConfirmDialog == null) {
			this.deleteArticalConfirmDialog = new AlertDialog.Builder(context);
			this.deleteArticalConfirmDialog.setMessage("确定删除这篇文章吗？");

			this.deleteArticalConfirmDialog.setCancelable(false);
			this.deleteArticalConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteArticalById(artical_id);
				}
			});
			this.deleteArticalConfirmDialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			// 重新绑定当前要删除的文章id
			this.deleteArticalConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteArticalById(artical_id);
				}
			});
		}
		// show() on the builder creates and shows a new dialog from its current settings each
		// time.
		this.deleteArticalConfirmDialog.show();
	}

	/*******************************************
	 * function:删除动作——删除成功的反馈提示框
	 ******************************************/
	private AlertDialog.Builder deleteArticalSuccessDialog;

	/**
	 * Like the confirm dialog, this builder is cached, and its message is set only on the first
	 * call, so later calls show that first message.
	 */
	private void showDeleteArticalSuccessDialog(String msg) {
		if (this.deleteArticalSuccessDialog == null) {
			this.deleteArticalSuccessDialog = new AlertDialog.Builder(context);
			this.deleteArticalSuccessDialog.setMessage(msg);

			this.deleteArticalSuccessDialog.setCancelable(false);
			this.deleteArticalSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishing closes the detail view of an article that the server has just
					// deleted.
					context.finish();
				}
			});
		}
		this.deleteArticalSuccessDialog.show();
	}

	/*******************************************
	 * function:点赞云秀某一文章
	 ******************************************/
	public void praiseArtical(final CheckBox buttonView,
			final CloudShowFragmentItemBean itemBean) {

		// By the time onClick runs, the CheckBox has already flipped its own state, so each early
		// exit calls toggle() to undo that flip.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			buttonView.toggle();
		} else {
			if (!BaseWebService.checkLogin()) {
				this.context.startActivity(new Intent(context,
						LoginActivity.class));
				buttonView.toggle();
			} else {
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
					@Override
					public void onSuccess(Object object) {
						// 在UI线程中操作view视图控件
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The server reports a like through onSuccess and an unlike
								// through onCancle; each branch sets the box explicitly and then
								// recounts.
								buttonView.setChecked(true);
								calculateParise(buttonView, itemBean);
								context.sendBroadcast(new Intent(
										"cloud_show_praise_success"));
							}
						});

					}

					@Override
					public void onError(final String reason) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// On error, the flip made by the click is undone.
								buttonView.toggle();
								CommonUtils.showMsg(context, reason);
							}
						});
					}

					@Override
					public void onCancle(Object object) {
						// 取消点赞——点赞数和浏览数减一
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								buttonView.setChecked(false);
								calculateParise(buttonView, itemBean);
								context.sendBroadcast(new Intent(
										"cloud_show_cancle_praise_success"));
							}
						});
					}
				};

				// 发送请求
				pageJsonRequest = CloudShowModel.get().praiseArticalById(
						String.valueOf(itemBean.i_show_id), requestHandler);

			}
		}
	}

	/**
	 * Moves the like and view counters by one in the direction of the box's state and clamps both
	 * at zero. Example: i_show_like 0 with the box now unchecked drops to -1 and is clamped back
	 * to 0.
	 */
	private void calculateParise(CheckBox buttonView,
			CloudShowFragmentItemBean itemBean) {
		// 在这里得到当前点击的，赞的数量以及是否赞——同步刷新界面
		itemBean.b_isPraise = buttonView.isChecked();
		if (itemBean.b_isPraise) {
			// The view count moves together with the like count, so a like raises both labels at
			// once.
			itemBean.i_show_hits++;
			itemBean.i_show_like++;
		} else {
			itemBean.i_show_hits--;
			itemBean.i_show_like--;
		}

		if (itemBean.i_show_like < 0) {
			itemBean.i_show_like = 0;
		}

		if (itemBean.i_show_hits < 0) {
			itemBean.i_show_hits = 0;
		}
		buttonView.setText(String.valueOf(itemBean.i_show_like));
		tvViewTimes.setText(String.valueOf(itemBean.i_show_hits));
	}

	/**
	 * Returns false and shows a prompt when the trimmed input is empty, so text made only of
	 * spaces counts as empty.
	 */
	private boolean checkEmpty() {
		boolean flag = true;
		String msg = "";

		String strContent = this.edtChatSendContent.getText().toString().trim();
		if (TextUtils.isEmpty(strContent)) {
			flag = false;
			msg = "请输入评论的内容";
		}
		if (!TextUtils.isEmpty(msg)) {
			CommonUtils.showMsg(context, msg);
		}
		return flag;
	}

	/**
	 * 向一篇文章添加评论
	 * 
	 * @param str_show_id
	 * @param str_comment_service_id
	 * @param str_comment_content
	 */
	private void addComment4Artical(String str_show_id,
			String str_comment_service_id, String str_comment_content) {
		// 如果当前网络未连接
		if (!CommonUtils.checkNetState(this.context)) {
			CommonUtils.showMsg(this.context, "网络未连接，请核对后重试");
		} else {
			if (!BaseWebService.checkLogin()) {
				this.context.startActivity(new Intent(context,
						LoginActivity.class));
			} else {
				// Each callback hides this progress dialog before it does anything else.
				this.showLoadingDialog("评论提交中...");
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

					@Override
					public void onSuccess(Object object) {

						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								// Set so the reloaded first page replaces the comment list. The
								// selected reply target and hint are reset to a top-level comment.
								isRefresh = true;
								// Offset 0 makes the reload start from the top of the comment
								// list.
								requestItemBean.i_start_num = 0;
								curSelectedCommentItemBean = null;
								edtChatSendContent.setHint("请输入评论内容");
								edtChatSendContent.setText("");
								// 让键盘隐藏
								hideKeyboard();
								// 提交评论后，也就是界面的评论内容做了修改，在这里我们需要重新进行网络请求数据
								getDataFromNet();
								// 发送评论成功的广播
								context.sendBroadcast(new Intent(
										"cloud_show_add_comment_success"));
							}
						});

					}

					@Override
					public void onError(final String reason) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								CommonUtils.showMsg(context, reason);
							}
						});
					}
				};

				// 发送请求
				pageJsonRequest = CloudShowModel.get()
						.addComment4Artical(str_show_id, str_comment_service_id, str_comment_content, requestHandler);

			}
		}
	}

	/*
	 * 根据id删除一篇文章的一条评论
	 */
	private void deleteComment4Artical(String str_comment_id) {
		// 如果当前网络未连接
		if (!CommonUtils.checkNetState(this.context)) {
			CommonUtils.showMsg(this.context, "网络未连接，请核对后重试");
		} else {
			if (!BaseWebService.checkLogin()) {
				this.context.startActivity(new Intent(context,
						LoginActivity.class));
			} else {
				this.showLoadingDialog("评论删除中...");
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

					@Override
					public void onSuccess(Object object) {

						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								// isRefresh makes the reload replace the list instead of appending
								// to it.
								isRefresh = true;
								curSelectedCommentItemBean = null;
								edtChatSendContent.setHint("请输入评论内容");
								edtChatSendContent.setText("");

								requestItemBean.i_start_num = 0;
								// The reload asks for the old comment count minus one, starting at
								// offset 0, so the remaining list comes back as one page. Example:
								// 12 comments become one request for 11.
								requestItemBean.i_get_num = cloudShowFragmentItemBean.i_comment_count - 1;

								// 删除评论后，界面的评论内容做了修改，在这里我们需要重新进行网络请求数据
								getDataFromNet();
								// 发送删除评论成功的广播
								context.sendBroadcast(new Intent(
										"cloud_show_delete_comment_success"));
							}
						});

					}

					@Override
					public void onError(final String reason) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								CommonUtils.showMsg(context, reason);
							}
						});
					}
				};

				// 发送请求
				pageJsonRequest = CloudShowModel.get().deleteComment4Artical(str_comment_id, requestHandler);

			}
		}
	}

	private class MainOnClicklistener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Row views carry their list position in the tag set in getView; the header views need
			// no tag.
			switch (view.getId()) {
			// 评论内的头像
			case R.id.iv_cloud_show_comment_headicon: {
				// 进入该评论者的个人云秀场界面上
				int commentPosition = (Integer) view.getTag();
				// The tag holds the row position, so the comment is read from the adapter at that
				// index.
				CloudShowDetailCommentItemBean itemBean = mainCommentListAdapter.getItem(commentPosition);

				// Compares the commenter with the viewer id i_member_id: the viewer's own profile
				// opens MineCloudShowActivity, and any other member's opens
				// OtherMemberCloudShowActivity with that member's id.
				if (itemBean.i_comment_member_id == cloudShowFragmentItemBean.i_member_id) {// 如果是自己

					if (!(context instanceof MineCloudShowActivity)) {
						context.startActivity(new Intent(context,
								MineCloudShowActivity.class));
					}
				} else {
					Intent intent = new Intent(context,
							OtherMemberCloudShowActivity.class);
					intent.putExtra("view_cloud_show_member_id", itemBean.i_comment_member_id);
					// 是否是重新启动activity
					intent.putExtra("view_cloud_show_is_back",
							false);
					context.startActivity(intent);
				}
			}
				break;

			// 评论内的删除
			case R.id.tv_cloud_show_comment_delete: {
				// 根据评论的数据bean，获取评论的id，删除当前的条目
				int position = (Integer) view.getTag();
				// A comment is deleted as soon as it is tapped, without the confirm dialog that
				// the article delete uses.
				int i_comment_id = mainCommentListAdapter.getItem(position).i_comment_id;
				deleteComment4Artical(String.valueOf(i_comment_id));
			}
				break;

			case R.id.tv_cloud_show_detail_chat_send_button:
				// 发送——提交评论
				if (checkEmpty()) {
					// 回复对象的id，如果是某个评论的二级评论的话，这个值是二级评论回复对象的id；如果是直接评论文章，就为一个空字符串
					String str_comment_service_id = "";
					// A reply sends the selected comment's i_comment_member_id, and a top-level
					// comment sends an empty string.
					if (curSelectedCommentItemBean != null) {
						str_comment_service_id = String.valueOf(curSelectedCommentItemBean.i_comment_member_id);
					}
					// 评论的内容
					String strContent = edtChatSendContent.getText().toString().trim();

					// The content is trimmed again here, after checkEmpty has accepted it.
					addComment4Artical(String.valueOf(cloudShowFragmentItemBean.i_show_id), str_comment_service_id, strContent);
				}
				break;

			// 头像
			case R.id.iv_fragment_cloud_show_headicon: {
				// 进入该作者的个人云秀场界面上
				if (cloudShowFragmentItemBean.i_show_member_id == cloudShowFragmentItemBean.i_member_id) {// 如果是自己

					if (!(context instanceof MineCloudShowActivity)) {
						context.startActivity(new Intent(context,
								MineCloudShowActivity.class));
					}
				} else {
					Intent intent = new Intent(context,
							OtherMemberCloudShowActivity.class);
					intent.putExtra("view_cloud_show_member_id", cloudShowFragmentItemBean.i_show_member_id);
					// 是否是重新启动activity
					intent.putExtra("view_cloud_show_is_back",
							false);
					context.startActivity(intent);
				}
			}
				break;

			// 点赞
			case R.id.cb_fragment_cloud_show_praise_count: {
				// The view is the praise CheckBox itself, whose state the click has already
				// flipped.
				CheckBox buttonView = (CheckBox) view;
				praiseArtical(buttonView, cloudShowFragmentItemBean);

			}
				break;

			// 点击评论
			case R.id.tv_fragment_cloud_show_comment_count:
				// 弹起软键盘
				showKeyboard();
				// 将点击的评论置空，表明是点击的评论区域是一级别的评论
				curSelectedCommentItemBean = null;
				// 修改键盘输入框内容的文本
				edtChatSendContent.setHint("请输入评论内容");
				break;

			// 删除——点击后，弹出一个确认对话框
			case R.id.tv_fragment_cloud_show_delete:
				// Only opens the confirm dialog; the delete request is sent from the dialog's
				// positive button.
				showDeleteArticalConfirmDialog(String.valueOf(cloudShowFragmentItemBean.i_show_id));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds one comment row's views so that recycled rows skip findViewById; it is stored as the
	 * row's tag.
	 */
	private static class CommentListViewHolder {
		private TextView tvContent;
		private TextView tvDelete;
		private CircleImageView ivHeadicon;
		private TextView tvUsername;
		private TextView tvTime;

	}

	/**
	 * Reads cloudShowDetailCommentList directly, so a null list gives 0 rows and any change to the
	 * list shows up on the next notify.
	 */
	private class MainCommentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (cloudShowDetailCommentList != null) ? cloudShowDetailCommentList.size() : 0;
		}

		@Override
		public CloudShowDetailCommentItemBean getItem(int position) {
			return (cloudShowDetailCommentList != null) ? cloudShowDetailCommentList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentListViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (CommentListViewHolder) convertView.getTag();
			} else {
				viewHolder = new CommentListViewHolder();

				convertView = inflater.inflate(R.layout.layout_cloud_show_comment_item_view, null);
				viewHolder.ivHeadicon = (CircleImageView) convertView.findViewById(R.id.iv_cloud_show_comment_headicon);
				viewHolder.tvUsername = (TextView) convertView.findViewById(R.id.tv_cloud_show_comment_username);
				viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_cloud_show_comment_delete);

				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_cloud_show_comment_time);
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_cloud_show_comment_content);
				convertView.setTag(viewHolder);
			}

			CloudShowDetailCommentItemBean itemBean = this.getItem(position);

			mImageLoader.displayImage(itemBean.str_member_avatar, viewHolder.ivHeadicon, headIconOption);
			viewHolder.tvUsername.setText(itemBean.str_member_real_name);

			// 设置评论的时间
			viewHolder.tvTime.setText(itemBean.str_comment_time);

			// 评论对谁
			if (itemBean.i_comment_service_id > 0) {
				// 具有了两种不同的颜色
				viewHolder.tvContent.setText(getSpannableString(
						itemBean.str_member_real_name_service,
						itemBean.str_comment_content));
			} else {
				// 只有一种颜色
				viewHolder.tvContent.setText(itemBean.str_comment_content);
			}

			// 删除
			int deleteVisibility = (itemBean.i_comment_delete == 1) ? View.VISIBLE
					: View.GONE;
			// The delete button shows only when the server marks the comment as deletable with
			// i_comment_delete equal to 1.
			viewHolder.tvDelete.setVisibility(deleteVisibility);

			// The tags are refreshed on every bind because recycled views move between positions,
			// and the click listener reads them to find the row.
			viewHolder.ivHeadicon.setTag(position);
			viewHolder.tvDelete.setTag(position);

			// 评论头像和删除按钮的点击监听
			viewHolder.ivHeadicon.setOnClickListener(mainOnClicklistener);
			viewHolder.tvDelete.setOnClickListener(mainOnClicklistener);

			return convertView;
		}

	}

	private static class MainPictureListViewHolder {
		public ScaleImageView iv_item;
	}

	/*******************************************
	 * function:图片内容的数据源
	 ******************************************/
	private class MainPictureListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts the current article's pictures; before an article loads, or when its list is
			// null, this gives 0 rows.
			return (cloudShowFragmentItemBean != null && cloudShowFragmentItemBean.ls_show_picture_array != null) ? cloudShowFragmentItemBean.ls_show_picture_array.size()
					: 0;
		}

		@Override
		public String getItem(int position) {
			return (cloudShowFragmentItemBean != null && cloudShowFragmentItemBean.ls_show_picture_array != null) ? cloudShowFragmentItemBean.ls_show_picture_array.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is created only for new views and is then read back from the tag in both
			// cases.
			if (convertView == null) {
				MainPictureListViewHolder holder = new MainPictureListViewHolder();

				convertView = inflater.inflate(
						R.layout.layout_picture_detail_item, null);
				holder.iv_item = (ScaleImageView) convertView
						.findViewById(R.id.iv_picture_detail_item);
				convertView.setTag(holder);

			}

			MainPictureListViewHolder holder = (MainPictureListViewHolder) convertView
					.getTag();

			// Each row's image URL is the string at that position, shown with mOptions rather than
			// the avatar options.
			mImageLoader.displayImage(getItem(position), holder.iv_item,
					mOptions, mReleaseBitmapUtils);
			return convertView;
		}
	}

	/**
	 * The input bar views are built in initBottomView, separately from the main content view.
	 */
	private RelativeLayout rlChatInputMenu;
	private EditText edtChatSendContent;
	private TextView tvChatSendButton;

	@Override
	public View initBottomView() {
		// Supplies the bottom input bar; the edit text and send button set here are read by
		// initListener, the keyboard helpers and the comment actions.
		View view = this.inflater.inflate(
				R.layout.layout_cloud_show_detail_input_menu, null);

		this.rlChatInputMenu = (RelativeLayout) view
				.findViewById(R.id.rl_cloud_show_detail_chat_input_menu);
		this.edtChatSendContent = (EditText) view
				.findViewById(R.id.edt_cloud_show_detail_chat_send_content);
		this.tvChatSendButton = (TextView) view
				.findViewById(R.id.tv_cloud_show_detail_chat_send_button);
		return view;
	}

	/*******************************************
	 * function:当界面销毁时，取消未完成的网络请求
	 ******************************************/
	@Override
	protected void onDestroy() {
		// Cancels only the request held in pageJsonRequest, and only when it is neither cancelled
		// nor finished already.
		if (this.pageJsonRequest != null && !this.pageJsonRequest.isCanceled()
				&& !pageJsonRequest.isFinished()) {
			this.pageJsonRequest.cancel();
		}

		super.onDestroy();
	}
}
