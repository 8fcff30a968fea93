/*
 * Renders one IBasicCPUData item as a card inside a RelativeLayout. Every constructor inflates the
 * card layout and caches its child views. bindData then copies the item's text and image URLs into
 * this view's string fields and picks a branch by the item's type. updateViews finally pushes
 * those shared fields into the cached views. Images are fetched through an ImageLoader that is
 * created on first use and kept for later loads. As with any Android view, binding must happen on
 * the UI thread.
 */
package ad.resources.ids;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import imageloader.ImageLoader;
import imagerequest.ImageLoadRequest;
import ad.detail.keys.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CpuAdCardView extends RelativeLayout {

	/**
	 * Spans in seconds for formatUpdateTime's buckets; a month is counted as 30 days and a year as
	 * 365, so both are approximate.
	 */
	public static final long MINUTE_SECONDS = 60;
	public static final long HOUR_SECONDS = 60 * MINUTE_SECONDS;
	public static final long DAY_SECONDS = 24 * HOUR_SECONDS;
	public static final long MONTH_SECONDS = 30 * DAY_SECONDS;
	public static final long YEAR_SECONDS = 365 * DAY_SECONDS;

	/**
	 * Written by bindData and bindImageUrls, then read by updateViews, so updateViews reflects
	 * whatever the last bind stored.
	 */
	public String title;
	public String author;
	public String updateText;
	public String type;
	
	/**
	 * The three-image row is used only when both the second and third URLs are non-empty.
	 */
	public String imageUrl1;
	public String imageUrl2;
	public String imageUrl3;
	
	/**
	 * Built lazily by loadImage on the first non-empty URL, then reused for every later image.
	 */
	public ImageLoader imageLoader;
	
	/**
	 * Child view references, each looked up once in initViews; a missing id leaves that field
	 * null.
	 */
	public View rootView;
	public TextView titleText;
	public ImageView thumbView1, thumbView2, thumbView3;
	public ImageView singleThumbView;
	public ImageView badgeView;
	public View authorRow;
	public TextView authorText;
	public TextView updateTimeText;
	public ImageView infoIcon;
	public View appInfoPanel;
	public TextView brandText, versionText;
	public TextView privacyLink;
	public TextView permissionLink;
	public TextView publisherText;

	public CpuAdCardView(Context context) {
		this(context, null);
	}

	public CpuAdCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so initViews runs exactly once, after the parent
	 * layout is set up.
	 */
	public CpuAdCardView(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	/**
	 * Because inflate is called with this view as root and attachToRoot true, it returns this
	 * view, so every findViewById below searches the card's own children.
	 */
	public final void initViews(final Context context, AttributeSet attrs) {
		// getSystemService returns Object, so the result is cast; the service name comes from
		// StringDecoder.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.lookupKey("", ""));
		rootView = inflater.inflate(AdResourceIds.LayoutIds.cpu_ad_card, this, true);
		titleText = rootView.findViewById(AdResourceIds.ViewIds.title);
		thumbView1 = rootView.findViewById(AdResourceIds.ViewIds.thumb_1);
		thumbView2 = rootView.findViewById(AdResourceIds.ViewIds.thumb_2);
		thumbView3 = rootView.findViewById(AdResourceIds.ViewIds.thumb_3);
		singleThumbView = rootView.findViewById(AdResourceIds.ViewIds.single_thumb);
		badgeView = rootView.findViewById(AdResourceIds.ViewIds.badge);
		authorRow = rootView.findViewById(AdResourceIds.ViewIds.author_row);
		authorText = rootView.findViewById(AdResourceIds.ViewIds.author);
		updateTimeText = rootView.findViewById(AdResourceIds.ViewIds.update_time);
		infoIcon = rootView.findViewById(AdResourceIds.ViewIds.info_icon);
		appInfoPanel = rootView.findViewById(AdResourceIds.ViewIds.app_info_panel);
		brandText = rootView.findViewById(AdResourceIds.ViewIds.brand);
		versionText = rootView.findViewById(AdResourceIds.ViewIds.version);
		privacyLink = rootView.findViewById(AdResourceIds.ViewIds.privacy_link);
		permissionLink = rootView.findViewById(AdResourceIds.ViewIds.permission_link);
		publisherText = rootView.findViewById(AdResourceIds.ViewIds.publisher);
	}
	
	/**
	 * Wraps the URL in an Intent whose action comes from StringDecoder and starts an activity for
	 * it. Any Throwable, such as no matching activity or a non-activity context without a new-task
	 * flag, is caught and logged, so a link click never crashes the app.
	 */
	public final void openUrl(String url) {
		try {
			Intent intent = new Intent();
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			intent.setAction(StringDecoder.lookupKey("", ""));
			getContext().startActivity(intent);
		} catch (Throwable e) {
			Log.e(StringDecoder.lookupKey("", ""),
					StringDecoder.lookupKey("", "") + e.getMessage());
		}
	}

	/**
	 * 根据CPU广告或视频数据更新界面
	 *
	 * @param data
	 *            CPU广告或视频数据
	 */
	public void bindData(final IBasicCPUData data) {
		// A null item leaves every field and view as it was.
		if (data != null) {
			type = data.getType();
			title = data.getTitle();
			// Image URLs are stored before branching because every type shows images.
			bindImageUrls(data);
			// For this type, the author falls back to a StringDecoder default when the brand name
			// is empty. The author row and the app info panel are mutually exclusive, chosen by
			// isNeedDownloadApp.
			if (StringDecoder.lookupKey("", "").equalsIgnoreCase(type)) {
				if (TextUtils.isEmpty(author = data.getBrandName())) {
					author = StringDecoder.lookupKey("", "");
				}
				updateText = StringDecoder.lookupKey("", "");
				authorRow.setVisibility(data.isNeedDownloadApp() ? View.GONE : View.VISIBLE);
				appInfoPanel.setVisibility(!data.isNeedDownloadApp() ? View.GONE : View.VISIBLE);

				brandText.setText(data.getBrandName());
				versionText.setText(StringDecoder.lookupKey("", "") + data.getAppVersion());
				publisherText.setText(data.getAppPublisher());

				// Each listener captures this item, so a click opens the URLs of the item most
				// recently bound; rebinding replaces both listeners.
				privacyLink.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						openUrl(data.getAppPrivacyUrl());
					}
				});
				permissionLink.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						openUrl(data.getAppPermissionUrl());
					}
				});

			} else {
				// Every other type hides the app panel and shows the author row.
				appInfoPanel.setVisibility(View.GONE);
				authorRow.setVisibility(View.VISIBLE);
				// The first two type checks handle their items the same way, turning the update
				// time into relative text; the third shows a play count instead.
				if (StringDecoder.lookupKey("", "").equalsIgnoreCase(type)) {
					author = data.getAuthor();
					updateText = formatUpdateTime(data.getUpdateTime());
				} else if (StringDecoder.lookupKey("", "").equalsIgnoreCase(type)) {
					author = data.getAuthor();
					updateText = formatUpdateTime(data.getUpdateTime());
				} else if (StringDecoder.lookupKey("", "").equalsIgnoreCase(type)) {
					author = data.getAuthor();
					updateText = formatPlayCount(data.getPlayCounts());
				}
			}
			// Runs only after all fields for this item are set.
			updateViews();
		}
	}

	/**
	 * Picks URLs in priority order: the first three small images when there are at least three,
	 * otherwise the first large image, otherwise the thumbnail. The fallbacks blank URLs two and
	 * three, which forces the single-image layout. For example, two small URLs and one large URL
	 * yield the large URL alone.
	 */
	public final void bindImageUrls(IBasicCPUData data) {
		List<String> imageUrls = data.getImageUrls();
		List<String> smallImageUrls = data.getSmallImageUrls();
		if (smallImageUrls != null && smallImageUrls.size() > 2) {
			imageUrl1 = smallImageUrls.get(0);
			imageUrl2 = smallImageUrls.get(1);
			imageUrl3 = smallImageUrls.get(2);
		} else if (imageUrls != null && imageUrls.size() > 0) {// 使用大图兼容
			imageUrl1 = imageUrls.get(0);
			imageUrl2 = "";
			imageUrl3 = "";
		} else {
			imageUrl1 = data.getThumbUrl();
			imageUrl2 = "";
			imageUrl3 = "";
		}
		
	}
	
	public final void updateViews() {
		StringDecoder.lookupKey("", "").equalsIgnoreCase(type);
		// The badge is shown only for items whose type matches the StringDecoder key.
		badgeView.setVisibility(StringDecoder.lookupKey("", "")
				.equalsIgnoreCase(type) ? View.VISIBLE : View.GONE);

		bindText(titleText, title);
		
		// Visibility is set before loading, so loadImage can still hide a thumbnail whose URL is
		// empty.
		if (!TextUtils.isEmpty(imageUrl2) && !TextUtils.isEmpty(imageUrl3)) {
			thumbView1.setVisibility(View.VISIBLE);
			thumbView2.setVisibility(View.VISIBLE);
			thumbView3.setVisibility(View.VISIBLE);
			loadImage(thumbView1, imageUrl1);
			loadImage(thumbView2, imageUrl2);
			loadImage(thumbView3, imageUrl3);
			singleThumbView.setVisibility(View.GONE);
		} else {
			loadImage(singleThumbView, imageUrl1);
			singleThumbView.setVisibility(View.VISIBLE);
			thumbView1.setVisibility(View.GONE);
			thumbView2.setVisibility(View.GONE);
			thumbView3.setVisibility(View.GONE);
		}
		
		bindText(authorText, author);
		bindText(updateTimeText, updateText);
	}
	
	/**
	 * Null or empty text hides the view entirely instead of showing a blank line.
	 */
	public final void bindText(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}


	/**
	 * Parses the date with a StringDecoder pattern in Locale.US and turns it into relative text. A
	 * parse failure, null input, a null date or a future date all return the input unchanged.
	 * Integer division truncates: 5400 s (90 min) falls in the day bucket and gives 5400/3600 = 1.
	 * 45 days (3888000 s) gives 3888000/2592000 = 1 month.
	 */
	public final String formatUpdateTime(String text) {
		try {
			// A new formatter is made per call, so no SimpleDateFormat instance is shared between
			// threads.
			SimpleDateFormat dataFormat = new SimpleDateFormat(StringDecoder.lookupKey("", ""), Locale.US);
			Date date = dataFormat.parse(text);
			if (date == null) {
				return text;
			}
			long time = date.getTime();
			long now = System.currentTimeMillis();
			if (now < time) {
				return text;
			}

			long timespan = (now - time) / 1000;
			if (timespan < MINUTE_SECONDS) {
				return StringDecoder.lookupKey("", "");
			}
			if (timespan < HOUR_SECONDS) {
				return ((int) (timespan / MINUTE_SECONDS)) + StringDecoder.lookupKey("", "");
			}
			if (timespan < DAY_SECONDS) {
				return ((int) (timespan / HOUR_SECONDS)) + StringDecoder.lookupKey("", "");
			}
			if (timespan < MONTH_SECONDS) {
				return ((int) (timespan / DAY_SECONDS)) + StringDecoder.lookupKey("", "");
			}
			if (timespan < YEAR_SECONDS) {
				return ((int) (timespan / MONTH_SECONDS)) + StringDecoder.lookupKey("", "");
			}
			return ((int) (timespan / YEAR_SECONDS)) + StringDecoder.lookupKey("", "");
		} catch (Throwable e) {
			return text;
		}
	}
	
	/**
	 * Starts from a StringDecoder prefix. Negative counts show 0, and counts below 10000 are shown
	 * as they are. Larger counts show count/10000, then a separator and the thousands digit of the
	 * remainder when the remainder is non-zero, then a suffix. For example, 12345 gives 1,
	 * separator, 2, suffix, and 10500 gives 1, separator, 0, suffix.
	 */
	public final String formatPlayCount(int count) {
		StringBuilder number = new StringBuilder(StringDecoder.lookupKey("", ""));
		if (count < 0) {
			number.append(0);
		} else if (count < 10000) {
			number.append(count);
		} else {
			number.append(count / 10000);
			int decimals = count % 10000;
			if (decimals > 0) {
				number.append(StringDecoder.lookupKey("", ""));
				number.append(decimals / 1000);
			}
			number.append(StringDecoder.lookupKey("", ""));
		}
		return number.toString();
	}
	
	/**
	 * An empty URL only hides the view and loads nothing. A non-empty URL never makes the view
	 * visible here, so callers set visibility themselves. Requests are cached and target the given
	 * view.
	 */
	public final void loadImage(ImageView imageView, String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
		} else {
			if (imageLoader == null) {
				imageLoader = new ImageLoader.ImageLoaderBuilder(getContext()).build();
			}
			ImageLoadRequest.ImageRequestBuilder requestBuilder = new ImageLoadRequest.ImageRequestBuilder(getContext());
			requestBuilder.url = imageUrl;
			ImageLoadRequest request = requestBuilder
				.setCacheEnabled(true)
				.targetView(imageView)
				.build();
			imageLoader.load(request);
		}
	}
}
