/*
 * Builds the in-app message dialog as a view tree and runs the actions its buttons trigger. The
 * constructor collects two local file URLs, for the background image and for the element image,
 * and starts ImageLoadTask to decode them off the UI thread. When that task finishes, buildLayout
 * turns the message's sections, sorted by priority, into sized rows via buildSection and adds the
 * result to this view. Button clicks go through ActionClickListener to performAction and the inner
 * ActionHandler, which runs the action, uploads a tracking record and updates the activity store.
 * All sizes derive from InAppViewUtils.getDialogSize and the percentages stored in sections and
 * elements.
 */
package com.quadavan.activity.inappmessage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.inappmessage.InAppActionHandler;
import com.quadavan.activity.inappmessage.InAppViewUtils;
import com.quadavan.activity.inappmessage.model.InAppElement;
import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activity.inappmessage.model.InAppSection;
import com.quadavan.activityjson.ActivityResponseUploader;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.ColorUtils;
import com.quadavan.utils.DeviceInfo;
import com.quadavan.widget.RoundedLinearLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppMessageView extends RelativeLayout {
	
	private InAppMessage messageData;
	/**
	 * Stays 1 until buildLayout copies the message's template type into it; buildSection reads
	 * this field, so it only holds the real type during and after that copy.
	 */
	private int templateType = 1;
	/**
	 * Set by getImageUrls to the image name of the last type-1 element found; buildLayout and
	 * createOverlayImage use it to look up the decoded bitmap. Stays empty when no element has
	 * type 1.
	 */
	String imageName = "";
	/**
	 * Number of type-4 (button) elements across all sections, counted by getImageUrls.
	 */
	int buttonCount = 0;
	
	private ActionHandler actionHandler;
	private ActivityModel manager;
	/**
	 * Static, so every instance shares it; buildLayout sets it to the MediaStore location of the
	 * element image, or null, and performAction passes it to the action handler.
	 */
	public static String imagePath = "";
	private android.graphics.Bitmap bitmap;
	
	private final class ActionHandler {
		private WeakReference<InAppMessageView> ownerRef;
		
		public ActionHandler(InAppMessageView owner) {
			ownerRef = new WeakReference<InAppMessageView>(owner);
		}

		/**
		 * Runs the element's action, then uploads a tracking record built by createTrackingJson
		 * for every action type except 7. Finally it updates the activity store by read-message
		 * type: 1 and any unlisted value record the activity as shown with false, 2 records it as
		 * shown with true, and 3 marks it read.
		 */
		public void performAction(InAppElement action, Context context,
				InAppMessage inappMessage, SurveyCallback callback,
				String bitmapurl) {
			InAppActionHandler handler = null;
			handler = new InAppActionHandler(context, action, callback,
					inappMessage);
			// perform action
			handler.handleAction(action.getActionType(), bitmapurl, ActivityType.ACTIVITY_IN_APP_MESSAGE.getCode());

			// record response
			JSONObject trackingObject = createTrackingJson(action, inappMessage);
			if (action.getActionType() != 7) {
			ActivityResponseUploader uploader = new ActivityResponseUploader(
					context);
			uploader.handleActivityResponse(trackingObject);
			} else {
				BkLogger.logError("bk_test", "Action type share" );
			}
			int readMessage = action.getReadMessageType();
			switch (readMessage) {
				case 1:
						ActivityStore store = new ActivityStore(context);
						store.recordActivityShown(inappMessage.getDetails().getActivityId(),
								inappMessage.getDetails().getCampaignId(), false);
					break;
					
				case 2:
					ActivityStore store2 = new ActivityStore(context);
					store2.recordActivityShown(inappMessage.getDetails().getActivityId(),
							inappMessage.getDetails().getCampaignId(), true);
					break;

				case 3:
					ActivityStore store3 = new ActivityStore(context);
					store3.readActivity(inappMessage.getDetails().getActivityId(),
							inappMessage.getDetails().getCampaignId());
					break;

				default:
					ActivityStore store4 = new ActivityStore(context);
						store4.recordActivityShown(inappMessage.getDetails().getActivityId(),
								inappMessage.getDetails().getCampaignId(), false);
				break;
			}
		}
	}
	/**
	 * Receives onClose from ActionClickListener and onSubmit from CloseClickListener, and is
	 * handed to each InAppActionHandler.
	 */
	SurveyCallback callback;
	/**
	 * Holds the section height of the last button laid out by buildSection.
	 */
	private int elementHeight = 0;
	
	/**
	 * Being static and holding the view only weakly, a pending task does not keep the view
	 * reachable; onImagesLoaded does nothing if the view has been collected.
	 */
	private static class ImageLoadTask extends AsyncTask<String, Void, Map<String, Bitmap>> {
		private WeakReference<InAppMessageView> viewRef;
		
		private ImageLoadTask(InAppMessageView view) {
			viewRef = new WeakReference<InAppMessageView>(view);
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Map<String, Bitmap> doInBackground(String... params) {
			return loadImages(params);
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Map<String, Bitmap> result) {
			onImagesLoaded(result);
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Load images from the given URLs, keyed by URL
		 */
		protected Map<String, Bitmap> loadImages(String... params) {
			// Returns a map from each URL to its decoded bitmap. A URL that throws is logged and
			// left out of the map, so later lookups for it return null.
			Map<String, Bitmap> imageMap = new HashMap<String, Bitmap>();
			Bitmap bmp = null;
			for (String link : params) {
				try {
					URL url = new URL(link);
					URLConnection urlConnection = url.openConnection();
					urlConnection.setDoInput(true);
					urlConnection.connect();
					InputStream is = urlConnection.getInputStream();
					try {
						bmp = BitmapFactory.decodeStream(is);
					} finally {
						// Closes the stream even when decoding throws; the exception still reaches
						// the outer catch and skips the put.
						is.close();
					}
					imageMap.put(link, bmp);
				} catch (Exception e) {
					BkLogger.logError("bk_test", " image load exception=" + e.getMessage());
				}
			}
			return imageMap;
		}
		
		/**
		 * Called when all the images have been loaded; builds the message layout
		 */
		protected void onImagesLoaded(Map<String, Bitmap> bmp) {
			super.onPostExecute(bmp);
			InAppMessageView view = viewRef.get();
			if (view != null) {
				// Runs on the UI thread, so the whole layout is built and attached only after
				// every image has been tried.
				view.addView(view.buildLayout(bmp));
			}
		}
	}

	/**
	 * The multiplication and division are done in int before the float conversion, so the result
	 * is truncated: percent 7 of size 250 gives 1750/100 = 17, not 17.5.
	 */
	private float scaleByPercent(int percent, int size) {
		float value = percent * size / 100;
		return value;
	}

	/**
	 * Lays out one section's elements side by side, centered, in a horizontal row. Each element's
	 * size is its height and width percentage of the section height and dialog width, and
	 * left/right padding scale by width, top/bottom by height. Element types outside 1 to 4 add
	 * nothing, and type 1 adds nothing under template 8.
	 */
	private View buildSection(ArrayList<InAppElement> messageDetails,
			int containerHeight, Map<String, Bitmap> result) {
		LinearLayout elementLayout = new LinearLayout(getContext());
		elementLayout.setOrientation(LinearLayout.HORIZONTAL);
		elementLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		elementLayout.setLayoutParams(layoutParams);
		int containerWidth = 0;
		if (templateType == 8 
				&& messageData.getDetails().getDisplayMode() == 1) {
			containerWidth = InAppViewUtils.getDialogSize(true, 10, getContext());
		} else {
			containerWidth = InAppViewUtils.getDialogSize(true, 0, getContext());
		}
		for (int i = 0; i < messageDetails.size(); i++) {
			InAppElement inappMessageDisplayElement = messageDetails.get(i);

			// Example: a 300 px section with heightPercent 40 gives sectionHeight 120.0, and a 600
			// px wide dialog with widthPercent 50 gives sectionWidth 300.0.
			final double sectionHeight = (containerHeight * inappMessageDisplayElement.getHeightPercent()) / 100.0;
			double sectionWidth = (containerWidth * inappMessageDisplayElement.getWidthPercent()) / 100.0;

			BigDecimal bigDecimal = new BigDecimal(sectionHeight);
			bigDecimal.setScale(2, BigDecimal.ROUND_CEILING);
			BkLogger.logError("bk_test", "section height:" + bigDecimal + " section element type:" + inappMessageDisplayElement.getElementType()
					+ " section width: " + sectionWidth);

			// Both casts truncate, so a height of 120.7 becomes 120.
			int childHeight = (int) bigDecimal.floatValue();
			int childWidth = (int) sectionWidth;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childWidth, childHeight);

			// Any fractional part of a padding percentage is dropped before scaling; 5 percent of
			// a 600 px width gives 5*600/100 = 30 px.
			int paddingLeft = (int) scaleByPercent((int) inappMessageDisplayElement.getPaddingLeft(), containerWidth);
			int paddingRight = (int) scaleByPercent((int) inappMessageDisplayElement.getPaddingRight(), containerWidth);
			int paddingTop = (int) scaleByPercent((int) inappMessageDisplayElement.getPaddingTop(), containerHeight);
			int paddingBottom = (int) scaleByPercent((int) inappMessageDisplayElement.getPaddingBottom(), containerHeight);

			// element types: 1 image, 2 title, 3 scrollable text, 4 button
			if (inappMessageDisplayElement.getElementType() == 1) {
				// Under template 8 no image view is added here; buildLayout uses the same image as
				// the dialog background instead.
				if (templateType != 8) {
					ImageView image = new ImageView(getContext());

					// A cell taller than wide is replaced by a square. With sectionHeight 120,
					// sectionWidth 100 and containerHeight 300, the side is (120-100+25)*300/100 =
					// 135 px.
					if ((sectionHeight > sectionWidth)) {
						childHeight = (int) ((sectionHeight - sectionWidth + 25) * containerHeight / 100.0);
						params = new LinearLayout.LayoutParams(childHeight, childHeight);
					}

					image.setLayoutParams(params);
					// Margins set after setLayoutParams still take effect, because the view holds
					// this same params object.
					params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
					image.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					// The key must match the URL built in getImageUrls exactly; a failed or
					// missing download yields null here.
					Bitmap bmp = result.get("file://" + messageData.getDetails().getImageDirectory()
							+ File.separator
							+ imageName);
					InAppViewUtils.setViewBackgroundBitmap(bmp, image, getContext());
					image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					elementLayout.addView(image);
				}

			} else if (inappMessageDisplayElement.getElementType() == 3) {
				ScrollView scrollView = new ScrollView(getContext());
				RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				scrollView.setLayoutParams(textParam);

				TextView textView = new TextView(getContext());

				RelativeLayout.LayoutParams TextViewlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextViewlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				textView.setLayoutParams(params);
				params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
				textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				// When ColorUtils.isValidHexColor rejects the string, the text keeps its default
				// color and only a log line is written, so Color.parseColor is never given it.
				if (ColorUtils.isValidHexColor(inappMessageDisplayElement.getTextColor())) {
					textView.setTextColor(Color.parseColor(inappMessageDisplayElement.getTextColor()));
				} else {
					BkLogger.logError("bk", "Invalid hexcode");
				}
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, InAppViewUtils.spToPx(inappMessageDisplayElement.getFontSize(), getContext()));
				textView.setText(messageData.getDetails().resolveText(inappMessageDisplayElement.getText()));
				InAppViewUtils.setTextAlignment(inappMessageDisplayElement.getTextAlignment(), textView);
				InAppViewUtils.applyTextStyles(inappMessageDisplayElement.getTextStyle(), textView, messageData.getDetails().resolveText(inappMessageDisplayElement.getText()));
				textView.setLayoutParams(TextViewlayout);
				scrollView.addView(textView);
				elementLayout.addView(scrollView);

			} else if (inappMessageDisplayElement.getElementType() == 2) {

				TextView textView = new TextView(getContext());

				textView.setLayoutParams(params);

				// Template 4 titles get margins but no inner padding.
				if (templateType != 4)
					textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

				params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
				if (ColorUtils.isValidHexColor(inappMessageDisplayElement.getTextColor())) {
					textView.setTextColor(Color.parseColor(inappMessageDisplayElement.getTextColor()));
				} else {
					BkLogger.logError("bk", "Invalid hexcode");
				}
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, InAppViewUtils.spToPx(inappMessageDisplayElement.getFontSize(), getContext()));
				textView.setText(messageData.getDetails().resolveText(inappMessageDisplayElement.getText()));
				textView.setEllipsize(TextUtils.TruncateAt.END);
				elementLayout.addView(textView);
				InAppViewUtils.applyTextStyles(inappMessageDisplayElement.getTextStyle(), textView, messageData.getDetails().resolveText(inappMessageDisplayElement.getText()));
				InAppViewUtils.setTextAlignment(inappMessageDisplayElement.getTextAlignment(), textView);

			} else if (inappMessageDisplayElement.getElementType() == 4) {
				final Button btnTag = new Button(getContext());
				btnTag.setLayoutParams(params);
				// With several buttons, the last one laid out wins.
				elementHeight = (int) sectionHeight;

				params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
				if (ColorUtils.isValidHexColor(inappMessageDisplayElement.getTextColor())) {
					btnTag.setTextColor(Color.parseColor(inappMessageDisplayElement.getTextColor()));
				} else {
					BkLogger.logError("bk", "Invalid hexcode");
				}
				btnTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, InAppViewUtils.spToPx(inappMessageDisplayElement.getFontSize(),getContext()));
				btnTag.setText(inappMessageDisplayElement.getText());
				btnTag.setEllipsize(TextUtils.TruncateAt.END);

				InAppViewUtils.applyTextStyles(inappMessageDisplayElement.getTextStyle(), btnTag, messageData.getDetails().resolveText(inappMessageDisplayElement.getText()));
				String backgroundColor = inappMessageDisplayElement.getBackgroundColor();
				if (ColorUtils.isValidHexColor(backgroundColor)) {
					// button type 1 is drawn with a shaded gradient
					if (inappMessageDisplayElement.getButtonType() == 1) {
						// The gradient runs from the parsed color at the bottom to the color
						// InAppViewUtils.parseHexColor derives from the same string at the top.
						int colors[] = new int[] {Color.parseColor(backgroundColor), InAppViewUtils.parseHexColor(backgroundColor)};
						GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
						drawable.setCornerRadius(0f);
						if (Build.VERSION.SDK_INT >= 16) {
							btnTag.setBackground(drawable);	
						} else {
							btnTag.setBackgroundDrawable(drawable);
						}
					} else {
						btnTag.setBackgroundColor(Color.parseColor(backgroundColor));
					}
				} else {
					BkLogger.logError("bk", "Invalid hexcode");
				}
				// The listener runs this element's action and then closes the message, except for
				// action type 7.
				btnTag.setOnClickListener(new ActionClickListener(this, inappMessageDisplayElement, btnTag));
				elementLayout.addView(btnTag);
			}
		}
		return elementLayout;
	}

	/**
	 * Builds the whole dialog: an outer container holding a centered inner column sized by
	 * template type. The column has one row per section in ascending priority, plus the template 4
	 * overlay image and the optional close button. It also saves the element image to the
	 * MediaStore and stores its location in imagePath.
	 */
	private View buildLayout(Map<String, Bitmap> result) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container = new RelativeLayout(getContext());
		container.setLayoutParams(params);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout layout;
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		innerLayout = new LinearLayout(getContext());

		// Rounded corners need corner style 1 and API 16 or later; otherwise the plain
		// LinearLayout created above is kept.
		if (messageData.getDetails().getCornerStyle() == 1 && Build.VERSION.SDK_INT >= 16) {
			innerLayout = new RoundedLinearLayout(getContext());
		}
		// These ids are what the close button's RIGHT_OF rule and the overlay image's ABOVE rule
		// refer to.
		container.setId(ResourceIds.Id.IAM_ID_MAIN_LAYOUT);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout   .setId(ResourceIds.Id.IAM_ID_INNER_LAYOUT);

		int layoutWidth = InAppViewUtils.getDialogSize(true, 0, getContext());
		int layoutHeight = 0;
		// dialog height depends on the template type
		switch (messageData.getDetails().getTemplateType()) {
			case 1 :
				layoutHeight = InAppViewUtils.getDialogSize(false, 60, getContext());
				break;
			case 2 :
			case 3 :
			case 9 :
				layoutHeight = InAppViewUtils.getDialogSize(false, 50, getContext());
				break;
			case 4 :
			case 7 :
				layoutHeight = InAppViewUtils.getDialogSize(false, 55, getContext());
				break;
			case 5 :
			case 10 :
				layoutHeight = InAppViewUtils.getDialogSize(false, 40, getContext());
				break;
			case 6 :
				layoutHeight = InAppViewUtils.getDialogSize(false, 35, getContext());
				break;
			case 8 :
				if (messageData.getDetails().getDisplayMode() == 1) {
					layoutHeight = InAppViewUtils.getDialogSize(false, 100, getContext());
					layoutWidth = InAppViewUtils.getDialogSize(true, 100, getContext());
				} else {
					layoutHeight = InAppViewUtils.getDialogSize(false, 60, getContext());
				}
				break;
			default :
				layoutHeight = InAppViewUtils.getDialogSize(false, 60, getContext());
				break;
		}
		BkLogger.logError("bk_test", "layout height:" + layoutHeight );
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				layoutWidth,
				layoutHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		innerLayout.setLayoutParams(layoutParams);
		relativeLayout.setLayoutParams(layoutParams);

		String imgUrl = messageData.getDetails().getBackgroundImage();
		// An empty background image name means a plain color, and Color.parseColor throws if that
		// color string is not valid. Otherwise the bitmap is looked up by the same key
		// getImageUrls built.
		if (imgUrl.isEmpty()) {
			innerLayout.setBackgroundColor(Color.parseColor(messageData
					.getDetails().getBackgroundColor()));
		} else {
			Bitmap bmp = result.get("file://" + messageData.getDetails().getImageDirectory()
					+ File.separator
					+ imgUrl);
			InAppViewUtils.setLayoutBackgroundBitmap(bmp, innerLayout, getContext());
		}

		ArrayList<InAppSection> messageSections = messageData.getDetails().getSections();
		// Must happen before the section loop, since buildSection reads templateType.
		templateType = messageData.getDetails().getTemplateType();
		relativeLayout.setBackgroundColor(Color.WHITE);
		// Rows are added top to bottom in ascending priority order.
		Collections.sort(messageSections, new PriorityComparator( InAppMessageView.this));
		layout = new LinearLayout(getContext());
		
		for (int i = 0; i < messageSections.size(); i++) {
			LinearLayout elementLayout = new LinearLayout(getContext());
			InAppSection section = messageSections.get(i);

			// Example: a 600 px dialog and a 25.1 percent section give 150.6, which Math.round
			// makes 151 px, unlike the truncating casts in buildSection.
			double value = (layoutHeight * section.getHeightPercent()) / 100.0;
			int height = (int) Math.round(value);

			android.view.ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height);

			elementLayout.setLayoutParams(childParams);
			layout.setLayoutParams(childParams);
			elementLayout.addView(buildSection(section.getElements(), height, result));
			innerLayout.addView(elementLayout);
		}
		container.addView(innerLayout);
		// Template 8 uses the element image as the inner background, replacing any background set
		// above; template 4 instead floats it above the dialog as an overlay.
		if (templateType == 4
				|| templateType == 8) {
			if (templateType == 8
					&& messageData.getDetails().getDisplayMode() == 1) {
				Bitmap bmp = result.get("file://" + messageData.getDetails().getImageDirectory()
						+ File.separator
						+ imageName);
				InAppViewUtils.setLayoutBackgroundBitmap(bmp, innerLayout, getContext());
			}
			if (templateType == 8) {
				Bitmap bmp = result.get("file://" + messageData.getDetails().getImageDirectory() + File.separator + imageName);
				InAppViewUtils.setLayoutBackgroundBitmap(bmp, innerLayout, getContext());
			}
			if(templateType == 4){
				View view = createOverlayImage(result);
				container.addView(view);
			}
		} 
		// The element image is written to the device's MediaStore each time a layout is built;
		// imagePath holds the returned location, or null when no bitmap was decoded.
		bitmap = result.get("file://" + messageData.getDetails().getImageDirectory() + File.separator + imageName);
		imagePath = bitmap != null ? MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "IAM", null) : null;
		BkLogger.logError("bk_test", "Image path:"+ imagePath + " bitmap:" + bitmap);
		
		// Dismiss button value 1 adds the close button to the container after the dialog.
		if (messageData.getDetails().getDismissButton() == 1) {
			container.addView(createCloseButton());
		}
		return container;
	}
	
	/**
	 * Pinned to the top-right. A click calls callback.onSubmit().
	 */
	private ImageButton createCloseButton(){
		ImageButton closeButton = new ImageButton(getContext());
		RelativeLayout.LayoutParams closeParamsLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParamsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParamsLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParamsLp.addRule(RelativeLayout.RIGHT_OF,
				ResourceIds.Id.IAM_ID_MAIN_LAYOUT);
		closeButton.setId(ResourceIds.Id.IAM_ID_CLOSE_BUTTON);
		closeButton.setLayoutParams(closeParamsLp);
		closeButton.setImageResource(ResourceIds.DrawableIds.close_new);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(new CloseClickListener(this));
		return closeButton;
	}
	
	/**
	 * Builds the response record uploaded for a button action. It holds the activity and campaign
	 * ids, the in-app message activity type code, the element id, the action type under "reT", and
	 * a nested platform object with the OS version. On a JSONException, the partly filled object
	 * is still returned.
	 */
	protected static JSONObject createTrackingJson(InAppElement action, InAppMessage inappMsg) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("activityId", inappMsg.getDetails().getActivityId());
			object.put("activityType",
					ActivityType.ACTIVITY_IN_APP_MESSAGE.getCode());
			object.put("campaignId", inappMsg.getDetails().getCampaignId());
			object.put("elementId", action.getElementId());
			object.put("reT", action.getActionType());
			JSONObject platformInfo = new JSONObject();
			platformInfo.put("platform", "Android");
			platformInfo.put("version", DeviceInfo.getOsVersion());
			object.put("platform", platformInfo);

		} catch (JSONException e) {
			BkLogger.logError("bk_test","Json exception");
		}
		return object;
	}
	
	/**
	 * messageData must be non-null, since getImageUrls dereferences it right away; the view starts
	 * empty and only gains content when the image task finishes.
	 */
	public InAppMessageView(Context context, ActivityModel model, SurveyCallback callback) {
		super(context);
		this.callback = callback;
		this.manager = model;
		messageData = manager.getInAppMessageActivity();
		actionHandler = new ActionHandler(this);
		 List<String> imgUrls = getImageUrls();
		 ImageLoadTask task = new ImageLoadTask(this);
		 // AsyncTask.execute must be called on the UI thread.
		 task.execute(imgUrls.toArray(new String[imgUrls.size()]));

	}
	
	/**
	 * Returns exactly two URLs, the background image first and the element image second. Sections
	 * are sorted by priority first, so among several type-1 elements, the last one in the section
	 * with the largest priority value sets imageName. Counting buttons into buttonCount is a side
	 * effect.
	 */
	private List<String> getImageUrls() {
		List<String> imgUrls = new ArrayList<String>();
		String imgUrl = messageData.getDetails().getBackgroundImage();
		imgUrls.add("file://" + messageData.getDetails().getImageDirectory()
				+ File.separator
				+ imgUrl);

		ArrayList<InAppSection> messageSections = messageData.getDetails().getSections();
		Collections.sort(messageSections, new SectionOrderComparator(InAppMessageView.this));
		for (int i = 0; i < messageSections.size(); i++) {
			InAppSection section = messageSections.get(i);
			for (int j = 0; j < section.getElements().size(); j++) {
				if (section.getElements().get(j).getElementType() == 1) {
					imageName = section.getElements().get(j).getImageName();
				}
			}

			for (int j = 0; j < section.getElements().size(); j++) {
				if (section.getElements().get(j).getElementType() == 4) {
					++buttonCount;
				}
			}
		}

		imgUrls.add("file://" + messageData.getDetails().getImageDirectory()
				+ File.separator
				+ imageName);
		return imgUrls;
    }
	
	/**
	 * Called from ActionClickListener; uses the button's context and the imagePath saved by
	 * buildLayout.
	 */
	protected void performAction(InAppElement action, Button btnTag) {
		actionHandler.performAction(action, btnTag.getContext(), 
									messageData, callback, imagePath);
	}
	
	/**
	 * Square overlay sized by DensityHelper and centered horizontally above the inner layout. The
	 * negative bottom margin of half its width, -107 px for a 215 px image, pulls it down so it
	 * straddles the inner layout's top edge.
	 */
	private View createOverlayImage(Map<String, Bitmap> result){
		OverlayImageView overlayImage = new OverlayImageView(getContext());
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				DensityHelper.getScaledWidth(getContext()),
				DensityHelper.getScaledWidth(getContext()));
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageParams.setMargins(0, 0, 0,
				-(DensityHelper.getScaledWidth(getContext()) / 2));
		imageParams
				.addRule(RelativeLayout.ABOVE,
						ResourceIds.Id.IAM_ID_INNER_LAYOUT);
		overlayImage.setLayoutParams(imageParams);
		overlayImage.setImageBitmap(result
				.get("file://" + messageData.getDetails().getImageDirectory()
						+ File.separator
						+ imageName));
		return overlayImage;
	}
	
	/**
	 * Both are created anew by each buildLayout call.
	 */
	RelativeLayout container;
	LinearLayout innerLayout;

}
