/*
 * Reads two parallel arrays by position: body gives each row's text and status gives its type.
 * Each type gets its own RecyclerView view pool, so a recycled read row is never bound as an
 * unread one.
 */
package com.app.autodcrofficial;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notification list on the dashboard: one row per body. Status 0 is a read notification
 * (listitemview); any other status is unread (listitemviewunread).
 */
public class CustomDashboardAdapter extends RecyclerView.Adapter<CustomDashboardAdapter.ViewHolder> {

	public static final int TYPE_READ = 0;
	public static final int TYPE_UNREAD = 1;

	private Activity activity;
	private String[] body;
	private int[] status;

	public CustomDashboardAdapter(Activity activity, String[] body, int[] status) {
		this.activity = activity;
		this.body = body;
		this.status = status;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView text;

		public ViewHolder(View itemView) {
			super(itemView);
			// The text view is found by an id from androidx.media's R, so both row layouts must
			// contain a TextView with that id.
			text = (TextView) itemView.findViewById(androidx.media.R.id.text);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// If status is null or shorter than body, the row is treated as read. For example, status
		// {1} with three bodies gives unread, read, read.
		if (status != null && position < status.length && status[position] != 0) {
			return TYPE_UNREAD;
		}
		return TYPE_READ;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view type comes from getItemViewType, so anything that is not TYPE_READ gets the
		// unread layout.
		int layout = viewType == TYPE_READ ? R.layout.listitemview : R.layout.listitemviewunread;
		View view = LayoutInflater.from(activity).inflate(layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// body is non-null here, because getItemCount returns 0 when it is null.
		holder.text.setText(body[position]);
	}

	@Override
	public int getItemCount() {
		// The row count comes only from body; status is never counted.
		return body == null ? 0 : body.length;
	}
}
