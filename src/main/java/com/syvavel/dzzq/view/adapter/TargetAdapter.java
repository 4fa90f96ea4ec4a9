/*
 * Binds a list of TargetModel notes to RecyclerView rows. Each row shows the title, a character
 * count of the name field, a date, an icon and a background color. The icon comes from a file path
 * or a built-in resource, and the color from a resource color list. Tapping a row opens
 * NoteEditActivity with the note, but only once a guide flag is set. Long-pressing shows a delete
 * dialog; on confirmation the note is removed from the list, the rows are renumbered and the note
 * is deleted in the database. The adapter keeps the very list passed in, so the caller sees the
 * same removals.
 */
package com.syvavel.dzzq.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privetra.microtalk.database.ShareData;
import com.privetra.microtalk.utils.LogUtils;
import com.privetra.microtalk.view.dialog.DeleteDailog;
import com.bumptech.glide.Glide;
import com.syvavel.dzzq.Constant;
import com.syvavel.dzzq.InterClickListener;
import com.syvavel.dzzq.R;
import com.syvavel.dzzq.database.DbManager;
import com.syvavel.dzzq.model.ClickModel;
import com.syvavel.dzzq.model.TargetModel;
import com.syvavel.dzzq.view.activity.NoteEditActivity;
import com.syvavel.dzzq.view.custom.AlphaLinearLayout;

import java.io.File;
import java.util.List;

public class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.ViewHolder> {


    private List<TargetModel> mData;
    private Activity mContext;
    private boolean bEnable = true;

    /**
     * context must be an Activity: it is cast here and later used for startActivity and
     * overridePendingTransition, and any other Context throws ClassCastException.
     */
    public TargetAdapter(Context context, List<TargetModel> data, RecyclerView recyclerView, boolean pEnable) {
        this.mContext = (Activity) context;
        this.mData = data;
    }

    /**
     * Returns the same list the adapter renders, so changes made through it show only after a
     * notify call.
     */
    public List<TargetModel> getData() {
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        // getItemViewType isn't overridden, so viewType is always 0 and this branch always runs.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_target_item, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
            viewHolder.touchRoot = itemView.findViewById(R.id.touch_root);
            viewHolder.root = itemView.findViewById(R.id.root_layout);
            viewHolder.name = itemView.findViewById(R.id.name);
            viewHolder.stateBtn = itemView.findViewById(R.id.stateBtn);
            viewHolder.stateBtnLayout = itemView.findViewById(R.id.stateBtnLayout);
            viewHolder.stateText = itemView.findViewById(R.id.stateText);
            viewHolder.zishu = itemView.findViewById(R.id.zishu);
        }

        // Each new holder starts fully opaque.
        viewHolder.itemView.setAlpha(1);
        viewHolder.root.setAlpha(1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // data.colorIndex must index into this array, and each entry is parsed with
        // Color.parseColor, so it must be a color string that parseColor accepts, such as #RRGGBB.
        String[] colors = mContext.getResources().getStringArray(R.array.main_adapter_bg_color_list);
        final TargetModel data = mData.get(position);
        System.out.println("TargetAdapter data => " + data);

        holder.name.setText(data.getTitle());
        ((AlphaLinearLayout) holder.root).setBgColor(Color.parseColor(colors[data.colorIndex]));
        holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.stateText.setTextColor(mContext.getResources().getColor(R.color.black));
        // Shows the length of the name field, so a 12-character name reads "12字". name must not be
        // null.
        holder.zishu.setText(data.name.length()+"字");
        //图标状态
        if (!TextUtils.isEmpty(data.iconPath)) {
            Glide.with(mContext).load(new File(data.iconPath)).into(holder.stateBtn);
        } else {
            holder.stateBtn.setImageResource(Constant.ICON_RES[data.iconIndex]);
        }
        //日期
        holder.stateText.setText(data.date);

        holder.root.setOnClickListener(new InterClickListener() {
            @Override
            public void click(View v) {
                // Taps do nothing until the stored guide flag is non-zero; it reads 0 when unset.
                if(ShareData.INSTANCE.getInt("isGuide",0)==0){
                    return;
                }
                Intent i = new Intent(mContext, NoteEditActivity.class);
                // The whole model goes in the Intent extra, so TargetModel must be Serializable or
                // Parcelable.
                i.putExtra("data", data);
                mContext.startActivity(i);
                // Plays anim_right_in for the editor and anim_null for this screen.
                mContext.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_null);
            }
        });
        holder.root.setOnLongClickListener(view -> {
            new DeleteDailog().show(mContext, result -> {
                // 1 from the dialog means the delete was confirmed.
                if (result == 1) {
                    LogUtils.INSTANCE.d("deleteTarget => " + data);
                    mData.remove(data);
                    notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so their listeners capture the new
                    // positions. For example, removing position 2 of 6 leaves 5 items and rebinds
                    // 5 - 2 = 3 rows, positions 2 to 4.
                    notifyItemRangeChanged(position, mData.size() - position);
                    // The database delete runs only after the on-screen list has already changed.
                    DbManager.Companion.getINSTANCE().deleteTarget(data);
                }
                return null;
            });
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, found once in onCreateViewHolder and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        View touchRoot;
        TextView name;
        TextView stateText;
        TextView zishu;
        ImageView stateBtn;
        View stateBtnLayout;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //点击事件
    public interface OnClickItem {
        /**
         * Callback shape for a row click that passes both the note and a ClickModel.
         */
        void onClick(TargetModel targetModel, ClickModel clickModel);
    }
}
