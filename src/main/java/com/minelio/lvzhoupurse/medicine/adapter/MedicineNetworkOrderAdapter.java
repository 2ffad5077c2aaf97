/*
 * RecyclerView adapter that lists orders. onCreateViewHolder hands off to createHolder, which
 * inflates the row and wraps it in an OrderHolder. onBindViewHolder casts to OrderHolder and hands
 * off to bindOrder. bindOrder fills the name, status text, number, two money amounts and time from
 * the order at the position, and it hides the divider on the last row. The constructor keeps the
 * caller's list by reference, so a bind reads whatever that list holds at that moment.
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
import com.minelio.lvzhoupurse.medicine.bean.MedicineNetworkOrderList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MedicineNetworkOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes
     * getItemCount throw NullPointerException.
     */
    private List<MedicineNetworkOrderList> orders = new ArrayList<>();

    public MedicineNetworkOrderAdapter(Context context, List<MedicineNetworkOrderList> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by createHolder.
        bindOrder((OrderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //给ViewHolder设置布局文件
    public OrderHolder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it,
        // because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_network_order_list, parent, false);
        OrderHolder holder = new OrderHolder(v);
        return holder;
    }

    //给ViewHolder设置元素
    public void bindOrder(OrderHolder holder, int position) {

        // Each field is cleared first and written only when its value is non-null, so a recycled
        // holder never keeps the text it showed before.
        holder.name.setText("");
        holder.account.setText("");
        holder.number.setText("");
        holder.price.setText("");
        holder.integral.setText("");
        holder.time.setText("");
        if (orders.get(position).getSALE_NAME() != null) {
            holder.name.setText(orders.get(position).getSALE_NAME());
        }

        if (orders.get(position).getORDER_STATUS() != null) {
            // Statuses "0" and "1" both show awaiting credit, "2" shows credited and "3" shows
            // order invalid. Any other code leaves the text empty.
            if (orders.get(position).getORDER_STATUS().equals("0")) {
                holder.account.setText("待到账");
            } else if (orders.get(position).getORDER_STATUS().equals("1")) {
                holder.account.setText("待到账");
            } else if (orders.get(position).getORDER_STATUS().equals("2")) {
                holder.account.setText("已到账");
            } else if (orders.get(position).getORDER_STATUS().equals("3")) {
                holder.account.setText("订单失效");
            }
        }

        // XMLID is what the number field shows, as received.
        if (orders.get(position).getXMLID() != null) {
            holder.number.setText(orders.get(position).getXMLID());
        }

        if (orders.get(position).getTOTAL_PRICE() != null) {
            // The pattern "0.00" always gives two decimals, so "12.5" shows as "¥ 12.50" and "3"
            // as "¥ 3.00". Double.valueOf throws NumberFormatException on a non-numeric string.
            DecimalFormat myformat = new DecimalFormat("0.00");
            holder.price.setText("¥ " + myformat.format(Double.valueOf(orders.get(position).getTOTAL_PRICE())));
        }

        // FIXED_AMOUNT goes through the same two-decimal formatting but is written into the
        // integral field.
        if (orders.get(position).getFIXED_AMOUNT() != null) {
            DecimalFormat myformat = new DecimalFormat("0.00");
            holder.integral.setText("¥ " + myformat.format(Double.valueOf(orders.get(position).getFIXED_AMOUNT())));
        }

        if (orders.get(position).getCDATE() != null) {
            holder.time.setText(orders.get(position).getCDATE());
        }

        // Both branches set the visibility because holders are recycled, and a row that was last
        // before may be in the middle now.
        if (position == orders.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Caches the row's child views, found once when the row is inflated, so that binding does no
     * lookups.
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView head;
        private TextView name;
        private TextView account;
        private TextView number;
        private TextView price;
        private TextView integral;
        private TextView time;
        private View line;

        public OrderHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.network_order_head);
            name = itemView.findViewById(R.id.network_order_name);
            account = itemView.findViewById(R.id.network_order_account);
            number = itemView.findViewById(R.id.network_order_number);
            price = itemView.findViewById(R.id.network_order_price);
            integral = itemView.findViewById(R.id.network_order_integral);
            time = itemView.findViewById(R.id.network_order_time);
            line = itemView.findViewById(R.id.line_show);
        }
    }
}
