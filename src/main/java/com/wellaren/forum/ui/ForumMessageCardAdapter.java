package com.wellaren.forum.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.liste.diyet2.R;
import com.wellaren.data.model.ForumMessage;

import java.util.List;

/**
 * Shows each message's subject and sender in the layout it is given.
 */
final class ForumMessageCardAdapter extends ArrayAdapter<ForumMessage> {
	private final int layout;

	ForumMessageCardAdapter(ForumMessageListFragment owner, Context context, List<ForumMessage> messages, int layout) {
		super(context, layout, messages);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ForumMessage message = getItem(position);
		((TextView) convertView.findViewById(R.id.subject)).setText(message.subject);
		((TextView) convertView.findViewById(R.id.sender)).setText(message.userName);
		return convertView;
	}
}
