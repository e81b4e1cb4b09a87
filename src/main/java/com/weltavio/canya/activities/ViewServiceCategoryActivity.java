/*
 * Shows the user's service categories from a ProfileData passed in the intent. A tapped category
 * opens ChangeCategoriesRateActivity with request code 104. When that screen reports a successful
 * change, this activity passes the updated profile and abn back to its own caller and closes. The
 * custom action bar's left text acts as a back button.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.ServiceCategoryViewAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.utils.CanyaUtils;

/*
* Activity listing the user's service categories; a chosen category opens its rate screen
* */
public class ViewServiceCategoryActivity extends BaseActivity implements View.OnClickListener {

    private ListView mServiceCategoryListVw;
    private ServiceCategoryViewAdapter mServiceCategoryViewAdapter;
    private ProfileData mUserProfiledata;
    /**
     * Copied from the "abn" extra and passed unchanged to the rate screen.
     */
    private String mAbnVal;
    private CanyaActionbar mCanyaActionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_service_categories);
        mCanyaActionbar = getCanyaActionBar();
        // The action bar must be fetched before initCanyaActionBar, which calls methods on it.
        initCanyaActionBar();
        initViews();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.category_list));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        mServiceCategoryListVw = (ListView) findViewById(R.id.category_list_view);
        // Each extra is read only if present; otherwise the field stays null.
        if (getIntent().hasExtra("abn")) {
            mAbnVal = getIntent().getStringExtra("abn");
        }
        if (getIntent().hasExtra("profileObject")) {
            mUserProfiledata = (ProfileData) getIntent().getSerializableExtra("profileObject");
        }
        if (mUserProfiledata != null) {
            mServiceCategoryViewAdapter.setCategoryList(mUserProfiledata.getServicesList());
        }
        // Runs after initCanyaActionBar, so this left-text listener is the one set last.
        initListeners();
    }

    private void initListeners() {
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before closing.
                CanyaUtils.hideSoftKeyboard(ViewServiceCategoryActivity.this, view);
                finish();
            }
        });
        mServiceCategoryListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(ViewServiceCategoryActivity.this, ChangeCategoriesRateActivity.class);

                // Nothing opens when no profile is loaded; position i indexes the same services
                // list passed to the adapter.
                if (mUserProfiledata != null) {
                    intent.putExtra("categoryName", mUserProfiledata.getServicesList().get(i).getName().toString());
                    intent.putExtra("abn", mAbnVal);
                    intent.putExtra("ServiceClickedPosition", i);
                    intent.putExtra("profileObject", mUserProfiledata);
                    // For example, tapping row 2 sends the name and ID of services list element 2,
                    // together with position 2.
                    intent.putExtra("serviceID", mUserProfiledata.getServicesList().get(i).getServiceId());

                    startActivityForResult(intent, 104);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 104:
                        // Updated data is accepted only when end_code is not "201" and
                        // isAPISuccessfull is true. For example, "200" with true is forwarded,
                        // while "201" leaves this screen open.
                        if (!data.getStringExtra("end_code").equalsIgnoreCase("201") && data.getBooleanExtra("isAPISuccessfull", false)) {
                            mUserProfiledata = (ProfileData) data.getSerializableExtra("profileData");
                            mAbnVal = data.getStringExtra("abn");

                            Intent intent = new Intent();
                            intent.putExtra("profileData", mUserProfiledata);
                            intent.putExtra("abn", mAbnVal);
                            // Returns the updated profile and abn with RESULT_OK, then closes.
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                        break;
                }
                break;
            // A cancelled rate screen leaves the list unchanged.
            case RESULT_CANCELED:
                break;
        }
    }
}
