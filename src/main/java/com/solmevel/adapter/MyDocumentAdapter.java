/*
 * Shows a list of Res document entries, each with a Glide-loaded thumbnail, a file name and a line
 * with creation time and size, and lets the user pick several of them. The picked items live in
 * mSelectRes, which is kept through list replacement and view recycling. Binding reads mSelectRes
 * to show or hide each row's check icon. Each tap toggles one item and then hands the listener the
 * adapter's own selection list, so the receiver sees the full current set rather than the single
 * item tapped.
 */
package com.solmevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solmevel.rhttps.bean.Res;
import com.galnevik.tcks.R;

import java.util.ArrayList;
import java.util.List;

public class MyDocumentAdapter extends RecyclerView.Adapter<MyDocumentAdapter.ViewHolder> {

    private static final String TAG = MyDocumentAdapter.class.getSimpleName();
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 until setResList or addRes supplies data.
     */
    private List<Res> list = new ArrayList<>();
    private MyDocumentAdapter.OnItemClickListener onItemClickListener;
    /**
     * Membership is tested with List.contains and remove, which means Res.equals; setResList does
     * not clear this list.
     */
    private List<Res> mSelectRes = new ArrayList<>();

    public MyDocumentAdapter(Context context,MyDocumentAdapter.OnItemClickListener onItemClickListener){
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setResList(List<Res> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addRes(Res res){
        list.add(res);
        notifyDataSetChanged();
    }


    @Override
    public MyDocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_document_item,parent,false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attached once per holder. The tapped Res comes from the view tag written in
        // onBindViewHolder, so the listener stays correct after the holder is recycled to another
        // position.
        viewHolder.mViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Res res  = (Res) v.getTag();
                // Toggle: tapping A, then B, then A leaves mSelectRes as [A], then [A, B], then
                // [B].
                if (mSelectRes.contains(res)){
                    mSelectRes.remove(res);
                    viewHolder.mControl.setVisibility(View.GONE);
                    if(onItemClickListener != null){
                        onItemClickListener.onAddFileNotify(mSelectRes);
                    }

                    // The return stops the removal branch from falling through and adding the item
                    // back.
                    return;
                }

                mSelectRes.add(res);
                viewHolder.mControl.setVisibility(View.VISIBLE);
                if(onItemClickListener != null){
                    onItemClickListener.onAddFileNotify(mSelectRes);
                }

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyDocumentAdapter.ViewHolder holder, int position) {
        Res res = list.get(position);
        Glide.with(holder.itemView.getContext()).load(res.thumb_url).into(holder.mIconIv);
        holder.mTitle.setText(res.file_name);
        // Time and size are joined with three spaces, as createtime + "   " + file_size_text.
        holder.mNameAndTimeTv.setText(res.createtime+"   "+res.file_size_text);
        holder.mViewItem.setTag(res);
        // recycled holders must reflect this item's selection state
        holder.mControl.setVisibility(mSelectRes.contains(res) ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Called after every toggle, including one that empties the selection, with the live selection
     * list.
     */
    public interface OnItemClickListener{
        void onAddFileNotify(List<Res> res);
    }

    /**
     * Looks up its child views once, so binding only sets content on cached references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIconIv;
        private TextView mTitle;
        private TextView mNameAndTimeTv;
        private AppCompatImageView mControl;
        private View mViewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mViewItem = itemView.findViewById(R.id.view_item);
            mIconIv = itemView.findViewById(R.id.iv_document_icon);
            mTitle = itemView.findViewById(R.id.tv_document_title);
            mNameAndTimeTv = itemView.findViewById(R.id.tv_document_name_and_time);
            mControl = itemView.findViewById(R.id.img_select);
        }
    }

}
