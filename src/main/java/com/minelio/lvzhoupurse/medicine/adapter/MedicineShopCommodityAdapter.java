/*
 * RecyclerView adapter that lists shops. Each row shows a name, a rate shown as a percentage, a
 * distance and an address. The divider is hidden on the last row. createHolder inflates and wraps
 * the row in a ShopCommodityHolder, and bindShop fills it from the shop at the position. Taps go
 * to the OnItemClickListener from setListener when it is set before the row is bound.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.MedicineShopResultList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MedicineShopCommodityAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MedicineShopResultList> shops = new ArrayList<>();
    private OnItemClickListener listener;

    public MedicineShopCommodityAdapter(Context Context, List<MedicineShopResultList> shops) {
        this.context = Context;
        this.shops = shops;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShop((ShopCommodityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //给ViewHolder设置布局文件
    public ShopCommodityHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_shop_commodity_list, parent, false);
        ShopCommodityHolder holder = new ShopCommodityHolder(v);
        return holder;
    }

    //给ViewHolder设置元素
    public void bindShop(ShopCommodityHolder holder, final int position) {

        // The shop name is written as received, without a null check.
        holder.name.setText(shops.get(position).getShopName());

        // The pattern "0.00" always gives two decimals. Multiplying by 10 and 10 scales a fraction
        // to a percentage, so "0.05" shows as "5.00%" and "0.125" as "12.50%".
        DecimalFormat myformat = new DecimalFormat("0.00");
        // A null rate clears the text. A non-numeric rate throws
        // NumberFormatException.
        if (shops.get(position).getRate() != null) {
            holder.proportion.setText(myformat.format(Double.valueOf(shops.get(position).getRate()) * 10 * 10) + "%");
        } else {
            holder.proportion.setText("");
        }

        // Distance and address are written only when non-null, as the strings received.
        if (shops.get(position).getDistance() != null) {
            holder.distance.setText(shops.get(position).getDistance());
        }

        if (shops.get(position).getAddress() != null) {
            holder.address.setText(shops.get(position).getAddress());
        }

        // Set both ways because a recycled holder may previously have been the last row.
        if (position == shops.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            // The handler captures the bind-time position and passes the row view to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //把点击了的ViewHolder的position传给调用回调方法的参数
                    listener.onItemClick(holder.itemView, position);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    static class ShopCommodityHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView proportion;
        private TextView distance;
        private TextView address;
        private View line;

        public ShopCommodityHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_commodity_image);
            name = itemView.findViewById(R.id.shop_commodity_name);
            proportion = itemView.findViewById(R.id.shop_commodity_proportion);
            distance = itemView.findViewById(R.id.shop_commodity_distance);
            address = itemView.findViewById(R.id.shop_commodity_address);
            line = itemView.findViewById(R.id.line_show);
        }

    }

    /**
     * Read only when bindShop runs, so it affects the rows bound after this call.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //用于回调的接口
    public interface OnItemClickListener {
        /**
         * Receives the row view and the position captured when that row was bound.
         */
        public void onItemClick(View view, int position);
    }
}
