/*
 * Binds hospital catalog entries into RecyclerView rows with two text blocks. The first block
 * holds the code, a bracketed category label and the entry text; the second holds the price and
 * the getSnPrice value. bindItem turns <br> markers into line breaks and maps type codes "1" to
 * "8" to fixed labels. Only the first row shows the extra page view.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.HospitalCatalogResultList;

import java.util.ArrayList;
import java.util.List;

public class HospitalCatalogAdapter extends RecyclerView.Adapter<HospitalCatalogAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference and read on every bind.
     */
    private List<HospitalCatalogResultList> catalogEntries = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public HospitalCatalogAdapter(Context context, List<HospitalCatalogResultList> catalogEntries) {
        this.context = context;
        this.catalogEntries = catalogEntries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_hospital_catalog_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        String entryText;
        // <br> markers become CRLF line breaks so multi-line entries show on separate lines; for
        // example, A<br>B shows A and B on two lines. Entries without the marker pass through
        // unchanged.
        if (catalogEntries.get(position).getEntry().contains("<br>")) {
            entryText = catalogEntries.get(position).getEntry().replaceAll("<br>", "\r\n");
        } else {
            entryText = catalogEntries.get(position).getEntry();
        }

        String typeLabel = "";
        // Type codes "1" through "8" each choose one bracketed label; any other string leaves the
        // label empty, so the first line ends with the code and a space.
        if (catalogEntries.get(position).getType().equals("1")) {
            typeLabel = "【药品】";
        } else if (catalogEntries.get(position).getType().equals("2")) {
            typeLabel = "【手术】";
        } else if (catalogEntries.get(position).getType().equals("3")) {
            typeLabel = "【检查】";
        } else if (catalogEntries.get(position).getType().equals("4")) {
            typeLabel = "【物理治疗】";
        } else if (catalogEntries.get(position).getType().equals("5")) {
            typeLabel = "【护理服务】";
        } else if (catalogEntries.get(position).getType().equals("6")) {
            typeLabel = "【角色服务】";
        } else if (catalogEntries.get(position).getType().equals("7")) {
            typeLabel = "【日间手术】";
        } else if (catalogEntries.get(position).getType().equals("8")) {
            typeLabel = "【医疗耗材】";
        } else {
            typeLabel = "";
        }

        // The first line is the code, a space and the label, and the second line is the entry
        // text.
        holder.numberText.setText(catalogEntries.get(position).getCode() + " " + typeLabel +
                "\n"  + entryText);
        // The second view carries the price after a currency prefix, then the getSnPrice value on
        // its own line.
        holder.serialNumberText.setText("¥：" + catalogEntries.get(position).getPrice() + "\n" + "医保积分：" + catalogEntries.get(position).getSnPrice());
        // The page view is visible only for position 0 and hidden for every other row, so recycled
        // views don't carry it elsewhere.
        if (position == 0) {
            holder.pageView.setVisibility(View.VISIBLE);
        } else {
            holder.pageView.setVisibility(View.GONE);
        }
        // Clicks are forwarded only when listener is non-null at bind time, with the position
        // captured then.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return catalogEntries.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the two text views and the page view used by bindItem.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private TextView serialNumberText;
        private View pageView;

        public ViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.hospital_catalog_number);
            serialNumberText = (TextView) view.findViewById(R.id.hospital_catalog_sn);
            pageView = view.findViewById(R.id.page_view);
        }
    }
}
