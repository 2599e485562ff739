/*
 * A vote dialog that keeps a running count in voteCount, shows it in a number view, and changes it
 * with add and reduce buttons. Clicking the vote title reports the count to the listener. All
 * three clicks go through this class's onClick, which createView wires up.
 */
package com.evnomex.hormones.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.hormones.R;

public class VoteDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This initializer runs after BaseDialog's constructor, so the count starts at 1 whatever
     * createView did.
     */
    public int voteCount = 1;
    TextView voteTitle;
    TextView voteNumbers;
    TextView mbValue;
    Button reduceButton;
    Button addButton;
    VoteListener listener;

    public VoteDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleRes() {
        // Returning 0 makes BaseDialog fall back to its default common_dialog_style.
        return 0;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_goon_vote, null);
        voteTitle = rootView.findViewById(R.id.tv_vote);
        voteNumbers = rootView.findViewById(R.id.tv_vote_numbers);
        mbValue = rootView.findViewById(R.id.tv_mb_value);
        addButton = rootView.findViewById(R.id.btn_add);
        reduceButton = rootView.findViewById(R.id.btn_reduce);
        // 事件绑定
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        voteTitle.setOnClickListener(this);
        return rootView;

    }

    public VoteDialog setListener(VoteListener listener) {
        this.listener = listener;
        return this;
    }

    public VoteDialog setMbValue(String value) {
        mbValue.setText(value);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                voteCount++;
                voteNumbers.setText(String.valueOf(voteCount));
                reduceButton.setEnabled(true);
                break;
            case R.id.btn_reduce:
                voteCount--;
                voteNumbers.setText(String.valueOf(voteCount));
                // Reduce is disabled once the count reaches 1. For example, 2 minus one click
                // gives 1 and greys the button, and the next add click enables it again.
                if (voteCount == 1) {
                    reduceButton.setEnabled(false);
                }
                break;
            case R.id.tv_vote:
                // Without a listener, the vote click is ignored.
                if (listener != null) {
                    listener.onVote(voteCount);
                }
                break;
        }
    }

    public interface VoteListener {
        void onVote(int voteNumber);
    }
}
