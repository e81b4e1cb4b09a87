/*
 * Shows cash transactions in a RecyclerView, one row per Transactions item.
 * setCashHistoryDetailsList copies the given transactions into the adapter's own list and
 * refreshes the rows. onBindViewHolder then fills each row with a day-and-month date, the
 * description, the formatted amount with its sign, and a pending marker.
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
import com.weltavio.canya.utils.CanyaUtils;

import java.util.ArrayList;
import java.util.List;

public class CashHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Owned by the adapter; it is replaced only through setCashHistoryDetailsList.
     */
    private List<Transactions> mCashHistoryList;
    private Context mContext;

    public CashHistoryRecyclerAdapter(Context context)
    {
        mContext = context;
        mCashHistoryList = new ArrayList<>();
    }

    @Override
    public int getItemCount()
    {
        return mCashHistoryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever returns CashListViewHolder.
        CashListViewHolder viewHolder = (CashListViewHolder) holder;
        Transactions transactions = mCashHistoryList.get(position);

        // Keeps the text before the first space, which is the date part; a null date gives an
        // empty string, which splits into one part.
        String tempDate = transactions.getCreatedDate() != null ? transactions.getCreatedDate().substring(0, transactions.getCreatedDate().indexOf(" ")) : "";
        String array[] = tempDate.split("-");
        // The date text is cleared unless the date splits into at least three parts.
        if (array != null && array.length > 2)
        {
            // Month part 05 becomes the zero-based index 4, so the text is the day part, a space,
            // then whatever Utils.getMonthName returns for 4.
            int month = Integer.parseInt(array[1]) - 1;
            String dateStr = array[2] + " " + Utils.getMonthName(month);
            viewHolder.mCashDateTv.setText(dateStr);
        }
        else
        {
            viewHolder.mCashDateTv.setText("");
        }

        viewHolder.mJobDetailsTv.setText(transactions.getDescription());

        viewHolder.mPriceValueTv.setText(CanyaUtils.getDecimalFormattedValue(transactions.getAmount()));
        // Type 2 shows a plain dollar sign; every other type gets a leading minus.
        if (transactions.getTransactionType() == 2)
        {
            viewHolder.mDollarTv.setText(mContext.getString(R.string.dollor_sign));
        }
        else
        {
            viewHolder.mDollarTv.setText("-" + mContext.getString(R.string.dollor_sign));
        }

        // Payment source 1 overrides the sign chosen above with the plain dollar sign.
        if (transactions.getPaymentSource() != null && transactions.getPaymentSource() == 1)
        {
            viewHolder.mDollarTv.setText(mContext.getString(R.string.dollor_sign));
        }
        //Check the given transaction is pending or not
        if (transactions.getPendingPayment() == 1)
        {
            viewHolder.mPendingIndicatorTv.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE frees the marker's space in rows without a pending payment.
            viewHolder.mPendingIndicatorTv.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_cash_history, viewGroup, false);
        return new CashListViewHolder(view);
    }

    private class CashListViewHolder extends RecyclerView.ViewHolder
    {

        private TextView mCashDateTv;
        private TextView mJobDetailsTv;
        private TextView mPriceValueTv;
        private TextView mDollarTv;
        private TextView mPendingIndicatorTv;

        public CashListViewHolder(View view)
        {
            super(view);
            mCashDateTv = (TextView) view.findViewById(R.id.cash_date_txt);
            mJobDetailsTv = (TextView) view.findViewById(R.id.job_hostory_txt);
            mPriceValueTv = (TextView) view.findViewById(R.id.cash_value_txt);
            mDollarTv = (TextView) view.findViewById(R.id.dollar_txt);
            mPendingIndicatorTv = (TextView) view.findViewById(R.id.pending_indicator);
        }

    }

    public void setCashHistoryDetailsList(List<Transactions> cashHistoryList)
    {
        // A null list is ignored and the current rows stay. Otherwise the elements are copied, so
        // later changes to the caller's list reach the adapter only when this method is called
        // again.
        if (cashHistoryList != null)
        {
            mCashHistoryList.clear();
            mCashHistoryList.addAll(cashHistoryList);
            notifyDataSetChanged();
        }
    }


}
