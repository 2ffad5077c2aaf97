/*
 * Shows shipping addresses in a RecyclerView and wires each row to delete, edit and, in selection
 * mode, pick the address. Rows open a sliding menu that reports itself through the
 * SlidingMenu.Host callback, and the adapter keeps that menu so every click can close it first.
 * Edit and select act only when no menu is open, so a first tap just dismisses an open menu.
 * Delete sends a signed POST, shows a loading dialog until either callback returns, and on success
 * asks the hosting ShippingAddressActivity to reload its list. Selecting posts an AddressEvent on
 * the default EventBus and finishes the activity.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.doctorsadvice.ShippingAddressActivity;
import com.minelio.lvzhoupurse.doctorsadvice.ShippingAddressEditActivity;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AddressEvent;
import com.minelio.lvzhoupurse.doctorsadvice.beans.ShippingAddressAddBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.ShippingAddressBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.SlidingMenu;
import com.minelio.lvzhoupurse.util.SlidingMenuAddress;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddressAdapter extends RecyclerView.Adapter implements SlidingMenu.Host {

    /**
     * The constructor replaces this with the caller's list without copying it, so the adapter
     * reads the caller's list directly.
     */
    private List<ShippingAddressBean.ShippingAddressResult.ShippingAddressList> addresses = new ArrayList<>();
    private Activity activity;
    private LoadingDialog loadingDialog;

    /**
     * The row menu last reported open through onMenuOpened; the click handlers close it before
     * doing anything else.
     */
    private SlidingMenuAddress menu;
    /**
     * Only 0 wires a row tap to choose the address; any other value leaves the row tap unset.
     */
    private int type; // 0：选择地址
    /**
     * Sent as a form parameter in the delete request and passed as an extra to the edit screen.
     */
    private String userInfo;

    public void setMenu(SlidingMenuAddress menu) {
        this.menu = menu;
    }

    /**
     * The cast assumes every menu reporting to this host is a SlidingMenuAddress and throws
     * ClassCastException for any other subclass.
     */
    @Override
    public void onMenuOpened(SlidingMenu menu) {
        setMenu((SlidingMenuAddress) menu);
    }

    public AddressAdapter(Activity activity, List<ShippingAddressBean.ShippingAddressResult.ShippingAddressList> addresses, String userInfo, int type) {
        this.activity = activity;
        this.addresses = addresses;
        this.userInfo = userInfo;
        this.type = type;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createAddressViewHolder(group, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.
                choice_order_address_item, null);
        return new AddressViewHolder(view);
    }

    public void bindAddress(AddressViewHolder holder, final int position) {
        if (addresses.get(position).getUserName() != null) {
            holder.nameView.setText(addresses.get(position).getUserName());
        }
        if (addresses.get(position).getUserPhone() != null) {
            // Masks the middle of the phone number by keeping the first 3 and last 4 characters,
            // so "13812345678" shows as "138****5678". The substrings require the number to have
            // at least 4 characters.
            String phoneHead = addresses.get(position).getUserPhone().substring(0, 3);
            String phoneTail = addresses.get(position).getUserPhone().
                    substring(addresses.get(position).getUserPhone().length() - 4, addresses.get(position).getUserPhone().length());
            holder.phoneView.setText(phoneHead + "****" + phoneTail);
        }
        if (addresses.get(position).getFullAddress() != null) {
            holder.addressView.setText(addresses.get(position).getFullAddress());
        }

        if (addresses.get(position).getIsDefault() != null) {
            // Only the string "1" marks the default address. A null value hides the label.
            if (addresses.get(position).getIsDefault().equals("1")) {//默认地址
                holder.defaultView.setVisibility(View.VISIBLE);
            } else {
                holder.defaultView.setVisibility(View.GONE);//非默认地址
            }
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }

        //删除收货地址
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens before the request and is dismissed in both onResponse and
                // onError, so every outcome closes it.
                showLoading();
                // The id is read when the click happens, using the position captured when the row
                // was bound.
                final String delete_id = addresses.get(position).getId();
                closeMenu();
                final Gson gson = new Gson();
                Map<String, String> params = null;
                Map<String, String> headers = null;
                try {
                    params = new HashMap<>();
                    params.put("userInfo", userInfo);
                    params.put("ids", delete_id);
                    // The headers are built from the finished params map, so they are created only
                    // after both entries are put.
                    headers = RequestSigner.sign(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OkHttpUtils.post().url("https://api.health-wallet.example/lzb/userAddress/deleteUserAddress.vhtml").
                        headers(headers).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("删除地址   " + response);
                            ShippingAddressAddBean addBean = gson.fromJson(response, ShippingAddressAddBean.class);
                            // The status is compared as the string "200". On success the activity
                            // reloads its list with argument 1, so this adapter must be hosted by
                            // ShippingAddressActivity or the cast fails.
                            if (addBean.getStatus().equals("200")) {
                                //删除地址成功
                                ((ShippingAddressActivity) activity).loadAddressList(1);
                            } else {
                                ToastUtil.show(activity, "删除失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(activity, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(activity, "请求超时，请重新请求！");
                    }
                });
            }
        });

        //编辑
        holder.pharmacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a menu is open, the tap only closes it. A second tap is needed to open the
                // edit screen.
                if (menu != null && menu.isOpen()) {
                    menu.close();
                } else {
                    closeMenu();
                    // The edit screen receives the user info and the address id as the extras
                    // "userInfo" and "id".
                    Intent intent = new Intent(activity, ShippingAddressEditActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    intent.putExtra("id", addresses.get(position).getId());
                    activity.startActivity(intent);
                }
            }
        });
        if (type == 0) {//选择地址
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (menu != null && menu.isOpen()) {
                        menu.close();
                    } else {
                        closeMenu();
                        // Type 0 in the event comes with the chosen address. Subscribers receive
                        // it before this screen finishes.
                        AddressEvent addressEvent = new AddressEvent(0, addresses.get(position));
                        EventBus.getDefault().post(addressEvent);
                        activity.finish();
                    }
                }
            });
        }
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, phoneView, defaultView, addressView, deleteView;

        private RelativeLayout itemLayout;

        private ImageView pharmacyButton;

        private View lineView;

        public AddressViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.order_address_name);
            phoneView = (TextView) view.findViewById(R.id.order_address_phone);
            defaultView = (TextView) view.findViewById(R.id.order_address_moren);
            addressView = (TextView) view.findViewById(R.id.order_address_address);
            deleteView = (TextView) view.findViewById(R.id.bank_delete);
            itemLayout = (RelativeLayout) view.findViewById(R.id.choose_bank_item);
            pharmacyButton = (ImageView) view.findViewById(R.id.order_pharmacy_but);
            lineView = view.findViewById(R.id.line_show);
        }
    }

    /**
     * Does nothing when no menu was ever reported or the menu is already closed.
     */
    public void closeMenu() {
        if (menu != null && menu.isOpen()) {
            menu.close();
        }
    }

    //显示加载框
    private void showLoading() {
        // A new dialog is created on each delete, and the field always points to the most recent
        // one, which the callbacks dismiss.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
