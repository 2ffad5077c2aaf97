/*
 * Shows a list of orders as rows, each with the buyer name, order number, time, total price and a
 * status label. The status code decides whether a pay or confirm button is shown and what its
 * click reports. Button clicks go to an `ActionListener` set from outside, while a tap on the row
 * itself opens `OrderDetailsActivity` for that order. The list passed in is the one read on every
 * bind and count.
 */
package com.minelio.lvzhoupurse.myset.oders.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.oders.OrderDetailsActivity;
import com.minelio.lvzhoupurse.myset.oders.response.OrderListResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row reuses a holder, so every visible part is set again on each bind instead of relying on
 * what an earlier order left there.
 */
public class AppointGoodsAdapter extends RecyclerView.Adapter<AppointGoodsAdapter.OrderViewHolder> {
    /**
     * Used to start the details screen from a row tap.
     */
    private Context context;

    /**
     * The empty default is replaced by the constructor's argument, so the adapter works on the
     * caller's list itself and sees later changes to it.
     */
    private List<OrderListResponse.OrderListResult.OrderItem> orders = new ArrayList<>();
    private ActionListener listener;

    /**
     * A null `orders` list makes `getItemCount` throw a `NullPointerException`, so callers pass an
     * empty list instead.
     */
    public AppointGoodsAdapter(Context context, List<OrderListResponse.OrderListResult.OrderItem> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing `parent` with `false` gives the row its layout params from the list without
        // attaching it twice; the `RecyclerView` attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_goods, parent, false);
        return new OrderViewHolder(view);
    }


    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
       // A null entry skips all of the binding below, including both click listeners.
       final OrderListResponse.OrderListResult.OrderItem item = orders.get(position);
        if (item != null) {
            holder.tvPeopleName.setText(orders.get(position).getSaleName());
            holder.tvOrderNumber.setText(item.getOrdersNo());
            holder.tvGoOrderTime.setText(item.getCdate());
            // Two decimals are always shown; for a total of 12.5 the label ends in "12.50".
            holder.tvTotalMoney.setText("总价：¥" + new DecimalFormat("0.00").format(Double.valueOf(item.getTotal())));
            // Reset on every bind because status 2 changes this label, and a recycled holder would
            // otherwise keep that text for an unpaid order.
            holder.tvGoPay.setText("去付款");
            // Only when the status text is present is the numeric status used. Codes 0 to 3 each
            // set the button and label, and any other code leaves both as an earlier bind of this
            // holder set them.
            if (item.getOrderStatustext() != null) {
                if(item.getOrderStatus() == 0){
                    holder.tvGoPay.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText("未付款");
                    holder.tvGoPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // `setListener` must have been called before the button is tapped, or
                            // this throws. The status is read from the list again at click time,
                            // using the position captured at bind time.
                            listener.onAction(view, position, orders.get(position).getOrderStatus());
                        }
                    });
                }else if(item.getOrderStatus() == 1){
                    holder.tvGoPay.setVisibility(View.GONE);
                    holder.tvStatus.setText("已完成");
                }else if(item.getOrderStatus() == 2){
                    holder.tvGoPay.setVisibility(View.VISIBLE);
                    holder.tvGoPay.setText("确认收货");
                    holder.tvStatus.setText("待收货");
                    holder.tvGoPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Here the status comes from the item captured at bind time, not from
                            // a fresh read of the list.
                            listener.onAction(view, position, item.getOrderStatus());
                        }
                    });
                }else if(item.getOrderStatus() == 3){
                    holder.tvGoPay.setVisibility(View.GONE);
                    holder.tvStatus.setText("已取消");
                }
            } else {
                // With no status text the row is shown as unpaid with the pay button, whatever the
                // numeric status is.
                holder.tvGoPay.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("未付款");
                holder.tvGoPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item != null) {
                            listener.onAction(view, position, item.getOrderStatus());
                        }
                    }
                });

            }

            // A row tap passes the order number, app key and status as extras, under the keys that
            // the details screen reads.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ordersNo", item.getOrdersNo());
                    intent.putExtra("appKey", item.getAppkey());
                    intent.putExtra("orderStatus", item.getOrderStatus());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks each view up once when the row is created, so binding does not repeat the
     * `findViewById` calls.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView tvPeopleName;
        TextView tvStatus;
        TextView tvOrderNumber;
        TextView tvGoOrderTime;
        TextView tvTotalMoney;
        TextView tvGoPay;

        public OrderViewHolder(View view) {
            super(view);
            tvGoPay = view.findViewById(R.id.tv_go_pay);
            tvPeopleName = view.findViewById(R.id.tv_order_people_name);
            tvStatus = view.findViewById(R.id.tv_order_status);
            tvGoOrderTime = view.findViewById(R.id.tv_go_order_time);
            tvOrderNumber = view.findViewById(R.id.tv_order_number);
            tvTotalMoney = view.findViewById(R.id.tv_order_total_money);
        }
    }

    /**
     * Needed before any pay or confirm button is tapped, since the click handlers call the
     * listener without a null check.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped view, the row position and that order's status code, so one handler can
     * tell paying apart from confirming receipt.
     */
    public interface ActionListener {
        void onAction(View view, int position, int orderStatus);
    }
}
