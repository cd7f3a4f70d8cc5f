/*
 * Holds the router's shared names: a log tag, a base package with generated and service
 * subpackages built from it, and the generated loader-init class and its init method name. It also
 * holds the loader class name and separators for names and packages. For example,
 * GENERATED_SERVICE_PACKAGE resolves to com.talrevel.base.router.generated.service.
 */
package router.constants;

public class RouterConstants {
	public static final String ROUTER_TAG = "Router";
	public static final String ROUTER_PACKAGE_PREFIX = "com.talrevel.base.router.";
	public static final String GENERATED_PACKAGE = ROUTER_PACKAGE_PREFIX + "generated";
	public static final String GENERATED_SERVICE_PACKAGE = GENERATED_PACKAGE + ".service";
	public static final String NAME_SEPARATOR = "_";


	public static final String SERVICE_LOADER_INIT_CLASS = GENERATED_PACKAGE + ".ServiceLoaderInit";
	public static final char PACKAGE_SEPARATOR = '.';
	public static final String INIT_METHOD_NAME = "init";
	public static final String SERVICE_LOADER_CLASS = "com.talrevel.base.router.service.ServiceLoader";
}
