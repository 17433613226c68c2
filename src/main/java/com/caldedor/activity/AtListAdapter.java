/*
 * Adapts the share activity's atNames list to rows. Each row is inflated from share_at_item and
 * cast directly to a TextView, and a null list counts as empty.
 */
package com.caldedor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;

final class AtListAdapter extends BaseAdapter
{
	private final ThirdPartyShareActivity activity;

	AtListAdapter(ThirdPartyShareActivity thirdPartyShareActivity)
	{
		activity = thirdPartyShareActivity;
	}

	@Override
	public final int getCount()
	{
		// Reads atNames on every call rather than keeping a copy, so replacing the list in the
		// activity changes what the adapter reports.
		return (activity.atNames == null ? 0 : activity.atNames.size());
	}

	@Override
	public final Object getItem(int position)
	{
		return (getShareName(position));
	}

	@Override
	public final long getItemId(int position)
	{
		return (activity.atNames == null ? -1 : position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		String shareName = getShareName(position);
		// Recycled rows are reused as they are; only their text is replaced.
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(
					R.layout.share_at_item, null);
		}

		((TextView) convertView).setText(shareName);
		return convertView;
	}

	private String getShareName(int position)
	{
		if (activity.atNames == null)
			return "";
		return (String) activity.atNames.get(position);
	}

}
