/*
 * Builds and positions a banner ad view. init either makes a bare white frame or inflates a layout
 * with close and button image views, wires their listeners and registers the content frame with a
 * container helper. isReady reads size, style, platform and a weighted position choice from adInfo
 * and turns them into this view's own FrameLayout params. addContent and onBitmapLoaded put
 * creative views, centered, into the content frame. adType is set in init and may be replaced in
 * isReady, so it steers the later branches in isReady and in onClick.
 */
package app.sdk.ads.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import java.util.Random;

import app.core.codec.StringDecryptor;
import ad.remote.config.ImageLayoutUtils;
import ad.manager.AdManager3;
import ad.view.AdBaseView;
import app.sdk.ads.splash.base.BaseBannerView;
import ad.view.ViewBinder.AdContainerHelper;
import app.config.model2.AdConfig;
import app.core.SdkManager;
import app.bus.inject.ServiceLocator;
import app.sdk.common.util.inject.api.AdSettings;
import app.ui.toast.DensityUtil2;
import app.util.DeviceUtils;
import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横幅广告视图类，继承自BaseBannerView
 * 负责显示横幅广告，处理广告尺寸、位置、关闭按钮等UI元素
 */
public class BannerAdView extends BaseBannerView {
    
    /** 日志标签，用于调试输出 */
    public String imageView = StringDecryptor.decode(
        new byte[]{}, 253);

    /** 横幅广告布局容器 */
    public RelativeLayout bannerLayout;
    /** 比例框架布局，用于维持广告内容比例 */
    public RatioFrameLayout appNameView;
    /** 关闭按钮 */
    public ImageView subtitleView;
    /** 额外关闭按钮（用于特定场景） */
    public ImageView GlobalConfig;
    /** 点击区域控制 */
    public ImageView adContainer;
    /** 图标视图 */
    public ImageView iconView;
    /** 按钮栏 */
    public ImageView buttonBar;
    /** 广告根布局容器 */
    public ViewGroup descriptionView;
    /** 广告类型，从配置中获取 */
    public String adType;

    /**
     * 构造函数
     * @param context 应用上下文
     * @param adBaseView 基础广告视图
     */
    public BannerAdView(@NonNull Context context, AdBaseView adBaseView) {
        // Adds no setup of its own; every child view is created in init, not here.
        super(context, adBaseView);
    }

    /**
     * 关闭广告
     */
    @Override
    public void close() {
        // Plain pass-through; each close listener set in setupClickListeners ends up here through
        // BannerAdView.this.close().
        super.close();
    }

    /**
     * 解析包含权重的配置对，用于概率性选择广告位置
     * @param input JSON格式的配置字符串
     * @return 解析得到的X,Y坐标对
     */
    public Pair<Integer, Integer> parseWeightedPair(String input) {
        // Any exception in the try is caught and turns into (-1, -1). That includes a missing
        // array key, where optJSONArray yields null and .length() throws, and a zero or negative
        // weight total, which makes nextInt throw.
        try {
            LogUtils.debug(
                StringDecryptor.decode(
                new byte[]{}, 60),
                StringDecryptor.decryptString(
                    new byte[]{}, 130
                ) + input
            );
            // A malformed JSON string throws here and goes straight to the catch.
            JSONObject json = new JSONObject(input);
            LogUtils.debug(
                StringDecryptor.decode(
                    new byte[]{}, 81
                ),
                StringDecryptor.decode(new byte[]{}, 160
                ) + json
            );

            // 提取不同配置项
            JSONArray screen_x = json.optJSONArray(
                StringDecryptor.decode(new byte[]{}, 127)
            );
            JSONArray screen_weight = json.optJSONArray(
                StringDecryptor.decryptString(
                    new byte[]{}, 193)
            );

            // The two arrays are read by index side by side, so their lengths must match. A
            // mismatch is raised as an exception and ends in the (-1, -1) fallback.
            if (screen_weight.length() != screen_x.length()) {
                throw new Exception(
                    StringDecryptor.decryptString(
                        new byte[]{}, 223));
            }

            // 配置为空时返回默认值
            if (screen_x.length() == 0) {
                // (-1, -1) means "no position configured"; isReady then uses platform defaults.
                return new Pair<Integer, Integer>(-1, -1);
            }

            // 只有一个配置项时直接返回
            if (screen_x.length() == 1) {
                // With one entry the weight is not consulted at all, so even a zero weight still
                // selects it.
                JSONObject pair = screen_x.getJSONObject(0);
                int first = pair.optInt(
                    StringDecryptor.decryptString(
                        new byte[]{}, 141), -1);
                int second = pair.optInt(
                    StringDecryptor.decode(
                        new byte[]{}, 95), -1);
                // A coordinate key missing from the entry comes back as -1 via optInt, and isReady
                // treats that axis as 50%.
                return new Pair<Integer, Integer>(first, second);
            }

            // 总权重值计算
            int totalWeight = 0;
            // getInt throws for a non-numeric weight, which ends in the (-1, -1) fallback.
            for (int i = 0; i < screen_weight.length(); i++) {
                totalWeight += screen_weight.getInt(i);
            }

            // 随机数确定最终选择的配置项
            int randomWeight = new Random().nextInt(totalWeight);
            LogUtils.debug(
                StringDecryptor.decode(new byte[]{}, 0),
                StringDecryptor.decode(new byte[]{}, 184) + totalWeight
            );
            LogUtils.debug(
                StringDecryptor.decode(new byte[]{}, 96),
                StringDecryptor.decryptString(
                    new byte[]{}, 121) + randomWeight
            );

            // Cumulative walk: with weights [3, 1], a draw of 0, 1 or 2 hits index 0 (running sum
            // 3), and a draw of 3 hits index 1 (running sum 4).
            int currentWeight = 0;
            for (int i = 0; i < screen_weight.length(); i++) {
                int weight = screen_weight.getInt(i);
                currentWeight += weight;
                // 命中配置项
                if (randomWeight < currentWeight) {
                    JSONObject pair = screen_x.getJSONObject(i);
                    int first = pair.optInt(
                        StringDecryptor.decryptString(
                            new byte[]{}, 221), -1);
                    int second = pair.optInt(
                        StringDecryptor.decryptString(
                            new byte[]{}, 182), -1);
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 184),
                        StringDecryptor.decode(new byte[]{}, 153) + first
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 5),
                        StringDecryptor.decryptString(
                            new byte[]{}, 215) + second
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 54),
                        StringDecryptor.decryptString(
                            new byte[]{}, 23) + i
                    );
                    LogUtils.debug(
                        StringDecryptor.decryptString(
                            new byte[]{}, 141),
                        StringDecryptor.decryptString(
                            new byte[]{}, 133) + screen_weight.getInt(i)
                    );
                    // Returns the coordinates of the first entry whose running sum exceeds the
                    // draw.
                    return new Pair<Integer, Integer>(first, second);
                }
            }
        } catch (Exception e) {
            LogUtils.debugError(
                StringDecryptor.decryptString(
                    new byte[]{}, 67),
                StringDecryptor.decryptString(
                    new byte[]{}, 112) + e.getMessage(), e
            );
        }
        // Reached after a caught exception, or if no entry was hit during the walk.
        return new Pair<Integer, Integer>(-1, -1);
    }

    /**
     * 设置按钮大小
     * @param dp 按钮尺寸（dp单位）
     */
    public final void setButtonSize(float dp) {
        // At 10 dp or less the params are first copied into fresh RelativeLayout params with
        // 22-pixel top and left margins. These are raw pixels, not dp. Both call sites pass 10 to
        // 20, so only the value 10 reaches this branch.
        if (dp <= 10) {
            // buttonBar is only assigned when init inflated the layout; in the other init branch
            // it is null and this method throws.
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(buttonBar.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            buttonBar.setLayoutParams(layoutParams);
        }
        // 转换dp为像素单位
        buttonBar.getLayoutParams().width =
            DensityUtil2.dp2px(SdkManager.instance()
                    .getApplication()
                , dp);
        // Width and height are both set to the same converted value, so the button stays square.
        buttonBar.getLayoutParams().height =
            DensityUtil2.dp2px(SdkManager.instance()
                    .getApplication()
                , dp);
        // 请求重新布局
        buttonBar.requestLayout();
    }

    /**
     * 获取广告URL
     * @return 广告URL
     */
    @Override
    public String getUrl() {
        // Same value that init stores in adType.
        return adInfo.getUrl();
    }

    /**
     * 当位图加载完成时调用
     * @param bitmap 加载的位图对象
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // This local shadows the close-button field of the same name; the new view is only added
        // to the content frame and never stored.
        ImageView subtitleView = new ImageView(getContext());
        subtitleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        subtitleView.setImageBitmap(bitmap);
        // Full width with height from the bitmap, and FIT_CENTER keeps the aspect ratio inside
        // those bounds.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        appNameView.addView(subtitleView, layoutParams);
    }

    /**
     * 设置点击事件监听器
     */
    public final void setupClickListeners() {
        // 关闭按钮点击事件
        if (this.subtitleView != null) {
            // Each handler is null-guarded because the views exist only when init inflated the
            // layout.
            this.subtitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerAdView.this.close();
                }
            });
        }

        // 额外关闭按钮点击事件
        if (this.GlobalConfig != null) {
            this.GlobalConfig.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerAdView.this.close();
                }
            });
        }

        // 点击区域控制
        if (this.adContainer != null) {
            // Returning true consumes every touch on this image, so nothing beneath it receives
            // the event and no click is fired.
            this.adContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.debug(imageView,
                        StringDecryptor.decryptString(
                            new byte[]{}, 180));
                    // 消费触摸事件，阻止向下传递
                    return true;
                }
            });
        }
        // 广告按钮点击事件
        if (this.buttonBar != null) {
            // Besides logging, this button closes the ad just like the close buttons above.
            this.buttonBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug(imageView,
                        StringDecryptor.decryptString(
                            new byte[]{}, 76));
                    BannerAdView.this.close();
                }
            });
        }
        // 广告主视图容器点击事件，不做处理
        setOnClickListener(new OnClickListener() {
            // Setting any listener on an Android View makes it clickable. isReady later calls
            // setClickable(false) and setEnabled(false) on this view.
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 向广告视图添加内容
     * @param view 视图
     */
    @Override
    public void addContent(View view) {
        // Each added view is wrapped to its own size and centered in the content frame
        // (appNameView).
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        appNameView.addView(view, lp);
        ImageLayoutUtils.waitForWidth(view);
    }

    /**
     * 初始化广告视图
     */
    @Override
    public void init() {
        // Both branches give layoutParams the same WRAP_CONTENT values; gravity is added just
        // before addView.
        FrameLayout.LayoutParams layoutParams;
        // adType starts out as the ad URL. isReady's final branch may overwrite it, and onClick
        // compares it afterwards.
        this.adType = adInfo.getUrl();
        if (TextUtils.equals(adType, StringDecryptor.decryptString(new byte[]{}, 26) )) {
            // Bare branch: only a white frame holding a RatioFrameLayout is built. bannerLayout
            // and the button image views are not assigned here.
            descriptionView = new FrameLayout(getContext());
            descriptionView.setBackgroundColor(Color.WHITE);
            appNameView = new RatioFrameLayout(getContext());
            descriptionView.addView(appNameView);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // 加载横幅广告布局
            descriptionView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.n2b, null);

            // These lookups depend on the ids existing in the inflated layout; a missing id leaves
            // the field null.
            bannerLayout = (RelativeLayout) descriptionView.findViewById(R.id.gfc);
            appNameView = (RatioFrameLayout) descriptionView.findViewById(R.id.pe1);

            subtitleView = (ImageView) descriptionView.findViewById(R.id.lc1);
            GlobalConfig = (ImageView) descriptionView.findViewById(R.id.st0);
            adContainer = (ImageView) descriptionView.findViewById(R.id.kd6);
            iconView = (ImageView) descriptionView.findViewById(R.id.sgn);
            buttonBar = (ImageView) descriptionView.findViewById(R.id.z7t);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // 创建并配置ViewBinder，关联广告内容视图
        AdContainerHelper adContainerHelper = new AdContainerHelper(descriptionView);
        // The target id is the same one used above to find appNameView in the inflated layout.
        adContainerHelper.setTargetId(R.id.pe1);
        // binder is an inherited field; the helper is stored there for the base class.
        this.binder = adContainerHelper;

        // 设置各点击事件监听器
        setupClickListeners();

        // In the bare branch bannerLayout is not assigned here, so whatever that field holds at
        // this point is added.
        views.add(bannerLayout);

        views.add(appNameView);
        layoutParams.gravity = Gravity.CENTER;
        // The root container becomes this view's only child added here, centered with wrap-content
        // params.
        addView(descriptionView, layoutParams);
    }

    /**
     * 广告点击事件处理
     */
    @Override
    public void onClick() {
        // The base click handling runs first; the button resize below is extra.
        super.onClick();
        // Style defaults to the empty string so the comparisons below never see null.
        String style = "";
        if (!TextUtils.isEmpty(adInfo.getStyle())) {
            style = adInfo.getStyle().toLowerCase();
        }
        // 特殊样式和平台下处理
        if (TextUtils.equals(style, StringDecryptor.decode(new byte[]{}, 16 ))
                && StringDecryptor.decryptString(new byte[]{}, 119).equals(
                adType)) {
            LogUtils.debug(imageView,
                StringDecryptor.decode(
                    new byte[]{}, 63));
            // Grows the button to 20 dp. Because 20 is above 10, the 22-pixel margin branch in
            // setButtonSize is skipped.
            this.setButtonSize(20);
        }
    }

    /**
     * 根据配置计算并设置横幅广告的布局参数
     * @return 设置成功返回true
     */
    @Override
    public boolean isReady() {
        // The root view is made non-clickable and disabled before any layout is computed.
        this.setClickable(false);
        this.setEnabled(false);
        // The width, height and other numeric params below are parsed before the try, so a missing
        // or non-numeric value throws out of isReady instead of returning false.
        IntPair screenSize = DeviceInfo.getScreenSize(AdManager3.getSharedInstance().getApplication());

        // 获取广告尺寸参数
        int adwidth = Integer.parseInt(adInfo.getParam(
            StringDecryptor.decryptString(
                new byte[]{}, 160)));
        int adheight = Integer.parseInt(adInfo.getParam(
            StringDecryptor.decryptString(
                new byte[]{}, 46)));

        // 获取屏幕尺寸
        int screenWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();

        // 如果参数为0，则根据设备类型设置默认尺寸
        if (adwidth == 0 || adheight == 0) {
            // Zero means unset. Phones get the full screen width and wrap-content height; other
            // devices get a square whose side is the screen height.
            if (DeviceUtils.isPhone(SdkManager.instance().
                getContext())) {
                adheight = ViewGroup.LayoutParams.WRAP_CONTENT;
                adwidth = screenWidth;
            } else {
                adwidth = screenHeight;
                adheight = adwidth;
            }
        }

        // 解析广告位置配置
        Pair<Integer, Integer> screen_x_pair =
            parseWeightedPair(adInfo.getParam(
                StringDecryptor.decryptString(
                    new byte[]{}, 230)));
        // -1 on an axis means "not configured".
        int first = screen_x_pair.first;
        int second = screen_x_pair.second;

        // 计算百分比单位长度
        float perWidth = (screenWidth / 100f);
        float perHeight = (screenHeight / 100f);

        // 初始化布局参数
        FrameLayout.LayoutParams layoutParams;
        String style = "";
        int location_x = 0;
        int location_y = 0;

        Integer.parseInt(adInfo.getParam(
            StringDecryptor.decryptString(
                new byte[]{}, 159)));
        Integer.parseInt(adInfo.getParam(
            StringDecryptor.decryptString(
                new byte[]{}, 208)));
        if (!adInfo.getPlatform().equalsIgnoreCase(StringDecryptor.decode(
            new byte[]{}, 46)) && !adInfo.getPlatform()
                .equalsIgnoreCase(
                    StringDecryptor.decryptString(
                        new byte[]{}, 251))) {
            // Platforms matching neither of the two decoded names get full-width params; those two
            // get wrap-content params.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        LogUtils.info(
            StringDecryptor.decode(
                new byte[]{}, 228),
            StringDecryptor.decryptString(
                new byte[]{}, 27) + adInfo.getFormat()
        );
        LogUtils.info(
            StringDecryptor.decryptString(
                new byte[]{}, 145),
            StringDecryptor.decryptString(
                new byte[]{}, 173) + screenWidth
        );
        LogUtils.info(
            StringDecryptor.decryptString(
                new byte[]{}, 46),
            StringDecryptor.decryptString(
                new byte[]{}, 215) + screenHeight
        );
        LogUtils.info(
            StringDecryptor.decode(
                new byte[]{}, 117),
            StringDecryptor.decryptString(
                new byte[]{}, 151) + adwidth
        );
        LogUtils.info(
            StringDecryptor.decryptString(
                new byte[]{}, 33),
            StringDecryptor.decryptString(
                new byte[]{}, 139) + adheight
        );
        LogUtils.info(
            StringDecryptor.decryptString(
                new byte[]{}, 6),
            StringDecryptor.decode(
                new byte[]{}, 136) + first
        );
        LogUtils.info(
            StringDecryptor.decode(
                new byte[]{}, 155),
            StringDecryptor.decode(
                new byte[]{}, 104) + second
        );
        // From here on, any exception, including a null view field, is reported through adInfo and
        // makes isReady return false.
        try {
            // 获取广告样式
            if (!TextUtils.isEmpty(adInfo.getStyle())) {
                style = adInfo.getStyle().toLowerCase();
            }
            // 根据类型进行特殊处理
            if (adType.equals(
                        StringDecryptor.decryptString(
                            new byte[]{}, 222))) {
                {
                    // 10 dp of inner padding for the framed styles in this branch.
                    int padding_ = DensityUtil2.dp2px(getContext(), 10);
                    LogUtils.info(
                        StringDecryptor.decode(
                            new byte[]{}, 133),
                        StringDecryptor.decryptString(
                            new byte[]{}, 4) + adInfo.getPlatform()
                    );
                    if (adInfo.getPlatform().equalsIgnoreCase(
                        StringDecryptor.decode(
                            new byte[]{}, 46)) || adInfo.getPlatform().equalsIgnoreCase(
                        StringDecryptor.decode(
                            new byte[]{}, 8))) {
                        // For the two named platforms the banner wraps its content and is
                        // centered; others fill the parent height over a set background color.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;


                        layoutParams.gravity = Gravity.CENTER;
                    } else {
                        setBackgroundColor(Color.parseColor(StringDecryptor.decode(
                            new byte[]{}, 64)));// 特定平台设置背景
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    if (TextUtils.equals(style, StringDecryptor.decryptString(
                        new byte[]{}, 138))) {
                        // bannerLayout must be non-null here; it comes only from the inflated
                        // layout.
                        ViewGroup.LayoutParams lp = bannerLayout.getLayoutParams();
                        // Makes the banner a square the width of the screen, e.g. 1080 x 1080 on a
                        // 1080-wide screen.
                        lp.width = screenSize.getFirst();
                        lp.height = lp.width;
                        bannerLayout.setLayoutParams(lp);
                    }
                    String language = adInfo.getLocale();
                    // Needs a current top activity; a null one throws and ends in the catch.
                    Configuration configuration = SdkManager.instance().getTopActivity().getResources().getConfiguration();
                    int orientation = configuration.orientation;
                    if(TextUtils.equals(style, StringDecryptor.decryptString(
                            new byte[]{}, 31)) && language.contains(
                                    StringDecryptor.decryptString(
                                            new byte[]{}, 190)) && orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        ViewGroup.LayoutParams lp = bannerLayout.getLayoutParams();
                        // Three quarters of the screen width, then a 4:3 box. Example: 1920 wide
                        // gives 1440 x 1080.
                        lp.width = screenSize.getFirst()*3/4;
                        lp.height = lp.width*3/4;
                        bannerLayout.setLayoutParams(lp);
                    }
                    // 特殊样式处理
                    if (TextUtils.equals(style, StringDecryptor.decode(
                        new byte[]{}, 172)) || TextUtils.equals(style, StringDecryptor.decode(
                        new byte[]{}, 206)) || TextUtils.equals(style, StringDecryptor.decryptString(
                        new byte[]{}, 217))) {
                        bannerLayout.setPadding(padding_, padding_,
                            padding_,
                            padding_);
                        bannerLayout.setBackgroundResource(R.drawable.e0p);
                        // When getTickCount() returns 0, only the extra close button is shown;
                        // otherwise a view with id pal and the regular close button are shown.
                        if (AdConfig.getInstance().getTickCount() == 0) {
                            GlobalConfig.setVisibility(View.VISIBLE);
                        } else {
                            descriptionView.findViewById(R.id.pal).setVisibility(View.VISIBLE);
                            subtitleView.setVisibility(View.VISIBLE);
                        }
                    }

                    if (TextUtils.equals(style, StringDecryptor.decryptString(
                        new byte[]{}, 14))) {
                        // The value read here sets the button size below; zero or negative leaves
                        // all three views hidden.
                        int displayTime = adInfo.parseIntValue(StringDecryptor.decryptString(
                            new byte[]{}, 212));
                        LogUtils.debug(imageView,
                            StringDecryptor.decode(
                                new byte[]{}, 254) + displayTime);
                        if (displayTime > 0) {
                            adContainer.setVisibility(View.VISIBLE);
                            iconView.setVisibility(View.VISIBLE);
                            buttonBar.setVisibility(View.VISIBLE);
                            // 按钮尺寸限制在10到20之间
                            if (displayTime >= 20) {
                                displayTime = 20;
                            } else if (displayTime < 10) {
                                displayTime = 10;
                            }
                            this.setButtonSize(displayTime);
                        }
                    }
                }

            } else if (adType.equals(StringDecryptor.decryptString(
                    new byte[]{}, 209))) {
                {
                    // This branch drops the params built so far. The banner spans the parent width
                    // at a fixed 200 pixels high, centered.
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                    layoutParams.gravity = Gravity.CENTER;
                }
            } else {
                {
                    // 常规平台处理
                    adType = StringDecryptor.decode(
                        new byte[]{}, 50);
                    int padding = DensityUtil2.dp2px(getContext(), 5f);
                    // For the matching style on platforms other than the excluded one, a width
                    // under 240 dp is raised to a 240 dp square.
                    if (!adInfo.getPlatform().contains(
                        StringDecryptor.decode(
                            new byte[]{}, 206)) && TextUtils.equals(style, StringDecryptor.decryptString(
                        new byte[]{}, 149)) && adwidth < DensityUtil2.dp2px(
                        SdkManager.instance().getContext(), 240))
                    {
                        adheight = adwidth = DensityUtil2.dp2px(
                            SdkManager.instance().getContext(), 240);
                    }
                    if (adInfo.getPlatform().contains(StringDecryptor.decode(
                        new byte[]{}, 40))) {
                        AdSettings viewFactory = ServiceLocator.viewFactory;
                        // When the settings service exists and rejects this platform and URL, the
                        // ad becomes a square one third of the screen width. Example: 1080 gives
                        // 360 x 360.
                        if (viewFactory != null && !viewFactory.isAllowed(adInfo.getPlatform(), adInfo.getUrl(), true, true,
                            false)) {
                            LogUtils.debug(imageView,
                                StringDecryptor.decode(
                                    new byte[]{}, 42));
                            adwidth = screenSize.getFirst() / 3;
                            int centerX = screenSize.getFirst() / 2;
                            int halfWidth = adwidth / 2;
                            adheight = adwidth;
                        }
                    }
                    // 异常值处理
                    if (adheight == 0) {
                        // Zero height falls back to WRAP_CONTENT (-2).
                        adheight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    layoutParams.width = adwidth;
                    layoutParams.height = adheight;
                    // 如果没有指定位置，按默认规则放置
                    if (second == -1 && first == -1) {
                        // 不同平台的不同默认位置
                        if (StringDecryptor.decryptString(
                            new byte[]{}, 80).equals(adInfo.getPlatform())) {
                            // Default placement centers the ad horizontally. The vertical center
                            // sits at 20%, 50% or 80% of the screen height depending on the
                            // platform. Example: 1080 x 2400 screen and a 1080 x 300 ad at 20%
                            // give y = 480 - 150 = 330 and x = 540 - 540 = 0.
                            location_y = (int) (20 * perHeight) - adheight / 2;
                            location_x = (int) (50 * perWidth) - adwidth / 2;
                        } else if (!StringDecryptor.decode(
                            new byte[]{}, 242).equals(
                            adInfo.getPlatform())) {
                            location_y = (int) (50 * perHeight) - adheight / 2;
                            location_x = (int) (50 * perWidth) - adwidth / 2;
                        } else {
                            location_y = (int) (80 * perHeight) - adheight / 2;
                            location_x = (int) (50 * perWidth) - adwidth / 2;
                        }
                    } else {
                        // 根据配置的百分比确定位置
                        location_y = (int) ((100 - (second == -1 ? 50 : second)) * perHeight) - adheight / 2;
                        location_x = (int) ((first == -1 ? 50 : first) * perWidth) - adwidth / 2;
                    }
                    // 设置布局参数
                    layoutParams.topMargin = location_y;
                    layoutParams.leftMargin = location_x;
                    if (TextUtils.equals(style, StringDecryptor.decode(
                        new byte[]{}, 109))) {
                        // The cast holds because init added descriptionView with FrameLayout
                        // params. Both heights become 90% of the width, e.g. 1080 gives 972.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) descriptionView.getLayoutParams();
                        layoutParams.height = lp.height = (int) (adwidth * 0.9);
                        descriptionView.setLayoutParams(lp);
                    }
                    // 保存广告参数
                    adInfo.setParam(
                        StringDecryptor.decryptString(new byte[]{}, 101),
                        "" + adwidth
                    );
                    adInfo.setParam(
                        StringDecryptor.decode(new byte[]{}, 235),
                        "" + adheight
                    );
                    adInfo.setParam(
                        StringDecryptor.decode(new byte[]{}, 71),
                        "" + location_x
                    );
                    adInfo.setParam(StringDecryptor.decryptString(new byte[]{}, 122),
                        "" + location_y
                    );

                    // 特殊样式处理
                    if (TextUtils.equals(style, StringDecryptor.decryptString(
                        new byte[]{}, 248)) || TextUtils.equals(style, StringDecryptor.decode(
                        new byte[]{}, 50))) {
                        // 5 dp padding with the framed background, and the extra close button is
                        // always shown for these styles.
                        bannerLayout.setPadding(padding, padding,
                            padding,
                            padding);
                        bannerLayout.setBackgroundResource(R.drawable.e0p);
                        GlobalConfig.setVisibility(View.VISIBLE);
                    }
                    // 横幅控件适配
                    ViewGroup.LayoutParams layoutParams1 = appNameView.getLayoutParams();
                    // Both device types get full width. Non-phones also get ratio 1 and horizontal
                    // orientation on the content frame.
                    if (!DeviceUtils.isPhone(SdkManager.instance().getTopActivity())) {
                        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        appNameView.setRatio(1f);
                        appNameView.setOrientation(LinearLayout.HORIZONTAL);
                    } else {
                        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    LogUtils.debug(
                        StringDecryptor.decryptString(
                            new byte[]{}, 100),
                        StringDecryptor.decryptString(
                            new byte[]{}, 223) + location_x
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 10),
                        StringDecryptor.decryptString(
                            new byte[]{}, 91) + location_y
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 15),
                        StringDecryptor.decode(new byte[]{}, 28) + adwidth
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 45),
                        StringDecryptor.decode(new byte[]{}, 120) + adheight
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 1),
                        StringDecryptor.decryptString(
                            new byte[]{}, 58) + layoutParams.width
                    );
                    LogUtils.debug(
                        StringDecryptor.decode(new byte[]{}, 11),
                        StringDecryptor.decode(new byte[]{}, 39) + layoutParams.height
                    );
                    appNameView.setLayoutParams(layoutParams1);
                }
            }

            // Applied to this view itself only after every branch completes without an exception.
            this.setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // A failure is reported through adInfo and logged, and isReady returns false without
            // applying any layout params.
            adInfo.reportError(StringDecryptor.decryptString(
                new byte[]{}, 54),
                StringDecryptor.decode(new byte[]{}, 33),
                "",
                ""
            );

            LogUtils.debugError(imageView,
                StringDecryptor.decryptString(
                    new byte[]{}, 88) + adInfo.getFormat()
                + StringDecryptor.decryptString(
                    new byte[]{}, 87), e);
        }
        return false;
    }
}
