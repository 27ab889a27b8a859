/*
 * Shows a meeting's documents in a RecyclerView, each row with a Glide-loaded thumbnail, the file
 * name, the size in megabytes and the creation time. A delete control appears only when
 * MeetingManager reports the user as host. setResList replaces the list and addRes extends it,
 * each followed by a full redraw. A delete click reads the row's Res from the control's tag, sends
 * a DeleteFileRequest with that document id and the current meeting id, and removes the item
 * locally once the server succeeds.
 */
package com.solmevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.solmevel.BaseActivity;
import com.solmevel.MeetingManager;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.bean.Res;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.request.DeleteFileRequest;
import com.solmevel.rhttps.response.base.BaseResponse;
import com.galnevik.tcks.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MeetingDocumentAdapter extends RecyclerView.Adapter<MeetingDocumentAdapter.ViewHolder> {
    private static final String TAG = MeetingDocumentAdapter.class.getSimpleName();
    private OnItemClickListener onItemClickListener;
    /**
     * Starts as an empty ArrayList so addRes works before any setResList; getItemCount calls size
     * on it, so it must not become null.
     */
    private List<Res> list = new ArrayList<>();
    private BaseActivity activity;

    public MeetingDocumentAdapter(BaseActivity activity, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Keeps the caller's list object itself, so later addRes calls and successful deletes change
     * that same list, which must therefore allow add and remove.
     */
    public void setResList(List<Res> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addRes(Res res) {
        list.add(res);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zmeet_document_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Res res = list.get(position);
        Glide.with(holder.mIconIv.getContext()).load(res.thumb_url).into(holder.mIconIv);
        holder.mTitle.setText(res.file_name);
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Treats file_size as bytes and divides by 1024 twice: 1572864 gives 1536, then 1.5, shown
        // as "1.50M  " followed by createtime.
        float f = (res.file_size / 1024f) / 1024;
        holder.mNameAndTimeTv.setText(df.format(f) + "M  " + res.createtime);
        // The Res is stored as the control's tag and read back at click time, so the delete
        // targets the item this row currently shows.
        holder.mControl.setTag(res);
        holder.mControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Res res = (Res) v.getTag();
                requestDelete(res);
            }
        });
        // Both branches set visibility because a recycled row would otherwise keep what the
        // previous item left.
        if (MeetingManager.getInstance().isHost()) {
            holder.mControl.setVisibility(View.VISIBLE);
        } else {
            holder.mControl.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog is dismissed on success and on failure; on failure the list stays
     * unchanged and no message is shown. On success the Res is removed by object equality and
     * every row is redrawn.
     */
    private void requestDelete(Res res) {
        activity.showLoadingDialog();
        DeleteFileRequest request = new DeleteFileRequest();
        request.document_id = res.id;
        request.meeting_id = MeetingManager.getInstance().getMeeting().config.id;
        ApiRetrofit.getInstance().deleteFile(request, new ApiCallBack<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse data) {
                activity.dismissLoadingDialog();
                list.remove(res);
                notifyDataSetChanged();
                ToastUtils.showLong("删除成功");
            }

            @Override
            public void onFail(Throwable e, boolean isNetwork, String errorMsg) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconIv;
        private TextView mTitle;
        private TextView mNameAndTimeTv;
        private AppCompatTextView mControl;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mTitle = itemView.findViewById(R.id.tv_document_title);
            mNameAndTimeTv = itemView.findViewById(R.id.tv_document_name_and_time);
            mIconIv = itemView.findViewById(R.id.iv_document_icon);
            mControl = itemView.findViewById(R.id.img_note);
        }
    }

    public interface OnItemClickListener {
        void onSelect(List<Res> list);
    }
}
