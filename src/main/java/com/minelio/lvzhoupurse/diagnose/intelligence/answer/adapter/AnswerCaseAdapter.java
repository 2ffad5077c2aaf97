/*
 * Supplies the rows for one question's answer choices, where each AnswerCaseAnswerList becomes a
 * row with its text, an optional image and a checkbox. Rows are recycled through a ViewHolder kept
 * as the view's tag, so the views are looked up once per inflated row. The checkbox is driven by
 * answerList: the entry at questionIndex stores the selected position, and only the row at that
 * position is checked. Tapping an image opens AnswerImageLarge with the larger image variant.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence.answer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.AnswerImageLarge;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean.AnswerCaseAnswerList;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean.AnswerList;

import java.util.List;

public class AnswerCaseAdapter extends BaseAdapter{
	private Context context;
	private List<AnswerList> answerList;
	private List<AnswerCaseAnswerList> caseList;
	/**
	 * Index into answerList for the question this adapter shows; it must be a valid index whenever
	 * answerList is non-empty.
	 */
	private int questionIndex;
	private LayoutInflater inflater;

	public AnswerCaseAdapter(Context context, int questionIndex, List<AnswerCaseAnswerList> caseList, List<AnswerList> answerList) {
		this.context = context;
		this.caseList = caseList;
		this.answerList = answerList;
		this.questionIndex = questionIndex;
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return caseList.size();
	}

	@Override
	public Object getItem(int position) {
		return caseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// Without a recycled view, the row is inflated and its child views are cached in a new
		// ViewHolder. With one, the cached holder is reused, so every field below must be reset on
		// each call.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.answer_case_item, null);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.anser_radio);
			viewHolder.contentText = (TextView) view.findViewById(R.id.anser_acontent);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.anser_image);
			viewHolder.divider =  view.findViewById(R.id.vita_anser_view);
			view.setTag(viewHolder);
		}else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.contentText.setText(caseList.get(position).getContent());
		// An empty imgurl400 hides the image and divider. Otherwise the 400 variant is loaded as
		// the thumbnail, while a tap sends the 500 variant to the large-image screen.
		if (!caseList.get(position).getImgurl400().equals("")){
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
			Picasso.get()
					.load("https://img1.cdn.example/files/" + caseList
							.get(position).getImgurl400())
					.error(R.drawable.icon_error).into(viewHolder.imageView);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							AnswerImageLarge.class);
					intent.putExtra("url", "https://img1.cdn.example/files/"
							+ caseList.get(position).getImgurl500());
					intent.putExtra("one", "2");
					context.startActivity(intent);
				}
			});
		}else {
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);
		}
		// The checkbox is only updated when answers exist. For example, if the entry at
		// questionIndex has selected 2, row 2 is checked and every other row is unchecked.
		if (null != answerList && answerList.size() > 0){
			if(answerList.get(questionIndex).getSelected() == position) {
				viewHolder.checkBox.setChecked(true);
			}else {
				viewHolder.checkBox.setChecked(false);
			}
		}
		return view;
	}
	class ViewHolder {
		CheckBox checkBox;
		TextView contentText;
		ImageView imageView;
		View divider;
	}
}
