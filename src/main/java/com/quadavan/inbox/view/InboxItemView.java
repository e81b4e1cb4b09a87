/*
 * Builds one inbox row for the entry at index within the group at position, showing its code and
 * formatted time, and decides what a tap does. The constructor loads the entry from the shared
 * group map before building the row, so the fields that getView and onClick read are already set.
 * When the network is usable, a tap requests a status update and marks the entry read. It then
 * opens a selection popup for multi-item entries, launches the selected item, or shows an
 * already-read alert. Helper listener classes in this package reach back into the package-private
 * fields to dismiss dialogs and change the selection.
 */
package com.quadavan.inbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.database.DbSchema;
import com.quadavan.database.store.ActivityStore;
import com.quadavan.inbox.InboxSizes;
import com.quadavan.inbox.InboxView;
import com.quadavan.inbox.ItemActionListener;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.network.RequestSender;
import com.quadavan.network.ResponseListener;
import com.quadavan.theme.ThemeManager;
import com.quadavan.theme.ThemeManager.ThemeConfig;
import com.quadavan.ui.alert.AlertCallback;
import com.quadavan.ui.alert.AlertView;
import com.quadavan.utils.DateUtils;
import com.quadavan.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxItemView extends LinearLayout implements View.OnClickListener, DbSchema {

	private int position = 0;
	private int index = 0;
	private LinearLayout container = null;
	private ArrayList<String> groups = null;
	private HashMap<String, ArrayList<ActivityGroup>> itemsByGroup = null;
	private ActivityGroup item = null;
	/**
	 * Items of the entry; the popup's selection indexes into this list.
	 */
	ArrayList<ActivityItem> items = null;
	private ActivityStore actionSender = null;
	private InboxSizes sizes = null;
	/**
	 * Starts as the first item and is replaced when the popup picks another.
	 */
	ActivityItem selectedItem = null;
	private InboxView inbox = null;
	private ThemeConfig colors = null;
	ResponseListener loadCallback = new ItemCallback(this);
	AlertCallback readCallback = new DialogCancelListener(this);
	/**
	 * Set by showAlreadyRead and cancelled through readCallback.
	 */
	Dialog alreadyReadDialog = null;
	ItemActionListener inboxCallback = new PopUpListener(this);
	/**
	 * Set by showPopup and dismissed through inboxCallback.
	 */
	Dialog popup = null;
	private int itemCount;

	public InboxItemView(Context context, InboxView inbox, int position, int index, ArrayList<String> groups, HashMap<String, ArrayList<ActivityGroup>> itemsByGroup) {
		super(context);
		this.inbox = inbox;
		this.position = position;
		this.index = index;
		this.groups = groups;
		this.itemsByGroup = itemsByGroup;
		sizes = new InboxSizes(getContext());
		colors = ThemeManager.getInstance().createConfig();
		colors.applyDefaults();
		// loadItem must run before getView, which reads item to build the title and date.
		loadItem();
		addView(getView());
	}

	private void loadItem() {
		actionSender = new ActivityStore(getContext());
		String groupName = groups.get(position);
		// Throws if groups has no entry at position, if the map has no list for that group name,
		// or if index is outside that group's list.
		item = itemsByGroup.get(groupName).get(index);
		items = item.getItems();
		itemCount = items.size();
		// Requires at least one item; an empty list throws IndexOutOfBoundsException.
		selectedItem = items.get(0);
	}

	private View createTitleView() {
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView titleLabel = new TextView(getContext());
		titleLabel.setText(item.getCode());
		titleLabel.setSingleLine();
		titleLabel.setTextSize(sizes.getItemTextSize());
		titleLabel.setTypeface(colors.getHeaderFont());
		titleLabel.setTextColor(Color.BLACK);
		titleLabel.setGravity(Gravity.START);
		titleLabel.setLayoutParams(labelParams);
		return titleLabel;
	}

	private View createDateView() {
		LinearLayout.LayoutParams datetParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView titleLabel = new TextView(getContext());
		// The label must hold a numeric time; a non-numeric label throws NumberFormatException and
		// the row cannot be built.
		long time = Long.parseLong(item.getLabel());
		titleLabel.setText(DateUtils.formatTime(time));
		titleLabel.setSingleLine();
		titleLabel.setTextSize(sizes.getItemTextSize());
		titleLabel.setGravity(Gravity.START);
		titleLabel.setTypeface(colors.getBodyFont());
		titleLabel.setTextColor(Color.BLACK);
		titleLabel.setLayoutParams(datetParams);
		return titleLabel;
	}

	// An order value of 1 marks the selected item as already read.
	boolean isRead() {
		return !(selectedItem.getOrder() != Integer.parseInt("1"));
	}

	private void showPopup() {
		popup = new Dialog(getContext());
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = popup.getWindow();
		dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The popup lists the same entry again by position and index and reports choices to
		// inboxCallback.
		PopUpView popupView = new PopUpView(getContext(), inboxCallback, position, index, groups, itemsByGroup);

		// Not cancelable, so the back key and outside taps leave it open; it closes through
		// PopUpListener on dismiss or selection.
		popup.setCancelable(false);
		popup.setContentView(popupView);
		popup.show();
	}

	void openItem() {
		new ActivityLauncher(getContext(), selectedItem, inbox);
	}

	void showAlreadyRead() {
		alreadyReadDialog = new Dialog(getContext());
		alreadyReadDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		AlertView alert = new AlertView(getContext(), readCallback, "Activity Already Read", "OK");
		alreadyReadDialog.setContentView(alert);
		// Only the alert's button closes it, through DialogCancelListener.
		alreadyReadDialog.setCancelable(false);
		alreadyReadDialog.show();
	}

	public LinearLayout getView() {
		container = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setOrientation(LinearLayout.VERTICAL);
		// A count of exactly 2 gets the background color and any other count gets the divider
		// color; a tap with a usable network later switches the row to the background color.
		if (item.getCount() == 2) {
			container.setBackgroundColor(colors.getBackgroundColor());
		} else {
			container.setBackgroundColor(colors.getDividerColor());
		}
		int spacingHorizontal = new InboxSizes(getContext()).getHorizontalSpacing(), spacingVertical = new InboxSizes(getContext()).getVerticalSpacing();
		container.setPadding(spacingHorizontal, spacingVertical, spacingHorizontal, spacingVertical);
		container.addView(createTitleView());
		container.addView(createDateView());
		container.setLayoutParams(params);
		container.setOnClickListener(this);
		return container;
	}

	@Override
	public void onClick(View v) {
		// Loading is shown first; the popup and already-read branches clear it here, while the
		// open branch leaves it set.
		inbox.setLoading(true);
		// Without a usable network no request is sent and nothing is marked, but the branch below
		// still runs.
		if (NetworkUtils2.isNetworkUsable(getContext())) {
			container.setBackgroundColor(colors.getBackgroundColor());
			String itemCode = item.getKey();
			ApiRequestFactory factory = new ApiRequestFactory(getContext());
			RequestSender.send(factory.createMessageStatusRequest(itemCode), loadCallback);
			// Passes the entry key and code 101 to the store; the result callback takes no action.
			actionSender.markMessageRead(itemCode, 101, new ResultCallback2(this));
		}

		// Example: an entry with 3 items shows the popup whatever its read state; with 1 item,
		// that item's order value decides between opening it and showing the alert.
		if (itemCount > 1) {
			inbox.setLoading(false);
			showPopup();
		} else if (!isRead()) {
			openItem();
		} else {
			inbox.setLoading(false);
			showAlreadyRead();
		}
	}

}
