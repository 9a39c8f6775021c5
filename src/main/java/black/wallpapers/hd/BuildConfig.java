package black.wallpapers.hd;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "spring.wallpapers.backgrounds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "spring";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "3.4.2";
  public static final String ADDRESS_GP = "https://store.example/app";
  public static final String ADMOB_KYE_BANNER = "ca-app-pub-0000000000000000/0000000000";
  public static final String ADMOB_KYE_INIT = "ca-app-pub-0000000000000000~0000000000";
  public static final String ADMOB_KYE_INTERST = "ca-app-pub-0000000000000000/0000000001";
  public static final String ADMOB_KYE_INTERST_SPLASH = "ca-app-pub-0000000000000000/0000000002";
  public static final String BASE_URL = "http://203.0.113.10/spring/";
  public static final String LINK_PRIVACY_POLICY = "https://privacy.example/privacy-policy.html";
}
