/*
 * Lays out a banner ad from a JSON layout string in the ad config. init must run first: it creates
 * the child views, stacks them in an inner frame and binds their ids for the ad binder. isReady
 * then reads two text rectangles and an image rectangle from the JSON, sizes this view to their
 * bounding box and places each child relative to it. Loaded bitmaps and other content are added to
 * the image frame, filling it.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yx.mtrzdy.vivo.R;

import app.util.LogUtils;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBannerView extends BannerAdView {

	/**
	 * Holds the image frame, background view and title view; it is the container handed to the
	 * binder in init.
	 */
	public FrameLayout outerFrame;


	public View backgroundView;
	public TextView titleView;

	public FrameLayout imageFrame;


	/**
	 * Horizontal row made in init and pinned to the bottom-right of imageFrame in isReady, where
	 * addBrandViews fills it.
	 */
	public LinearLayout actionRow ;

	public JsonBannerView(@NonNull Context context, AdBaseView adInfo) {
		super(context, adInfo);
		LogUtils.warn(StringDecryptor.decode(new byte[]{}, 24),StringDecryptor.decryptString(new byte[]{}, 208)+adInfo);
	}

	@Override
	public boolean isReady() {


		try {
			// The config string is parsed as JSON; a parse or color error jumps to the catch,
			// skipping the rest of the layout, but the action row is still attached and true is
			// still returned.
			String decodeStr = adConfig.getString(StringDecryptor.decryptString(new byte[]{}, 247));
			JSONObject json = new JSONObject(decodeStr);

			LogUtils.warn(StringDecryptor.decode(new byte[]{}, 234),StringDecryptor.decode(new byte[]{}, 69)+decodeStr);

			JSONObject imgJsonObj = json.optJSONObject(StringDecryptor.decode(new byte[]{}, 235));



			JSONArray jsonArray = json.optJSONArray(StringDecryptor.decode(new byte[]{}, 255));

			// Layout is applied only when the array has at least one element and the image object
			// exists; otherwise the children keep the params set in init.
			if(jsonArray != null && jsonArray.length() > 0 && imgJsonObj != null){

				// Element 0 gives backgroundView its rectangle and color; the optional element 1
				// gives titleView its rectangle and color.
				JSONObject titleObj = jsonArray.optJSONObject(0);

				JSONObject bgObj = null;

				if(jsonArray.length() > 1){
					bgObj = jsonArray.optJSONObject(1);

					if(bgObj != null){
						String bgColor = bgObj.optString(StringDecryptor.decryptString(new byte[]{}, 225));
						// The color is applied only when it is non-empty and contains the checked
						// substring; Color.parseColor throws IllegalArgumentException on a bad
						// value, which the catch below handles.
						if(!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecryptor.decode(new byte[]{}, 216))){
							titleView.setBackgroundColor(Color.parseColor(bgColor));
						}

					}

				}



				String bColor = titleObj.optString(StringDecryptor.decode(new byte[]{}, 219));
				if(!TextUtils.isEmpty(bColor) && bColor.contains(StringDecryptor.decryptString(new byte[]{}, 88))){
					backgroundView.setBackgroundColor(Color.parseColor(bColor));
				}



				// optInt yields 0 for a missing key, so an absent field puts the rectangle at the
				// origin or gives it zero size.
				int tX = titleObj.optInt(StringDecryptor.decode(new byte[]{}, 80));
				int tY = titleObj.optInt(StringDecryptor.decode(new byte[]{}, 194));
				int tW = titleObj.optInt(StringDecryptor.decode(new byte[]{}, 241));
				int tH = titleObj.optInt(StringDecryptor.decryptString(new byte[]{}, 238));

				int tRX = tX + tW;
				int tRY = tY + tH;




				int titleLeft = tX;
				int titleTop = tY;
				int titleRight = tRX;
				int titleBottom = tRY;
				int titleWidth = tW;
				int titleHeight = tH;

				// Without a second element, the title rectangle is the same as the first
				// rectangle.
				if(bgObj != null){
					titleLeft = bgObj.optInt(StringDecryptor.decryptString(new byte[]{}, 138));
					titleTop = bgObj.optInt(StringDecryptor.decode(new byte[]{}, 196));
					titleWidth = bgObj.optInt(StringDecryptor.decode(new byte[]{}, 184));
					titleHeight = bgObj.optInt(StringDecryptor.decryptString(new byte[]{}, 13));


					titleRight = titleLeft + titleWidth;
					titleBottom = titleTop + titleHeight;

				}



				int contentX = imgJsonObj.optInt(StringDecryptor.decryptString(new byte[]{}, 212));
				int contentY = imgJsonObj.optInt(StringDecryptor.decode(new byte[]{}, 255));
				int contentW = imgJsonObj.optInt(StringDecryptor.decode(new byte[]{}, 123));
				int contentH = imgJsonObj.optInt(StringDecryptor.decryptString(new byte[]{}, 45));


				// bounding box of both text rects and the image rect
				int left = Math.min(Math.min(tX, titleLeft),contentX);
				int top  = Math.min(Math.min(tY, titleTop),contentY);
				int right = Math.max(Math.max(tRX, titleRight),(contentX+contentW));
				int bottom = Math.max(Math.max(tRY, titleBottom),(contentY+contentH));



				// Example: first rect x=10,y=20,w=100,h=40, no second, image x=0,y=50,w=200,h=100
				// gives left 0, top 20, right 200, bottom 150, so this view is 200x130.
				int selfW = right - left;
				int selfH = bottom - top;



				FrameLayout.LayoutParams lpSelf = new FrameLayout.LayoutParams(selfW,selfH);
				lpSelf.topMargin = top;
				lpSelf.leftMargin = left;

				// The view is placed in its parent by margins. Children are offset from left/top,
				// so their margins are never negative. In the example, the background sits at
				// (10,0) and the image at (0,30).
				setLayoutParams(lpSelf);


				FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(tW,tH);
				lpTitle.topMargin = tY - top;
				lpTitle.leftMargin = tX - left;

				backgroundView.setLayoutParams(lpTitle);


				FrameLayout.LayoutParams lpTitle2 = new FrameLayout.LayoutParams(titleWidth,titleHeight);
				lpTitle2.topMargin = titleTop - top;
				lpTitle2.leftMargin = titleLeft - left;

				titleView.setLayoutParams(lpTitle2);



				FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(contentW,contentH);
				lpImg.topMargin = contentY - top;
				lpImg.leftMargin = contentX - left;

				imageFrame.setLayoutParams(lpImg);



			}



		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}


		// This runs on every call, whether parsing succeeded or not.
		FrameLayout.LayoutParams actionParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

		actionParams2.gravity = Gravity.RIGHT|Gravity.BOTTOM;


		imageFrame.addView(actionRow,actionParams2);


		addBrandViews(actionRow);



		// The three positioned views are added to the base class's registeredViews list.
		registeredViews.add(backgroundView);
		registeredViews.add(imageFrame);
		registeredViews.add(titleView);
		return true;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// Each call adds a new ImageView that fills imageFrame; FIT_CENTER keeps the bitmap's
		// aspect ratio.
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setId(R.id.lbi);

		imageView.setImageBitmap(bitmap);


		FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

		imgLp.gravity = Gravity.CENTER;


		imageFrame.addView(imageView,imgLp);
	}

	@Override
	public String getLayoutName() {
		return StringDecryptor.decode(new byte[]{}, 23);
	}

	@Override
	public void addContent(View view) {
		// Other content is placed like a bitmap, filling imageFrame and centered.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

		lp.gravity = Gravity.CENTER;


		imageFrame.addView(view,lp);
	}

	@Override
	public void init() {

		imageFrame = new FrameLayout(getContext());
		backgroundView = new View(getContext());
		titleView = new TextView(getContext());
		outerFrame = new FrameLayout(getContext());

		actionRow = new LinearLayout(getContext());

		actionRow.setOrientation(LinearLayout.HORIZONTAL);




		// Add order sets drawing order: the image is at the bottom, then the background view, with
		// the title on top.
		outerFrame.addView(imageFrame);
		outerFrame.addView(backgroundView);
		outerFrame.addView(titleView);

		addView(outerFrame,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));

		imageFrame.setId(R.id.pe1);
		backgroundView.setId(R.id.gfc);
		titleView.setId(R.id.fy);

		// Both start transparent until isReady applies colors from the config.
		backgroundView.setBackgroundColor(0);
		titleView.setBackgroundColor(0);

		actionRow.setId(R.id.nao);

		// The binder looks up children of outerFrame by the ids set above, so these ids must stay
		// in step with them.
		ViewBinder.AdContainerHelper viewBinder = new ViewBinder.AdContainerHelper(outerFrame);
		viewBinder.setTitleId(R.id.fy);

		viewBinder.setImageId(R.id.pe1);
		viewBinder.setActionId(R.id.nao);

		binder = viewBinder;

	}
}
