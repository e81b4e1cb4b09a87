/*
 * Shows credit transactions as rows with a day-and-month label, a description, an amount and a
 * currency sign. setCreditHistoryDetailsList copies the given transactions into the adapter's own
 * list and redraws. onBindViewHolder turns each transaction's createdDate text into the short
 * label and chooses the sign's prefix from the transaction type.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.bookingsui.Utils;
import com.weltavio.canya.models.creditDetails.Transactions;

import java.util.ArrayList;
import java.util.List;

/**
 * CreditHistoryRecyclerAdapter lists the credit transactions
 *
 */
public class CreditHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The adapter's own list. Callers' lists are copied into it and never kept.
     */
    private List<Transactions> mCreditHistoryList;

    public CreditHistoryRecyclerAdapter(Context context) {
        mContext = context;
        mCreditHistoryList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mCreditHistoryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String month;

        CreditListViewHolder viewHolder = ((CreditListViewHolder) holder);

        Transactions item = mCreditHistoryList.get(position);

        String date = "";
        // Only the text before the first space is kept. The split below expects three parts joined
        // by '-', with the month number second and the day third.
        if (item.getCreatedDate() != null)
            date = item.getCreatedDate().substring(0, item.getCreatedDate().indexOf(" "));
        // A null createdDate leaves date empty, which splits into one part, so the date view is
        // cleared for this row.
        String[] splitDateList = date.split("-");

        // Example: a year part followed by "03" and "07" gives monthNumber 2, so the label is
        // "07", a space, then Utils.getMonthName(2). Fewer than three parts leave the date blank.
        if (splitDateList != null && splitDateList.length > 2) {
            // The month text counts from 1, so one is subtracted before the lookup.
            int monthNumber = Integer.parseInt(splitDateList[1]) - 1;
            month = Utils.getMonthName(monthNumber);
            viewHolder.mCashDateTv.setText(splitDateList[2] + " " + month);
        } else {
            viewHolder.mCashDateTv.setText("");
        }

        viewHolder.mJobDetailsTv.setText(item.getDescription());
        // The amount string is shown exactly as the model returns it.
        viewHolder.mPriceValueTv.setText(item.getAmount());

        // Transaction type 2 shows the plain sign, and every other type shows it with a leading
        // minus.
        if (item.getTransactionType() == 2) {
            viewHolder.mDollarTv.setText(mContext.getString(R.string.dollor_sign));
        } else {
            viewHolder.mDollarTv.setText("-" + mContext.getString(R.string.dollor_sign));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_cash_history, parent, false);
        return new CreditListViewHolder(view);
    }

    /**
     * A null list is ignored and nothing is redrawn, so the old rows stay.
     */
    public void setCreditHistoryDetailsList(List<Transactions> creditHistoryDetailsList) {
        if (creditHistoryDetailsList != null) {
            mCreditHistoryList.clear();
            mCreditHistoryList.addAll(creditHistoryDetailsList);
            notifyDataSetChanged();
        }
    }

    private class CreditListViewHolder extends RecyclerView.ViewHolder {

        private TextView mCashDateTv;
        private TextView mJobDetailsTv;
        private TextView mPriceValueTv;
        private TextView mDollarTv;

        public CreditListViewHolder(View itemView) {
            super(itemView);
            mCashDateTv = (TextView) itemView.findViewById(R.id.cash_date_txt);
            mJobDetailsTv = (TextView) itemView.findViewById(R.id.job_hostory_txt);
            mPriceValueTv = (TextView) itemView.findViewById(R.id.cash_value_txt);
            mDollarTv = (TextView) itemView.findViewById(R.id.dollar_txt);
        }
    }
}
