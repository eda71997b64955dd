package in.cyvirix.myvoter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "in.cyvirix.myvoter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
  public static final String Base_URL = "http://voterapp.example/apps_panel/Myvoter/admin-panel/webservices/";
  public static final String Base_URL_Vvpat = "http://voterapp.example/apps_panel/elections/admin-panel/webservices/";
  public static final String Base_Image_URL = "http://voterapp.example/apps_panel/Myvoter/admin-panel/uploads/";
  public static final String Base_Image_URL_Vvpat = "http://voterapp.example/apps_panel/elections/admin-panel/images/";
  public static final String hashKey = "YOUR_AD_UNIT_ID";
  public static final String hashKeyBanner = "YOUR_BANNER_AD_UNIT_ID";
}
