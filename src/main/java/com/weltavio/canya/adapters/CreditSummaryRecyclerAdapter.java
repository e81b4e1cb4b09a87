/*
 * Shows a monthly credit summary, one row per month, with the month text, a fixed "Sales: " label
 * and the amount. setCreditSummaryDetailsList copies the given entries into the adapter's own list
 * and redraws. onBindViewHolder then fills each row from that list.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.creditSummary.MonthlyCreditDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * CreditSummaryRecyclerAdapter lists the monthly credit summary
 *
 */

public class CreditSummaryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so no rows show until setCreditSummaryDetailsList is given a non-null list.
     */
    private List<MonthlyCreditDetails> mCreditSummaryList;

    public CreditSummaryRecyclerAdapter(Context context) {
        mContext = context;
        mCreditSummaryList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mCreditSummaryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CreditSummaryListViewHolder viewHolder = (CreditSummaryListViewHolder) holder;

        // The month and amount are shown as the model returns them, with no formatting here.
        viewHolder.mCashDateTv.setText(mCreditSummaryList.get(position).getMonth());

        viewHolder.mJobDetailsTv.setText("Sales: ");
        viewHolder.mPriceValueTv.setText(mCreditSummaryList.get(position).getAmount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_cash_history_summary, parent, false);
        return new CreditSummaryListViewHolder(view);
    }

    /**
     * Replaces all rows with a copy of the given list. A null list is ignored with no redraw, so
     * the old rows stay.
     */
    public void setCreditSummaryDetailsList(List<MonthlyCreditDetails> creditSummaryDetailsList) {
        if (creditSummaryDetailsList != null) {
            mCreditSummaryList.clear();
            mCreditSummaryList.addAll(creditSummaryDetailsList);
            notifyDataSetChanged();
        }
    }

    private class CreditSummaryListViewHolder extends RecyclerView.ViewHolder {

        private TextView mCashDateTv;
        private TextView mJobDetailsTv;
        private TextView mPriceValueTv;

        public CreditSummaryListViewHolder(View itemView) {
            super(itemView);
            mCashDateTv = (TextView) itemView.findViewById(R.id.cash_date_txt);
            mJobDetailsTv = (TextView) itemView.findViewById(R.id.job_history_txt);
            mPriceValueTv = (TextView) itemView.findViewById(R.id.cash_value_txt);
        }
    }
}
