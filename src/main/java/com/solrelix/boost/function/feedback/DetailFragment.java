/*
 * Lets the user write feedback and choose whether to send device information. Each change goes to
 * the hosting activity through the FeedbackCallback that GoogleStyleFeedbackActivity.asCallback
 * gives. The text watcher runs after every edit and passes the text twice: as written for the
 * draft, trimmed for the content. The checkbox passes its new state as the option.
 */
package com.solrelix.boost.function.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solrelix.boost.R;

/**
 * The detail tab: the feedback written in the user's words, and the option to send the device's
 * information along. Both are reported to the host as they change.
 */
public class DetailFragment extends Fragment {

    public static DetailFragment newInstance() {
        return new DetailFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((EditText) view.findViewById(R.id.edit_detail)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The callback is looked up on each event rather than kept in the fragment.
                FeedbackCallback callback = GoogleStyleFeedbackActivity.asCallback(getActivity());
                callback.onDraftEdited(s.toString());
                // Trimming makes whitespace-only text count as empty, so FeedbackModel.hasContent
                // sees no detail content.
                callback.onContentChanged(s.toString().trim());
            }
        });
        ((CheckBox) view.findViewById(R.id.cb_device_info)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GoogleStyleFeedbackActivity.asCallback(getActivity()).onOptionChanged(isChecked);
            }
        });
    }
}
