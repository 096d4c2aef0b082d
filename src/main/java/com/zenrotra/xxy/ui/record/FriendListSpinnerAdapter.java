/*
 * Binds a list of UserInfo entries to rows that show a nickname, or the uid when the nickname is
 * null or empty, plus an avatar that Universal Image Loader loads only when a head-image URL is
 * present. Each row carries its UserInfo as the view tag and passes clicks with the row position
 * to an optional OnAdapterItemClickListener, which can be given at construction or replaced later.
 */
package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendListSpinnerAdapter extends BaseAdapter {

	/**
	 * Used only to get the LayoutInflater for each row.
	 */
	private Context mContext;
	private List<UserInfo> friendList;

	private OnAdapterItemClickListener listener;

	public void setOnItemClickListener(OnAdapterItemClickListener listener) {
		this.listener = listener;
	}

	public FriendListSpinnerAdapter(Context mContext, List<UserInfo> friendList, OnAdapterItemClickListener listener) {
		this.mContext = mContext;
		this.friendList = friendList;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for a position in
		// that case.
		return friendList == null ? 0 : friendList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyViewHolder holder = new MyViewHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.record_friendlist_adapter_item, parent, false);
		holder.containerView = view;
		holder.txtNickname = (TextView) view.findViewById(R.id.record_friend_list_adapter_item_nickname_txt);
		holder.imgAvatar = (ImageView) view.findViewById(R.id.record_friend_list_adapter_item_avatar_img);

		// The position indexes friendList directly, so it must lie within getCount.
		final UserInfo friendInfo = friendList.get(position);
		String nickName = friendInfo.getNickName();
		if (nickName != null && !nickName.equals(""))
			holder.txtNickname.setText(nickName);
		else holder.txtNickname.setText(friendInfo.getUid());
		String head = friendInfo.getHeadImg();
		if (head != null && head.length() > 0) {
			ImageLoader.getInstance().displayImage(head, holder.imgAvatar);
		}
		// The tag lets a click handler get the clicked UserInfo back through view.getTag() without
		// knowing the list.
		holder.containerView.setTag(friendInfo);
		holder.containerView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The field is read at click time, so a listener set later through
				// setOnItemClickListener also applies to rows already built.
				if (listener != null) {
					listener.onAdapterItemClick(holder.containerView, position);
				}
			}
		});
		return view;
	}

	class MyViewHolder {
		View containerView;
		TextView txtNickname;
		ImageView imgAvatar;
	}

	/**
	 * Receives the clicked row view, whose tag holds the UserInfo, and its position in the list.
	 */
	public interface OnAdapterItemClickListener {
		void onAdapterItemClick(View view, int position);
	}

}
