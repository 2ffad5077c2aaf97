/*
 * Binds disease entries into grid cells, each with a name, an optional price and an image. The
 * entry's status selects both the text color and which of two image paths is loaded through
 * Picasso. Clicks are forwarded to an OnItemClickListener together with the bound position, so the
 * activity can look the entry up in the same list it passed in.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.intelligence.bean.DiagnosisFragmentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断
 */
public class DiagnosisAdapter extends RecyclerView.Adapter<DiagnosisAdapter.DiagnosisViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so changes the caller makes become
     * visible here after a notify call.
     */
    private List<DiagnosisFragmentResult> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public DiagnosisAdapter(Context context, List<DiagnosisFragmentResult> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DiagnosisAdapter.DiagnosisViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_diagnosis_item, viewGroup, false);
        DiagnosisViewHolder viewHolder = new DiagnosisViewHolder(root);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DiagnosisAdapter.DiagnosisViewHolder holder, final int position) {
        // A null name falls back to the generic label "疾病".
        if (items.get(position).getCnName() == null) {
            holder.nameView.setText("疾病");
        } else {
            holder.nameView.setText(items.get(position).getCnName());
        }
        // A null charge hides the price view. Otherwise the charge is followed by "元", so a charge
        // of 30 displays as "30元".
        if (items.get(position).getInspectionChargeInt() == null) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(items.get(position).getInspectionChargeInt() + "元");
        }
        // Status "0" gives the black name and the Jh image path. Any other status gives
        // diagnosisUnColor and the Jz path. A non-empty path is appended to the fixed file base
        // URL, and icon_error is shown if loading fails. A null or empty path skips loading.
        if (items.get(position).getStatus().equals("0")) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blackColor));
            if (items.get(position).getImgsrcJh() != null && !items.get(position).getImgsrcJh().equals("")) {
                String url = "https://img.clinic.example/files/" + items.get(position).getImgsrcJh();
                Picasso.get().load(url).error(R.drawable.icon_error).into(holder.imageView);
            }
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.diagnosisUnColor));
            if (items.get(position).getImgsrcJz() != null && !items.get(position).getImgsrcJz().equals("")) {
                String url = "https://img.clinic.example/files/" + items.get(position).getImgsrcJz();
                Picasso.get().load(url).error(R.drawable.icon_error).into(holder.imageView);
            }
        }
        // A click handler is attached only if a listener was registered before this bind. The
        // handler reports the position captured when the item was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the name, image and price views once per inflated cell so that binding does not
     * search the layout again.
     */
    static class DiagnosisViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, priceView;
        private ImageView imageView;

        public DiagnosisViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.home_diagnosis_itme_name);
            imageView = (ImageView) itemView.findViewById(R.id.home_diagnosis_itme_image);
            priceView = (TextView) itemView.findViewById(R.id.home_diagnosis_itme_price);
        }
    }

    /**
     * Must be called before items are bound, because onBindViewHolder checks for the listener at
     * bind time.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 对外公布的接口类
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
