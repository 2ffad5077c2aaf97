/*
 * Binds a list of drugstore records into RecyclerView rows, each showing a name, city plus
 * address, an optional badge and a distance. onCreateViewHolder and onBindViewHolder hand off to
 * the public inflateViewHolder and bindItem. Row taps reach the OnItemClickListener given to
 * setOnItemClickListener.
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
import com.minelio.lvzhoupurse.medicine.bean.MedicineDrugstoreResult;

import java.util.ArrayList;
import java.util.List;

public class DrugstoreAdapter extends RecyclerView.Adapter<DrugstoreAdapter.ViewHolder> {

	private List<MedicineDrugstoreResult.ResultBean.MedicineDrugstore> drugstores = new ArrayList<>();
	private OnItemClickListener listener;
	private Context context;

	/**
	 * The list is kept by reference, so later changes by the caller show up once the adapter is
	 * notified.
	 */
	public DrugstoreAdapter(Context context, List<MedicineDrugstoreResult.ResultBean.MedicineDrugstore> drugstores) {
		this.context = context;
		this.drugstores = drugstores;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_drugstore_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindItem(holder, position);
	}

	public void bindItem(final ViewHolder holder, final int position) {
		holder.nameText.setText(drugstores.get(position).getName());
		holder.addressText.setText(drugstores.get(position).getCityName() + drugstores.get(position).getAddress());
		// The badge shows only when the group status is exactly 2; every other value hides it,
		// which also resets recycled rows.
		holder.badgeImage.setVisibility(drugstores.get(position).getLzbGroupStatus() == 2 ? View.VISIBLE : View.GONE);
		double distance = drugstores.get(position).getDistance();
		// Distance is treated as metres. Below 1000 it prints with a metre suffix, so 850.0 gives
		// 距您850.0米; from 1000 up it is divided by 1000, so 1500.0 gives 距您1.5公里.
		holder.distanceText.setText("距您" + (distance < 1000 ? distance + "米" : (distance / 1000) + "公里"));
		// The divider is hidden only under the last row and set visible otherwise, so a recycled
		// view that was last gets it back.
		if (position == drugstores.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		// Click forwarding is attached only if a listener was set before binding, and the captured
		// position is the bind-time one, so rows need rebinding after the list changes.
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
		return drugstores.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Caches the row's views; the image and department views are looked up, but bindItem never
	 * fills them.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView image;
		private TextView nameText;
		private TextView departmentText;
		private TextView addressText;
		private View dividerView;
		private final TextView distanceText;
		private ImageView badgeImage;

		public ViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.hospital_commodity_image);
			nameText = (TextView) view.findViewById(R.id.hospital_commodity_name);
			departmentText = (TextView) view.findViewById(R.id.hospital_department);
			addressText = (TextView) view.findViewById(R.id.hospital_commodity_address);
			dividerView = view.findViewById(R.id.line_show);
			distanceText = (TextView) view.findViewById(R.id.tv_position);
			badgeImage = (ImageView) view.findViewById(R.id.iv_bao);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
