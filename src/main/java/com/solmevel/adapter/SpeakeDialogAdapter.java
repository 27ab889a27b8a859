/*
 * Lists users waiting to speak by nickname and lets one of them be chosen through each row's check
 * icon. A click stores that row's WaitTalk in selectWaitTalk and rebinds every row. Binding then
 * marks only the row whose user_info.id matches, so choosing a new user clears the old mark.
 * Callers read the choice through getSelectWaitTalk.
 */
package com.solmevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.rhttps.bean.WaitTalk;
import com.galnevik.tcks.R;

import java.util.List;

public class SpeakeDialogAdapter extends RecyclerView.Adapter<SpeakeDialogAdapter.RecyclerHolder> {
    private List<WaitTalk> mSpeakeReqs;
    /**
     * Stays null until the first click, so getSelectWaitTalk returns null when nothing was chosen.
     */
    private WaitTalk selectWaitTalk = null;
    public SpeakeDialogAdapter(List<WaitTalk> reqs) {
        this.mSpeakeReqs = reqs;
    }

    public WaitTalk getSelectWaitTalk() {
        return selectWaitTalk;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cjj_speake_set_dialog_item, viewGroup, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder recyclerHolder, int i) {
        WaitTalk talk = mSpeakeReqs.get(i);
        recyclerHolder.nameTv.setText(talk.user_info.nickname);
        // The position is stored on the icon so the click handler can look up the WaitTalk.
        recyclerHolder.selectIv.setTag(i);
        // mark only the row of the selected user
        if (selectWaitTalk != null) {
            if (talk.user_info.id == selectWaitTalk.user_info.id) {
                recyclerHolder.selectIv.setSelected(true);
            } else {
                recyclerHolder.selectIv.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mSpeakeReqs != null) {
            return mSpeakeReqs.size();
        } else {
            return 0;
        }
    }

    /**
     * Non-static so its click listener can set the adapter's selectWaitTalk and call
     * notifyDataSetChanged.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView selectIv;
        TextView nameTv;

        private RecyclerHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name_speake_dialog_item);
            selectIv = itemView.findViewById(R.id.iv_check_speake_dilog_item);
            selectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    selectWaitTalk = mSpeakeReqs.get(position);
                    selectIv.setSelected(true);
                    // Rebinding all rows is what deselects the icon of the previously chosen user.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
