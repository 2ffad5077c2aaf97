/*
 * Turns a list of PayShopUserCanUseCoupons into RecyclerView rows. onCreateViewHolder hands off to
 * createCouponViewHolder, which inflates the coupon row layout and lets CouponViewHolder look up
 * its five views once. onBindViewHolder hands off to bindCoupon, which fills those views from the
 * coupon at the row's position and picks a background from the position's last digit. If a
 * listener is registered, bindCoupon also reports clicks on the row. getItemCount follows the size
 * of the list passed to the constructor.
 */
package com.minelio.lvzhoupurse.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.pay.bean.PayShopUserCanUseCoupons;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder>{

    private Context context;
    /**
     * The constructor replaces this with its argument, so the adapter shows the caller's own list,
     * and the caller must notify the adapter before later changes to that list appear.
     */
    private List<PayShopUserCanUseCoupons> coupons = new ArrayList<>();
    private OnCouponClickListener itemClickListener;



    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        bindCoupon(holder, position);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    public CouponAdapter(Context context, List<PayShopUserCanUseCoupons> coupons){
        this.context = context;
        this.coupons = coupons;
    }


    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's root layout params be resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_lzb_coupon_consumer_list, parent, false);
        CouponViewHolder viewHolder = new CouponViewHolder(v);
        return viewHolder;
    }

    public void bindCoupon(final CouponViewHolder holder, final int position) {
        holder.discountText.setText(coupons.get(position).getCouponDiscountAmount());
        holder.nameText.setText(coupons.get(position).getCouponName());
        holder.priceText.setText("个人额度" + coupons.get(position).getCouponBalance() + "元");
        holder.timeText.setText(coupons.get(position).getCouponEndDate() + "    到期");

        //根据下表的最后一个数来决定生成背景
        String index = String.valueOf(position);
        // Only the last decimal digit of the position matters: position 19 gives "9" and a green
        // background, 12 gives "2" and orange, and 30 gives "0" and blue. Every digit from 0 to 9
        // falls into exactly one branch.
        String lastDigit = index.substring(index.length() - 1, index.length());
        if (lastDigit.equals("0") || lastDigit.equals("3") || lastDigit.equals("6")) {
            holder.imageLayout.setBackground(this.context.getResources().getDrawable(R.drawable.icon_blue));
        } else if (lastDigit.equals("1") || lastDigit.equals("4") || lastDigit.equals("7") || lastDigit.equals("9")) {
            holder.imageLayout.setBackground(this.context.getResources().getDrawable(R.drawable.icon_green));
        } else if (lastDigit.equals("2") || lastDigit.equals("5") || lastDigit.equals("8")) {
            holder.imageLayout.setBackground(this.context.getResources().getDrawable((R.drawable.icon_orange)));
        }

        // The listener is checked at bind time, so setItemClickListener affects only rows bound
        // after it is called. The position reported is the one captured when the row was bound.
        if (itemClickListener != null) {
            //为ItemView设置监听器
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
        return coupons.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;      //优惠券名称
        private TextView priceText;     //  优惠券价格
        private TextView discountText;  //  抵扣金额
        private TextView timeText;      //  到期时间
        private RelativeLayout imageLayout; //  背景

        public CouponViewHolder(View itemView) {
            super(itemView);
            discountText = (TextView) itemView.findViewById(R.id.coupon_discount);
            nameText = (TextView) itemView.findViewById(R.id.coupon_name);
            priceText = (TextView) itemView.findViewById(R.id.coupon_price);
            timeText = (TextView) itemView.findViewById(R.id.coupon_time);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.coupon_img);
        }
    }


    public void setItemClickListener(OnCouponClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnCouponClickListener{
        public void onItemClick(View view, int position);
    }


}
