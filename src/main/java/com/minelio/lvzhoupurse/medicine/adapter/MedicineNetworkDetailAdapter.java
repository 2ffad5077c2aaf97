/*
 * Adapter for a list view whose rows pair the drawable resource id at each index of images with
 * the string at the same index of texts. getView inflates the row layout only when no recycled
 * view is passed in, and stores a DetailHolder in the view's tag so the two child views are looked
 * up once per row view. The row count comes from images, so texts needs at least as many entries.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelio.lvzhoupurse.R;

import java.util.List;

public class MedicineNetworkDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> images;
    private List<String> texts;
    /**
     * Shared by every getView call, so it refers only to the holder of the row bound last and
     * keeps no per-row state.
     */
    private DetailHolder holder = null;

    public MedicineNetworkDetailAdapter(Context context, List<Integer> images, List<String> texts) {
        this.context = context;
        this.images = images;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means nothing can be recycled, so the row is inflated and its holder is
        // attached as the tag; otherwise the tag is cast back.
        if (view == null) {
            holder = new DetailHolder();
            view = View.inflate(context, R.layout.medicine_network_detail_list, null);
            holder.image = view.findViewById(R.id.network_detail_img);
            holder.text = view.findViewById(R.id.network_detail_text);
            view.setTag(holder);
        } else {
            holder = (DetailHolder) view.getTag();
        }

        // Both lists are read at the same index, so texts.get(i) throws IndexOutOfBoundsException
        // when texts is shorter than images.
        holder.image.setImageResource(images.get(i));
        holder.text.setText(texts.get(i));

        return view;
    }

    class DetailHolder {
        private SimpleDraweeView image;
        private TextView text;
    }
}
