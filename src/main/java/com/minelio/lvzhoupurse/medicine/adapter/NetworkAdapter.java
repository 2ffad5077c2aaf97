/*
 * Binds network agreement records into RecyclerView rows with a client name and one action button
 * whose text, style and target depend on AG_STATUS. Status "0" styles the button green and opens
 * MedicineNetworkDetailActivity with the agreement id and client name. Status "1" styles it black
 * and opens MedicineNetworkShopActivity. The adapter starts these screens itself through the
 * stored context instead of reporting clicks to a listener.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.MedicineNetworkDetailActivity;
import com.minelio.lvzhoupurse.medicine.MedicineNetworkShopActivity;
import com.minelio.lvzhoupurse.medicine.bean.MedicineNetworkList;

import java.util.ArrayList;
import java.util.List;

public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.ViewHolder> {
    private List<MedicineNetworkList> networks = new ArrayList<>();
    private Context context;

    /**
     * The context is used both for colours and drawables and to start activities from the row
     * buttons.
     */
    public NetworkAdapter(Context context, List<MedicineNetworkList> networks) {
        this.context = context;
        this.networks = networks;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_network_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // A null name clears the text the recycled view held.
        if (networks.get(position).getCLIENT_NAME() != null) {
            holder.nameText.setText(networks.get(position).getCLIENT_NAME());
        } else {
            holder.nameText.setText("");
        }
        // Only "0" and "1" restyle the button; any other value, including null, leaves its current
        // text, colour and background in place.
        if (networks.get(position).getAG_STATUS() != null) {
            if (networks.get(position).getAG_STATUS().equals("0")) {
                holder.openButton.setText("查看");
                holder.openButton.setTextColor(context.getResources().getColor(R.color.greenColor));
                holder.openButton.setBackground(context.getResources().getDrawable(R.drawable.button_green_background));
            } else if (networks.get(position).getAG_STATUS().equals("1")) {
                holder.openButton.setText("打开");
                holder.openButton.setTextColor(context.getResources().getColor(R.color.blackColor));
                holder.openButton.setBackground(context.getResources().getDrawable(R.drawable.button_black_background));
            }
        }

        // A new listener replaces the recycled one on each bind. The status is read again at tap
        // time, and the literal-first equals keeps a null status from throwing, so such a row does
        // nothing when tapped.
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(networks.get(position).getAG_STATUS())) {
                    Intent intent = new Intent(context, MedicineNetworkDetailActivity.class);
                    // The agreement id is passed under the key currencyId and the client name
                    // under clientName.
                    intent.putExtra("currencyId", networks.get(position).getAGREEMENT_ID());
                    intent.putExtra("clientName", networks.get(position).getCLIENT_NAME());
                    context.startActivity(intent);
                } else if ("1".equals(networks.get(position).getAG_STATUS())) {
                    // The shop screen is started with no extras, so nothing about the tapped
                    // record is passed to it.
                    Intent intent = new Intent(context, MedicineNetworkShopActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        if (position == networks.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return networks == null ? 0 : networks.size();
    }


    /**
     * headImage is looked up here but never set by bindItem.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView openButton;
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.network_head);
            nameText = (TextView) view.findViewById(R.id.network_name);
            openButton = (TextView) view.findViewById(R.id.network_open);
            dividerView = view.findViewById(R.id.line_show);
        }
    }
}
