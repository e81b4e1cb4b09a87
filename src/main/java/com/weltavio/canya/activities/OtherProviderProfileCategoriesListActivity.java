/*
 * Shows a list of services handed over in the intent inside a RecyclerView. The steps in onCreate
 * must run in order: read the list, look up the RecyclerView, set the action bar's cancel icon and
 * title, and only then fill and attach the adapter. Tapping the cancel icon closes the screen.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.OtherProviderProfileCategoriesAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.utils.CanyaUtils;

import java.util.ArrayList;

public class OtherProviderProfileCategoriesListActivity extends BaseActivity {

    ArrayList<Service> mServicesList;
    RecyclerView mCategoriesRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_provider_profile_categories_list);
        initArguments();
        initViews();
        initCanyaActionBar();
        initObjects();
    }

    @Override
    public void initCanyaActionBar() {
        CanyaActionbar canyaActionbar = getCanyaActionBar();
        canyaActionbar.setLeftIcon(R.drawable.cancel);
        canyaActionbar.setScreenTitle(getString(R.string.category_list));
        canyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                CanyaUtils.hideSoftKeyboard(OtherProviderProfileCategoriesListActivity.this,v);
                finish();
            }
        });
    }

    private void initArguments()
    {
        if(getIntent()!=null)
        {
            // The list arrives as a Serializable extra under "other_provider_profile_categories"
            // and is cast unchecked. An absent extra leaves it null.
            mServicesList = (ArrayList<Service>) getIntent().getSerializableExtra("other_provider_profile_categories");
        }
    }

    private void initViews()
    {
        mCategoriesRv = (RecyclerView) findViewById(R.id.other_provider_profile_categories_rv);
    }

    private void initObjects()
    {
        OtherProviderProfileCategoriesAdapter otherProviderProfileCategoriesAdapter = new OtherProviderProfileCategoriesAdapter(this);
        // This relies on initArguments and initViews having run, since it uses both mServicesList
        // and mCategoriesRv.
        otherProviderProfileCategoriesAdapter.addAll(mServicesList);

        mCategoriesRv.setLayoutManager(new LinearLayoutManager(this));
        mCategoriesRv.setAdapter(otherProviderProfileCategoriesAdapter);
    }
}
