/*
 * Shows a cash-payment notice whose action bar has a cancel icon that returns RESULT_OK and closes
 * the screen. A link on canya_io_tv opens SettingsWebViewActivity, passing a URL extra and the app
 * name as the OPTION extra.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.utils.CanyaUtils;

public class CashCautionActivity extends CommonActivity {

    private CanyaActionbar mCanyaActionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_caution);

        initCanyaActionBar();

        // One intent is reused for every click; each click writes the same two extras again,
        // overwriting the earlier values.
        final Intent intent = new Intent(CashCautionActivity.this, SettingsWebViewActivity.class);

        CanyaUtils.setLinkToTextView(getString(R.string.www_canya_io),
                getString(R.string.www_canya_io),
                new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                intent.putExtra("URL", "http://help.example");
                intent.putExtra("OPTION", getString(R.string.app_name));
                startActivity(intent);
            }
        }, (TextView)findViewById(R.id.canya_io_tv));
    }

    @Override
    public void initCanyaActionBar() {
        CanyaActionbar canyaActionbar = getCanyaActionBar();
        canyaActionbar.setLeftIcon(R.drawable.cancel);
        canyaActionbar.setScreenTitle(getString(R.string.payment));

        canyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the left icon reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
