package com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineChatFriendItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.EaseUiChatModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 我的好友列表界面
 */
public class MineChatFriendListActivity extends BaseActivity {
    private Request<JSONObject> pageJsonRequest;

    //主界面数据
    private ArrayList<MineChatFriendItemBean> mineChatFriendItemBeanList;
    private ArrayList<EMConversation> conversationList;
    private boolean isFirstRefresh = true;

    //主界面UI相关
    private ListView lvFriendList;

    //其他相关
    private DisplayImageOptions headIconOption; //头像显示配置
    private MainListAdapter mainListAdapter;
    private MessageBroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_chat_mine_friend_list, null);

        lvFriendList = (ListView) view.findViewById(R.id.lv_chat_mine_friend_list);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "我的好友界面";

        initImageOption();
        setTitle("我的好友");

        registerMessageBroadcastRceiver();
        getDataFromNet();
        initListener();
    }

    private void initImageOption(){
        //初始化图片下载的配置
        headIconOption = ImageLoaderCompat.getHeadIconOption();
    }

    private void registerMessageBroadcastRceiver() {
        broadcastReceiver = new MessageBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("new_msg_come_in");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    private class MessageBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("new_msg_come_in")) {
                getDataFromNet();
            }
        }
    }

    //获取好友列表数据：
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if(!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {

            if(isFirstRefresh){
                isFirstRefresh = false;
                showLoadingDialog("数据获取中...");
            }
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        ArrayList<MineChatFriendItemBean> itemBeanList = (ArrayList<MineChatFriendItemBean>) object;
                        if(mineChatFriendItemBeanList != null) {
                            mineChatFriendItemBeanList.clear();
                            mineChatFriendItemBeanList.addAll(itemBeanList);
                        }else {
                            mineChatFriendItemBeanList = itemBeanList;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(String reason) {
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };
            pageJsonRequest = EaseUiChatModel.get().getMineChatFriendListData(requestHandler);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hidLoadingDialog();
                    initMainFace();
                    break;

                case 2:
                    hidLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };

    //初始化主页面
    private void initMainFace() {
        initConversationList();
        if(mainListAdapter == null) {
            mainListAdapter = new MainListAdapter();
            lvFriendList.setAdapter(mainListAdapter);
        }else {
            mainListAdapter.notifyDataSetChanged();
        }
    }

    //初始化聊天消息的列表
    private void initConversationList(){
        if(conversationList != null){
            conversationList.clear();
        }

        if(mineChatFriendItemBeanList != null && mineChatFriendItemBeanList.size() <= 0){
            conversationList = new ArrayList<>(0);
        }

        int count = mineChatFriendItemBeanList.size();
        conversationList = new ArrayList<>(count);

        for(int i =0; i<count; i++){
            MineChatFriendItemBean itemBean = mineChatFriendItemBeanList.get(i);
            //获取与此好友的会话，不存在时创建
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(itemBean.str_to_member, EaseCommonUtils.getConversationType(1), true);
            conversationList.add(conversation);
        }
    }

    private void initListener(){
        lvFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MineChatFriendItemBean itemBean = mineChatFriendItemBeanList.get(position);
                Intent intent = new Intent(context, SingleChatActivity.class);

                intent.putExtra("serving_opus_works_member_id", itemBean.i_to_member_id);
                context.startActivity(intent);

                //将提示红点隐藏
                MainListViewHolder holder = (MainListViewHolder) view.getTag();
                holder.tvUnReadLable.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        context.unregisterReceiver(broadcastReceiver);
        if(pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()){
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    private class MainListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mineChatFriendItemBeanList != null ? mineChatFriendItemBeanList.size() : 0;
        }

        @Override
        public MineChatFriendItemBean getItem(int position) {
            return mineChatFriendItemBeanList != null ? mineChatFriendItemBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineChatFriendItemBean itemBean = getItem(position);

            EMConversation conversation = conversationList.get(position);

            MainListViewHolder viewHolder;
            if(convertView != null){
                viewHolder = (MainListViewHolder) convertView.getTag();
            }else{
                viewHolder = new MainListViewHolder();

                convertView = inflater.inflate(R.layout.layout_chat_mine_friend_list_item, null);
                viewHolder.ivHeadIcon = (CircleImageView) convertView.findViewById(R.id.iv_item_chat_mine_friend_list_head_icon);
                viewHolder.tvUnReadLable = (TextView) convertView.findViewById(R.id.tv_item_chat_mine_friend_list_unread_msg_number);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_chat_mine_friend_list_name);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_chat_mine_friend_list_time);
                viewHolder.ivMsgState = (ImageView) convertView.findViewById(R.id.iv_item_chat_mine_friend_list_msg_state);
                viewHolder.tvMentioned= (TextView) convertView.findViewById(R.id.tv_item_chat_mine_friend_list_mentioned);
                viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tv_item_chat_mine_friend_list_message);

                convertView.setTag(viewHolder);
            }

            //设置通用数据：
            viewHolder.ivHeadIcon.setImageResource(R.mipmap.ic_fragment_mine_headicon);
            mImageLoader.displayImage(itemBean.str_member_avatar, viewHolder.ivHeadIcon, headIconOption, mReleaseBitmapUtils);
            viewHolder.tvName.setText(itemBean.str_to_member_name);
            if(conversation.getUnreadMsgCount() > 0){
                viewHolder.tvUnReadLable.setText(String.valueOf(conversation.getUnreadMsgCount()));
                viewHolder.tvUnReadLable.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvUnReadLable.setVisibility(View.INVISIBLE);
            }
            if (conversation.getAllMsgCount() != 0){
                //把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = conversation.getLastMessage();
                viewHolder.tvMessage.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, (context))),
                        TextView.BufferType.SPANNABLE);
                viewHolder.tvTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                    viewHolder.ivMsgState.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivMsgState.setVisibility(View.GONE);
                }

            } else {
                viewHolder.tvMessage.setText("");
                viewHolder.tvTime.setText("");
                viewHolder.ivMsgState.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    //以下是ListViewHoldr
    private static class MainListViewHolder {
        private CircleImageView ivHeadIcon; //头像
        private TextView tvUnReadLable; //数字
        private TextView tvName; //名称
        private TextView tvTime; //时间
        private ImageView ivMsgState; //消息状态
        private TextView tvMentioned; //[有人@我]
        private TextView tvMessage; //实际消息
    }
}
