/*
 * Shows one conversation as a single list built from two sources. Older history records fetched
 * page by page from the server come first, oldest to newest, followed by the messages the chat SDK
 * keeps locally for this conversation. setArges must be called before the fragment is attached,
 * because onActivityCreated reads those arguments to open the conversation, mark it read and load
 * the local messages. Pulling the list down requests the next history page, while sending text
 * goes through the SDK and then re-reads the local messages. The adapter picks the time label,
 * side, failure mark and avatar for each row from whichever source that position falls in.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.bean.download.MineChatSingleChatBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineChatTalkHistoryItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.model.EaseUiChatModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.view.PullListView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 一对一聊天界面：显示与对方的聊天记录，发送文字消息，下拉时从服务器逐页加载更早的聊天记录
 * 消息发送成功后发送广播 "sned_msg_success_broadcast"（附带 "msg_content"），由 SingleChatActivity 提交到服务器
 */
public class MineSingleEaseChatFragment extends Fragment {
    /**
     * Bundle keys that setArges writes and onActivityCreated reads back.
     */
    private static final String ARG_CHAT_TYPE = "chat_type";
    private static final String ARG_TO_CHAT_USERNAME = "to_chat_username";
    private static final String ARG_FROM_AVATAR = "from_member_avatar";
    private static final String ARG_TO_AVATAR = "to_member_avatar";
    // 两条消息相隔超过5分钟时显示时间
    private static final long TIME_GAP = 5 * 60 * 1000;

    /**
     * Set from the arguments. It stays 0 when no arguments were given, and becomes 1 when the
     * bundle exists but lacks the key.
     */
    private int chatType;
    private String toChatUsername;
    private String fromAvatar;
    private String toAvatar;

    private PullListView lvMessages;
    private EditText edtInput;
    private TextView tvSend;

    private Context appContext;
    private EMConversation conversation;
    /**
     * Local messages, copied again from the conversation on every refresh. The adapter places them
     * after all of historyList.
     */
    private final List<EMMessage> messageList = new ArrayList<>();
    // 服务器上的更早的聊天记录（从旧到新），显示在本地消息之前
    private final List<MineChatTalkHistoryItemBean> historyList = new ArrayList<>();
    /**
     * Paging state for server history. It is advanced with getNextPage only after a page arrives,
     * so a failed or skipped request leaves it asking for the same page next time.
     */
    private PullLoadMoreItemBean historyPage;
    /**
     * Only the latest history request is kept, so that onDestroy can cancel it if it is still
     * running.
     */
    private Request<JSONObject> historyRequest;
    private MessageListAdapter adapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions headIconOption;

    /**
     * 传入聊天参数（在添加到Activity之前调用）
     *
     * @param chatType       聊天类型，1 为单聊
     * @param toChatUsername 对方的环信账号
     * @param baseBean       双方的头像等信息
     */
    public void setArges(int chatType, String toChatUsername, MineChatSingleChatBaseDataItemBean baseBean) {
        // Each call builds a fresh Bundle, so a second call replaces all the values. A null
        // baseBean leaves both avatar keys unset, so fromAvatar and toAvatar read back as null.
        Bundle args = new Bundle();
        args.putInt(ARG_CHAT_TYPE, chatType);
        args.putString(ARG_TO_CHAT_USERNAME, toChatUsername);
        if (baseBean != null) {
            args.putString(ARG_FROM_AVATAR, baseBean.str_from_member_avatar);
            args.putString(ARG_TO_AVATAR, baseBean.str_to_member_avatar);
        }
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_single_ease_chat, container, false);
        lvMessages = (PullListView) view.findViewById(R.id.lv_fragment_mine_single_ease_chat_messages);
        edtInput = (EditText) view.findViewById(R.id.edt_fragment_mine_single_ease_chat_input);
        tvSend = (TextView) view.findViewById(R.id.tv_fragment_mine_single_ease_chat_send);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context is used for the network check, the toasts and the send broadcast
        // inside the callbacks.
        appContext = getActivity().getApplicationContext();
        imageLoader = ImageLoaderCompat.getInstance(getActivity());
        headIconOption = ImageLoaderCompat.getHeadIconOption();

        Bundle args = getArguments();
        if (args != null) {
            chatType = args.getInt(ARG_CHAT_TYPE, 1);
            toChatUsername = args.getString(ARG_TO_CHAT_USERNAME);
            fromAvatar = args.getString(ARG_FROM_AVATAR);
            toAvatar = args.getString(ARG_TO_AVATAR);
        }

        // 获取与对方的会话，不存在时创建
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }

        // The adapter has to be set before refreshMessageList runs, because refreshMessageList
        // calls adapter.notifyDataSetChanged.
        adapter = new MessageListAdapter();
        lvMessages.setAdapter(adapter);
        refreshMessageList();

        // 对方的会员id，按页查询服务器上的聊天记录
        historyPage = new PullLoadMoreItemBean(0, 8,
                getActivity().getIntent().getIntExtra("serving_opus_works_member_id", -1));
        // Each pull-down fetches one more page of older server records.
        lvMessages.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistoryTalkMessage();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edtInput.getText().toString();
                // Input that is empty after trimming is ignored and left in the box. Otherwise the
                // untrimmed text is sent, so leading and trailing spaces are kept.
                if (TextUtils.isEmpty(content.trim()) || conversation == null) {
                    return;
                }
                edtInput.setText("");
                sendTextMessage(content);
            }
        });
    }

    // 发送文字消息：保存到会话中，发送成功后发送广播
    private void sendTextMessage(final String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Raised only when the SDK reports success, and it carries the exact text that was
                // sent. The receiver's filter must match this action string character for
                // character.
                Intent intent = new Intent("sned_msg_success_broadcast");
                intent.putExtra("msg_content", content);
                appContext.sendBroadcast(intent);
            }

            @Override
            public void onError(int code, String error) {
                // 消息保存为发送失败，列表中显示“发送失败”
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Re-reading right after sendMessage shows the new message at the bottom at once. No
        // callback here refreshes the list again, so a later failure mark appears only when that
        // row is next drawn.
        refreshMessageList();
    }

    // 重新读取会话中的消息并滚动到最后一条
    private void refreshMessageList() {
        // Only the local part is replaced; historyList is untouched, so server records stay above
        // the local messages.
        messageList.clear();
        if (conversation != null) {
            messageList.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            // The list's own count includes any header and footer rows, unlike the adapter count,
            // so count - 1 is the last row.
            lvMessages.setSelection(lvMessages.getCount() - 1);
        }
    }

    // 加载下一页服务器上的聊天记录（从新到旧分页）
    private void loadHistoryTalkMessage() {
        // Without a network no request is made, and the pull indicator is closed at once.
        if (!CommonUtils.checkNetState(appContext)) {
            CommonUtils.showMsg(appContext, "网络未连接，请核对后重试");
            lvMessages.refreshComplete();
            return;
        }
        historyRequest = EaseUiChatModel.get().getHistoryTalkMessage(historyPage, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // The page advances before the records are merged, and only on success.
                historyPage.getNextPage();
                addHistoryTalkMessages((ArrayList<MineChatTalkHistoryItemBean>) object);
                lvMessages.refreshComplete();
            }

            @Override
            public void onError(String reason) {
                CommonUtils.showMsg(appContext, reason);
                lvMessages.refreshComplete();
            }
        });
    }

    // 只加入比已显示的最早一条更早的记录：已显示的记录都不比它早，同一条消息不会显示两次
    private void addHistoryTalkMessages(List<MineChatTalkHistoryItemBean> talks) {
        // shownFrom is the time of the top row on screen: the first history record if there is
        // one, otherwise the first local message, otherwise Long.MAX_VALUE so that every record is
        // accepted. For example, with no history and a first local message at 1000, records at 900
        // and 1000 add only 900, because 1000 is not strictly earlier.
        long shownFrom = historyList.isEmpty()
                ? (messageList.isEmpty() ? Long.MAX_VALUE : messageList.get(0).getMsgTime())
                : historyList.get(0).l_timestamp;
        int added = 0;
        for (MineChatTalkHistoryItemBean talk : talks) {
            if (talk.l_timestamp < shownFrom) {
                historyList.add(talk);
                added++;
            }
        }
        // Sorting restores oldest-first order whatever order the server page came in.
        // Collections.sort is stable, so records with equal timestamps keep the order in which
        // they were added.
        Collections.sort(historyList, new Comparator<MineChatTalkHistoryItemBean>() {
            @Override
            public int compare(MineChatTalkHistoryItemBean a, MineChatTalkHistoryItemBean b) {
                return Long.compare(a.l_timestamp, b.l_timestamp);
            }
        });
        // Every accepted record is older than everything already shown, so after sorting the
        // records fill positions 0 to added - 1.
        adapter.notifyDataSetChanged();
        // 停在新加载的最后一条记录上
        lvMessages.setSelection(added);
    }

    @Override
    public void onDestroy() {
        // Only a request that is still running gets cancelled.
        if (historyRequest != null && !historyRequest.isCanceled() && !historyRequest.isFinished()) {
            historyRequest.cancel();
        }
        super.onDestroy();
    }

    private class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // History rows come first and are followed by local messages. For example, 3 records
            // and 5 messages give 8 rows.
            return historyList.size() + messageList.size();
        }

        // 服务器上的聊天记录（MineChatTalkHistoryItemBean）或本地的消息（EMMessage）
        @Override
        public Object getItem(int position) {
            // With 3 history records, position 2 is historyList[2] and position 3 is
            // messageList[0].
            return position < historyList.size() ? historyList.get(position)
                    : messageList.get(position - historyList.size());
        }

        /**
         * Returns one timestamp for either row type, so the gap check can compare neighbours
         * across the boundary between the two sources.
         */
        private long getTime(int position) {
            Object item = getItem(position);
            return item instanceof EMMessage ? ((EMMessage) item).getMsgTime()
                    : ((MineChatTalkHistoryItemBean) item).l_timestamp;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                holder = (MessageViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mine_single_ease_chat_message, parent, false);
                holder = new MessageViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_mine_single_ease_chat_time);
                holder.llReceived = convertView.findViewById(R.id.ll_item_mine_single_ease_chat_received);
                holder.ivReceivedAvatar = (CircleImageView) convertView.findViewById(R.id.iv_item_mine_single_ease_chat_received_avatar);
                holder.tvReceivedContent = (TextView) convertView.findViewById(R.id.tv_item_mine_single_ease_chat_received_content);
                holder.llSent = convertView.findViewById(R.id.ll_item_mine_single_ease_chat_sent);
                holder.tvSentFailed = (TextView) convertView.findViewById(R.id.tv_item_mine_single_ease_chat_sent_failed);
                holder.tvSentContent = (TextView) convertView.findViewById(R.id.tv_item_mine_single_ease_chat_sent_content);
                holder.ivSentAvatar = (CircleImageView) convertView.findViewById(R.id.iv_item_mine_single_ease_chat_sent_avatar);
                convertView.setTag(holder);
            }

            Object item = getItem(position);
            String digest;
            boolean sent;
            boolean failed = false;
            if (item instanceof EMMessage) {
                EMMessage message = (EMMessage) item;
                digest = EaseCommonUtils.getMessageDigest(message, parent.getContext());
                sent = message.direct() == EMMessage.Direct.SEND;
                failed = message.status() == EMMessage.Status.FAIL;
            } else {
                MineChatTalkHistoryItemBean talk = (MineChatTalkHistoryItemBean) item;
                digest = talk.str_bodies_msg;
                // A server record counts as sent when its sender is not the partner's username.
                // Only local messages can carry the failed flag.
                sent = !talk.str_from_member.equals(toChatUsername);
            }

            // 第一条消息，或与上一条相隔超过5分钟时显示时间
            long time = getTime(position);
            // For example, if the previous row is at 10:00:00, a row at 10:05:00 is exactly 300000
            // ms later, which is not greater than the gap, so its time is hidden. A row at
            // 10:05:01 shows its time.
            if (position == 0 || time - getTime(position - 1) > TIME_GAP) {
                holder.tvTime.setText(DateUtils.getTimestampString(new Date(time)));
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }

            // Converts emoji codes in the text into images.
            CharSequence text = EaseSmileUtils.getSmiledText(parent.getContext(), digest);
            // Both sides and the failure label are set on every bind, because a recycled row may
            // still show the previous message's state.
            if (sent) {
                holder.llReceived.setVisibility(View.GONE);
                holder.llSent.setVisibility(View.VISIBLE);
                holder.tvSentContent.setText(text, TextView.BufferType.SPANNABLE);
                holder.tvSentFailed.setVisibility(failed ? View.VISIBLE : View.GONE);
                // The avatar follows the side: your own avatar on sent rows, the partner's avatar
                // on received rows.
                imageLoader.displayImage(fromAvatar, holder.ivSentAvatar, headIconOption);
            } else {
                holder.llSent.setVisibility(View.GONE);
                holder.llReceived.setVisibility(View.VISIBLE);
                holder.tvReceivedContent.setText(text, TextView.BufferType.SPANNABLE);
                imageLoader.displayImage(toAvatar, holder.ivReceivedAvatar, headIconOption);
            }
            return convertView;
        }
    }

    private static class MessageViewHolder {
        private TextView tvTime; //时间
        private View llReceived; //对方的消息
        private CircleImageView ivReceivedAvatar;
        private TextView tvReceivedContent;
        private View llSent; //自己的消息
        private TextView tvSentFailed;
        private TextView tvSentContent;
        private CircleImageView ivSentAvatar;
    }
}
