/*
 * Shows one row per quarter of credit data. Each row holds that quarter's totals and a nested
 * RecyclerView for its monthly entries. Every row holder builds its own nested
 * CreditSummaryRecyclerAdapter when it is created. Binding later passes the quarter's monthly list
 * to that nested adapter, reached through the row's own view rather than the shared field.
 * setCreditSummaryDetailsList replaces the quarters and refreshes the whole list.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.creditSummary.QuarterlyCreditData;

import java.util.ArrayList;
import java.util.List;

public class QuarterlyCreditSummaryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QuarterlyCreditData> mCreditSummaryList;
    private Context mContext;
    /**
     * Each new row holder overwrites this field, so it refers only to the most recently created
     * nested adapter.
     */
    private CreditSummaryRecyclerAdapter mCreditSummaryRecyclerAdapter;

    public QuarterlyCreditSummaryRecyclerAdapter(Context context) {
        this.mContext = context;
        mCreditSummaryList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mCreditSummaryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The nested adapter is taken from the row's own RecyclerView, so a recycled row is
        // refilled with the new quarter's months.
        final CreditSummaryListViewHolder mCreditSummaryListHolder = (CreditSummaryListViewHolder) holder;
        ((CreditSummaryRecyclerAdapter) mCreditSummaryListHolder.mSummaryRecyclerView.getAdapter()).setCreditSummaryDetailsList(mCreditSummaryList.get(position).getMonthlyCreditList());
        mCreditSummaryListHolder.mTotalSalesValTv.setText(mCreditSummaryList.get(position).getQuarterlyCreditSummary().getTotalSales());
        mCreditSummaryListHolder.mGstPayableValTv.setText(mCreditSummaryList.get(position).getQuarterlyCreditSummary().getGstPayable());
        mCreditSummaryListHolder.mNonCapitalValTv.setText(mCreditSummaryList.get(position).getQuarterlyCreditSummary().getNonCapitalPpurchases());
        mCreditSummaryListHolder.mGstPaidValTv.setText(mCreditSummaryList.get(position).getQuarterlyCreditSummary().getGstPaidAmount());
        // The label is Q followed by the quarter number; for example, 3 shows Q3.
        mCreditSummaryListHolder.mQuarterTv.setText("Q" + mCreditSummaryList.get(position).getQuarterNumber());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quarter_list, parent, false);
        return new CreditSummaryListViewHolder(rootView);
    }

    /**
     * Null is ignored and the current quarters stay. Otherwise the entries are copied into this
     * adapter's own list and the view is refreshed.
     */
    public void setCreditSummaryDetailsList(List<QuarterlyCreditData> summaryDetails) {
        if (summaryDetails != null) {
            mCreditSummaryList.clear();
            mCreditSummaryList.addAll(summaryDetails);
            notifyDataSetChanged();

        }
    }

    private class CreditSummaryListViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mSummaryRecyclerView;
        private TextView mQuarterTv;
        private TextView mTotalSalesValTv;
        private TextView mGstPayableValTv;
        private TextView mNonCapitalValTv;
        private TextView mGstPaidValTv;

        public CreditSummaryListViewHolder(View itemView) {
            super(itemView);
            mSummaryRecyclerView = (RecyclerView) itemView.findViewById(R.id.summary_list);
            mQuarterTv = (TextView) itemView.findViewById(R.id.q3_text);
            mTotalSalesValTv = (TextView) itemView.findViewById(R.id.total_value_text);
            mGstPayableValTv = (TextView) itemView.findViewById(R.id.gst_value_text);
            mNonCapitalValTv = (TextView) itemView.findViewById(R.id.non_capital_purchase_value_txt);
            mGstPaidValTv = (TextView) itemView.findViewById(R.id.gst_paid_value_txt);
            // Each row gets its own vertical list and nested adapter, set up once when the holder
            // is created.
            mSummaryRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mCreditSummaryRecyclerAdapter = new CreditSummaryRecyclerAdapter(mContext);
            mSummaryRecyclerView.setAdapter(mCreditSummaryRecyclerAdapter);
            mCreditSummaryRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
