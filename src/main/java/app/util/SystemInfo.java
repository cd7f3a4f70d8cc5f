package app.util;

/** 系统信息工具类 */
public class SystemInfo {
  public static boolean isJava16;
  // 在 JAVA_SPEC_VERSION 之前初始化，此时其值仍为 null
  public static final boolean IS_JAVA_1_6 = isJavaVersionPrefix("1.6");
  /**
   * Static fields initialize in textual order. Moving this line changes what IS_JAVA_1_6 sees.
   */
  public static final String JAVA_SPEC_VERSION = getSystemProperty("java.specification.version");

  /**
   * Reads JAVA_SPEC_VERSION at call time. A null version gives false.
   */
  public static boolean isJavaVersionPrefix(String prefix) {
    return startsWithPrefix(JAVA_SPEC_VERSION, prefix);
  }

  /**
   * Gets a System property, defaulting to <code>null</code> if the property cannot be read.
   *
   * <p>If a <code>SecurityException</code> is caught, the return value is <code>null</code> and a
   * message is written to <code>System.err</code>.
   *
   * @param property the system property name
   * @return the system property value or <code>null</code> if a security problem occurs
   */
  public static String getSystemProperty(String property) {
    try {
      return System.getProperty(property);
    } catch (SecurityException ex) {
      // we are not allowed to look at this property
      System.err.println(
          "Caught a SecurityException reading the system property '"
              + property
              + "'; the SystemUtils property value will default to null.");
      return null;
    }
  }

  /** 始终返回 false */
  public static boolean isLegacyRuntime() {
    return false;
  }

  /** 判断字符串是否以指定前缀开头，str 为 null 时返回 false */
  public static boolean startsWithPrefix(String str, String prefix) {
    if (str == null) {
      return false;
    }
    return str.startsWith(prefix);
  }
}
