package app.base.common;

import com.sylatec.magi.R;

/**
 * Attribute sets of the app's custom views, read by index like R.styleable (declared in
 * res/values/home.xml).
 */
public final class Styleable {

  public static final int[] BannerView = R.styleable.BannerView;
}
