/*
 * Lists cancellation reasons, each with a name and a selection mark drawn from the item's
 * `isSelect` flag. A tap on a row makes that reason the only selected one and hands the updated
 * list back to the adapter.
 */
package com.minelio.lvzhoupurse.myset.oders.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CancelOrder;

import java.util.List;

/**
 * Selection lives in the `CancelOrder` items themselves, so the list passed in carries the chosen
 * reason after the user taps.
 */
public class CancelOrderAdapter extends SimpleQuickAdapter<CancelOrder, c_2> {
    /**
     * The row layout is fixed here, and the `layoutId` argument does not affect it.
     */
    public CancelOrderAdapter(int layoutId, List data) {
        super(R.layout.item_cancel_order, data);
    }

    @Override
    protected void convert(c_2 helper, final CancelOrder item) {
        super.convert(helper, item);

        TextView tvName = (TextView) helper.c(R.id.tv_name);
        ImageView ivSelect = (ImageView) helper.c(R.id.iv_select_project);
        tvName.setText(item.getName());
        ivSelect.setSelected(item.isSelect());

        helper.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row that is already selected does nothing, so once a reason is chosen
                // it can be changed to another but not cleared.
                if (!item.isSelect()) {
                    item.setSelect(true);
                    for (CancelOrder cancelOrder : CancelOrderAdapter.this.data) {
                        // Reasons are told apart by id, so any other entry with the same id as the
                        // tapped one keeps its current flag.
                        if (item.getId() != cancelOrder.getId()) {
                            cancelOrder.setSelect(false);
                        }
                    }
                    CancelOrderAdapter.this.setItems(CancelOrderAdapter.this.data);
                }
            }
        });
    }
}
