/*
 * Single-choice list of preset feedback texts. The texts arrive through the fragment arguments,
 * and each row shows a radio button and the text. A tap reports the chosen text to the hosting
 * activity and moves the check mark to that row. The host must implement FeedbackCallback, since
 * the tap handler casts it through asCallback.
 */
package com.solrelix.boost.function.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrelix.boost.R;

public class QuickFeedbackFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private String[] contents;

	private QuickContentAdapter adapter;

	/**
	 * Passing the array as arguments keeps it available when the framework recreates the fragment.
	 */
	public static QuickFeedbackFragment newInstance(String[] contents) {
		QuickFeedbackFragment fragment = new QuickFeedbackFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArray("contents", contents);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_feedback_quick, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.lv_content);
		((TextView) view.findViewById(com.sdspeed.cleaner.R.id.avi)).setText(getString(R.string.google_feedback_quick_title));
		setupList();
	}

	private class QuickContentAdapter extends BaseAdapter {
		/**
		 * Position of the checked row, -1 for none; written by the fragment's onItemClick.
		 */
		private int selectedPosition = -1;

		@Override
		public Object getItem(int position) {
			return getContent(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// contents is filled in setupList before the adapter is built, so it is set by the
			// time the list asks for the count.
			return contents.length;
		}

		public String getContent(int position) {
			return contents[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the radio state is set on every bind, not just on inflate;
			// otherwise a reused row could keep another row's check.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_feedback_quick, parent, false);
			}

			((RadioButton) convertView.findViewById(R.id.rb_select)).setChecked(selectedPosition != -1 && position == selectedPosition);
			((TextView) convertView.findViewById(R.id.tv_content)).setText(getContent(position));
			return convertView;
		}
	}

	private void setupList() {
		// Read each time the view is built, so a recreated view gets the same texts.
		contents = getArguments().getStringArray("contents");
		adapter = new QuickContentAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The activity hears the choice before the check mark moves.
		GoogleStyleFeedbackActivity.asCallback(getActivity()).onQuickItemSelected(contents[position]);
		adapter.selectedPosition = position;
		// Rebinds all rows so the old row's check clears and the new one shows.
		adapter.notifyDataSetChanged();
	}
}
