/*
 * Fills a month calendar grid in which each cell shows a day number and whether bookable slots
 * exist on that day. Days found in the day list of the month picked by monthPosition are
 * highlighted. The type string gives the grid offset of the month's first day and shifts grid
 * positions into dates, maxDay blanks cells past the month's end, and items only sets how many
 * cells there are. Views are recycled through DayViewHolder, so each bind first restores the
 * default look before it sets the day text and state.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointmentSelectionList;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Only the size of this list is used, to give the cell count; getView never reads its strings.
     */
    private List<String> items;
    private Context context;
    /**
     * Holds the holder of the cell currently being bound; every getView call overwrites it, so it
     * carries nothing between cells.
     */
    private DayViewHolder holder;
    /**
     * Compared against "0" to "6"; any other value leaves every cell blank after the reset. It
     * must not be null, because getView calls equals on it.
     */
    private String type;
    /**
     * Scratch value that each getView call overwrites with the date of the cell being bound.
     */
    private int currentDay = 0;
    /**
     * Last day of the month; a cell whose computed date exceeds it stays blank.
     */
    private int maxDay;
    private ArrayList<AppointmentSelectionList> selectionList;
    /**
     * Whenever selectionList is non-empty, it is indexed by this value, so monthPosition must then
     * be a valid index into it.
     */
    private int monthPosition;

    /**
     * The lists are stored by reference, so later changes to items or selectionList are seen by
     * later getView calls.
     */
    public CalendarAdapter(Context context, List items, String type, int maxDay, int monthPosition, ArrayList<AppointmentSelectionList> selectionList) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.maxDay = maxDay;
        this.monthPosition = monthPosition;
        this.selectionList = selectionList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new DayViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.appointment_selection_time_item, null);
            holder.dayView = (TextView) view.findViewById(R.id.gridView_day);
            holder.stateView = (TextView) view.findViewById(R.id.gridView_state);
            holder.dayLayout = (LinearLayout) view.findViewById(R.id.gridView_linearLayout);
            // The colours defined in the layout are captured once per inflated cell. Later binds
            // can then restore them after a highlighted day has turned the text white.
            holder.dayTextColors = holder.dayView.getTextColors();
            holder.stateTextColors = holder.stateView.getTextColors();
            view.setTag(holder);
        } else {
            holder = (DayViewHolder) view.getTag();
        }
        // Because getCount returns items.size(), this block runs for every bound cell. It clears
        // the text and restores the normal background and colours left behind by the day this
        // recycled view last showed.
        if (!items.isEmpty()) {
            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_nomal_oval_bg));
            holder.dayView.setTextColor(holder.dayTextColors);
            holder.stateView.setTextColor(holder.stateTextColors);
            holder.dayView.setText("");
            holder.stateView.setText("");
        }

        // type 表示当月第一天在网格中的位置，据此把网格位置换算成日期
        if (this.type.equals("0")) {
            // With type "0", the first cell is day 1: position 0 gives currentDay 1 and position
            // 29 gives 30. With maxDay 30, position 30 gives 31 and stays blank.
            this.currentDay = position + 1;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                holder.dayView.setText(1 + position + "");
                // If selectionList is empty, every in-range day stays marked 无号. Otherwise each
                // entry of that month's day list is compared with the date, and a match repaints
                // the cell as bookable. The loop does not stop at the first match, so a duplicate
                // date repaints it the same way.
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == currentDay) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }
                }

            }
        } else if (this.type.equals("1")) {
            // Type "1" shifts by one: position 0 yields currentDay 0, which fails the
            // greater-than-zero test and stays blank, and position 1 shows day 1.
            this.currentDay = position;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                holder.dayView.setText(position + "");
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == position) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                        }
                    }
                }

            }
        } else if (this.type.equals("2")) {
            // Type "2" leaves positions 0 and 1 blank, and position 2 becomes day 1.
            this.currentDay = position - 1;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                holder.dayView.setText((position - 1) + "");
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == this.currentDay) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                        }
                    }
                }
            }
        } else if (this.type.equals("3")) {
            // Each further type adds one more leading blank. For type "3", positions 0 to 2 give 0
            // or less and stay empty, and position 3 shows day 1, so the date is always position
            // plus one minus the type number.
            this.currentDay = position - 2;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                int d = position - 2;
                holder.dayView.setText(d + "");
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == this.currentDay) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                        }
                    }
                }
            }
        } else if (this.type.equals("4")) {
            // For type "4", position 4 is day 1, and with maxDay 31 the last filled cell is
            // position 34.
            this.currentDay = position - 3;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                int d = position - 3;
                holder.dayView.setText(d + "");
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == this.currentDay) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                        }
                    }
                }
            }
        } else if (this.type.equals("5")) {
            // For type "5", position 5 is day 1, while position 4 gives 0 and stays blank.
            this.currentDay = position - 4;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                int d = position - 4;
                holder.dayView.setText(d + "");
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == this.currentDay) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                        }
                    }
                }
            }
        } else if (this.type.equals("6")) {
            // Type "6" puts day 1 at position 6, so a 31-day month reaches position 36 and needs
            // at least 37 cells in items.
            this.currentDay = position - 5;
            if (this.currentDay <= this.maxDay && this.currentDay > 0) {
                holder.stateView.setText("无号");
                int d = position - 5;
                holder.dayView.setText(d + "");
                if (this.selectionList.size() != 0) {
                    for (int i = 0; i < selectionList.get(monthPosition).getDayList().size(); i++) {
                        if (selectionList.get(monthPosition).getDayList().get(i).getDate() == this.currentDay) {
                            holder.stateView.setText("有号");
                            holder.stateView.setTextColor(context.getResources().getColor(R.color.gridViewText));
                            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.dayView.setBackground(context.getResources().getDrawable(R.drawable.calendar_oval_bg));
                        }
                    }
                }
            }
        }

        return view;
    }

    /**
     * Caches the two text views and their original colours, so a recycled cell can be reset
     * without another findViewById.
     */
    class DayViewHolder {
        TextView dayView;
        TextView stateView;
        LinearLayout dayLayout;
        ColorStateList dayTextColors;
        ColorStateList stateTextColors;
    }


}
