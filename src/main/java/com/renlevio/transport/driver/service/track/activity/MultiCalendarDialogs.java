/*
 * Month calendar dialog for one plate number. CalendarBuilder lays out a seven-column grid of days
 * and asks TrackQueryLogic for that month's track dates each time a month is shown. It marks those
 * dates as bought when the reply arrives in onReceiverNotify. Subclasses define selection through
 * isSelected and onDayClick. MultiCalendarBuilder toggles dates in a sorted set and, on confirm,
 * hands them back as SelectItemBean objects. Dates are held internally as yyyy-MM-dd and converted
 * to or from yyyy.MM.dd only in setSelectedDates and on confirm.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.service.entity.TrackHistoryBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import res.R;

/**
 * 轨迹查询日期的日历弹窗：按月显示日期，本车已购买轨迹的日期（轨迹日期列表）标“已购”，今天以后的日期不能选。
 * 多选版确定后回调所选日期（yyyy.MM.dd，按日期排序）。
 */
public class MultiCalendarDialogs {

    /**
     * Multi-select variant. The selection is a TreeSet of yyyy-MM-dd strings, whose text order
     * equals date order, so the confirmed list comes out sorted.
     */
    public static final class MultiCalendarBuilder extends CalendarBuilder<MultiCalendarBuilder> {

        /** 选中的日期，yyyy-MM-dd */
        public final Set<String> selectedDates = new TreeSet<>();
        public ActivitySimpleCallBack<List<SelectItemBean>> callback;

        public MultiCalendarBuilder(Context context, String plateNumber) {
            super(context, plateNumber);
            // The base class finds the confirm button, but only this subclass gives it an action.
            confirmButton.setOnClickListener(v -> onConfirm());
        }

        /** 已选日期（yyyy.MM.dd） */
        public MultiCalendarBuilder setSelectedDates(List<String> dates) {
            // Replaces any earlier selection. Each input is parsed with the yyyy.MM.dd pattern and
            // stored in the internal yyyy-MM-dd form.
            selectedDates.clear();
            for (String date : dates) {
                selectedDates.add(TimeUtil.formatTime(TimeUtil.parseTime(date, "yyyy.MM.dd"), "yyyy-MM-dd"));
            }
            return this;
        }

        public MultiCalendarBuilder setCallback(ActivitySimpleCallBack<List<SelectItemBean>> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Alternate spelling that forwards to setCallback.
         */
        public MultiCalendarBuilder setCallBack(ActivitySimpleCallBack<List<SelectItemBean>> callback) {
            return setCallback(callback);
        }

        @Override
        public boolean isSelected(String date) {
            // Called by the adapter for every dated cell to set its selected look.
            return selectedDates.contains(date);
        }

        @Override
        public void onDayClick(SelectItemBean day) {
            // remove returns false when the date was not selected, so this one call toggles the
            // date either way.
            if (!selectedDates.remove(day.getDate())) {
                selectedDates.add(day.getDate());
            }
            // The whole list is rebound because the changed cell's position is not tracked.
            dayAdapter.notifyDataSetChanged();
        }

        private void onConfirm() {
            // An empty confirm is ignored, and the dialog stays open.
            if (selectedDates.isEmpty()) {
                return;
            }
            dismiss();
            List<SelectItemBean> result = new ArrayList<>();
            for (String date : selectedDates) {
                SelectItemBean bean = new SelectItemBean();
                bean.setDate(TimeUtil.formatTime(TimeUtil.parseTime(date, "yyyy-MM-dd"), "yyyy.MM.dd"));
                // hasBuy can be true only for months loaded while this dialog was open, because
                // boughtDates holds only dates from those replies.
                bean.setHasBuy(boughtDates.contains(date));
                result.add(bean);
            }
            if (callback != null) callback.onCallBack(result);
        }
    }

    /**
     * 月历：上月、下月翻页，每次翻页向后台取本车这个月的轨迹日期列表。
     */
    public abstract static class CalendarBuilder<B extends CalendarBuilder<B>> extends BaseBuilder<B> {

        public final String plateNumber;
        /** 显示的月份（1 号） */
        public final Calendar month = Calendar.getInstance();
        /** 已购买的日期，yyyy-MM-dd */
        public final Set<String> boughtDates = new HashSet<>();
        public final TextView monthText;
        public final View confirmButton;
        public final BaseQuickAdapter<SelectItemBean, BaseViewHolder> dayAdapter;

        /**
         * The self-type parameter B lets chained setters inherited from BaseBuilder return the
         * concrete subclass.
         */
        public CalendarBuilder(Context context, String plateNumber) {
            super(context);
            this.plateNumber = plateNumber;
            // Pinning the day to 1 keeps month arithmetic from clamping and makes monthDays start
            // from the first. The time of day is left unchanged, which does not matter because
            // dates are compared only as formatted text.
            month.set(Calendar.DAY_OF_MONTH, 1);
            monthText = findViewById(R.id.tv_month);
            confirmButton = findViewById(R.id.btnConfirm);
            RecyclerView listView = findViewById(R.id.listView);
            // Seven columns, one per weekday, starting on Sunday to match the padding in
            // monthDays.
            listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 7));
            dayAdapter = new BaseQuickAdapter<SelectItemBean, BaseViewHolder>(R.layout.ser_item_calendar_day) {
                @Override
                public void convert(@NonNull BaseViewHolder holder, SelectItemBean day) {
                    TextView textView = holder.getView(R.id.textView);
                    // A bean with no date is a blank padding cell: no text, disabled and never
                    // selected.
                    if (day.getDate() == null) {
                        textView.setText("");
                        textView.setEnabled(false);
                        textView.setSelected(false);
                        return;
                    }
                    // The characters from index 8 of yyyy-MM-dd are the day. Parsing drops the
                    // leading zero, so 05 becomes 5.
                    String dayOfMonth = String.valueOf(Integer.parseInt(day.getDate().substring(8)));
                    textView.setText(day.isHasBuy() ? dayOfMonth + "\n已购" : dayOfMonth);
                    // Future days are drawn disabled. The selected look comes from the subclass's
                    // isSelected.
                    textView.setEnabled(!isFuture(day.getDate()));
                    textView.setSelected(isSelected(day.getDate()));
                }
            };
            dayAdapter.setOnItemClickListener((adapter, view, position) -> {
                SelectItemBean day = dayAdapter.getItem(position);
                // Padding and future cells are filtered here too, so onDayClick only ever receives
                // a past or present date.
                if (day.getDate() != null && !isFuture(day.getDate())) {
                    onDayClick(day);
                }
            });
            listView.setAdapter(dayAdapter);
            findViewById(R.id.iv_prev).setOnClickListener(v -> turnMonth(-1));
            // The arrows move one month back or forward.
            findViewById(R.id.iv_next).setOnClickListener(v -> turnMonth(1));
        }

        public abstract boolean isSelected(String date);

        public abstract void onDayClick(SelectItemBean day);

        @Override
        public int getLayoutId() {
            return R.layout.ser_dialog_calendar;
        }

        @Override
        public int[] getObserverActions() {
            // Listens for this builder's own action, which showMonth combines with the
            // track-history action when it starts the query.
            return new int[]{getAction()};
        }

        @Override
        public void initData() {
            // The first month shown is the current one.
            showMonth();
        }

        public final void turnMonth(int offset) {
            // Calendar.add carries across years, so moving forward from December shows January of
            // the next year. Months after the current one show every day disabled.
            month.add(Calendar.MONTH, offset);
            showMonth();
        }

        /** 先画出这个月的日期，再取本车这个月已购买的日期 */
        public final void showMonth() {
            monthText.setText(TimeUtil.formatTime(month.getTimeInMillis(), "yyyy年MM月"));
            // Days are drawn at once from what boughtDates already holds, then redrawn when the
            // query reply arrives.
            dayAdapter.setList(monthDays());
            // The dialog shown here is closed by hideDialog in onReceiverNotify when the query
            // answers with status 0, 3 or 4.
            showDialog();
            // The month is sent as yyyy-MM, together with the plate number.
            new TrackQueryLogic().queryTrackHistory(BaseLogic.multiAction(getAction(), Actions.TrackQuery.ACTION_TRACK_HISTORY),
                    plateNumber, TimeUtil.formatTime(month.getTimeInMillis(), "yyyy-MM"));
        }

        public final List<SelectItemBean> monthDays() {
            List<SelectItemBean> days = new ArrayList<>();
            // Works on a clone so the shown month stays put while the loop walks its days.
            // DAY_OF_WEEK counts Sunday as 1, so if the 1st is a Wednesday (4), three blank cells
            // fill Sunday to Tuesday.
            Calendar day = (Calendar) month.clone();
            // 1 号之前按星期补空格（周日在第一列）
            for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
                days.add(new SelectItemBean());
            }
            // Stops once adding a day rolls into the next month, so 28 to 31 dated cells follow
            // the blanks.
            while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                SelectItemBean bean = new SelectItemBean();
                bean.setDate(TimeUtil.formatTime(day.getTimeInMillis(), "yyyy-MM-dd"));
                // hasBuy reflects every track date collected so far, not only this month's.
                bean.setHasBuy(boughtDates.contains(bean.getDate()));
                days.add(bean);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return days;
        }

        public final boolean isFuture(String date) {
            // Fixed-width yyyy-MM-dd strings compare in date order, so a plain string compare
            // against today's text finds later dates. Today itself is not future.
            return date.compareTo(TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")) > 0;
        }

        @Override
        public void onReceiverNotify(int action, Object notifyResult, int status) {
            // Status 0 with the track-history action is a result to merge. Statuses 3 and 4 only
            // close the dialog and leave the days as they were.
            if (status == 0 && action == Actions.TrackQuery.ACTION_TRACK_HISTORY) {
                hideDialog();
                // The result is cast to a list of TrackHistoryBean without a check.
                List<TrackHistoryBean> list = (List<TrackHistoryBean>) notifyResult;
                if (list != null) {
                    for (TrackHistoryBean bean : list) {
                        // Dates are added and never removed. Marks from earlier months remain, and
                        // a reply that arrives after the month was turned still files under its
                        // own dates.
                        boughtDates.add(bean.getTrajectoryDate());
                    }
                }
                // Rebuilds the current month so the new bought marks appear.
                dayAdapter.setList(monthDays());
            } else if (status == 3 || status == 4) {
                hideDialog();
            }
        }
    }
}
